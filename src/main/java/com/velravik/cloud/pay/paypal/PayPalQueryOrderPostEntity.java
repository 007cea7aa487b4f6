package com.velravik.cloud.pay.paypal;

import com.velravik.cloud.pay.base.BaseQueryOrderPostEntity;

/**
 * An order query that also names the PayPal payment.
 */
public class PayPalQueryOrderPostEntity extends BaseQueryOrderPostEntity {
    public String payment_id;
}
