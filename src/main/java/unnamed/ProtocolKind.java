/*
 * HTTP protocol versions, shown by their protocol id.
 */
package unnamed;

public enum ProtocolKind {
    HTTP_1_1("http/1.1"), HTTP_2("h2");

    public final String id;

    ProtocolKind(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
