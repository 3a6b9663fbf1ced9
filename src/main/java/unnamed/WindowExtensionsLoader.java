/*
 * Runs one of several unrelated zero-argument actions, chosen by the variant byte given at
 * construction. Variant 0 returns a random int, and variants 1 and 2 return the results of static
 * calls on two plugin classes. Variant 3 stops and clears the current recorder state and returns
 * Unit. Any other value tries to build a window-layout extension backend matched to the extensions
 * API level, returning null when that cannot be done.
 */
package unnamed;

import androidx.window.extensions.layout.WindowLayoutComponent;

import com.capacitorjs.plugins.filesystem.FilesystemPlugin;
import com.capacitorjs.plugins.filetransfer.FileTransferPlugin;
import com.seltezo.app.Recorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class WindowExtensionsLoader implements Function0 {
    /**
     * Selects the branch in invoke; values above 3 and negative bytes both take the default
     * branch.
     */
    public final byte variant;

    public WindowExtensionsLoader(byte variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        ExtensionBackend backend = null;
        switch (this.variant) {
            case 0:
                // nextInt(2147418112) yields 0 to 2147418111, so the result runs from 65536 up to
                // Integer.MAX_VALUE and is never below 65536.
                return Integer.valueOf(Randoms.platform.random().nextInt(2147418112) + 65536);
            case 1:
                return FileTransferPlugin.newDownloader();
            case 2:
                return FilesystemPlugin.newFileOperations();
            case 3:
                RecorderState recorderState = Recorder.pending;
                if (recorderState != null) {
                    Function1<Exception, Unit> onStop = recorderState.onStop;
                    // The field is cleared before the callback runs, so anything the callback
                    // reads from Recorder.pending finds null.
                    Recorder.pending = null;
                    onStop.invoke(null);
                }
                return Unit.INSTANCE;
            default:
                // Any Throwable while probing is swallowed and leaves backend null; it is also
                // null when there is no class loader or no layout component.
                try {
                    ClassLoader classLoader = WindowSupport.class.getClassLoader();
                    WindowExtensionsProvider windowExtensionsProvider = classLoader != null ? new WindowExtensionsProvider(classLoader, new ExtensionCallback(classLoader)) : null;
                    if (windowExtensionsProvider != null) {
                        WindowLayoutComponent component = windowExtensionsProvider.windowLayoutComponent();
                        if (component != null) {
                            ExtensionCallback callback = new ExtensionCallback(classLoader);
                            // Picks the backend matching the vendor extensions API level.
                            int apiLevel = ExtensionsApiLevel.current();
                            // For example, level 7 gets the V6 backend, levels 2 to 5 get V2, and
                            // 0 or below get the plain ExtensionBackend.
                            backend = apiLevel >= 9 ? new ExtensionBackendV9(component, callback)
                                    : apiLevel >= 6 ? new ExtensionBackendV6(component, callback)
                                    : apiLevel >= 2 ? new ExtensionBackendV2(component, callback)
                                    : apiLevel == 1 ? new ExtensionBackendV1(component, callback) : new ExtensionBackend();
                        }
                    }
                } catch (Throwable unused) {
                }
                return backend;
        }
    }
}
