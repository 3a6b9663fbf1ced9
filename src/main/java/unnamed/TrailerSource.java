/*
 * The trailers that follow a response body; NONE has no fields.
 */
package unnamed;

import java.util.ArrayList;

public final class TrailerSource {
    public static final TrailerSource NONE = new TrailerSource(new HeaderSet(new ArrayList<>()));
    public final HeaderSet trailers;

    public TrailerSource(HeaderSet trailers) {
        this.trailers = trailers;
    }
}
