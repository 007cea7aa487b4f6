package com.velravik.cloud.pay.base;

/**
 * The body POSTed to the order query page after a payment in another app: who asks and which
 * order.
 */
public class BaseQueryOrderPostEntity {
    public String token;
    public String user_name;
    public int app_core;
    public String app_did;
    public String country;
    public String language;
    public int os;
    public int service_type;
    public String order_id;
    public String pay_method;
    public String device_name;
    public String service_name;
    public int time_len;
    public String price;
}
