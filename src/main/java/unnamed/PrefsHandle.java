/*
 * A context with one editor of the "CapawesomeLiveUpdate" preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHandle {
    public final Context context;
    public final SharedPreferences.Editor editor;
    public final byte variant;

    public PrefsHandle(Context context, byte variant) {
        this.context = context;
        this.variant = variant;
        this.editor = context.getSharedPreferences("CapawesomeLiveUpdate", Context.MODE_PRIVATE).edit();
    }
}
