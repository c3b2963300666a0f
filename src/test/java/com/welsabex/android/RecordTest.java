/*
 * Covers the record screen: opening a trending GIF, recording one or two passes that lead into
 * processing, releasing the microphone when the screen is left during a take, a failed download,
 * the permission dialog, and a picked local GIF. openFirstTrendingGif clicks the first trending
 * cell and passes the started intent through Host.delivered, as the system would. It then builds
 * RecordActivity from that intent and keeps the controller in opened, so a test can finish the
 * lifecycle. Microphone input comes from Host.feedMicrophone, a 440 Hz tone paced in real time,
 * and Host.microphoneReads counts its reads. Intents started by any of these screens are read from
 * main's shadow, in the order they were started.
 */
package com.welsabex.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.welsabex.android.activities.MainActivity;
import com.welsabex.android.activities.ProcessingActivity;
import com.welsabex.android.activities.RecordActivity;
import com.welsabex.android.models.Gif;
import droidninja.filepicker.FilePickerActivity;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Open a GIF, record a take over it, and pick a local GIF (jobs 7, 8 and 9). */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
  /**
   * Controller of the latest record screen opened by openFirstTrendingGif. The microphone test
   * uses it to drive pause, stop and destroy.
   */
  private ActivityController<RecordActivity> opened;

  /** Taps the first GIF of Trending and opens what the tap starts. */
  private RecordActivity openFirstTrendingGif() {
    RecyclerView grid = main.findViewById(R.id.recyclerView);
    Host.waitFor("trending", () -> grid.findViewHolderForAdapterPosition(0) != null);
    grid.findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent intent = Host.delivered(shadowOf(main).getNextStartedActivity());
    opened = Robolectric.buildActivity(RecordActivity.class, intent).setup();
    RecordActivity record = opened.get();
    VideoView video = record.findViewById(R.id.videoView);
    Host.waitFor("download and play", video::isPlaying);
    // without the permissions the screen asks for them as it opens
    Intent asked = shadowOf(main).peekNextStartedActivity();
    // peek leaves the queue as it is. Only a permission request is removed, so later reads see the
    // screen's own starts.
    if (asked != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction())) {
      shadowOf(main).getNextStartedActivity();
    }
    return record;
  }


  @Test public void openedGifIsDownloadedSizedAndPlayed() {
    RecordActivity record = openFirstTrendingGif();
    VideoView video = record.findViewById(R.id.videoView);
    assertEquals(View.GONE, record.findViewById(R.id.downloadProgress).getVisibility());
    assertEquals("00:01", ((TextView) record.findViewById(R.id.videoDuration)).getText().toString());
    assertEquals(1000, video.getDuration());
    int width = record.getResources().getDisplayMetrics().widthPixels;
    // The 480x270 GIF is scaled to the screen width. For example, a width of 1080 gives 1080 * 270
    // / 480 = 607.5, truncated to 607.
    assertEquals(width * 270 / 480, video.getLayoutParams().height);
    Host.waitFor("recording tip", () -> shadowOf(app).getLatestPopupWindow() != null);
    assertEquals(app.getString(R.string.coachmark_audio),
        ((TextView) shadowOf(app).getLatestPopupWindow().getContentView()).getText().toString());

    TextView loops = record.findViewById(R.id.loopCount);
    // Host.click idles the looper after each tap so the next tap gets through. Two taps take the
    // loop count to 2 and then back to 1.
    Host.click(record, R.id.loopCountLayout);
    assertEquals("2", loops.getText().toString());
    Host.click(record, R.id.loopCountLayout);
    assertEquals("1", loops.getText().toString());

    Host.waitFor("end of the clip", () -> !video.isPlaying());
    Host.click(record, R.id.videoView);
    Host.waitFor("replay", video::isPlaying);
    Host.click(record, R.id.back);
    assertTrue(record.isFinishing());

    // the tip shows the first time only
    shadowOf(app).getLatestPopupWindow().dismiss();
    openFirstTrendingGif();
    // The latest popup must not be showing a second after the second opening, so the tip does not
    // appear again.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
  }

  @Test public void recordingOneAndTwoPassesOpensProcessingWithTheTakeThatBecomesTheVideo() {
    // Both permissions are granted up front, so the record button starts a take instead of opening
    // the dialog tested further down.
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    Host.feedMicrophone();
    for (int passes = 1; passes <= 2; passes++) {
      RecordActivity record = openFirstTrendingGif();
      if (passes == 2) {
        // One tap raises the loop count to 2, and the "video.loop" extra must then carry that
        // value.
        Host.click(record, R.id.loopCountLayout);
      }
      Host.click(record, R.id.recordButton);
      Host.waitFor("the take", () -> shadowOf(main).peekNextStartedActivity() != null);
      // The processing start is read through main's shadow, although the record screen is the one
      // that starts it.
      Intent processing = shadowOf(main).getNextStartedActivity();
      assertEquals(ProcessingActivity.class.getName(), processing.getComponent().getClassName());
      assertEquals(480, processing.getIntExtra("image.width", 0));
      assertEquals(passes, processing.getIntExtra("video.loop", 0));
      Gif gif = processing.getParcelableExtra("data");
      assertEquals(gif.getLocalMp4File(), processing.getStringExtra("video.path"));
      assertTrue(new File(gif.getLocalMp4File()).length() > 0);
      File take = new File(processing.getStringExtra("audio.path"));
      // a WAV: its 44-byte header, then the voice
      assertTrue(take.length() > 44);
      assertTrue(record.isFinishing());

      // Processing runs from a parceled copy of that intent. Once it finishes, the activity it
      // starts must name a non-empty file in "video.final.path".
      ProcessingActivity made = Robolectric.buildActivity(ProcessingActivity.class, Host.delivered(processing)).setup().get();
      Host.waitFor("the video", made::isFinishing);
      assertTrue(new File(shadowOf(made).getNextStartedActivity().getStringExtra("video.final.path")).length() > 0);
    }
  }

  @Test public void leavingDuringATakeReleasesTheMicrophone() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    Host.feedMicrophone();
    RecordActivity record = openFirstTrendingGif();
    // the slider's frames wait for the clock, so the take stays running
    ShadowChoreographer.setPaused(true);
    Host.click(record, R.id.recordButton);
    // Polls in real time, at most 3000 times 10 ms, until the fed microphone has been read once,
    // so the take is known to be running before the screen is left.
    for (int i = 0; i < 3000 && Host.microphoneReads == 0; i++) Thread.sleep(10);
    record.onBackPressed();
    opened.pause().stop().destroy();
    int reads = Host.microphoneReads;
    assertTrue(reads > 0);
    // After 300 ms the count must not have moved, which shows that nothing reads the microphone
    // once the screen is destroyed. No processing screen may have started either.
    Thread.sleep(300);
    assertEquals(reads, Host.microphoneReads);
    assertNull(shadowOf(main).getNextStartedActivity());
  }

  @Test public void aFailedDownloadSaysSoAndCloses() {
    Gif gone = new Gif();
    gone.setId("gone");
    // The MP4 address is the system property's URL with its "/v1/gifs/" part replaced by a media
    // path for gone.mp4.
    gone.setMp4Url(System.getProperty("welsabex.giphy.url").replace("/v1/gifs/", "/media/gone.mp4"));
    Intent intent = new Intent(app, RecordActivity.class).putExtra("data", gone);
    RecordActivity record = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
    Host.waitFor("the failure", record::isFinishing);
    // The failed download must end with the generic failure toast and a finished screen.
    assertEquals(app.getString(R.string.generic_process_fail), ShadowToast.getTextOfLatestToast());
  }

  @Test public void withoutPermissionsTheDialogLeadsToTheAppSettings() {
    RecordActivity record = openFirstTrendingGif();
    // No permissions are granted here, so the record button opens the dialog instead of recording.
    Host.click(record, R.id.recordButton);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(app.getString(R.string.grant_permission), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent settings = shadowOf(main).getNextStartedActivity();
    assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
    // The positive button opens this app's details page in the system settings and closes the
    // record screen.
    assertEquals("package:com.welsabex.android", settings.getDataString());
    assertTrue(record.isFinishing());
  }

  @Test public void aPickedLocalGifIsConvertedAndPlayed() throws Exception {
    // Host.ffmpeg writes a one-second, 160x120, 10 fps test pattern as party.gif in external
    // storage, where the picker can list it.
    File gif = Host.ffmpeg(new File(Environment.getExternalStorageDirectory(), "party.gif"),
        "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=1");
    Toolbar trending = main.findViewById(R.id.main_toolbar);
    trending.getMenu().performIdentifierAction(R.id.action_add, 0);
    AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
    // The first add tap asks a question. Answering yes starts the picker for a result, and the
    // request intent is kept both to build the picker and to deliver its answer.
    question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
    // asked once: the next time the picker opens at once
    trending.getMenu().performIdentifierAction(R.id.action_add, 0);
    assertEquals(FilePickerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

    FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick).setup().get();
    ListView list = (ListView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
    // The first child of the picker's content view is taken as its file list, and the first row of
    // that list is expected to be party.gif.
    list.performItemClick(null, 0, 0);
    shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

    Intent open = shadowOf(main).getNextStartedActivity();
    Gif local = open.getParcelableExtra("data");
    assertEquals(gif.getAbsolutePath(), local.getLocalMp4File());
    // The picked Gif carries the file path and a width of 0. The record screen is then expected to
    // convert the file and play a one-second clip.
    assertEquals(0, local.getWidth());
    RecordActivity record = Robolectric.buildActivity(RecordActivity.class, Host.delivered(open)).setup().get();
    VideoView video = record.findViewById(R.id.videoView);
    Host.waitFor("conversion and play", video::isPlaying);
    assertEquals(1000, video.getDuration());
  }
}
