/*
 * A waiter: the waiting thread and the next waiter in the list.
 */
package unnamed;

public final class Waiter {
    public volatile Thread thread;
    public volatile Waiter next;
}
