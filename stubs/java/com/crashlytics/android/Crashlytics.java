/** Stand-in for Crashlytics (service not available here): writes what it is given to the log. */
package com.crashlytics.android;

import android.util.Log;
import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";

    public Crashlytics() {
    }

    public static void setInt(String key, int value) {
        if (ready("setInt " + key)) Log.i(TAG, key + " = " + value);
    }

    public static void setString(String key, String value) {
        if (ready("setString " + key)) Log.i(TAG, key + " = " + value);
    }

    public static void logException(Throwable t) {
        if (!ready("logException")) return;
        if (t == null) {
            Log.w(TAG, "logException called with a null Throwable; dropped");
            return;
        }
        // Nothing is sent or stored, unlike Crashlytics, which records a non-fatal report for
        // upload.
        Log.e(TAG, "Exception: " + t, t);
    }

    private static boolean ready(String call) {
        if (Fabric.getKit(Crashlytics.class) != null) return true;
        Log.w(TAG, "Crashlytics is not initialised (Fabric.with not called); dropped " + call);
        return false;
    }
}
