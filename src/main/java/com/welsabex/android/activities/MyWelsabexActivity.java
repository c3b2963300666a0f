/*
 * Lists the .mp4 files in Constants.FOLDER under external storage, the same folder ShareActivity's
 * save copies into. It sorts their paths in descending order and hands them to MyWelsabexAdapter
 * for a two-column grid, and the toolbar's up arrow closes the screen.
 */
package com.welsabex.android.activities;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.welsabex.android.Constants;
import com.welsabex.android.R;
import com.welsabex.android.adapters.MyWelsabexAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The videos saved in the app's folder, newest first, in a two-column grid.
 */
public class MyWelsabexActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_welsabex);
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        toolbar.setTitle(getString(R.string.my_welsabex));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        List<String> paths = new ArrayList<>();
        // listFiles returns null when the folder does not exist yet or cannot be read, which
        // leaves the list empty rather than throwing.
        File[] files = new File(Environment.getExternalStorageDirectory(), Constants.FOLDER).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only the name is checked: anything whose name does not end in .mp4 is left out.
                if (file.getName().endsWith(".mp4")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        // Saved names carry the time of saving, so the reverse name order is newest first.
        Collections.sort(paths, Collections.reverseOrder());

        MyWelsabexAdapter adapter = new MyWelsabexAdapter(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        adapter.setData(paths);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the screen instead of navigating to a declared parent, so the user returns
        // to whichever screen opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    String getScreenName() {
        return Constants.ScreenId.MY_SHABAAMS;
    }
}
