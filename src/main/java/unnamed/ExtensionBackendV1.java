/*
 * Window layout backend for extensions API level 1 and up.
 */
package unnamed;

import androidx.window.extensions.layout.WindowLayoutComponent;

public final class ExtensionBackendV1 extends ExtensionBackend {
    public ExtensionBackendV1(WindowLayoutComponent component, ExtensionCallback callback) {
        super(component, callback);
    }
}
