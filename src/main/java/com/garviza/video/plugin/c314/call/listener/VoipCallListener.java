/*
 * Callbacks for a remote call status change and for the end of a call.
 */
package com.garviza.video.plugin.c314.call.listener;

import com.velravik.sdk.platform.constant.push.MsgStatus;

public interface VoipCallListener {

    void onStatusChanged(MsgStatus msgStatus);

    void onCallEnded();
}
