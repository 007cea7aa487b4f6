/*
 * Derives a client whose connect, read and write timeouts all share one value in milliseconds. The
 * result is kept in its own field, which the overridden getClient returns instead of the inherited
 * client field.
 */
package com.velravik.sdk.http.okhttp.client;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * {@link OkHttpClient} 超时包装类，三项超时使用同一个值
 */
public class TimeoutAllClientWrapper extends OkHttpClientWrapper {
    private final long timeout;

    private OkHttpClient wrappedClient;

    public TimeoutAllClientWrapper(OkHttpClient okHttpClient, long timeout) {
        // timeout is assigned before wrap reads it.
        this.timeout = timeout;
        this.wrappedClient = wrap(okHttpClient);
    }

    public TimeoutAllClientWrapper(OkHttpClientWrapper clientWraper, long timeout) {
        this(clientWraper.getClient(), timeout);
    }

    @Override
    protected  OkHttpClient wrap( OkHttpClient okHttpClient) {
        if (okHttpClient == null) {
            // A null client yields null here, so getClient then returns null instead of throwing.
            return null;
        }

        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        // Example: a timeout of 5000 gives 5 seconds for each of the three phases.
        builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.readTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeout, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    @Override
    public  OkHttpClient getClient() {
        return wrappedClient;
    }
}
