/*
 * Routes play, stop, pause, resume, audio, talk and capture requests for a playback page to the
 * right backend, choosing by the runtime class of the UniqueId and of the player object. Items are
 * fetched from the SourceList by index. The shared Device, CloudRecordPlayback and storage type
 * serve the channel, SD-card and cloud ids, whose items are not Devices. init must run before
 * setStateHolder or any start or stop call, because it creates the VelravikPlayer that drives
 * video and the LiveAudioController that drives audio. Cloud video and audio frames are pushed
 * into callbacks looked up in DevicePlayManager by category and device id.
 */
package com.velravik.player.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;

import com.velravik.player.listener.OnPlayerStateListener;
import com.velravik.player.listener.PlayState;
import com.velravik.player.model.ChannelInfo2;
import com.velravik.player.model.LocalRecord;
import com.velravik.sdk.cloud.callback.OnCloudRecordPlaybackStateListener;
import com.velravik.sdk.cloud.player.CloudRecordPlayback;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.callback.data.OnAudioDataCallback;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.device.constant.DataType;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.extend.AudioTrackExtendData;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.constant.Category;
import com.velravik.video.controller.DevicePlayManager;
import com.velravik.video.sdk.callback.OnPlayerStateChangeListener;
import com.velravik.video.sdk.player.VelravikVideoPlayer;
import com.fenvaren.ddp.AudioEngine;
import com.galvotra.fisheye.config.FishEyeConfig;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

/**
 * 封装播放器操作
 */
public class PlayerController implements PlayerHandle {
    /**
     * Tag for this class's lifecycle log lines; the cloud and MediaPlayer paths log under their
     * own tags.
     */
    private String logTag = "SPlayer";

    //控制播放源
    private VelravikPlayer streamController;
    /**
     * Audio side (listening, talk, mute), created in init with the caller's context.
     */
    private LiveAudioController dispatcher;
    /**
     * Set by init. Every item parameter in this class indexes into it, and each branch casts the
     * item to the type its id kind implies: Device, ChannelInfo2, CloudRecordPlayInfo or
     * LocalRecord.
     */
    private SourceList sourceList;

    /**
     * Used in place of the list item by the channel, SD-card and cloud paths, which call
     * device.getDeviceId() directly, so setDevice must come first.
     */
    private Device device;
    /**
     * Cloud record engine used by the UrlUniqueId paths for start, stop, pause, resume and the
     * audio receiver; set it before those paths run.
     */
    private CloudRecordPlayback cloudPlayback;
    /**
     * Passed to startCloudPlayback; stays FILE_STORAGE unless setStorageType changes it.
     */
    private CloudRecordStorageType storageType = CloudRecordStorageType.FILE_STORAGE;

    //监听播放状态
    protected OnPlayerStateListener stateHolder;
    /**
     * Optional extra observer, notified only from bindStateListener when a player reports playing;
     * null is allowed.
     */
    private StateListener listener;

    public void setCloudPlayback(CloudRecordPlayback cloudPlayback){
        this.cloudPlayback = cloudPlayback;
    }

    public void setDevice(Device device){
        this.device = device;
    }
    public Device getDevice(){
        return device;
    }

    public void setStorageType(CloudRecordStorageType type){
        storageType = type;
    }

    //Getter and Setter================================================================================================
    public void setStateHolder(OnPlayerStateListener stateHolder) {
        this.stateHolder = stateHolder;
        // Also pushed into both controllers, so init must already have run or these calls throw
        // NullPointerException.
        streamController.setListener(stateHolder);
        dispatcher.setListener(stateHolder);
    }

    public void setStateListener(StateListener listener) {
        this.listener = listener;
    }

    /**
     * Each call builds new controllers, so a state holder set before this is not carried over;
     * call setStateHolder again afterwards.
     */
    public void init(SourceList sourceList, Context context) {
        this.sourceList = sourceList;
        streamController = new VelravikPlayer();
        dispatcher = new LiveAudioController(context);
    }

    /**
     * Delegates to SourceList.findIndex, which also returns 0 for an id it cannot find.
     */
    public int findPosition(UniqueId id) {
        return sourceList.findIndex(id);
    }


