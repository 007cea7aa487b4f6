/*
 * Callbacks a device information screen implements so that a presenter can fill in owner, id,
 * producer, type, firmware and IP, and change the loading indicators.
 */
package com.zendanor.video.settings.product;

public interface ProductView {
    //拥有者
    void setOwner(String owner);

    //设备Id
    void showDeviceId(String deviceId);

    //生产者
    void showProducer(String producer);

    //产品型号
    void showProductType(String productType);

    //固件版本号
    void showFirmwareVersion(String firmwareVersion);

    //ip地址
    void showIp(String ip);

    void onCruiseConfSaved();

    void showFirmwareLoading();

    void showIpLoading();
}
