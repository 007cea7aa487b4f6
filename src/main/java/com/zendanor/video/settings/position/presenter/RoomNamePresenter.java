/*
 * Declares the single operation for saving a device's room name; PositionPresenter implements it.
 */
package com.zendanor.video.settings.position.presenter;

import com.zendanor.video.base.marker.BasePresenter;

/**
 * 位置名称设置 presenter
 *
 */
public interface RoomNamePresenter extends BasePresenter {
    void setPosition(String devId, String roomName);
}
