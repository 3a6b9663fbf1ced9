/*
 * IllegalArgumentException subtype built only from a message, with no cause.
 */
package unnamed;

public final class InvalidArgumentException extends IllegalArgumentException {
    public InvalidArgumentException(String message) {
        super(message);
    }
}
