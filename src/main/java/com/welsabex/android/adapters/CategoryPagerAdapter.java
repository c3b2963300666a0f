/*
 * Supplies the main pager's fragments and tab views. Fixed positions map to the trending, editors'
 * pick and browsing fragments, and any later position maps to settings. Titles and tab headers
 * come from the list given to setItems.
 */
package com.welsabex.android.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.welsabex.android.fragments.BrowsingFragment;
import com.welsabex.android.fragments.EditorsPickFragment;
import com.welsabex.android.fragments.SettingsFragment;
import com.welsabex.android.fragments.TrendingFragment;
import com.welsabex.android.views.CategoryHeader;

import java.util.List;

public class CategoryPagerAdapter extends FragmentPagerAdapter {

  /**
   * Null until setItems is called, so setItems must run before the pager asks for its count or
   * titles.
   */
  private List<String> categories;
  private Context context;

  public CategoryPagerAdapter(FragmentManager fm, Context context) {
    super(fm);
    this.context = context;
  }

  @Override public int getCount() {
    return categories.size();
  }

  @Override public Fragment getItem(int position) {
    // Positions 0, 1 and 2 map to the trending, editors' pick and browsing fragments, and any
    // position from 3 on maps to SettingsFragment.
    return (position == 0) ? TrendingFragment.newInstance(true) : (position == 1) ? EditorsPickFragment.newInstance(false) : (position == 2) ? BrowsingFragment.newInstance(false) :
        SettingsFragment.newInstance();
  }

  @Override public CharSequence getPageTitle(int position) {
    return categories.get(position);
  }

  /**
   * Builds a custom tab header showing the same title as getPageTitle for this position.
   */
  public View getTabView(int position) {
    CategoryHeader subheader = new CategoryHeader(context);
    subheader.setTitle(categories.get(position));
    return subheader;
  }

  public void setItems(List<String> cats) {
    categories = cats;
  }
}
