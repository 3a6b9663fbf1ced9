/*
 * Sizing of hash tables whose control bytes are kept in 8-byte group words.
 */
package unnamed;

public final class TableSizing {
    /** One group word for an empty table: all slots empty (0x80) and the end marker (0xFF). */
    public static final long[] DEFAULT_GROUPS = {0x80808080808080FFL};

    /** Capacity needed to hold count entries at a load factor of 7/8. */
    public static int capacityFor(int count) {
        return count == 7 ? 8 : count + (count - 1) / 7;
    }

    /** Rounds up to the next 2^n - 1. */
    public static int normalizeCapacity(int capacity) {
        return capacity > 0 ? -1 >>> Integer.numberOfLeadingZeros(capacity) : 0;
    }
}
