/*
 * Builds the per-device message summary list. createBy walks the response bodies in order and, for
 * each device that passes needFilterLastMsg, appends its converted last message, unread count and
 * device id to three parallel lists. The same index in all three lists refers to the same device,
 * because a filtered body is skipped in all of them together. msgInfo2PushMsg is public and
 * static, so it converts a single MsgInfo without a result object.
 */
package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.constant.v3.message.RecordStoreSite;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.response.v5.message.GetDevMsgAbstractResponse;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.device.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

public class GetDevMsgAbstractResult extends PlatformApiResult<GetDevMsgAbstractResponse> {

  //use list, use its order.
  private List<PushMsg> msgs;
  /**
   * unreadCountList and deviceIdList run parallel to msgs; all three stay null when the response
   * body is null.
   */
  private List<Integer> unreadCountList;
  private List<String> deviceIdList;

  public GetDevMsgAbstractResult(GetDevMsgAbstractResponse response) {
    super(response);
    createBy(response);
  }

  @Override public void createBy(GetDevMsgAbstractResponse response) {
    if (response.body != null) {
      msgs = new ArrayList<>();
      unreadCountList = new ArrayList<>();
      deviceIdList = new ArrayList<>();
      for (GetDevMsgAbstractResponse.Body body : response.body) {
        if (needFilterLastMsg(body)) {
          continue;
        } else {
          msgs.add(msgInfo2PushMsg(body.last_msg));
          unreadCountList.add(body.unread_count);
          deviceIdList.add(body.device_id);
        }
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
   * Copies a MsgInfo field by field into a new PushMsg; the numeric msg_id becomes a String, and
   * the type, record site and alarm level go through their enum lookups.
   */
  public static PushMsg msgInfo2PushMsg(GetDevMsgAbstractResponse.MsgInfo msgInfo) {
    PushMsg msg = new PushMsg();
    msg.setMsgId(String.valueOf(msgInfo.msg_id));
    msg.setPushId(msgInfo.push_id);
    msg.setDeviceId(msgInfo.device_id);
    msg.setReporterAcc(msgInfo.reporter_name);
    msg.setReporterAccLikeName(msgInfo.reporter_like_name);
    msg.setReporterAccRemark(msgInfo.reporter_remark);
    msg.setDoorBellAction(msgInfo.state);
    msg.setMsgType(PushMsgType.getMsgType(msgInfo.msg_type));
    msg.setMsgTitle(msgInfo.msg_title);
    msg.setMsgBody(msgInfo.msg_body);

    msg.setHasAttachment(msgInfo.att_flag != 0);//0 = no | 1 = yes
    msg.setAttType(msgInfo.att_type);
    msg.setAttPath(msgInfo.att_path);

    // Any nonzero record_flag counts as having a record, matching the att_flag rule above.
    msg.setHasRecord(msgInfo.record_flag != 0);
    msg.setRecordStartTime(msgInfo.start_time);
    msg.setRecordTimeLen(msgInfo.time_len);
    msg.setRecordSite(RecordStoreSite.getRecordStoreSite(msgInfo.save_site));
    msg.setRecordPath(msgInfo.save_path);

    msg.setCreateTime(msgInfo.create_time);
    msg.setAlarmTime(msgInfo.alarm_time);
    msg.setAlarmLevel(AlarmLevel.getAlarmLevel(msgInfo.alarm_level));
    msg.setAlarmDeviceId(msgInfo.alarm_raw_deviceid);
    return msg;
  }

  // 非自己的设备: 未给报警推送权限或消息早于授权时间的都过滤掉
  private boolean needFilterLastMsg(GetDevMsgAbstractResponse.Body dev) {
    // Own devices keep every message. For a shared device, the last message is kept only if alarm
    // push permission was given and the permission time is not later than the message's
    // create_time. With permission at 1000, a message created at 900 is filtered, while one
    // created at 1000 or later is kept. Without the permission, the message is always filtered.
    boolean should_filter = false;
    if (dev != null) {
      String deviceId = dev.device_id;
      Device mDevice = DeviceCache.getInstance().getDevice(deviceId);
      if (DeviceHelper.isMyDevice(mDevice)) {
        //设备是自己的,消息都要
        should_filter = false;
      } else {
        if (DeviceSharePermissionHelper.isGivenAlarmPushPermission(mDevice)) {
          long pushPermissionTime = DeviceSharePermissionHelper.getAlarmPushPermissionTime(mDevice);
          if (pushPermissionTime > dev.last_msg.create_time) {
            //给报警推送权限前的消息都要过滤掉
            should_filter = true;
          } else {
            should_filter = false;
          }
        } else {
          should_filter = true;
        }
      }
    }
    return should_filter;
  }
}
