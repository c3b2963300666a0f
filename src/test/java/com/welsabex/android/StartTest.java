package com.welsabex.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import com.welsabex.android.activities.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @Test public void launcherShowsFourPagesAndLoadsTrending() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ViewPager pager = activity.findViewById(R.id.viewPager);
    assertEquals(4, pager.getAdapter().getCount());
    assertEquals("Trending", pager.getAdapter().getPageTitle(0));
    assertEquals("Settings", pager.getAdapter().getPageTitle(3));
    RecyclerView grid = pager.findViewById(R.id.recyclerView);
    Host.waitFor("trending", () -> grid.getAdapter().getItemCount() > 0);
    assertEquals(25, grid.getAdapter().getItemCount());

    BottomNavigationView navigation = activity.findViewById(R.id.navigation);
    navigation.setSelectedItemId(R.id.nav_categories);
    assertEquals(2, pager.getCurrentItem());
  }
}
