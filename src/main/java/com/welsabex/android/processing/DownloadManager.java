/*
 * Downloads one Gif's MP4 with FileDownloader and reports to a DownloadListener, acting itself as
 * the task's listener. Call start to begin; on completion the Gif gets its local path and is
 * handed back to the listener.
 */
package com.welsabex.android.processing;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.welsabex.android.models.Gif;

import timber.log.Timber;

public class DownloadManager extends FileDownloadListener {
    private Gif data;
    private DownloadListener<Gif> listener;

    public DownloadManager(Gif gif, DownloadListener<Gif> listener) {
        data = gif;
        this.listener = listener;
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        Timber.e(e, "Unable to download video");
        if (listener != null) {
            listener.onDownloadFailed();
        }
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Reports an integer percent and is skipped when the total is zero: 512 of 2048 bytes
        // gives 25.
        if (totalBytes != 0 && listener != null) {
            listener.onProgress(soFarBytes * 100 / totalBytes);
        }
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        String targetFilePath = task.getTargetFilePath();

        // Stores the saved path on the same Gif object the caller passed in.
        data.setLocalMp4File(targetFilePath);

        if (listener != null) {
            listener.onDownloadComplete(data);
        }
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    /**
     * Drops the listener so later callbacks reach no one; the download itself is not stopped here.
     */
    public void cleanup() {
        listener = null;
    }

    @Override
    protected void warn(BaseDownloadTask task) {
    }

    public void start() {
        String url = data.getMp4Url();

        BaseDownloadTask task = FileDownloader.getImpl()
                .create(url)
                .setTag(data.getId());

        // The task is tagged with the Gif id, and gets up to three automatic retries before error
        // is called.
        task.setAutoRetryTimes(3);
        task.setListener(this);
        task.start();
    }
}
