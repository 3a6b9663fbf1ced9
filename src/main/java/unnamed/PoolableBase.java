/*
 * Timeout settings of a pooled object: a timeout in nanoseconds, and whether a deadline is set.
 */
package unnamed;

public class PoolableBase {
    public long timeout;
    public boolean hasDeadline;
}
