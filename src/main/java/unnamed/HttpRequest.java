/*
 * An HTTP request's target.
 */
package unnamed;

public final class HttpRequest {
    public final HttpUrlValue url;

    public HttpRequest(HttpUrlValue url) {
        this.url = url;
    }
}
