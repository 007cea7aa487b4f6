package com.velravik.sdk.http.okhttp.intercept.http;

import okhttp3.Interceptor;

/**
 * {@link Interceptor} 的基类
 */
public abstract class BaseHttpInterceptor implements Interceptor {
}
