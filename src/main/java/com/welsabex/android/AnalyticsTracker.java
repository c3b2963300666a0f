/*
 * Logs button taps to Firebase Analytics through static methods that share one FirebaseAnalytics
 * instance. init must run before any track call, since each track method calls logEvent on that
 * field; WelsabexApplication.onCreate calls init at startup. Every event is named "tap", and
 * events differ only in their ITEM_ID and ITEM_NAME parameters.
 */
package com.welsabex.android;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsTracker {
    /**
     * Null until init runs, so a track call made before then throws NullPointerException.
     */
    private static FirebaseAnalytics analytics;

    private AnalyticsTracker() {

    }

    public static void init(FirebaseAnalytics firebaseAnalytics) {
        analytics = firebaseAnalytics;
    }

    public static void trackLocalFile() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "local_gif");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Local GIF");
        analytics.logEvent("tap", bundle);
    }

    public static void trackLoopCounterClicked(int loopCount) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "loop_counter_click");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Loop clicked");
        bundle.putInt(FirebaseAnalytics.Param.VALUE, loopCount);
        analytics.logEvent("tap", bundle);
    }

    public static void trackSaveClicked() {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "share_save");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Share - Save");
        analytics.logEvent("tap", bundle);
    }

    public static void trackShareClicked(String whatService) {
        Bundle bundle = new Bundle();
        // The service name is joined in unchanged, so "instagram" gives ITEM_ID share_instagram
        // and a null name gives share_null.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "share_" + whatService);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Share - " + whatService);
        analytics.logEvent("tap", bundle);
    }
}
