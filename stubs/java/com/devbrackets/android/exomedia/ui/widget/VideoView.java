/**
 * Stand-in for ExoMedia's VideoView: no decoding or rendering. It reads an MP4's duration and
 * size from its boxes and simulates playback time with main-looper callbacks.
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.R;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

import java.io.IOException;
import java.io.RandomAccessFile;

public class VideoView extends RelativeLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = new Runnable() {
        public void run() {
            playing = false;
            position = 0;
            if (completionListener != null) completionListener.onCompletion();
        }
    };
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private ScaleType scaleType;
    private boolean measureByAspect;
    private long duration;
    private int videoWidth;
    private int videoHeight;
    private boolean playing;
    private long position;
    private long startedAt;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View surface = new View(context);
        surface.setId(R.id.exomedia_video_view);
        surface.setBackgroundColor(Color.BLACK);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Loads the clip's duration and size, then posts onPrepared to whichever listener is set then. */
    public void setVideoURI(Uri uri) {
        stopPlayback();
        duration = 0;
        videoWidth = 0;
        videoHeight = 0;
        try {
            // Only the URI's path is opened as a local file, so a remote URI fails here and
            // onPrepared never comes; ExoMedia's VideoView can stream such URIs.
            readMp4(uri.getPath());
        } catch (IOException e) {
            Log.e("VideoView", "Cannot read video " + uri, e);
            return;
        }
        handler.post(new Runnable() {
            public void run() {
                if (preparedListener != null) preparedListener.onPrepared();
            }
        });
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void start() {
        if (playing || duration <= 0) return;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, Math.max(0, duration - position));
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        if (!playing) return;
        handler.removeCallbacks(completion);
        position = Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
        playing = false;
    }

    public boolean restart() {
        if (duration <= 0) return false;
        handler.removeCallbacks(completion);
        playing = false;
        position = 0;
        start();
        return true;
    }

    /** Stops, rewinds and drops pending callbacks (including a not yet delivered onPrepared). */
    public void stopPlayback() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        position = 0;
    }

    public long getDuration() {
        return duration;
    }

    public void setScaleType(ScaleType scaleType) {
        // The scale type is stored but never applied, unlike ExoMedia, which scales the video by
        // it.
        this.scaleType = scaleType;
    }

    public void setMeasureBasedOnAspectRatioEnabled(boolean enabled) {
        measureByAspect = enabled;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!measureByAspect || videoWidth <= 0 || videoHeight <= 0
                || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            return;
        }
        int width = getMeasuredWidth();
        int height = (int) ((long) width * videoHeight / videoWidth);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    /** Reads moov/mvhd (duration) and the first moov/trak/tkhd with a non-zero width. */
    private void readMp4(String path) throws IOException {
        RandomAccessFile f = new RandomAccessFile(path, "r");
        try {
            long[] moov = findBox(f, 0, f.length(), "moov");
            long[] mvhd = moov == null ? null : findBox(f, moov[0], moov[1], "mvhd");
            // A clip without moov/mvhd, such as a non-MP4 file, is logged as unreadable and never
            // prepared, although ExoMedia also plays other containers.
            if (mvhd == null) throw new IOException("no moov/mvhd box");
            f.seek(mvhd[0]);
            int version = f.readUnsignedByte();
            f.skipBytes(version == 1 ? 19 : 11);
            long timescale = f.readInt() & 0xffffffffL;
            long d = version == 1 ? f.readLong() : f.readInt() & 0xffffffffL;
            if (timescale == 0) throw new IOException("zero timescale");
            duration = d * 1000 / timescale;
            for (long[] trak = findBox(f, moov[0], moov[1], "trak"); trak != null && videoWidth == 0;
                    trak = findBox(f, trak[1], moov[1], "trak")) {
                long[] tkhd = findBox(f, trak[0], trak[1], "tkhd");
                if (tkhd == null || tkhd[1] - tkhd[0] < 8) continue;
                f.seek(tkhd[1] - 8);
                int w = f.readInt() >>> 16;
                int h = f.readInt() >>> 16;
                if (w > 0) {
                    videoWidth = w;
                    videoHeight = h;
                }
            }
        } finally {
            f.close();
        }
    }

    /** Scans boxes in [pos, end) for type; returns {payloadStart, boxEnd} or null. */
    private static long[] findBox(RandomAccessFile f, long pos, long end, String type) throws IOException {
        byte[] name = new byte[4];
        while (pos + 8 <= end) {
            f.seek(pos);
            long size = f.readInt() & 0xffffffffL;
            f.readFully(name);
            long header = 8;
            if (size == 1) {
                size = f.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) throw new IOException("bad box size at " + pos);
            if (type.equals(new String(name, "ISO-8859-1"))) {
                return new long[] {pos + header, Math.min(end, pos + size)};
            }
            pos += size;
        }
        return null;
    }
}
