/** Stand-in for ExoMedia's ScaleType (only the value the app uses). */
package com.devbrackets.android.exomedia.core.video.scale;

public enum ScaleType {
    CENTER_CROP
}
