/*
 * Keeps a few unused segments for reuse.
 */
package unnamed;

public final class SegmentPool {
    public static final int MAX_SEGMENTS = 8;
    public static Segment next;
    public static int count;

    public static synchronized Segment take() {
        Segment segment = next;
        if (segment == null) {
            return new Segment();
        }
        next = segment.next;
        segment.next = null;
        count--;
        return segment;
    }

    public static synchronized void recycle(Segment segment) {
        if (count == MAX_SEGMENTS) {
            return;
        }
        segment.pos = 0;
        segment.limit = 0;
        segment.next = next;
        next = segment;
        count++;
    }
}
