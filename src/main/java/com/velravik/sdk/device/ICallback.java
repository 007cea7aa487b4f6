package com.velravik.sdk.device;

/**
 * Per-device listeners of one kind of data the camera pushes.
 */
public interface ICallback<T> {
    void register(String devId, T callback);

    void unregister(String devId, T callback);

    void unregisterAll(String devId);

    int getCallbacksCount(String devId);

    void unregisterEveryThing();

    boolean containCallback(String devId, T callback);
}
