/*
 * Turns a version-4 device base-info response into a list of DeviceBaseInfo objects and pushes the
 * photo path and MAC of each entry into the matching device already held in DeviceCache. createBy
 * fills the list that getDeviceBaseInfoList returns, so the getter gives null until createBy has
 * run. Code numbers for product types and network setup methods are mapped to enum lists along the
 * way.
 */
package com.velravik.sdk.platform.result.deviceinfo.v4;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.NetworkConfigureMethod;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.velravik.sdk.platform.response.deviceinfo.v4.DeviceBaseInfoResponseV4;

import java.util.ArrayList;
import java.util.List;

public class DeviceBaseInfoResultV4 extends PlatformApiResult<DeviceBaseInfoResponseV4> {

    /**
     * Rebuilt by each createBy call and holds one entry per response body element, in response
     * order.
     */
    private List<DeviceBaseInfo> infos;

    public DeviceBaseInfoResultV4(DeviceBaseInfoResponseV4 result) {
        super(result);
    }

    /**
     * 从对象中提取具体的返回信息，每个{@link com.velravik.sdk.platform.response.deviceinfo.v4.DeviceBaseInfoResponseV4.Body}对应一个DeviceBaseInfo对象，以list的形式返回
     */
    @Override
    public void createBy(DeviceBaseInfoResponseV4 deviceBaseInfoResponse) {
        // Starting with a fresh list means a null body yields an empty list rather than null, and
        // a second call does not append to the first result.
        infos = new ArrayList<>();
        if (deviceBaseInfoResponse.body != null) {
            for (DeviceBaseInfoResponseV4.Body deviceBaseInfo : deviceBaseInfoResponse.body) {
                DeviceBaseInfo baseInfo = new DeviceBaseInfo();
                baseInfo.setDeviceId(deviceBaseInfo.device_id);
                baseInfo.setPhotoPath(deviceBaseInfo.photo_path);
                baseInfo.setProductMode(deviceBaseInfo.product_mode);
                baseInfo.setFactoryName(deviceBaseInfo.fac_name);
                baseInfo.setFactoryWebsite(deviceBaseInfo.fac_website);
                baseInfo.setFactoryMallSite(deviceBaseInfo.fac_mallsite);
                baseInfo.setFactoryLogoPath(deviceBaseInfo.fac_logopath);
                // class_code is expanded into a list of product types rather than a single one.
                List<ProductType> productTypes = ProductType.handleDeviceProductCodeArg(deviceBaseInfo.class_code);
                baseInfo.setProductTypes(productTypes);
                // 设置支持的配置方式
                baseInfo.setSupportedNetSet(NetworkConfigureMethod.handleDeviceNetworkConfigure(deviceBaseInfo.sup_netset));
                // 1 -> false 0 ->true
                baseInfo.setMedia( deviceBaseInfo.is_media == 0 ? true : false);
                baseInfo.setMac(deviceBaseInfo.mac);
                baseInfo.setSn(deviceBaseInfo.sn);
                infos.add(baseInfo);
                // The cache is updated for each entry right after it is added, so every cached
                // device named in the response gets its fields refreshed.
                updateDevInfo(baseInfo);
            }
        }
    }

    /**
     * 当平台返回设备信息时，同步更新sdk里的设备信息
     */
    private void updateDevInfo(DeviceBaseInfo data) {
        if (data != null) {
            // Only devices already in the cache are touched; an id with no cached device is
            // ignored and nothing new is inserted.
            Device device = DeviceCache.getInstance().getDevice(data.getDeviceId());
            if (device != null) {
                device.setPhotoUrl(data.getPhotoPath());
                device.setMac(data.getMac());
            }
        }
    }

    /**
     * Maps each integer code to a NetworkConfigureMethod, keeping the input order; a null input
     * gives an empty list.
     */
    private List<NetworkConfigureMethod> supportedNetworks(List<Integer> configureMethods) {
        List<NetworkConfigureMethod> networks = new ArrayList<>();
        if (configureMethods != null) {
            for (Integer configureMethod : configureMethods) {
                networks.add(NetworkConfigureMethod.getNetworkConfigureMethod(configureMethod));
            }
        }
        return networks;
    }

    public List<DeviceBaseInfo> getDeviceBaseInfoList() {
        return infos;
    }


}
