/*
 * A response body read from a source; EMPTY has none.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public final class ResponseContent implements Closeable {
    public static final ResponseContent EMPTY = new ResponseContent(null);
    public final BufferedSource source;

    public ResponseContent(BufferedSource source) {
        this.source = source;
    }

    @Override
    public void close() {
        if (source == null) {
            return;
        }
        try {
            source.close();
        } catch (IOException ignored) {
            // Closing quietly: the body is no longer wanted.
        }
    }
}
