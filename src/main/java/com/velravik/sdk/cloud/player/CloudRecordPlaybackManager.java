/*
 * Starts a cloud recording playback that pulls frames for one request and forwards each frame to
 * an OnCloudRecordObtainFramesListener. createPlayback checks its arguments, builds a receiver
 * that wraps raw frames, strips an https prefix from the push message's record path, and then
 * picks one of two paths. If the message links to a record, playByPushMsg plays it directly.
 * Otherwise subscribeDeviceServers queries the device's servers, and fetchPlayInfo then looks up
 * play info at the message's create time and plays the first entry. On either path a failure
 * reaches the listener as onObtainFailed with the requestId.
 */
package com.velravik.sdk.cloud.player;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.cloud.callback.OnCloudRecordObtainFramesListener;
import com.velravik.sdk.cloud.callback.OnCloudRecordPlaybackStateListener;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.result.cloud.GetCloudRecordPlayInfoResult;
import com.velravik.sdk.platform.result.cloud.GetDeviceServersResult;
import com.velravik.video.jni.CloudPlayback;

import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

public class CloudRecordPlaybackManager {

    public CloudRecordPlayback createPlayback(final String requestId, final CloudRecordStorageType storageType, final String deviceId, int channel, PushMsg pushMsg, final OnCloudRecordObtainFramesListener listener) {
        CloudRecordPlayback playback = null;

        // Invalid arguments return null without notifying the listener.
        if (storageType == null || deviceId == null || listener == null) {
            return null;
        }
        // pushMsg is required because its record path and create time decide which playback path
        // runs.
        if (storageType == null || pushMsg == null) {
            return null;
        }

        playback = new CloudRecordPlayback();

        final CloudRecordPlayback cloudPlay = playback;
        // Converts each raw frame into a RecordFrameData and passes it to the listener together
        // with the requestId.
        CloudRecordPlayback.RawLiveVideoReceiver receiver = new CloudRecordPlayback.RawLiveVideoReceiver() {
            @Override
            public void onReceive(int channel, int format, long timeStamp, boolean isKeyFrame, byte[] data) {
                if (listener != null) {
                    CloudPlayback.RecordFrameData recordFrameData = new CloudPlayback.RecordFrameData();
                    recordFrameData.channel = channel;
                    recordFrameData.format = format;
                    recordFrameData.timeStamp = timeStamp;
                    recordFrameData.isKeyFrame = isKeyFrame;
                    recordFrameData.data = data;
                    // A true return from the listener stops this playback; cloudPlay is the final
                    // copy of playback that the anonymous class needs.
                    boolean stop = listener.onObtainFrameDatasCallback(requestId, recordFrameData);
                    if (stop && cloudPlay != null) {
                        cloudPlay.stop();
                    }
                }
            }

            @Override
            public void onReceiveEnd(OnCloudRecordPlaybackStateListener listener) {

            }
        };

        if (pushMsg.getRecordPath().contains("https://")) {
            pushMsg.setRecordPath(pushMsg.getRecordPath().substring("https://".length(), pushMsg.getRecordPath().length()));
        }
        // Messages not linked to a record are resolved by time: the device, the channel and the
        // message's create time select the play info.
        if (!CloudRecordPlayback.isMsgLinkToRecord(pushMsg)) {
            long createTime = pushMsg.getCreateTime();
            subscribeDeviceServers(playback, requestId, deviceId, channel, createTime, listener, receiver);
        } else {
            playByPushMsg(playback, requestId, storageType, pushMsg, listener, receiver);
        }

        // Returned at once while the server and play info requests may still be running, so the
        // caller can keep it in order to stop playback later.
        return playback;
    }

    /**
     * fetchPlayInfo runs whether the server lookup succeeds or fails, so a lookup error never ends
     * the playback attempt.
     */
    private void subscribeDeviceServers(final CloudRecordPlayback playback, final String requestId, final String deviceId,
                                        final int channel, final long timestamp, final OnCloudRecordObtainFramesListener listener,
                                        final CloudRecordPlayback.RawLiveVideoReceiver receiver) {
        Velravik.get()
                .getCloudService()
                .getDeviceServers(0, Arrays.asList(deviceId))
                .subscribe(new Action1<GetDeviceServersResult>() {
                    @Override
                    public void call(GetDeviceServersResult result) {
                        onServersResult(result);
                    }

                    public void onServersResult(GetDeviceServersResult result) {
                        fetchPlayInfo(playback, requestId, deviceId, channel, timestamp, listener, receiver);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onServersError(throwable);
                    }

                    public void onServersError(Throwable e) {
                        fetchPlayInfo(playback, requestId, deviceId, channel, timestamp, listener, receiver);
                    }
                });
    }

    /**
     * Asks the cloud service for play info at the given channel and timestamp. A null or empty
     * list, a false return from the player, and a request error each end in onObtainFailed.
     */
    private void fetchPlayInfo(final CloudRecordPlayback playback, final String requestId, final String deviceId,
                               final int channel, final long timestamp, final OnCloudRecordObtainFramesListener listener,
                               final CloudRecordPlayback.RawLiveVideoReceiver receiver) {
        Velravik.get()
                .getCloudService()
                .getCloudRecordPlayInfo(1, deviceId, channel, timestamp)
                .subscribe(new Action1<GetCloudRecordPlayInfoResult>() {
                    @Override
                    public void call(GetCloudRecordPlayInfoResult result) {
                        onPlayInfoResult(result);
                    }

                    public void onPlayInfoResult(GetCloudRecordPlayInfoResult result) {
                        List<CloudRecordPlayInfo> cloudRecordPlayInfoList = result.getCloudRecordPlayInfoList();
                        if (cloudRecordPlayInfoList != null && !cloudRecordPlayInfoList.isEmpty()) {
                            // Only the first entry is played, and always as FILE_STORAGE, whatever
                            // storage type was passed to createPlayback.
                            boolean boo = playback.playVideoToCatchPicByCloudRecordPlayInfo(CloudRecordStorageType.FILE_STORAGE, cloudRecordPlayInfoList.get(0), receiver, listener);
                            if (!boo && listener != null) {
                                listener.onObtainFailed(requestId);
                            }
                        } else {
                            if (listener != null) {
                                listener.onObtainFailed(requestId);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onPlayInfoError(throwable);
                    }

                    public void onPlayInfoError(Throwable e) {
                        if (listener != null) {
                            listener.onObtainFailed(requestId);
                        }
                    }
                });
    }

    /**
     * Runs synchronously on the caller's thread; a false return from the player is reported as a
     * failed obtain.
     */
    private void playByPushMsg(CloudRecordPlayback playback, String requestId, CloudRecordStorageType storageType,
                               PushMsg pushMsg, OnCloudRecordObtainFramesListener listener,
                               CloudRecordPlayback.RawLiveVideoReceiver receiver) {
        boolean boo = playback.playVideoToCatchPicByPushMsg(storageType, pushMsg, receiver, listener);
        if (!boo && listener != null) {
            listener.onObtainFailed(requestId);
        }
    }
}
