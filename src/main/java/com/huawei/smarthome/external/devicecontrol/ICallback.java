package com.huawei.smarthome.external.devicecontrol;

/**
 * Result of one call made through SmarthomeManager.
 */
public interface ICallback {

    /**
     * @param code 结果码
     * @param errorMsg 错误码描述
     * @param result 返回的信息，通常为JSON字符串
     */
    void onResult(int code, String errorMsg, String result);
}
