/*
 * Takes the next expired timeout off ScheduledTimeout's queue, with the lock held.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class TimeoutScheduler {
    public static final long IDLE_NANOS = TimeUnit.SECONDS.toNanos(60);

    /**
     * Returns the expired node, null when it waited, or head when the queue stayed empty for the
     * idle time (or there is no queue).
     */
    public static ScheduledTimeout awaitTimeout() throws InterruptedException {
        ScheduledTimeout head = ScheduledTimeout.head;
        if (head == null) {
            return null;
        }
        ScheduledTimeout node = head.next;
        if (node == null) {
            long start = System.nanoTime();
            ScheduledTimeout.condition.awaitNanos(IDLE_NANOS);
            return head.next == null && System.nanoTime() - start >= IDLE_NANOS ? head : null;
        }
        long waitNanos = node.timeoutAt - System.nanoTime();
        if (waitNanos > 0) {
            ScheduledTimeout.condition.awaitNanos(waitNanos);
            return null;
        }
        head.next = node.next;
        node.next = null;
        return node;
    }
}
