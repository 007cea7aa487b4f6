package com.velravik.sdk.platform.message.system;

/**
 * A device's cloud service (or its trial) ran out.
 */
public class SdkCloudExpireSysMsg extends SdkBaseSysMsg {
    public int trial_duration;
    public String plan_name;
    public String device_name;
}
