/*
 * Produces the unread system-message count and the latest system message as an SDK message object.
 * createBy reads unread_count and last_msg, picks the message class from msg_type and fills the
 * header fields itself. It hands the type-specific msg_body parsing to the static helpers in
 * GetSysMsgListResultV5, and its type mapping matches GetSysMsgListResultV5.getSdkSysMsg.
 */
package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.message.system.SdkBaseSysMsg;
import com.velravik.sdk.platform.message.system.SdkCloudExpireSysMsg;
import com.velravik.sdk.platform.message.system.SdkPaySysMsg;
import com.velravik.sdk.platform.message.system.SdkShareSysMsg;
import com.velravik.sdk.platform.message.system.SdkSysMsgHandleStatus;
import com.velravik.sdk.platform.message.system.SdkSysMsgType;
import com.velravik.sdk.platform.response.v5.message.GetSysMsgAbstractResponseV5;
import com.velravik.sdk.platform.response.v5.message.GetSysMsgListResponseV5;

public class GetSysMsgAbstractResultV5 extends PlatformApiResult<GetSysMsgAbstractResponseV5> {

  private int unreadCount;
  private SdkBaseSysMsg sdkMsg;

  public GetSysMsgAbstractResultV5(GetSysMsgAbstractResponseV5 response) {
    super(response);
    createBy(response);
  }

  @Override
  public void createBy(GetSysMsgAbstractResponseV5 response) {
    // Both body and last_msg must be present; otherwise unreadCount stays 0 and sysMsgAbstract
    // returns null.
    if (response.body != null && response.body.last_msg != null) {
      this.unreadCount = response.body.unread_count;
      GetSysMsgListResponseV5.Body body = response.body.last_msg;
      int msgType = body.msg_type;
      // Type 1 becomes a share message, types 2 through 5 a pay message and type 8 a cloud-expire
      // message; any other type still sets unreadCount but leaves sdkMsg null.
      if (msgType == 1) {
        SdkShareSysMsg sdkSysMsg = new SdkShareSysMsg();
        sdkSysMsg.msgType = SdkSysMsgType.type(msgType);
        sdkSysMsg.msgId = body.msg_id;
        sdkSysMsg.createTime = body.create_time;
        // An is_read of 1 means read; any other value is treated as unread.
        sdkSysMsg.hasRead = body.is_read == 1;
        sdkSysMsg.status = SdkSysMsgHandleStatus.status(body.status);
        GetSysMsgListResultV5.addShareMsgBody(sdkSysMsg, body.msg_body);
        sdkMsg = sdkSysMsg;
      } else if (msgType == 2 || msgType == 3 || msgType == 4 || msgType == 5) {
        SdkPaySysMsg sdkSysMsg = new SdkPaySysMsg();
        sdkSysMsg.msgType = SdkSysMsgType.type(msgType);
        sdkSysMsg.msgId = body.msg_id;
        sdkSysMsg.createTime = body.create_time;
        sdkSysMsg.hasRead = body.is_read == 1;
        sdkSysMsg.status = SdkSysMsgHandleStatus.status(body.status);
        GetSysMsgListResultV5.addPayMsgBody(sdkSysMsg, body.msg_body);
        sdkMsg = sdkSysMsg;
      } else if (msgType == 8) {
        SdkCloudExpireSysMsg sdkSysMsg = new SdkCloudExpireSysMsg();
        sdkSysMsg.msgType = SdkSysMsgType.type(msgType);
        sdkSysMsg.msgId = body.msg_id;
        sdkSysMsg.createTime = body.create_time;
        sdkSysMsg.hasRead = body.is_read == 1;
        sdkSysMsg.status = SdkSysMsgHandleStatus.status(body.status);
        GetSysMsgListResultV5.addCloudExpireMsgBody(sdkSysMsg, body.msg_body);
        sdkMsg = sdkSysMsg;
      }

    }
  }

  public int unreadCount() {
    return unreadCount;
  }

  public SdkBaseSysMsg sysMsgAbstract() {
    return sdkMsg;
  }
}
