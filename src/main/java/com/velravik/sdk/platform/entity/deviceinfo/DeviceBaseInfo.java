/*
 * Mutable holder for one device's factory data, filled field by field through setters that store
 * each value as given with no checks, so any field may stay null (or false for media) until set.
 * Of the twelve fields, only deviceId, photoPath, productMode, factoryName and mac have getters to
 * read them back.
 */
package com.velravik.sdk.platform.entity.deviceinfo;

import com.velravik.sdk.platform.constant.device.NetworkConfigureMethod;
import com.velravik.sdk.platform.constant.device.ProductType;

import java.util.List;

/**
 * A device's factory data: model, maker, MAC, serial number, picture and how it joins a network.
 */
public class DeviceBaseInfo {
    private String deviceId;
    private String photoPath;
    private String productMode;
    private String factoryName;
    private String factoryWebsite;
    private String factoryMallSite;
    private String factoryLogoPath;
    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through here;
     * the same holds for supportedNetSet.
     */
    private List<ProductType> productTypes;
    private List<NetworkConfigureMethod> supportedNetSet;
    /**
     * A plain boolean, so it reads false until setMedia is called.
     */
    private boolean media;
    private String mac;
    private String sn;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getProductMode() {
        return productMode;
    }

    public void setProductMode(String productMode) {
        this.productMode = productMode;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public void setFactoryWebsite(String factoryWebsite) {
        this.factoryWebsite = factoryWebsite;
    }

    public void setFactoryMallSite(String factoryMallSite) {
        this.factoryMallSite = factoryMallSite;
    }

    public void setFactoryLogoPath(String factoryLogoPath) {
        this.factoryLogoPath = factoryLogoPath;
    }

    public void setProductTypes(List<ProductType> productTypes) {
        this.productTypes = productTypes;
    }

    public void setSupportedNetSet(List<NetworkConfigureMethod> supportedNetSet) {
        this.supportedNetSet = supportedNetSet;
    }

    /**
     * DeviceBaseInfoResponseV4 carries is_media as an int, so a caller copying from that body has
     * to turn the number into this boolean.
     */
    public void setMedia(boolean media) {
        this.media = media;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
