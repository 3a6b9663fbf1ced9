/*
 * Reports a failure by throwing it as a RuntimeException with the message.
 */
package unnamed;

public final class Failures {
    public static void report(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }
}
