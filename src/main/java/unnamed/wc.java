/*
 * Collection helpers.
 */
package unnamed;

import java.util.Collection;

public final class wc {
    /** Adds all elements to the collection. */
    public static void T(Collection collection, Iterable elements) {
        for (Object element : elements) {
            collection.add(element);
        }
    }
}
