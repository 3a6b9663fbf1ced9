/*
 * A recording start waiting for the Recorder service: the recording id, the screen-capture consent
 * (null for the microphone) and the callback that settles the start.
 */
package unnamed;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RecorderState {
    public final String id;
    public final Intent intent;
    public final Function1<Exception, Unit> onStop;

    public RecorderState(String id, Intent intent, Function1<Exception, Unit> onStop) {
        this.id = id;
        this.intent = intent;
        this.onStop = onStop;
    }
}
