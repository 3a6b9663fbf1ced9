/*
 * Immutable HTTP response. It holds the request, protocol, status, headers, body, linked network,
 * cache and prior responses, and send and receive times. successful is computed once from the
 * code. newBuilder hands every field to a ResponseBuilder so a changed response can be built.
 * close and toString touch only the body and a few summary fields.
 */
package unnamed;

import java.io.Closeable;

public final class HttpResponse implements Closeable {
    public final TrailerSource trailers;
    public final ExchangeHandle rawExchange;
    public final long receivedResponseAtMillis;
    public final HttpResponse priorResponse;
    public final HttpResponse cacheResponse;
    public final HttpResponse networkResponse;
    public final ResponseSocket exchange;
    public final ResponseContent body;
    public final HeaderSet headers;
    public final HandshakeInfo handshake;
    public final int code;
    public final String message;
    public final ProtocolKind protocol;
    public final HttpRequest request;


    public final boolean successful;

    public final long sentRequestAtMillis;

    public HttpResponse(HttpRequest request, ProtocolKind protocol, String message, int code, HandshakeInfo handshake, HeaderSet headers, ResponseContent body, ResponseSocket exchange, HttpResponse networkResponse, HttpResponse cacheResponse, HttpResponse priorResponse, long sentRequestAtMillis, long receivedResponseAtMillis, ExchangeHandle rawExchange, TrailerSource trailers) {
        super();

        this.request = request;
        this.protocol = protocol;
        this.message = message;
        this.code = code;
        this.handshake = handshake;
        this.headers = headers;
        this.body = body;
        this.exchange = exchange;
        this.networkResponse = networkResponse;
        this.cacheResponse = cacheResponse;
        this.priorResponse = priorResponse;
        this.sentRequestAtMillis = sentRequestAtMillis;
        this.receivedResponseAtMillis = receivedResponseAtMillis;
        this.rawExchange = rawExchange;
        this.trailers = trailers;

        // True only for 2xx codes. For example 204 gives true, and 304 or 199 gives false.
        this.successful = 200 <= code && code < 300;
    }

    public static String header(HttpResponse response, String name) {
        String value = response.headers.get(name);
        // Gives null when the header is absent.
        return value == null ? null : value;
    }

    public final ResponseBuilder newBuilder() {
        // Defaults are set first and then overwritten from this response, including the -1 code,
        // the empty body and the missing trailers.
        ResponseBuilder builder = new ResponseBuilder(0);

        builder.code = -1;
        builder.body = ResponseContent.EMPTY;
        builder.trailers = TrailerSource.NONE;

        builder.request = this.request;
        builder.protocol = this.protocol;
        builder.code = this.code;
        builder.message = this.message;
        builder.handshake = this.handshake;

        HeaderSet headers = this.headers;
        // Headers are the only field passed through HeaderSupport.newBuilder rather than assigned
        // as they are.
        builder.headers = HeaderSupport.newBuilder(headers);

        // The builder receives the same body object this response holds.
        builder.body = this.body;
        builder.exchange = this.exchange;
        builder.networkResponse = this.networkResponse;
        builder.cacheResponse = this.cacheResponse;
        builder.priorResponse = this.priorResponse;
        builder.sentRequestAtMillis = this.sentRequestAtMillis;

        builder.receivedResponseAtMillis = this.receivedResponseAtMillis;
        builder.rawExchange = this.rawExchange;
        builder.trailers = this.trailers;

        return builder;
    }

    @Override
    public final void close() {

       ResponseContent body = this.body;

       // Only the body is closed. The linked network, cache and prior responses are left as they
       // are.
       body.close();

    }

    @Override
    public final String toString() {
        // Output covers protocol, code, message and the request URL only, for example
        // "Response{protocol=..., code=200, message=OK, url=...}". Headers and body are left out.
        StringBuilder sb = new StringBuilder("Response{protocol=");
        sb.append(this.protocol);
        sb.append(", code=");
        sb.append(this.code);
        sb.append(", message=");
        sb.append(this.message);
        sb.append(", url=");
        sb.append(this.request.url);
        sb.append('}');

        return sb.toString();
    }

}
