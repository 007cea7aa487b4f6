/*
 * Wraps a message-status response: the constructor runs createBy, which maps the body's numeric
 * status to a MsgStatus that getMsgStatus returns.
 */
package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.constant.push.MsgStatus;
import com.velravik.sdk.platform.response.v5.message.GetDevMsgStatusResponse;

import java.util.List;

public class GetDevMsgStatusResult extends PlatformApiResult<GetDevMsgStatusResponse> {

  MsgStatus status;
  List<GetDevMsgStatusResponse.StatusInfo> statusInfos;

  public GetDevMsgStatusResult(GetDevMsgStatusResponse response) {
    super(response);
    createBy(response);
  }

  @Override public void createBy(GetDevMsgStatusResponse response) {
    // Only the status is taken from the body; nothing else is kept.
    status = MsgStatus.getMsgStatus(response.body.status);
  }

  public MsgStatus getMsgStatus() {
    return status;
  }
}
