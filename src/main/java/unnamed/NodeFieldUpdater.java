/*
 * Implements AtomicHelper's operations with one AtomicReferenceFieldUpdater per field: a waiter's
 * thread and next link, and a future's head, state and value. Plain writes use lazySet.
 * The three compare-and-set methods loop until the swap succeeds or the field no longer holds the
 * expected value.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class NodeFieldUpdater extends AtomicHelper {
    public final AtomicReferenceFieldUpdater headUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater stateUpdater;
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;

    public NodeFieldUpdater(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater headUpdater, AtomicReferenceFieldUpdater stateUpdater, AtomicReferenceFieldUpdater valueUpdater) {
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.headUpdater = headUpdater;
        this.stateUpdater = stateUpdater;
        this.valueUpdater = valueUpdater;
    }

    @Override
    public final void setNext(Waiter waiter, Waiter next) {
        // lazySet gives an ordered store without a full fence, so other threads may briefly still
        // read the old link.
        this.nextUpdater.lazySet(waiter, next);
    }

    @Override
    public final void setThread(Waiter waiter, Thread thread) {
        this.threadUpdater.lazySet(waiter, thread);
    }

    @Override
    public final boolean casState(ResolvableFuture future, FutureState expected) {
        AtomicReferenceFieldUpdater updater;
        do {
            updater = this.stateUpdater;
            if (updater.compareAndSet(future, expected, FutureState.TOMBSTONE)) {
                return true;
            }
        } while (updater.get(future) == expected);
        return false;
    }

    @Override
    public final boolean casValue(ResolvableFuture future, Object expected, Object update) {
        AtomicReferenceFieldUpdater updater;
        do {
            updater = this.valueUpdater;
            if (updater.compareAndSet(future, expected, update)) {
                return true;
            }
        } while (updater.get(future) == expected);
        return false;
    }

    @Override
    public final boolean casHead(ResolvableFuture future, Waiter expected, Waiter update) {
        AtomicReferenceFieldUpdater updater;
        do {
            updater = this.headUpdater;
            if (updater.compareAndSet(future, expected, update)) {
                return true;
            }
        } while (updater.get(future) == expected);
        return false;
    }
}
