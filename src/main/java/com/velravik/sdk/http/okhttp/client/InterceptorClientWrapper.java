/*
 * Derives a new OkHttpClient from a client or from another wrapper by adding one application
 * interceptor. The source client keeps its own settings because newBuilder copies them into a
 * separate builder.
 */
package com.velravik.sdk.http.okhttp.client;

import com.velravik.sdk.http.okhttp.intercept.http.BaseHttpInterceptor;

import okhttp3.OkHttpClient;

/**
 * {@link OkHttpClient} 拦截器包装类
 */
public class InterceptorClientWrapper extends OkHttpClientWrapper {

    private BaseHttpInterceptor interceptor;

    public InterceptorClientWrapper( OkHttpClient okHttpClient, BaseHttpInterceptor interceptor) {
        // The interceptor is stored before wrap runs because wrap reads it; swapping these two
        // lines would build a client without it.
        this.interceptor = interceptor;
        this.client = wrap(okHttpClient);
    }

    public InterceptorClientWrapper(OkHttpClientWrapper clientWrapper, BaseHttpInterceptor interceptor){
        // Wrappers stack this way, with each one starting from the client the previous wrapper
        // built.
        this(clientWrapper.getClient(),interceptor);
    }

    @Override
    protected  OkHttpClient wrap( OkHttpClient okHttpClient) {
        if (okHttpClient == null) {
            throw new NullPointerException("okHttpClient is null");
        }
        OkHttpClient.Builder clientBuilder = okHttpClient.newBuilder();
        // A null interceptor gives a plain copy of the client instead of failing.
        if (interceptor != null) {
            clientBuilder.addInterceptor(interceptor);
        }
        return clientBuilder.build();
    }
}
