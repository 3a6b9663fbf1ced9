/*
 * String helpers.
 */
package unnamed;

public final class zi0 {
    /** Whether text starts with prefix. */
    public static boolean N(String text, String prefix, boolean ignoreCase) {
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }
}
