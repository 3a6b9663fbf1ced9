/*
 * The fields of an HttpResponse, to be changed before building a new one.
 */
package unnamed;

public final class ResponseBuilder {
    public HttpRequest request;
    public ProtocolKind protocol;
    public int code;
    public String message;
    public HandshakeInfo handshake;
    public HeaderSet headers;
    public ResponseContent body;
    public ResponseSocket exchange;
    public HttpResponse networkResponse;
    public HttpResponse cacheResponse;
    public HttpResponse priorResponse;
    public long sentRequestAtMillis;
    public long receivedResponseAtMillis;
    public ExchangeHandle rawExchange;
    public TrailerSource trailers;

    public ResponseBuilder(int code) {
        this.code = code;
    }
}
