/*
 * Each value is only the key string, so the page writing an extra and the page reading it must use
 * the same constant.
 */
package com.velravik.cloud.constant;

/**
 * Intent extra keys of the cloud pages.
 */
public class Constants {
    public static final String EXTRA_SERVICE_TYPE = "extra_service_type";
    public static final String EXTRA_DEVICE_NAME = "extra_device_name";
    public static final String EXTRA_DEVICE_CLASS_CODE = "extra_device_class_code";
    public static final String EXTRA_USER_CLOUD_INFO = "extra_user_cloud_info";
}
