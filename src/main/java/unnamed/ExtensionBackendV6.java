/*
 * Window layout backend for extensions API level 6 and up.
 */
package unnamed;

import androidx.window.extensions.layout.WindowLayoutComponent;

public final class ExtensionBackendV6 extends ExtensionBackend {
    public ExtensionBackendV6(WindowLayoutComponent component, ExtensionCallback callback) {
        super(component, callback);
    }
}
