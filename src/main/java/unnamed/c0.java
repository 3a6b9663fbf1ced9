/*
 * A waiter: the waiting thread and the next waiter in the list.
 */
package unnamed;

public final class c0 {
    public volatile Thread thread;
    public volatile c0 next;
}
