/*
 * Atomic field operations on waiters (c0) and futures (d0); NodeFieldUpdater does them with field
 * updaters.
 */
package unnamed;

public abstract class vg {
    public abstract void setNext(c0 waiter, c0 next);

    public abstract void setThread(c0 waiter, Thread thread);

    public abstract boolean casState(d0 future, z expected);

    public abstract boolean casValue(d0 future, Object expected, Object update);

    public abstract boolean casHead(d0 future, c0 expected, c0 update);
}
