package com.velravik.sdk.http.okhttp.okhttpclient;

import com.velravik.sdk.http.okhttp.client.TimeoutClientWrapper;

import okhttp3.OkHttpClient;

/**
 * Makes the OkHttp clients of the SDK. All of them share one connection pool and dispatcher.
 */
public class OkHttpClientFactory {

    private static final long TIMEOUT_MS = 8 * 1000;
    private static final OkHttpClient BASE = new OkHttpClient();

    public static OkHttpClient createClient(OkHttpClientType type) {
        // DEFAULT is the only type
        return new TimeoutClientWrapper(BASE, TIMEOUT_MS, TIMEOUT_MS).getClient();
    }
}
