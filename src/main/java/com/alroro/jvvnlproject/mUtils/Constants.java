package com.alroro.jvvnlproject.mUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

/**
 * The shared HTTP clients. The asynchronous one answers on the main thread; the synchronous one
 * is for work that already runs in the background (MappedKNo).
 */
public class Constants {
    private static AsyncHttpClient client;
    private static SyncHttpClient syncClient;

    public static synchronized AsyncHttpClient getClient() {
        if (client == null) {
            client = new AsyncHttpClient();
        }
        return client;
    }

    public static synchronized SyncHttpClient getSyncClient() {
        if (syncClient == null) {
            syncClient = new SyncHttpClient();
        }
        return syncClient;
    }
}
