/*
 * Maps a DeviceType to a one-element array of platform product type strings. All four DVR variants
 * map to the DVR type and all four NVR variants map to NVR. IPC, the garage door opener with
 * camera, and RING map to IPC, VISUAL_GARAGE_DOOR and DOORBELL.
 */
package com.zendanor.video.device.util;

import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.platform.constant.device.ProductType;

public class ProductTypeMapper {

    public static String[] toProductTypes(DeviceType deviceType) {

        String[] products;

        if (deviceType ==  DeviceType.DVR
                || deviceType ==  DeviceType.DVR_NO_MIX_MULTI_CHANNEL
                || deviceType ==  DeviceType.DVR_NO_MIX_NO_MULTI_CHANNEL
                || deviceType ==  DeviceType.DVR_SPLIT) {
            products = new String[]{ProductType.DVR.getType()};

        } else if (deviceType ==  DeviceType.NVR
                || deviceType ==  DeviceType.NVR_NO_MIX_MULTI_CHANNEL
                || deviceType ==  DeviceType.NVR_NO_MIX_NO_MULTI_CHANNEL
                || deviceType ==  DeviceType.NVR_SPLIT) {
            products = new String[]{ProductType.NVR.getType()};

        } else if (deviceType ==  DeviceType.IPC) {
            products = new String[]{ProductType.IPC.getType()};

        } else if (deviceType ==  DeviceType.GARAGE_DOOR_OPENER_WITH_CAMERA) {
            products = new String[] {ProductType.VISUAL_GARAGE_DOOR.getType()};

        }else if (deviceType ==  DeviceType.RING){
            products = new String[] {ProductType.DOORBELL.getType()};

        }else {
            // Any other type, null included, falls back to the IPC product type.
            products = new String[]{ProductType.IPC.getType()};
        }

        return products;
    }
}
