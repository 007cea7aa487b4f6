package com.velravik.cloud.pay.base;

/**
 * What the pay page is told about the app, the user and the device whose service is bought
 * (sent as the "params" string of a NewPostEntity).
 */
public class BasePayWebPagePostEntity {
    public String client_id;
    public String core_code;
    public String token;
    public String language;
    public String version;
    public int os;
    public String device_id;
    public String device_name;
    public int service_type;
    /** 1 when the WeChat app is installed (its in-app payment can be offered). */
    public int wxpay_h5;
    public String wxpay_appid;
}
