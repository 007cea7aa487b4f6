/*
 * Operations a VoIP call presenter offers: sending a call status, rejecting, and starting or
 * stopping polling of the remote status. VoipCallPresenter implements them and reports back
 * through VoipCallListener.
 */
package com.garviza.video.plugin.c314.call.voip;

import com.velravik.sdk.platform.constant.push.MsgStatus;
import com.velravik.sdk.platform.entity.v5.AccountType;

public interface VoipCallView {

    void sendVoipState(int timeout, String contactId, MsgStatus msgStatus);

    void reject(int retries, String phone);

    void startPolling(int timeout, String nickName, AccountType accountType, String accessToken, int reject, int code, String title, String content, String extra, int flags);

    void stopPolling();
}
