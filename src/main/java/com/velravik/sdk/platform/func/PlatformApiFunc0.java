package com.velravik.sdk.platform.func;

/**
 * Work done with a platform response as it arrives, before the result is built.
 */
public interface PlatformApiFunc0<T> {
    void doWithResponse(T response);
}
