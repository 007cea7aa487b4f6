/*
 * Contract for reading a device's image flip setting and sending it a new flip type.
 */
package com.zendanor.video.settings.frame.presenter;

import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.platform.entity.device.Device;

import com.zendanor.video.base.marker.BasePresenter;

public interface FlipPresenter extends BasePresenter {

    void loadFlip(Device mDevice);

    void applyFlip(Device device, FlipType flipType);

}
