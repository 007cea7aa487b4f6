/*
 * Plays cloud-stored camera recordings by pairing a download helper, which fetches recording data,
 * with a native playback engine, which decodes it and hands raw video frames and audio to caller
 * receivers. Each play method resets the engine, starts a session with a fresh random id, starts
 * the download and then starts playback. Downloaded chunks flow back through writeDataBytes into
 * the engine, and chunks whose tag is not the current session id are dropped. The instance keeps
 * one engine, one current downloader and shared playing, paused and stopped flags, and the play
 * methods, stop and writeDataBytes serialize on the instance monitor. pause and resume hold back
 * the download and, in several variants, the receiver callbacks, and stop releases the engine when
 * playback is no longer wanted.
 */
package com.velravik.sdk.cloud.player;

import android.text.TextUtils;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.cloud.callback.OnCloudRecordObtainFramesListener;
import com.velravik.sdk.cloud.callback.OnCloudRecordPlaybackStateListener;
import com.velravik.sdk.cloud.callback.OnCloudRecordPlayedTimeCallback;
import com.velravik.sdk.cloud.download.CloudRecordDownloadHelper;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.jni.CloudPlayback;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

/**
 * 云录像播放接口
 */
public class CloudRecordPlayback {
    private static final String LOG_TAG = "DanaDevSession";

    /**
     * Native engine created once in the constructor and reused across sessions: each play call
     * uninitializes it if a session is active, then initializes it again for the new session.
     */
    private CloudPlayback player;
    /**
     * Downloader of the current session, replaced by each play call that reaches its download
     * step, and read later by pause, resume, stop and the end-of-playback listeners.
     */
    private CloudRecordDownloadHelper downloader;
    /**
     * Read at the moment the native engine reports an error, so it may be set before or after
     * playback starts; null means errors are not forwarded.
     */
    private PlaybackErrorListener errorListener = null;
    /**
     * True from a play call's init until stop. It stays true even when the play call then returns
     * false, so stop is still needed to uninitialize the engine.
     */
    private volatile boolean playing = false;
    /**
     * Regenerated on each play call and passed to the downloader; writeDataBytes compares each
     * chunk's tag to it, so chunks carrying an earlier session's id are discarded.
     */
    private volatile String sessionId = "default";
    /**
     * Audio sink read on every audio callback of the play-info variants, so replacing it through
     * setAudioReceiver takes effect mid-playback; null silently drops audio.
     */
    private LiveAudioReceiver audioReceiver;
    /**
     * Monitor that paused threads wait on and that resume notifies. It is separate from the
     * instance monitor so resume, which is not synchronized, can wake a writer that holds the
     * instance lock.
     */
    private Object pauseMonitor = new Object();
    /**
     * Set by pause and cleared by resume, each only while playing and a downloader exists;
     * pauseLock waits as long as it is true.
     */
    private volatile boolean paused = false;
    /**
     * Cleared at the start of each play call and set first thing in stop, which ends the retry
     * loop in writeDataBytes even while the writer holds the instance lock.
     */
    AtomicBoolean stopped = new AtomicBoolean(false);
    /**
     * Counts every write attempt offered to the engine, retries included; it is never reset.
     */
    int writeCount;

    /**
     * Held weakly, so the caller must keep its own reference. It is attached to the engine only
     * when a playback variant starts, so setting it later does not reach the running session, and
     * the frame-capture variants never attach it.
     */
    private WeakReference<OnCloudRecordPlayedTimeCallback> playedTimeCallbackRef;


    public void setOnErrorListener(PlaybackErrorListener listener) {
        errorListener = listener;
    }

    public void setOnCloudRecordPlayedTimeCallback(OnCloudRecordPlayedTimeCallback callback) {
        playedTimeCallbackRef = new WeakReference<OnCloudRecordPlayedTimeCallback>(callback);
    }

    /**
     * Registers a native error hook once for the life of this object. It forwards to whichever
     * PlaybackErrorListener is set when the error arrives, passing this wrapper rather than the
     * native engine.
     */
    public CloudRecordPlayback() {
        player = new CloudPlayback();
        player.setOnErrorListener(new CloudPlayback.ErrorListener() {
            @Override
            public void onError(CloudPlayback localPlayback) {
                if (errorListener != null) {
                    errorListener.onPlaybackError(CloudRecordPlayback.this);
                }
            }
        });
    }

