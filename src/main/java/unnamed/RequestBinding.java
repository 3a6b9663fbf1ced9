/*
 * Immutable record tying a request owner and its callback to an integer id.
 */
package unnamed;

public final class RequestBinding {
    public final RequestCallback listener;

    public final RequestOwner owner;

    public final int id;

    public RequestBinding(RequestOwner owner, RequestCallback listener, int id) {
        super();

        this.owner = owner;
        this.listener = listener;
        this.id = id;
    }

}
