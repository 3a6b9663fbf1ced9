/*
 * A future's fields that AtomicHelper updates atomically: its waiter list head, its state and its
 * value.
 */
package unnamed;

public class ResolvableFuture {
    public volatile Waiter head;
    public volatile FutureState state;
    public volatile Object value;
}
