package com.velravik.cloud.pay.braintree;

/**
 * A card order read from the pay page's return URL, sent with the card nonce to create the
 * transaction.
 */
public class BraintreeOrderEntity {
    public int service_id;
    public int service_type;
    public int time_len;
    public int space_size;
    public int trial;
    public String currency;
    public String country;
    public String recurring;
    public String cycle_id;
    public String device_id;
    public String device_name;
    public String cloud_info_id;
    public String p_order_id;
    /** "create" a transaction or "change" the payment method of a recurring order. */
    public String purpose;
    public String language;
    public String customer_id;
    public String core_code;
    public String token;
    public String version;
    public String nonce;
}
