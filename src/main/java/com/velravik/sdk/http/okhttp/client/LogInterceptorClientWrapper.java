/*
 * Derives a new OkHttpClient that logs its traffic. The logging interceptor comes from an optional
 * provider; with no provider, a new one logs at BODY level, covering headers and bodies.
 */
package com.velravik.sdk.http.okhttp.client;

import com.velravik.sdk.http.okhttp.intercept.log.HttpLogInterceptorInterface;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * {@link OkHttpClient} 日志拦截器包装类
 */
public class LogInterceptorClientWrapper extends OkHttpClientWrapper {

    private HttpLogInterceptorInterface logInterceptorProvider;

    public LogInterceptorClientWrapper(OkHttpClient okHttpClient, HttpLogInterceptorInterface logInterceptorProvider) {
        // The provider is stored first because wrap, through createLogInterceptor, reads it.
        this.logInterceptorProvider = logInterceptorProvider;
        this.client = wrap(okHttpClient);
    }

    public LogInterceptorClientWrapper(OkHttpClientWrapper clientWrapper, HttpLogInterceptorInterface logInterceptorProvider) {
        this(clientWrapper.getClient(), logInterceptorProvider);
    }

    @Override
    protected OkHttpClient wrap(OkHttpClient okHttpClient) {
        if (okHttpClient == null) {
            throw new NullPointerException("okHttpClient is null");
        }
        OkHttpClient.Builder clientBuilder = okHttpClient.newBuilder();
        // createLogInterceptor is called separately for the check and for the add. Without a
        // provider, two interceptors are built and only the second one is added; with a provider,
        // its getter is called twice.
        if (createLogInterceptor() != null) {
            // Adding to interceptors() registers it as an application interceptor, after any that
            // are already on the source client.
            clientBuilder.interceptors().add(createLogInterceptor());
        }
        return clientBuilder.build();
    }

    /**
     * Returns null only when the provider returns null, and in that case wrap adds nothing.
     */
    private HttpLoggingInterceptor createLogInterceptor() {
        HttpLoggingInterceptor interceptor;
        if (logInterceptorProvider != null) {
            interceptor = logInterceptorProvider.getHttpLogInterceptor();
        } else {
            interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);//默认使用 body 输出格式
        }
        return interceptor;
    }
}
