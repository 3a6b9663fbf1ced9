/*
 * Makes byte runs from text.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

public final class b3 {
    /** The UTF-8 bytes of the text. */
    public static ga k(String text) {
        return new ga(text.getBytes(StandardCharsets.UTF_8));
    }
}
