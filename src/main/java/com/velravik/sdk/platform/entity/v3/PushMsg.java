/*
 * Mutable Serializable bean for one device message, filled only through its setters, which store
 * values as given with no checks. Every field is a String, a primitive or an enum, so adding a
 * field of a non-serializable type would make Java serialization throw NotSerializableException.
 * Any field left unset stays null, 0 or false, except channel.
 */
package com.velravik.sdk.platform.entity.v3;

import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.constant.v3.message.RecordStoreSite;

import java.io.Serializable;

/**
 * An alarm or event message of a device: what happened and when (ms), its picture (attachment)
 * and the recording it links to.
 */
public class PushMsg implements Serializable {
    /**
     * Two separate string ids are kept, msgId and pushId; nothing here derives one from the other
     * or checks that either is set.
     */
    private String msgId;
    private String pushId;
    private String deviceId;
    private String alarmDeviceId;
    /**
     * Defaults to 1 rather than 0, so a message whose setChannel is never called still reports
     * channel 1.
     */
    private int channel = 1;
    private String reporterAcc;
    private String reporterAccLikeName;
    private String reporterAccRemark;
    /**
     * Stays 0 until set; this class gives no meaning to any value.
     */
    private int doorBellAction;
    private PushMsgType msgType;
    private String msgTitle;
    private String msgBody;
    /**
     * Nothing ties this flag to attType or attPath: a message can hold a path while the flag is
     * false, so whoever fills it must set them together.
     */
    private boolean hasAttachment;
    private int attType;
    private String attPath;
    /**
     * Like hasAttachment, this flag is kept apart from recordStartTime, recordTimeLen, recordSite
     * and recordPath, so readers should check it before using them.
     */
    private boolean hasRecord;
    private long recordStartTime;
    private long recordTimeLen;
    private RecordStoreSite recordSite;
    private String recordPath;
    /**
     * createTime and alarmTime are two separate longs; only createTime has a getter, so alarmTime
     * can be set but not read back from here.
     */
    private long createTime;
    private long alarmTime;
    /**
     * Null until set, like msgType and recordSite, since enum fields get no default.
     */
    private AlarmLevel alarmLevel;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAlarmDeviceId() {
        return alarmDeviceId;
    }

    public void setAlarmDeviceId(String alarmDeviceId) {
        this.alarmDeviceId = alarmDeviceId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setReporterAcc(String reporterAcc) {
        this.reporterAcc = reporterAcc;
    }

    public void setReporterAccLikeName(String reporterAccLikeName) {
        this.reporterAccLikeName = reporterAccLikeName;
    }

    public void setReporterAccRemark(String reporterAccRemark) {
        this.reporterAccRemark = reporterAccRemark;
    }

    public int getDoorBellAction() {
        return doorBellAction;
    }

    public void setDoorBellAction(int doorBellAction) {
        this.doorBellAction = doorBellAction;
    }

    public PushMsgType getMsgType() {
        return msgType;
    }

    public void setMsgType(PushMsgType msgType) {
        this.msgType = msgType;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public boolean isHasAttachment() {
        return hasAttachment;
    }

    public void setHasAttachment(boolean hasAttachment) {
        this.hasAttachment = hasAttachment;
    }

    public void setAttType(int attType) {
        this.attType = attType;
    }

    public String getAttPath() {
        return attPath;
    }

    public void setAttPath(String attPath) {
        this.attPath = attPath;
    }

    public void setHasRecord(boolean hasRecord) {
        this.hasRecord = hasRecord;
    }

    public void setRecordStartTime(long recordStartTime) {
        this.recordStartTime = recordStartTime;
    }

    public long getRecordTimeLen() {
        return recordTimeLen;
    }

    public void setRecordTimeLen(long recordTimeLen) {
        this.recordTimeLen = recordTimeLen;
    }

    public void setRecordSite(RecordStoreSite recordSite) {
        this.recordSite = recordSite;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public AlarmLevel getAlarmLevel() {
        return alarmLevel;
    }

    public void setAlarmLevel(AlarmLevel alarmLevel) {
        this.alarmLevel = alarmLevel;
    }
}
