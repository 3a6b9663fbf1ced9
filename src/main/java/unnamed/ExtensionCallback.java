/*
 * Holds the class loader that window extension classes are loaded from.
 */
package unnamed;

public final class ExtensionCallback {
    public final ClassLoader classLoader;

    public ExtensionCallback(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }
}
