/*
 * String helpers: Z drops a suffix when present, S finds a character from an index (-1 when it is
 * not there), c0 keeps at most the first n characters.
 */
package unnamed;

public final class ri0 {
    public static String Z(String text, String suffix) {
        return text.endsWith(suffix) ? text.substring(0, text.length() - suffix.length()) : text;
    }

    public static int S(String text, char c, int start, int unused) {
        return text.indexOf(c, start);
    }

    public static String c0(int n, String text) {
        return text.length() > n ? text.substring(0, n) : text;
    }
}
