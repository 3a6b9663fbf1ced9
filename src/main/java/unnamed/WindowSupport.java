/*
 * Marks this app's classes; its class loader is the one window extensions are looked up with.
 */
package unnamed;

public final class WindowSupport {
}
