/*
 * Gets an alarm thumbnail from a cloud-stored video file. On a cache miss it splits savePath into
 * bucket, host and path, starts a playback that streams raw frames, and blocks the pool thread on
 * a one-shot latch. Each frame of type 1 or 4 goes to decodeFrame. A success, a failure, another
 * frame type or a failed frame fetch stops playback and releases the latch, while RESULT_RETRY
 * lets more frames arrive.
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
 * Description : version: 2 报警信息缩略图异步加载任务，此类型图片通过下载
 * 整个视频流，然后解码获得图片
 */

public class CloudFileThumbTask extends AlarmThumbTask {
    private static final String TAG = "GetAlarmThumbTaskVer2";

    private CloudRecordPlayback.RawLiveVideoReceiver receiver;
    private CloudRecordPlayback playback;
    /**
     * Count of one: released by whichever callback ends the task, while run() waits on it.
     */
    private CountDownLatch latch;

    private OnCloudRecordObtainFramesListener frameListener;

    private String bucket;
    private String host;
    private String path;

    private final String savePath;
    private final long offset;

    /**
     * Each task builds its own playback and latch, so a task instance is good for one run.
     */
    public CloudFileThumbTask(Context context, String deviceKey, long timestamp, ThumbTaskInfo.Ver2Params params) {
        super(context, deviceKey, timestamp);

        playback = new CloudRecordPlayback();
        latch = new CountDownLatch(1);

        savePath = params.savePath;
        offset = params.offset;
    }

    @Override
    public void run() {
        super.run();
        if (!succeeded) {
            // save_path 的格式为：bucket.host/path
            try {
                // For "bkt.hst/a/b", bucket is "bkt", host is "hst" and path is "a/b". The split
                // uses the first dot and the first slash. A missing dot, a missing slash, or a
                // slash before the dot makes substring throw, which is reported as a parse
                // failure.
                int dotIndex = savePath.indexOf(".");
                int splashIndex = savePath.indexOf("/");
                bucket = savePath.substring(0, dotIndex);
                host = savePath.substring(dotIndex + 1, splashIndex);
                path = savePath.substring(splashIndex + 1);
            } catch (Exception e) {
                notifyFailure("failed to parse save_path:" + e.getMessage());
                return;
            }

            initListeners();
            CloudRecordPlayInfo cloudRecordPlayInfo = new CloudRecordPlayInfo();
            cloudRecordPlayInfo.setBucket(bucket);
            cloudRecordPlayInfo.setHost(host);
            cloudRecordPlayInfo.setPath(path);
            cloudRecordPlayInfo.setOffset(offset);
            // A false return means playback did not start. Failure is then reported at once and
            // nothing waits on the latch.
            if (playback.playVideoToCatchPicByCloudRecordPlayInfo(
                    CloudRecordStorageType.FILE_STORAGE,
                    cloudRecordPlayInfo,
                    receiver,
                    frameListener)) {
                try {
                    // Blocks this pool thread until one of the callbacks counts down.
                    latch.await();
                } catch (InterruptedException e) {
                    notifyFailure(e.getMessage());
                    stopPlayback();
                }
            } else {
                notifyFailure("播放视频失败");
                stopPlayback();
            }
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
                    // On RESULT_RETRY nothing happens here, so playback keeps delivering frames.
                    int ret = decodeFrame(type, timeStamp, keyFrame, frame);
                    if (ret == RESULT_SUCCESS) {
                        stopPlayback();
                        latch.countDown();
                    } else if (ret == RESULT_FAILURE) {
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
