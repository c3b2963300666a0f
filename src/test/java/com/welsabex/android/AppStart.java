package com.welsabex.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.welsabex.android.activities.MainActivity;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on this host (README): Robolectric creates the manifest's Application (which
 * starts the stand-in server) and launcher, brings it to resumed, runs the looper until Trending's
 * first page has come, prints what the screen shows and writes the window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
  @Test public void start() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ViewPager pager = activity.findViewById(R.id.viewPager);
    RecyclerView grid = pager.findViewById(R.id.recyclerView);
    Host.waitFor("the first page of Trending", () -> grid.getAdapter().getItemCount() > 0);

    PagerAdapter pages = pager.getAdapter();
    for (int i = 0; i < pages.getCount(); i++) {
      System.out.println("page " + i + ": " + pages.getPageTitle(i) + (i == pager.getCurrentItem() ? " (shown)" : ""));
    }
    System.out.println("GIFs on the grid: " + grid.getAdapter().getItemCount());

    View window = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
    window.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/start.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("window written to target/start.png");
  }
}
