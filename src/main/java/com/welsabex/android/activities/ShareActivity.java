/*
 * Receives the final video path and the Gif from ProcessingActivity, loops the video in an
 * exomedia VideoView and routes the buttons through onClick. save copies the file into
 * Constants.FOLDER, where MyWelsabexActivity lists it. share sends it through the FileProvider,
 * and reset deletes it and reopens RecordActivity for the same Gif. The reset button shows only
 * when the intent set SHARE_ENABLE_RESET.
 */
package com.welsabex.android.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.welsabex.android.AnalyticsTracker;
import com.welsabex.android.Constants;
import com.welsabex.android.R;
import com.welsabex.android.Utils;
import com.welsabex.android.models.Gif;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

/**
 * Plays the finished video and lets the user save it, share it, or delete it and record the same
 * GIF again.
 */
public class ShareActivity extends BaseActivity {
    /**
     * Must equal the authority of the FileProvider declared for the app, or getUriForFile throws
     * when sharing.
     */
    private static final String FILE_PROVIDER = "com.welsabex.android.fileprovider";

    @BindView(R.id.videoView) VideoView videoView;
    @BindView(R.id.instagram) View instagram;
    @BindView(R.id.facebook) View facebook;
    @BindView(R.id.reset) View reset;

    private String videoPath;
    private Gif gif;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        videoPath = extras.getString(Constants.FINAL_VIDEO_FILE_PATH);
        gif = extras.getParcelable("data");

        reset.setVisibility(extras.getBoolean(Constants.SHARE_ENABLE_RESET, false) ? View.VISIBLE : View.GONE);
        // The Instagram and Facebook buttons appear only when those apps are installed, which is
        // what lets share target their packages directly.
        instagram.setVisibility(Utils.isPackageInstalled(Constants.PACKAGE_INSTAGRAM, getPackageManager()) ? View.VISIBLE : View.GONE);
        facebook.setVisibility(Utils.isPackageInstalled(Constants.PACKAGE_FACEBOOK, getPackageManager()) ? View.VISIBLE : View.GONE);

        // Playback starts once prepared and restarts at each end, so the video loops until
        // onDestroy stops it.
        videoView.setOnPreparedListener(videoView::start);
        videoView.setOnCompletionListener(videoView::restart);
        videoView.setVideoURI(Uri.fromFile(new File(videoPath)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }

    @OnClick({R.id.save, R.id.instagram, R.id.facebook, R.id.share, R.id.reset})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                save();
                break;
            case R.id.instagram:
                share(Constants.PACKAGE_INSTAGRAM, "instagram");
                break;
            case R.id.facebook:
                share(Constants.PACKAGE_FACEBOOK, "facebook");
                break;
            case R.id.share:
                share(null, "other");
                break;
            case R.id.reset:
                // The video is deleted before RecordActivity opens with the same Gif and the undo
                // flag. This screen finishes so that back does not return to a deleted file.
                Utils.deleteFile(videoPath);
                Intent intent = new Intent(this, RecordActivity.class);
                intent.putExtra("data", gif);
                intent.putExtra("undo", true);
                startActivity(intent);
                finish();
                break;
        }
    }

    private void save() {
        File folder = new File(Environment.getExternalStorageDirectory(), Constants.FOLDER);
        try {
            // mkdirs does nothing when the folder already exists.
            folder.mkdirs();
            Utils.copyFile(new File(videoPath), folder);
            // The save is counted and confirmed only after the copy returned without an
            // IOException.
            AnalyticsTracker.trackSaveClicked();
            Toast.makeText(this, getString(R.string.saved), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Timber.e(e, "unable to save video");
            Toast.makeText(this, getString(R.string.generic_process_fail), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the video to the given app, or with a null package lets the user choose one.
     */
    private void share(String packageName, String service) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/mp4");
        // A content URI from the FileProvider plus the read grant lets the receiving app open the
        // file.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, FILE_PROVIDER, new File(videoPath)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The tap is counted before the activity starts, under "instagram", "facebook" or "other".
        AnalyticsTracker.trackShareClicked(service);
        if (packageName != null) {
            intent.setPackage(packageName);
            startActivity(intent);
        } else {
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        }
    }

    @Override
    String getScreenName() {
        return Constants.ScreenId.SHARE;
    }
}
