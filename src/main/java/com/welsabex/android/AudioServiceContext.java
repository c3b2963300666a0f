/*
 * Wraps a Context so that the application context answers requests for the audio service, while
 * every other system service comes from the wrapped base context.
 */
package com.welsabex.android;

import android.content.Context;
import android.content.ContextWrapper;

public class AudioServiceContext extends ContextWrapper {
    public AudioServiceContext(Context base) {
        super(base);
    }

    public static ContextWrapper getContext(Context base) {
        return new AudioServiceContext(base);
    }

    @Override
    public Object getSystemService(String name) {
        if (Context.AUDIO_SERVICE.equals(name)) {
            return getApplicationContext().getSystemService(name);
        } else {
            return super.getSystemService(name);
        }
    }
}
