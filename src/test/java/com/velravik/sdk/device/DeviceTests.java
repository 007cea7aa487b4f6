package com.velravik.sdk.device;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.constant.ConnectWay;

import org.robolectric.RuntimeEnvironment;

import camera.Camera;
import rx.Observable;

/** Set-up shared by the device-layer tests: the SDK opened on a fresh camera stand-in. */
public final class DeviceTests {
    public static final String DEVICE = "c314-0001";

    private DeviceTests() {
    }

    public static Command open() {
        Camera.get().reset();
        SdkManager.get().setContext(RuntimeEnvironment.getApplication());
        return SdkManager.get().command();
    }

    public static CmdDeviceInfo info() {
        CmdDeviceInfo info = new CmdDeviceInfo();
        info.setDevice_id(DEVICE);
        info.setConnectWay(ConnectWay.VIDEO);
        return info;
    }

    public static <T> T result(Observable<T> observable) {
        return observable.toBlocking().single();
    }

    /** The error the command ended with (a BaseCmdResponse when the camera refused it). */
    public static Throwable failure(Observable<?> observable) {
        try {
            observable.toBlocking().single();
        } catch (RuntimeException e) {
            return e instanceof NullPointerException || e.getCause() == null ? e : e.getCause();
        }
        throw new AssertionError("the command did not fail");
    }
}
