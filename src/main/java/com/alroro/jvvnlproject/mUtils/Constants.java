package com.alroro.jvvnlproject.mUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

/**
 * The shared HTTP clients. The asynchronous one answers on the main thread; the synchronous one
 * is for work that already runs in the background (MappedKNo). The screens encode the values that
 * they put in a URL, so the asynchronous client sends each URL as given: its own URL encoding
 * would decode them first and turn an encoded '&', '+' or '=' back into a separator.
 */
public class Constants {
    private static AsyncHttpClient client;
    private static SyncHttpClient syncClient;

    public static synchronized AsyncHttpClient getClient() {
        if (client == null) {
            client = new AsyncHttpClient();
            client.setURLEncodingEnabled(false);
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
