/*
 * Serves DevicePresenter calls by handing nearly all of them to a CloudPlaybackPresenter held in
 * cloudModel, often under a different method name. It receives that model's results through the
 * DeviceInfoListener methods, because the constructor registers this object with the model.
 * Results go to up to three view-side callbacks cut from the single object given to the
 * constructor; each one is null when that object lacks the interface. Three calls skip the model
 * and send requests to the cloud service through RxJava, observed on the Android main thread.
 * Several model callbacks are reposted to the main looper before they reach the view.
 */
package com.zendanor.video.device.presenter.impl;

import android.os.Handler;
import android.os.Looper;

import com.velravik.player.model.CloudRecordDevice;
import com.velravik.player.model.DeviceChannelGroup;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.cloud.v5.CloudService;
import com.velravik.sdk.cloud.v5.GetFreeServiceStateResult;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.response.GetSdcStatusResponse;
import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.velravik.sdk.platform.entity.cloud.MsgSecurityToken;
import com.velravik.sdk.platform.entity.cloud.SignInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.result.cloud.GetMsgSecurityTokensResult;
import com.velravik.sdk.platform.result.cloud.SetFreeServiceResult;
import com.zendanor.video.base.marker.BaseModel;
import com.zendanor.video.cloud.model.CloudState2;
import com.zendanor.video.device.callback.CloudRecordCallback;
import com.zendanor.video.device.callback.DeviceViewCallback;
import com.zendanor.video.device.callback.VisibilityCallback;
import com.zendanor.video.device.constant.DeviceKind;
import com.zendanor.video.device.listener.DeviceInfoListener;
import com.zendanor.video.device.control.CloudPlaybackPresenter;
import com.zendanor.video.device.presenter.DevicePresenter;
import com.zendanor.video.device.playback.TimelineRecord;
import com.zendanor.video.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DevicePresenterImpl implements DeviceInfoListener, DevicePresenter {

    /**
     * Cloud playback model built in the constructor; it receives most forwarded calls and reports
     * back through the listener methods below.
     */
    com.zendanor.video.device.presenter2.DevicePresenter cloudModel;
    DeviceViewCallback viewBridge;
    CloudRecordCallback playerBridge;
    private VisibilityCallback deviceHolder;

    /**
     * Each instanceof check is independent, so one object can fill any mix of viewBridge,
     * playerBridge and deviceHolder, and an object implementing none leaves all three null.
     * setChannelListener(this) is what wires the model's reports into this class's
     * DeviceInfoListener methods.
     */
    public DevicePresenterImpl(BaseModel presenter, DeviceKind deviceKind) {
        if (presenter instanceof DeviceViewCallback) {
            viewBridge = (DeviceViewCallback) presenter;
        }
        if (presenter instanceof CloudRecordCallback) {
            playerBridge = (CloudRecordCallback) presenter;
        }
        if (presenter instanceof VisibilityCallback) {
            deviceHolder = (VisibilityCallback) presenter;
        }
        cloudModel = new CloudPlaybackPresenter(deviceKind);
        cloudModel.setChannelListener(this);
    }

    /**
     * Passes the id to the model's setDeviceId; nothing is fetched here.
     */
    @Override
    public void loadDeviceName(String deviceId) {
        cloudModel.setDeviceId(deviceId);
    }

    /**
     * Hops to the main thread with a new Handler on the main looper. viewBridge is checked only at
     * delivery time, so without a DeviceViewCallback the response is dropped.
     */
    @Override
    public void onCommandResponse(final BaseCmdResponse response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (viewBridge != null)viewBridge.onCmdResponse(response);
            }
        });
    }

    /**
     * Same main-thread repost as onCommandResponse, delivering the GetSdcStatusResponse to
     * viewBridge.onSdcStatus.
     */
    @Override
    public void onSdcStatus(final GetSdcStatusResponse response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (viewBridge != null)viewBridge.onSdcStatus(response);
            }
        });
    }

    /**
     * Forwards to the model's onConnected; stopLiveCloud is the matching call to onDisconnected.
     */
    @Override
    public void startLiveCloud() {
        cloudModel.onConnected();
    }

    /**
     * Converts the date into the millisecond time at the start of that day with DateTimeUtil and
     * seeks the model there; month numbering follows whatever getStartOfDayMillis expects.
     */
    @Override
    public void startRecordByTime(int year, int month, int day) {
        long fromStartTime = DateTimeUtil.getStartOfDayMillis(year, month, day);
        cloudModel.onSeek(fromStartTime);
    }

    /**
     * Same start-of-day conversion, but the time goes to onTimeChanged together with mode;
     * loadCloudRecord reaches the same model method with a caller-given time.
     */
    @Override
    public void startRecordByTimeWithMode(int year, int month, int day, int mode) {
        long fromStartTime = DateTimeUtil.getStartOfDayMillis(year, month, day);
        cloudModel.onTimeChanged(fromStartTime, mode);
    }

    /**
     * The start time is handed to the model's onPlaybackStop.
     */
    @Override
    public void selectCloudRecord(long start) {
        cloudModel.onPlaybackStop(start);
    }

    @Override
    public void stopLiveCloud() {
        cloudModel.onDisconnected();
    }

    /**
     * Forwards the same list reference to onDeviceListUpdated.
     */
    @Override
    public void updateDeviceList(List<Device> items) {
        cloudModel.onDeviceListUpdated(items);
    }

    /**
     * Forwards the flag value to the model's onRecordTimeout.
     */
    @Override
    public void requestCloudStatus(long flag) {
        cloudModel.onRecordTimeout(flag);
    }

    /**
     * Forwards the duration to the model's onDownloadComplete.
     */
    @Override
    public void pauseCloudPlay(long duration) {
        cloudModel.onDownloadComplete(duration);
    }

    /**
     * Unlike the other date-based calls, this one never reaches cloudModel. It only reports the
     * start-of-day time to viewBridge.onTimeChanged, and it has no effect when viewBridge is null.
     */
    @Override
    public void stopRecordByTime(int year, int month, int day) {
        long startMillis = DateTimeUtil.getStartOfDayMillis(year, month, day);
        if (viewBridge != null) {
            viewBridge.onTimeChanged(startMillis);
        }
    }

    @Override
    public void loadCloudRecord(long arg2, int arg1) {
        cloudModel.onTimeChanged(arg2, arg1);
    }

    /**
     * Both arguments go unchanged to onPlaybackStart.
     */
    @Override
    public void requestCloudPlay(long channelCode, int startTime) {
        cloudModel.onPlaybackStart(channelCode, startTime);
    }

    /**
     * Goes to onRecordProgress, the same model method that stopRecordByTimeWithMode feeds with a
     * start-of-day time.
     */
    @Override
    public void seekCloudPlay(long channelCode, int startTime) {
        cloudModel.onRecordProgress(channelCode, startTime);
    }

    /**
     * Forwards both values to the model's onDownloadProgress.
     */
    @Override
    public void stopCloudPlay(long duration, int startTime) {
        cloudModel.onDownloadProgress(duration, startTime);
    }

    @Override
    public void showPushMessage(PushMsg item) {
        cloudModel.onPushMessage(item);
    }

    /**
     * The start of the given day plus mode go to onRecordProgress, the same target as
     * seekCloudPlay.
     */
    @Override
    public void stopRecordByTimeWithMode(int year, int month, int day, int mode) {
        long startMillis = DateTimeUtil.getStartOfDayMillis(year, month, day);
        cloudModel.onRecordProgress(startMillis, mode);
    }

    /**
     * Forwards the range bounds and channel code, in the same order, to onRangeUpdated.
     */
    @Override
    public void queryCloudRange(long start1, long endTime, int channelCode) {
        cloudModel.onRangeUpdated(start1, endTime, channelCode);
    }

    /**
     * Prepends false and passes the five caller values after it, in order, to onAlarmEvent.
     */
    @Override
    public void startDownloadTask(long fromStartTime, int arg1, boolean arg2, String desc, int arg3) {
        cloudModel.onAlarmEvent(false, fromStartTime, arg1, arg2, desc, arg3);
    }

    /**
     * Hands a new device kind to onDeviceManagerChanged; the model was first built with the kind
     * given to the constructor.
     */
    @Override
    public void setDeviceInfo(DeviceKind deviceKind) {
        cloudModel.onDeviceManagerChanged(deviceKind);
    }

    /**
     * Asks CloudService for the free-service state with request code 1003 and the device id. The
     * result is delivered on the main thread, where its state, expire time and trial days go to
     * viewBridge.onRecordProgress. No subscribeOn is applied, so the thread the request starts on
     * depends on the Observable that CloudService returns.
     */
    @Override
    public void queryFreeService(String deviceId) {
        CloudService.getInstance()
                .getFreeServiceState(1003, deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetFreeServiceStateResult>() {
                    @Override
                    public void call(GetFreeServiceStateResult r) {
                        onFreeServiceState(r);
                    }

                    public void onFreeServiceState(GetFreeServiceStateResult r) {
                        viewBridge.onRecordProgress(r.getState(), r.getExpireTime(), r.getTrial_days());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        onFreeServiceError(t);
                    }

                    public void onFreeServiceError(Throwable t) {

                    }
                });
    }

    @Override
    public void onCloudState(CloudState state) {
    }

    /**
     * Hands the loaded cloud items to playerBridge directly, on whatever thread the model calls
     * from.
     */
    @Override
    public void onCloudListLoaded(List<CloudState2> items) {
        if (playerBridge != null) playerBridge.onCloudRecordsLoaded(items);
    }

    /**
     * Forwards one item to viewBridge.onCloudEvent without a thread hop.
     */
    @Override
    public void onCloudItem(CloudState2 item) {
        if (viewBridge != null) viewBridge.onCloudEvent(item);
    }

    /**
     * Passes the record and the int to viewBridge.onPlayerState, called directly on the calling
     * thread.
     */
    @Override
    public void onPlayStateChanged(boolean arg2, int arg1, CloudRecordDevice record) {
        if (viewBridge != null) {
            viewBridge.onPlayerState(record, arg1);
        }
    }

    /**
     * Sends c with request code 1006 to the SDK cloud service's setFreeService and observes the
     * result on the main thread.
     */
    @Override
    public void setChannel(int c) {
        Velravik.get().getCloudService().setFreeService(1006, c)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SetFreeServiceResult>() {
                    @Override
                    public void call(SetFreeServiceResult r) {
                        onSetFreeService(r);
                    }

                    public void onSetFreeService(SetFreeServiceResult r) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        onSetFreeServiceError(t);
                    }

                    public void onSetFreeServiceError(Throwable r) {

                    }
                });
    }

    /**
     * Requests message security tokens for the device at msgTime on the io scheduler and handles
     * the reply on the main thread. Only the first token is checked: if it carries a non-empty
     * sign info list, deviceHolder is hidden. A null or empty token list, a null or empty sign
     * info list, or a request error shows it instead. Example: a single token whose sign info is
     * [] leads to onShow.
     */
    @Override
    public void loadAlarmRecord(String deviceId, long msgTime) {
        Velravik.get().getCloudService();
        com.velravik.sdk.platform.service.CloudService.getService().getMsgSecurityTokens(1005, deviceId, msgTime, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetMsgSecurityTokensResult>() {
                    @Override
                    public void call(GetMsgSecurityTokensResult r) {
                        onMsgSecurityTokens(r);
                    }

                    public void onMsgSecurityTokens(GetMsgSecurityTokensResult r) {
                        List<MsgSecurityToken> list = r.getMsgSecurityTokens();
                        if (list != null && list.size() > 0) {
                            List<SignInfo> info = list.get(0).getSign_info();
                            if (info != null && info.size() > 0) {
                                if (deviceHolder != null)deviceHolder.onHide();
                            } else {
                                if (deviceHolder != null)deviceHolder.onShow();
                            }
                        } else {
                            if (deviceHolder != null)deviceHolder.onShow();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        onMsgSecurityTokensError(t);
                    }

                    public void onMsgSecurityTokensError(Throwable t) {
                        if (deviceHolder != null)deviceHolder.onShow();
                    }
                });
    }

    /**
     * Posted to the main looper like onCommandResponse; the DeviceChannelGroup reaches
     * viewBridge.onPlayerError.
     */
    @Override
    public void onPlayerEvent(final DeviceChannelGroup record) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (viewBridge != null)viewBridge.onPlayerError(record);
            }
        });
    }

    /**
     * On the main thread, sorts the list in place by ascending start time and hands it to
     * viewBridge.onItemsLoaded. The caller's list object is reordered, not a copy, and a null list
     * is passed through as null rather than replaced by an empty one.
     */
    @Override
    public void onDeviceListLoaded(final ArrayList<TimelineRecord> records) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (records != null) {
                    Collections.sort(records, new Comparator<TimelineRecord>() {
                        @Override
                        public int compare(TimelineRecord lhs, TimelineRecord rhs) {
                            // Compares with < and > instead of subtracting, so two start times far
                            // apart cannot overflow the int result. Example: start times 300, 100
                            // and 200 come out as 100, 200, 300. Collections.sort is stable, so
                            // equal times keep their incoming order.
                            return lhs.getStartTime() < rhs.getStartTime()?-1:(lhs.getStartTime() > rhs.getStartTime()?1:0);
                        }
                    });
                }
                if (records != null) {
                    viewBridge.onItemsLoaded(records);
                } else {
                    viewBridge.onItemsLoaded((ArrayList) null);
                }
            }
        });
    }
}
