/*
 * A URL, shown as its text.
 */
package unnamed;

public final class HttpUrlValue {
    public final String url;

    public HttpUrlValue(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
