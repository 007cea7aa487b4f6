/*
 * Builds v5 device-message requests and passes each to the inherited run() as a PlatformCall aimed
 * at Host.API, returning an Observable of the typed result. Every method takes the caller's
 * sequence number and a device id. Three of them build a generic CmdRequest from a command name
 * and a body of key/value pairs. setVoipState uses its own request class. One shared instance is
 * reached through getService().
 */
package com.velravik.sdk.platform.service.v5;

import com.velravik.sdk.platform.base.BasePlatformService;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.CmdRequest;
import com.velravik.sdk.platform.request.v5.message.SetVoipStateRequest;
import com.velravik.sdk.platform.response.v5.message.GetDevMsgAbstractResponse;
import com.velravik.sdk.platform.response.v5.message.GetDevMsgStatusResponse;
import com.velravik.sdk.platform.result.v5.message.DeleteDeviceMsgResult;
import com.velravik.sdk.platform.result.v5.message.GetDevMsgAbstractResult;
import com.velravik.sdk.platform.result.v5.message.GetVoipStateResult;
import com.velravik.sdk.platform.result.v5.message.SetVoipStateResult;

import java.util.List;

import rx.Observable;

/**
 * Device messages of the v5 API: VoIP call states and deleting messages.
 */
public class MessageService extends BasePlatformService {
    /**
     * Created when the class loads, so getService() needs no locking.
     */
    private static final MessageService SERVICE = new MessageService();

    public static MessageService getService() {
        return SERVICE;
    }

    /** The state of the device's last call, and when it was made. */
    public Observable<GetVoipStateResult> getVoipState(int sequence, String deviceId) {
        CmdRequest request = new CmdRequest("GetVoipState", sequence, body("device_id", deviceId));
        // The empty braces make an anonymous subclass, which keeps the response and result type
        // arguments in its generic superclass at run time.
        return run(new PlatformCall<GetDevMsgStatusResponse, GetVoipStateResult>(Host.API, request, GetDevMsgStatusResponse.class) {
        });
    }

    /** Sets the state (a MsgStatus number) of the device's last call. */
    public Observable<SetVoipStateResult> setVoipState(int sequence, String deviceId, int state) {
        SetVoipStateRequest request = new SetVoipStateRequest(sequence, deviceId, state);
        // The reply carries nothing beyond the base response, so BaseResponse is its type.
        return run(new PlatformCall<BaseResponse, SetVoipStateResult>(Host.API, request, BaseResponse.class) {
        });
    }

    public Observable<DeleteDeviceMsgResult> deleteDeviceMsg(int sequence, String deviceId, List<Long> msgIds) {
        // Keys and values alternate in body(): device_id, then msg_ids with the ids of the
        // messages to delete.
        CmdRequest request = new CmdRequest("DeleteDeviceMsg", sequence, body("device_id", deviceId, "msg_ids", msgIds));
        return run(new PlatformCall<BaseResponse, DeleteDeviceMsgResult>(Host.API, request, BaseResponse.class) {
        });
    }

    /** The device's latest message and how many messages it has unread. */
    public Observable<GetDevMsgAbstractResult> getDevMsgAbstract(int sequence, String deviceId) {
        CmdRequest request = new CmdRequest("GetDevMsgAbstract", sequence, body("device_id", deviceId));
        return run(new PlatformCall<GetDevMsgAbstractResponse, GetDevMsgAbstractResult>(Host.API, request, GetDevMsgAbstractResponse.class) {
        });
    }
}
