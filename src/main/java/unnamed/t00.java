/*
 * Null-safe equality of two values.
 */
package unnamed;

import java.util.Objects;

public final class t00 {
    public static boolean b(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
