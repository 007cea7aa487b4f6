/*
 * Builds the platform commands for cloud recording and returns each reply as an Observable of its
 * typed result. Each method puts its arguments into a request. That is either a CmdRequest with a
 * command name and a body of key and value pairs, or a dedicated request class. It then wraps the
 * request in an anonymous PlatformCall naming Host.API and the response class to parse, and passes
 * that to run. The one shared instance is reached through getService, and every method but
 * removeCloudVideo passes its sequence argument on to the request.
 */
package com.velravik.sdk.platform.service;

import com.velravik.sdk.platform.base.BasePlatformService;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.CmdRequest;
import com.velravik.sdk.platform.constant.cloud.ServiceType;
import com.velravik.sdk.platform.entity.cloud.DeviceChannel;
import com.velravik.sdk.platform.request.cloud.GetCloudSecurityTokensRequest;
import com.velravik.sdk.platform.request.cloud.GetMsgSecurityTokensRequest;
import com.velravik.sdk.platform.request.cloud.GetUserCloudInfoRequest;
import com.velravik.sdk.platform.request.cloud.ResumeCloudServiceRequest;
import com.velravik.sdk.platform.request.cloud.StopCloudServiceRequest;
import com.velravik.sdk.platform.result.cloud.GetCloudRecordListResult;
import com.velravik.sdk.platform.result.cloud.GetCloudRecordPlayInfoResult;
import com.velravik.sdk.platform.result.cloud.GetCloudSecurityTokensResult;
import com.velravik.sdk.platform.result.cloud.GetCloudStateResult;
import com.velravik.sdk.platform.result.cloud.GetDeviceServersResult;
import com.velravik.sdk.platform.result.cloud.GetMsgSecurityTokensResult;
import com.velravik.sdk.platform.result.cloud.GetPayWebServersResult;
import com.velravik.sdk.platform.result.cloud.GetUserCloudInfoResult;
import com.velravik.sdk.platform.result.cloud.GetUserCloudTokenResult;
import com.velravik.sdk.platform.result.cloud.GetUserDeviceCloudTokenResult;
import com.velravik.sdk.platform.result.cloud.RemoveCloudVideoResult;
import com.velravik.sdk.platform.result.cloud.ResumeCloudServiceResult;
import com.velravik.sdk.platform.result.cloud.SetFreeServiceResult;
import com.velravik.sdk.platform.result.cloud.StopCloudServiceResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Cloud recording of the user's devices: the service state, the recordings, where to read them,
 * and the payment servers. Times in ms unless named in seconds.
 */
public class CloudService extends BasePlatformService {
    /**
     * Created once when the class loads, so getService always returns the same instance.
     */
    private static final CloudService SERVICE = new CloudService();

    public static CloudService getService() {
        return SERVICE;
    }

    /** The recordings of a device channel on the day from time on, page by page. */
    public Observable<GetCloudRecordListResult> getCloudRecordList(int sequence, String deviceId, int channel, long time,
                                                                   int pageNo, int pageSize) {
        // The body arguments pair each platform key with the value after it, so time goes out as
        // start_time and the page numbers as page_no and page_size.
        CmdRequest request = new CmdRequest("GetCloudRecordList", sequence, body("device_id", deviceId, "chan_no", channel,
                "start_time", time, "page_no", pageNo, "page_size", pageSize));
        // The empty braces make an anonymous subclass of PlatformCall; the third argument is the
        // class the reply is parsed into.
        return run(new PlatformCall<GetCloudRecordListResult.Response, GetCloudRecordListResult>(Host.API, request, GetCloudRecordListResult.Response.class) {
        });
    }

    /** The recording files of a device channel from time on, the one holding time first. */
    public Observable<GetCloudRecordPlayInfoResult> getCloudRecordPlayInfo(int sequence, String deviceId, int channel, long time) {
        // Unlike getCloudRecordList, the time goes out under the key time, not start_time.
        CmdRequest request = new CmdRequest("GetCloudRecordPlayInfo", sequence, body("device_id", deviceId, "chan_no", channel, "time", time));
        return run(new PlatformCall<GetCloudRecordPlayInfoResult.Response, GetCloudRecordPlayInfoResult>(Host.API, request, GetCloudRecordPlayInfoResult.Response.class) {
        });
    }

    /**
     * Asks for the servers of several devices at once; deviceIds goes out as the device_ids list.
     */
    public Observable<GetDeviceServersResult> getDeviceServers(int sequence, List<String> deviceIds) {
        CmdRequest request = new CmdRequest("GetDeviceServers", sequence, body("device_ids", deviceIds));
        // The reply is parsed as a plain BaseResponse, not as a Response type of its own like most
        // methods here use.
        return run(new PlatformCall<BaseResponse, GetDeviceServersResult>(Host.API, request, BaseResponse.class) {
        });
    }

    public Observable<GetCloudSecurityTokensResult> getCloudSecurityTokens(int sequence, GetCloudSecurityTokensRequest.Request tokenRequest) {
        // The caller builds the token request's content; this method only adds the sequence.
        GetCloudSecurityTokensRequest request = new GetCloudSecurityTokensRequest(sequence, tokenRequest);
        return run(new PlatformCall<GetCloudSecurityTokensResult.Response, GetCloudSecurityTokensResult>(Host.API, request, GetCloudSecurityTokensResult.Response.class) {
        });
    }

    /** Where the picture and recording of a device's message made at msgTime can be read. */
    public Observable<GetMsgSecurityTokensResult> getMsgSecurityTokens(int sequence, String deviceId, long msgTime, int type) {
        // msgTime and type go to GetMsgSecurityTokensRequest unchanged.
        GetMsgSecurityTokensRequest request = new GetMsgSecurityTokensRequest(sequence, deviceId, msgTime, type);
        return run(new PlatformCall<GetMsgSecurityTokensResult.Response, GetMsgSecurityTokensResult>(Host.API, request, GetMsgSecurityTokensResult.Response.class) {
        });
    }

