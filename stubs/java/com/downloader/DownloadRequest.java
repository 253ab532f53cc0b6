// Stand-in for the PRDownloader library's DownloadRequest (not served by any registry): GETs the
// URL on a background thread into dirPath/fileName and reports to the listener on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    static final Set<Integer> RUNNING = ConcurrentHashMap.newKeySet();

    private final String url;
    private final String dirPath;
    private final String fileName;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /** Starts the download; returns its id. */
    public int start(final OnDownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Ids here come from a counter starting at 1, so the same download started twice gets two
        // ids, whereas PRDownloader derives the id from the URL, directory and file name.
        final int id = NEXT_ID.getAndIncrement();
        RUNNING.add(id);
        // Each request here runs on its own daemon thread with no queue, priority, pause or
        // resume, all of which PRDownloader offers.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                final Error error = fetch();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!RUNNING.remove(id)) {  // cancelled
                            return;
                        }
                        if (error == null) {
                            listener.onDownloadComplete();
                        } else {
                            listener.onError(error);
                        }
                    }
                });
            }
        }, "PRDownloader");
        worker.setDaemon(true);
        worker.start();
        return id;
    }

    private Error fetch() {
        File target = new File(dirPath, fileName);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return new Error(true, false, code, connection.getResponseMessage());
            }
            File dir = new File(dirPath);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return new Error(false, false, code, "cannot create " + dirPath);
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return null;
        } catch (Exception e) {
            target.delete();
            return new Error(false, true, 0, String.valueOf(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
