/*
 * The vendor window extensions and their API level (0 when there are none).
 */
package unnamed;

public final class ExtensionsApiLevel {
    /**
     * Calls the provider's static getWindowExtensions reflectively. A loader without the provider
     * class gives null, while any other reflection failure propagates to the caller.
     */
    public static Object extensions(ClassLoader classLoader) throws ReflectiveOperationException {
        try {
            return classLoader.loadClass("androidx.window.extensions.WindowExtensionsProvider").getMethod("getWindowExtensions").invoke(null);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static int current() {
        try {
            Object extensions = extensions(WindowSupport.class.getClassLoader());
            // The vendor level is also read reflectively. A missing provider gives 0, and so does
            // any reflective or runtime failure, including a null or non-Integer result.
            return extensions == null ? 0 : (Integer) extensions.getClass().getMethod("getVendorApiLevel").invoke(extensions);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return 0;
        }
    }
}
