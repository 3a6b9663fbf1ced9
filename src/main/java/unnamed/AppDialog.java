/*
 * The app's dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * Adds no behaviour of its own to Dialog, so the context's default dialog theme applies.
 */
public class AppDialog extends Dialog {
    public AppDialog(Context context) {
        super(context);
    }
}
