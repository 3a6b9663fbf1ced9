/*
 * Collection helpers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class qc {
    /** The elements of first followed by those of second. */
    public static List Y(Collection first, Iterable second) {
        ArrayList result = new ArrayList(first);
        wc.T(result, second);
        return result;
    }

    /** The elements as a set, in their order. */
    public static Set b0(Iterable elements) {
        LinkedHashSet result = new LinkedHashSet();
        wc.T(result, elements);
        return result;
    }
}
