/*
 * Produces an alarm thumbnail by playing a cloud-stored recording and decoding its frames, but
 * only when the parent's run() has not already set succeeded. run() splits savePath into bucket,
 * host and path, starts playback with the two listeners built in initListeners(), and then blocks
 * on finishLatch. Playback callbacks feed frames to decodeFrame(). When a frame returns 0 or 1,
 * when the stream type is unsupported, or when fetching fails, the callbacks stop playback and
 * release the latch so that run() returns.
 */
package com.zendanor.video.thumb.task;

import android.content.Context;

import com.velravik.sdk.cloud.callback.OnCloudRecordObtainFramesListener;
import com.velravik.sdk.cloud.callback.OnCloudRecordPlaybackStateListener;
import com.velravik.sdk.cloud.player.CloudRecordPlayback;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.video.jni.CloudPlayback;

import java.util.concurrent.CountDownLatch;

/**
 * 后台请求预览图任务
 */
public class AlarmThumbTaskVer4 extends AlarmThumbTask {
    private static final String TAG = "GetAlarmThumbTaskVer4";
    private CloudRecordPlayback playback = new CloudRecordPlayback();
    private String bucket, host, path;
    private String savePath;
    private final long offset;
    private CloudRecordPlayback.RawLiveVideoReceiver rawReceiver;
    private OnCloudRecordObtainFramesListener obtainFramesListener;


    /**
     * The count is one, so the first countDown from any listener path releases run(), and later
     * countDowns have no effect.
     */
    private CountDownLatch finishLatch = new CountDownLatch(1);


    public AlarmThumbTaskVer4(Context context, String deviceId, long time, ThumbTaskInfo.Ver4Params params) {
        super(context, deviceId, time);
        this.savePath = params.savePath;
        this.offset = params.offset;
    }

    @Override
    public void run() {
        super.run();
        if(succeeded) {
            return;
        }

        try {
            // save_path中可能带有:8080，先去掉
            if(savePath.contains(":8080")) {
                savePath = savePath.replace(":8080", "");
            }
            // For bkt.host.com/dir/f.mp4, the first dot is at 3 and the first slash at 12, giving
            // bucket bkt, host host.com and path dir/f.mp4. A missing dot or slash, a slash before
            // the first dot, or a null savePath throws and is reported below.
            int indexOfFirstPoint = savePath.indexOf(".");
            int indexOfFirstSlash = savePath.indexOf("/");
            bucket = savePath.substring(0, indexOfFirstPoint);
            host = savePath.substring(indexOfFirstPoint + 1, indexOfFirstSlash);
            path = savePath.substring(indexOfFirstSlash + 1);
        } catch (Exception e) {
            notifyFailure("failed to parse save_path:" + e.getMessage());
            return;
        }
        // The listeners must exist before playback starts, because they are passed into the play
        // call.
        initListeners();

        CloudRecordPlayInfo playInfo = new CloudRecordPlayInfo();
        playInfo.setBucket(bucket);
        playInfo.setHost(host);
        playInfo.setPath(path);
        playInfo.setOffset(offset);
        boolean isSuccessful = playback.playVideoToCatchPicByCloudRecordPlayInfo(CloudRecordStorageType.FILE_STORAGE, playInfo, rawReceiver, obtainFramesListener);
        if(!isSuccessful) {
            notifyFailure("播放视频失败");
            stopPlayback();
        } else {
            try {
                // Waits with no timeout until one of the listener paths counts down.
                finishLatch.await();
            } catch (InterruptedException e) {
                notifyFailure(e.getMessage());
                stopPlayback();
            }

        }
    }


    private void initListeners() {
        obtainFramesListener = new OnCloudRecordObtainFramesListener() {
            @Override
            public boolean onObtainFrameDatasCallback(String s, CloudPlayback.RecordFrameData recordframedata) {
                return false;
            }

            @Override
            public void onObtainFailed(String s) {
                notifyFailure("OnCloudRecordObtainFramesListener#onObtainFailed()");
                stopPlayback();
                finishLatch.countDown();
            }
        };
        rawReceiver = new CloudRecordPlayback.RawLiveVideoReceiver() {
            @Override
            public void onReceiveEnd(OnCloudRecordPlaybackStateListener onCloudRecordPlaybackStateListener) {

            }

            @Override
            public void onReceive(int channelType, int dataType, long clockRealTime, boolean isKeyFrame, byte[] data) {
                // Only data types 1 and 4 are decoded, and any other type ends the task with a
                // failure. Results other than 0 and 1 leave playback running for the next frame.
                if(dataType == 1 || dataType == 4) {
                    int result = decodeFrame(dataType, clockRealTime, isKeyFrame, data);
                    if(result == 0) {
                        stopPlayback();
                        finishLatch.countDown();
                    } else if(result == 1) {
                        stopPlayback();
                        finishLatch.countDown();
                    }
                } else {
                    notifyFailure("非H264码流：" + dataType);
                    stopPlayback();
                    finishLatch.countDown();
                }
            }
        };
    }

    /**
     * Sets playback to null after stopping it, so repeated calls from several callbacks stop it
     * only once.
     */
    private void stopPlayback() {
        if(playback != null) {
            playback.stop();
            playback = null;
        }
    }


}
