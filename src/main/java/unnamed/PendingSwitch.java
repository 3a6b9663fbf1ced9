/*
 * A cut asked of the running recording: the id that the next chunk goes under (null keeps the
 * current one) and the callback run once the new chunk has begun.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PendingSwitch {
    public final String id;
    public final Function0<Unit> done;

    public PendingSwitch(String id, Function0<Unit> done) {
        this.id = id;
        this.done = done;
    }
}
