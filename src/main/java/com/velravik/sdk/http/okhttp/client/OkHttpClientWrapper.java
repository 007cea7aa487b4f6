package com.velravik.sdk.http.okhttp.client;

import okhttp3.OkHttpClient;

/**
 * 用于包装 {@link OkHttpClient}，以达到可以调用多个 wrap 方法的目的，不修改 {@link OkHttpClient} 初始化代码的情况下。
 * <p>此包装的用意在于，公共的 {@link OkHttpClient}  需要作为绝大多数 HttpMethod 的参数，但不同的部分 HttpMethod
 * 可能需要附加创建不同的拦截器或对 {@link OkHttpClient} 设定不同的超时。
 * <p>本包装类即用作实现在不改变全局默认 {@link OkHttpClient}的情况下添加各自的自定义
 */
public abstract class OkHttpClientWrapper {

    /**
     * 被包装的 {@link OkHttpClient}
     */
    protected OkHttpClient client;

    protected abstract OkHttpClient wrap(OkHttpClient client);

    public OkHttpClient  getClient() {
        if (client == null) {
            throw new NullPointerException("OkHttpClientWraper is null");
        }
        return client;
    }
}
