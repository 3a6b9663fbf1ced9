/*
 * Receives the recorder's events: whether sound is heard, whether the recording is held (paused),
 * raw audio with its time in seconds, each finished chunk, and the end of a recording.
 */
package unnamed;

public interface RecorderListener {
    void heard(boolean on);

    void held(boolean on);

    void sound(byte[] samples, double at);

    void chunk(String id, int index);

    void over(String id, boolean ended);
}
