/*
 * Drives one voice-over take recorded over a looping video. onCreate gets a local MP4, either
 * through DownloadManager or by converting the local file with MediaProcessor. Both paths meet in
 * onDownloadComplete, which sets uri, sizes the player and starts preview playback. A tap on the
 * record button reloads uri; once the player is prepared, it starts the video, an AudioRecorder
 * and a slider animation lasting the video duration times totalLoopCount. onCompletion counts
 * finished loops and, when the count reaches totalLoopCount, stops the recorder and hands the
 * audio path, video path and loop count to ProcessingActivity.
 */
package com.welsabex.android.activities;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.welsabex.android.AnalyticsTracker;
import com.welsabex.android.AndroidUtils;
import com.welsabex.android.AudioServiceContext;
import com.welsabex.android.Constants;
import com.welsabex.android.R;
import com.welsabex.android.Utils;
import com.welsabex.android.models.Gif;
import com.welsabex.android.processing.AudioRecorder;
import com.welsabex.android.processing.DownloadListener;
import com.welsabex.android.processing.DownloadManager;
import com.welsabex.android.processing.MediaProcessor;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.io.IOException;
import java.util.ArrayList;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import timber.log.Timber;

/**
 * Acts as the player's completion listener during a take and as the download listener that
 * receives the prepared Gif.
 */
public class RecordActivity extends BaseActivity implements OnCompletionListener, DownloadListener<Gif> {
    @BindView(R.id.previewSlider) View previewSlider;
    @BindView(R.id.recordSlider) View recordSlider;
    @BindView(R.id.recordSliderCursor) View cursor;
    @BindView(R.id.loading) View loadingView;

    @BindView(R.id.videoDuration)
    TextView duration;

    @BindView(R.id.videoView) VideoView videoView;

    @BindView(R.id.loopCount) TextView loopCountTextView;
    @BindView(R.id.loopCountLayout) LinearLayout loopCountLayout;
    @BindView(R.id.loopSeekBar) FrameLayout loopSeekBar;

    @BindView(R.id.toolbar) RelativeLayout toolbar;
    @BindView(R.id.back) ImageView back;
    @BindView(R.id.title) TextView toolbarTitle;

    @BindView(R.id.recordButton) View recordButton;
    @BindView(R.id.recordButtonAnimation) View recordButtonAnimation;

    @BindView(R.id.downloadProgress) ProgressBar progress;

    /**
     * Set at the end of the first onDownloadComplete call. Until then a tap on the video does
     * nothing, and the playback set-up in onDownloadComplete may still run.
     */
    private boolean videoDownloadComplete;

    private Gif gif;
    private ValueAnimator recordingAnimator;
    /**
     * Parsed from the Gif's local MP4 path in onDownloadComplete. Both preview and recording reuse
     * it, and each reloads it with setVideoURI so that its own prepared listener fires.
     */
    private Uri uri;

    private DownloadManager downloadManager;
    private AudioRecorder recorder;

    /**
     * Number of video loops one take covers. The loop-count tap toggles it between 1 and 2, and it
     * scales the slider duration and decides when onCompletion ends the take.
     */
    private int totalLoopCount = 1;
    /**
     * Incremented once per finished loop in onCompletion, and compared with totalLoopCount there
     * and in onDestroy.
     */
    private int currentLoopCount =0;

