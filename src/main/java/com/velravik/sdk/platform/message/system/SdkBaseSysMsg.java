package com.velravik.sdk.platform.message.system;

import java.io.Serializable;

/**
 * A system message of the platform (share, payment, cloud expiry), as pushes and lists carry it.
 */
public class SdkBaseSysMsg implements Serializable {
    public SdkSysMsgType msgType;
    public long msgId;
    public long createTime;
    public boolean hasRead;
    public SdkSysMsgHandleStatus status;
}
