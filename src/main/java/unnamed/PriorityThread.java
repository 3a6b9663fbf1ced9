/*
 * A thread whose behaviour is fixed by the constructor used. Wrapping a Runnable runs it at
 * background priority. The name-only form loops, firing expired timeouts. That loop shares
 * ScheduledTimeout's static lock and head with TimeoutScheduler.awaitTimeout.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

public final class PriorityThread extends Thread {
    public final byte variant;

    public PriorityThread(Runnable runnable, String name) {
        super(runnable, name);
        this.variant = (byte) 1;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                // Fires expired timeouts until the queue reports it is idle.
                while (true) {
                    // InterruptedException is swallowed and the wait simply restarts.
                    try {
                        while (true) {
                            ReentrantLock lock = ScheduledTimeout.lock;
                            lock.lock();
                            ScheduledTimeout expired;
                            try {
                                // Called with the lock held; receiving the head node itself clears
                                // head and ends the thread.
                                expired = TimeoutScheduler.awaitTimeout();
                                if (expired == ScheduledTimeout.head) {
                                    ScheduledTimeout.head = null;
                                    return;
                                }
                            } finally {
                                lock.unlock();
                            }
                            // onTimedOut runs after unlock, so the callback does not hold the
                            // lock; a null result just waits again.
                            if (expired != null) {
                                expired.onTimedOut();
                            }
                        }
                    } catch (InterruptedException ignored) {
                    }
                }
            default:
                // Priority 10 is Process.THREAD_PRIORITY_BACKGROUND, set on this thread before the
                // wrapped runnable starts.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                super.run();
                return;
        }
    }

    /**
     * Name-only threads get variant 0, the timeout loop.
     */
    public PriorityThread(String name) {
        super(name);
        this.variant = (byte) 0;
    }
}
