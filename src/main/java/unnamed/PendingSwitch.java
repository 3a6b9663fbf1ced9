/*
 * A cut asked of the running recording: the id that the next chunk goes under (null keeps the
 * current one) and the callback run once the new chunk has begun.
 */
package unnamed;

public final class PendingSwitch {
    public final String id;
    public final NoArgFunction done;

    public PendingSwitch(String id, NoArgFunction done) {
        this.id = id;
        this.done = done;
    }
}
