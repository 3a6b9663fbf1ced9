/*
 * Parses a decimal int, giving null instead of an exception for text that is not one.
 */
package unnamed;

public final class yi0 {
    public static Integer G(String text) {
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
