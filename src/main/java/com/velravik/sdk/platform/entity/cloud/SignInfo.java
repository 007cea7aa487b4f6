package com.velravik.sdk.platform.entity.cloud;

import java.io.Serializable;

/**
 * A signed cloud object: its name, the signature that opens it, its size in bytes, and 0 when
 * the platform could sign it.
 */
public class SignInfo implements Serializable {
    private String name;
    private String sign;
    private long size;
    private int ret_code;

    public String getName() {
        return name;
    }

    public String getSign() {
        return sign;
    }

    public long getSize() {
        return size;
    }

    public int getRet_code() {
        return ret_code;
    }
}
