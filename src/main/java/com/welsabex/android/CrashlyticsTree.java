package com.welsabex.android;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

public class CrashlyticsTree extends Timber.Tree {

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // Only ERROR and ASSERT reach Crashlytics. The keys are overwritten on every call, so they
        // describe the most recent one.
        if (priority >= Log.ERROR) {
            Crashlytics.setInt("priority", priority);
            Crashlytics.setString("tag", tag);
            Crashlytics.setString("message", message);
            // A message logged without a throwable is reported as an exception holding it.
            Crashlytics.logException(t != null ? t : new Exception(message));
        }
    }
}
