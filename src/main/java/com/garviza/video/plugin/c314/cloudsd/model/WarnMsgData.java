/*
 * Row model for WarnMsgTypeAdapter, where type selects whether the row is bound from pushMsgType
 * or from faceInfo, and the other field is not read for that row.
 */
package com.garviza.video.plugin.c314.cloudsd.model;

import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v5.UserFaceInfo;

/**
 * @description 通知消息数据源
 */
public class WarnMsgData {
    // 0表示warnMsgType
    // 1表示faceInfo
    private int type;
    /**
     * Read only for type 0 rows, where it picks the icon and label.
     */
    private PushMsgType pushMsgType;
    private String name;
    /**
     * Read only for type 1 rows, where the adapter reads its name directly, so it must be set for
     * them.
     */
    private UserFaceInfo faceInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PushMsgType getPushMsgType() {
        return pushMsgType;
    }

    public void setPushMsgType(PushMsgType pushMsgType) {
        this.pushMsgType = pushMsgType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UserFaceInfo getFaceInfo() {
        return faceInfo;
    }

    public void setFaceInfo(UserFaceInfo faceInfo) {
        this.faceInfo = faceInfo;
    }
}
