/*
 * Loads a device's push-message list for a MessageListView, first deciding whether the device has
 * cloud storage so that each message item can carry that flag. checkCloudState checks the owner's
 * cloud and free-service state, or a shared device's cloud state, and stores the outcome in
 * cloudOpened. It reports that state to the view and ends each result or error path with
 * loadPushMsgs. loadPushMsgs converts and sorts the messages, marks the device's read time and
 * hands the list to the view. The view is held weakly, and every callback checks it before use.
 */
package com.zendanor.video.message.presenter;

import android.content.Context;

import app.VelravikApplication;

import com.velravik.sdk.cloud.v5.CloudService;
import com.velravik.sdk.cloud.v5.GetFreeServiceStateResult;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.cloud.CloudStateInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.result.cloud.GetCloudStateResult;
import com.velravik.sdk.platform.result.message.v3.SetDevMsgReadTimeResult;
import com.velravik.sdk.platform.result.message.v4.GetPushMsgListResult;
import com.velravik.sdk.platform.result.message.v4.SetPushMsgReadResultV4;
import com.velravik.sdk.platform.service.MessageService;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.zendanor.video.thumb2.ThumbCache;
import com.zendanor.video.cloud.CloudInfoRepository;
import com.zendanor.video.cloud.model.CloudState2;
import com.zendanor.video.cloud.model.CloudStatus;
import com.zendanor.video.device.constant.LoadMode;
import com.zendanor.video.message.model.PushMsgFetcher;
import com.zendanor.video.message.model.WarningMessage;
import com.zendanor.video.message.view.MessageListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class PushMsgPresenter implements PushMsgContract {

    /**
     * Weak so the presenter does not keep a closed screen alive; get() may return null in any
     * callback, and each use checks for it.
     */
    private WeakReference<MessageListView> viewRef;
    private Context context;
    /**
     * Shared PushMsgFetcher instance that issues the list request.
     */
    private PushMsgFetcher model;

    public PushMsgPresenter(MessageListView view, Context context) {
        viewRef = new WeakReference<>(view);
        model = PushMsgFetcher.getInstance();
        this.context = context;
    }

    /**
     * Each path below ends in one loadPushMsgs call with page 0, size 30 and a time ten minutes
     * past now (600000 ms). cloudOpened is set first, because toMsgItem copies that field into
     * every item.
     */
    @Override
    public void checkCloudState(String deviceId) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        // Only video devices get a cloud check; other devices go straight to loading with
        // cloudOpened false.
        if (DeviceHelper.isVideoDevice(device)) {
            if (DeviceHelper.isMyDevice(device)) {
                Observable<CloudState2> storageObservable = CloudInfoRepository.getCloudInfo(device, LoadMode.SERVER_ONLY);
                Observable<GetFreeServiceStateResult> freeServiceObservable = CloudService.getInstance().getFreeServiceState(333, deviceId);
                // zip waits for both the storage state and the free-service state and combines
                // them into one CloudOpenResult; an error from either goes to the error handler
                // instead.
                Observable
                        .zip(storageObservable, freeServiceObservable, new Func2<CloudState2, GetFreeServiceStateResult, CloudOpenResult>() {
                            @Override
                            public CloudOpenResult call(CloudState2 cloudState2, GetFreeServiceStateResult freeServiceStateResult) {
                                return buildCloudState(cloudState2, freeServiceStateResult);
                            }

                            public CloudOpenResult buildCloudState(CloudState2 cloudState2, GetFreeServiceStateResult freeServiceStateResult) {
                                // opened is true when the free-service state equals 0.
                                return new CloudOpenResult(cloudState2, freeServiceStateResult.getState() == 0);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<CloudOpenResult>() {
                            @Override
                            public void call(CloudOpenResult cloudOpenResult) {
                                applyCloudState(cloudOpenResult);
                            }

                            public void applyCloudState(CloudOpenResult cloudOpenResult) {
                                // Only OPENED_NORMAL and NEAR_EXPIRE count as open; any other
                                // status from getView sets cloudOpened false.
                                cloudOpened = Arrays.asList(CloudStatus.OPENED_NORMAL, CloudStatus.NEAR_EXPIRE).contains(cloudOpenResult.cloud.getView());
                                MessageListView view = viewRef.get();
                                if (view != null) {
                                    view.onCloudStateChanged(cloudOpenResult.cloud, cloudOpenResult.opened);
                                }
                                loadPushMsgs(deviceId, 0, System.currentTimeMillis() + 600000, 30);
                            }

                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onError(throwable);
                            }

                            // On failure the view gets no state change, and the list still loads
                            // with cloudOpened false.
                            public void onError(Throwable throwable) {
                                cloudOpened = false;
                                loadPushMsgs(deviceId, 0, System.currentTimeMillis() + 600000, 30);
                            }
                        });
            } else if (DeviceSharePermissionHelper.isGivenCloudWatchPermission(device)) {
                // For a device shared with cloud watch permission, only the open or closed state
                // is checked, with no free-service query.
                CloudInfoRepository.getCloudState(device)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<GetCloudStateResult>() {
                            @Override
                            public void call(GetCloudStateResult getCloudStateResult) {
                                applyCloudStates(getCloudStateResult);
                            }

                            public void applyCloudStates(GetCloudStateResult result) {
                                List<CloudStateInfo> cloudStates = result.getCloudStates();
                                if (cloudStates != null) {
                                    // Looks for this device's entry. Only CloudState.OPENED sets
                                    // cloudOpened, notifies the view with a null cloud and opened
                                    // false, loads, and returns to skip the fallback below. An
                                    // entry for this device in another state keeps the scan going
                                    // and ends in the fallback.
                                    for (CloudStateInfo info : cloudStates) {
                                        if (info.getDeviceId().equals(device.getDeviceId())) {
                                            if (info.getCloudState() == CloudState.OPENED) {
                                                CloudOpenResult cloudOpenResult = new CloudOpenResult(null, false);
                                                cloudOpened = true;
                                                MessageListView view = viewRef.get();
                                                if (view != null) {
                                                    view.onCloudStateChanged(cloudOpenResult.cloud, cloudOpenResult.opened);
                                                }
                                                loadPushMsgs(deviceId, 0, System.currentTimeMillis() + 600000, 30);
                                                return;
                                            }
                                        }
                                    }
                                    // Reached when the list is empty or no entry for this device
                                    // is OPENED; the view is not notified.
                                    cloudOpened = false;
                                    loadPushMsgs(deviceId, 0, System.currentTimeMillis() + 600000, 30);


                                } else {
                                    cloudOpened = false;
                                    loadPushMsgs(deviceId, 0, System.currentTimeMillis() + 600000, 30);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onError(throwable);
                            }

                            public void onError(Throwable throwable) {
                                cloudOpened = false;
                                loadPushMsgs(deviceId, 0, System.currentTimeMillis() + 600000, 30);
                            }
                        });
            } else {
                cloudOpened = false;
                loadPushMsgs(deviceId, 0, System.currentTimeMillis() + 600000, 30);
            }
        } else {
            cloudOpened = false;
            loadPushMsgs(deviceId, 0, System.currentTimeMillis() + 600000, 30);
        }
    }

    @Override
    public void loadPushMsgs(final String deviceId, int pageIndex, final long time, int pageSize) {
        model.fetchPushMsgList(71, pageIndex, deviceId, time, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<GetPushMsgListResult, List<WarningMessage>>() {
                    @Override
                    public List<WarningMessage> call(GetPushMsgListResult getPushMsgListResult) {
                        return toPushMsgs(getPushMsgListResult);
                    }

                    public List<WarningMessage> toPushMsgs(GetPushMsgListResult result) {
                        List<WarningMessage> msgList = new ArrayList<>();
                        // A null result or message list yields an empty list, which is still shown
                        // by the view.
                        if (result != null && result.getMsgs() != null) {
                            for (PushMsg msg : result.getMsgs()) {
                                // Visitor messages are dropped from the list.
                                if (msg.getMsgType() != PushMsgType.VISITOR) {
                                    msgList.add(toMsgItem(msg));
                                }
                            }
                        }
                        // Orders the items by WarningMessage's own compareTo.
                        Collections.sort(msgList);
                        return msgList;
                    }

                })
                .subscribe(new Action1<List<WarningMessage>>() {
                    @Override
                    public void call(List<WarningMessage> warningMessages) {
                        onMsgListLoaded(warningMessages);
                    }

                    public void onMsgListLoaded(List<WarningMessage> warningMessages) {
                        // The read time is marked only after a successful load, never on error.
                        markReadTime(deviceId, time);
                        if (viewRef.get() != null) {
                            viewRef.get().showMessages(warningMessages);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onMsgListError(throwable);
                    }

                    // Shows the throwable's message text, which may be null.
                    public void onMsgListError(Throwable throwable) {
                        if (viewRef.get() != null) {
                            viewRef.get().showError(throwable.getMessage());
                        }
                    }
                });
    }

    @Override
    public void markReadTime(String deviceId, long time) {
        // The result is ignored; the empty error handler keeps RxJava from raising
        // OnErrorNotImplementedException when the request fails.
        MessageService.getService().setDevMsgReadTime(1, deviceId, time)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SetDevMsgReadTimeResult>() {
                    @Override
                    public void call(SetDevMsgReadTimeResult setDevMsgReadTimeResult) {
                        onReadTimeSet(setDevMsgReadTimeResult);
                    }

                    public void onReadTimeSet(SetDevMsgReadTimeResult setDevMsgReadTimeResult) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable throwable) {

                    }
                });
    }

    /**
     * Marks one push message read on the server; as with markReadTime, the outcome is ignored.
     */
    public void markPushMsgRead(String deviceId, String pushId) {
        MessageService.getService().setPushMsgReadV4(72, deviceId, pushId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SetPushMsgReadResultV4>() {
                    @Override
                    public void call(SetPushMsgReadResultV4 setPushMsgReadResultV4) {
                        onPushMsgRead(setPushMsgReadResultV4);
                    }

                    public void onPushMsgRead(SetPushMsgReadResultV4 result) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable throwable) {

                    }
                });
    }

    /**
     * Copies id, creation time, description, icon and device id from the push message. It adds the
     * current cloudOpened value and a cached thumbnail path found by push id and the signed-in
     * account name, so a cached user is required.
     */
    private WarningMessage toMsgItem(PushMsg msg) {
        WarningMessage msgItem = new WarningMessage();
        msgItem.setPushMsg(msg);
        msgItem.setId(msg.getPushId());
        msgItem.setUtcTime(msg.getCreateTime());
        msgItem.setMsgTitle(WarningMessage.getWarnMsgDesc(msg));
        msgItem.setMsgIcon(context.getResources().getDrawable(WarningMessage.getWarnMsgIconId(msg)));
        msgItem.setDeviceId(msg.getDeviceId());
        msgItem.setCloudOpened(cloudOpened);
        msgItem.setThumbFilePath(ThumbCache.findThumb(VelravikApplication.getInstance(), msg.getPushId(), UserCache.getCache().getUser().getUserAccountName()));
        return msgItem;
    }

    /**
     * Set by checkCloudState before each loadPushMsgs and read by toMsgItem; each item keeps the
     * value it had at conversion time.
     */
    private boolean cloudOpened;

    /**
     * Pairs the owner's cloud storage state with the free-service flag; for shared devices cloud
     * is null and opened is false.
     */
    public static class CloudOpenResult {
        public CloudState2 cloud;
        public boolean opened;

        public CloudOpenResult(CloudState2 cloud, boolean opened) {
            this.cloud = cloud;
            this.opened = opened;
        }
    }
}
