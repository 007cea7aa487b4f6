/*
 * Runs playback sessions for live device video, local live video, SD-card record playback, cloud
 * record playback and local media files through Android's MediaPlayer. Each start method reports
 * progress to the inherited listener, marks the stream in StateMonitor and registers the player
 * with DevicePlayManager's buffer. It then sends device commands as RxJava observables subscribed
 * on the io scheduler. Error handlers for live video tear down only while StateMonitor still shows
 * the stream as watched, so a stop that already unwatched it suppresses later failure reports.
 * Stop methods undo the same steps: remove the buffered player, unwatch, unregister the connection
 * callback, then either close the connection or ask the device to stop its stream.
 */
package com.velravik.player.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.velravik.player.listener.PlayState;
import com.velravik.player.model.ChannelInfo2;
import com.velravik.player.model.LocalRecord;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.cloud.callback.OnCloudRecordPlaybackStateListener;
import com.velravik.sdk.cloud.player.CloudRecordPlayback;
import com.velravik.sdk.device.callback.OnConnectionStatusCallback;
import com.velravik.sdk.device.constant.ClientType;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.helper.SdRepairHelper;
import com.velravik.sdk.device.helper.StateMonitor;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.PlayRecordRequest;
import com.velravik.sdk.device.service.request.SetChanADVRequest;
import com.velravik.sdk.device.service.request.SetChanRequest;
import com.velravik.sdk.device.service.request.StartAudioRequest;
import com.velravik.sdk.device.service.request.StartTalkBackRequest;
import com.velravik.sdk.device.service.request.StartVideoRequest;
import com.velravik.sdk.device.service.request.StopPlayRecordRequest;
import com.velravik.sdk.device.service.request.StopVideoRequest;
import com.velravik.sdk.device.service.response.StartAudioResponse;
import com.velravik.sdk.device.service.response.StartTalkBackResponse;
import com.velravik.sdk.device.service.response.StartVideoResponse;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.device.extend.AudioTrackExtendData;
import com.velravik.sdk.platform.result.v5.deviceinfo.ReportDeviceWatchInfoResult;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.constant.Category;
import com.velravik.video.controller.DevicePlayManager;
import com.velravik.video.sdk.callback.OnFrameTimeOutListener;
import com.velravik.video.sdk.player.VelravikVideoPlayer;
import com.fenvaren.ddp.AudioEngine;
import com.galvotra.fisheye.config.FishEyeConfig;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Declares no listener, command or dispatcher of its own; listener, getCommand,
 * getConnectionDispatcher, getAudioDispatcher and the device-info builders are inherited from
 * BasePlayer.
 */
public class VelravikPlayer extends BasePlayer {
    /**
     * Only the MediaPlayer path reads this, in onPrepared; while it is null the MediaPlayer keeps
     * whatever surface it already had.
     */
    private FishEyeConfig renderer;
    public static final String TAG = "SPlayer";
    /**
     * Mutable holder passed into startLiveVideo; buildVideoRequestWithQuality uses its value only
     * for IPC devices, and an instance whose quality was never set carries 0.
     */
    public static class VideoQuality {
        int quality;

        public void setQuality(int quality) {
            this.quality = quality;
        }

        public int getQuality() {
            return quality;
        }
    }

