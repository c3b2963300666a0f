/*
 * Checks search. The launcher's search action starts SearchActivity, and in that screen each
 * submitted query fills the grid with a title row followed by the GIFs found. search sets the
 * field's text and fires IME_ACTION_SEARCH on it directly. title binds row 0 off screen through
 * Host.bound and reads its title text.
 */
package com.welsabex.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import com.welsabex.android.activities.MainActivity;
import com.welsabex.android.activities.SearchActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

  @Test public void searchActionOpensTheSearchScreen() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    Toolbar trending = main.findViewById(R.id.main_toolbar);
    trending.getMenu().performIdentifierAction(R.id.action_search, 0);
    Intent started = shadowOf(main).getNextStartedActivity();
    assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
  }

  @Test public void queriesShowTheirCountAndGifsAndScrollingLoadsMore() {
    SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    EditText field = activity.findViewById(R.id.searchField);
    RecyclerView grid = activity.findViewById(R.id.recyclerView);
    InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    // The keyboard is up when the screen opens. A blank query hides it and loads nothing.
    assertTrue(shadowOf(keyboard).isSoftInputVisible());

    search(field, "   ");
    assertEquals(0, grid.getAdapter().getItemCount());
    assertFalse(shadowOf(keyboard).isSoftInputVisible());

    search(field, "cat");
    Host.waitFor("cat", () -> grid.getAdapter().getItemCount() > 0);
    // Four rows for "3 results": the title row plus three GIFs.
    assertEquals(4, grid.getAdapter().getItemCount());
    assertEquals("3 results", title(grid));

    search(field, "zebra unicorn");
    Host.waitFor("no match", () -> grid.getAdapter().getItemCount() > 0);
    // A query with no match still gets one row, which holds the message.
    assertEquals(1, grid.getAdapter().getItemCount());
    assertEquals("No GIFs found, try another word", title(grid));

    search(field, "happy");
    Host.waitFor("happy", () -> grid.getAdapter().getItemCount() > 0);
    // The 26 rows are the title plus a first page of 25 of the 33 results. Scrolling to the end
    // appends the remaining 8, giving 34.
    assertEquals(26, grid.getAdapter().getItemCount());
    assertEquals("33 results", title(grid));
    grid.scrollBy(0, 100_000);
    Host.waitFor("next page", () -> grid.getAdapter().getItemCount() > 26);
    assertEquals(34, grid.getAdapter().getItemCount());
  }

  private static void search(EditText field, String query) {
    field.setText(query);
    // Calls the field's editor action handling as if the keyboard's search key had been pressed.
    field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
  }

  private static String title(RecyclerView grid) {
    return ((TextView) Host.bound(grid, 0).findViewById(R.id.title)).getText().toString();
  }
}
