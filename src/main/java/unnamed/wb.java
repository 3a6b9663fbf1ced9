/*
 * The charset that text is written in: UTF-8.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class wb {
    public static final Charset a = StandardCharsets.UTF_8;
}
