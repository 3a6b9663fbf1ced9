/*
 * Window layout backend for extensions API level 9 and up.
 */
package unnamed;

import androidx.window.extensions.layout.WindowLayoutComponent;

public final class ExtensionBackendV9 extends ExtensionBackend {
    public ExtensionBackendV9(WindowLayoutComponent component, ExtensionCallback callback) {
        super(component, callback);
    }
}