    /**
     * Reports STARTING, installs a reconnect callback, then either reuses an existing buffered
     * stream or sends a startVideo command. A successful command arms a frame timeout that closes
     * and reopens the connection when frames stop arriving. Every call path except the two error
     * handlers reports STARTED synchronously, before the device has answered.
     */
    public void startLiveVideo(final UniqueId uniqueId, final Device device, final VelravikVideoPlayer player,final VideoQuality quality) {
        listener.onPlayStart(uniqueId, PlayState.STARTING);
        // Any connection status change re-issues the live, audio and talkback streams through
        // startLiveStreams instead of tearing playback down, which is the reverse of
        // startSdPlayback's callback.
        getConnectionDispatcher().register(device.getDeviceId(), new OnConnectionStatusCallback() {
            @Override
            public int onChanged(String s, int i) {
                LogUtil.d("connection", "connection callback: " + s + ";connStatus = " + i);
                // Posting to the main looper makes startLiveStreams run on the main thread
                // whatever thread delivers the connection callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("connection", "connection onChanged");
                        startLiveStreams(uniqueId, device, player);
                    }
                });
                return -1;
            }
        });


        // Live device video always plays the single channel 0 here, matching the channel array
        // given to playWithBuffer below.
        player.setChannels(new int[]{0});
        // This watch mark is what the onError handlers below test with isPlayingLiveVideo before
        // they stop the player, so stopLiveVideo's unwatch silences them.
        StateMonitor.getInstance().watch(StateMonitor.Type.LIVE_VIDEO, device.getDeviceId(), 1);
        AudioTrackExtendData audioTrackExtendData = device.getAudioTrackExtendData();
        // Without AudioTrackExtendData the audio defaults are 8000 Hz, 1 channel, 16 bits. A true
        // result means DevicePlayManager already had a stream to feed this player, so no
        // startVideo command is sent.
        if (DevicePlayManager.getInstance().playWithBuffer(ContextUtil.get().getContext(), Category.LIVE_VIDEO, device.getDeviceId(), new int[]{0},
                audioTrackExtendData != null ? audioTrackExtendData.getSampleRate() : 8000,
                audioTrackExtendData != null ? audioTrackExtendData.getChannelNum() : 1,
                audioTrackExtendData != null ? audioTrackExtendData.getSampleBit() : 16,
                DeviceHelper.isFishDevice(device),

                DeviceHelper.isDvrOrNvr(device), player)) {
            listener.onPlayStart(uniqueId, PlayState.STARTED);

        } else {
            // STARTED is reported before the command is even sent; a later failure follows it with
            // START_FAIL and then IDLE.
            listener.onPlayStart(uniqueId, PlayState.STARTED);
            // The request runs on the io scheduler and results arrive on the main thread.
            // retryWhen resubscribes, so the command is sent again, each time LiveRetryFunc's
            // observable emits, and onError is reached only once that function gives up.
            getCommand().startVideo(buildDefaultDeviceInfo(device), buildVideoRequestWithQuality(device, SourceType.Device,quality)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new LiveRetryFunc(device.getDeviceId(), 2, 500, true, player))

                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                            // Completion of the start command is what triggers the watch report to
                            // the device info service.
                            reportWatchInfo(device.getDeviceId());
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            LogUtil.d("connection", "connection callback: " + " ;connStatus = " + "Throwable" + throwable.getMessage());
                            // Teardown runs only if the stream is still watched; if stopLiveVideo
                            // already ran, the failure is dropped without any listener callback.
                            if (StateMonitor.getInstance().isPlayingLiveVideo(device.getDeviceId(), 1)) {
                                StateMonitor.getInstance().unwatch(StateMonitor.Type.LIVE_VIDEO, device.getDeviceId(), 1);
                                LogUtil.d("connection", "connection callback: " + " ;connStatus = " + "startVideo erro");

                                player.stop(true);
                                // The stopped player is handed back to DevicePlayManager as the
                                // frame listener for this device's LIVE_VIDEO entry after playback
                                // stops.
                                DevicePlayManager.getInstance().setFrameListener(Category.LIVE_VIDEO, device.getDeviceId(), player);
                                listener.onPlayStart(uniqueId, PlayState.START_FAIL);
                                listener.onPlayStart(uniqueId, PlayState.IDLE);
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            // The timeout listener is installed before enableTimeOut below, so the
                            // first timeout already has a handler.
                            player.setFrameTimeOutListener(new OnFrameTimeOutListener() {
                                @Override
                                public void onFrameTimeOut() {
                                    LogUtil.d("connection", "onFrameTimeOut startVideo");
                                    // Recovery chain: flatMap sends the new startVideo only after
                                    // closeConn emits, so the old connection is closed before the
                                    // stream is requested again.
                                    getCommand().closeConn(buildDefaultDeviceInfo(device))
                                            .flatMap(new Func1<BaseCmdResponse, Observable<StartVideoResponse>>() {
                                                @Override
                                                public Observable<StartVideoResponse> call(BaseCmdResponse startVideoResponse) {
                                                    LogUtil.d("connection", "closeConn");
                                                    // Reuses the caller's quality and the same retry
                                                    // arguments as the first start, so a recovered
                                                    // stream asks for the same quality as the original.
                                                    return getCommand().startVideo(buildDefaultDeviceInfo(device), buildVideoRequestWithQuality(device, SourceType.Device,quality))
                                                            .retryWhen(new LiveRetryFunc(device.getDeviceId(), 2, 500, true, player));
                                                }

                                            })
                                            .observeOn(AndroidSchedulers.mainThread())

                                            .subscribe(new Action1<StartVideoResponse>() {
                                                @Override
                                                public void call(StartVideoResponse startVideoResponse) {
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    handleError(throwable);
                                                }

                                                // Same teardown as the outer onError, guarded by the
                                                // same watch check, so a recovery that fails after
                                                // the user stopped playback reports nothing.
                                                public void handleError(Throwable throwable) {
                                                    if (StateMonitor.getInstance().isPlayingLiveVideo(device.getDeviceId(), 1)) {
                                                        StateMonitor.getInstance().unwatch(StateMonitor.Type.LIVE_VIDEO, device.getDeviceId(), 1);
                                                        LogUtil.d("connection", "connection callback: " + " ;connStatus = " + "startVideo erro");

                                                        player.stop(true);
                                                        DevicePlayManager.getInstance().setFrameListener(Category.LIVE_VIDEO, device.getDeviceId(), player);
                                                        listener.onPlayStart(uniqueId, PlayState.START_FAIL);
                                                        listener.onPlayStart(uniqueId, PlayState.IDLE);
                                                    }
                                                }
                                            }, new Action0() {
                                                // Runs once the close-and-restart chain completes;
                                                // the timeout stays off until another outer onNext
                                                // calls enableTimeOut.
                                                @Override
                                                public void call() {
                                                    LogUtil.d("connection", "startOnPlayerTimeOut");
                                                    player.disableTimeOut();
                                                }
                                            });
                                }
                            });

                            // Arms frame timeout monitoring only after the device has answered the
                            // start command.
                            player.enableTimeOut();
                        }
                    });
        }


    }

    /**
     * Local variant without a connection callback or any device command: it only buffers, sets the
     * channel and reports STARTING then STARTED. The result of playWithBuffer is ignored, so
     * STARTED is reported even when nothing was buffered.
     */
    public void startLocalLiveVideo(UniqueId uniqueId, Device device, VelravikVideoPlayer player) {
        listener.onPlayStart(uniqueId, PlayState.STARTING);

        StateMonitor.getInstance().watch(StateMonitor.Type.LIVE_VIDEO, device.getDeviceId(), 1);
        AudioTrackExtendData audioTrackExtendData = device.getAudioTrackExtendData();

        DevicePlayManager.getInstance().playWithBuffer(ContextUtil.get().getContext(), Category.LIVE_VIDEO, device.getDeviceId(), new int[]{0},
                        audioTrackExtendData != null ? audioTrackExtendData.getSampleRate() : 8000,
                audioTrackExtendData != null ? audioTrackExtendData.getChannelNum() : 1,
                        audioTrackExtendData != null ? audioTrackExtendData.getSampleBit() : 16,
                DeviceHelper.isFishDevice(device),

                DeviceHelper.isDvrOrNvr(device), player);
        player.setChannels(new int[]{0});
        listener.onPlayStart(uniqueId, PlayState.STARTED);
    }

    /**
     * Reconnect path called from startLiveVideo's connection callback. It re-sends startVideo with
     * default quality, since buildVideoRequest passes null. It then restarts live audio and
     * talkback only if StateMonitor shows each of them as active for the device.
     */
    private void startLiveStreams(UniqueId uniqueId, Device device, VelravikVideoPlayer player) {
        //video
        StateMonitor.getInstance().watch(StateMonitor.Type.LIVE_VIDEO, device.getDeviceId(), 1);


        // Differs from startLiveVideo's first start in its retry arguments, 4 and 1000 instead of
        // 2 and 500, and in reporting DIS_CONNECTED rather than START_FAIL when it fails.
        getCommand().startVideo(buildDefaultDeviceInfo(device), buildVideoRequest(device, SourceType.Device)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new LiveRetryFunc(device.getDeviceId(), 4, 1000, true, player))

                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // As in startLiveVideo, nothing is torn down or reported when
                        // stopLiveVideo has already unwatched the stream.
                        if (StateMonitor.getInstance().isPlayingLiveVideo(device.getDeviceId(), 1)) {
                            StateMonitor.getInstance().unwatch(StateMonitor.Type.LIVE_VIDEO, device.getDeviceId(), 1);

                            player.stop(true);
                            DevicePlayManager.getInstance().setFrameListener(Category.LIVE_VIDEO, device.getDeviceId(), player);
                            listener.onPlayStart(uniqueId, PlayState.DIS_CONNECTED);
                        }

                    }

                    @Override
                    public void onNext(Object o) {
                        // A successful restart turns the frame timeout off.
                        player.disableTimeOut();
                    }
                });

        //audio
        if (StateMonitor.getInstance().isPlayingLiveAudio(device.getDeviceId(), 1)) {
            // Reached only when live audio was being watched before the reconnect.
            StartAudioRequest startAudioRequest = new StartAudioRequest();
            // Channel choice: an IPC device always uses 1, an ArrayUniqueId uses its first entry,
            // and a MatrixUniqueId uses its top-left cell; any other UniqueId kind leaves ch_no
            // unset. For example ArrayUniqueId {3, 5} gives ch_no 3, and an empty array throws
            // ArrayIndexOutOfBoundsException.
            if (DeviceHelper.isIpc(device)) {
                startAudioRequest.setCh_no(1);
            } else {
                if (uniqueId instanceof UniqueId.ArrayUniqueId) {
                    int[] channel = (int[]) uniqueId.getUniqueId();
                    startAudioRequest.setCh_no(channel[0]);

                } else if (uniqueId instanceof UniqueId.MatrixUniqueId) {
                     int[][] matrix =  (int[][])uniqueId.getUniqueId();
                    startAudioRequest.setCh_no(matrix[0][0]);
                }
            }

            // There is no observeOn here, so onNext and onError are not moved to the main thread.
            // The audio teardown in onError therefore runs on whichever thread delivers the error.
            getCommand().startAudio(buildDeviceInfoForAudio(device, true), startAudioRequest).subscribeOn(Schedulers.io())
                    .retryWhen(new LiveRetryFunc(device.getDeviceId(), 2, 1000, true, player))
                    .subscribe(new Subscriber() {

                        @Override
                        public void onNext(Object o) {
                            handleAudioResponse((StartAudioResponse) o);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                                // Audio failure unwatches the audio mark, reports START_FAIL then
                                // IDLE through onPlayPause, and detaches the audio callback. It
                                // stops AudioEngine playback and drops all audio dispatcher
                                // registrations for the device, with no isPlaying guard of its
                                // own.
                                StateMonitor.getInstance().unwatch(StateMonitor.Type.LIVE_AUDIO, device.getDeviceId(), 1);
                                listener.onPlayPause(uniqueId,PlayState.START_FAIL);
                                DevicePlayManager.getInstance().setAudioCallback(Category.LIVE_VIDEO, device.getDeviceId(), 0, null);
                                AudioEngine.getInstance().stopPlayback();
                                listener.onPlayPause(uniqueId,PlayState.IDLE);
                                getAudioDispatcher().unregisterAll(device.getDeviceId());

                        }

                        public void handleAudioResponse(StartAudioResponse response) {
                        }
                    });
        }

      // Talkback restart runs only when StateMonitor shows talkback active for this device.
      if(StateMonitor.getInstance().isPlayingLiveTalkback(device.getDeviceId(), 1)) {
          StartTalkBackRequest startTalkBackRequest = new StartTalkBackRequest();
          // Unlike audio, a non-IPC device gets a channel only when exactly one is selected.
          // ArrayUniqueId {2} gives 2, {2, 4} leaves ch_no unset. The matrix check counts rows
          // only, so {{1, 2}} still gives 1.
          if (DeviceHelper.isIpc(device)) {
              startTalkBackRequest.setCh_no(1);
          } else {
              if (uniqueId instanceof UniqueId.ArrayUniqueId) {
                  int[] channel = (int[]) uniqueId.getUniqueId();
                  if (channel.length == 1) {
                      startTalkBackRequest.setCh_no(channel[0]);

                  }
              } else if (uniqueId instanceof UniqueId.MatrixUniqueId) {
                  int[][] matrix = (int[][]) uniqueId.getUniqueId();
                  if (matrix.length == 1) {
                      startTalkBackRequest.setCh_no(matrix[0][0]);
                  }
              }
          }

          // Uses the same retry arguments as the audio restart and, like it, has no observeOn.
          getCommand().startTalkBack(buildDeviceInfoForAudio(device, true), startTalkBackRequest).subscribeOn(Schedulers.io())
                  .retryWhen(new LiveRetryFunc(device.getDeviceId(), 2, 1000, true, player))
                  .subscribe(new Subscriber() {

                      @Override
                      public void onCompleted() {
                      }

                      @Override
                      public void onError(Throwable throwable) {

                          // On talkback failure the talkback mark is cleared, STOPPED is reported
                          // through onPlayError, and microphone capture is stopped.
                          StateMonitor.getInstance().unwatch(StateMonitor.Type.LIVE_TALKBACK, device.getDeviceId(), 1);
                          listener.onPlayError(uniqueId,PlayState.STOPPED);
                          AudioEngine.getInstance().stopCapture();
                      }

                      @Override
                      public void onNext(Object o) {
                          handleTalkBackResponse((StartTalkBackResponse) o);
                      }

                      public void handleTalkBackResponse(StartTalkBackResponse response) {
                      }
                  });
      }
    }


    /**
     * Re-sends only the video start with default quality. On final failure it stops the player and
     * reports DIS_CONNECTED with no StateMonitor check, so it reports even after a stop.
     */
    private void restartVideoStream(UniqueId uniqueId, Device device, VelravikVideoPlayer player) {
        //video
        getCommand().startVideo(buildDefaultDeviceInfo(device), buildVideoRequest(device, SourceType.Device)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new LiveRetryFunc(device.getDeviceId(), 4, 1000, true, player))

                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        player.stop(true);
                        listener.onPlayStart(uniqueId, PlayState.DIS_CONNECTED);

                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
    }

    /**
     * Multi-channel start. The watch call passes 0 where the other live paths pass 1. Channel
     * selection is sent first, and startVideo goes out from that command's onNext. STARTED is
     * reported only after startVideo emits, and there is no retryWhen on either command.
     */
    public void startVideoForType(final UniqueId uniqueId, final Device device, final SourceType sourceType, final VelravikVideoPlayer player) {
        listener.onPlayStart(uniqueId, PlayState.STARTING);
        StateMonitor.getInstance().watch(StateMonitor.Type.LIVE_VIDEO, device.getDeviceId(), 0);
        setupChannels(uniqueId, device, sourceType, player, new CmdResponseSubscriber() {
            @Override
            public void onNext(Object o) {
                // Runs on whatever thread delivers the setChan or setChanAdv response; observeOn
                // then brings the STARTED report to the main thread.
                getCommand().startVideo(buildDefaultDeviceInfo(device), buildVideoRequest(device, sourceType)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CmdResponseSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                listener.onPlayStart(uniqueId, PlayState.STARTED);
                            }
                        });
            }
        });

    }

    /**
     * Buffers the chosen channels and sends the matching channel selection command, whose response
     * goes to the caller's subscriber. Only Channel and MultiChannel sources are handled; for any
     * other source type nothing is buffered or sent and the subscriber receives nothing.
     */
    public void setupChannels(UniqueId uniqueId, Device device, SourceType sourceType, VelravikVideoPlayer player, Subscriber subscriber) {
        LogUtil.d(TAG, "dataType: " + sourceType);
        if (sourceType == SourceType.Channel) {
            AudioTrackExtendData audioTrackExtendData = device.getAudioTrackExtendData();
            // For Channel sources the UniqueId must hold an int[], and those channels are buffered
            // as given.
            DevicePlayManager.getInstance().playWithBuffer(ContextUtil.get().getContext(), Category.LIVE_VIDEO, device.getDeviceId(), (int[]) uniqueId.getUniqueId(),
                            audioTrackExtendData != null ? audioTrackExtendData.getSampleRate() : 8000,
                    audioTrackExtendData != null ? audioTrackExtendData.getChannelNum() : 1,
                            audioTrackExtendData != null ? audioTrackExtendData.getSampleBit() : 16,

                            DeviceHelper.isFishDevice(device),

                    DeviceHelper.isDvrOrNvr(device), player);
            // Subscribed on io with no observeOn, so the caller's subscriber is not moved to the
            // main thread.
            getCommand().setChan(buildDefaultDeviceInfo(device), buildSetChanRequest(uniqueId)).subscribeOn(Schedulers.io()).subscribe(subscriber);
        }
        else if(sourceType == SourceType.MultiChannel) {
            // The column count is read from the first row, so the matrix is treated as
            // rectangular; an empty matrix throws ArrayIndexOutOfBoundsException here.
            int[][] matrix = (int[][]) uniqueId.getUniqueId();
            int matrix_x = matrix.length;
            int matrix_y = matrix[0].length;
            // A 1x1 matrix is handled as a single-channel selection. For example {{7}} flattens to
            // {7}, which is buffered and sent with setChan.
            if (matrix_x == 1 && matrix_y == 1) {
                AudioTrackExtendData audioTrackExtendData = device.getAudioTrackExtendData();
                DevicePlayManager.getInstance().playWithBuffer(ContextUtil.get().getContext(), Category.LIVE_VIDEO, device.getDeviceId(),
                        PlayerController.flatten(matrix, matrix_x, matrix_y),
                                    audioTrackExtendData != null ? audioTrackExtendData.getSampleRate() : 8000,
                        audioTrackExtendData != null ? audioTrackExtendData.getChannelNum() : 1,
                                    audioTrackExtendData != null ? audioTrackExtendData.getSampleBit() : 16,

                                    DeviceHelper.isFishDevice(device),

                        DeviceHelper.isDvrOrNvr(device), player);

                // The flattened array is wrapped in an ArrayUniqueId because buildSetChanRequest
                // casts its argument to that type.
                getCommand().setChan(buildDefaultDeviceInfo(device), buildSetChanRequest(new UniqueId.ArrayUniqueId(PlayerController.flatten(matrix, matrix_x, matrix_y)))).subscribeOn(Schedulers.io()).subscribe(subscriber);
            }else {
                AudioTrackExtendData audioTrackExtendData = device.getAudioTrackExtendData();
                // Larger matrices buffer channel 0 only and send the whole layout through
                // setChanAdv. A 2x2 matrix, for example, gives setChanAdv with 4 channels.
                DevicePlayManager.getInstance().playWithBuffer(ContextUtil.get().getContext(), Category.LIVE_VIDEO, device.getDeviceId(), new int[]{0},
                                            audioTrackExtendData != null ? audioTrackExtendData.getSampleRate() : 8000,
                                audioTrackExtendData != null ? audioTrackExtendData.getChannelNum() : 1,
                                            audioTrackExtendData != null ? audioTrackExtendData.getSampleBit() : 16,

                                            DeviceHelper.isFishDevice(device),

                                DeviceHelper.isDvrOrNvr(device), player);
                getCommand().setChanAdv(buildDefaultDeviceInfo(device), buildSetChanAdvRequest(uniqueId)).subscribeOn(Schedulers.io()).subscribe(subscriber);
            }
        }

    }

    /**
     * The UniqueId here holds a String, which is also the StateMonitor key. No STARTING or STARTED
     * is reported; the listener hears only END or OTHER_ERROR, and each of those first clears the
     * watch mark.
     */
    public void startCloudPlayback(final UniqueId uniqueId, final CloudRecordPlayback playback, final CloudRecordStorageType storageType,
                                   CloudRecordPlayInfo playInfo, CloudRecordPlayback.RawLiveVideoReceiver receiver, CloudRecordPlayback.LiveAudioReceiver audioReceiver) {
        StateMonitor.getInstance().watch(StateMonitor.Type.CLOUD_RECORD, (String) uniqueId.getUniqueId(), 1);
        playback.playVideoRawByCloudRecordPlayInfo(storageType, playInfo, receiver, audioReceiver, new OnCloudRecordPlaybackStateListener() {
            @Override
            public void onPlaybackEnd() {
                StateMonitor.getInstance().unwatch(StateMonitor.Type.CLOUD_RECORD, (String) uniqueId.getUniqueId(), 1);
                listener.onPlayStart(uniqueId, PlayState.END);
            }

            @Override
            public void onPlaybackError() {
                StateMonitor.getInstance().unwatch(StateMonitor.Type.CLOUD_RECORD, (String) uniqueId.getUniqueId(), 1);
                listener.onPlayStart(uniqueId, PlayState.OTHER_ERROR);
            }
        });
    }

    /**
     * Starts SD-card record playback for one channel. Unlike live video, a connection status
     * change here ends playback: it stops the player, removes the buffered stream, unwatches,
     * unregisters itself, records the disconnect time in SdRepairHelper, stops repair for the
     * channel and reports DIS_CONNECTED.
     */
    public void startSdPlayback(final UniqueId uniqueId, final Device device, final VelravikVideoPlayer player, final ChannelInfo2 channelInfo) {
        listener.onPlayStart(uniqueId, PlayState.STARTING);
        getConnectionDispatcher().register(device.getDeviceId(), new OnConnectionStatusCallback() {
            @Override
            public int onChanged(String s, int i) {
                LogUtil.d("connection", "startSdPlayer connection callback: " + ";connStatus = " + i);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        //stop 设备未接
                        player.stop(true);
                        DevicePlayManager.getInstance().removePlayer(Category.SDCARD_VIDEO, device.getDeviceId());
                        StateMonitor.getInstance().unwatch(StateMonitor.Type.SD_RECORD, (String) uniqueId.getUniqueId(), 1);
                        getConnectionDispatcher().unregister(device.getDeviceId());
                        SdRepairHelper.getInstance().setSdCardDisConnectPlayingTime(System.currentTimeMillis());
                        SdRepairHelper.getInstance().stop(device.getDeviceId(), channelInfo.getChannelNum());
                        listener.onPlayStart(uniqueId, PlayState.DIS_CONNECTED);
                    }
                });
                return -1;
            }
        });
        // SD playback is keyed in StateMonitor by the String held in the UniqueId, not by device
        // id.
        StateMonitor.getInstance().watch(StateMonitor.Type.SD_RECORD, (String) uniqueId.getUniqueId(), 1);
        AudioTrackExtendData audioTrackExtendData = device.getAudioTrackExtendData();
        // Buffers under SDCARD_VIDEO with the record's channel number rather than channel 0.
        DevicePlayManager.getInstance().playWithBuffer(ContextUtil.get().getContext(),Category.SDCARD_VIDEO, device.getDeviceId(), new int[]{channelInfo.getChannelNum()},
                        audioTrackExtendData != null ? audioTrackExtendData.getSampleRate() : 8000,
                audioTrackExtendData != null ? audioTrackExtendData.getChannelNum() : 1,
                        audioTrackExtendData != null ? audioTrackExtendData.getSampleBit() : 16,
                DeviceHelper.isFishDevice(device),

                DeviceHelper.isDvrOrNvr(device), player);

        // STARTED is reported only after playRecord answers; with no observeOn, that report is not
        // moved to the main thread. SdRepairHelper is started from the record's start time at the
        // same moment.
        getCommand().playRecord(buildDefaultDeviceInfo(device), buildPlayRecordRequest(channelInfo)).subscribeOn(Schedulers.io()).subscribe(new CmdResponseSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResponse((BaseCmdResponse) o);
            }

            public void handleResponse(BaseCmdResponse response) {
                SdRepairHelper.getInstance().start(device.getDeviceId(), channelInfo.getChannelNum(), channelInfo.getStartTime(), 0L, buildDefaultDeviceInfo(device));
                listener.onPlayStart(uniqueId, PlayState.STARTED);
            }
        });
        // The frame timeout is disabled right after the command is sent, without waiting for its
        // answer.
        if (player != null)
            player.disableTimeOut();
    }

    /**
     * Read when a later MediaPlayer becomes prepared, so it must be set before prepareAsync
     * finishes to take effect.
     */
    public void setRenderer(FishEyeConfig renderer) {
        this.renderer = renderer;
    }

    //==========================以下是本地文件播放相关==============================================

    public void startMediaPlayer(final UniqueId uniqueId,LocalRecord localRecord, final MediaPlayer mediaPlayer) throws IOException {
        // The data source is set, and STARTING reported, before any listener is attached, so an
        // IOException from setDataSource leaves no listeners installed. All listeners are in place
        // before prepareAsync, so preparation callbacks cannot be missed.
        setMediaSource(uniqueId,localRecord, mediaPlayer);
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // Only the first error code is compared; MEDIA_ERROR_TIMED_OUT maps to TIME_OUT
                // and every other code to OTHER_ERROR.
                switch (i) {
                    case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                        listener.onPlayStart(uniqueId, PlayState.TIME_OUT);
                        break;
                    default:
                        listener.onPlayStart(uniqueId, PlayState.OTHER_ERROR);
                        break;
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener and END is not reported after an error.
                return true;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                listener.onPlayStart(uniqueId, PlayState.END);
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int i1) {
                boolean handle = false;
                // Only the first rendered video frame is handled and reported as RUNNING; every
                // other info code returns false.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    listener.onPlayStart(uniqueId, PlayState.RUNNING);
                    handle = true;
                }
                return handle;
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The surface has to be set before start so that the first frames go to the
                // fisheye renderer's surface.
                if (renderer!=null){
                    mediaPlayer.setSurface(renderer.getSurface());
                }

                mediaPlayer.start();
                // STARTED follows start here; RUNNING comes later from the info listener once a
                // frame is rendered.
                listener.onPlayStart(uniqueId, PlayState.STARTED);
            }
        });
        mediaPlayer.prepareAsync();
    }

    public void setMediaSource(UniqueId uniqueId, LocalRecord localRecord, MediaPlayer mediaPlayer) throws IOException {
        listener.onPlayStart(uniqueId, PlayState.STARTING);
        // A null Uri means the record is a plain file path; otherwise the record's own Context
        // resolves the Uri.
        if (localRecord.getUri() == null) {
            mediaPlayer.setDataSource(localRecord.getFilePath());
        } else {
            mediaPlayer.setDataSource(localRecord.getContext(), localRecord.getUri());
        }
    }

    /**
     * Pause and resume report PAUSE and RUNNING right after the player call, with no check that
     * the player was actually playing.
     */
    public void pauseDanaPlayer(UniqueId uniqueId, VelravikVideoPlayer player) {
        player.pause();
        listener.onPlayStart(uniqueId, PlayState.PAUSE);
    }

    public void pauseMediaPlayer(UniqueId uniqueId, MediaPlayer mediaPlayer) {
        mediaPlayer.pause();
        listener.onPlayStart(uniqueId, PlayState.PAUSE);
    }

    public void resumeDanaPlayer(UniqueId uniqueId, VelravikVideoPlayer player){
        player.resume();
        listener.onPlayStart(uniqueId, PlayState.RUNNING);
    }

   /**
    * MediaPlayer has no separate resume, so start continues from the paused position.
    */
   public void resumeMediaPlayer(UniqueId uniqueId, MediaPlayer mediaPlayer){
       mediaPlayer.start();
       listener.onPlayStart(uniqueId, PlayState.RUNNING);
   }

    /**
     * The position is in milliseconds, as MediaPlayer.seekTo expects, and no state is reported for
     * a seek.
     */
    public void seekMediaPlayer(UniqueId uniqueId, int i, MediaPlayer mediaPlayer){
        mediaPlayer.seekTo(i);
    }

    /**
     * Both getters pass MediaPlayer values through in milliseconds; the UniqueId argument is not
     * read.
     */
    public int getMediaDuration(UniqueId uniqueId, MediaPlayer mediaPlayer){
        return mediaPlayer.getDuration();
    }

    public int getMediaPosition(UniqueId uniqueId, MediaPlayer mediaPlayer){
        return mediaPlayer.getCurrentPosition();
    }

    //========================以下是视频停止相关=================================================

    public void stopLiveVideo(UniqueId uniqueId,Device device, VelravikVideoPlayer player, boolean closeConnection, boolean keepStream){
        // Does nothing, and reports nothing, when device is null. The stream is unwatched before
        // the callbacks, so a late error from the start chains is ignored by their isPlaying
        // guards. Unregistering the connection callback stops reconnects from restarting the
        // stream.
        LogUtil.d("Texture", "splayer : stopDanaPlayer : time = " + System.currentTimeMillis());
        if (device != null) {
            DevicePlayManager.getInstance().removePlayer(Category.LIVE_VIDEO, device.getDeviceId());
            player.stop(true);
            StateMonitor.getInstance().unwatch(StateMonitor.Type.LIVE_VIDEO, device.getDeviceId(), 1);

            listener.onPlayStart(uniqueId, PlayState.STOPPING);
            listener.onPlayStart(uniqueId, PlayState.STOPPED);
            listener.onPlayStart(uniqueId, PlayState.IDLE);

            getConnectionDispatcher().unregister(device.getDeviceId());
            // closeConnection takes priority over keepStream. keepStream only matters when the
            // connection stays open, and true then leaves the device streaming.
            if (closeConnection) {//断开设备的p2p链接
                getCommand().closeConn(buildDefaultDeviceInfo(device)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseCmdResponse) o);
                    }

                    public void handleResponse(BaseCmdResponse response) {

                    }
                });
            } else if (!keepStream) {//通知设备停视频流
                // The stop request carries a channel only for IPC devices; see
                // buildStopVideoRequest.
                getCommand().stopVideo(buildDefaultDeviceInfo(device), buildStopVideoRequest(device)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
            }

        }
    }

    /**
     * Only stops the player, reports STOPPING then IDLE, re-registers the frame listener and
     * unregisters the connection callback. There is no StateMonitor unwatch and no device command,
     * which mirrors startLocalLiveVideo.
     */
    public void stopLocalLiveVideo(UniqueId uniqueId, Device device, VelravikVideoPlayer player) {
        player.stop(true);
        listener.onPlayStart(uniqueId, PlayState.STOPPING);
        listener.onPlayStart(uniqueId, PlayState.IDLE);
        DevicePlayManager.getInstance().setFrameListener(Category.LIVE_VIDEO, device.getDeviceId(), player);
        getConnectionDispatcher().unregister(device.getDeviceId());

    }

    /**
     * The three state reports come first, then the same teardown steps that startSdPlayback's
     * disconnect callback performs. isChannelDisconnected picks between closing the whole
     * connection and stopping only this channel's record stream.
     */
    public void stopSdPlayback(final UniqueId uniqueId, ChannelInfo2 channelInfo, final Device device, final VelravikVideoPlayer player, boolean isChannelDisconnected, boolean enableTimeOut) {
        player.stopWindows(true, enableTimeOut);
        listener.onPlayStart(uniqueId, PlayState.STOPPING);
        listener.onPlayStart(uniqueId, PlayState.STOPPED);
        listener.onPlayStart(uniqueId, PlayState.IDLE);




        DevicePlayManager.getInstance().removePlayer(Category.SDCARD_VIDEO, device.getDeviceId());
        StateMonitor.getInstance().unwatch(StateMonitor.Type.SD_RECORD, (String) uniqueId.getUniqueId(), 1);
        getConnectionDispatcher().unregister(device.getDeviceId());
        SdRepairHelper.getInstance().stop(device.getDeviceId(), channelInfo.getChannelNum());
        if (isChannelDisconnected) {//断开设备的p2p链接
            getCommand().closeConn(buildDefaultDeviceInfo(device)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {

                }

                @Override
                public void onNext(Object o) {
                    handleResponse((BaseCmdResponse) o);
                }

                public void handleResponse(BaseCmdResponse response) {
                }
            });
        } else {//通知设备停流
            // Asks the device to stop the record stream of the same channel that
            // buildPlayRecordRequest started.
            getCommand().stopPlayRecord(buildDefaultDeviceInfo(device), buildStopPlayRecordRequest(uniqueId, channelInfo)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CmdResponseSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            handleResponse((BaseCmdResponse) o);
                        }

                        public void handleResponse(BaseCmdResponse response) {

                        }
                    });
        }
    }

    /**
     * Nothing is stopped or reported when device is null. Otherwise the cloud watch mark keyed by
     * the UniqueId's String is cleared and STOPPED then IDLE are reported.
     */
    public void stopCloudPlayback(UniqueId uniqueId, final Device device, VelravikVideoPlayer player, boolean enableTimeOut){
        if (device != null) {
            player.stopWindows(true,enableTimeOut);
            StateMonitor.getInstance().unwatch(StateMonitor.Type.CLOUD_RECORD, (String) uniqueId.getUniqueId(), 1);
            listener.onPlayStart(uniqueId, PlayState.STOPPED);
            listener.onPlayStart(uniqueId, PlayState.IDLE);
        }
    }

    /**
     * Reports around each step: STOPPING, then stop, STOPPED, release, IDLE. After release the
     * MediaPlayer cannot be used again and a new one is needed for the next file.
     */
    public void releaseMediaPlayer(UniqueId uniqueId, MediaPlayer mediaPlayer){
        listener.onPlayStart(uniqueId, PlayState.STOPPING);
        mediaPlayer.stop();
        listener.onPlayStart(uniqueId, PlayState.STOPPED);
        mediaPlayer.release();
        listener.onPlayStart(uniqueId, PlayState.IDLE);
    }

    /**
     * Saves a snapshot from the player to path s with the two flags, reported as STARTED then IDLE
     * through onPlayStop. Unlike most methods here, it checks listener for null.
     */
    public void startUrlStream(UniqueId uniqueId, boolean zipFlag, boolean ossFlag, String s, VelravikVideoPlayer player) {
        if(listener != null){
            listener.onPlayStop(uniqueId, PlayState.STARTED);
        }
        player.saveSnapshot(s, zipFlag,ossFlag);
        if(listener != null){
            listener.onPlayStop(uniqueId, PlayState.IDLE);
        }
    }

    /**
     * Tags the player's device in DevicePlayManager with s, reporting STARTING and STARTED through
     * onPlayResume.
     */
    public void startStreamByKey(UniqueId uniqueId, String s, VelravikVideoPlayer player) {
        listener.onPlayResume(uniqueId, PlayState.STARTING);
        DevicePlayManager.getInstance().setDeviceTag(player.getDeviceId(), s);
        listener.onPlayResume(uniqueId, PlayState.STARTED);
    }

    /**
     * Refreshes the player's device in DevicePlayManager, reporting STARTING, STOPPED and IDLE
     * through onPlayResume.
     */
    public void stopStreamByKey(UniqueId uniqueId, VelravikVideoPlayer player) {
        listener.onPlayResume(uniqueId, PlayState.STARTING);
        DevicePlayManager.getInstance().refreshDevice(player.getDeviceId());
        listener.onPlayResume(uniqueId, PlayState.STOPPED);
        listener.onPlayResume(uniqueId, PlayState.IDLE);
    }

    /**
     * Returns whatever captureBitmap gives for the frame currently held by the player.
     */
    public Bitmap captureFrame(VelravikVideoPlayer player) {
        return player.captureBitmap();
    }


    //=========================以下是私有方法===========================================

    private StartVideoRequest buildVideoRequest(Device device, SourceType sourceType) {
       // A null quality makes buildVideoRequestWithQuality use its per-device defaults.
       return buildVideoRequestWithQuality(device, sourceType, null);
    }

    @NonNull
    private StartVideoRequest buildVideoRequestWithQuality(Device device, SourceType sourceType,  VideoQuality quality) {
        StartVideoRequest startVideoRequest = new StartVideoRequest();
        // The initial 25 is read only as the preference default in the Channel and MultiChannel
        // branch; the other two branches overwrite or ignore it.
        int videoQuality = 25;// 0x19

        if (device.getDeviceType() == DeviceType.IPC) {
            startVideoRequest.setCh_no(1);
            if(quality == null) {
                if (DeviceHelper.isBrinovioDevice(device))
                    startVideoRequest.setVideo_quality(0x2d);
                else
                    startVideoRequest.setVideo_quality(0x3c);
            }
            else {
                startVideoRequest.setVideo_quality(quality.getQuality());
            }
        } else if (sourceType == SourceType.Channel || sourceType == SourceType.MultiChannel) {// 多通道时，码率统一
            // A non-IPC device with no saved preference therefore gets quality 25 for Channel or
            // MultiChannel sources, and ch_no stays unset because setChan or setChanAdv already
            // chose the channels.
            videoQuality = ContextUtil.get().getContext().getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE).getInt(device.getDeviceId(), videoQuality);
            startVideoRequest.setVideo_quality(videoQuality);
        } else {
            // Single-channel fallback defaults: 0x2d (45) for Brinovio devices, 60 otherwise,
            // which is the same value as the IPC default 0x3c.
            if (DeviceHelper.isBrinovioDevice(device)) {
                videoQuality = ContextUtil.get().getContext().getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE).getInt(device.getDeviceId(), 0x2d);
            } else {
                videoQuality = ContextUtil.get().getContext().getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE).getInt(device.getDeviceId(), 60);
            }
            //单通道的码率
            startVideoRequest.setVideo_quality(videoQuality);
            startVideoRequest.setCh_no(1);
        }
        //手机
        startVideoRequest.setClient_type(ClientType.PHONE_ANDROID);
        startVideoRequest.setVstrm(0);
        return startVideoRequest;
    }

    @NonNull
    private StopVideoRequest buildStopVideoRequest(Device device) {
        // A non-IPC device gets no channel number in the stop request.
        StopVideoRequest stopVideoRequest = new StopVideoRequest();
        if(DeviceHelper.isIpc(device))
            stopVideoRequest.setCh_no(1);
        return stopVideoRequest;
    }

    /**
     * The device resumes the record on this channel from the start time held in channelInfo.
     */
    private PlayRecordRequest buildPlayRecordRequest(ChannelInfo2 channelInfo) {
        PlayRecordRequest playRecordRequest = new PlayRecordRequest();
        playRecordRequest.setCh_no(channelInfo.getChannelNum());
        playRecordRequest.setTime_stamp(channelInfo.getStartTime());
        return playRecordRequest;
    }

    /**
     * Only the channel number is sent, matching the channel set in buildPlayRecordRequest.
     */
    private StopPlayRecordRequest buildStopPlayRecordRequest(UniqueId uniqueId, ChannelInfo2 channelInfo) {
        StopPlayRecordRequest stopPlayRecordRequest = new StopPlayRecordRequest();
        stopPlayRecordRequest.setCh_no(channelInfo.getChannelNum());
        return stopPlayRecordRequest;
    }

    /**
     * Casts to ArrayUniqueId, so any other UniqueId kind throws ClassCastException. For example
     * chans {1, 3} give ch_no 0, chans {1, 3} and count 2.
     */
    private  SetChanRequest buildSetChanRequest(UniqueId uniqueId){
        UniqueId.ArrayUniqueId arrayUniqueId = (UniqueId.ArrayUniqueId)uniqueId;
        SetChanRequest setChanRequest = new SetChanRequest();
        setChanRequest.setCh_no(0);
        setChanRequest.setChans(arrayUniqueId.getUniqueId());
        setChanRequest.setChans_count(arrayUniqueId.getUniqueId().length);
        return setChanRequest;
    }

    /**
     * Takes the column count from the first row, so the matrix is treated as rectangular. For
     * example a 2x3 matrix gives matrix_x 2, matrix_y 3, count 6, and chans flattened by
     * PlayerController.flatten.
     */
    private SetChanADVRequest buildSetChanAdvRequest(UniqueId uniqueId){
        int[][] matrix = (int[][])uniqueId.getUniqueId();
        SetChanADVRequest setChanADVRequest = new SetChanADVRequest();
        int matrix_x = matrix.length;
        int matrix_y = matrix[0].length;
        setChanADVRequest.setMatrix_x(matrix_x);
        setChanADVRequest.setMatrix_y(matrix_y);
        setChanADVRequest.setChans_count(matrix_x * matrix_y);
        setChanADVRequest.setCh_no(0);
        setChanADVRequest.setChans(PlayerController.flatten(matrix, matrix_x, matrix_y));
        return setChanADVRequest;
    }

    /**
     * Sends a watch report with the current time for the device; the result and any error are both
     * received and dropped. No scheduler is set here, so the work runs wherever the service's
     * observable runs.
     */
    private void reportWatchInfo(String deviceId) {
        Velravik.get().getDeviceInfoService()
                .reportDeviceWatchInfo(1, deviceId, System.currentTimeMillis())
                .subscribe(new Action1<ReportDeviceWatchInfoResult>() {
                    @Override
                    public void call(ReportDeviceWatchInfoResult reportDeviceWatchInfoResult) {
                        handleResult(reportDeviceWatchInfoResult);
                    }

                    public void handleResult(ReportDeviceWatchInfoResult result) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {

                    }
                });
    }

}
