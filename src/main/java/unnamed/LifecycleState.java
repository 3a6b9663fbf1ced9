/*
 * Lifecycle states; CREATED, STARTED and RESUMED are ordinals 2, 3 and 4.
 */
package unnamed;

public enum LifecycleState {
    DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED
}
