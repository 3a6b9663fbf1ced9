/*
 * Window layout backend; this plain one is used when the extensions give no usable API level.
 */
package unnamed;

import androidx.window.extensions.layout.WindowLayoutComponent;

public class ExtensionBackend {
    public final WindowLayoutComponent component;
    public final ExtensionCallback callback;

    public ExtensionBackend() {
        this(null, null);
    }

    public ExtensionBackend(WindowLayoutComponent component, ExtensionCallback callback) {
        this.component = component;
        this.callback = callback;
    }
}
