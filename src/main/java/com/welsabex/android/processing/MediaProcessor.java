/*
 * Wraps a static FFmpeg instance to turn GIFs into MP4s and to mux a video with audio, optionally
 * after looping the video by concatenation. init must run first to set and load the binary, since
 * every other method uses the shared instance. Work is asynchronous: each public operation reports
 * once through a VideoProcessorListener, with the absolute output path on success or fail on any
 * error. Outputs go to the app's external files directory with a millisecond timestamp in the
 * name.
 */
package com.welsabex.android.processing;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.welsabex.android.Utils;

import java.io.File;
import java.util.Arrays;

import timber.log.Timber;

public class MediaProcessor {
    /**
     * Shared by every method; null until init runs.
     */
    private static FFmpeg ffmpeg = null;

    /**
     * Joins repeatCount copies of the same video without re-encoding, writing a new timestamped
     * file whose path is passed to callback.done.
     */
    private static void concatenateVideos(Context ctx, String path, int
            repeatCount, VideoProcessorListener callback) {
        try {
            File outputDirectory = ctx.getExternalFilesDir(null);
            final File outputFile = new File(outputDirectory.getPath() + File.separator + "welsabex_c_" +
                    System.currentTimeMillis() +
                    ".mp4");
            if (outputFile.exists()) {
                outputFile.delete();
            }

            // the same file is listed once per repetition
            String paths[] = new String[repeatCount];
            for (int i = 0; i < repeatCount; i++) {
                paths[i] = path;
            }

            // ffmpeg -f concat -i mylist.txt -c copy output
            String[] cmd = new String[]{"-f", "concat", "-safe", "0", "-i",
                    Utils.generateListOfConcatenatedFiles(paths), "-c", "copy",
                    outputFile.getAbsolutePath()};

            // The -safe 0 option lets the concat list hold absolute paths. The -c copy option
            // copies streams instead of re-encoding, so the copies must share one codec setup,
            // which holds here since all of them are the same file. The list file from Utils is
            // the -i input.
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Timber.e("ffmpeg failure: %s", s);
                    callback.fail();
                }

                @Override
                public void onSuccess(String s) {
                    callback.done(outputFile.getAbsolutePath());
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onProgress(String message) {
                }
            });
        } catch (Exception e) {
            // Any exception thrown while setting up, including a null external directory or an
            // uninitialized ffmpeg, ends as a single fail call.
            Timber.e(e, "error processing video");
            callback.fail();
        }
    }

    /**
     * Converts a GIF file to an MP4 and reports the output's absolute path; it runs independently
     * of process.
     */
    public static void convertGifToMp4(Context ctx, String gifPath, final VideoProcessorListener callback) {
        try {
            File outputDirectory = ctx.getExternalFilesDir(null);
            final File outputFile = new File(outputDirectory.getPath() + File.separator + "welsabex_vid_ " +
                    System.currentTimeMillis() +
                    ".mp4");
            // Timestamped names rarely clash, but any file already there is removed so ffmpeg
            // writes a fresh output.
            if (outputFile.exists()) {
                outputFile.delete();
            }

            // ffmpeg -f gif -i input.gif -movflags faststart -pix_fmt yuv420p -vf "scale=trunc
            // (iw/2)*2:trunc(ih/2)*2" output.mp4
            String[] cmd = {"-f", "gif", "-i", gifPath, "-movflags", "faststart", "-pix_fmt",
                    "yuv420p", "-vf",
                    "scale=trunc(iw/2)*2:trunc(ih/2)*2", outputFile.getAbsolutePath()};

            // faststart moves the MP4 index to the front so playback can begin before the full
            // download, and yuv420p picks a widely playable pixel format. The scale filter rounds
            // each side down to an even number, which yuv420p needs: a 301x199 GIF becomes
            // 300x198.
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Timber.e("ffmpeg failure: %s", s);
                    callback.fail();
                }

                @Override
                public void onSuccess(String s) {
                    callback.done(outputFile.getAbsolutePath());
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onProgress(String message) {
                }
            });
        } catch (Exception e) {
            Timber.e(e, "error convertig gif to mp4");
            callback.fail();
        }
    }

    /**
     * Runs one ffmpeg command and turns the library's handler into the two-method
     * FfmpegCommandListener. The library runs one command at a time, so a call made while another
     * command runs is caught here and reported as onFailure.
     */
    private static void executeFfmpegCommand(String[] cmd, FfmpegCommandListener callback) {
        try {
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler
                    () {
                @Override
                public void onFailure(String s) {
                    Timber.e("ffmpeg failure: %s", s);
                    callback.onFailure(s);
                }

                @Override
                public void onSuccess(String s) {
                    callback.onFinished();
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onProgress(String message) {
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            Timber.e(e, "Could not execute ffmpeg command: " + Arrays.toString(cmd));
            callback.onFailure(e.getMessage());
        }
    }

    /**
     * Muxes the video with the audio in a single ffmpeg run. The argument list comes from
     * Utils.generateVideoAndAudioMuxCommand, with the audio type and play count passed through
     * unchanged.
     */
    private static void generateSimpleVideo(String videoPath, String audioPath, String audioType, int audioPlayCount, final
    File outputFile, final VideoProcessorListener callback) {
        String[] cmd = Utils.generateVideoAndAudioMuxCommand(videoPath, audioPath, audioType,
                audioPlayCount,
                outputFile);

        executeFfmpegCommand(cmd, new FfmpegCommandListener() {
            @Override
            public void onFinished() {
                callback.done(outputFile.getAbsolutePath());
            }

            @Override
            public void onFailure(String message) {
                Timber.e("ffmpeg failure: %s", message);
                callback.fail();
            }
        });
    }

    /**
     * Runs two steps in sequence: it concatenates the video repeatCount times, then muxes that
     * result with the audio into outputFile. A failure at either step ends in exactly one
     * callback.fail, and the mux command starts only after the concatenation succeeds.
     */
    private static void generateConcatenatedVideo(Context ctx, String videoPath, final String audioPath, final String audioType, final int audioPlayCount, final int repeatCount,
                                                   final File outputFile, final VideoProcessorListener callback) {
        concatenateVideos(ctx, videoPath, repeatCount, new VideoProcessorListener() {
            @Override
            public void fail() {
                callback.fail();
            }

            @Override
            public void done(String concatVideoPath) {
                String[] cmd = Utils.generateVideoAndAudioMuxCommand(concatVideoPath,
                        audioPath, audioType, audioPlayCount, outputFile);
                executeFfmpegCommand(cmd, new FfmpegCommandListener() {
                    @Override
                    public void onFinished() {
                        callback.done(outputFile.getAbsolutePath());
                    }

                    @Override
                    public void onFailure(String message) {
                        Timber.e("ffmpeg failure: %s", message);
                        callback.fail();
                    }
                });
            }
        });
    }

    /**
     * Sets the shared instance and loads the binary asynchronously. The listener hears only
     * failures, including on devices where FFmpeg is not supported, and success passes silently.
     */
    public static void init(Context ctx, final LibraryLoadingListener listener) {
        ffmpeg = FFmpeg.getInstance(ctx);
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    listener.onFailure();
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegNotSupportedException e) {
            Timber.e(e, "ffmpeg not supported");
            listener.onFailure();
        }
    }

    /**
     * Does nothing before init or when no command is running.
     */
    public static void kill() {
        if (ffmpeg != null && ffmpeg.isFFmpegCommandRunning()) {
            ffmpeg.killRunningProcesses();
        }
    }

    /**
     * Entry point for making a clip: it uses the direct mux when repeatCount is 1 and otherwise
     * concatenates first. For example, repeatCount 3 lists the video three times, then muxes the
     * looped result with the audio.
     */
    public static void process(Context ctx, String videoPath, String audioPath, String audioType, int audioPlayCount, int repeatCount, final VideoProcessorListener callback) {
        try {
            File outputDirectory = ctx.getExternalFilesDir(null);
            final File outputFile = new File(outputDirectory.getPath() + File.separator + "welsabex_" +
                    System.currentTimeMillis() +
                    ".mp4");
            if (outputFile.exists()) {
                outputFile.delete();
            }

            // Any value other than 1, including 0, goes through concatenation.
            if (repeatCount == 1) {
                generateSimpleVideo(videoPath, audioPath, audioType, audioPlayCount, outputFile, callback);
            } else {
                // ffmpeg batching of video files
                generateConcatenatedVideo(ctx, videoPath, audioPath, audioType, audioPlayCount, repeatCount, outputFile, callback);
            }
        } catch (Exception e) {
            Timber.e(e, "error processing video");
            callback.fail();
        }
    }

    /**
     * Reports only a failed binary load.
     */
    public interface LibraryLoadingListener {
        void onFailure();
    }

    /**
     * Internal bridge between the library's response handler and the steps here; onFailure carries
     * the library's message.
     */
    private interface FfmpegCommandListener {
        void onFinished();
        void onFailure(String message);
    }

    /**
     * done receives the output file's absolute path; fail carries no detail, since errors are only
     * logged.
     */
    public interface VideoProcessorListener {
        void done(String outputPath);

        void fail();
    }
}
