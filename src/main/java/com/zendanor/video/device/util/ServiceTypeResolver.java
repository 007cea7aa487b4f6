/*
 * Picks the cloud ServiceType for a device from its DeviceType. Unlike ProductTypeMapper, it puts
 * every DVR and NVR variant into one DVR_NVR service, while IPC, RING and the garage opener with
 * camera map to IPCAM, DOORBELL and GARAGE_DOOR.
 */
package com.zendanor.video.device.util;

import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.platform.constant.cloud.ServiceType;
import com.velravik.sdk.platform.entity.device.Device;

public class ServiceTypeResolver {

    public static ServiceType toServiceType(Device device) {
        ServiceType serviceType;

        if (device == null) {
            // A null device resolves to PERSONAL_CLOUD_STORAGE rather than throwing.
            serviceType = ServiceType.PERSONAL_CLOUD_STORAGE;
        }else {
            if (device.getDeviceType() ==  DeviceType.IPC){
                serviceType = ServiceType.IPCAM;
            }else if (device.getDeviceType() ==  DeviceType.DVR_SPLIT
                    || device.getDeviceType() ==  DeviceType.DVR
                    || device.getDeviceType() ==  DeviceType.DVR_NO_MIX_MULTI_CHANNEL
                    || device.getDeviceType() ==  DeviceType.DVR_NO_MIX_NO_MULTI_CHANNEL
                    || device.getDeviceType() ==  DeviceType.NVR
                    || device.getDeviceType() ==  DeviceType.NVR_NO_MIX_MULTI_CHANNEL
                    || device.getDeviceType() ==  DeviceType.NVR_NO_MIX_NO_MULTI_CHANNEL
                    || device.getDeviceType() ==  DeviceType.NVR_SPLIT){
                serviceType = ServiceType.DVR_NVR;
            }else if (device.getDeviceType() ==  DeviceType.RING){
                serviceType = ServiceType.DOORBELL;
            }else if (device.getDeviceType() ==  DeviceType.GARAGE_DOOR_OPENER_WITH_CAMERA){
                serviceType = ServiceType.GARAGE_DOOR;
            }else {
                // Unlisted types, including a null type on a non-null device, default to IPCAM.
                serviceType = ServiceType.IPCAM;
            }
        }

        return serviceType;
    }

}
