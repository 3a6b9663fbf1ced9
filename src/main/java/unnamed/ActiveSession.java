/*
 * Exposes a j80 handle and whether the session is ready.
 */
package unnamed;

public interface ActiveSession {
    j80 getHandle();

    boolean isReady();
}
