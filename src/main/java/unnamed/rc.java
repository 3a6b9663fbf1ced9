/*
 * Array helpers.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class rc {
    /** The array as a fixed-size list. */
    public static List Q(Object[] elements) {
        return Arrays.asList(elements);
    }
}
