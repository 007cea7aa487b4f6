/*
 * Singleton entry point that loads the native library and owns the one DeviceManager along with
 * the command and callback objects built on it. It forwards account, server, relay, Wi-Fi and mode
 * settings to native code. The SDK counts as open only while the last native_init returned 0,
 * tracked in an AtomicBoolean. command() opens lazily from the stored Context, whereas
 * cbDispatcher() throws until the SDK is open. closeSdk clears the open flag whatever
 * native_deinit returns.
 */
package com.velravik.sdk.device;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.velravik.sdk.device.constant.AuthType;
import com.velravik.sdk.device.util.AuthDevFailureInterceptor;
import com.velravik.sdk.device.util.LogTool;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 对外API:
 * 设置账号/密码
 * 设置 服务器ip
 * 设置 服务器模式(联网/本地)
 * 打开关闭sdk
 */
public class SdkManager {

    private Context context;
    private static final String CACHE_DIR_NAME = "SDK_CACHE";
    private UserCredential credential;
    private AuthDevFailureInterceptor authDevFailureInterceptor;

    public AuthDevFailureInterceptor getAuthDevFailureInterceptor() {
        return authDevFailureInterceptor;
    }

    public void setAuthDevFailureInterceptor(AuthDevFailureInterceptor authDevFailureInterceptor) {
        this.authDevFailureInterceptor = authDevFailureInterceptor;
    }

    static {
        // Runs at class initialisation, before the singleton and the field initialisers below
        // create the DeviceManager and the objects that use it.
        System.loadLibrary("velravik_sdk_device");
    }

    /**
     * Must stay above callbackDispatcher and command. Field initialisers run top to bottom and
     * both constructors take deviceManager.
     */
    private final DeviceManager deviceManager = new DeviceManager();
    private final CallbackDispatcher callbackDispatcher = new CallbackDispatcher(deviceManager);
    private Command command = new CommandImpl(deviceManager);
    private AtomicBoolean sdkOpened = new AtomicBoolean(false);
    public static final String MOBILE_DEAULT_BSSID = "00:00:00:00:00:00";

    public static void debug(boolean debug, boolean dataDebug) {
        LogTool.setDebugCmd(debug);
        LogTool.setDebugData(dataDebug);
        DeviceManager.nativeDebug(debug);
    }

    public static void registerDebugCallback(OnDebugListener onDebugListener) {
        DeviceManager.nativeRegisterDebugListener(onDebugListener);
    }

    private SdkManager() {
    }

    public static SdkManager get() {
        return InstanceHolder.instance;
    }

    public Command command() {
        if (!sdkOpened.get()) {
            // The lazy open needs setContext to have been called first; otherwise openSdk
            // dereferences a null context. If opening fails, the command object is still returned.
            openSdk(getContext());
        }
        return command;
    }

    public CallbackDispatcher cbDispatcher() {
        if (!sdkOpened.get()) {
            throw new UnsupportedOperationException("sdk wasn't opened"
                    + " or opened failed! be sure to open it before you"
                    + " call command");
        }
        return callbackDispatcher;
    }

    public int openSdk(Context context) {
        File cacheDirectory = context.getCacheDir();
        File sdkCacheDirectory = new File(cacheDirectory, CACHE_DIR_NAME);
        if (!sdkCacheDirectory.exists()) {
            // Only the last path segment is created, and mkdir's result is ignored. native_init
            // gets the path either way.
            sdkCacheDirectory.mkdir();
        }
        int result = deviceManager.native_init(sdkCacheDirectory.getPath());
        sdkOpened.set(result == 0);
        return result;
    }

    private static File getSdkCacheDir(Context context) {
        File sdkCacheDir = null;
        if (context != null) {
            String cacheDir;

            // External storage is used when it is mounted or not removable. Only removable,
            // unmounted storage falls back to the app's files directory.
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()) {
            /* 外部存储可用, 使用外部存储目录 */
                cacheDir = Environment.getExternalStorageDirectory()
                        .getAbsoluteFile()
                        + File.separator
                        + context.getPackageName() + File.separator
                        + CACHE_DIR_NAME;
            } else {
            /* 未挂载且可移除, 使用应用内部目录 */
                cacheDir = context.getFilesDir().getAbsolutePath()
                        + File.separator + context.getPackageName()
                        + File.separator + CACHE_DIR_NAME;
            }

            sdkCacheDir = new File(cacheDir);
            // 不存在或不是目录时创建
            if (!sdkCacheDir.exists() || !sdkCacheDir.isDirectory()) {
                sdkCacheDir.mkdirs();
            }
        }
        return sdkCacheDir;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }


    public int closeSdk() {
        int result = deviceManager.native_deinit();
        // Cleared even if native_deinit reports an error, so the next command() call tries to open
        // again.
        sdkOpened.set(false);
        return result;
    }

    public String sdkVersion() {
        return deviceManager.native_libVersion();
    }

    public int setMode(SdkMode mode) {
        return deviceManager.native_setMode(mode.val);
    }

    public int setUser(String user, String pwd, String ssdName
            , AuthType authType, String sak, String ssk, int ddpSuite) {
        credential = new UserCredential(user, pwd);
        // The keys and DDP suite are set before the user info. Only native_setUserInfo's result is
        // returned, so failures of the first two calls go unreported.
        deviceManager.native_setSakSsk(sak, ssk);
        deviceManager.native_setDdpSuite(ddpSuite);
        return deviceManager.native_setUserInfo(user, pwd, ssdName, authType.getValue());
    }

    public int setWifiBSSID(String mac) {
        return deviceManager.native_setWifiBssid(bssidToBytes(mac));
    }

    public boolean setRelayInfo(String ip, int port) {
        return deviceManager.native_setRelayInfo(ip, port);
    }

    private byte[] bssidToBytes(String bssid) {
        byte[] bssidBytes = new byte[6];
        String[] str;

        if (!TextUtils.isEmpty(bssid)) {
            str = bssid.split(":");
            for (int i = 0; i < bssidBytes.length; i++) {
                String tmp = "0x" + str[i];
                // The 0x prefix makes Integer.decode read each pair as hex. For example, "1A"
                // stores 26, and "FF" becomes 255, which the cast stores as -1. Fewer than six
                // pairs throws ArrayIndexOutOfBoundsException, extra pairs are ignored, and a
                // non-hex pair throws NumberFormatException.
                bssidBytes[i] = (byte) (Integer.decode(tmp).intValue() & 0xFF);
            }
        }

        return bssidBytes;
    }

    public int setServerIP(String ip, String ipBk) {
        // Both addresses are required. If either is null or empty, -1 is returned without calling
        // native code.
        if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(ipBk)) {
            return -1;
        }
        return deviceManager.native_setServerIp(ip, ipBk);
    }

    public void tryToUpdateConnInfo() {
        deviceManager.native_trigupDateConn(0);
    }

    public enum SdkMode {
        ONLINE(0), LOCAL(1);
        private final int val;

        SdkMode(int val) {
            this.val = val;
        }
    }

    static class UserCredential {
        String account;
        String password;

        public UserCredential(String account, String password) {
            this.account = account;
            this.password = password;
        }
    }

    private static class InstanceHolder {
        /**
         * Created when get() first touches the holder. Class initialisation runs once, so every
         * get() returns the same instance.
         */
        static SdkManager instance = new SdkManager();
    }
}
