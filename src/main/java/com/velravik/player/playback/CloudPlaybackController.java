/*
 * Plays one cloud-stored record through the shared DevicePlayManager under the MP4_TRANS category.
 * After init supplies the device id, play info, record key, duration and callback, start registers
 * a buffer player for the device and creates a CloudRecordPlayback. It wraps each raw video packet
 * and audio buffer as AvData and feeds it to the callbacks DevicePlayManager holds for that
 * device. The first decoded frame tags the device with the record key and arms a timer of
 * durationSeconds. The session ends when that timer fires, when playback reports an error, or when
 * stop is called, and all of these paths share the playing flag.
 */
package com.velravik.player.playback;

import com.velravik.sdk.cloud.callback.OnCloudRecordPlaybackStateListener;
import com.velravik.sdk.cloud.player.CloudRecordPlayback;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.callback.data.OnAudioDataCallback;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.device.constant.DataType;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.device.extend.AudioTrackExtendData;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.callback.OnFigureOutFrameListener;
import com.velravik.video.constant.Category;
import com.velravik.video.controller.DevicePlayManager;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CloudPlaybackController {
    private CloudRecordPlayback playback;
    private String deviceId;
    private CloudRecordPlayInfo playInfo;
    private int durationSeconds;
    private String recordKey;
    private PlaybackCallback callback;
    /**
     * Volatile, so a subscription assigned inside the frame listener is visible to stop() if that
     * runs on another thread.
     */
    private volatile Subscription timerSubscription;

    /**
     * Set true by start and false on every teardown path; the frame listener only arms the timer
     * while it is true.
     */
    private volatile boolean playing = false;

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Only stores values. It must run before start, which reads all five, and durationSeconds is
     * counted from the first decoded frame, not from start.
     */
    public void init(String deviceId, CloudRecordPlayInfo playInfo, String recordKey, int durationSeconds, PlaybackCallback callback) {
        this.deviceId = deviceId;
        this.playInfo = playInfo;
        this.durationSeconds = durationSeconds;
        this.recordKey = recordKey;
        this.callback = callback;
    }

    /**
     * Unsubscribing first keeps a pending timer from running its own teardown later. playback is
     * only created in start, so stop relies on start having run. This path removes the player
     * instead of refreshing, releasing and clearing it, and it does not notify the callback.
     */
    public void stop() {
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
        }
        DevicePlayManager.getInstance().removePlayer(Category.MP4_TRANS, deviceId);
        setPlaying(false);
        playback.stop();
    }

    public void start() {
        // Set before the player is registered so that the frame listener's isPlaying check passes
        // from the first frame on.
        setPlaying(true);
        playback = new CloudRecordPlayback();
        // onFinished fires here synchronously on the calling thread, before any record data has
        // been requested.
        if (callback != null) {
            callback.onFinished();
        }
        // DeviceCache must hold a device for deviceId, or these chained calls throw
        // NullPointerException. Without audio track data the player falls back to sample rate
        // 8000, 1 channel and 16 sample bits.
        AudioTrackExtendData audioTrackExtendData = DeviceCache.getInstance().getDevice(deviceId).getAudioTrackExtendData();
        DevicePlayManager.getInstance().playWithBuffer(ContextUtil.get().getContext(),
                Category.MP4_TRANS,
                deviceId,
                new int[] {0},
                audioTrackExtendData != null ? audioTrackExtendData.getSampleRate() : 8000,
                audioTrackExtendData != null ? audioTrackExtendData.getChannelNum() : 1,
                audioTrackExtendData != null ? audioTrackExtendData.getSampleBit() : 16,
                DeviceHelper.isFishDevice(DeviceCache.getInstance().getDevice(deviceId)),
                DeviceHelper.isDvrOrNvr(DeviceCache.getInstance().getDevice(deviceId)), new OnFigureOutFrameListener() {
                    // A new listener, and with it a fresh started flag, is created on each start,
                    // so the timer is armed once per start even though every decoded frame calls
                    // in.
                    boolean started;
                    @Override
                    public void onFigureOutFrame(String frameDeviceId, int videoCodec, int audioCodec, int videoFrameRate, ByteBuffer data, long dataLength, int videoWidth, int videoHeight) {
                        // on the first decoded frame, stop the playback once the duration has elapsed
                        if (isPlaying() && !started) {
                            started = true;
                            DevicePlayManager.getInstance().setDeviceTagByCategory(CloudPlaybackController.this.deviceId, CloudPlaybackController.this.recordKey, Category.MP4_TRANS);
                            // Emits once after durationSeconds. For example, a value of 30 runs
                            // teardown 30 seconds after the first decoded frame. The success and
                            // error actions below do the same teardown, and both report through
                            // callback.onError with recordKey.
                            timerSubscription = Observable.timer(CloudPlaybackController.this.durationSeconds, TimeUnit.SECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new Action1<Long>() {
                                        @Override
                                        public void call(Long aLong) {
                                            setPlaying(false);
                                            // Teardown refreshes the device's MP4_TRANS entry,
                                            // releases and clears its player, then stops the cloud
                                            // stream. The same sequence appears in the timer's
                                            // error action and in onPlaybackError, so a change
                                            // must be made in all three.
                                            DevicePlayManager.getInstance().refreshDeviceByCategory(deviceId, Category.MP4_TRANS);
                                            DevicePlayManager.getInstance().releasePlayer(Category.MP4_TRANS, deviceId);
                                            DevicePlayManager.getInstance().clearPlayer(Category.MP4_TRANS, deviceId);
                                            playback.stop();

                                            // The timer emits off the main thread, so a
                                            // single-item Observable moves the callback onto the
                                            // Android main thread. The empty error action absorbs
                                            // failures there instead of letting RxJava raise
                                            // OnErrorNotImplementedException.
                                            Observable.just(null)
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new Action1<Object>() {
                                                        @Override
                                                        public void call(Object o) {
                                                            if (callback != null) {
                                                                callback.onError(recordKey);
                                                            }
                                                        }
                                                    }, new Action1() {
                                                        @Override
                                                        public void call(Object o) {
                                                        }
                                                    });
                                        }
                                    }, new Action1() {
                                        @Override
                                        public void call(Object o) {
                                            setPlaying(false);
                                            DevicePlayManager.getInstance().refreshDeviceByCategory(deviceId, Category.MP4_TRANS);
                                            DevicePlayManager.getInstance().releasePlayer(Category.MP4_TRANS, deviceId);
                                            DevicePlayManager.getInstance().clearPlayer(Category.MP4_TRANS, deviceId);
                                            playback.stop();
                                            Observable.just(null)
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new Action1<Object>() {
                                                        @Override
                                                        public void call(Object o) {
                                                            if (callback != null) {
                                                                callback.onError(recordKey);
                                                            }
                                                        }
                                                    }, new Action1() {
                                                        @Override
                                                        public void call(Object o) {

                                                        }
                                                    });
                                        }
                                    });
                        }
                    }
                });
        // Requests the record from file storage. The receivers below handle video packets, audio
        // buffers and playback state.
        playback.playVideoRawByCloudRecordPlayInfo(CloudRecordStorageType.FILE_STORAGE, playInfo, new CloudRecordPlayback.RawLiveVideoReceiver() {
            @Override
            public void onReceive(int channelNo, int dataCode, long timeStamp, boolean isKeyFrame, byte[] videoBytes) {
                // Each raw packet becomes an AvData. The key frame flag becomes 1 or 0, the size
                // is the byte count, and the long timestamp is narrowed to int, which keeps only
                // its low 32 bits. The packet is dropped if DevicePlayManager holds no video
                // callback for the device.
                AvData data = new AvData();
                data.setCh_no(channelNo);
                data.setData(videoBytes);
                data.setData_type(DataType.VIDEO_DATA);
                data.setKey_frame(isKeyFrame ? 1 : 0);
                data.setSize(videoBytes.length);
                data.setTime_stamp((int) timeStamp);
                data.setData_code(DataCode.getDataCode(dataCode));
                final OnVideoDataCallback callback = DevicePlayManager.getInstance().getVideoCallback(Category.MP4_TRANS, deviceId);
                if (callback != null) {
                    callback.onRecieve(deviceId, MsgType.video_stream, data);
                }
                // Every packet reports a fixed 50, not a value derived from position or duration.
                if (CloudPlaybackController.this.callback != null) {
                    CloudPlaybackController.this.callback.onProgress(50);
                }
            }

            @Override
            public void onReceiveEnd(OnCloudRecordPlaybackStateListener listener) {

            }
        }, new CloudRecordPlayback.LiveAudioReceiver() {
            @Override
            public void onReceiveAudio(byte[] bytes) {
                // Audio is only wrapped when an audio callback is registered. It always uses
                // channel 1 and data code 101 rather than values from the stream, and no timestamp
                // or key frame flag is set.
                final OnAudioDataCallback callback = DevicePlayManager.getInstance().getAudioCallback(Category.MP4_TRANS, deviceId);
                if (callback != null) {
                    AvData data = new AvData();
                    data.setCh_no(1);
                    data.setData(bytes);
                    data.setData_type(DataType.AUDIO_DATA);
                    data.setSize(bytes.length);
                    data.setData_code(DataCode.getDataCode(101));
                    callback.onRecieve(deviceId, MsgType.audio_stream, data);
                }

            }
        }, new OnCloudRecordPlaybackStateListener() {
            @Override
            public void onPlaybackEnd() {
            }

            @Override
            public void onPlaybackError() {
                // A playback error tears down the same way as the duration timer and reports the
                // record key through onError on the main thread.
                setPlaying(false);
                DevicePlayManager.getInstance().refreshDeviceByCategory(deviceId, Category.MP4_TRANS);
                DevicePlayManager.getInstance().releasePlayer(Category.MP4_TRANS, deviceId);
                DevicePlayManager.getInstance().clearPlayer(Category.MP4_TRANS, deviceId);
                playback.stop();
                Observable.just(null)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                if (callback != null) {
                                    callback.onError(recordKey);
                                }
                            }
                        }, new Action1() {
                            @Override
                            public void call(Object o) {

                            }
                        });
            }
        }, true);
    }
}
