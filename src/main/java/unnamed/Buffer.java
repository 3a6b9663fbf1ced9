/*
 * Bytes held in a circle of segments starting at head; size counts them all.
 */
package unnamed;

import java.io.EOFException;

public final class Buffer {
    public Segment head;
    public long size;

    /** The tail segment, or a new one when the tail has less than minimumCapacity free. */
    public Segment writableSegment(int minimumCapacity) {
        if (head == null) {
            Segment segment = SegmentPool.take();
            segment.next = segment;
            segment.prev = segment;
            head = segment;
            return segment;
        }
        Segment tail = head.prev;
        if (tail.limit + minimumCapacity > Segment.SIZE) {
            tail = tail.push(SegmentPool.take());
        }
        return tail;
    }

    /** Drops byteCount bytes from the front. */
    public void skip(long byteCount) throws EOFException {
        while (byteCount > 0) {
            Segment segment = head;
            if (segment == null) {
                throw new EOFException();
            }
            int count = (int) Math.min(byteCount, segment.limit - segment.pos);
            size -= count;
            byteCount -= count;
            segment.pos += count;
            if (segment.pos == segment.limit) {
                head = segment.pop();
                SegmentPool.recycle(segment);
            }
        }
    }
}
