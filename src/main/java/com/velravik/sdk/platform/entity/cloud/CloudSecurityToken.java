package com.velravik.sdk.platform.entity.cloud;

import java.util.List;

/**
 * Where a recording at a time can be read: url_prefix + name + url_suffix + sign for each signed
 * file, the file's start time (cur_time, ms) and the offset into it (ms).
 */
public class CloudSecurityToken {
    private long cur_time;
    private long offset;
    private String url_prefix;
    private String url_suffix;
    private List<SignInfo> sign_info;

    public long getCur_time() {
        return cur_time;
    }

    public long getOffset() {
        return offset;
    }

    public String getUrl_prefix() {
        return url_prefix;
    }

    public String getUrl_suffix() {
        return url_suffix;
    }

    public List<SignInfo> getSign_info() {
        return sign_info;
    }
}
