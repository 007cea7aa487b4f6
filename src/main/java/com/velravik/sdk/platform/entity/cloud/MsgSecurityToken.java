package com.velravik.sdk.platform.entity.cloud;

import java.util.List;

/**
 * Where a message's attachments (att_info, e.g. its picture) and recordings (sign_info) can be
 * read: att_url_prefix + name + att_url_suffix + sign.
 */
public class MsgSecurityToken {
    private String att_url_prefix;
    private String att_url_suffix;
    private List<SignInfo> att_info;
    private List<SignInfo> sign_info;

    public String getAtt_url_prefix() {
        return att_url_prefix;
    }

    public String getAtt_url_suffix() {
        return att_url_suffix;
    }

    public List<SignInfo> getAtt_info() {
        return att_info;
    }

    public List<SignInfo> getSign_info() {
        return sign_info;
    }
}