    /**
     * Splits loopSeekBar into totalLoopCount equal segments, with a 4-pixel divider at each inner
     * boundary and a centred number label per segment. For example, a 600-pixel bar with two loops
     * gets a divider at x=300 and labels "1" and "2", each 300 pixels wide. It reads measured
     * sizes, so called before layout it produces zero-width segments. Counts other than 2 and 3
     * add nothing, but the title and back button are hidden in every case.
     */
    private void drawLoopMarkers() {
        toolbarTitle.setVisibility(View.INVISIBLE);
        back.setVisibility(View.INVISIBLE);
        if (totalLoopCount == 2) {
            int width = loopSeekBar.getMeasuredWidth() / 2;
            ImageView divider = new ImageView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(4, loopSeekBar.getMeasuredHeight());
            divider.setLayoutParams(layoutParams);
            divider.setBackgroundResource(R.drawable.video_divider);
            divider.setX(width);
            loopSeekBar.addView(divider, layoutParams);

            TextView textView = new TextView(this);
            layoutParams = new FrameLayout.LayoutParams(width, loopSeekBar.getMeasuredHeight());
            textView.setLayoutParams(layoutParams);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setGravity(Gravity.CENTER);
            textView.setText("1");
            textView.setX(0);
            loopSeekBar.addView(textView, layoutParams);

            textView = new TextView(this);
            layoutParams = new FrameLayout.LayoutParams(width, loopSeekBar.getMeasuredHeight());
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setText("2");
            textView.setX(width);
            loopSeekBar.addView(textView, layoutParams);
        }
        else if (totalLoopCount == 3) {
            int width = loopSeekBar.getMeasuredWidth() / 3;
            ImageView divider = new ImageView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(4, loopSeekBar.getMeasuredHeight());
            divider.setLayoutParams(layoutParams);
            divider.setX(width);
            divider.setBackgroundResource(R.drawable.video_divider);
            loopSeekBar.addView(divider, layoutParams);

            divider = new ImageView(this);
            layoutParams = new FrameLayout.LayoutParams(4, loopSeekBar.getMeasuredHeight());
            divider.setLayoutParams(layoutParams);
            divider.setX(width * 2);
            divider.setBackgroundResource(R.drawable.video_divider);
            loopSeekBar.addView(divider, layoutParams);

            TextView textView = new TextView(this);
            layoutParams = new FrameLayout.LayoutParams(width, loopSeekBar.getMeasuredHeight());
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setText("1");
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setX(0);
            loopSeekBar.addView(textView, layoutParams);

            textView = new TextView(this);
            layoutParams = new FrameLayout.LayoutParams(width, loopSeekBar.getMeasuredHeight());
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setText("2");
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setX(width);
            loopSeekBar.addView(textView, layoutParams);

            textView = new TextView(this);
            layoutParams = new FrameLayout.LayoutParams(width, loopSeekBar.getMeasuredHeight());
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setText("3");
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setX(width * 2);
            loopSeekBar.addView(textView, layoutParams);
        }
    }

