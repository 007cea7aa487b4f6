/*
 * Declares the Java entry points into the native device library; its only Java logic is two
 * forwarding methods. The native calls cover library setup and teardown, and account, server and
 * relay settings. They also cover callback registration for connection, local search, audio, video
 * and extend data, local search control, and firmware upgrades addressed by a long handle. The
 * dispatchers take a DeviceManager in their constructors and register their single native callback
 * through it. SdkManager drives the setup calls.
 */
package com.velravik.sdk.device;

import android.support.v4.util.ArrayMap;

import com.velravik.sdk.device.callback.OnConnectionStatusCallback;
import com.velravik.sdk.device.callback.OnLocalSearchCallback;
import com.velravik.sdk.device.callback.data.OnAudioDataCallback;
import com.velravik.sdk.device.callback.data.OnExtendDataCallback;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.constant.UpgradeType;
import com.velravik.sdk.device.upgrade.OnProgressListener;
import com.velravik.sdk.device.upgrade.OnUpgradeFailedListener;
import com.velravik.sdk.device.upgrade.Upgrade;

/**
 * JNI bindings only. Every native method needs the velravik_sdk_device library, which SdkManager
 * loads in its static initializer before it creates its DeviceManager.
 */
public class DeviceManager {
    /**
     * Static, so SdkManager.debug can switch native logging without an instance. Only the command
     * debug flag reaches native code.
     */
    public static native void nativeDebug(boolean debug);

    public static native void nativeRegisterDebugListener(OnDebugListener onDebugListener);

    /**
     * SdkManager.openSdk passes the SDK_CACHE directory path here and treats a return of 0 as
     * success.
     */
    public native int native_init(String cachePath);


    public native int native_deinit();

    public native String native_libVersion();

    /**
     * Receives SdkMode.val: 0 for ONLINE, 1 for LOCAL.
     */
    public native int native_setMode(int connectMode);

    public native int native_setSakSsk(String sak, String ssk);

    public native int native_setDdpSuite(int ddpSuite);

    public native boolean native_setRelayInfo(String ip, int port);

    public native int native_setUserInfo(String userId, String password, String userName, int tokenType);

    public native int native_setServerIp(String ip, String ipBk);

    /**
     * Expects the six-byte array built by SdkManager.bssidToBytes.
     */
    public native int native_setWifiBssid(byte[] bssid);


    public native void native_registerConnCallback(OnConnectionStatusCallback onConnectionStatusCallback);

    public native void native_registerLocalSearchCallback(OnLocalSearchCallback onLocalSearchCallback);

    public native void native_registerAudioDataCallback(OnAudioDataCallback onAudioDataCallback);

    public native void native_registerVideoDataCallback(OnVideoDataCallback onVideoDataCallback);

    public native void native_registerExtendDataCallback(OnExtendDataCallback onExtendDataCallback);


    public native int native_startLocalSearch();

    public native int native_stopLocalSearch();

    /**
     * SdkManager.tryToUpdateConnInfo calls this with connType 0.
     */
    public native void native_trigupDateConn(int connType);

    // 升级相关 native 方法
    public native Upgrade native_upgradeCreate(String deviceId, String fileType, UpgradeType upgradeType, String firmwareSize);

    public native void native_destroyUpgrade(long handle);

    /**
     * This and the following upgrade controls take the same kind of long handle as
     * native_destroyUpgrade.
     */
    public native int native_startUpgrade(long handle);

    public native int native_pauseUpgrade(long handle);

    public native int native_restoreUpgrade(long handle);

    public native int native_cancelUpgrade(long handle);

    public native int native_confirmUpgrade(long handle, Upgrade newVersionInfo);

    native void native_registerUpgradeProgressCallback(OnProgressListener progressListener);

    native void native_registerUpgradeStatusCallback(OnUpgradeFailedListener callback);


    private NativeOnUpgradeStatusCallback upgradeStatusCallback;
    private NativeOnUpgradeProgressCallback upgradeProgressCallback;

    private ArrayMap<Long, OnProgressListener> upgradeProgressListeners;
    private ArrayMap<Long, OnUpgradeFailedListener> upgradeFailedListeners;

    private NativeOnUpgradeStatusCallback upgradeStatusCallbackSecondary;

    /**
     * Public wrapper that lets code outside this package reach the package-private native
     * registration. The listener is passed through unchanged.
     */
    public void registerUpgradeProgressListener(final OnProgressListener listener) {
        native_registerUpgradeProgressCallback(listener);
    }

    public void registerUpgradeFailedListener(final OnUpgradeFailedListener listener) {
        native_registerUpgradeStatusCallback(listener);
    }
}
