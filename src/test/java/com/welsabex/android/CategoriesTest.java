/*
 * Exercises the category screens: the subcategory screen opened for one category name, the 22
 * category labels of the browsing fragment in English and in Spanish, and the colour rules for
 * labels, term views and GIF cells. Grids that load over the network are awaited with
 * Host.waitFor. It polls every 10 ms, advances the main looper by the real time that has passed,
 * and fails after 30 seconds. Rows are read through Host.bound, which creates and binds a holder
 * off screen, so a position need not be on screen to be checked.
 */
package com.welsabex.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.welsabex.android.activities.MainActivity;
import com.welsabex.android.activities.SubcategoryActivity;
import com.welsabex.android.adapters.GiphyAdapter;
import com.welsabex.android.fragments.BrowsingFragment;
import com.welsabex.android.models.Gif;
import com.welsabex.android.models.ListItem;
import com.welsabex.android.views.SubcategoryView;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The category labels, their subcategory screen, and the rules both rest on. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

  @Test public void aTermSearchesItsWordFromTheFirstPage() throws Exception {
    // The "cat.name" extra picks the category. For "animals" the screen is expected to show nine
    // term views, a first page of five GIFs and the category name as the toolbar title.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubcategoryActivity.class).putExtra("cat.name", "animals");
    SubcategoryActivity activity = Robolectric.buildActivity(SubcategoryActivity.class, intent).setup().get();
    LinearLayout terms = activity.findViewById(R.id.subCategories);
    Toolbar toolbar = activity.findViewById(R.id.main_toolbar);
    RecyclerView grid = activity.findViewById(R.id.recyclerView);
    assertEquals(9, terms.getChildCount());
    Host.waitFor("animals", () -> grid.getAdapter().getItemCount() > 0);
    assertEquals(5, grid.getAdapter().getItemCount());
    assertEquals("animals", toolbar.getTitle());

    TextView panda = terms.getChildAt(6).findViewById(R.id.title);
    assertEquals("panda", panda.getText().toString());
    // tapped while "cat" still loads, "panda" replaces it
    terms.getChildAt(0).findViewById(R.id.title).performClick();
    panda.performClick();
    assertEquals("panda", toolbar.getTitle());
    Host.waitFor("panda", () -> grid.getAdapter().getItemCount() > 0);
    // The sleep and idle give any late answer to the dropped "cat" search time to arrive, so the
    // single item asserted next shows that only the "panda" result reaches the grid.
    Thread.sleep(500);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, grid.getAdapter().getItemCount());

    shadowOf(activity).clickMenuItem(android.R.id.home);
    assertTrue(activity.isFinishing());
  }

  @Test public void everyLabelHasItsTermsInEnglishAndInSpanish() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    BrowsingFragment browsing = null;
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof BrowsingFragment) browsing = (BrowsingFragment) fragment;
    }
    RecyclerView grid = browsing.getView().findViewById(R.id.recyclerView);
    // The default locale is saved so that the finally block restores it even when an assertion
    // fails; otherwise later tests would run with Spanish still set.
    Locale before = Locale.getDefault();
    try {
      for (String language : new String[] {"en", "es"}) {
        Locale.setDefault(new Locale(language));
        // Reloading after the locale change rebuilds the labels in that language.
        browsing.loadData();
        // Database picks its language when its class loads, so each language gets a fresh copy.
        Class<?> database = new URLClassLoader(new URL[] {new File("target/classes").toURI().toURL()}, null)
            .loadClass(Database.class.getName());
        assertEquals(22, grid.getAdapter().getItemCount());
        for (int i = 0; i < 22; i++) {
          // Each label ends in "#" and a key. The text after the first "#" is passed reflectively
          // to that copy's getSubcatgories, and a null list fails with the language and key in the
          // message. For example, a label ending in "#ciencias" gives the key "ciencias".
          String key = label(grid, i).getText().toString().split("#")[1];
          List<?> subcategories = (List<?>) database.getMethod("getSubcatgories", String.class).invoke(null, key);
          assertNotNull(language + " " + key, subcategories);
        }
      }
      // This runs after the loop, while the locale is still Spanish, so position 18 carries its
      // Spanish key.
      assertEquals("\uD83D\uDD2C \n\n #ciencias", label(grid, 18).getText().toString());
    } finally {
      Locale.setDefault(before);
    }
  }

  @Test public void coloursCycleByPositionAndGifCellsKeepTheirAspectRatio() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Labels take these eight colours by position modulo 8, so position 8 repeats the colour of
    // position 0, and position 21 (21 % 8 = 5) takes the sixth colour.
    int[] palette = {R.color.a, R.color.b, R.color.c, R.color.d, R.color.e, R.color.f, R.color.g, R.color.h};
    RecyclerView grid = null;
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof BrowsingFragment) grid = fragment.getView().findViewById(R.id.recyclerView);
    }
    // each keeps its own colour after the others are bound
    int[] positions = {0, 3, 7, 8, 21};
    List<TextView> labels = new ArrayList<>();
    for (int position : positions) labels.add(label(grid, position));
    for (int i = 0; i < positions.length; i++) {
      assertEquals(color(palette[positions[i] % 8]), fill(labels.get(i)));
    }

    int[] termPalette = {R.color.aa, R.color.bb, R.color.cc, R.color.dd, R.color.ee};
    positions = new int[] {0, 2, 4, 5, 9};
    List<SubcategoryView> terms = new ArrayList<>();
    for (int position : positions) {
      terms.add(new SubcategoryView(activity));
      // The position is the second argument. The term colour comes from the five-entry list at
      // position modulo 5, so position 5 maps to the first entry and position 9 to the last.
      terms.get(terms.size() - 1).setTitle("term", position, null);
    }
    for (int i = 0; i < positions.length; i++) {
      assertEquals(color(termPalette[positions[i] % 5]), fill(terms.get(i).findViewById(R.id.title)));
    }

    // With 540 passed in and GIFs of 480x270, the expected cell height is 540 * 270 / 480 =
    // 303.75, truncated to 303. The square GIF at position 6 gets the full 540.
    GiphyAdapter gifs = new GiphyAdapter(540);
    List<ListItem> items = new ArrayList<>();
    for (int i = 0; i < 7; i++) {
      Gif gif = new Gif();
      gif.setWidth(480);
      gif.setHeight(i == 6 ? 480 : 270);
      items.add(gif);
    }
    gifs.setData(items);
    grid.setAdapter(gifs);
    for (int position : new int[] {0, 4, 5, 6}) {
      View cell = Host.bound(grid, position).findViewById(R.id.gif);
      // GIF cells use only the first five label colours, by position modulo 5: position 5 gets the
      // first colour and position 6 the second.
      assertEquals(color(palette[position % 5]), ((ColorDrawable) cell.getBackground()).getColor());
      assertEquals(position == 6 ? 540 : 303, cell.getLayoutParams().height);
    }
  }

  private static TextView label(RecyclerView grid, int position) {
    return Host.bound(grid, position).findViewById(R.id.name);
  }

  /**
   * Expects the background to be a GradientDrawable whose colour is a state list, and reads that
   * list's default colour.
   */
  private static int fill(View view) {
    return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
  }

  private static int color(int id) {
    return RuntimeEnvironment.getApplication().getColor(id);
  }
}
