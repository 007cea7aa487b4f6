package com.velravik.sdk.platform.cache;

import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.platform.constant.device.Feature;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v5.PlugDevStatus;
import com.velravik.sdk.platform.response.v5.deviceinfo.PlugGetDeviceInfoResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's devices as the platform last described them, one Device per id, in the order they
 * were first seen. The same Device object is handed to every caller, so changes show everywhere.
 */
public class DeviceCache {
    private static final DeviceCache INSTANCE = new DeviceCache();

    private final Map<String, Device> devices = new LinkedHashMap<>();

    public static DeviceCache getInstance() {
        return INSTANCE;
    }

    public synchronized Device getDevice(String deviceId) {
        return deviceId == null ? null : devices.get(deviceId);
    }

    public synchronized void putDevice(Device device) {
        if (device != null && device.getDeviceId() != null) {
            devices.put(device.getDeviceId(), device);
        }
    }

    public synchronized void removeDevice(String deviceId) {
        devices.remove(deviceId);
    }

    public synchronized void clear() {
        devices.clear();
    }

    /**
     * Drops the cached devices whose binding changed since they were cached (given away, taken
     * over, unbound), so that updateDevice builds them afresh.
     */
    public synchronized void removeDeletePlugDevice(List<PlugGetDeviceInfoResponse.PlugDeviceInfo> infos) {
        if (infos == null) {
            return;
        }
        for (PlugGetDeviceInfoResponse.PlugDeviceInfo info : infos) {
            Device cached = info == null ? null : devices.get(info.device_id);
            if (cached != null && cached.getPlugDevStatus() != null
                    && cached.getPlugDevStatus() != PlugDevStatus.getPlugDevStatu(info.band_status)) {
                devices.remove(info.device_id);
            }
        }
    }

    /** Caches the device a PlugGetDeviceInfo answer describes, adding it when new. */
    public synchronized void updateDevice(PlugGetDeviceInfoResponse.PlugDeviceInfo info) {
        if (info == null || info.device_id == null) {
            return;
        }
        Device device = devices.get(info.device_id);
        if (device == null) {
            device = new Device(info.device_id);
            devices.put(info.device_id, device);
        }
        device.setAlias(info.like_name);
        device.setOwnerAlias(info.owner_like_name);
        device.setOwnerName(info.owner_name);
        device.setOwner(info.device_owner == 1);
        device.setChannelNum(Math.max(1, info.channel_num));
        device.setOnlineType(OnlineType.getOnlineType(info.online));
        device.setPlugDevStatus(PlugDevStatus.getPlugDevStatu(info.band_status));
        device.setProductTypes(ProductType.handleDeviceProductCodeArg(info.class_code));
        device.setFeatures(parseFeatures(info.device_feature));
    }

    /** The device_feature list: feature names, comma-separated; unknown names are dropped. */
    public static List<Feature> parseFeatures(String names) {
        List<Feature> features = new ArrayList<>();
        if (names != null) {
            for (String name : names.split(",")) {
                Feature feature = Feature.getFeature(name.trim());
                if (feature != null) {
                    features.add(feature);
                }
            }
        }
        return features;
    }

    /** The devices of a product class, only the online ones when onlyOnline; a new list. */
    public synchronized List<Device> getDeviceByProductType(ProductType type, boolean onlyOnline) {
        List<Device> list = new ArrayList<>();
        for (Device device : devices.values()) {
            if (device.getProductTypes().contains(type) && (!onlyOnline || device.getOnlineType() == OnlineType.ONLINE)) {
                list.add(device);
            }
        }
        return list;
    }

    /**
     * The devices of a device type, only the online ones when onlyOnline, and the ones shared with
     * the user too when withShared; a new list.
     */
    public synchronized List<Device> getDeviceByDeviceType(DeviceType type, boolean onlyOnline, boolean withShared) {
        List<Device> list = new ArrayList<>();
        for (Device device : devices.values()) {
            if (device.getDeviceType() == type && (!onlyOnline || device.getOnlineType() == OnlineType.ONLINE)
                    && (withShared || device.isOwner())) {
                list.add(device);
            }
        }
        return list;
    }
}
