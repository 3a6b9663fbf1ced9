/*
 * Decompresses bytes from a buffered source into a sink buffer with a java.util.zip Inflater. The
 * inflater is fed from the source's head segment, and its output goes into the sink's tail
 * segment. read loops until an inflate call produces output, the compressed stream ends, or the
 * source runs dry. pendingInput links each setInput call to the skip that follows the inflate, so
 * the source only drops the bytes the inflater actually consumed. close ends the inflater and
 * closes the source once.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class InflaterSource implements Source {
    public final Inflater inflater;
    public final BufferedSource source;
    /**
     * Bytes of the source's head segment handed to the inflater by setInput and not yet skipped
     * from the source; zero when nothing is outstanding.
     */
    public int pendingInput;
    /**
     * Set by close; once true, read's loop does not run and it falls through to Checks.fail.
     */
    public boolean closed;

    public InflaterSource(BufferedSource source, Inflater inflater) {
        this.source = source;
        this.inflater = inflater;
    }

    /**
     * Returns as soon as an inflate call produces bytes, so one call adds at most byteCount bytes
     * and the free space of one sink segment. It returns -1 once the inflater is finished or needs
     * a dictionary.
     */
    @Override
    public final long read(Buffer sink, long byteCount) {
        try {
            Inflater inflater = this.inflater;
            BufferedSource source = this.source;
            while (!this.closed) {
                try {
                    if (byteCount == 0L) {
                        return 0L;
                    }
                    Segment tail = sink.writableSegment(1);
                    // At most byteCount and the free space in the tail segment; for example, a
                    // tail whose limit is 3000 allows up to 8192 - 3000 = 5192 bytes.
                    int toRead = (int) Math.min(byteCount, Segment.SIZE - tail.limit);
                    boolean needsInput = inflater.needsInput();
                    // Input is refilled only after the inflater has used up what it was given, and
                    // only the head segment's bytes from pos to limit are offered.
                    if (needsInput && !source.exhausted()) {
                        Segment head = source.buffer.head;
                        int limit = head.limit;
                        int pos = head.pos;
                        int available = this.pendingInput = limit - pos;
                        inflater.setInput(head.data, pos, available);
                    }
                    int inflated = inflater.inflate(tail.data, tail.limit, toRead);
                    int pending = this.pendingInput;
                    if (pending != 0) {
                        // Drop the input bytes the inflater has consumed from the source.
                        int consumed = pending - inflater.getRemaining();
                        this.pendingInput -= consumed;
                        source.skip(consumed);
                    }
                    long count;
                    if (inflated > 0) {
                        // Output was written straight into the tail's array, so only limit and
                        // sink.size need advancing.
                        tail.limit += inflated;
                        long size = sink.size;
                        count = inflated;
                        sink.size = size + count;
                    } else {
                        // An empty tail obtained from writableSegment is unlinked and returned to
                        // the pool, so the sink keeps no empty segment.
                        if (tail.pos == tail.limit) {
                            sink.head = tail.pop();
                            SegmentPool.recycle(tail);
                        }
                        count = 0L;
                    }
                    if (count > 0L) {
                        return count;
                    }
                } catch (DataFormatException e) {
                    // Corrupt compressed data surfaces as an IOException.
                    throw new IOException(e);
                }
                // No output yet: loop for more input unless the stream ended or needs a preset
                // dictionary (then -1). A source that runs dry before the end raises EOFException.
                if (!inflater.finished() && !inflater.needsDictionary()) {
                    if (source.exhausted()) {
                        throw new EOFException("source exhausted prematurely");
                    }
                    continue;
                }
                return -1L;
            }
            Checks.fail("closed");
            return 0L;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Lets checked I/O exceptions escape a method that does not declare them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final Timeout timeout() {
        // Uses the timeout of the source underlying the buffered source.
        return this.source.source.timeout();
    }

    /**
     * Repeated calls do nothing; the inflater is ended before the source is closed.
     */
    @Override
    public final void close() throws IOException {
        if (this.closed) {
            return;
        }
        this.inflater.end();
        this.closed = true;
        this.source.close();
    }
}
