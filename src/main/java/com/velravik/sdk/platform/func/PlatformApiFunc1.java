package com.velravik.sdk.platform.func;

/**
 * Work done with a result once it is built, before it is handed on.
 */
public interface PlatformApiFunc1<K> {
    void doWithResult(K result);
}
