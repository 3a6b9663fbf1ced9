/*
 * Process-wide singleton holding a jv0 dispatcher built around a new c11.
 */
package unnamed;

public final class ServiceLocator {
    public final jv0 dispatcher;
    public static final ServiceLocator INSTANCE = new ServiceLocator();

    public ServiceLocator() {
        this.dispatcher = new jv0(new c11());
    }
}
