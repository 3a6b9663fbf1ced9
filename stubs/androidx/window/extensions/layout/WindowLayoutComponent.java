/*
 * Stand-in for the device's window extensions type (not served): only the type is used here; a
 * real device hands its own in.
 */
package androidx.window.extensions.layout;

public interface WindowLayoutComponent {
}
