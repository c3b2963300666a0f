/*
 * Measures the default display once per process and then returns the cached pixel sizes, with -1
 * marking a value that has not been measured yet.
 */
package com.welsabex.android;

import android.app.Activity;
import android.util.DisplayMetrics;

public class AndroidUtils {
    private static int DEVICE_WIDTH = -1;
    private static int DEVICE_HEIGHT = -1;
    private static int COLUMN_WIDTH = -1;

    public static int getColumnWidth(Activity activity) {
        if (COLUMN_WIDTH == -1) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Integer half of the width in pixels, so a 1081-pixel-wide display gives 540. This
            // cache is filled separately from the device dimensions below.
            COLUMN_WIDTH = metrics.widthPixels / 2;
        }
        return COLUMN_WIDTH;
    }

    public static int[] getDeviceDimensions(Activity activity) {
        if (DEVICE_WIDTH == -1 || DEVICE_HEIGHT == -1) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            DEVICE_WIDTH = metrics.widthPixels;
            DEVICE_HEIGHT = metrics.heightPixels;
        }
        return new int[] {DEVICE_WIDTH, DEVICE_HEIGHT};
    }
}
