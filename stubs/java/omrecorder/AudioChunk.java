/** Stand-in for OmRecorder's AudioChunk: the bytes of one read from AudioRecord. */
package omrecorder;

public class AudioChunk {
    final byte[] bytes;

    AudioChunk(byte[] bytes) {
        this.bytes = bytes;
    }
}
