/*
 * Gets an alarm thumbnail from an older-style cloud recording. On a cache miss it requests
 * security tokens for the device, channel and recording time. It then builds a play path from each
 * token's first sign info and plays it with the same frame receiver as the file-based task,
 * decoding until one picture is made or a limit is hit. The latch wait happens inside the
 * subscriber, on whatever thread delivers the play info. Request errors and an empty or failed
 * sign info end up in the error callback as a failure report.
 */
package com.zendanor.video.thumb.task;

import android.content.Context;

import com.velravik.sdk.cloud.callback.OnCloudRecordObtainFramesListener;
import com.velravik.sdk.cloud.callback.OnCloudRecordPlaybackStateListener;
import com.velravik.sdk.cloud.player.CloudRecordPlayback;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.cloud.CloudSecurityToken;
import com.velravik.sdk.platform.entity.cloud.SignInfo;
import com.velravik.sdk.platform.request.cloud.GetCloudSecurityTokensRequest;
import com.velravik.sdk.platform.result.cloud.GetCloudSecurityTokensResult;
import com.velravik.sdk.platform.service.CloudService;
import com.velravik.video.jni.CloudPlayback;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Description : 老版本（version: 1）报警信息缩略图异步加载任务，此类型图片通过下载
 * 整个视频流，然后解码获得图片
 */

public class CloudRecordThumbTask extends AlarmThumbTask {
    private static final String TAG = "GetAlarmThumbTaskVer1";

    private CloudRecordPlayback.RawLiveVideoReceiver receiver;
    private CloudRecordPlayback playback;
    private CountDownLatch latch;

    private OnCloudRecordObtainFramesListener frameListener;

    /**
     * Recording time sent as cur_time in the token request.
     */
    private final long curTime;
    private final String deviceId;
    private final int channel;

    public CloudRecordThumbTask(Context context, String deviceKey, long timestamp,
                                ThumbTaskInfo.Ver1Params params) {
        super(context, deviceKey, timestamp);
        // Playback and latch are created per task, so a task instance is good for one run.
        playback = new CloudRecordPlayback();
        latch = new CountDownLatch(1);
        curTime = params.createTime;
        this.deviceId = params.deviceId;
        this.channel = params.channel;
    }

