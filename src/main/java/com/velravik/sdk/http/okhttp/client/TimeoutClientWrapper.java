/*
 * Derives a client with separate connect and read timeouts in milliseconds, keeping the write
 * timeout of the source client. The result is stored in its own field, which getClient returns.
 */
package com.velravik.sdk.http.okhttp.client;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * {@link OkHttpClient} 连接、读取超时包装类
 */
public class TimeoutClientWrapper extends OkHttpClientWrapper {
    /**
     * 8 * 1000 ms is 8 seconds. Both constructors overwrite these defaults before wrap runs.
     */
    private static final long DEFAULT_CONNECT_TIMEOUT = 8 * 1000;
    private static final long DEFAULT_READ_TIMEOUT = 8 * 1000;

    private long connectTimeout = DEFAULT_CONNECT_TIMEOUT;
    private long readTimeout = DEFAULT_READ_TIMEOUT;

    private OkHttpClient wrappedClient;

    public TimeoutClientWrapper(OkHttpClient  okHttpClient, long connectTimeout, long readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        // Both timeouts are assigned first because wrap reads them.
        this.wrappedClient = wrap(okHttpClient);
    }

    public TimeoutClientWrapper(OkHttpClientWrapper clientWraper, long connectTimeout, long readTimeout) {
        this(clientWraper.getClient(), connectTimeout, readTimeout);
    }

    @Override
    protected OkHttpClient wrap(OkHttpClient client) {
        if (client == null) {
            // A null client throws here, so a constructed wrapper never holds a null
            // wrappedClient.
            throw new NullPointerException("OkHttpClient is null");
        }
        return client.newBuilder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    @Override
    public  OkHttpClient getClient() {
        return wrappedClient;
    }
}
