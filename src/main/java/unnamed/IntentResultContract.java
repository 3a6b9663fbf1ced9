/*
 * Contract for building a launch Intent and parsing its result code and data; getSynchronousResult
 * defaults to null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

public abstract class IntentResultContract {
    public abstract Intent createIntent(Context context, Object input);

    public ActivityResultContract.SynchronousResult getSynchronousResult(Context context, Object input) {
        return null;
    }

    public abstract Object parseResult(int resultCode, Intent intent);
}