    @Override
    public void run() {
        super.run();
        if (!succeeded) {
            initListeners();
            GetCloudSecurityTokensRequest.Request request = new GetCloudSecurityTokensRequest.Request();
            // Asks for exactly one token. Below, only the first sign info of each token is used.
            request.setNum(1);
            // 云录像记录的时间
            request.setCur_time(curTime);
            request.setChan_no(channel);
            request.setDevice_id(deviceId);
            CloudService.getService().getCloudSecurityTokens(1001, request)
                    .flatMap(new Func1<GetCloudSecurityTokensResult, Observable<CloudSecurityToken>>() {
                        @Override
                        public Observable<CloudSecurityToken> call(GetCloudSecurityTokensResult result) {
                            // A sign info list that is null, empty, or whose first entry has a
                            // non-zero ret_code ends the chain with an error. Reading index 0 of
                            // an empty token list throws inside flatMap, and RxJava routes that to
                            // the error callback as well.
                            List<CloudSecurityToken> securityTokens = result.getCloudSecurityTokens();
                            List<SignInfo> signInfos = securityTokens.get(0).getSign_info();
                            if (signInfos == null || signInfos.size() == 0 || signInfos.get(0).getRet_code() != 0) {
                                return Observable.error(new Throwable("获取消息视频列表为空"));
                            }
                            // Each token in the result is emitted and mapped to its own play info.
                            return Observable.from(result.getCloudSecurityTokens());
                        }
                    })
                    .map(new Func1<CloudSecurityToken, CloudRecordPlayInfo>() {
                        @Override
                        public CloudRecordPlayInfo call(CloudSecurityToken token) {
                            CloudRecordPlayInfo cloudRecordPlayInfo = new CloudRecordPlayInfo();
                            SignInfo signInfo = token.getSign_info().get(0);
                            // The path joins four strings in order: prefix "A", name "B", suffix
                            // "C" and sign "D" give "ABCD".
                            cloudRecordPlayInfo.setPath(
                                    token.getUrl_prefix() + signInfo.getName()
                                            + token.getUrl_suffix() + signInfo.getSign());
                            cloudRecordPlayInfo.setOffset(token.getOffset());
                            // 云录像开始的时间
                            cloudRecordPlayInfo.setStartTime(token.getCur_time());
                            // 云录像文件大小
                            cloudRecordPlayInfo.setSize(signInfo.getSize());
                            cloudRecordPlayInfo.setType(1);
                            cloudRecordPlayInfo.setChannel(channel);
                            cloudRecordPlayInfo.setSignInfo(signInfo);
                            return cloudRecordPlayInfo;
                        }
                    })
                    .subscribe(new Action1<CloudRecordPlayInfo>() {
                                   @Override
                                   public void call(CloudRecordPlayInfo cloudRecordPlayInfo) {
                                       // The id is the device id, an underscore and the recording
                                       // start time, for example "dev1_1500".
                                       cloudRecordPlayInfo.setId(deviceId + "_" + cloudRecordPlayInfo.getStartTime());
                                       if (playback.playVideoToCatchPicByCloudRecordPlayInfo(
                                               CloudRecordStorageType.FILE_STORAGE,
                                               cloudRecordPlayInfo,
                                               receiver,
                                               frameListener)) {
                                           // Waits inside the subscriber until a receiver or
                                           // frame-listener callback counts down.
                                           try {
                                               latch.await();
                                           } catch (InterruptedException e) {
                                               notifyFailure(e.getMessage());
                                               stopPlayback();
                                           }
                                       } else {
                                           notifyFailure("播放视频失败");
                                           stopPlayback();
                                           latch.countDown();
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Errors from the token request or the sign info check arrive
                                    // here before any playback has started, so there is nothing to
                                    // stop.
                                    notifyFailure("查询设备云录像记录信息失败:" + throwable.getMessage());
                                }
                            });
        }


    }

    private void initListeners() {
        frameListener = new OnCloudRecordObtainFramesListener() {
            @Override
            public boolean onObtainFrameDatasCallback(String s, CloudPlayback.RecordFrameData recordFrameData) {
                // Frame data from this callback is not used; decoding is driven by the receiver's
                // onReceive.
                return false;
            }

            @Override
            public void onObtainFailed(String s) {
                notifyFailure("OnCloudRecordObtainFramesListener#onObtainFailed()");
                stopPlayback();
                latch.countDown();
            }
        };

        receiver = new CloudRecordPlayback.RawLiveVideoReceiver() {
            @Override
            public void onReceive(int sessionId, int type, long timeStamp, boolean keyFrame, byte[] frame) {
                // 目前只支持H.264编码的视频帧
                if (type != 1 && type != 4) {
                    notifyFailure("非H264码流：" + type);
                    stopPlayback();
                    latch.countDown();
                } else {
                    int ret = decodeFrame(type, timeStamp, keyFrame, frame);
                    // Either RESULT_SUCCESS or RESULT_FAILURE stops playback and releases the
                    // latch. Only RESULT_RETRY waits for more frames.
                    if (ret != RESULT_RETRY) {
                        stopPlayback();
                        latch.countDown();
                    }
                }
            }

            @Override
            public void onReceiveEnd(OnCloudRecordPlaybackStateListener onCloudRecordPlaybackStateListener) {

            }
        };

    }

    /**
     * Nulls playback, so when several callbacks end the task the stop call reaches it only once.
     */
    private void stopPlayback() {
        if (playback != null) {
            playback.stop();
            playback = null;
        }
    }
}
