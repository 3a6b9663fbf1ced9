/*
 * A timeout queued behind head, ordered by timeoutAt (System.nanoTime()). The queue's lock and
 * condition are shared by PriorityThread's loop and TimeoutScheduler.
 */
package unnamed;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class ScheduledTimeout {
    public static final ReentrantLock lock = new ReentrantLock();
    public static final Condition condition = lock.newCondition();
    public static ScheduledTimeout head;
    public ScheduledTimeout next;
    public long timeoutAt;

    public void onTimedOut() {
    }
}
