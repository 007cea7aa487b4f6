package com.brinovio.lib;

/**
 * Outcome of BrinovioRenderSDK.init, the licence check of the renderer.
 */
public interface InitListener
{
    /** The licence server accepted the licence. */
    void onAuthorized();

    /** The licence server refused the licence. */
    void onRefused();

    /** The licence server could not be reached. */
    void onNetworkError();

    void onExpired();

    void onDeviceUnsupported();

    void onReleased();
}
