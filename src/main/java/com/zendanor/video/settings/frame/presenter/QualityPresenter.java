/*
 * Contract for loading a device's stored video quality and applying a new one, optionally
 * reporting the result.
 */
package com.zendanor.video.settings.frame.presenter;

import com.velravik.sdk.platform.entity.device.Device;

import com.zendanor.video.base.marker.BasePresenter;

public interface QualityPresenter extends BasePresenter {

    void loadQuality(Device mDevice);

    void applyQuality(Device mDevice, int quality, boolean isSave);

}
