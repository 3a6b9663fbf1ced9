/*
 * Callbacks for support action mode start, finish and creation.
 */
package unnamed;

import androidx.appcompat.view.ActionMode;

public interface ActionModeCallbacks {
    void onSupportActionModeFinished(ActionMode mode);

    void onSupportActionModeStarted(ActionMode mode);

    ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback);
}
