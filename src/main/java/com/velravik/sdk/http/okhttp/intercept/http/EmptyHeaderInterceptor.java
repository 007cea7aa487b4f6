/*
 * Uses the base behaviour without adding headers, since null makes addHeaders keep the request.
 */
package com.velravik.sdk.http.okhttp.intercept.http;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Header为空用，与 {@link AuthRetryInterceptor} 一起使用
 */
public class EmptyHeaderInterceptor extends AuthRetryInterceptor {
    @Override
    public Map<String, String> buildHeaders(RequestBody requestBody) {
        return null;
    }
}
