/*
 * Atomic field operations on waiters and futures; NodeFieldUpdater does them with field updaters.
 */
package unnamed;

public abstract class AtomicHelper {
    public abstract void setNext(Waiter waiter, Waiter next);

    public abstract void setThread(Waiter waiter, Thread thread);

    public abstract boolean casState(ResolvableFuture future, FutureState expected);

    public abstract boolean casValue(ResolvableFuture future, Object expected, Object update);

    public abstract boolean casHead(ResolvableFuture future, Waiter expected, Waiter update);
}
