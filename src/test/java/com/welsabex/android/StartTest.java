/*
 * Runs the app under Robolectric and checks the launcher screen and what its analytics and
 * crash-report calls record. RecordingAnalytics replaces FirebaseAnalytics through @Config, so
 * each logEvent, setCurrentScreen and setUserProperty call becomes one text line in a static list.
 * The first test clears that list, opens MainActivity, checks the four page titles and the bottom
 * bar in both directions, and checks the screen names logged on each switch. The second reads the
 * log lines tagged Crashlytics after two Timber calls. The third checks the language property and
 * two tracker events.
 */
package com.welsabex.android;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.welsabex.android.activities.MainActivity;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import timber.log.Timber;

/** The start (job 1) with the crash reports and analytics that run inside it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.RecordingAnalytics.class)
public class StartTest {
  /** Records what reaches Firebase Analytics. */
  @Implements(FirebaseAnalytics.class)
  public static class RecordingAnalytics {
    /**
     * Static, so entries stay across tests until cleared, and only the launcher test clears it.
     */
    static final List<String> calls = new ArrayList<>();

    @Implementation protected void logEvent(String name, Bundle params) {
      // Lines take the form "name itemId", e.g. a tap event with ITEM_ID share_instagram gives
      // "tap share_instagram"; a missing ITEM_ID gives "tap null".
      calls.add(name + " " + params.getString(FirebaseAnalytics.Param.ITEM_ID));
    }

    @Implementation protected void setCurrentScreen(Activity activity, String name, String className) {
      // Only the screen name is kept, e.g. "Main" becomes "screen Main"; the activity and class
      // name are dropped.
      calls.add("screen " + name);
    }

    @Implementation protected void setUserProperty(String name, String value) {
      // E.g. the language property set to eng is recorded as "language eng".
      calls.add(name + " " + value);
    }
  }

  @Test public void launcherShowsFourPagesSwitchedByTheBottomBar() {
    // Cleared first so that the screen checks below cannot pass on entries left by an earlier
    // test.
    RecordingAnalytics.calls.clear();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ViewPager pager = activity.findViewById(R.id.viewPager);
    assertEquals(4, pager.getAdapter().getCount());
    assertEquals("Trending", pager.getAdapter().getPageTitle(0));
    assertEquals("Editor's pick", pager.getAdapter().getPageTitle(1));
    assertEquals("Categories", pager.getAdapter().getPageTitle(2));
    assertEquals("Settings", pager.getAdapter().getPageTitle(3));
    RecyclerView grid = pager.findViewById(R.id.recyclerView);
    Host.waitFor("trending", () -> grid.getAdapter().getItemCount() > 0);
    assertTrue(RecordingAnalytics.calls.contains("screen Main"));

    BottomNavigationView navigation = activity.findViewById(R.id.navigation);
    // Checks both directions: selecting the categories item must move the pager to index 2, and
    // moving the pager to 3 must check the settings item.
    navigation.setSelectedItemId(R.id.nav_categories);
    assertEquals(2, pager.getCurrentItem());
    assertTrue(RecordingAnalytics.calls.contains("screen Browse"));
    pager.setCurrentItem(3);
    assertTrue(navigation.getMenu().findItem(R.id.nav_settings).isChecked());
    assertTrue(RecordingAnalytics.calls.contains("screen Settings"));
  }

  @Test public void errorsLoggedThroughTimberReachCrashlytics() {
    Timber.w("only a warning");
    Timber.e(new IOException("disk full"), "saving failed");
    List<String> reported = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Crashlytics")) {
      // Each line is the log text, plus a space and the attached throwable's message when there is
      // one.
      reported.add(item.msg + (item.throwable != null ? " " + item.throwable.getMessage() : ""));
    }
    // Passing reported.toString() as the message makes a failure show every Crashlytics line.
    assertTrue(reported.toString(), reported.stream().anyMatch(line -> line.startsWith("message = saving failed")));
    assertTrue(reported.toString(), reported.stream().anyMatch(line -> line.endsWith("disk full")));
    // A Timber.w call must leave no Crashlytics line at all.
    assertFalse(reported.toString(), reported.stream().anyMatch(line -> line.contains("only a warning")));
  }

  @Test public void analyticsGetsTheLanguageAndTheTrackersEvents() {
    // Nothing is cleared or launched here, so this entry must already be in the list when the test
    // starts.
    assertTrue(RecordingAnalytics.calls.contains("language eng"));
    AnalyticsTracker.trackShareClicked("instagram");
    AnalyticsTracker.trackLoopCounterClicked(2);
    assertTrue(RecordingAnalytics.calls.contains("tap share_instagram"));
    // The count 2 does not appear; the event is expected with the fixed item id
    // loop_counter_click.
    assertTrue(RecordingAnalytics.calls.contains("tap loop_counter_click"));
  }
}
