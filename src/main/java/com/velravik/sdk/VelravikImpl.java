/*
 * Implements the SDK facade as a lazily created singleton. install connects the device SDK
 * (SdkManager) to the app context, the Wi-Fi BSSID, the DNS-resolved server addresses and
 * network-change events. It then acquires a Wi-Fi multicast lock and only after that marks the SDK
 * installed. destroy closes the device SDK, releases the lock and clears the flag. The installed
 * flag guards destroy and four service accessors; the other accessors return their services'
 * singletons directly, and the interceptor fields are plain holders.
 */
package com.velravik.sdk;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;

import com.velravik.sdk.config.ConfigException;
import com.velravik.sdk.config.DanaConfigManager;
import com.velravik.sdk.device.OnDebugListener;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.util.AuthDevFailureInterceptor;
import com.velravik.sdk.dns.resolve.DnsManager;
import com.velravik.sdk.exception.UnInstalledException;
import com.velravik.sdk.http.okhttp.intercept.http.AuthFailureInterceptor;
import com.velravik.sdk.netstate.callback.NetChangeCallback;
import com.velravik.sdk.netstate.constant.NetDetailType;
import com.velravik.sdk.netstate.constant.NetType;
import com.velravik.sdk.netstate.util.NetChangeManager;
import com.velravik.sdk.netstate.util.NetStateBaseUtil;
import com.velravik.sdk.netstate.util.NetStateDetailUtil;
import com.velravik.sdk.platform.service.AppService;
import com.velravik.sdk.platform.service.CloudService;
import com.velravik.sdk.platform.service.FamilyService;
import com.velravik.sdk.platform.service.IotBlobDeviceService;
import com.velravik.sdk.platform.service.IotDeviceService;
import com.velravik.sdk.platform.service.LocationService;
import com.velravik.sdk.platform.service.MessageService;
import com.velravik.sdk.platform.service.PlatformDeviceInfoService;
import com.velravik.sdk.platform.service.PlatformDeviceService;
import com.velravik.sdk.platform.service.PushStatusService;
import com.velravik.sdk.platform.service.RomUpdateService;
import com.velravik.sdk.platform.service.SuspendService;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.sdk.platform.service.v5.AirlinkService;
import com.velravik.sdk.platform.service.v5.DeviceInfoService;
import com.velravik.sdk.platform.service.v5.FaceService;
import com.velravik.sdk.romcheck.RomUpgradeCheckService;
import com.velravik.sdk.romupgrade.iot.IoTRomUpgradeService;
import com.velravik.sdk.romupgrade.ipc.IpcRomUpgradeService;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.LogUtil;

import java.io.File;
import java.util.Map;

class VelravikImpl extends Velravik {
    /**
     * volatile, so a value written by install or destroy on one thread is seen by checkInstalled
     * on other threads.
     */
    private volatile boolean installed = false;

    private SdkBuilder sdkBuilder;
    private AuthFailureInterceptor mAuthFailureInterceptor;
    private AuthDevFailureInterceptor mAuthDevFailureInterceptor;


    /**
     * Held from install until destroy.
     */
    private WifiManager.MulticastLock multicastLock;

    static VelravikImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and JVM class
     * initialization makes that happen only once.
     */
    private static class InstanceHolder {
        static final VelravikImpl INSTANCE = new VelravikImpl();
    }

