/** Stand-in for FFmpegAndroid's FFmpeg (its binary can't run here): runs the machine's ffmpeg. */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean running;
    private Process process;

    private FFmpeg() {}

    /**
     * The context is ignored, whereas FFmpegAndroid uses it to find its binary in the app's files.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Checks synchronously that "ffmpeg -version" runs, then posts the callbacks. */
    public void loadBinary(final LoadBinaryResponseHandler h) throws FFmpegNotSupportedException {
        // This never throws FFmpegNotSupportedException; a missing or failing ffmpeg is reported
        // through onFailure instead, whereas FFmpegAndroid throws when the device's CPU is not
        // supported.
        boolean ok;
        try {
            Process p = launch(Arrays.asList("ffmpeg", "-version"));
            drain(p, null, null);
            ok = p.waitFor() == 0;
        } catch (Exception e) {
            ok = false;
        }
        final boolean success = ok;
        main.post(new Runnable() {
            public void run() {
                h.onStart();
                if (success) h.onSuccess(); else h.onFailure();
                h.onFinish();
            }
        });
    }

    public void execute(String[] cmd, final ExecuteBinaryResponseHandler h) throws FFmpegCommandAlreadyRunningException {
        synchronized (this) {
            if (running) {
                throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
            }
            running = true;
        }
        final List<String> args = new ArrayList<String>();
        args.add("ffmpeg");
        args.addAll(Arrays.asList(cmd));
        main.post(new Runnable() {
            public void run() { h.onStart(); }
        });
        new Thread("ffmpeg") {
            public void run() {
                StringBuilder out = new StringBuilder();
                boolean ok;
                try {
                    Process p = launch(args);
                    synchronized (FFmpeg.this) { process = p; }
                    drain(p, out, h);
                    ok = p.waitFor() == 0;
                } catch (Exception e) {
                    out.append(e).append('\n');
                    ok = false;
                }
                synchronized (FFmpeg.this) { process = null; }
                final boolean success = ok;
                final String output = out.toString();
                main.post(new Runnable() {
                    public void run() {
                        // the command has ended, so its handler may start the next one
                        synchronized (FFmpeg.this) { running = false; }
                        if (success) h.onSuccess(output); else h.onFailure(output);
                        h.onFinish();
                    }
                });
            }
        }.start();
    }

    public synchronized boolean isFFmpegCommandRunning() {
        return running;
    }

    public synchronized boolean killRunningProcesses() {
        if (process == null || !process.isAlive()) {
            return false;
        }
        process.destroy();
        return true;
    }

    private static Process launch(List<String> args) throws Exception {
        return new ProcessBuilder(args).redirectErrorStream(true)
                .redirectInput(new File("/dev/null")).start();
    }

    /** Reads all output lines; appends them to out and posts each to h.onProgress (if given). */
    private void drain(Process p, StringBuilder out, final ExecuteBinaryResponseHandler h) throws Exception {
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
        try {
            String line;
            while ((line = r.readLine()) != null) {
                if (out != null) out.append(line).append('\n');
                if (h != null) {
                    final String l = line;
                    main.post(new Runnable() {
                        public void run() { h.onProgress(l); }
                    });
                }
            }
        } finally {
            r.close();
        }
    }
}
