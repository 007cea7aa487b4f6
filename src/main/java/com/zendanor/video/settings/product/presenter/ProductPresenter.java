/*
 * Declares the three per-device loads the product screen asks for, each keyed by device id.
 */
package com.zendanor.video.settings.product.presenter;

public interface ProductPresenter {

    void loadDeviceInfo(String did);

    void checkRomUpgrade(String did);

    void loadNetInfo(String did);
}
