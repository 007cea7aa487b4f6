package com.velravik.sdk.platform.message.system;

/**
 * A cloud service was paid, renewed or tried.
 */
public class SdkPaySysMsg extends SdkBaseSysMsg {
    public String serviceName;
    public String deviceName;
    public int trailTimeSize;
    public int trailTimeUnit;
    public String payDay;
    public String cardNumber;
    public String money;
    public String payMethod;
}
