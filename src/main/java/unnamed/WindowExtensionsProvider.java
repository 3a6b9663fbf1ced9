/*
 * Finds the device's window layout component through the vendor's
 * androidx.window.extensions.WindowExtensionsProvider, when the device has one.
 */
package unnamed;

import androidx.window.extensions.layout.WindowLayoutComponent;

public final class WindowExtensionsProvider {
    public final ClassLoader classLoader;
    public final ExtensionCallback callback;

    public WindowExtensionsProvider(ClassLoader classLoader, ExtensionCallback callback) {
        this.classLoader = classLoader;
        this.callback = callback;
    }

    /** Null when the device has no window extensions. */
    public WindowLayoutComponent windowLayoutComponent() throws ReflectiveOperationException {
        Object extensions = ExtensionsApiLevel.extensions(classLoader);
        return extensions == null ? null : (WindowLayoutComponent) extensions.getClass().getMethod("getWindowLayoutComponent").invoke(extensions);
    }
}
