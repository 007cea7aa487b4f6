package com.velravik.sdk.platform.service;

import com.velravik.sdk.platform.base.BasePlatformService;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.CmdRequest;
import com.velravik.sdk.platform.result.message.v3.SetDevMsgReadTimeResult;
import com.velravik.sdk.platform.result.message.v4.GetPushMsgListResult;
import com.velravik.sdk.platform.result.message.v4.SetPushMsgReadResultV4;

import rx.Observable;

/**
 * The alarm and event messages of the user's devices.
 */
public class MessageService extends BasePlatformService {
    private static final MessageService SERVICE = new MessageService();

    public static MessageService getService() {
        return SERVICE;
    }

    /**
     * A page of a device's messages made before endTime (ms), newest first, at most count; of one
     * PushMsgType number, or of every type with 0.
     */
    public Observable<GetPushMsgListResult> getPushMsgListV4(int sequence, int msgType, String deviceId, long endTime, int count) {
        CmdRequest request = new CmdRequest("GetPushMsgListV4", sequence, body("device_id", deviceId, "msg_type", msgType,
                "end_time", endTime, "count", count));
        return run(new PlatformCall<GetPushMsgListResult.Response, GetPushMsgListResult>(Host.API, request, GetPushMsgListResult.Response.class) {
        });
    }

    /** Marks a device's messages up to a time as read. */
    public Observable<SetDevMsgReadTimeResult> setDevMsgReadTime(int sequence, String deviceId, long readTime) {
        CmdRequest request = new CmdRequest("SetDevMsgReadTime", sequence, body("device_id", deviceId, "read_time", readTime));
        return run(new PlatformCall<BaseResponse, SetDevMsgReadTimeResult>(Host.API, request, BaseResponse.class) {
        });
    }

    public Observable<SetPushMsgReadResultV4> setPushMsgReadV4(int sequence, String deviceId, String pushId) {
        CmdRequest request = new CmdRequest("SetPushMsgReadV4", sequence, body("device_id", deviceId, "push_id", pushId));
        return run(new PlatformCall<BaseResponse, SetPushMsgReadResultV4>(Host.API, request, BaseResponse.class) {
        });
    }
}