    @Override
    public Velravik install(SdkBuilder builder) {
        LogUtil.d("VelravikImpl", "install sdk");
        if (builder == null) {
            throw new NullPointerException("builder is null ");
        }

        // A second install without a destroy in between fails here, before any state is changed.
        if (installed) {
            throw new RuntimeException("Velravik has been installed!");
        }
        this.sdkBuilder = builder;
        LogUtil.d("VelravikImpl", "set sdkbuilder");
        ContextUtil.get().setContext(builder.getContext());
        // The BSSID is passed only when Wi-Fi info with a BSSID is available; it is set again
        // after the network observer is registered.
        if(NetStateDetailUtil.getCurrentWifiInfo() != null && NetStateDetailUtil.getCurrentWifiInfo().getBssid()!=null) {
            SdkManager.get().setWifiBSSID(NetStateDetailUtil.getCurrentWifiInfo().getBssid());
        }
        SdkManager.get().openSdk(builder.getContext());
        SdkManager.get().setContext(builder.getContext());
        // Copies whatever interceptor was set before install; a later setAuthDevFailureInterceptor
        // does not reach SdkManager through this call.
        SdkManager.get().setAuthDevFailureInterceptor(Velravik.get().getAuthDevFailureInterceptor());
        DnsManager.getInstance().start();

        // If loading the config fails, the error is printed and install continues with the
        // remaining steps.
        try {
            DanaConfigManager.getInstance().load(builder.getContext());
        } catch (ConfigException e) {
            e.printStackTrace();
        }

        // When DNS has no results yet, the server addresses are applied from the first listener
        // callback; otherwise they are applied now. A host missing from the map is passed as null.
        if (DnsManager.getInstance().getHostMap() == null) {
            DnsManager.getInstance().addResultListener(new DnsManager.DnsResultListener() {
                @Override
                public void onResult(Map<String, String> hostMap) {
                    final String ipc_conn_policy = hostMap.get("app-conn-policy.ictun.com");
                    final String nvr_host = hostMap.get("video-policy.ictun.com");
                    SdkManager.get().setServerIP(ipc_conn_policy, nvr_host);
                }
            });
        } else {
            final String ipc_conn_policy = DnsManager.getInstance().getHostMap().get("app-conn-policy.ictun.com");
            final String nvr_host = DnsManager.getInstance().getHostMap().get("video-policy.ictun.com");
            SdkManager.get().setServerIP(ipc_conn_policy, nvr_host);
        }

        NetChangeManager.getSingleInstance().subscribeObserver(new NetChangeCallback() {
            @Override
            public void netChangeCall(NetDetailType TYPE) {
                LogUtil.d("SEARCH", "TYPE = " + TYPE);
                // network available: restart DNS resolution to get the server IPs.
                if (TYPE != NetDetailType.NONE) {
                    DnsManager.getInstance().start();
                }

                // On Wi-Fi with a BSSID, it updates the BSSID and asks SdkManager to refresh
                // connection info. On mobile data it sets the all-zero BSSID string instead. With
                // neither, the old BSSID is kept.
                if (NetStateDetailUtil.getCurrentWifiInfo() != null && NetStateDetailUtil.getCurrentWifiInfo().getBssid() != null) {
                    SdkManager.get().setWifiBSSID(NetStateDetailUtil.getCurrentWifiInfo().getBssid());
                    SdkManager.get().tryToUpdateConnInfo();
                } else if(NetStateBaseUtil.getNetType() == NetType.MOBILE){
                    SdkManager.get().setWifiBSSID("00:00:00:00:00:00");
                }
            }
            @Override
            public boolean isNoNetNotify() {
                return false;
            }
        });


        if(NetStateDetailUtil.getCurrentWifiInfo()!=null && NetStateDetailUtil.getCurrentWifiInfo().getBssid() != null) {
            SdkManager.get().setWifiBSSID(NetStateDetailUtil.getCurrentWifiInfo().getBssid());
        }

        // While held, the multicast lock lets this app receive Wi-Fi multicast packets; destroy
        // releases it.
        WifiManager wifiManager = (WifiManager) builder.getContext().getSystemService(Context.WIFI_SERVICE);
        multicastLock = wifiManager.createMulticastLock("com.velravik.video.sdk.MULTICAST_LOCK");
        multicastLock.acquire();

        // Set only after every step above has succeeded, so an earlier exception leaves the SDK
        // uninstalled and install can be called again.
        installed = true;
        // install always passes false for writeFile.
        debugSdk(builder.isReportLog(),false);
        return this;
    }

    /**
     * Turns SdkManager debug output on or off; when on, each debug line from the SDK is forwarded
     * to LogUtil.ss.
     */
    private void debugSdk(boolean isDebug, boolean writeFile){
        SdkManager.debug(isDebug, writeFile);
        if(isDebug){
            SdkManager.registerDebugCallback(new OnDebugListener() {
                @Override
                public void onDebug(String s) {
                    LogUtil.ss("dwj", s);
                }
            });
        }
    }

