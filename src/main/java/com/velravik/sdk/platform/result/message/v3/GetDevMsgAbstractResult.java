/*
 * Turns a per-device message summary response into three parallel lists: the latest message as a
 * PushMsg, the unread count and the device id, all sharing one index per body entry. The
 * constructor runs createBy, so the getters are ready at once. When the body is null, all three
 * lists stay null.
 */
package com.velravik.sdk.platform.result.message.v3;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.constant.v3.message.RecordStoreSite;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.response.v5.message.GetDevMsgAbstractResponse;

import java.util.ArrayList;
import java.util.List;

public class GetDevMsgAbstractResult extends PlatformApiResult<GetDevMsgAbstractResponse> {

    private List<PushMsg> msgs;

    private List<Integer> unreadCountList;

    private List<String> deviceIdList;

    public GetDevMsgAbstractResult(GetDevMsgAbstractResponse result) {
        super(result);
        createBy(result);
    }

    /**
     * 从对象中提取具体的返回信息
     */
    @Override
    public void createBy(GetDevMsgAbstractResponse getAllDeviceMsgResponse) {
        // The lists are created only when a body exists, so callers must handle null as well as
        // empty.
        if (getAllDeviceMsgResponse.body != null) {
            msgs = new ArrayList<>();
            unreadCountList = new ArrayList<Integer>();
            deviceIdList = new ArrayList<String>();
            // Adding to all three lists in the same step keeps index i pointing at the same device
            // in each, e.g. getUnreadCountList().get(2) belongs to getDeviceIdList().get(2).
            for (GetDevMsgAbstractResponse.Body body : getAllDeviceMsgResponse.body) {
                PushMsg msg = msgInfo2PushMsg(body.last_msg);
                msgs.add(msg);
                unreadCountList.add(body.unread_count);
                deviceIdList.add(body.device_id);
            }
        }
    }

    public List<PushMsg> getPushMsgAbstractList() {
        return msgs;
    }

    public List<Integer> getUnreadCountList() {
        return unreadCountList;
    }

    public List<String> getDeviceIdList() {
        return deviceIdList;
    }

    /**
     * Copies the raw message fields one by one into a PushMsg, turning the numeric id into a
     * String, the two flags into booleans, and the type, storage site and alarm level codes into
     * their enum lookups.
     */
    private PushMsg msgInfo2PushMsg(GetDevMsgAbstractResponse.MsgInfo msgInfo) {
        PushMsg pushMsg = new PushMsg();
        pushMsg.setMsgId(String.valueOf(msgInfo.msg_id));
        pushMsg.setPushId(msgInfo.push_id);
        pushMsg.setDeviceId(msgInfo.device_id);
        pushMsg.setReporterAcc(msgInfo.reporter_name);
        pushMsg.setReporterAccLikeName(msgInfo.reporter_like_name);
        pushMsg.setReporterAccRemark(msgInfo.reporter_remark);
        pushMsg.setDoorBellAction(msgInfo.state);
        pushMsg.setMsgType(PushMsgType.getMsgType(msgInfo.msg_type));
        pushMsg.setMsgTitle(msgInfo.msg_title);
        pushMsg.setMsgBody(msgInfo.msg_body);
        // Any non-zero flag counts as true, so both 1 and 2 mean there is an attachment.
        pushMsg.setHasAttachment(msgInfo.att_flag == 0 ? false : true);
        pushMsg.setAttType(msgInfo.att_type);
        pushMsg.setAttPath(msgInfo.att_path);
        pushMsg.setHasRecord(msgInfo.record_flag == 0 ? false : true);
        pushMsg.setRecordStartTime(msgInfo.start_time);
        pushMsg.setRecordTimeLen(msgInfo.time_len);
        pushMsg.setRecordSite(RecordStoreSite.getRecordStoreSite(msgInfo.save_site));
        pushMsg.setRecordPath(msgInfo.save_path);
        pushMsg.setCreateTime(msgInfo.create_time);
        pushMsg.setAlarmTime(msgInfo.alarm_time);
        pushMsg.setAlarmLevel(AlarmLevel.getAlarmLevel(msgInfo.alarm_level));
        pushMsg.setAlarmDeviceId(msgInfo.alarm_raw_deviceid);
        return pushMsg;
    }

}
