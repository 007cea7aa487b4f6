/*
 * Converts a list of system-message response bodies into SDK message objects. createBy passes each
 * body through getSdkSysMsg, which picks the concrete class by msg_type and fills the common
 * header. The add*MsgBody helpers then parse the JSON msg_body into a typed body and copy its
 * fields across. These helpers and getSdkSysMsg are public and static, so
 * GetSysMsgAbstractResultV5 reuses them for a single message.
 */
package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.constant.v3.message.ShareActionType;
import com.velravik.sdk.platform.message.system.SdkBaseSysMsg;
import com.velravik.sdk.platform.message.system.SdkCloudExpireSysMsg;
import com.velravik.sdk.platform.message.system.SdkPaySysMsg;
import com.velravik.sdk.platform.message.system.SdkShareSysMsg;
import com.velravik.sdk.platform.message.system.SdkSysMsgHandleStatus;
import com.velravik.sdk.platform.message.system.SdkSysMsgType;
import com.velravik.sdk.platform.response.v5.message.GetSysMsgListResponseV5;
import com.velravik.sdk.utils.Json;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class GetSysMsgListResultV5 extends PlatformApiResult<GetSysMsgListResponseV5> {

  /**
   * Stays null when the response body is null; otherwise it holds only the recognised messages, in
   * response order.
   */
  private List<SdkBaseSysMsg> systemMsgs;

  public GetSysMsgListResultV5(GetSysMsgListResponseV5 response) {
    super(response);
    createBy(response);
  }

  @Override
  public void createBy(GetSysMsgListResponseV5 response) {
    if (response.body != null) {
      List<GetSysMsgListResponseV5.Body> bodies = response.body;
      systemMsgs = new ArrayList<>();
      for (GetSysMsgListResponseV5.Body body : bodies) {
        SdkBaseSysMsg msg = GetSysMsgListResultV5.getSdkSysMsg(body);
        // Bodies with an unrecognised msg_type come back as null and are dropped, so the list can
        // be shorter than the response.
        if (msg != null) {
          systemMsgs.add(msg);
        }
      }
    }
  }

  /**
   * Returns null for a null body or for any msg_type other than 1, 2 to 5, or 8. For example,
   * msg_type 3 gives an SdkPaySysMsg with its pay fields from msg_body, while msg_type 6 gives
   * null.
   */
  public static SdkBaseSysMsg getSdkSysMsg(GetSysMsgListResponseV5.Body body) {
    if (body != null) {
      int msgType = body.msg_type;
      if (msgType == 1) {
        SdkShareSysMsg sdkSysMsg = new SdkShareSysMsg();
        sdkSysMsg.msgType = SdkSysMsgType.type(msgType);
        sdkSysMsg.msgId = body.msg_id;
        sdkSysMsg.createTime = body.create_time;
        sdkSysMsg.hasRead = body.is_read == 1;
        sdkSysMsg.status = SdkSysMsgHandleStatus.status(body.status);
        GetSysMsgListResultV5.addShareMsgBody(sdkSysMsg, body.msg_body);
        return sdkSysMsg;
      } else if (msgType == 2 || msgType == 3 || msgType == 4 || msgType == 5) {
        SdkPaySysMsg sdkSysMsg = new SdkPaySysMsg();
        sdkSysMsg.msgType = SdkSysMsgType.type(msgType);
        sdkSysMsg.msgId = body.msg_id;
        sdkSysMsg.createTime = body.create_time;
        sdkSysMsg.hasRead = body.is_read == 1;
        sdkSysMsg.status = SdkSysMsgHandleStatus.status(body.status);
        GetSysMsgListResultV5.addPayMsgBody(sdkSysMsg, body.msg_body);
        return sdkSysMsg;
      } else if (msgType == 8) {
        SdkCloudExpireSysMsg sdkSysMsg = new SdkCloudExpireSysMsg();
        sdkSysMsg.msgType = SdkSysMsgType.type(msgType);
        sdkSysMsg.msgId = body.msg_id;
        sdkSysMsg.createTime = body.create_time;
        sdkSysMsg.hasRead = body.is_read == 1;
        sdkSysMsg.status = SdkSysMsgHandleStatus.status(body.status);
        GetSysMsgListResultV5.addCloudExpireMsgBody(sdkSysMsg, body.msg_body);
        return sdkSysMsg;
      }
    }
    return null;
  }

  public List<SdkBaseSysMsg> messages() {
    return systemMsgs;
  }

  /**
   * Serialises msg_body back to a JSON string and reads it as a ShareMsgBody through the Json
   * helper; if that yields null, the message keeps only its header fields. The action value is
   * mapped to a ShareActionType.
   */
  public static void addShareMsgBody(SdkShareSysMsg sdkMsg, JsonElement msgBody) {
    GetSysMsgListResponseV5.ShareMsgBody shareMsgBody =
        Json.get().toObject(msgBody.toString(), GetSysMsgListResponseV5.ShareMsgBody.class);
    if (shareMsgBody != null) {
      sdkMsg.deviceId = shareMsgBody.device_id;
      sdkMsg.deviceName = shareMsgBody.device_name;
      sdkMsg.senderId = shareMsgBody.sender_id;
      sdkMsg.senderName = shareMsgBody.sender_name;
      sdkMsg.receiverName = shareMsgBody.receiver_name;
      sdkMsg.shareType = ShareActionType.type(shareMsgBody.action);
    }
  }

  /**
   * Same pattern for pay messages; plan_name goes into serviceName, and trial_duration and
   * trial_duration_unit go into trailTimeSize and trailTimeUnit.
   */
  public static void addPayMsgBody(SdkPaySysMsg sdkMsg, JsonElement msgBody) {
    GetSysMsgListResponseV5.PayMsgBody payMsgBody =
        Json.get().toObject(msgBody.toString(), GetSysMsgListResponseV5.PayMsgBody.class);
    if (payMsgBody != null) {
      sdkMsg.serviceName = payMsgBody.plan_name;
      sdkMsg.deviceName = payMsgBody.device_name;

      sdkMsg.trailTimeSize = payMsgBody.trial_duration;
      sdkMsg.trailTimeUnit = payMsgBody.trial_duration_unit;
      sdkMsg.payDay = payMsgBody.pay_day;
      sdkMsg.cardNumber = payMsgBody.card_number;
      sdkMsg.money = payMsgBody.money;
      sdkMsg.payMethod = payMsgBody.pay_method;
    }
  }

  /**
   * Same pattern for cloud-expire messages, copying trial_duration, plan_name and device_name into
   * fields of the same names.
   */
  public static void addCloudExpireMsgBody(SdkCloudExpireSysMsg sdkCloudExpireMsg,
      JsonElement cloudExpireMsg) {
    GetSysMsgListResponseV5.CloudExpireMsgBody cloudExpireBody = Json.get().toObject(cloudExpireMsg.toString(),
        GetSysMsgListResponseV5.CloudExpireMsgBody.class);
    if (cloudExpireBody != null) {
      sdkCloudExpireMsg.trial_duration = cloudExpireBody.trial_duration;
      sdkCloudExpireMsg.plan_name =  cloudExpireBody.plan_name;
      sdkCloudExpireMsg.device_name =cloudExpireBody.device_name;
    }
  }

}
