/*
 * Robolectric tests for an HTTP response object and for a segmented byte buffer with the sources
 * that feed it, covering an inflating source and a byte-count guard switched by feature flags.
 * ByteSource feeds a Buffer the way a source must, copying straight into the buffer's tail Segment
 * and advancing the segment's limit and the buffer's size itself. readAll drains any Source into a
 * byte array, one segment at a time. ByteCountGuard.overrideRef and FeatureFlags.overrideFlags are
 * static, so resetFlags clears them after each test so that one test's flags cannot leak into the
 * next.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.function.Function;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamsTest {
    /** Hands its bytes on in pieces of at most 1000, as a network stream would. */
    static final class ByteSource implements Source {
        final byte[] bytes;
        /**
         * offset is the next byte to hand on; closed lets tests check that closing a wrapper
         * reaches this source.
         */
        int offset;
        boolean closed;

        ByteSource(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public long read(Buffer sink, long byteCount) {
            // Gives -1 once every byte has been handed on, the end-of-stream signal that readers
            // loop until.
            if (offset == bytes.length) {
                return -1;
            }
            Segment tail = sink.writableSegment(1);
            // The count is the least of the request, 1000, the bytes left and the room after
            // tail.limit: with 1500 bytes left, a request of 8192 and an empty tail, it copies
            // 1000.
            int count = (int) Math.min(Math.min(byteCount, 1000), Math.min(bytes.length - offset, Segment.SIZE - tail.limit));
            System.arraycopy(bytes, offset, tail.data, tail.limit, count);
            // Copying into the segment bypasses Buffer's own writers, so limit and sink.size must
            // both be advanced here or the buffer would not count these bytes.
            tail.limit += count;
            sink.size += count;
            offset += count;
            return count;
        }

        @Override
        public Timeout timeout() {
            return new Timeout();
        }

        @Override
        public void close() {
            closed = true;
        }
    }

    @After
    public void resetFlags() {
        ByteCountGuard.overrideRef.set(null);
        FeatureFlags.overrideFlags.clear();
    }

    /**
     * A response for a fixed URL over HTTP/1.1 with message "OK", sent and received times of 1 and
     * 2 ms, headers given as alternating names and values, and no trailers.
     */
    private static HttpResponse response(int code, ResponseContent body, String... headers) {
        return new HttpResponse(new HttpRequest(new HttpUrlValue("https://example.test/a")), ProtocolKind.HTTP_1_1, "OK", code, null,
                new HeaderSet(new ArrayList<>(Arrays.asList(headers))), body, null, null, null, null, 1L, 2L, null, TrailerSource.NONE);
    }

    @Test
    public void responseGivesItsHeadersBuilderAndSummary() {
        ByteSource bytes = new ByteSource(new byte[] {1, 2});
        HttpResponse response = response(200, new ResponseContent(new BufferedSource(bytes)), "Content-Type", "a", "content-type", "b");
        assertTrue(response.successful);
        // Lookup ignores case and gives the last match, so of "a" and "b" it returns "b".
        assertEquals("b", HttpResponse.header(response, "CONTENT-TYPE"));
        assertNull(HttpResponse.header(response, "Etag"));
        assertEquals("Response{protocol=http/1.1, code=200, message=OK, url=https://example.test/a}", response.toString());

        ResponseBuilder builder = response.newBuilder();
        assertEquals(200, builder.code);
        assertSame(response.body, builder.body);
        assertSame(TrailerSource.NONE, builder.trailers);
        assertEquals(2L, builder.receivedResponseAtMillis);
        // The builder gets its own copy of the header list, so the Etag added to it never reaches
        // the response.
        assertNotSame(response.headers, builder.headers);
        builder.headers.namesAndValues.add("Etag");
        builder.headers.namesAndValues.add("1");
        assertNull(HttpResponse.header(response, "Etag"));

        // Closing the response closes its body down to the ByteSource.
        response.close();
        assertTrue(bytes.closed);
        // Of the codes checked, 200 and 204 count as successful and 199 and 304 do not.
        assertTrue(response(204, ResponseContent.EMPTY).successful);
        assertFalse(response(304, ResponseContent.EMPTY).successful);
        assertFalse(response(199, ResponseContent.EMPTY).successful);
    }

    private static byte[] deflate(byte[] input) {
        Deflater deflater = new Deflater();
        deflater.setInput(input);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        // Each deflate call fills part of chunk and returns its length; the loop ends once finish
        // has been honoured, which yields a whole zlib stream.
        while (!deflater.finished()) {
            out.write(chunk, 0, deflater.deflate(chunk));
        }
        return out.toByteArray();
    }

    private static byte[] readAll(Source source) throws IOException {
        Buffer sink = new Buffer();
        // Drains the source until -1, then copies each head segment from pos to limit; skip moves
        // the head on, so the loop ends once the buffer is empty.
        while (source.read(sink, Segment.SIZE) != -1) {
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (sink.head != null) {
            Segment head = sink.head;
            out.write(head.data, head.pos, head.limit - head.pos);
            sink.skip(head.limit - head.pos);
        }
        return out.toByteArray();
    }

    @Test
    public void inflaterSourceInflatesADeflatedStream() throws IOException {
        // Seeded random bytes with a 10000-byte run of 'a' give a deflated input that arrives over
        // many 1000-byte reads.
        byte[] plain = new byte[30000];
        new Random(7).nextBytes(plain);
        Arrays.fill(plain, 10000, 20000, (byte) 'a');
        ByteSource bytes = new ByteSource(deflate(plain));
        InflaterSource source = new InflaterSource(new BufferedSource(bytes), new Inflater());
        Buffer first = new Buffer();
        // A small read gives exactly 10 bytes, so the rest must start at plain[10].
        assertEquals(10L, source.read(first, 10));
        assertEquals(10L, first.size);
        assertArrayEquals(Arrays.copyOfRange(plain, 10, 30000), readAll(source));
        // Closing twice is expected to throw nothing, closing reaches the ByteSource, and a read
        // after close throws IllegalStateException.
        source.close();
        source.close();
        assertTrue(bytes.closed);
        assertThrows(IllegalStateException.class, () -> source.read(new Buffer(), 1));
    }

    @Test
    public void inflaterSourceRefusesTruncatedAndCorruptStreams() {
        byte[] deflated = deflate("hello hello hello".getBytes());
        // With the last 4 bytes dropped, the inflater still wants input when the source ends,
        // which must surface as EOFException.
        InflaterSource truncated = new InflaterSource(new BufferedSource(new ByteSource(Arrays.copyOf(deflated, deflated.length - 4))), new Inflater());
        assertThrows(EOFException.class, () -> readAll(truncated));
        // Four bytes that are not a zlib stream must fail with an IOException.
        InflaterSource corrupt = new InflaterSource(new BufferedSource(new ByteSource(new byte[] {1, 2, 3, 4})), new Inflater());
        assertThrows(IOException.class, () -> readAll(corrupt));
    }

    @Test
    public void byteCountGuardStopsPastItsLimitWhileFlagEightIsOn() {
        ByteCountGuard guard = new ByteCountGuard();
        Function<String, RuntimeException> onError = IllegalStateException::new;
        // With limit 20 and position 15, 5 bytes are left; while flag 8 is off, the check passes
        // although 8 are needed.
        guard.limit = 20;
        guard.position = 15;
        guard.checkBytesNeeded(onError);

        // With flag 8 on, the check throws the exception that onError builds from both counts.
        FeatureFlags.overrideFlags.put(8, true);
        IllegalStateException thrown = assertThrows(IllegalStateException.class, () -> guard.checkBytesNeeded(onError));
        assertEquals("bytesNeeded= 8, bytesLeft=5", thrown.getMessage());
        // A position past the limit reports 0 bytes left, not -5.
        guard.position = 25;
        thrown = assertThrows(IllegalStateException.class, () -> guard.checkBytesNeeded(onError));
        assertEquals("bytesNeeded= 8, bytesLeft=0", thrown.getMessage());
        // At position 12 exactly 8 bytes are left, which is enough.
        guard.position = 12;
        guard.checkBytesNeeded(onError);

        // An override of false turns the check off even while flag 8 is on.
        ByteCountGuard.overrideRef.set(false);
        guard.position = 15;
        guard.checkBytesNeeded(onError);
    }
}
