/*
 * Contract for building a launch Intent and parsing its result code and data; getSynchronousResult
 * defaults to null.
 */
package unnamed;

import android.content.Intent;

public abstract class IntentResultContract {
    public abstract Intent createIntent(hq context, Object input);

    public sn0 getSynchronousResult(hq context, Object input) {
        return null;
    }

    public abstract Object parseResult(int resultCode, Intent intent);
}
