/*
 * Drives the first three pages of the launcher's view pager. Each test selects a page through
 * page, which waits until the pager holds more children than the page index and then takes that
 * child's grid. JUnit makes a new instance for each test, so each test gets its own activity and
 * pager. gifAt identifies a cell by scrolling to it, clicking it and reading the "data" Gif from
 * the intent the click starts, which also removes that intent from the queue of started
 * activities.
 */
package com.welsabex.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.welsabex.android.activities.MainActivity;
import com.welsabex.android.activities.SubcategoryActivity;
import com.welsabex.android.fragments.TrendingFragment;
import com.welsabex.android.models.Gif;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Trending, Editor's pick and Categories, the first three pages of the launcher. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
  private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  private final ViewPager pager = activity.findViewById(R.id.viewPager);

  private RecyclerView page(int position) {
    pager.setCurrentItem(position);
    Host.waitFor("page " + position, () -> pager.getChildCount() > position);
    return pager.getChildAt(position).findViewById(R.id.recyclerView);
  }

  @Test public void trendingAppendsTheNextPageWhenScrolledToTheEnd() {
    RecyclerView grid = page(0);
    Host.waitFor("first page", () -> grid.getAdapter().getItemCount() > 0);
    assertEquals(25, grid.getAdapter().getItemCount());
    assertEquals(2, ((android.support.v7.widget.StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());

    // Scrolling far past the end asks for the next page. The count goes from 25 to 40, so that
    // page adds 15 GIFs.
    grid.scrollBy(0, 100_000);
    Host.waitFor("second page", () -> grid.getAdapter().getItemCount() > 25);
    assertEquals(40, grid.getAdapter().getItemCount());
    // the second page starts at offset 25 of the catalogue
    assertEquals("birthday-cake", gifAt(grid, 25).getId());

    // a view made again, as when the page comes back, starts from the first page
    Fragment trending = activity.getSupportFragmentManager().getFragments().stream()
        .filter(fragment -> fragment instanceof TrendingFragment).findFirst().get();
    // Detaching and then attaching, each committed synchronously, tears down the fragment's view
    // and builds it again, so the new grid can be read right after.
    activity.getSupportFragmentManager().beginTransaction().detach(trending).commitNow();
    activity.getSupportFragmentManager().beginTransaction().attach(trending).commitNow();
    RecyclerView again = trending.getView().findViewById(R.id.recyclerView);
    Host.waitFor("first page again", () -> again.getAdapter().getItemCount() > 0);
    assertEquals(25, again.getAdapter().getItemCount());
  }

  @Test public void editorsPickShowsAHeaderThenThePicksWithEveryFifthCellFullWidth() {
    RecyclerView grid = page(1);
    Host.waitFor("picks", () -> grid.getAdapter().getItemCount() > 0);
    // Nine rows: the header at position 0, then eight picks, the first of which is "cat-keyboard".
    assertEquals(9, grid.getAdapter().getItemCount());
    TextView header = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title);
    assertEquals("Editor's pick", header.getText().toString());
    assertEquals("cat-keyboard", gifAt(grid, 1).getId());
    // The header and every fifth position (5, 10) span both columns, while positions 1 and 4 take
    // one column each. The lookup answers for position 10 even though only nine rows exist.
    GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
    assertEquals(2, spans.getSpanSize(0));
    assertEquals(1, spans.getSpanSize(1));
    assertEquals(1, spans.getSpanSize(4));
    assertEquals(2, spans.getSpanSize(5));
    assertEquals(2, spans.getSpanSize(10));
  }

  @Test public void aCategoryTapOpensItsSubcategoryScreen() {
    RecyclerView grid = page(2);
    assertEquals(22, grid.getAdapter().getItemCount());
    // The holder for position 18 exists only after that row is laid out, hence the scroll and the
    // wait.
    grid.scrollToPosition(18);
    Host.waitFor("science label", () -> grid.findViewHolderForAdapterPosition(18) != null);
    grid.findViewHolderForAdapterPosition(18).itemView.performClick();
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(SubcategoryActivity.class.getName(), started.getComponent().getClassName());
    // The extra carries the English key "science" for the label at position 18.
    assertEquals("science", started.getStringExtra("cat.name"));
  }

  private Gif gifAt(RecyclerView grid, int position) {
    grid.scrollToPosition(position);
    Host.waitFor("position " + position, () -> grid.findViewHolderForAdapterPosition(position) != null);
    grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    Intent intent = shadowOf(activity).getNextStartedActivity();
    return intent.getParcelableExtra("data");
  }
}
