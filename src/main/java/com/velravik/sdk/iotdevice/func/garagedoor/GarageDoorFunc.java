package com.velravik.sdk.iotdevice.func.garagedoor;

import com.velravik.sdk.iotdevice.func.base.BaseFunc;
import com.velravik.sdk.iotdevice.func.base.NotSupportFuncException;
import com.velravik.sdk.iotdevice.func.garagedoor.result.BaseGarageDoorResult;
import com.velravik.sdk.iotdevice.func.garagedoor.result.ControlGarageDoorResult;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.iotdevice.IotRunCmdResult;
import com.velravik.sdk.platform.service.IotDeviceService;
import com.velravik.sdk.throwable.PlatformApiError;

import java.util.Collections;

import rx.functions.Action1;

/**
 * Opens and closes a camera garage door through the platform's IoT command "garage_door_control"
 * (argument: the action).
 */
public class GarageDoorFunc extends BaseFunc {
    /** The error a door that is not installed, or a failed request, reports. */
    public static final int ERROR_NOT_SUPPORTED = -1;

    public GarageDoorFunc() {
        super(ProductType.VISUAL_GARAGE_DOOR);
    }

    /** Installs on a camera garage door; on anything else every command fails. */
    @Override
    public void install(Device device) {
        try {
            super.install(device);
        } catch (NotSupportFuncException e) {
            this.device = null;
        }
    }

    /** Sends the action; the handler hears the door's answer, on a background thread. */
    public void controlGarageDoor(final int action, final GarageDoorHandler handler) {
        if (device == null) {
            handler.onFailed(ERROR_NOT_SUPPORTED);
            return;
        }
        IotDeviceService.getService().runCmd(1, device.getDeviceId(), "garage_door_control", Collections.singletonList((long) action))
                .subscribe(new Action1<IotRunCmdResult>() {
                    @Override
                    public void call(IotRunCmdResult result) {
                        if (result.getCmdResult() == 0) {
                            handler.onSuccess(new ControlGarageDoorResult());
                        } else {
                            handler.onFailed(result.getCmdResult());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handler.onFailed(throwable instanceof PlatformApiError
                                ? ((PlatformApiError) throwable).getPlatformErrorCode() : ERROR_NOT_SUPPORTED);
                    }
                });
    }

    public interface GarageDoorHandler {
        void onSuccess(BaseGarageDoorResult result);

        void onFailed(int errorCode);
    }
}
