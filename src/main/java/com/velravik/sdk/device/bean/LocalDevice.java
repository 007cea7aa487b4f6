package com.velravik.sdk.device.bean;

/**
 * A camera found by the device library's local search.
 */
public class LocalDevice {
}
