/*
 * Tracks balanced enter/exit pairs under one lock shared by all instances. acquire moves state
 * from 0 to 1 and passes the object to SharedHelpers.schedule. release always resets state to 0;
 * from state 1 it also takes the object out of the shared pool, which starts with 8 entry slots.
 */
package unnamed;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class PooledObject extends PoolableBase {
    public static final ObjectPool sPool;
    public static final ReentrantLock sLock;
    public static final Condition sCondition;
    /**
     * 60000 fits in a char, whose range ends at 65535.
     */
    public static final char sTimeoutMillis = 60000;
    /**
     * 60 seconds in nanoseconds: 60 * 1000 * 1000000 = 60,000,000,000.
     */
    public static final long sTimeout = 60 * 1000 * 1000000L;
    public static PooledObject sPoolHead;
    public int poolIndex = -1;
    public long expiry;
    public byte state;

    static {
        ObjectPool pool = new ObjectPool();
        pool.entries = new PooledObject[8];
        sPool = pool;
        sLock = new ReentrantLock();
        sCondition = sLock.newCondition();
    }

    public final void acquire() {
        long timeout = this.timeout;

        // With no timeout and no deadline, nothing needs tracking, so the call returns without
        // locking or changing state.
        if (timeout == 0L && !this.hasDeadline) {
            return;
        }
        ReentrantLock lock = sLock;

        lock.lock();

        try {
            // A non-zero state means an earlier acquire was not matched by a release, so a second
            // acquire throws.
            if (this.state != 0) {
                throw new IllegalStateException("Unbalanced enter/exit");
            }

            this.state = 1;
            SharedHelpers.schedule(this);

        } finally {
            lock.unlock();
        }
    }

    public final boolean release() {
        ReentrantLock lock = sLock;

        lock.lock();

        boolean releasingRef = false;

        try {
            int i = this.state;
            // State is cleared before it is examined, so every call leaves it at 0.
            this.state = 0;

            if (i != 1) {
                // Only a prior state of 2 returns true; a prior state of 0 returns false.
                if (i == 2) {
                    releasingRef = true;

                }

                return releasingRef;
            }
            // Coming from state 1, the object leaves the pool and the method falls through to
            // return false.
            sPool.remove(this);

        } finally {
            lock.unlock();
        }
        return false;
    }

    public void onRecycled() {
    }
}
