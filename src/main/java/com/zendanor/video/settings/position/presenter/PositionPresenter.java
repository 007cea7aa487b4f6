/*
 * Saves a device's room name through the SmarthomeManager2 obtained with the application's device
 * token, then reports the result to a PositionCallback. On success it passes back the name that
 * was asked for; on failure it reports with no details.
 */
package com.zendanor.video.settings.position.presenter;

import app.VelravikApplication;

import com.zendanor.video.settings.position.view.PositionCallback;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;
import com.huawei.smarthome.plugin.communicate.ICallback;

public class PositionPresenter implements RoomNamePresenter
{

    PositionCallback roomNameView;

    public PositionPresenter(PositionCallback roomNameView) {
        this.roomNameView = roomNameView;
    }

    @Override
    public void setPosition(String devId, final String roomName) {

        SmarthomeManager2.getInstance(VelravikApplication.getInstance().getDeviceToken())
                .setDeviceRoomName(devId, roomName, new ICallback() {
            @Override
            public void onSuccess(int code, String msg, String response) {
                roomNameView.onPositionSaved(roomName);
            }

            @Override
            public void onFailure(int code, String msg, String response) {
                // code, msg and response are dropped; the view only learns that the save failed.
                roomNameView.onPositionFailed();
            }
        });

    }


}
