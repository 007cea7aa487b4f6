/*
 * Drives live audio for one device at a time in two directions: talkback, which starts AudioEngine
 * capture, and listening, which plays device audio through AudioEngine playback. Each start or
 * stop sends a device command through getCommand() on an Rx scheduler. The result then updates the
 * shared AudioEngine singleton and the StateMonitor watch for that device, and progress goes to
 * the inherited listener as PlayState values. Listening registers the dispatcher callback before
 * its command. On success, startAudioDataCallback installs a reslicer that cuts incoming byte
 * frames into 160-byte little-endian chunks for the engine's frame pool. Stops can skip the device
 * command when knownOpened is true, and releaseEngine decides whether local teardown happens
 * before or after the reply.
 */
package com.velravik.player.control;

import android.content.Context;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.callback.data.OnAudioDataCallback;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.helper.StateMonitor;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SendMediaDataRequest;
import com.velravik.sdk.device.service.request.StartAudioRequest;
import com.velravik.sdk.device.service.request.StartTalkBackRequest;
import com.velravik.sdk.device.service.request.StopAudioRequest;
import com.velravik.sdk.device.service.request.StopTalkBackRequest;
import com.velravik.sdk.device.service.response.StartAudioResponse;
import com.velravik.sdk.device.service.response.StartTalkBackResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.constant.Category;
import com.velravik.video.controller.DevicePlayManager;
import com.velravik.video.sdk.player.VelravikVideoPlayer;
import com.velravik.player.listener.PlayState;
import com.fenvaren.ddp.AudioEngine;
import com.fenvaren.ddp.BlockingBufferPool;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Holds no fields of its own; command access, the audio dispatcher and the listener come from
 * BasePlayer, and all engine state lives in the AudioEngine singleton.
 */
public class LiveAudioController extends BasePlayer {


    public LiveAudioController(Context context) {
        // Every controller instance calls initApm on the same engine singleton with its context.
        AudioEngine.getInstance().initApm(context);
    }

    /**
     * Reports STARTING at once, then asks the device to open talkback; capture is started only
     * from the success handler, so a refused request leaves capture off. A null device returns
     * without any listener callback.
     */
    public void startTalk(final UniqueId uniqueId, final Device device, final VelravikVideoPlayer player) {
        if (device == null) {
            return;
        }
        listener.onPlayError(uniqueId, PlayState.STARTING);
        getCommand()
                .startTalkBack(buildDeviceInfoForAudio(device, true), buildStartTalkBackRequest(device, uniqueId))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<StartTalkBackResponse>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        StateMonitor.getInstance().unwatch(StateMonitor.Type.LIVE_TALKBACK, device.getDeviceId(), 1);
                        // A BaseCmdResponse error carrying code 20181 is reported as TALK_ALREADY;
                        // any other throwable, including non-command exceptions, is START_FAIL. In
                        // both cases the watch is removed and capture is stopped.
                        if (e instanceof BaseCmdResponse && ((BaseCmdResponse) e).getCode() == 20181) {
                            listener.onPlayError(uniqueId, PlayState.TALK_ALREADY);
                        } else {
                            listener.onPlayError(uniqueId, PlayState.START_FAIL);
                        }
                        AudioEngine.getInstance().stopCapture();
                    }

                    @Override
                    public void onNext(StartTalkBackResponse resp) {
                        handleStartTalkBackResponse(resp);
                    }

