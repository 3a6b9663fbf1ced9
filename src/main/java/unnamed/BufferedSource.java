/*
 * A Source with a Buffer in front of it, filled from the source as reads need.
 */
package unnamed;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;

public final class BufferedSource implements Closeable {
    public final Buffer buffer = new Buffer();
    public final Source source;
    public boolean closed;

    public BufferedSource(Source source) {
        this.source = source;
    }

    /** True when the buffer is empty and the source has nothing more. */
    public boolean exhausted() throws IOException {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        return buffer.size == 0 && source.read(buffer, Segment.SIZE) == -1;
    }

    public void skip(long byteCount) throws IOException {
        while (byteCount > 0) {
            if (buffer.size == 0 && source.read(buffer, Segment.SIZE) == -1) {
                throw new EOFException();
            }
            long count = Math.min(byteCount, buffer.size);
            buffer.skip(count);
            byteCount -= count;
        }
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        source.close();
        buffer.skip(buffer.size);
    }
}
