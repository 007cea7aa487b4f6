package com.velravik.sdk.http.okhttp.okhttpclient;

/**
 * The kinds of client OkHttpClientFactory makes.
 */
public enum OkHttpClientType {
    /** Plain downloads (thumbnails, blobs): no platform headers, 8 s connect and read timeouts. */
    DEFAULT
}
