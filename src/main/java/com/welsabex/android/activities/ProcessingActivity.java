/*
 * Starts MediaProcessor on the clip and voice paths passed in the intent, and redraws TrippyView
 * every 150 ms while it works. The processor answers through done or fail. done opens
 * ShareActivity with the output path and the Gif, fail shows a toast, and either one finishes this
 * screen. onDestroy stops both the redraw loop and the processor.
 */
package com.welsabex.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.welsabex.android.AndroidUtils;
import com.welsabex.android.Constants;
import com.welsabex.android.R;
import com.welsabex.android.models.Gif;
import com.welsabex.android.processing.MediaProcessor;
import com.welsabex.android.views.TrippyView;

/**
 * Makes the final video from the clip and the recorded voice while TrippyView animates, then hands
 * it to ShareActivity.
 */
public class ProcessingActivity extends BaseActivity implements MediaProcessor.VideoProcessorListener {
    /**
     * The grid always has eight columns; the row count follows the screen height.
     */
    private static final int COLUMNS = 8;

    private TrippyView trippyView;
    private Gif gif;

    /**
     * Reposts itself after each redraw, so the loop runs until onDestroy removes it from the
     * view's queue.
     */
    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            trippyView.invalidate();
            trippyView.postDelayed(this, 150);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processing);
        trippyView = findViewById(R.id.trippy);
        int[] dimensions = AndroidUtils.getDeviceDimensions(this);
        int cellSize = dimensions[0] / COLUMNS;
        trippyView.setNumberOfColumns(COLUMNS);
        // One row is added so the grid covers the screen. On a 1080 by 1920 screen the cell is
        // 1080 / 8 = 135 px, and 1920 / 135 = 14 rows cover only 1890 px; the extra row reaches
        // 2025.
        trippyView.setNumberOfRows(dimensions[1] / cellSize + 1);
        trippyView.init(this, cellSize);
        trippyView.post(animation);

        Bundle extras = getIntent().getExtras();
        // The Gif is kept only to pass on to ShareActivity, whose reset needs it.
        gif = extras.getParcelable("data");
        // The voice is recorded over the whole take, so it plays once.
        MediaProcessor.process(this, extras.getString(Constants.VIDEO_FILE_PATH), extras.getString(Constants.AUDIO_FILE_PATH),
                "wav", 1, extras.getInt(Constants.VIDEO_LOOP_COUNT, 1), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        trippyView.removeCallbacks(animation);
        MediaProcessor.kill();
    }

    @Override
    public void done(String outputPath) {
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra(Constants.FINAL_VIDEO_FILE_PATH, outputPath);
        intent.putExtra(Constants.SHARE_ENABLE_RESET, true);
        intent.putExtra("data", gif);
        startActivity(intent);
        finish();
    }

    @Override
    public void fail() {
        // leaving the screen kills ffmpeg, which is no failure to report
        if (isFinishing()) {
            return;
        }
        Toast.makeText(this, getString(R.string.generic_process_fail), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    String getScreenName() {
        return Constants.ScreenId.PROCESSING;
    }
}
