/*
 * Abstract facade of the SDK: install and destroy control its lifecycle, and the other methods
 * hand out service singletons and hold two authorization-failure interceptors. Callers reach it
 * only through get(), which returns the VelravikImpl singleton, so all callers share one installed
 * state. install must run first, both for destroy and for the family, platform device, platform
 * device info and device SDK accessors, which throw UnInstalledException otherwise. The remaining
 * accessors work at any time.
 */
package com.velravik.sdk;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.util.AuthDevFailureInterceptor;
import com.velravik.sdk.http.okhttp.intercept.http.AuthFailureInterceptor;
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

/**
 * SDK entry point. get() always returns the single VelravikImpl instance.
 */
public abstract class Velravik {
    /**
     * Protected, so outside this package only subclasses such as VelravikImpl can create
     * instances; callers use get().
     */
    protected Velravik() {
    }

    public static Velravik get() {
        return VelravikImpl.getInstance();
    }

    /**
     * Throws NullPointerException for a null builder and RuntimeException when already installed;
     * otherwise returns the same instance.
     */
    public abstract Velravik install(SdkBuilder builder);
    /**
     * Requires a prior install. Closes the device SDK, releases the multicast lock and clears the
     * installed flag, so install may be called again.
     */
    public abstract void destroy();
    /**
     * The implementation has an empty body.
     */
    public abstract void adbLog();

    /*************************** Related to install *********************************/
    public abstract SdkBuilder getBuilder();

    /*************************** Common APIs *********************************/

    public abstract AppService getAppService();
    public abstract DeviceInfoService getDeviceInfoService();
    public abstract FaceService getFaceService();

    public abstract FamilyService getFamilyService();
    public abstract PlatformDeviceService getPlatformDeviceService();
    public abstract PlatformDeviceInfoService getPlatformDeviceInfoService();

    public abstract PushStatusService getPushStatusService();

    public abstract IotDeviceService getIotDeviceService();

    public abstract IotBlobDeviceService getIotBlobDeviceService();

    /**
     * Name kept as spelled, since VelravikImpl overrides it under this exact name.
     */
    public abstract LocationService getLocaitonService();

    public abstract RomUpdateService getRomUpdateService();

    public abstract CloudService getCloudService();

    public abstract MessageService getMessageService();

    public abstract RomUpgradeCheckService getRomUpgradeCheckService();

    public abstract IoTRomUpgradeService getIotRomUpgradeService();

    public abstract IpcRomUpgradeService getIpcRomUpgradeService();
    public abstract SuspendService getSuspendService();

    public abstract AccountService getAccountServiceV5();

    public abstract SdkManager getDeviceSdk();

    /**
     * Only stored; the getter returns null until this is set.
     */
    public abstract void setAuthFailureInterceptor(AuthFailureInterceptor interceptor);

    public abstract AuthFailureInterceptor getAuthFailureInterceptor();

    public abstract AirlinkService getAirlinkService();

    public abstract AuthDevFailureInterceptor getAuthDevFailureInterceptor();

    /**
     * install copies this value into SdkManager once, so it must be set before install for
     * SdkManager to receive it.
     */
    public abstract void setAuthDevFailureInterceptor(AuthDevFailureInterceptor authDevFailureInterceptor);
}
