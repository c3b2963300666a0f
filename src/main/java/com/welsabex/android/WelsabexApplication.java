/*
 * Sets up app-wide state once per process. It loads the autoplay preference into a static flag,
 * creates Firebase Analytics and hands it to AnalyticsTracker, starts the other SDKs, and plants
 * CrashlyticsTree last. Low-memory callbacks are passed on to Glide so that its memory cache
 * shrinks.
 */
package com.welsabex.android;

import android.app.Application;
import android.content.SharedPreferences;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.liulishuo.filedownloader.FileDownloader;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

import timber.log.Timber;

public class WelsabexApplication extends Application {
    /**
     * Loaded from the "prefs" store in onCreate, with true as the default; this class reads the
     * preference only at startup.
     */
    public static boolean AUTO_PLAY_GIFS;

    private FirebaseAnalytics analytics;

    public synchronized FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SharedPreferences preferences = getSharedPreferences("prefs", MODE_PRIVATE);
        WelsabexApplication.AUTO_PLAY_GIFS = preferences.getBoolean(Constants.USER_PREFS_AUTO_PLAY_GIFS, true);

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setUserProperty(Constants.AnalyticsProperties.LANGUAGE, Locale.getDefault().getISO3Language());
        // Must come before any AnalyticsTracker call, because those methods use the instance
        // passed here.
        AnalyticsTracker.init(analytics);

        Fresco.initialize(this);
        Fabric.with(this, new Crashlytics());
        FacebookSdk.sdkInitialize(this);
        FileDownloader.init(getApplicationContext());
        // Planted after Fabric starts Crashlytics, which CrashlyticsTree calls for error logs.
        // Timber calls made before this line don't reach CrashlyticsTree.
        Timber.plant(new CrashlyticsTree());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).trimMemory(level);
    }
}
