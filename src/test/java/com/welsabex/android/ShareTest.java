/*
 * Covers turning a take into the final video and the share screen that follows. process makes a
 * clip and a two-second voice with ffmpeg in the cache directory. It then starts
 * ProcessingActivity with the extras the record screen sends, waits until it finishes and returns
 * the intent it started. probe reads the result back with ffprobe. Each processing test first
 * calls start, building a MainActivity for the ffmpeg setup that screen does. One test calls
 * MediaProcessor directly with a listener that appends "done" or "fail" to a list, so the order of
 * outcomes can be asserted.
 */
package com.welsabex.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import com.welsabex.android.activities.MainActivity;
import com.welsabex.android.activities.ProcessingActivity;
import com.welsabex.android.activities.RecordActivity;
import com.welsabex.android.activities.ShareActivity;
import com.welsabex.android.models.Gif;
import com.welsabex.android.processing.MediaProcessor;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Processing the take into the final video, then saving and sharing it (jobs 10 and 11). */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
  private final Application app = RuntimeEnvironment.getApplication();

  /** The launcher loads ffmpeg for the screens that follow. */
  private void start() {
    Robolectric.buildActivity(MainActivity.class).setup();
  }

  /** Processes a clip of the given length with a voice of two seconds; returns what it opened. */
  private Intent process(int clipSeconds, int passes) throws Exception {
    start();
    // The clip runs clipSeconds at 320x240 and 10 fps. The voice is a two-second 440 Hz sine wave.
    File clip = Host.ffmpeg(new File(app.getCacheDir(), "clip.mp4"), "-f", "lavfi", "-i",
        "testsrc=size=320x240:rate=10:duration=" + clipSeconds, "-pix_fmt", "yuv420p");
    File voice = Host.ffmpeg(new File(app.getCacheDir(), "voice.wav"), "-f", "lavfi", "-i", "sine=frequency=440:duration=2");
    Gif gif = new Gif();
    gif.setLocalMp4File(clip.getAbsolutePath());
    Intent intent = new Intent(app, ProcessingActivity.class)
        .putExtra("image.width", 320).putExtra("audio.path", voice.getAbsolutePath())
        .putExtra("video.loop", passes).putExtra("video.path", clip.getAbsolutePath()).putExtra("data", gif);
    ProcessingActivity processing = Robolectric.buildActivity(ProcessingActivity.class, intent).setup().get();
    Host.waitFor("processing", processing::isFinishing);
    return shadowOf(processing).getNextStartedActivity();
  }

  /** The streams and duration ffprobe finds in the file, e.g. "video audio 2.0". */
  private static String probe(String path) throws Exception {
    // With csv=p=0, ffprobe prints each stream's codec type on its own line, followed by the
    // container duration.
    Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type:format=duration",
        "-of", "csv=p=0", path).start();
    try (BufferedReader out = new BufferedReader(new InputStreamReader(ffprobe.getInputStream()))) {
      // The lines are joined and split on spaces, and the last token, the duration, is rounded to
      // one decimal, so 2.04 becomes "2.0".
      String[] lines = out.lines().collect(Collectors.joining(" ")).split(" ");
      lines[lines.length - 1] = String.format("%.1f", Double.parseDouble(lines[lines.length - 1]));
      return String.join(" ", lines);
    }
  }

  @Test public void onePassMuxesTheClipAndTheVoice() throws Exception {
    Intent share = process(2, 1);
    assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
    assertTrue(share.getBooleanExtra("enable.reset", false));
    // A two-second clip and a two-second voice give one file with both streams, lasting 2.0 s.
    assertEquals("video audio 2.0", probe(share.getStringExtra("video.final.path")));
  }

  @Test public void twoPassesRepeatTheClipUnderTheVoice() throws Exception {
    Intent share = process(1, 2);
    // A one-second clip played twice fills the two-second voice, so the length is again 2.0 s.
    assertEquals("video audio 2.0", probe(share.getStringExtra("video.final.path")));
  }

  @Test public void withoutAVoiceProcessingFailsAndCloses() throws Exception {
    start();
    File clip = Host.clip(new File(app.getCacheDir(), "clip.mp4"));
    // The voice path points at no file, and no width extra is given.
    Intent intent = new Intent(app, ProcessingActivity.class).putExtra("audio.path", "/nowhere.wav")
        .putExtra("video.loop", 1).putExtra("video.path", clip.getAbsolutePath()).putExtra("data", new Gif());
    ProcessingActivity processing = Robolectric.buildActivity(ProcessingActivity.class, intent).setup().get();
    Host.waitFor("failure", processing::isFinishing);
    assertEquals(app.getString(R.string.generic_process_fail), ShadowToast.getTextOfLatestToast());
    // Failure means the generic toast, a finished screen and no next screen.
    assertNull(shadowOf(processing).getNextStartedActivity());
  }

  @Test public void aFailedOrRefusedCommandEndsInFailNotDone() throws Exception {
    start();
    File clip = Host.clip(new File(app.getCacheDir(), "clip.mp4"));
    String voice = Host.ffmpeg(new File(app.getCacheDir(), "voice.wav"), "-f", "lavfi", "-i", "sine=duration=1").getAbsolutePath();
    List<String> ends = new ArrayList<>();
    MediaProcessor.VideoProcessorListener listener = new MediaProcessor.VideoProcessorListener() {
      @Override public void done(String outputPath) { ends.add("done"); }
      @Override public void fail() { ends.add("fail"); }
    };
    // a missing clip fails the repetition, a missing voice the mux after it, an MP4 the GIF conversion
    MediaProcessor.process(app, "/nowhere.mp4", voice, "wav", 1, 2, listener);
    // Each wait lets the previous command end before the next call, so none of these three is
    // refused for overlapping.
    Host.waitFor("repetition", () -> ends.size() == 1);
    MediaProcessor.process(app, clip.getAbsolutePath(), "/nowhere.wav", "wav", 1, 2, listener);
    Host.waitFor("mux", () -> ends.size() == 2);
    MediaProcessor.convertGifToMp4(app, clip.getAbsolutePath(), listener);
    Host.waitFor("conversion", () -> ends.size() == 3);
    assertEquals(Arrays.asList("fail", "fail", "fail"), ends);

    // while one command runs the next is refused at once
    MediaProcessor.process(app, clip.getAbsolutePath(), voice, "wav", 1, 1, listener);
    MediaProcessor.process(app, clip.getAbsolutePath(), voice, "wav", 1, 1, listener);
    // The second call is made while the first still runs, so its fail is recorded at once, ahead
    // of the first call's done.
    assertEquals("fail", ends.get(3));
    Host.waitFor("the first", () -> ends.size() == 5);
    assertEquals("done", ends.get(4));
  }

  @Test public void theResultIsPlayedSavedSharedOrRecordedAgain() throws Exception {
    PackageInfo instagram = new PackageInfo();
    instagram.packageName = "com.instagram.android";
    // The installed package gives the instagram share button a target, while the facebook button
    // is expected to stay hidden.
    shadowOf(app.getPackageManager()).installPackage(instagram);
    File video = Host.clip(new File(app.getExternalFilesDir(null), "final.mp4"));
    Gif gif = new Gif();
    gif.setId("cat-keyboard");
    Intent intent = new Intent(app, ShareActivity.class).putExtra("video.final.path", video.getAbsolutePath())
        .putExtra("enable.reset", true).putExtra("data", gif);
    ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    Host.waitFor("playing", ((com.devbrackets.android.exomedia.ui.widget.VideoView) share.findViewById(R.id.videoView))::isPlaying);

    Host.click(share, R.id.save);
    // Saving must place exactly one file, of the same length as the video, in the external
    // "welsabex" folder.
    File[] saved = new File(Environment.getExternalStorageDirectory(), "welsabex").listFiles();
    assertEquals(1, saved.length);
    assertEquals(video.length(), saved[0].length());

    assertEquals(View.GONE, share.findViewById(R.id.facebook).getVisibility());
    Host.click(share, R.id.instagram);
    Intent sent = shadowOf(share).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, sent.getAction());
    assertEquals("com.instagram.android", sent.getPackage());
    Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
    // The stream is handed over as a content URI, not as a file path.
    assertEquals("content", stream.getScheme());
    Host.click(share, R.id.share);
    // The generic share button opens a chooser.
    assertEquals(Intent.ACTION_CHOOSER, shadowOf(share).getNextStartedActivity().getAction());

    Host.click(share, R.id.reset);
    // Reset deletes the final video, starts the record screen again with "undo" set and the same
    // Gif, and finishes this screen.
    assertFalse(video.exists());
    Intent again = shadowOf(share).getNextStartedActivity();
    assertEquals(RecordActivity.class.getName(), again.getComponent().getClassName());
    assertTrue(again.getBooleanExtra("undo", false));
    assertEquals("cat-keyboard", ((Gif) again.getParcelableExtra("data")).getId());
    assertTrue(share.isFinishing());
  }
}
