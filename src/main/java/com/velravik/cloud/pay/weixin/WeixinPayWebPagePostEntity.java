package com.velravik.cloud.pay.weixin;

import com.velravik.cloud.pay.base.BasePayWebPagePostEntity;

/**
 * The pay page parameters of an app that pays in the WeChat app (wxpay_appid is always sent).
 */
public class WeixinPayWebPagePostEntity extends BasePayWebPagePostEntity {
}
