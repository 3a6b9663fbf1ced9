/*
 * Callbacks for support action mode start, finish and creation.
 */
package unnamed;

public interface ActionModeCallbacks {
    void onSupportActionModeFinished(w1 mode);

    void onSupportActionModeStarted(w1 mode);

    w1 onWindowStartingSupportActionMode(v1 callback);
}
