/*
 * Builds the list of the user's devices from a platform page by routing each device through
 * DeviceCache. For each Entry, createBy first hands the raw device info to the cache. It then
 * takes the Device the cache holds for that id, sets the four share permissions on it and adds it
 * to the list.
 */
package com.velravik.sdk.platform.result.device;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.response.v5.deviceinfo.PlugGetDeviceInfoResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the user's devices. Building it caches each device in DeviceCache, with what the
 * owner allowed a shared user.
 */
public class GetDeviceListResult extends PlatformApiResult<GetDeviceListResult.Response> {
    private List<Device> deviceList;

    public GetDeviceListResult(Response response) {
        super(response);
    }

    @Override
    public void createBy(Response response) {
        // The list is created before the null check, so getDeviceList gives an empty list, not
        // null, when the body is missing.
        deviceList = new ArrayList<>();
        if (response.body == null) {
            return;
        }
        for (Entry entry : response.body) {
            DeviceCache.getInstance().updateDevice(entry.device);
            // Entries with no device, or whose id the cache then has no Device for, are skipped,
            // so the list can be shorter than the body.
            Device device = entry.device == null ? null : DeviceCache.getInstance().getDevice(entry.device.device_id);
            if (device != null) {
                // A permission is granted only when its flag is exactly 1; 0, 2 or any other value
                // gives false.
                device.setAlarmPushPermission(entry.alarm_push == 1, entry.alarm_push_time);
                device.setCloudWatchPermission(entry.cloud_watch == 1, entry.cloud_watch_time);
                device.setSdCloudWatchPermission(entry.sd_cloud_watch == 1);
                device.setSettingsPermission(entry.settings == 1);
                deviceList.add(device);
            }
        }
    }

    public List<Device> getDeviceList() {
        return deviceList;
    }

    public static class Response extends BaseResponse {
        public List<Entry> body;
    }

    /** A device as PlugGetDeviceInfo describes it, and the share permissions (1 given). */
    public static class Entry {
        public PlugGetDeviceInfoResponse.PlugDeviceInfo device;
        public int alarm_push;
        public long alarm_push_time;
        public int cloud_watch;
        public long cloud_watch_time;
        public int sd_cloud_watch;
        public int settings;
    }
}