    /**
     * Makes the parent of the player's inner video view align to the top and wrap its content
     * height. The cast assumes that parent sits in a RelativeLayout. Used when the Gif carries no
     * width to scale by.
     */
    private void fixVideoLayoutForLocalFileDuringInitialLoad() {
        ViewGroup view = ((ViewGroup)( findViewById(R.id.exomedia_video_view)
                .getParent()));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);
    }

    /**
     * Freezes the player at its current measured size, so reloading the URI for a replay or a take
     * does not re-measure and resize it.
     */
    private void fixVideoLayoutForLocalFileDuringRepetition() {
        int width = videoView.getMeasuredWidth();
        int height = videoView.getMeasuredHeight();

        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        videoView.setLayoutParams(layoutParams);
    }

    /**
     * Scales the player height to the device width at the Gif's aspect ratio. With a 1080-pixel
     * device and a 480x270 Gif, 1080/480*270 gives 607.5, which is stored as 607. The float cast
     * stops the ratio from being truncated to an integer before multiplying; the width is left as
     * it is.
     */
    private void fixVideoLayoutForRecordingRemoteFile() {
        int originalWidth = gif.getWidth();
        int originalHeight = gif.getHeight();
        int deviceWidth = AndroidUtils.getDeviceDimensions(this)[0];
        float scaledHeight = (float)deviceWidth/originalWidth * originalHeight;
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        layoutParams.height = (int)scaledHeight;
        videoView.setLayoutParams(layoutParams);
    }

    /**
     * Below Android M runtime grants are not checked and this returns true. From M on, both
     * storage write and audio recording must appear in Nammu's granted list, and a null list
     * counts as not granted.
     */
    private boolean hasPermissions() {
        boolean hasPermissions = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Nammu.init(getApplicationContext());
            ArrayList<String> grantedPermissions = Nammu.getGrantedPermissions();
            if (grantedPermissions == null) {
                hasPermissions = false;
            }
            else if (!grantedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) || !grantedPermissions.contains(Manifest.permission.RECORD_AUDIO)) {
                hasPermissions = false;
            }
        }
        return hasPermissions;
    }

    /**
     * Starts a take only when both permissions are granted; otherwise it just shows the dialog
     * that leads to system settings.
     */
    private void onRecordButtonClicked() {
        if(!hasPermissions()) {
            showPermissionsNeededDialog();
        }
        else {
            if (gif == null || gif.getWidth() == 0) {
                fixVideoLayoutForLocalFileDuringRepetition();
            }
            // Both click listeners are removed, so the loop count cannot change and a second take
            // cannot start while this one runs.
            loopCountLayout.setOnClickListener(null);
            recordButton.setOnClickListener(null);
            recordButton.setVisibility(View.INVISIBLE);
            recordButtonAnimation.setVisibility(View.VISIBLE);
            // The slider grows from its current width to the full content width.
            final int deviceWidth = findViewById(android.R.id.content).getMeasuredWidth();
            recordingAnimator = ValueAnimator.ofInt(recordSlider.getMeasuredWidth(), deviceWidth);
            recordingAnimator.setInterpolator(new LinearInterpolator());
            recordingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer)recordingAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams p = recordSlider.getLayoutParams();
                    p.width = value;
                    recordSlider.setLayoutParams(p);
                }
            });

            // The cast applies to getDuration alone, before the multiply. A 2500 ms video with two
            // loops gives a 5000 ms animation, so the slider reaches the edge as the last loop
            // ends.
            int takeDuration = (int)videoView.getDuration() * totalLoopCount;
            recordingAnimator.setDuration(takeDuration);
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            // If the recorder can't start, the screen says so and closes.
            videoView.setOnPreparedListener(new OnPreparedListener() {
                // Runs once the reloaded file is ready, so recording and the slider begin with the
                // video's first loop rather than at the tap.
                public void onPrepared() {
                    videoView.start();
                    try {
                        recorder = new AudioRecorder();
                        recorder.init();
                        recorder.startRecording();
                        recordSlider.setVisibility(View.VISIBLE);
                        cursor.setVisibility(View.VISIBLE);
                        recordingAnimator.start();
                    } catch (IOException e) {
                        Timber.e(e);
                        Toast.makeText(RecordActivity.this, getString(R.string.generic_process_fail), Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
            });
            // The completion listener is attached only here, so preview playback never advances
            // currentLoopCount.
            videoView.setOnCompletionListener(this);
            // Setting the URI again re-prepares the player, and that is what fires the listener
            // above.
            videoView.setVideoURI(uri);
        }
    }

    /**
     * Both callbacks are empty, so the outcome is looked at again only when hasPermissions runs on
     * a record tap. Results reach Nammu through onRequestPermissionsResult.
     */
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Nammu.askForPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, new PermissionCallback() {
                public void permissionGranted() {
                }

                public void permissionRefused() {
                }
            });
        }
    }

    /**
     * The positive button closes this screen and opens this app's details page in system settings.
     * A failure to start that page is only logged.
     */
    private void showPermissionsNeededDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.grant_permission)).setPositiveButton(getString(R.string.go_to_settings), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                } catch (Exception error) {
                    Timber.e(error);
                }
            }
        });
        builder.create().show();
    }

    /**
     * Coach mark pointing at the record button from above. It closes on a touch inside or outside
     * it, or after 3000 ms. onDownloadComplete shows it only while its preference flag is unset.
     */
    private void showRecordingTooltip() {
        Tooltip.make(this, new Tooltip.Builder(0x65).anchor(recordButton, Tooltip.Gravity.TOP)
                .closePolicy(new Tooltip.ClosePolicy()
                        .insidePolicy(true, true)
                        .outsidePolicy(true, true), 3000L)
                .activateDelay(3000L)
                .withStyleId(R.style.Tooltip)
                .showDelay(300L)
                .text(getString(R.string.coachmark_audio))
                .maxWidth(500)
                .withArrow(true)
                .withOverlay(false)
                .floatingAnimation(Tooltip.AnimationBuilder.SLOW)
                .build()).show();
    }

    /**
     * Every context the activity uses comes from the one AudioServiceContext.getContext returns
     * for the given base.
     */
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AudioServiceContext.getContext(newBase));
    }

    @Override
    String getScreenName() {
        return Constants.ScreenId.RECORD;
    }

    /**
     * Detaching the animator listeners stops update callbacks from resizing recordSlider after
     * leaving. onDestroy repeats this.
     */
    public void onBackPressed() {
        super.onBackPressed();
        if (recordingAnimator != null) {
            recordingAnimator.removeAllUpdateListeners();
            recordingAnimator.removeAllListeners();
        }
    }

    @OnClick({R.id.back, R.id.loopCountLayout, R.id.recordButton, R.id.videoView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.loopCountLayout:
                // The next count is derived from the label: "1" becomes 2, and "2" becomes 3,
                // which wraps to 1, so only one or two loops are offered.
                totalLoopCount = Integer.parseInt(loopCountTextView.getText().toString()) + 1;
                if (totalLoopCount > 2) {
                    totalLoopCount = 1;
                }

                AnalyticsTracker.trackLoopCounterClicked(totalLoopCount);
                loopCountTextView.setText("" + totalLoopCount);
                break;
            case R.id.videoView:
                // Replays are allowed only after the first set-up and while nothing is playing.
                // Reloading the URI restarts from the beginning through the prepared listener set
                // just below.
                if (videoDownloadComplete && !videoView.isPlaying()) {
                    previewSlider.setVisibility(View.VISIBLE);
                    if (gif == null || gif.getWidth() == 0) {
                        fixVideoLayoutForLocalFileDuringRepetition();
                    }
                    videoView.setOnPreparedListener(new OnPreparedListener() {
                        public void onPrepared() {
                            videoView.start();
                        }
                    });
                    videoView.setVideoURI(uri);
                }
                break;
            case R.id.recordButton:
                onRecordButtonClicked();
                break;
        }
    }

    /**
     * Called at the end of each loop during a take. After the last loop, recording stops and
     * ProcessingActivity receives the Gif, its width and MP4 path, the loop count and the audio
     * path. Otherwise the video restarts for the next loop.
     */
    @Override
    public void onCompletion() {
        currentLoopCount++;
        if (currentLoopCount == totalLoopCount) {
            videoView.stopPlayback();
            try {
                // If no recorder was created, playback still stops but the screen stays open.
                if (recorder != null) {

                    String audioPath = recorder.stopRecording();
                    Intent processingIntent = new Intent(this, ProcessingActivity.class);
                    processingIntent.putExtra(Constants.IMAGE_WIDTH, this.gif.getWidth());
                    processingIntent.putExtra(Constants.AUDIO_FILE_PATH, audioPath);
                    processingIntent.putExtra(Constants.VIDEO_LOOP_COUNT, totalLoopCount);
                    processingIntent.putExtra(Constants.VIDEO_FILE_PATH, this.gif.getLocalMp4File());
                    processingIntent.putExtra("data", this.gif);
                    startActivity(processingIntent);
                    finish();
                }
            } catch (IOException e) {
                Timber.e(e);
                Toast.makeText(this, getString(R.string.generic_process_fail), Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            videoView.restart();
            // Clearing the prepared listener keeps the recorder set-up from onRecordButtonClicked
            // from running a second time.
            videoView.setOnPreparedListener(null);
        }
    }

    /**
     * Expects a Gif extra under "data". The optional "undo" flag forces a fresh download even when
     * a local file exists.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        ButterKnife.bind(this);
        loadingView.setVisibility(View.VISIBLE);
        videoView.setScaleType(ScaleType.CENTER_CROP);
        videoView.setMeasureBasedOnAspectRatioEnabled(true);
        Intent intent = getIntent();
        this.gif = (Gif)intent.getExtras().get("data");
        boolean playingFromUndo = intent.getExtras().getBoolean("undo", false);
        // The request is started at once, but recording checks the grants again itself.
        requestPermissions();
        String localFilePath = this.gif.getLocalMp4File();

        if (TextUtils.isEmpty(localFilePath) || playingFromUndo) {
            // Download remote file first
            downloadManager = new DownloadManager(this.gif, this);
            downloadManager.start();
            return;
        }

        // File is already local, convert it to Mp4 first
        View loadingText = findViewById(R.id.loadingText);
        if (loadingText != null) {
            loadingText.setVisibility(View.VISIBLE);
        }
        // On success the new MP4 path is stored on the Gif, and control joins the download path
        // through onDownloadComplete. On failure an error toast is shown and the screen closes.
        MediaProcessor.convertGifToMp4(this, localFilePath, new MediaProcessor.VideoProcessorListener() {
            @Override
            public void done(String localFilePath) {
                gif.setLocalMp4File(localFilePath);
                onDownloadComplete(gif);
            }

            @Override
            public void fail() {
                Toast.makeText(RecordActivity.this, getString(R.string.generic_process_fail), Toast.LENGTH_LONG).show();
                RecordActivity.this.finish();
            }
        });
    }

    /**
     * Releases the animator listeners, the download manager's resources, the player and the
     * microphone of a take still running.
     */
    public void onDestroy() {
        super.onDestroy();
        if (recordingAnimator != null) {
            recordingAnimator.removeAllUpdateListeners();
            recordingAnimator.removeAllListeners();
        }

        if (downloadManager != null) {
            downloadManager.cleanup();
        }

        if (videoView != null) {
            videoView.stopPlayback();
        }

        // Once currentLoopCount reaches totalLoopCount, onCompletion has already stopped the
        // recorder. So it is stopped here only for a take cut short.
        if (recorder != null && currentLoopCount < totalLoopCount) {
            try {
                recorder.stopRecording();
            } catch (IOException e) {
                Timber.e(e);
            }
        }
    }

    /**
     * Reached from DownloadManager or from the conversion callback. The progress bar is hidden and
     * recording is enabled on every call, before the one-time guard below.
     */
    @Override
    public void onDownloadComplete(Gif gif) {
        progress.setVisibility(View.GONE);
        recordButton.setEnabled(true);

        if (videoDownloadComplete) {
            // Playback is set up only once
            return;
        }

        // The path comes from the activity's own Gif, while the layout choice below uses the width
        // of the Gif passed in.
        uri = Uri.parse(this.gif.getLocalMp4File());

        // A zero width leaves no aspect ratio to scale by, so the player's parent is set to wrap
        // its content instead.
        if (gif.getWidth() == 0) {
            fixVideoLayoutForLocalFileDuringInitialLoad();
        }
        else {
            fixVideoLayoutForRecordingRemoteFile();
        }

        videoView.setOnPreparedListener(new OnPreparedListener() {
            public void onPrepared() {
                // Shows whole seconds: a 7400 ms video displays as 7.
                duration.setText(Utils.formatSeconds((int)(videoView.getDuration()/1000)));
                duration.setVisibility(View.VISIBLE);
                videoView.start();
            }
        });
        videoView.setVideoURI(uri);

        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        if (!prefs.getBoolean(Constants.USER_PREFS_SEEN_RECORDING_COACHMARK, false)) {
            // The flag is written before the tooltip is shown, so the coach mark appears only once
            // even if this screen is left straight away.
            prefs.edit().putBoolean(Constants.USER_PREFS_SEEN_RECORDING_COACHMARK, true).apply();
            showRecordingTooltip();
        }
        recordButton.setVisibility(View.VISIBLE);
        recordButtonAnimation.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        videoDownloadComplete = true;
    }

    @Override
    public void onDownloadFailed() {
        // A failed download shows the error and closes the screen, since there is nothing to play.
        Toast.makeText(this, getString(R.string.generic_process_fail), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onProgress(int progressValue) {
        // Forwards the download percentage to the progress bar.
        progress.setProgress(progressValue);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding lets Nammu match the result to the request made in requestPermissions.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