                    void handleStartTalkBackResponse(StartTalkBackResponse resp) {
                        // The watch is added before capture starts, and onError and stopTalk
                        // remove it with the same type, device id and 1. The capture sample rate
                        // comes from the device record.
                        StateMonitor.getInstance().watch(StateMonitor.Type.LIVE_TALKBACK, device.getDeviceId(), 1);
                        AudioEngine.getInstance().startCapture(device, device.getAudioRecordSampleRate(), 16, 2 /*16bit*/);
                        listener.onPlayError(uniqueId, PlayState.STARTED);
                    }
                });
    }

    /**
     * Sends one AvData packet to the device on a new thread per call; the reply is ignored and
     * errors go to CmdResponseSubscriber's handling. A null device sends nothing.
     */
    public void sendMediaData(Device dev, AvData data) {
        if (null == dev) return;
        getCommand()
                .sendMediaData(buildDeviceInfoForAudio(dev, true), buildSendMediaRequest(data))
                .subscribeOn(Schedulers.newThread())
                .subscribe(new CmdResponseSubscriber<BaseCmdResponse>() {
                    @Override
                    public void onNext(BaseCmdResponse resp) {
                        handleSendMediaResponse(resp);
                    }

                    void handleSendMediaResponse(BaseCmdResponse resp) {
                    }
                });
    }

    public SendMediaDataRequest buildSendMediaRequest(AvData data) {
        SendMediaDataRequest request = new SendMediaDataRequest();
        request.setData(data);
        return request;
    }

    /**
     * With knownOpened true no command is sent and STOPPED is reported directly. Otherwise the
     * stop command's result arrives 20 ms late, and releaseEngine chooses whether capture and the
     * watch are torn down now (true) or only after a successful reply (false).
     */
    public void stopTalk(final UniqueId uniqueId, final Device device, final boolean knownOpened, final boolean releaseEngine) {
        listener.onPlayError(uniqueId, PlayState.STOPPING);
        if (releaseEngine) {
            // 先强制停止
            AudioEngine.getInstance().stopCapture();
            StateMonitor.getInstance().unwatch(StateMonitor.Type.LIVE_TALKBACK, device.getDeviceId(), 1);
        }
        if (!knownOpened) {
            getCommand()
                    .stopTalkBack(buildDeviceInfoForAudio(device, true), buildStopTalkBackRequest(device, uniqueId))
                    .subscribeOn(Schedulers.io())
                    .delay(20, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<BaseCmdResponse>() {
                        @Override
                        public void call(BaseCmdResponse baseCmdResponse) {
                            handleStopTalkBackResponse(baseCmdResponse);
                        }

                        void handleStopTalkBackResponse(BaseCmdResponse baseCmdResponse) {
                            // When releaseEngine already stopped capture and removed the watch
                            // above, they are not repeated here.
                            if (!releaseEngine) {
                                AudioEngine.getInstance().stopCapture();
                                StateMonitor.getInstance().unwatch(StateMonitor.Type.LIVE_TALKBACK, device.getDeviceId(), 1);
                            }
                            listener.onPlayError(uniqueId, PlayState.STOPPED);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleStopTalkBackError(throwable);
                        }

                        void handleStopTalkBackError(Throwable throwable) {
                            // With releaseEngine the local side is already down, so a failed stop
                            // command still counts as STOPPED; otherwise capture keeps running and
                            // STOP_FAIL is reported.
                            if (releaseEngine) {
                                listener.onPlayError(uniqueId, PlayState.STOPPED);
                            } else {
                                // If the listener throws one of these three exceptions while
                                // handling STOP_FAIL, the error is logged and STOPPED is reported
                                // in its place.
                                try {
                                    listener.onPlayError(uniqueId, PlayState.STOP_FAIL);
                                } catch (IllegalStateException e) {
                                    LogUtil.e("AudioRecord", "stopTalk IllegalStateException ");
                                    listener.onPlayError(uniqueId, PlayState.STOPPED);
                                } catch (NullPointerException e) {
                                    LogUtil.e("AudioRecord", "stopTalk NullPointerException ");
                                    listener.onPlayError(uniqueId, PlayState.STOPPED);
                                } catch (IllegalThreadStateException e) {
                                    LogUtil.e("AudioRecord", "stopTalk IllegalThreadStateException ");
                                    listener.onPlayError(uniqueId, PlayState.STOPPED);
                                }
                            }
                        }
                    });
        } else {
            listener.onPlayError(uniqueId, PlayState.STOPPED);
        }
    }

    public void startAudio(final UniqueId uniqueId, final Device device, final VelravikVideoPlayer player) {
        // The dispatcher registration is made before the command is sent; onError undoes it
        // together with the watch and engine playback.
        listener.onPlayPause(uniqueId, PlayState.STARTING);
        registerAudioCallback(device, player);
        getCommand()
                .startAudio(buildDeviceInfoForAudio(device, true), buildStartAudioRequest(uniqueId, device))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<StartAudioResponse>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        StateMonitor.getInstance().unwatch(StateMonitor.Type.LIVE_AUDIO, device.getDeviceId(), 1);
                        listener.onPlayPause(uniqueId, PlayState.START_FAIL);
                        unregisterAudioCallback(device);
                        AudioEngine.getInstance().stopPlayback();
                    }

                    @Override
                    public void onNext(StartAudioResponse startAudioResponse) {
                        handleStartAudioResponse(startAudioResponse);
                    }

                    void handleStartAudioResponse(StartAudioResponse startAudioResponse) {
                        // Order on success: add the watch, start engine playback with the device's
                        // track sample rate, install the reslicing data callback, then report
                        // STARTED.
                        StateMonitor.getInstance().watch(StateMonitor.Type.LIVE_AUDIO, device.getDeviceId(), 1);
                        // 开启音频播放引擎
                        AudioEngine.getInstance().startPlayback(device.getAudioTrackSampleRate(), 4, 2);
                        // 设置音频数据回调，将音频数据传给音频解码器
                        startAudioDataCallback(Category.LIVE_VIDEO, device.getDeviceId(), player);
                        listener.onPlayPause(uniqueId, PlayState.STARTED);
                    }
                });
    }

    /**
     * Registration and unregistration both key the dispatcher by device id and use
     * DevicePlayManager's LIVE_VIDEO callback for that device; a null device is ignored.
     */
    public void registerAudioCallback(final Device device, VelravikVideoPlayer player) {
        if (device != null) {
            getAudioDispatcher().register(device.getDeviceId(), DevicePlayManager.getInstance().getAudioCallback(Category.LIVE_VIDEO, device.getDeviceId()));
        }
    }

    public void unregisterAudioCallback(final Device device) {
        if (device != null) {
            getAudioDispatcher().unregister(device.getDeviceId(), DevicePlayManager.getInstance().getAudioCallback(Category.LIVE_VIDEO, device.getDeviceId()));
        }
    }

    /**
     * Local teardown runs before any command: the watch is removed, onLiveStopped clears the data
     * callback and stops playback, then every dispatcher registration for the device is dropped.
     * The listener therefore sees STOPPING, STOPPED, IDLE and then STOPPED again from the reply,
     * or at once when knownOpened is true.
     */
    public void stopAudio(final UniqueId uniqueId, final Device device, final VelravikVideoPlayer player, final boolean knownOpened, final boolean releaseEngine) {
        if (device == null) { return; }
        listener.onPlayPause(uniqueId, PlayState.STOPPING);
        StateMonitor.getInstance().unwatch(StateMonitor.Type.LIVE_AUDIO, device.getDeviceId(), 1);
        onLiveStopped(Category.LIVE_VIDEO, device.getDeviceId(), uniqueId, player);
        getAudioDispatcher().unregisterAll(device.getDeviceId());
        if (!knownOpened) {
            getCommand()
                    .stopAudio(buildDeviceInfoForAudio(device, true), buildStopAudioRequest(uniqueId, device))
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<BaseCmdResponse>() {
                        @Override
                        public void call(BaseCmdResponse baseCmdResponse) {
                            handleStopAudioResponse(baseCmdResponse);
                        }

                        void handleStopAudioResponse(BaseCmdResponse baseCmdResponse) {
                            listener.onPlayPause(uniqueId, PlayState.STOPPED);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleStopAudioError(throwable);
                        }

                        // Without releaseEngine, a failed stop repeats the start sequence from
                        // startAudio and reports STOP_FAIL. Registrations removed by
                        // unregisterAll are not restored.
                        void handleStopAudioError(Throwable throwable) {
                            if (releaseEngine) {
                                listener.onPlayPause(uniqueId, PlayState.STOPPED);
                            } else {
                                StateMonitor.getInstance().watch(StateMonitor.Type.LIVE_AUDIO, device.getDeviceId(), 1);
                                // 开启音频播放引擎
                                AudioEngine.getInstance().startPlayback(device.getAudioTrackSampleRate(), 4, 2);
                                // 设置音频数据回调，将音频数据传给音频解码器
                                startAudioDataCallback(Category.LIVE_VIDEO, device.getDeviceId(), player);
                                listener.onPlayPause(uniqueId, PlayState.STOP_FAIL);
                            }
                        }
                    });
        } else {
            listener.onPlayPause(uniqueId, PlayState.STOPPED);
        }
    }

    /**
     * Clears the device's audio callback by setting sample rate 0 and a null callback, stops
     * engine playback, and reports STOPPED before and IDLE after.
     */
    public void onLiveStopped(Category category, String deviceId, UniqueId uniqueId, VelravikVideoPlayer player) { // 直播语音，恢复成默认值
        listener.onPlayPause(uniqueId, PlayState.STOPPED);
        // 关闭当前音频数据回调
        DevicePlayManager.getInstance().setAudioCallback(category, deviceId, 0, null);
        // 停止音频解码播放引擎
        AudioEngine.getInstance().stopPlayback();
        listener.onPlayPause(uniqueId, PlayState.IDLE);
    }

    /**
     * Installs a callback that reslices byte frames of any length into fixed 160-byte chunks. Each
     * chunk is read as little-endian 16-bit samples into a short[] from the engine pool and
     * submitted back. The sample rate is the cached device's track rate, or 8000 when DeviceCache
     * has no entry for the id.
     */
    public void startAudioDataCallback(Category category, String deviceId, VelravikVideoPlayer player) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        int sampleRate = 8000;
        if (device != null) {
            sampleRate = device.getAudioTrackSampleRate();
        }
        DevicePlayManager.getInstance()
                .setAudioCallback(category, deviceId, sampleRate, new OnAudioDataCallback() {

                    // The pool is fetched once when the callback is created; each chunk takes a
                    // short[] with takeFree and hands it back filled with submit.
                    BlockingBufferPool<short[]> pool = AudioEngine.getInstance().getFramePool();

                    byte[] frame;
                    // singleBuf holds one whole chunk copied straight from a frame; bufM collects
                    // a chunk split across frames, and offM counts the bytes already in it.
                    byte[] singleBuf = new byte[160];
                    byte[] bufM = new byte[160];
                    int offM = 0, offS = 0;

                    // These wrappers are never read through, so their position stays 0 and each
                    // asShortBuffer() view reads its array from the first byte, letting one
                    // wrapper serve every chunk.
                    ByteBuffer buffer = ByteBuffer.wrap(singleBuf);
                    ByteBuffer bufferM = ByteBuffer.wrap(bufM);

                    // offset marks where unprocessed bytes start in buf; count and remaining are
                    // the whole chunks and leftover bytes from there. A pending partial chunk in
                    // bufM is completed first from the start of buf, and process then recurses
                    // past the bytes it used.
                    private void process(byte[] buf, int offset) {
                        int count = (buf.length - offset) / 160;
                        int remaining = (buf.length - offset) % 160;
                        if (remaining == 0) {
                            // Example: offM 60 and a 320-byte frame give x 100, so bufM is
                            // completed and submitted and offM becomes 0. process(buf, 100) then
                            // sends bytes 100 to 259 as one chunk and keeps bytes 260 to 319 in
                            // bufM with offM 60.
                            if (offM > 0) {
                                int x = 160 - offM;
                                if (x > buf.length)
                                    x = buf.length;
                                System.arraycopy(buf, 0, bufM, offM, x);
                                short[] s = pool.takeFree(150);
                                // When the pool returns null the chunk is dropped, but offM still
                                // advances, so later bytes stay aligned to 160-byte boundaries.
                                if (s != null) {
                                    bufferM.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(s);
                                    pool.submit(s);
                                }
                                offM = (offM + x) % 160;
                                process(buf, x);
                            } else {
                                for (int i = 0; i < count; i++) {
                                    short[] s = pool.takeFree(150);
                                    if (s != null) {
                                        System.arraycopy(buf, offset + i * 160, singleBuf, 0, 160);
                                        buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(s);
                                        pool.submit(s);
                                    }
                                }
                            }
                        } else {
                            // Here x is the gap left in bufM; a frame shorter than the gap takes
                            // the early return below, and a longer one completes the chunk and
                            // recurses.
                            if (offM > 0) {
                                int x = 160 - offM;
                                if (x > buf.length) {
                                    // The frame does not complete the chunk, so it waits in bufM.
                                    System.arraycopy(buf, 0, bufM, offM, buf.length);
                                    offM += buf.length;
                                    return;
                                }
                                System.arraycopy(buf, 0, bufM, offM, x);
                                short[] s = pool.takeFree(150);
                                if (s != null) {
                                    bufferM.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(s);
                                    pool.submit(s);
                                }
                                offM = (offM + x) % 160;
                                process(buf, x);
                            } else {
                                // With nothing pending, each whole chunk is submitted, then the
                                // tail is copied into bufM at offM, which is 0 on this path, and
                                // its length becomes the new offM.
                                for (int i = 0; i < count; i++) {
                                    short[] s = pool.takeFree(150);
                                    if (s != null) {
                                        System.arraycopy(buf, offset + i * 160, singleBuf, 0, 160);
                                        buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(s);
                                        pool.submit(s);
                                    }
                                }
                                System.arraycopy(buf, offset + count * 160, bufM, offM, remaining);
                                offM = remaining;
                            }
                        }
                    }

                    @Override
                    public void onRecieve(String devId, MsgType type, AvData data) {
                        // Payloads with null data are skipped; frame holds only the latest payload
                        // reference.
                        frame = data.getData();
                        if(null != frame){
                            process(frame, 0);
                        }
                    }
                });
    }

    /**
     * Each builder picks the channel the same way: 1 for an IPC device, else the first id of an
     * ArrayUniqueId or entry [0][0] of a MatrixUniqueId. Any other UniqueId leaves ch_no unset.
     */
    public StopAudioRequest buildStopAudioRequest(final UniqueId uniqueId, final Device device) {
        StopAudioRequest request = new StopAudioRequest();
        if (DeviceHelper.isIpc(device)) {
            request.setCh_no(1);
        } else if (uniqueId instanceof UniqueId.ArrayUniqueId) {
            request.setCh_no(((int[])uniqueId.getUniqueId())[0]);
        } else if (uniqueId instanceof UniqueId.MatrixUniqueId) {
            request.setCh_no(((int[][])uniqueId.getUniqueId())[0][0]);
        }
        return request;
    }

    public StartAudioRequest buildStartAudioRequest(final UniqueId uniqueId, final Device device) {
        StartAudioRequest request = new StartAudioRequest();
        if (DeviceHelper.isIpc(device)) {
            request.setCh_no(1);
        } else if (uniqueId instanceof UniqueId.ArrayUniqueId) {
            request.setCh_no(((int[])uniqueId.getUniqueId())[0]);
        } else if (uniqueId instanceof UniqueId.MatrixUniqueId) {
            request.setCh_no(((int[][])uniqueId.getUniqueId())[0][0]);
        }
        return request;
    }

    public StopTalkBackRequest buildStopTalkBackRequest(final Device device, final UniqueId uniqueId) {
        StopTalkBackRequest request = new StopTalkBackRequest();
        if (DeviceHelper.isIpc(device)) {
            request.setCh_no(1);
        } else if (uniqueId instanceof UniqueId.ArrayUniqueId) {
            request.setCh_no(((int[])uniqueId.getUniqueId())[0]);
        } else if (uniqueId instanceof UniqueId.MatrixUniqueId) {
            request.setCh_no(((int[][])uniqueId.getUniqueId())[0][0]);
        }
        return request;
    }

    public StartTalkBackRequest buildStartTalkBackRequest(final Device device, final UniqueId uniqueId) {
        StartTalkBackRequest request = new StartTalkBackRequest();
        if (DeviceHelper.isIpc(device)) {
            request.setCh_no(1);
        } else if (uniqueId instanceof UniqueId.ArrayUniqueId) {
            int[] ids = (int[])uniqueId.getUniqueId();
            // Unlike the other builders, the channel is set only when the id array has exactly one
            // entry; a multi-entry id sends the request without ch_no.
            if (ids.length == 1) {
                request.setCh_no(ids[0]);
            }
        } else if (uniqueId instanceof UniqueId.MatrixUniqueId) {
            int[][] ids = (int[][]) uniqueId.getUniqueId();
            if (ids.length == 1) {
                request.setCh_no(ids[0][0]);
            }
        }
        return request;
    }

    public void setAudioEnabled(boolean enabled) {
        AudioEngine.getInstance().setMuted(enabled);
    }

    public void setAudioListener(FrameCallback frameCallback) {
        // The given FrameCallback becomes the engine's capture callback.
        AudioEngine.getInstance().setCaptureCallback(frameCallback);
    }
}
