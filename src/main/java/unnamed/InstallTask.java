/*
 * Installs the app's baseline profile through androidx.profileinstaller.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import androidx.profileinstaller.ProfileInstaller;
import java.util.concurrent.Executor;

public final class InstallTask {
    /** Logs the installer's result codes. */
    public static final ProfileInstaller.DiagnosticsCallback DEFAULT_LISTENER = new ProfileInstaller.DiagnosticsCallback() {
        @Override
        public void onDiagnosticReceived(int code, Object data) {
        }

        @Override
        public void onResultReceived(int code, Object data) {
            Log.d("ProfileInstaller", "result " + code);
        }
    };

    /** The public installer API has no forced write, so force must be false. */
    public static void install(Context context, Executor executor, ProfileInstaller.DiagnosticsCallback listener, boolean force) {
        ProfileInstaller.writeProfile(context, executor, listener);
    }
}
