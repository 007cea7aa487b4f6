package com.velravik.sdk.utils.device;

import com.velravik.sdk.platform.constant.cloud.ServiceType;
import com.velravik.sdk.platform.constant.device.Feature;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * What kind of device a cached Device is, and whose. A null device is none of them.
 */
public class DeviceHelper {

    private static boolean isOf(Device device, ProductType type) {
        return device != null && device.getProductTypes().contains(type);
    }

    public static boolean isIpc(Device device) {
        return isOf(device, ProductType.IPC);
    }

    public static boolean isRing(Device device) {
        return isOf(device, ProductType.DOORBELL);
    }

    public static boolean isDvrOrNvr(Device device) {
        return isOf(device, ProductType.DVR) || isOf(device, ProductType.NVR);
    }

    /** Anything that shows video: cameras, doorbells, camera garage doors, recorders. */
    public static boolean isVideoDevice(Device device) {
        return isIpc(device) || isOf(device, ProductType.DV) || isRing(device)
                || isOf(device, ProductType.VISUAL_GARAGE_DOOR) || isDvrOrNvr(device);
    }

    public static boolean isFishDevice(Device device) {
        return device != null && device.getFeatures().contains(Feature.FISH_EYE);
    }

    public static boolean isFishExternal(Device device) {
        return device != null && device.getFeatures().contains(Feature.FISH_EYE_EXTERNAL);
    }

    /** Fish-eye cameras, whose picture the panorama renderer unwarps. */
    public static boolean isBrinovioDevice(Device device) {
        return isFishDevice(device);
    }

    /** A device that hangs under a hub (an infrared remote). */
    public static boolean isSubDevice(Device device) {
        return device != null && device.getHubDeviceId() != null;
    }

    public static boolean isMyDevice(Device device) {
        return device != null && device.isOwner();
    }

    public static boolean isShareDevice(Device device) {
        return device != null && !device.isOwner();
    }

    /** The owner's nickname, or the owner's account name when there is none. */
    public static String getDeviceOwnerAlias(Device device) {
        if (device == null) {
            return "";
        }
        return device.getOwnerAlias() != null && !device.getOwnerAlias().isEmpty() ? device.getOwnerAlias() : device.getOwnerName();
    }

    /** The cloud service that covers a product class. */
    public static ServiceType getServiceType(ProductType type) {
        if (type == ProductType.IPC) {
            return ServiceType.IPCAM;
        } else if (type == ProductType.DVR || type == ProductType.NVR) {
            return ServiceType.DVR_NVR;
        } else if (type == ProductType.DOORBELL) {
            return ServiceType.DOORBELL;
        } else if (type == ProductType.VISUAL_GARAGE_DOOR) {
            return ServiceType.GARAGE_DOOR;
        }
        return ServiceType.ALL;
    }

    public static void sortVideoDevice(List<Device> devices, DeviceComparator comparator) {
        Collections.sort(devices, comparator);
    }

    /** Online devices first, then the user's own before shared ones, then by name. */
    public static class DeviceComparator implements Comparator<Device> {
        @Override
        public int compare(Device a, Device b) {
            boolean aOnline = a.getOnlineType() == OnlineType.ONLINE;
            boolean bOnline = b.getOnlineType() == OnlineType.ONLINE;
            if (aOnline != bOnline) {
                return aOnline ? -1 : 1;
            }
            if (a.isOwner() != b.isOwner()) {
                return a.isOwner() ? -1 : 1;
            }
            String aName = a.getAlias() == null ? "" : a.getAlias();
            String bName = b.getAlias() == null ? "" : b.getAlias();
            return aName.compareToIgnoreCase(bName);
        }
    }
}
