/**
 * Stand-in for OmRecorder: records 16-bit PCM from android.media.AudioRecord into a WAV file.
 * The recorder returned by wav() is an OmRecorder.
 */
package omrecorder;

import android.media.AudioRecord;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public final class OmRecorder implements Recorder {
    private final PullTransport.Default transport;
    private final File file;
    private AudioRecord record;
    private RandomAccessFile out;
    private Thread thread;
    private volatile boolean running;
    private IOException error;

    private OmRecorder(PullTransport.Default transport, File file) {
        this.transport = transport;
        this.file = file;
    }

    public static Recorder wav(PullTransport transport, File file) {
        // Only a PullTransport.Default is accepted, since any other transport fails this cast;
        // OmRecorder itself also ships PullTransport.Noise.
        return new OmRecorder((PullTransport.Default) transport, file);
    }

    public void startRecording() {
        if (thread != null) return;
        final AudioSource.Smart s = transport.source;
        int size = AudioRecord.getMinBufferSize(s.frequency, s.channelConfig, s.audioEncoding);
        final int bufferSize = size > 0 ? size : 8192;
        error = null;
        try {
            out = new RandomAccessFile(file, "rw");
            out.setLength(0);
            out.write(new byte[44]);
        } catch (IOException e) {
            Log.e("OmRecorder", "Cannot open " + file, e);
            error = e;
            return;
        }
        record = new AudioRecord(s.audioSource, s.frequency, s.channelConfig, s.audioEncoding, bufferSize);
        record.startRecording();
        running = true;
        thread = new Thread("OmRecorder") {
            public void run() {
                byte[] buf = new byte[bufferSize];
                try {
                    while (running) {
                        int n = record.read(buf, 0, buf.length);
                        if (n < 0) break;
                        if (n == 0) {
                            Thread.sleep(1);
                            continue;
                        }
                        out.write(buf, 0, n);
                        // The listener runs on this recording thread for every chunk, so it must
                        // not touch views directly, whereas OmRecorder posts these callbacks to
                        // the main thread.
                        transport.listener.onAudioChunkPulled(new AudioChunk(Arrays.copyOf(buf, n)));
                    }
                } catch (IOException e) {
                    error = e;
                } catch (InterruptedException e) {
                    // stop
                }
            }
        };
        thread.start();
    }

    /** Stops and finishes the WAV header; rethrows a write error from the recording thread. */
    public void stopRecording() throws IOException {
        IOException e = error;
        error = null;
        if (thread != null) {
            running = false;
            try {
                thread.join();
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
            }
            thread = null;
            record.stop();
            record.release();
            record = null;
            try {
                if (e == null) e = error;
                writeHeader();
            } finally {
                out.close();
                out = null;
            }
        }
        if (e != null) throw e;
    }

    private void writeHeader() throws IOException {
        AudioSource.Smart s = transport.source;
        long fileLength = out.length();
        int dataLength = (int) (fileLength - 44);
        int channels = Math.max(1, Integer.bitCount(s.channelConfig));
        int blockAlign = channels * 2;
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        putInt(h, 4, (int) (fileLength - 8));
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        putInt(h, 16, 16);
        putShort(h, 20, 1);
        putShort(h, 22, channels);
        putInt(h, 24, s.frequency);
        putInt(h, 28, s.frequency * blockAlign);
        putShort(h, 32, blockAlign);
        putShort(h, 34, 16);
        put(h, 36, "data");
        putInt(h, 40, dataLength);
        out.seek(0);
        out.write(h);
    }

    private static void put(byte[] b, int at, String s) {
        for (int i = 0; i < 4; i++) b[at + i] = (byte) s.charAt(i);
    }

    private static void putShort(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }

    private static void putInt(byte[] b, int at, int v) {
        putShort(b, at, v);
        putShort(b, at + 2, v >> 16);
    }
}
