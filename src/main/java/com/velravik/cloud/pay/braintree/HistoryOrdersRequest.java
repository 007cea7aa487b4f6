package com.velravik.cloud.pay.braintree;

import java.io.Serializable;

/**
 * The body POSTed to the order list page: whose orders, and for which device.
 */
public class HistoryOrdersRequest implements Serializable {
    public String token;
    public String language;
    public String device_id;
    public String device_name;
}
