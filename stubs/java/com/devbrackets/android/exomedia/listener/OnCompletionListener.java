/** Stand-in for ExoMedia's OnCompletionListener. */
package com.devbrackets.android.exomedia.listener;

public interface OnCompletionListener {
    void onCompletion();
}
