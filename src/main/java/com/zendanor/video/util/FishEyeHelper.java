/*
 * Answers fisheye questions about a device from its feature set, and reads the stored install
 * orientation for each user and device. The orientation key joins the signed-in account name, the
 * device id and "InstallOrientation", so each account keeps its own value per device.
 */
package com.zendanor.video.util;

import app.VelravikApplication;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.Feature;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.zendanor.video.preference.PreferenceStore;
import com.galvotra.fisheye.config.FishEyeConfig;

public class FishEyeHelper {

    /**
     * Looks the device up in DeviceCache. If it has the external fisheye feature, an unset
     * orientation defaults to 1; otherwise, including when the device is missing from the cache,
     * it defaults to 0.
     */
    public static int getInstallOrientation(String deviceId) {
        int orientation = 0;
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (isFishEyeExternal(device)) {
            orientation = PreferenceStore.getInstance(VelravikApplication.instance).getIntCached(UserCache.getCache().getUser().getUserAccountName() + deviceId + "InstallOrientation", 1);
        } else {
            orientation = PreferenceStore.getInstance(VelravikApplication.instance).getIntCached(UserCache.getCache().getUser().getUserAccountName() + deviceId + "InstallOrientation", 0);
        }
        return orientation;
    }

    /**
     * A null device counts as not fisheye, so no exception is raised for it.
     */
    public static boolean isFishEye(Device device) {
        return device != null && device.getFeatures().contains(Feature.FISH_EYE);
    }

    public static boolean isFishEyeExternal(Device device) {
        return device != null && device.getFeatures().contains(Feature.FISH_EYE_EXTERNAL);
    }

    /**
     * Starts from TYPE_130W and switches to TYPE_100W only when DeviceHelper.isFishExternal
     * returns true.
     */
    public static FishEyeConfig.FishEyeType getFishEyeType(Device device) {
        FishEyeConfig.FishEyeType fishEyeType = FishEyeConfig.FishEyeType.TYPE_130W;
        if (DeviceHelper.isFishExternal(device)) {
            fishEyeType = FishEyeConfig.FishEyeType.TYPE_100W;
        }
        return fishEyeType;
    }
}
