/*
 * Stand-in for DeviceManager's natives in the camera's native library velravik_sdk_device (a
 * Robolectric shadow).
 */
package camera;

import com.velravik.sdk.device.DeviceManager;
import com.velravik.sdk.device.callback.OnConnectionStatusCallback;
import com.velravik.sdk.device.callback.data.OnAudioDataCallback;
import com.velravik.sdk.device.callback.data.OnExtendDataCallback;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The library starts (0), keeps the user and the phone's Wi-Fi BSSID, and hands the data callbacks
 * the dispatchers register to the Camera. Natives not named here answer 0, false or null.
 */
@Implements(DeviceManager.class)
public class ShadowDeviceManager {
    @Implementation
    protected int native_setUserInfo(String userId, String password, String userName, int tokenType) {
        Camera.get().userId = userId;
        return 0;
    }

    @Implementation
    protected int native_setWifiBssid(byte[] bssid) {
        Camera.get().bssid = bssid;
        return 0;
    }

    @Implementation
    protected void native_registerConnCallback(OnConnectionStatusCallback callback) {
        Camera.get().connectionCallback = callback;
    }

    @Implementation
    protected void native_registerAudioDataCallback(OnAudioDataCallback callback) {
        Camera.get().audioCallback = callback;
    }

    @Implementation
    protected void native_registerVideoDataCallback(OnVideoDataCallback callback) {
        Camera.get().videoCallback = callback;
    }

    @Implementation
    protected void native_registerExtendDataCallback(OnExtendDataCallback callback) {
        Camera.get().extendCallback = callback;
    }

    @Implementation
    protected int native_deinit() {
        Camera.get().stopStreams();
        return 0;
    }
}