    /**
     * Plays a recording referenced by a push message. All four arguments must be non-null and the
     * message must pass isMsgLinkToRecord, otherwise false is returned; the engine is already
     * reset and a new session id generated before the message check runs. Frames and audio go
     * straight to the given receivers with no pause gating.
     */
    public synchronized boolean playVideoRawByPushMsg(CloudRecordStorageType type, final PushMsg msg,
                                                      final RawLiveVideoReceiver videoReceiver, final LiveAudioReceiver audioReceiver,
                                                      final OnCloudRecordPlaybackStateListener playbackStateListener) {
        if (videoReceiver == null || audioReceiver == null || msg == null || type == null) {
            return false;
        }
        // Cleared so writeDataBytes accepts chunks for the new session; stop sets it again.
        stopped.set(false);
        // Tears down the previous session's engine state before reinitializing. The previous
        // downloader is not stopped here, but its chunks are rejected once the session id below
        // changes.
        if (playing) {
            player.uninit();
            playing = false;
        }
        player.init(CloudRecordStorageType.FILE_STORAGE.getType());
        // New id per session, handed to the downloader below and matched against chunk tags in
        // writeDataBytes.
        sessionId = UUID.randomUUID().toString();
        playing = true;
        // Audio goes to the receiver passed in, not the audioReceiver field, so setAudioReceiver
        // has no effect on this variant.
        final CloudPlayback.AudioReceiver audioCallback = new CloudPlayback.AudioReceiver() {
            @Override
            public void onReceiveAudio(byte[] data) {
                audioReceiver.onReceiveAudio(data);
            }
        };
        final CloudPlayback.VideoRawReceiver videoCallback = new CloudPlayback.VideoRawReceiver() {

            @Override
            public void onReceive(int streamType, int frameType, long stamp, boolean key, byte[] bytes) {
                videoReceiver.onReceive(streamType, frameType, stamp, key, bytes);
            }
        };
        // Downloaded chunks go through writeDataBytes, which filters by session and retries until
        // the engine accepts them.
        final CloudRecordDownloadHelper.DownloadDataCallback dataCallback =
                new CloudRecordDownloadHelper.DownloadDataCallback() {
                    @Override
                    public void onDownloadDatasCallback(String tag, String avfile,
                                                        int streamType, int frameType, byte[] data, int len,
                                                        boolean key, boolean lastSlice) {
                        writeDataBytes(tag, avfile, streamType, frameType, data, len, key, lastSlice);
                    }
                };
        // Download failures are reported to the caller's state listener as playback errors; the
        // null-file callback does nothing.
        final CloudRecordDownloadHelper.DownloadErrorListener errorCallback =
                new CloudRecordDownloadHelper.DownloadErrorListener() {
                    @Override
                    public void onDownloadError(Exception e) {
                        if (playbackStateListener != null) {
                            playbackStateListener.onPlaybackError();
                        }
                    }

                    @Override
                    public void onDownFileNull() {

                    }
                };

        if (!isMsgLinkToRecord(msg)) {
            return false;
        }

        //从推送消息中获取 设备ID 日期 录像文件名等信息
        String recordPath = msg.getRecordPath();
        // The serial number is taken before the first '.', the video date between that '.' and the
        // first ':', and the record name after the first '/'. Only the record name feeds the
        // download; the other two parts only decide whether to go on.
        int atIndex = recordPath.indexOf(".");
        String serialNumber = recordPath.substring(0, atIndex);

        String videoDate = recordPath.substring(atIndex + 1, recordPath.indexOf(":"));
        String recordName = recordPath.substring(recordPath.indexOf("/") + 1);

        if (TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(videoDate) || TextUtils.isEmpty(recordName)) {
            return false;
        }
        // Uses the message's device id and record length, cast to int, together with the record
        // name parsed above; the download starts before the engine begins playback.
        downloader = new CloudRecordDownloadHelper(Velravik.get().getBuilder().getContext(), msg.getDeviceId(), 0L, sessionId, false,
                CloudRecordStorageType.FILE_STORAGE, (int) msg.getRecordTimeLen(), recordName, true);
        downloader.setDataCallback(dataCallback);
        downloader.setErrorListener(errorCallback);
        downloader.startDownload();

        // The caller's listener goes to the engine directly, so in this variant end and error
        // events are not intercepted for restarts.
        player.setOnCloudRecordPlaybackStateListener(playbackStateListener);

        // Attached only if the weak reference has not been cleared.
        if (playedTimeCallbackRef != null) {
            OnCloudRecordPlayedTimeCallback playedTimeCallback = playedTimeCallbackRef.get();
            if (playedTimeCallback != null) {
                player.setOnCloudRecordPlayedTimeCallback(playedTimeCallback);
            }
        }

        // The engine's start call returns 0 on success; any other value makes this method return
        // false while the downloader keeps running until stop is called.
        if (player.playByVideoRaw(false, videoCallback, audioCallback) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces the audio sink used by the play-info variants; their audio callbacks read the field
     * on every packet.
     */
    public void setAudioReceiver(LiveAudioReceiver audioReceiver) {
        this.audioReceiver = audioReceiver;
    }

    /**
     * Plays a recording described by a play-info object with pause support: the audio, video and
     * download callbacks all block in pauseLock while paused. When the engine reports the end and
     * the downloader reports a sequence mismatch, engine and download are restarted instead of the
     * end being reported.
     */
    public synchronized boolean playVideoRawByCloudRecordPlayInfo(CloudRecordStorageType type, final CloudRecordPlayInfo info,
                                                                  final RawLiveVideoReceiver videoReceiver, LiveAudioReceiver audioReceiver,
                                                                  final OnCloudRecordPlaybackStateListener playbackStateListener) {

        if (videoReceiver == null || info == null || type == null) {
            return false;
        }
        // Stored before the reset so the audio callback picks it up; a null receiver is allowed
        // and just drops audio.
        setAudioReceiver(audioReceiver);
        stopped.set(false);
        if (playing) {
            player.uninit();
            playing = false;
        }
        player.init(type.getType());
        sessionId = UUID.randomUUID().toString();
        playing = true;
        final CloudPlayback.AudioReceiver AReceiver = new CloudPlayback.AudioReceiver() {
            @Override
            public void onReceiveAudio(byte[] data) {
                // Holds the native callback thread while paused, so no audio reaches the receiver
                // until resume.
                pauseLock();
                if (CloudRecordPlayback.this.audioReceiver != null) {
                    CloudRecordPlayback.this.audioReceiver.onReceiveAudio(data);
                }
            }
        };
        final CloudPlayback.VideoRawReceiver VReceiver = new CloudPlayback.VideoRawReceiver() {

            @Override
            public void onReceive(int streamType, int frameType, long stamp, boolean key, byte[] bytes) {
                // Video frames are held the same way while paused.
                pauseLock();
                videoReceiver.onReceive(streamType, frameType, stamp, key, bytes);
            }
        };
        final CloudRecordDownloadHelper.DownloadDataCallback dataCallback =
                new CloudRecordDownloadHelper.DownloadDataCallback() {
                    @Override
                    public void onDownloadDatasCallback(String tag, String avfile,
                                                        int streamType, int frameType, byte[] data, int len,
                                                        boolean key, boolean lastSlice) {
                        // Blocks the download thread while paused before handing the chunk on, in
                        // addition to the wait inside writeDataBytes.
                        pauseLock();
                        writeDataBytes(tag, avfile, streamType, frameType, data, len, key, lastSlice);
                    }
                };
        final CloudRecordDownloadHelper.DownloadErrorListener errorCallback =
                new CloudRecordDownloadHelper.DownloadErrorListener() {
                    @Override
                    public void onDownloadError(Exception e) {
                        if (playbackStateListener != null) {
                            playbackStateListener.onPlaybackError();
                        }
                    }

                    @Override
                    public void onDownFileNull() {

                    }
                };

        // The device id is the part of info's id before the first underscore, for example
        // "dev42_7781" gives "dev42"; an id with no underscore makes substring(0, -1) throw. Size,
        // offset cast to int, start time, channel, type, sign info and path all come from info.
        downloader = new CloudRecordDownloadHelper(Velravik.get().getBuilder().getContext(), info.getId().substring(0, info.getId().indexOf("_")), info.getSize(),
                sessionId, false, type, (int) info.getOffset(), info.getStartTime(), true,
                info.getChannel(), info.getType(), info.getSignInfo(), info.getPath());
        downloader.setDataCallback(dataCallback);
        downloader.setErrorListener(errorCallback);
        downloader.startDownload();
        // Wraps the caller's listener so the end event can trigger a restart. The listener reads
        // the downloader field when the event fires, so it acts on whichever downloader is current
        // then.
        player.setOnCloudRecordPlaybackStateListener(new OnCloudRecordPlaybackStateListener() {
            @Override
            public void onPlaybackEnd() {
                // On a sequence mismatch the engine is stopped, uninitialized, re-initialized for
                // file storage and replayed with the same receivers before the download restarts,
                // so the restarted data lands in a fresh engine; the caller sees no end event in
                // this case.
                if (downloader.isSequenceMismatch()) {
                    player.stop();
                    player.uninit();
                    player.init(CloudRecordStorageType.FILE_STORAGE.getType());
                    player.playByVideoRaw(false, VReceiver, AReceiver);
                    downloader.restart();
                } else {
                    if (playbackStateListener != null) {
                        playbackStateListener.onPlaybackEnd();
                    }
                }
            }

            @Override
            public void onPlaybackError() {
                if (playbackStateListener != null) {
                    playbackStateListener.onPlaybackError();
                }
            }
        });

        if (playedTimeCallbackRef != null) {
            OnCloudRecordPlayedTimeCallback playedTimeCallback = playedTimeCallbackRef.get();
            if (playedTimeCallback != null) {
                player.setOnCloudRecordPlayedTimeCallback(playedTimeCallback);
            }
        }

        // Returns whether the engine started; the receivers and the restart listener stay
        // registered either way.
        if (player.playByVideoRaw(false, VReceiver, AReceiver) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fetches a recording only to obtain video frames: audio is discarded, there is no pause
     * gating and no state listener, and a download failure is reported as onObtainFailed(null).
     * The engine starts with true as its first flag, and the downloader gets true as its fifth
     * argument and false after the start time.
     */
    public synchronized boolean playVideoToCatchPicByCloudRecordPlayInfo(CloudRecordStorageType type, final CloudRecordPlayInfo info,
                                                                         final RawLiveVideoReceiver videoReceiver, final OnCloudRecordObtainFramesListener callback) {
        if (videoReceiver == null || info == null || type == null) {
            return false;
        }
        stopped.set(false);
        if (playing) {
            player.uninit();
            playing = false;
        }
        player.init(type.getType());
        sessionId = UUID.randomUUID().toString();
        playing = true;
        // Audio from the engine is dropped in frame-capture mode.
        final CloudPlayback.AudioReceiver audioCallback = new CloudPlayback.AudioReceiver() {
            @Override
            public void onReceiveAudio(byte[] data) {
            }
        };
        final CloudPlayback.VideoRawReceiver videoCallback = new CloudPlayback.VideoRawReceiver() {

            @Override
            public void onReceive(int streamType, int frameType, long stamp, boolean key, byte[] bytes) {
                videoReceiver.onReceive(streamType, frameType, stamp, key, bytes);
            }
        };
        final CloudRecordDownloadHelper.DownloadDataCallback dataCallback =
                new CloudRecordDownloadHelper.DownloadDataCallback() {
                    @Override
                    public void onDownloadDatasCallback(String tag, String avfile,
                                                        int streamType, int frameType, byte[] data, int len,
                                                        boolean key, boolean lastSlice) {
                        writeDataBytes(tag, avfile, streamType, frameType, data, len, key, lastSlice);
                    }

                };
        final CloudRecordDownloadHelper.DownloadErrorListener errorCallback =
                new CloudRecordDownloadHelper.DownloadErrorListener() {
                    // A download failure reaches the frame listener with a null argument; with a
                    // null listener failures go unreported.
                    @Override
                    public void onDownloadError(Exception e) {
                        if (callback != null) {
                            callback.onObtainFailed(null);
                        }
                    }

                    @Override
                    public void onDownFileNull() {

                    }
                };
        // Logs the play-info description before the download starts.
        LogUtil.d("CloudRecordPlayBack", info.toString());
        downloader = new CloudRecordDownloadHelper(Velravik.get().getBuilder().getContext(),
                info.getId().substring(0, info.getId().indexOf("_")), info.getSize(), sessionId, true, type, (int) info.getOffset(),
                info.getStartTime(), false, info.getChannel(),
                info.getType(), info.getSignInfo(), info.getPath());
        downloader.setDataCallback(dataCallback);
        downloader.setErrorListener(errorCallback);
        downloader.startDownload();
        // Started with true as its first flag; 0 means the engine started.
        if (player.playByVideoRaw(true, videoCallback, audioCallback) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same frame-capture flow as the four-argument overload, except that the engine's first flag
     * comes from isPlay and the downloader receives true after the start time and 0 in place of
     * info's type.
     */
    public synchronized boolean playVideoToCatchPicByCloudRecordPlayInfo(CloudRecordStorageType type, final CloudRecordPlayInfo info,
                                                                         final RawLiveVideoReceiver videoReceiver, final OnCloudRecordObtainFramesListener callback, boolean isPlay) {
        if (videoReceiver == null || info == null || type == null) {
            return false;
        }
        stopped.set(false);
        if (playing) {
            player.uninit();
            playing = false;
        }
        player.init(type.getType());
        sessionId = UUID.randomUUID().toString();
        playing = true;
        final CloudPlayback.AudioReceiver audioCallback = new CloudPlayback.AudioReceiver() {
            @Override
            public void onReceiveAudio(byte[] data) {
            }
        };
        final CloudPlayback.VideoRawReceiver videoCallback = new CloudPlayback.VideoRawReceiver() {

            @Override
            public void onReceive(int streamType, int frameType, long stamp, boolean key, byte[] bytes) {
                videoReceiver.onReceive(streamType, frameType, stamp, key, bytes);
            }
        };
        final CloudRecordDownloadHelper.DownloadDataCallback dataCallback =
                new CloudRecordDownloadHelper.DownloadDataCallback() {
                    @Override
                    public void onDownloadDatasCallback(String tag, String avfile,
                                                        int streamType, int frameType, byte[] data, int len,
                                                        boolean key, boolean lastSlice) {
                        writeDataBytes(tag, avfile, streamType, frameType, data, len, key, lastSlice);
                    }

                };
        final CloudRecordDownloadHelper.DownloadErrorListener errorCallback =
                new CloudRecordDownloadHelper.DownloadErrorListener() {
                    @Override
                    public void onDownloadError(Exception e) {
                        if (callback != null) {
                            callback.onObtainFailed(null);
                        }
                    }

                    @Override
                    public void onDownFileNull() {

                    }
                };

        downloader = new CloudRecordDownloadHelper(Velravik.get().getBuilder().getContext(),
                info.getId().substring(0, info.getId().indexOf("_")), info.getSize(), sessionId, true, type, (int) info.getOffset(),
                info.getStartTime(), true, info.getChannel(),
                0, info.getSignInfo(), info.getPath());
        downloader.setDataCallback(dataCallback);
        downloader.setErrorListener(errorCallback);
        downloader.startDownload();
        // isPlay is passed through as the engine's first flag.
        if (player.playByVideoRaw(isPlay, videoCallback, audioCallback) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same as the five-argument playback overload, including pause gating of the receivers and the
     * sequence-mismatch restart, except that isPlay goes to the downloader only. Here the download
     * callback itself does not call pauseLock, so chunks are held only inside writeDataBytes.
     */
    public synchronized boolean playVideoRawByCloudRecordPlayInfo(CloudRecordStorageType type, final CloudRecordPlayInfo info,
                                                                  final RawLiveVideoReceiver videoReceiver, LiveAudioReceiver audioReceiver,
                                                                  final OnCloudRecordPlaybackStateListener playbackStateListener, boolean isPlay) {
        if (videoReceiver == null || info == null || type == null) {
            return false;
        }
        setAudioReceiver(audioReceiver);
        stopped.set(false);
        if (playing) {
            player.uninit();
            playing = false;
        }
        player.init(type.getType());
        sessionId = UUID.randomUUID().toString();
        playing = true;
        final CloudPlayback.AudioReceiver AReceiver = new CloudPlayback.AudioReceiver() {
            @Override
            public void onReceiveAudio(byte[] data) {
                pauseLock();
                if (CloudRecordPlayback.this.audioReceiver != null) {
                    CloudRecordPlayback.this.audioReceiver.onReceiveAudio(data);
                }
            }
        };
        final CloudPlayback.VideoRawReceiver VReceiver = new CloudPlayback.VideoRawReceiver() {

            @Override
            public void onReceive(int streamType, int frameType, long stamp, boolean key, byte[] bytes) {
                pauseLock();
                videoReceiver.onReceive(streamType, frameType, stamp, key, bytes);
            }
        };
        final CloudRecordDownloadHelper.DownloadDataCallback dataCallback =
                new CloudRecordDownloadHelper.DownloadDataCallback() {
                    @Override
                    public void onDownloadDatasCallback(String tag, String avfile,
                                                        int streamType, int frameType, byte[] data, int len,
                                                        boolean key, boolean lastSlice) {
                        writeDataBytes(tag, avfile, streamType, frameType, data, len, key, lastSlice);
                    }
                };
        final CloudRecordDownloadHelper.DownloadErrorListener errorCallback =
                new CloudRecordDownloadHelper.DownloadErrorListener() {
                    @Override
                    public void onDownloadError(Exception e) {
                        if (playbackStateListener != null) {
                            playbackStateListener.onPlaybackError();
                        }
                    }

                    @Override
                    public void onDownFileNull() {

                    }
                };

        // isPlay takes the place of the fixed true that the five-argument overload passes here.
        downloader = new CloudRecordDownloadHelper(Velravik.get().getBuilder().getContext(), info.getId().substring(0, info.getId().indexOf("_")), info.getSize(),
                sessionId, false, type, (int) info.getOffset(), info.getStartTime(), isPlay,
                info.getChannel(), info.getType(), info.getSignInfo(), info.getPath());
        downloader.setDataCallback(dataCallback);
        downloader.setErrorListener(errorCallback);
        downloader.startDownload();
        player.setOnCloudRecordPlaybackStateListener(new OnCloudRecordPlaybackStateListener() {
            @Override
            public void onPlaybackEnd() {
                // Same restart path as the five-argument overload: tear down, re-initialize for
                // file storage, replay with the same receivers, then restart the download.
                if (downloader.isSequenceMismatch()) {
                    player.stop();
                    player.uninit();
                    player.init(CloudRecordStorageType.FILE_STORAGE.getType());
                    player.playByVideoRaw(false, VReceiver, AReceiver);
                    downloader.restart();
                } else {
                    if (playbackStateListener != null) {
                        playbackStateListener.onPlaybackEnd();
                    }
                }
            }

            @Override
            public void onPlaybackError() {
                if (playbackStateListener != null) {
                    playbackStateListener.onPlaybackError();
                }
            }
        });

        if (playedTimeCallbackRef != null) {
            OnCloudRecordPlayedTimeCallback playedTimeCallback = playedTimeCallbackRef.get();
            if (playedTimeCallback != null) {
                player.setOnCloudRecordPlayedTimeCallback(playedTimeCallback);
            }
        }


        // The engine always starts with false here, whatever isPlay is.
        if (player.playByVideoRaw(false, VReceiver, AReceiver) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Caller-facing video sink; the play methods wrap it in their own native receiver and forward
     * each frame's stream type, frame type, timestamp, key flag and bytes.
     */
    public static interface RawLiveVideoReceiver extends CloudPlayback.VideoRawReceiver {
        public void onReceiveEnd(OnCloudRecordPlaybackStateListener cloudRecordPlaybackStateListener);
    }

    /**
     * Caller-facing audio sink; adds nothing to the native audio receiver.
     */
    public static interface LiveAudioReceiver extends CloudPlayback.AudioReceiver {
    }

    /**
     * Receives this wrapper, not the native engine, when the engine reports an error.
     */
    public static interface PlaybackErrorListener {
        void onPlaybackError(CloudRecordPlayback playback);
    }

    /**
     * Playback variant whose receiver and download callbacks skip pauseLock; pause still halts the
     * downloader and engine, and writeDataBytes still waits while paused. downLoadOrPlay is
     * inverted into the engine's first flag, and isControlSpeed goes to a shorter downloader
     * constructor that takes the path but no start time, channel, type or sign info.
     */
    public synchronized boolean playVideoRawByCloudRecordPlayInfoWithControlSpeed(boolean downLoadOrPlay,
                                                                                  CloudRecordStorageType type, final CloudRecordPlayInfo info, final RawLiveVideoReceiver videoReceiver,
                                                                                  LiveAudioReceiver audioReceiver, final OnCloudRecordPlaybackStateListener playbackStateListener, boolean isControlSpeed) {
        if (videoReceiver == null || info == null || type == null) {
            return false;
        }
        setAudioReceiver(audioReceiver);
        stopped.set(false);
        if (playing) {
            player.uninit();
            playing = false;
        }
        player.init(type.getType());
        sessionId = UUID.randomUUID().toString();
        playing = true;
        // Unlike the other playback variants, this callback never blocks on pause.
        final CloudPlayback.AudioReceiver audioCallback = new CloudPlayback.AudioReceiver() {
            @Override
            public void onReceiveAudio(byte[] data) {


                if (CloudRecordPlayback.this.audioReceiver != null) {
                    CloudRecordPlayback.this.audioReceiver.onReceiveAudio(data);
                }
            }
        };
        final CloudPlayback.VideoRawReceiver videoCallback = new CloudPlayback.VideoRawReceiver() {

            @Override
            public void onReceive(int streamType, int frameType, long stamp, boolean key, byte[] bytes) {


                videoReceiver.onReceive(streamType, frameType, stamp, key, bytes);
            }
        };
        final CloudRecordDownloadHelper.DownloadDataCallback dataCallback =
                new CloudRecordDownloadHelper.DownloadDataCallback() {
                    @Override
                    public void onDownloadDatasCallback(String tag, String avfile,
                                                        int streamType, int frameType, byte[] data, int len,
                                                        boolean key, boolean lastSlice) {


                        writeDataBytes(tag, avfile, streamType, frameType, data, len, key, lastSlice);
                    }
                };
        final CloudRecordDownloadHelper.DownloadErrorListener errorCallback =
                new CloudRecordDownloadHelper.DownloadErrorListener() {
                    @Override
                    public void onDownloadError(Exception e) {
                        if (playbackStateListener != null) {
                            playbackStateListener.onPlaybackError();
                        }
                    }

                    @Override
                    public void onDownFileNull() {

                    }
                };

        // Same underscore rule for the device id as the other play-info variants.
        downloader = new CloudRecordDownloadHelper(Velravik.get().getBuilder().getContext(), info.getId().substring(0, info.getId().indexOf("_")), info.getSize(),
                sessionId, false, type, (int) info.getOffset(), info.getPath(), isControlSpeed);
        downloader.setDataCallback(dataCallback);
        downloader.setErrorListener(errorCallback);

        downloader.startDownload();

        // The caller's listener is registered as is, so an end event is passed on without the
        // sequence-mismatch check or restart.
        player.setOnCloudRecordPlaybackStateListener(playbackStateListener);

        if (playedTimeCallbackRef != null) {
            OnCloudRecordPlayedTimeCallback playedTimeCallback = playedTimeCallbackRef.get();
            if (playedTimeCallback != null) {
                player.setOnCloudRecordPlayedTimeCallback(playedTimeCallback);
            }
        }

        // For example, downLoadOrPlay true starts the engine with false, and false starts it with
        // true.
        if (player.playByVideoRaw(!downLoadOrPlay, videoCallback, audioCallback) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Frame-capture counterpart of playVideoRawByPushMsg: audio is discarded, there is no pause
     * gating, download errors become onObtainFailed(null), and the engine starts with true. It
     * initializes with the given storage type and ends the date part at the first '/'.
     */
    public synchronized boolean playVideoToCatchPicByPushMsg(CloudRecordStorageType type, final PushMsg msg,
                                                             final RawLiveVideoReceiver videoReceiver, final OnCloudRecordObtainFramesListener callback) {
        if (videoReceiver == null || msg == null || type == null) {
            return false;
        }
        stopped.set(false);
        if (playing) {
            player.uninit();
            playing = false;
        }
        player.init(type.getType());
        sessionId = UUID.randomUUID().toString();
        playing = true;
        final CloudPlayback.AudioReceiver audioCallback = new CloudPlayback.AudioReceiver() {
            @Override
            public void onReceiveAudio(byte[] data) {
            }
        };
        final CloudPlayback.VideoRawReceiver videoCallback = new CloudPlayback.VideoRawReceiver() {

            @Override
            public void onReceive(int streamType, int frameType, long stamp, boolean key, byte[] bytes) {
                videoReceiver.onReceive(streamType, frameType, stamp, key, bytes);
            }
        };
        final CloudRecordDownloadHelper.DownloadDataCallback dataCallback =
                new CloudRecordDownloadHelper.DownloadDataCallback() {
                    @Override
                    public void onDownloadDatasCallback(String tag, String avfile,
                                                        int streamType, int frameType, byte[] data, int len,
                                                        boolean key, boolean lastSlice) {
                        writeDataBytes(tag, avfile, streamType, frameType, data, len, key, lastSlice);
                    }
                };
        final CloudRecordDownloadHelper.DownloadErrorListener errorCallback =
                new CloudRecordDownloadHelper.DownloadErrorListener() {
                    @Override
                    public void onDownloadError(Exception e) {
                        if (callback != null) {
                            callback.onObtainFailed(null);
                        }
                    }

                    @Override
                    public void onDownFileNull() {

                    }
                };

        // Checked after the engine reset and new session id, so a rejected message still leaves
        // the previous session torn down and playing set.
        if (!isMsgLinkToRecord(msg)) {
            return false;
        }
        String recordPath = msg.getRecordPath();

        // Paths accepted only through the "clips" rule may lack a '.', and are rejected here
        // before the substring calls.
        if (!recordPath.contains(".")) {
            return false;
        }

        // For "dev42.day7/file01" the first '.' is at index 5, so the serial number is "dev42",
        // the date is "day7" from index 6 up to the '/' at index 10, and the record name is
        // "file01".
        int atIndex = recordPath.indexOf(".");
        String serialNumber = recordPath.substring(0, atIndex);
        String videoDate = recordPath.substring(atIndex + 1, recordPath.indexOf("/"));
        String recordName = recordPath.substring(recordPath.indexOf("/") + 1);

        if (TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(videoDate) || TextUtils.isEmpty(recordName)) {
            return false;
        }

        // Only the record name comes from the path; the device id and record length come from the
        // message.
        downloader = new CloudRecordDownloadHelper(Velravik.get().getBuilder().getContext(), msg.getDeviceId(),
                0L, sessionId, true, type, (int) msg.getRecordTimeLen(), recordName, true);
        downloader.setDataCallback(dataCallback);
        downloader.setErrorListener(errorCallback);
        downloader.startDownload();
        if (player.playByVideoRaw(true, videoCallback, audioCallback) == 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 判断一个推送消息是否与录像有关
     */
    public static boolean isMsgLinkToRecord(PushMsg pushMsg) {

        // A null message or an empty record path is never a recording link.
        if (pushMsg == null || TextUtils.isEmpty(pushMsg.getRecordPath())) return false;

        // Any path containing "clips" is accepted here, before the format check, so such paths
        // need not match the pattern.
        if (pushMsg.getRecordPath().contains("clips")) return true;

        // The whole path must be letters or digits, a '.', letters or digits, a '/', then at least
        // one character: "dev42.day7/file01" passes, "dev-42.day7/file01" fails on the hyphen, and
        // "dev42.day7" fails for lack of a '/'.
        if (pushMsg.getRecordPath().contains(".")) {//使用正则判断是否存在视频文件
            return Pattern.matches("^([0-9a-zA-Z]+)(\\.)([0-9a-zA-Z]+)/(.+)$",
                    pushMsg.getRecordPath());
        }

        // A path with neither "clips" nor a '.' is not a recording link.
        return false;
    }

    /**
     * Acts only while a session is playing. paused is set only when a downloader exists, so the
     * callbacks' pause gating needs both, while the engine is paused on its own. Not synchronized,
     * so it can run while a writer holds the instance lock.
     */
    public void pause() {
        if (playing) {
            if (downloader != null) {
                paused = true;
                downloader.pauseDownload();
            }
            if (player != null) {
                player.pause();
            }
        }


    }

    /**
     * Clears paused and wakes every thread waiting in pauseLock before resuming the download, so
     * held callbacks and writers continue. Like pause, it does nothing unless playing, and touches
     * the flag only when a downloader exists.
     */
    public void resume() {
        if (playing) {
            if (downloader != null) {
                paused = false;
                unLockPauseLock();
                downloader.resumeDownload();
            }
            if (player != null) {
                player.resume();
            }
        }
    }

    /**
     * Waits on pauseMonitor while paused is set. The loop re-reads the volatile flag after each
     * wake-up, so a spurious wake or an interrupt, which is printed and swallowed, just leads to
     * another wait. Callers may hold the instance lock while waiting here.
     */
    private void pauseLock() {
        while (paused) {
            synchronized (pauseMonitor) {
                try {
                    pauseMonitor.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Wakes all waiters; each re-reads paused and leaves pauseLock only once it is false.
     */
    private void unLockPauseLock() {
        synchronized (pauseMonitor) {
            pauseMonitor.notifyAll();
        }
    }

    /**
     * Sets stopped and resumes before taking the instance lock, because a writer waiting in
     * pauseLock or retrying in writeDataBytes holds that lock and would otherwise keep stop from
     * entering. Inside the lock the downloader and engine are stopped and the engine uninitialized
     * only if a session is playing, while playing is cleared in every case.
     */
    public void stop() {
        stopped.set(true);
        resume();
        synchronized (this) {
            if (playing) {
                if (downloader != null) {
                    downloader.stop();
                }

                player.stop();
                player.uninit();
            }
            playing = false;
        }
    }

    /**
     * Feeds one downloaded chunk to the engine for the current session. While not stopped and
     * still playing it waits out any pause, then offers the chunk; when the engine refuses, it
     * sleeps 2 ms and tries again, so a chunk is retried until accepted, stop is called or playing
     * ends. The whole loop runs under the instance lock, so play calls and stop's locked section
     * wait for it.
     */
    public void writeDataBytes(String tag, String avfile,
                               int streamType, int frameType, byte[] data, int len,
                               boolean key, boolean lastSlice) {
        synchronized (this) {
            // Chunks tagged by an earlier session's downloader fail this comparison and are
            // discarded.
            if (!tag.equals(sessionId)) {
                return;
            }

            while (!stopped.get() && playing) {
                pauseLock();
                this.writeCount++;
                // True means the engine accepted the chunk; false means try again after the short
                // sleep.
                if (player.writeDataBytes(avfile, streamType, frameType, data, len, key, lastSlice)) {
                    return;
                }
                try {
                    // Sleeps while still holding the instance lock; an interrupt is printed and
                    // the retry continues.
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Releases the native engine if this object is collected while still playing; this depends on
     * the garbage collector, so stop remains the way to release it promptly.
     */
    @Override
    protected void finalize() throws Throwable {
        if (playing) {
            player.uninit();
        }

        super.finalize();
    }
}
