package com.velravik.sdk.device.constant;

/**
 * Kind of firmware file given to the device library's upgrade (DeviceManager.native_upgradeCreate).
 */
public enum UpgradeType {
}
