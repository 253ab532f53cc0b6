// Stand-in for the PRDownloader library's PRDownloader (not served by any registry): a small
// working downloader (HTTP GET on a background thread, results on the main thread).
package com.downloader;

import android.content.Context;

public class PRDownloader {

    static Context appContext;

    private PRDownloader() {
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        if (appContext == null) {
            throw new IllegalStateException("PRDownloader.initialize must be called first");
        }
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** Its listener hears nothing more of that download. */
    public static void cancel(int downloadId) {
        DownloadRequest.RUNNING.remove(downloadId);
    }
}
