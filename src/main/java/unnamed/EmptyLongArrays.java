/*
 * Publishes one shared zero-length long array. The static initializer first runs the table-sizing
 * steps for a requested size of zero. It fills group words with a control pattern and sets the
 * marker byte after the last slot.
 */
package unnamed;

import java.util.Arrays;

/** Cached {@code long[0]} instances. */
public abstract class EmptyLongArrays {
    public static final long[] EMPTY_LONG_ARRAY;

    static {
        long[] groups = TableSizing.DEFAULT_GROUPS;

        int requested = TableSizing.capacityFor(0);
        int capacity;
        if (requested > 0) {
            capacity = Math.max(7, TableSizing.normalizeCapacity(requested));
        } else {
            capacity = 0;
        }

        if (capacity != 0) {
            // Rounds up to whole 8-byte group words, with room for the marker. For capacity 7, (7
            // + 15) & -8 is 16, and 16 >> 3 gives 2 groups.
            int groupCount = (capacity + 15 & -8) >> 3;
            groups = new long[groupCount];
            Arrays.fill(groups, 0, groupCount, -0x7f7f7f7f7f7f7f80L);
        }

        // Sets the marker byte that follows the last slot.
        int index = capacity >> 3;
        // The marker byte sits in word capacity >> 3 at bit offset (capacity & 7) * 8. For
        // capacity 7 that is word 0, shift 56, the top byte.
        int shift = (capacity & 7) << 3;
        long group = groups[index];
        long mask = 255L << shift;
        // Clearing and then OR-ing the same mask sets all eight bits of that byte to 1, whatever
        // they held before.
        groups[index] = group & ~mask | mask;

        long[] slots = new long[capacity];

        EMPTY_LONG_ARRAY = new long[0];
    }
}
