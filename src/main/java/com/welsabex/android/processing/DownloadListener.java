/*
 * Callbacks for one download: result, failure, or progress percent.
 */
package com.welsabex.android.processing;

public interface DownloadListener<T> {
    void onDownloadComplete(T response);
    void onDownloadFailed();
    void onProgress(int progress);
}