    /** The cloud service of each device channel, of a kind (ALL for every kind). */
    public Observable<GetUserCloudInfoResult> getUserCloudInfo(int sequence, ServiceType serviceType, List<DeviceChannel> channels,
                                                               boolean withDevices) {
        // Device ids and channel numbers go out as two parallel lists: for channels (A, 0) and (B,
        // 1), deviceIds is [A, B] and chanNos is [0, 1], so index i of both names one channel.
        List<String> deviceIds = null;
        List<Integer> chanNos = null;
        // When withDevices is false or channels is null, both lists stay null and are handed to
        // the request as null.
        if (withDevices && channels != null) {
            deviceIds = new ArrayList<>();
            chanNos = new ArrayList<>();
            for (DeviceChannel channel : channels) {
                deviceIds.add(channel.getDeviceId());
                chanNos.add(channel.getChannel());
            }
        }
        GetUserCloudInfoRequest request = new GetUserCloudInfoRequest(sequence, serviceType, deviceIds, chanNos);
        return run(new PlatformCall<GetUserCloudInfoResult.Response, GetUserCloudInfoResult>(Host.API, request, GetUserCloudInfoResult.Response.class) {
        });
    }

    public Observable<GetCloudStateResult> getCloudState(int sequence, List<DeviceChannel> channels) {
        // channels must not be null, or the loop throws. Each channel becomes its own body holding
        // device_id and chan_no, and the list of them goes out as device_info.
        List<Object> deviceInfo = new ArrayList<>();
        for (DeviceChannel channel : channels) {
            deviceInfo.add(body("device_id", channel.getDeviceId(), "chan_no", channel.getChannel()));
        }
        CmdRequest request = new CmdRequest("DeviceGetCloudState2", sequence, body("device_info", deviceInfo));
        return run(new PlatformCall<GetCloudStateResult.Response, GetCloudStateResult>(Host.API, request, GetCloudStateResult.Response.class) {
        });
    }

    public Observable<GetPayWebServersResult> getPayWebServers(int sequence) {
        // Commands without arguments send a null body.
        CmdRequest request = new CmdRequest("GetPayWebServers", sequence, null);
        return run(new PlatformCall<GetPayWebServersResult.Response, GetPayWebServersResult>(Host.API, request, GetPayWebServersResult.Response.class) {
        });
    }

    /** Tokens to read the recordings of the user's devices. */
    public Observable<GetUserDeviceCloudTokenResult> getUserDeviceCloudToken(int sequence) {
        CmdRequest request = new CmdRequest("GetUserDeviceCloudToken", sequence, null);
        // GetUserDeviceCloudTokenResult extends GetUserCloudTokenResult, so the reply is parsed
        // with the parent's Response type.
        return run(new PlatformCall<GetUserCloudTokenResult.Response, GetUserDeviceCloudTokenResult>(Host.API, request, GetUserCloudTokenResult.Response.class) {
        });
    }

    /** Tokens to read the user's own cloud files. */
    public Observable<GetUserCloudTokenResult> getUserCloudToken(int sequence) {
        CmdRequest request = new CmdRequest("GetUserCloudToken", sequence, null);
        return run(new PlatformCall<GetUserCloudTokenResult.Response, GetUserCloudTokenResult>(Host.API, request, GetUserCloudTokenResult.Response.class) {
        });
    }

    public Observable<StopCloudServiceResult> stopCloudService(int sequence, String deviceId, String cloudId) {
        // cloudId picks the service to pause; it is a cloud id like the ones
        // GetUserCloudInfoResult reports, paired with the device id.
        StopCloudServiceRequest request = new StopCloudServiceRequest(sequence, deviceId, cloudId);
        return run(new PlatformCall<BaseResponse, StopCloudServiceResult>(Host.API, request, BaseResponse.class) {
        });
    }

    public Observable<ResumeCloudServiceResult> resumeCloudService(int sequence, String deviceId, String cloudId) {
        // Takes the same device id and cloud id as stopCloudService, through its own request
        // class.
        ResumeCloudServiceRequest request = new ResumeCloudServiceRequest(sequence, deviceId, cloudId);
        return run(new PlatformCall<BaseResponse, ResumeCloudServiceResult>(Host.API, request, BaseResponse.class) {
        });
    }

    /** Removes a device channel's recordings between two times in seconds. */
    public Observable<RemoveCloudVideoResult> removeCloudVideo(int channel, String deviceId, long startSeconds, long endSeconds) {
        // The sequence is always 0 here, as the method takes none. The times are seconds, not ms:
        // one hour from 1,000,000 s is startSeconds 1000000 and endSeconds 1003600.
        CmdRequest request = new CmdRequest("RemoveCloudVideo", 0, body("device_id", deviceId, "chan_no", channel,
                "start_time", startSeconds, "end_time", endSeconds));
        return run(new PlatformCall<BaseResponse, RemoveCloudVideoResult>(Host.API, request, BaseResponse.class) {
        });
    }

    /** Starts the free cloud service on the user's devices' channel. */
    public Observable<SetFreeServiceResult> setFreeService(int sequence, int channel) {
        // The body names only a channel number, with no device id.
        CmdRequest request = new CmdRequest("SetFreeService", sequence, body("chan_no", channel));
        return run(new PlatformCall<BaseResponse, SetFreeServiceResult>(Host.API, request, BaseResponse.class) {
        });
    }
}
