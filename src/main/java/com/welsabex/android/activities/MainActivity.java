package com.welsabex.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welsabex.android.AnalyticsTracker;
import com.welsabex.android.BottomNavigationViewHelper;
import com.welsabex.android.Constants;
import com.welsabex.android.R;
import com.welsabex.android.adapters.CategoryPagerAdapter;
import com.welsabex.android.models.Gif;
import com.welsabex.android.processing.MediaProcessor;

import droidninja.filepicker.FilePickerConst;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Launcher: the four pages of CategoryPagerAdapter in a ViewPager, switched by the bottom bar. It
 * also receives the GIF picked from the device by Trending's add action.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.viewPager) ViewPager viewPager;
    @BindView(R.id.navigation) BottomNavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        CategoryPagerAdapter adapter = new CategoryPagerAdapter(getSupportFragmentManager(), this);
        // The titles follow the order of the pages in getItem.
        adapter.setItems(Arrays.asList(getString(R.string.trending), getString(R.string.editors_pick_title),
                getString(R.string.categories), getString(R.string.settings)));
        // All four pages stay attached, so a page reports its screen name whenever it is shown.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);

        BottomNavigationViewHelper.disableShiftMode(navigation);
        // Each menu item's order is the position of its page.
        navigation.setOnNavigationItemSelectedListener(item -> {
            viewPager.setCurrentItem(item.getOrder());
            return true;
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                navigation.getMenu().getItem(position).setChecked(true);
            }
        });

        MediaProcessor.init(this, () -> Toast.makeText(this, getString(R.string.generic_process_fail), Toast.LENGTH_LONG).show());
    }

    /**
     * The picker returns the chosen paths; the first one is opened for recording. Width 0 marks it
     * as a local clip, which RecordActivity converts to MP4 first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FilePickerConst.REQUEST_CODE_PHOTO && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(FilePickerConst.KEY_SELECTED_MEDIA);
            if (paths != null && !paths.isEmpty()) {
                AnalyticsTracker.trackLocalFile();
                Gif gif = new Gif();
                gif.setLocalMp4File(paths.get(0));
                Intent intent = new Intent(this, RecordActivity.class);
                intent.putExtra("data", gif);
                startActivity(intent);
            }
        }
    }

    @Override
    String getScreenName() {
        return Constants.ScreenId.MAIN;
    }
}
