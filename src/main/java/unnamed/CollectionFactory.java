/*
 * Makes lists from the first count elements.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class CollectionFactory {
    public static List listOf(int count, Object... elements) {
        return Arrays.asList(Arrays.copyOf(elements, count));
    }
}
