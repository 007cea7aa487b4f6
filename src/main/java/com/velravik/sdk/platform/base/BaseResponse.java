package com.velravik.sdk.platform.base;

/**
 * The platform's answer: {"code":0,"msg":"...","body":...}. Code 0 is success; subclasses add
 * their body. Gson builds it, so it stays a plain class.
 */
public class BaseResponse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The request this response answers.
     */
    public Class<? extends BaseRequest> getRelateRequestClass() {
        return null;
    }
}
