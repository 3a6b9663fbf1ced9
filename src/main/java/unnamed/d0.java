/*
 * A future's fields that vg updates atomically: its waiter list head, its state and its value.
 */
package unnamed;

public class d0 {
    public volatile c0 head;
    public volatile z state;
    public volatile Object value;
}
