/*
 * A future's state; casState moves a future to TOMBSTONE.
 */
package unnamed;

public final class FutureState {
    public static final FutureState TOMBSTONE = new FutureState();
}