    /**
     * Returns a directory, not a file: external storage when it is emulated and reported as
     * mounted, otherwise the download cache directory.
     */
    private File getDebugFile() {
        File dir = null;
        if (Environment.isExternalStorageEmulated()) {
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                dir = Environment.getExternalStorageDirectory();
            } else {
                dir = Environment.getDownloadCacheDirectory();
            }
        } else {
            dir = Environment.getDownloadCacheDirectory();
        }

        return dir;
    }

    @Override
    public void adbLog(){
    }

    @Override
    public SdkBuilder getBuilder() {
        return sdkBuilder;
    }

    @Override
    public void destroy() {
        // Throws UnInstalledException when install has not completed, so destroy cannot run twice
        // in a row.
        checkInstalled();
        SdkManager.get().closeSdk();
        // Releases the lock acquired in install; the builder stays stored, and getBuilder still
        // returns it.
        multicastLock.release();
        installed = false;
    }

    /**
     * Guard used by destroy and by the family, platform device, platform device info and device
     * SDK accessors.
     */
    private void checkInstalled() {
        if (!installed) {
            throw new UnInstalledException();
        }
    }

    @Override
    public FamilyService getFamilyService() {
        checkInstalled();
        return FamilyService.getInstance();
    }

    @Override
    public PlatformDeviceService getPlatformDeviceService() {
        checkInstalled();
        return PlatformDeviceService.getInstance();
    }

    @Override
    public PlatformDeviceInfoService getPlatformDeviceInfoService() {
        checkInstalled();
        return PlatformDeviceInfoService.getInstance();
    }

    @Override
    public SdkManager getDeviceSdk() {
        checkInstalled();
        return SdkManager.get();
    }

    @Override
    public IotDeviceService getIotDeviceService() {
        // This accessor and every one below it skip checkInstalled, so they return their services
        // even before install.
        return IotDeviceService.getService();
    }

    @Override
    public IotBlobDeviceService getIotBlobDeviceService() {
        return IotBlobDeviceService.getService();
    }


    @Override
    public LocationService getLocaitonService() {
        return LocationService.getService();
    }

    @Override
    public RomUpdateService getRomUpdateService() {
        return RomUpdateService.getService();
    }

    @Override
    public CloudService getCloudService() {
        return CloudService.getService();
    }

    @Override
    public MessageService getMessageService() {
        return MessageService.getService();
    }

    @Override
    public IoTRomUpgradeService getIotRomUpgradeService() {
        return IoTRomUpgradeService.getInstance();
    }

    @Override
    public IpcRomUpgradeService getIpcRomUpgradeService() {
        return IpcRomUpgradeService.getInstance();
    }


    @Override
    public RomUpgradeCheckService getRomUpgradeCheckService() {
        return RomUpgradeCheckService.getInstance();
    }

    @Override
    public AppService getAppService() {
        return AppService.getService();
    }

    @Override
    public SuspendService getSuspendService() {
        return SuspendService.getInstance();
    }

    @Override
    public PushStatusService getPushStatusService() {
        return PushStatusService.getInstance();
    }


    @Override
    public AccountService getAccountServiceV5() {
        return AccountService.getService();
    }

    @Override
    public DeviceInfoService getDeviceInfoService() {
        return DeviceInfoService.getDeviceInfoService();
    }

    @Override
    public FaceService getFaceService() {
        return FaceService.getService();
    }

    @Override
    public AirlinkService getAirlinkService() {
        return AirlinkService.getService();
    }

    /**
     * Plain holder: install does not read this field.
     */
    @Override
    public void setAuthFailureInterceptor(AuthFailureInterceptor interceptor) {
        mAuthFailureInterceptor = interceptor;
    }

    @Override
    public AuthFailureInterceptor getAuthFailureInterceptor() {
        return mAuthFailureInterceptor;
    }

    @Override
    public AuthDevFailureInterceptor getAuthDevFailureInterceptor() {
        return mAuthDevFailureInterceptor;
    }

    @Override
    public void setAuthDevFailureInterceptor(AuthDevFailureInterceptor authDevFailureInterceptor) {
        mAuthDevFailureInterceptor = authDevFailureInterceptor;
    }

}