    /**
     * Installed again each time a stopped player is started. Size changes are ignored. A playing
     * report sends RUNNING and notifies the optional listener. A timeout stops the player before
     * sending TIME_OUT. Both reports go to the listener held by streamController, which is the one
     * given to setStateHolder.
     */
    public void bindStateListener(final UniqueId uniqueId, final VelravikVideoPlayer velravikVideoPlayer) {
        velravikVideoPlayer.setPlayerStateListener(new OnPlayerStateChangeListener() {
            @Override
            public void onVideoSizeChange(int ret, int width, int height) {
            }

            @Override
            public void onVideoPlaying(int frameCountOneSec) {
                streamController.getListener().onPlayStart(uniqueId, PlayState.RUNNING);
                if (listener != null) {
                    listener.onStateChanged(uniqueId);
                }
            }

            @Override
            public void onVideoTimout() {
                velravikVideoPlayer.stop(true);
                streamController.getListener().onPlayStart(uniqueId, PlayState.TIME_OUT);

            }
        });
    }

    /**
     * Same as startPlayback with a default VideoQuality.
     */
    public void start(UniqueId uniqueId, int item, final Object player) {
        startPlayback(uniqueId,item,player,new VelravikPlayer.VideoQuality());
    }
    /**
     * Only VelravikVideoPlayer and MediaPlayer are handled; any other player object is ignored. With
     * a VelravikVideoPlayer, an id type not listed below starts nothing.
     */
    public void startPlayback(final UniqueId uniqueId, final int item, final Object player, final VelravikPlayer.VideoQuality mQuality) {
        if (player instanceof VelravikVideoPlayer) {
            final VelravikVideoPlayer velravikVideoPlayer = (VelravikVideoPlayer) player;
            // isPlaying is read before subscribing. RxJava routes any exception thrown while
            // starting inside onNext to onError, which logs it and reports IDLE.
            Observable.just(velravikVideoPlayer.isPlaying()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.e(logTag, "start failed: " + e);
                    stateHolder.onPlayStart(uniqueId, PlayState.IDLE);
                }

                @Override
                public void onNext(Object o) {
                    handleState((boolean) o);
                }

                public void handleState(boolean isPlaying) {
                    // A stopped player gets a fresh state listener, then the id kind picks the
                    // source: KeyUniqueId a live device, UrlUniqueId a cloud record, TokenUniqueId
                    // an SD-card channel, ArrayUniqueId or MatrixUniqueId device channels. A
                    // player that is already playing is not restarted.
                    if (!isPlaying) {
                        bindStateListener(uniqueId,velravikVideoPlayer);
                        if (uniqueId instanceof UniqueId.KeyUniqueId) {
                            startVideoWithCallback(uniqueId, item, velravikVideoPlayer,mQuality);
                        } else if (uniqueId instanceof UniqueId.UrlUniqueId) {
                            startCloudRecord(uniqueId, item, velravikVideoPlayer);
                        } else if (uniqueId instanceof UniqueId.TokenUniqueId) {
                            startMultiChannel(uniqueId, item, velravikVideoPlayer);
                        } else if (uniqueId instanceof UniqueId.ArrayUniqueId || uniqueId instanceof UniqueId.MatrixUniqueId) {
                            startChannel(uniqueId, item, velravikVideoPlayer);
                        }
                    } else {
                        stateHolder.onPlayStart(uniqueId, PlayState.RUNNING);//恢复为播放状态;
                    }
                }
            });
        } else if (player instanceof MediaPlayer) {
            final MediaPlayer mediaPlayer = (MediaPlayer) player;
            startMediaPlayer(uniqueId, item,mediaPlayer);

        }
    }

    /**
     * Local live variant: no device id or quality is set before startLocalLiveVideo. startPlayback
     * uses startVideoWithCallback instead; the matching stop is stopDevice, reached from
     * stopPlayback.
     */
    public void startVideo(UniqueId uniqueId,final int item,final VelravikVideoPlayer velravikVideoPlayer) {
        LogUtil.d(logTag,"onStart");
        // The item must be a Device. getItem gives null past the end of the list, which would make
        // the next line throw.
        final Device device = (Device) sourceList.getItem(item);
        velravikVideoPlayer.openDevice(true,device.getDeviceId());
        streamController.startLocalLiveVideo(uniqueId,device, velravikVideoPlayer);
    }

    /**
     * KeyUniqueId path of startPlayback: the item is the Device itself, its id is set on the
     * player before openDevice, and mQuality goes on to startLiveVideo.
     */
    public void startVideoWithCallback(final UniqueId uniqueId, final int item, final VelravikVideoPlayer velravikVideoPlayer,VelravikPlayer.VideoQuality mQuality) {
        LogUtil.d(logTag,"onStart");
        final Device device = (Device) sourceList.getItem(item);
        velravikVideoPlayer.setDeviceId(device.getDeviceId());
        velravikVideoPlayer.openDevice(true,device.getDeviceId());
        streamController.startLiveVideo(uniqueId, device, velravikVideoPlayer,mQuality);
    }

    public void startChannel(UniqueId uniqueId, final int item, final VelravikVideoPlayer velravikVideoPlayer) {
        LogUtil.d(logTag, "ChannelPlayer onStarting");
        // The channel numbers come from the id, not from the list item, and are set before the
        // player opens the shared device. The list's SourceType then selects the stream kind.
        sendChannelNo(uniqueId, velravikVideoPlayer);
        velravikVideoPlayer.openDevice(true,device.getDeviceId());
        streamController.startVideoForType(uniqueId, device, sourceList.getSourceType(),velravikVideoPlayer);
    }

    public void startMultiChannel(UniqueId uniqueId, int item, VelravikVideoPlayer velravikVideoPlayer) {
        // For TokenUniqueId the item is a ChannelInfo2. The player is limited to that single
        // channel before it opens the shared device and SD playback starts with the info.
        ChannelInfo2 info = (ChannelInfo2) sourceList.getItem(item);
        velravikVideoPlayer.setChannels(new int[]{info.getChannelNum()});
        velravikVideoPlayer.openDevice(true,device.getDeviceId());
        streamController.startSdPlayback(uniqueId, device, velravikVideoPlayer, info);
    }

    /**
     * Registers a buffered CLOUD_VIDEO player in DevicePlayManager, then feeds it. Each raw frame
     * from cloudPlayback is wrapped in AvData and pushed to the video callback stored under
     * CLOUD_VIDEO and the device id. STARTED is reported before any data arrives; RUNNING comes
     * later through the bound state listener.
     */
    public void startCloudRecord(UniqueId uniqueId, final int item, final VelravikVideoPlayer velravikVideoPlayer) {
        velravikVideoPlayer.openDevice(true,device.getDeviceId());
        velravikVideoPlayer.setChannels(new int[]{0});
        final CloudRecordPlayInfo info = (CloudRecordPlayInfo) sourceList.getItem(item);
        stateHolder.onPlayStart(uniqueId, PlayState.STARTED);
        AudioTrackExtendData audioTrackExtendData = device.getAudioTrackExtendData();
        // When the device has no audio track data, the audio format falls back to 8000 Hz, 1
        // channel, 16 bits. The fisheye and DVR/NVR flags are passed through unchanged.
        DevicePlayManager.getInstance().playWithBuffer(ContextUtil.get().getContext(),Category.CLOUD_VIDEO,device.getDeviceId(), new int[]{0}, audioTrackExtendData != null ? audioTrackExtendData.getSampleRate() : 8000,
                audioTrackExtendData != null ? audioTrackExtendData.getChannelNum() : 1, audioTrackExtendData != null ? audioTrackExtendData.getSampleBit() : 16,
                DeviceHelper.isFishDevice(device), DeviceHelper.isDvrOrNvr(device),velravikVideoPlayer);
        streamController.startCloudPlayback(uniqueId,cloudPlayback, storageType, info, new CloudRecordPlayback.RawLiveVideoReceiver() {
            @Override
            public void onReceive(int chn, int dataCode, long currentDateTime, boolean isKeyFrame, byte[] videoData) {
                LogUtil.d("cloud-test-time","cloud-test-time onReceive : format = "+dataCode+",time = "+System.currentTimeMillis() + "; timeStamp:" + currentDateTime+";isKeyFrame :"+isKeyFrame+";len : "+videoData.length);
                LogUtil.e("cloud-test","start cloudRecordPlayback : "+cloudPlayback);

                // A new AvData is built for every frame. The frame is marked as video, with the
                // key frame flag turned into 1 or 0 and the size taken from the array length.
                final AvData avData = new AvData();
                avData.setCh_no(chn);
                avData.setData(videoData);
                avData.setData_type(DataType.VIDEO_DATA);
                avData.setKey_frame(isKeyFrame?1:0);
                avData.setSize(videoData.length);
                avData.setTime_stamp((int)currentDateTime);//TODO 更改为long？
                avData.setData_code(DataCode.getDataCode(dataCode));

                // The callback is looked up on every frame. Frames are dropped while no callback
                // is registered for this device.
                OnVideoDataCallback callback = DevicePlayManager.getInstance().getVideoCallback(Category.CLOUD_VIDEO,device.getDeviceId());
                if (callback!=null){
                    callback.onRecieve(device.getDeviceId(), MsgType.video_stream,avData);
                }

            }

            @Override
            public void onReceiveEnd(OnCloudRecordPlaybackStateListener listener) {

            }
        },null);

    }

    public void startMediaPlayer(UniqueId uniqueId,int item,MediaPlayer mediaPlayer){
        LogUtil.e("MediaPlayer", "onStarting");
        // The item must be a LocalRecord. An IOException from starting is logged, not thrown, and
        // the catch reports no state to stateHolder.
        final LocalRecord localRecord = (LocalRecord) sourceList.getItem(item);
        try {
            streamController.startMediaPlayer(uniqueId,localRecord, mediaPlayer);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e("MediaPlayer",e.getMessage());
        }
    }

    public void setFisheyeCallback(FishEyeConfig config){
        // Forwards the fisheye configuration to the video controller's renderer.
        streamController.setRenderer(config);
    }

    /**
     * Flag-driven stop. saveUrl and removeTask go to the live and channel stops, stopThread to the
     * cloud and SD stops. A KeyUniqueId stops through stopVideo. A MediaPlayer is released and
     * IDLE is reported.
     */
    public void stop(UniqueId uniqueId, int item, Object player,boolean saveUrl,boolean removeTask,boolean stopThread) {
        LogUtil.d(logTag, "onStop");
        if (player instanceof VelravikVideoPlayer) {
            final VelravikVideoPlayer velravikVideoPlayer = (VelravikVideoPlayer) player;
            if (uniqueId instanceof UniqueId.KeyUniqueId) {
                stopVideo(uniqueId, item, velravikVideoPlayer,saveUrl,removeTask);
            } else {
                // Ids other than KeyUniqueId use the shared device, not the list item.
                Device device = this.device;
                if (uniqueId instanceof UniqueId.UrlUniqueId) {
                    stopCloudRecord(uniqueId, velravikVideoPlayer, device,stopThread);
                } else if (uniqueId instanceof UniqueId.TokenUniqueId) {
                    stopChannel(uniqueId, item, velravikVideoPlayer,saveUrl,stopThread);
                } else {
                    streamController.stopLiveVideo(uniqueId, device, velravikVideoPlayer,saveUrl,removeTask);
                }
            }
        } else if (player instanceof MediaPlayer) {
            MediaPlayer player1 = (MediaPlayer) player;
            streamController.releaseMediaPlayer(uniqueId,player1);
            stateHolder.onPlayStart(uniqueId, PlayState.IDLE);
        }
    }
    /**
     * 停止播放
     * @param uniqueId
     * @param mCurrentItem
     * @param player
     * @param saveUrl
     * @param removeTask
     */
    public void stopPlayback(UniqueId uniqueId, int mCurrentItem, Object player, boolean saveUrl, boolean removeTask) {
        // Same dispatch as stop, except that a KeyUniqueId stops through stopDevice (local live
        // video) and the cloud and SD stops always pass stopThread as true.
        if (player instanceof VelravikVideoPlayer) {
            final VelravikVideoPlayer velravikVideoPlayer = (VelravikVideoPlayer) player;
            if (uniqueId instanceof UniqueId.KeyUniqueId) {
                stopDevice(uniqueId, mCurrentItem, velravikVideoPlayer);
            } else {
                Device device = this.device;
                if (uniqueId instanceof UniqueId.UrlUniqueId) {
                    stopCloudRecord(uniqueId, velravikVideoPlayer, device,true);
                } else if (uniqueId instanceof UniqueId.TokenUniqueId) {
                    stopChannel(uniqueId, mCurrentItem, velravikVideoPlayer,saveUrl,true);
                } else {
                    streamController.stopLiveVideo(uniqueId, device, velravikVideoPlayer,saveUrl,removeTask);
                }
            }
        } else if (player instanceof MediaPlayer) {
            MediaPlayer player1 = (MediaPlayer) player;
            streamController.releaseMediaPlayer(uniqueId,player1);
            stateHolder.onPlayStart(uniqueId, PlayState.IDLE);
        }
    }

    public void stopChannel(UniqueId uniqueId, int item, final VelravikVideoPlayer velravikVideoPlayer,boolean saveUrl,boolean stopThread) {
        // The item must be a ChannelInfo2, matching startMultiChannel.
        final ChannelInfo2 channel = (ChannelInfo2) sourceList.getItem(item);
        streamController.stopSdPlayback(uniqueId, channel, device, velravikVideoPlayer,saveUrl,stopThread);
    }

    public void stopCloudRecord(UniqueId uniqueId,final VelravikVideoPlayer velravikVideoPlayer, Device device,boolean stopThread) {
        // Order: unregister the CLOUD_VIDEO player, then stop the cloud engine, then stop
        // rendering. With a null device nothing is stopped, not even cloudPlayback.
        if (device != null) {
            DevicePlayManager.getInstance().removePlayer(Category.CLOUD_VIDEO,device.getDeviceId());
            cloudPlayback.stop();
            LogUtil.e("cloud-test","stop cloudRecordPlayback : "+cloudPlayback);
            streamController.stopCloudPlayback(uniqueId,device, velravikVideoPlayer,stopThread);
        }
    }

    public void stopVideo(UniqueId uniqueId, int item, final VelravikVideoPlayer velravikVideoPlayer,boolean saveUrl,boolean removeTask) {
        // The item must be the Device that startVideoWithCallback used.
        final Device device = (Device) sourceList.getItem(item);
        streamController.stopLiveVideo(uniqueId,device, velravikVideoPlayer,saveUrl,removeTask);
    }

    public void stopDevice(UniqueId uniqueId, int item, final VelravikVideoPlayer velravikVideoPlayer) {
        // Counterpart of startVideo: stops local live video for the Device at item.
        final Device device = (Device) sourceList.getItem(item);
        streamController.stopLocalLiveVideo(uniqueId,device, velravikVideoPlayer);
    }


    //============================================================================================================
    public void startAudio(UniqueId uniqueId, int item, Object player) {
        // KeyUniqueId takes the Device from the list, channel ids use the shared device. The cloud
        // and SD paths report STARTED through onPlayPause and start AudioEngine at the device's
        // sample rate. The SD path also registers the SD-card audio callback with the SDK audio
        // dispatcher before it starts the data callback.
        if (uniqueId instanceof UniqueId.KeyUniqueId) {
            LogUtil.d(logTag, "onAudioStart");
            final Device device = (Device) sourceList.getItem(item);
            dispatcher.startAudio(uniqueId, device, (VelravikVideoPlayer) player);
        } else if (uniqueId instanceof UniqueId.ArrayUniqueId || uniqueId instanceof UniqueId.MatrixUniqueId) {
            dispatcher.startAudio(uniqueId, this.device, (VelravikVideoPlayer) player);
        } else if (uniqueId instanceof UniqueId.UrlUniqueId) {
            stateHolder.onPlayPause(uniqueId,PlayState.STARTED);
            startCloudAudio(device.getDeviceId(), (VelravikVideoPlayer) player);


        } else if (uniqueId instanceof UniqueId.TokenUniqueId) {
            stateHolder.onPlayPause(uniqueId,PlayState.STARTED);
            AudioEngine.getInstance().startPlayback(device.getAudioTrackSampleRate(), 4, 2);
            SdkManager.get().cbDispatcher().audioDispatcher().register(device.getDeviceId(), DevicePlayManager.getInstance().getAudioCallback(Category.SDCARD_VIDEO,device.getDeviceId()));
            dispatcher.startAudioDataCallback(Category.SDCARD_VIDEO,device.getDeviceId(), (VelravikVideoPlayer) player);
        }
    }

    /**
     * Cloud audio arrives through a receiver installed on cloudPlayback. Each chunk is wrapped in
     * AvData and handed to the CLOUD_VIDEO audio callback when one is registered. stopAudio
     * removes the receiver by setting it to null.
     */
    public void startCloudAudio(String deviceId, VelravikVideoPlayer velravikVideoPlayer) {
        AudioEngine.getInstance().startPlayback(device.getAudioTrackSampleRate(), 4, 2);
        dispatcher.startAudioDataCallback(Category.CLOUD_VIDEO,deviceId, velravikVideoPlayer);
        CloudRecordPlayback.LiveAudioReceiver receiver = new CloudRecordPlayback.LiveAudioReceiver() {
            @Override
            public void onReceiveAudio(byte[] bytes) {
                final AvData avData = new AvData();
                avData.setData(bytes);
                avData.setSize(bytes.length);
                avData.setData_type(DataType.AUDIO_DATA);
                OnAudioDataCallback audioCback =  DevicePlayManager.getInstance().getAudioCallback(Category.CLOUD_VIDEO,device.getDeviceId());
                if (audioCback!=null) {
                    audioCback.onRecieve(device.getDeviceId(), MsgType.audio_stream, avData);
                }
            }
        };
        cloudPlayback.setAudioReceiver(receiver);
    }

    /**
     * Mirrors startAudio. The cloud path detaches the receiver before telling the dispatcher the
     * stream stopped. The SD path unregisters every audio callback for the shared device.
     */
    public void stopAudio(UniqueId uniqueId, final int item, Object player,boolean saveUrl,boolean removeTask) {
        if (uniqueId instanceof UniqueId.KeyUniqueId) {
            LogUtil.d(logTag, "onAudioStop");
            final Device device = (Device) sourceList.getItem(item);
            dispatcher.stopAudio(uniqueId, device, (VelravikVideoPlayer) player,saveUrl,removeTask);
        } else if (uniqueId instanceof UniqueId.ArrayUniqueId || uniqueId instanceof UniqueId.MatrixUniqueId) {
            dispatcher.stopAudio(uniqueId, device, (VelravikVideoPlayer) player,saveUrl,removeTask);
        } else if (uniqueId instanceof UniqueId.UrlUniqueId) {
            cloudPlayback.setAudioReceiver(null);
            dispatcher.onLiveStopped(Category.CLOUD_VIDEO,device.getDeviceId(),uniqueId, (VelravikVideoPlayer) player);
        } else if (uniqueId instanceof UniqueId.TokenUniqueId) {
            SdkManager.get().cbDispatcher().audioDispatcher().unregisterAll(device.getDeviceId());
            dispatcher.onLiveStopped(Category.SDCARD_VIDEO,device.getDeviceId(),uniqueId, (VelravikVideoPlayer) player);
        }
    }

    /**
     * Starts talk only for key and channel ids; cloud and SD ids do nothing here.
     */
    public void startSound(UniqueId uniqueId, final int item, Object Player) {
        if (uniqueId instanceof UniqueId.KeyUniqueId) {
            final Device device = (Device) sourceList.getItem(item);
            dispatcher.startTalk(uniqueId, device, (VelravikVideoPlayer) Player);
        } else if (uniqueId instanceof UniqueId.ArrayUniqueId || uniqueId instanceof UniqueId.MatrixUniqueId) {
            dispatcher.startTalk(uniqueId, device, (VelravikVideoPlayer) Player);
        }
    }

    /**
     * Sends needMute and isAdd to stopTalk for the same two id groups as startSound; other ids do
     * nothing.
     */
    public void setMute(UniqueId uniqueId, final int item, boolean needMute,boolean isAdd) {
        if (uniqueId instanceof UniqueId.KeyUniqueId) {
            final Device device = (Device) sourceList.getItem(item);
            dispatcher.stopTalk(uniqueId, device, needMute,isAdd);
        } else if (uniqueId instanceof UniqueId.ArrayUniqueId || uniqueId instanceof UniqueId.MatrixUniqueId) {
            dispatcher.stopTalk(uniqueId, device, needMute,isAdd);
        }
    }

    public void startRecording(UniqueId uniqueId, boolean canCapture, boolean canRecord, String path, VelravikVideoPlayer player) {
        // The capture and record flags and the output path are forwarded unchanged.
        streamController.startUrlStream(uniqueId,canCapture,canRecord,path,player);
    }

    public void startFileRecord(UniqueId uniqueId, String path, VelravikVideoPlayer player) {
        streamController.startStreamByKey(uniqueId,path,player);
    }

    /**
     * Only stopStreamByKey is called here; no stream is restarted in this method.
     */
    public void refresh(UniqueId uniqueId,VelravikVideoPlayer player) {
        streamController.stopStreamByKey(uniqueId,player);
    }

    /**
     * 截图
     * @param player
     * @return
     */
    public Bitmap captureFrame(VelravikVideoPlayer player) {
        return streamController.captureFrame(player);
    }

    /**
     * Only the player stop runs under the lock on this controller. Setting channels, reopening the
     * shared device and setting up the new channels all happen after it. Success is only logged.
     */
    public void changeChannel(final UniqueId uniqueId, final VelravikVideoPlayer player) {
        //需要加锁
        synchronized (this) {
            player.stop(true);
        }
        sendChannelNo(uniqueId, player);
        player.openDevice(true,device.getDeviceId());
        streamController.setupChannels(uniqueId, device, sourceList.getSourceType(),player, new BasePlayer.CmdResponseSubscriber(){
            @Override
            public void onNext(Object value) {
                LogUtil.d("changeChannel", "onSuccess");
            }
        });

    }

    /**
     * Matrix ids send their single channel only when the grid is 1x1; any larger grid sends
     * channel 0. Example: {{3}} gives [3], and {{1,2},{3,4}} gives [0]. Any other id must carry an
     * int[], which is sent as it is.
     */
    public void sendChannelNo(UniqueId uniqueId, VelravikVideoPlayer velravikVideoPlayer) {
        if (uniqueId instanceof UniqueId.MatrixUniqueId) {
            int[][] matrix = (int[][]) uniqueId.getUniqueId();
            final int row = matrix.length;
            final int column = matrix[0].length;
            if (row == 1 && column == 1) {
                int[] channels = flatten(matrix, row, column);
                velravikVideoPlayer.setChannels(channels);
            } else {
                velravikVideoPlayer.setChannels(new int[]{0});
            }
        } else {
            int[] channels = (int[]) uniqueId.getUniqueId();
            velravikVideoPlayer.setChannels(channels);
        }
    }

    /**
     * Row-major copy: index i reads row i / column and column i % column. Example: for a 2x3 grid,
     * i=4 reads row 1, column 1.
     */
    public static int[] flatten(int[][] original, int row, int column) {
        int[] result = new int[row * column];
        for (int i = 0; i < row * column; i++) {
            int row1 = i / column;
            int column1 = i % column;
            result[i] = original[row1][column1];
        }
        return result;
    }

    /**
     * 暂停
     * @param uniqueId
     * @param player
     */
    public void pausePlayback(final UniqueId uniqueId, final Object player) {
        LogUtil.d(logTag, "onPause");
        // Cloud ids pause both the cloud engine and the device's DevicePlayManager entry. SD ids
        // pause nothing. Key and channel ids pause through streamController. A MediaPlayer pauses
        // through streamController too.
        if (player instanceof VelravikVideoPlayer) {
            final VelravikVideoPlayer velravikVideoPlayer = (VelravikVideoPlayer) player;
            if (uniqueId instanceof UniqueId.KeyUniqueId) {
                streamController.pauseDanaPlayer(uniqueId, velravikVideoPlayer);
            } else {
                Device device = this.device;
                if (uniqueId instanceof UniqueId.UrlUniqueId) {
                    cloudPlayback.pause();
                    DevicePlayManager.getInstance().pauseDevice(device.getDeviceId());
                } else if (uniqueId instanceof UniqueId.TokenUniqueId) {
                    // SD卡回放在此不做暂停处理
                } else {
                    streamController.pauseDanaPlayer(uniqueId, velravikVideoPlayer);
                }
            }
        } else if (player instanceof MediaPlayer) {
            MediaPlayer player1 = (MediaPlayer) player;
            streamController.pauseMediaPlayer(uniqueId,player1);
        }
    }

    /**
     * 恢复
     * @param uniqueId
     * @param player
     */
    public void resumePlayback(final UniqueId uniqueId, final Object player) {
        LogUtil.d(logTag, "onResume");
        // Same split as pausePlayback: cloud ids resume the engine and then the device entry, and
        // SD ids are left untouched.
        if (player instanceof VelravikVideoPlayer) {
            final VelravikVideoPlayer velravikVideoPlayer = (VelravikVideoPlayer) player;
            if (uniqueId instanceof UniqueId.KeyUniqueId) {
                streamController.resumeDanaPlayer(uniqueId,velravikVideoPlayer);
            } else {
                Device device = this.device;
                if (uniqueId instanceof UniqueId.UrlUniqueId) {
                    cloudPlayback.resume();
                    DevicePlayManager.getInstance().resumeDevice(device.getDeviceId());
                } else if (uniqueId instanceof UniqueId.TokenUniqueId) {
                    // SD卡回放在此不做恢复处理
                } else {
                    streamController.resumeDanaPlayer(uniqueId,velravikVideoPlayer);
                }
            }
        } else if (player instanceof MediaPlayer) {
            MediaPlayer player1 = (MediaPlayer) player;
            streamController.resumeMediaPlayer(uniqueId,player1);
        }
    }

    /**
     * Seeks a MediaPlayer to length; for a VelravikVideoPlayer this does nothing.
     */
    public void prepareMediaPlayer(UniqueId uniqueId,int length,Object player){
        if (player instanceof VelravikVideoPlayer) {
            final VelravikVideoPlayer velravikVideoPlayer = (VelravikVideoPlayer) player;
        } else if (player instanceof MediaPlayer) {
            MediaPlayer player1 = (MediaPlayer) player;
            // length is passed on as the seek target for this MediaPlayer.
            streamController.seekMediaPlayer(uniqueId,length,player1);
        }
    }

    /**
     * Despite its name, this returns the MediaPlayer's duration from streamController. Any other
     * player gives 0.
     */
    public int getPlayState(UniqueId uniqueId,Object player){
        if (player instanceof VelravikVideoPlayer) {
            final VelravikVideoPlayer velravikVideoPlayer = (VelravikVideoPlayer) player;
        } else if (player instanceof MediaPlayer) {
            MediaPlayer player1 = (MediaPlayer) player;
            return streamController.getMediaDuration(uniqueId,player1);
        }
        return 0;
    }

    /**
     * Returns the MediaPlayer's current position from streamController, or 0 for any other player.
     */
    public int getPlayTime(UniqueId uniqueId,Object player){
        if (player instanceof VelravikVideoPlayer) {
            final VelravikVideoPlayer velravikVideoPlayer = (VelravikVideoPlayer) player;
        } else if (player instanceof MediaPlayer) {
            MediaPlayer player1 = (MediaPlayer) player;
            return streamController.getMediaPosition(uniqueId,player1);
        }
        return 0;
    }

    public void releaseAudio() {
        // Acts on the process-wide AudioEngine singleton, not on a single player.
        AudioEngine.getInstance().releaseApm();
    }

    public void setAudioEnabled(boolean mAudioEnable) {
        // Forwarded to the audio controller.
        dispatcher.setAudioEnabled(mAudioEnable);
    }

    public void setCallback(FrameCallback listener) {
        // The frame listener is handed to the audio controller.
        dispatcher.setAudioListener(listener);
    }

    /**
     * Receives the id each time its player reports that it is playing.
     */
    public interface StateListener {
        void onStateChanged(UniqueId id);
    }
}
