/*
 * Told of each lifecycle event of a host.
 */
package unnamed;

public interface LifecycleEventListener {
    void onStateChanged(LifecycleHost source, LifecycleEvent event);
}
