/*
 * Tests the Settings page at pager index 3 and the list of saved videos. The first test turns off
 * both switches and expects false stored under "autoplay" and "notifications" in the "prefs"
 * preferences. It then clicks each row and checks the intent that row starts, read through main's
 * shadow. The second test makes two clips with ffmpeg in the external "welsabex" folder and opens
 * the list screen directly.
 */
package com.welsabex.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;
import com.welsabex.android.activities.MainActivity;
import com.welsabex.android.activities.MyWelsabexActivity;
import com.welsabex.android.activities.ShareActivity;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Settings page and the My Welsabex list (jobs 12 and 13). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
  private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

  @Test public void switchesStoreTheirValuesAndRowsLeadOut() {
    ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3);
    SharedPreferences prefs = main.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    // The about row shows the version string.
    assertEquals("1.0.21", ((TextView) main.findViewById(R.id.about)).getText().toString());

    SwitchCompat animated = main.findViewById(R.id.animatedGifs);
    assertTrue(animated.isChecked());
    // Switching off must update both the stored "autoplay" value and the static flag.
    animated.performClick();
    assertFalse(prefs.getBoolean("autoplay", true));
    assertFalse(WelsabexApplication.AUTO_PLAY_GIFS);
    // the next start reads it back
    RuntimeEnvironment.getApplication().onCreate();
    assertFalse(WelsabexApplication.AUTO_PLAY_GIFS);

    SwitchCompat notifications = main.findViewById(R.id.notificationsToggle);
    assertTrue(notifications.isChecked());
    notifications.performClick();
    assertFalse(prefs.getBoolean("notifications", true));

    Host.click(main, R.id.invite);
    // The invite start wraps the actual share intent in EXTRA_INTENT, and its text must end with
    // this app's id as a query parameter.
    Intent invite = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.welsabex.android"));
    Host.click(main, R.id.feedback);
    Intent feedback = shadowOf(main).getNextStartedActivity();
    assertEquals("mailto:", feedback.getDataString());
    // The mail body must match what Utils.generateSupportEmail builds for the same activity.
    assertEquals(Utils.generateSupportEmail(main), feedback.getStringExtra(Intent.EXTRA_TEXT));
    Host.click(main, R.id.rate);
    assertEquals("market://details?id=com.welsabex.android", shadowOf(main).getNextStartedActivity().getDataString());
    // The last row opens the saved-videos screen tested below.
    Host.click(main, R.id.myShabaams);
    assertEquals(MyWelsabexActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  @Test public void myWelsabexListsTheSavedVideosNewestFirst() throws Exception {
    File folder = new File(Environment.getExternalStorageDirectory(), "welsabex");
    folder.mkdirs();
    File older = Host.clip(new File(folder, "welsabex1000.mp4"));
    // This clip is made second and has the higher number in its name, and the list's first row
    // must be this file.
    File newer = Host.clip(new File(folder, "welsabex2000.mp4"));
    Activity list = Robolectric.buildActivity(MyWelsabexActivity.class).setup().get();
    RecyclerView grid = list.findViewById(R.id.recyclerView);
    assertEquals(2, grid.getAdapter().getItemCount());
    grid.findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent share = shadowOf(list).getNextStartedActivity();
    assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
    assertEquals(newer.getAbsolutePath(), share.getStringExtra("video.final.path"));
    // When opened from this list, the share screen gets "enable.reset" set to false.
    assertFalse(share.getBooleanExtra("enable.reset", true));
  }
}
