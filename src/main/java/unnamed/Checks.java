/*
 * Failed state checks.
 */
package unnamed;

public final class Checks {
    /**
     * Never returns normally, so callers can rely on execution stopping here.
     */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
