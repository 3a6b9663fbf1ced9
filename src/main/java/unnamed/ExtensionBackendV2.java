/*
 * Window layout backend for extensions API level 2 and up.
 */
package unnamed;

import androidx.window.extensions.layout.WindowLayoutComponent;

public final class ExtensionBackendV2 extends ExtensionBackend {
    public ExtensionBackendV2(WindowLayoutComponent component, ExtensionCallback callback) {
        super(component, callback);
    }
}
