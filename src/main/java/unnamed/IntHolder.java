/*
 * Holds one int.
 */
package unnamed;

public final class IntHolder {
    /**
     * A plain field that is not volatile, so updates from other threads need outside
     * synchronization.
     */
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
