/*
 * Loads a device's alarm push messages for a list view, first working out whether the device has a
 * cloud service so each message can carry that flag. pollCloudState picks a check by device type
 * and ownership, and every branch, on success or error, ends in loadPushMsgs. The shared
 * cloudOpened field must be set before then, because toMsgItem copies it into each message.
 * Loading filters, converts and sorts the messages, marks the device read up to the requested time
 * and hands the list to a weakly held view. The other calls delete messages or mark one read.
 */
package com.garviza.video.plugin.c314.message.msglist;

import android.content.Context;
import android.util.Log;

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
import com.velravik.sdk.platform.result.v5.message.DeleteDeviceMsgResult;
import com.velravik.sdk.platform.service.MessageService;
import com.velravik.sdk.sharepermission.DeviceSharePermissionHelper;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.zendanor.video.cloud.CloudInfoRepository;
import com.zendanor.video.cloud.model.CloudState2;
import com.zendanor.video.cloud.model.CloudStatus;
import com.zendanor.video.thumb2.ThumbCache;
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

public class MessageListPresenter implements MessageListSource {

    /**
     * Used to load message icons in toMsgItem.
     */
    private Context context;

    /**
     * Pairs the server cloud info with whether the free-service state equals 0.
     */
    public static class CloudWatchResult {

        public CloudState2 cloudInfo;
        public boolean opened;

        public CloudWatchResult(CloudState2 cloudInfo, boolean opened) {
            this.cloudInfo = cloudInfo;
            this.opened = opened;
        }
    }

    /**
     * Held weakly so that late results do not keep a closed view alive; every callback checks for
     * null first.
     */
    private WeakReference<MessageListView> viewRef;
    private PushMsgFetcher repository;

    /**
     * Outcome of the last pollCloudState, stamped onto every message built afterwards; false
     * whenever the cloud check fails or does not apply.
     */
    private boolean cloudOpened;

    public MessageListPresenter(MessageListView view, Context context) {
        this.viewRef = new WeakReference<>(view);
        this.repository = PushMsgFetcher.getInstance();
        this.context = context;
    }

    //查询云服务状态
    @Override
    public void pollCloudState(final String deviceId, final int channel, final long time) {

        final Device device = DeviceCache.getInstance().getDevice(deviceId);

        // Non-video devices skip any cloud lookup.
        if (DeviceHelper.isVideoDevice(device)) {
            // Owned devices query the server cloud info and the free-service state together. zip
            // emits once both answer and fails if either fails. The work runs on the io scheduler
            // and results arrive on the main thread.
            if (DeviceHelper.isMyDevice(device)) {
                //我有的设备
                Observable.zip(CloudInfoRepository.getCloudInfo(device, LoadMode.SERVER_ONLY),
                        CloudService.getInstance().getFreeServiceState(333, deviceId),
                        new Func2<CloudState2,
                                GetFreeServiceStateResult,
                                CloudWatchResult
                                >() {
                            @Override
                            public CloudWatchResult call(CloudState2 cloudInfo, GetFreeServiceStateResult freeServiceStateResult) {
                                return toCloudWatchResult(cloudInfo, freeServiceStateResult);
                            }

                            CloudWatchResult toCloudWatchResult(CloudState2 cloudInfo, GetFreeServiceStateResult freeServiceStateResult) {
                                // The opened flag goes only to the view; it does not set
                                // cloudOpened.
                                return new CloudWatchResult(cloudInfo, freeServiceStateResult.getState() == 0);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<CloudWatchResult>() {
                            @Override
                            public void call(CloudWatchResult cloudWatchResult) {
                                onCloudWatch(cloudWatchResult);
                            }

                            void onCloudWatch(CloudWatchResult cloudWatchResult) {
                                // cloudOpened is derived from the cloud info's status: only
                                // OPENED_NORMAL and NEAR_EXPIRE count as opened.
                                cloudOpened = Arrays.asList(CloudStatus.OPENED_NORMAL, CloudStatus.NEAR_EXPIRE)
                                        .contains(cloudWatchResult.cloudInfo.getView());
                                MessageListView view = viewRef.get();
                                if (view != null) {
                                    view.onCloudStateChanged(cloudWatchResult.cloudInfo, cloudWatchResult.opened);
                                }
                                // Every branch loads up to 30 messages.
                                loadPushMsgs(deviceId, channel, time, 30);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onError(throwable);
                            }

                            void onError(Throwable throwable) {
                                // A failure in either query is treated as no cloud, and messages
                                // still load.
                                cloudOpened = false;
                                loadPushMsgs(deviceId, channel, time, 30);
                            }
                        });


            } else if (DeviceSharePermissionHelper.isGivenCloudWatchPermission(device)) {
                //分享的设备
                CloudInfoRepository.getCloudState(device)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<GetCloudStateResult>() {
                            @Override
                            public void call(GetCloudStateResult getCloudStateResult) {
                                onCloudState(getCloudStateResult);
                            }

                            void onCloudState(GetCloudStateResult getCloudStateResult) {
                                // For shared devices, the device counts as opened only if an entry
                                // whose device id equals this device's has CloudState.OPENED; the
                                // first match ends the search.
                                List<CloudStateInfo> cloudStates = getCloudStateResult.getCloudStates();
                                if (cloudStates != null) {
                                    boolean openCloud = false;
                                    for (CloudStateInfo cloudStateInfo : cloudStates) {
                                        if (cloudStateInfo.getDeviceId().equals(device.getDeviceId()) && cloudStateInfo.getCloudState() == CloudState.OPENED) {
                                            openCloud = true;
                                            break;
                                        }
                                    }
                                    if (openCloud) {
                                        // The view receives null cloud info and opened false here,
                                        // while cloudOpened, which marks the messages, becomes
                                        // true.
                                        CloudWatchResult cloudWatchResult = new CloudWatchResult(null, false);
                                        cloudOpened = true;
                                        MessageListView view = viewRef.get();
                                        if (view != null) {
                                            view.onCloudStateChanged(cloudWatchResult.cloudInfo, cloudWatchResult.opened);
                                        }
                                        loadPushMsgs(deviceId, channel, time, 30);
                                    } else {
                                        cloudOpened = false;
                                        loadPushMsgs(deviceId, channel, time, 30);
                                    }
                                } else {
                                    // A result without a state list is treated as no cloud.
                                    cloudOpened = false;
                                    loadPushMsgs(deviceId, channel, time, 30);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onError(throwable);
                            }

                            void onError(Throwable throwable) {
                                // On error the device is treated as having no cloud, and messages
                                // still load.
                                cloudOpened = false;
                                loadPushMsgs(deviceId, channel, time, 30);
                            }
                        });

            } else {
                //没有云服务信息
                cloudOpened = false;
                // Shared devices without cloud-watch permission load without the cloud mark.
                loadPushMsgs(deviceId, channel, time, 30);
            }


        } else {
            //没有云服务信息
            cloudOpened = false;
            // Non-video devices load without the cloud mark.
            loadPushMsgs(deviceId, channel, time, 30);
        }
    }

    @Override
    public void loadPushMsgs(final String deviceId, int channel, final long time, int count) {

        // Asks for up to count messages on the channel ending at time. observeOn comes before map,
        // so the conversion runs on the main thread, including drawable loading and the thumbnail
        // lookup in toMsgItem.
        repository.fetchPushMsgList(71, channel, deviceId, time, count)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<GetPushMsgListResult, List<WarningMessage>>() {
                    @Override
                    public List<WarningMessage> call(GetPushMsgListResult getPushMsgListResult) {
                        return toMsgList(getPushMsgListResult);
                    }

                    private List<WarningMessage> toMsgList(GetPushMsgListResult getPushMsgListResult) {

                        List<WarningMessage> result = new ArrayList<>();

                        // A null result or message list gives an empty list, which still reaches
                        // setReadTime and showMessages.
                        if ((getPushMsgListResult != null) && (getPushMsgListResult.getMsgs() != null)) {
                            for (PushMsg pushMsg : getPushMsgListResult.getMsgs()) {
                                //过滤访客记录
                                if (pushMsg.getMsgType() != PushMsgType.VISITOR) {
                                    result.add(toMsgItem(pushMsg));
                                }
                            }
                        }

                        // Ordering comes from WarningMessage's own Comparable implementation.
                        Collections.sort(result);

                        return result;
                    }
                })
                .subscribe(new Action1<List<WarningMessage>>() {
                    @Override
                    public void call(List<WarningMessage> warningMessages) {
                        onMsgs(warningMessages);
                    }

                    void onMsgs(List<WarningMessage> messages) {

                        // The device is marked read up to the same time used as the load's end
                        // point. This happens only after a successful load, and even when the view
                        // is gone.
                        setReadTime(deviceId, time);

                        if (viewRef.get() != null) {
                            viewRef.get().showMessages(messages);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    void onError(Throwable throwable) {
                        // On failure the read time is left unchanged and the view shows the
                        // throwable's message.
                        Log.e("MESSAGE", " get msg throwable : " + throwable.toString());
                        if (viewRef.get() != null) {
                            viewRef.get().showError(throwable.getMessage());
                        }
                    }
                });
    }

    @Override
    public void setReadTime(String deviceId, long unixSecond) {
        // Fire-and-forget: both handlers are empty. Passing an error handler keeps a failure from
        // surfacing as an unhandled Rx error.
        MessageService.getService()
                .setDevMsgReadTime(1, deviceId, unixSecond)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SetDevMsgReadTimeResult>() {
                    @Override
                    public void call(SetDevMsgReadTimeResult setDevMsgReadTimeResult) {
                        onResult(setDevMsgReadTimeResult);
                    }

                    void onResult(SetDevMsgReadTimeResult result) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    void onError(Throwable throwable) {

                    }
                });
    }

    @Override
    public void deleteMsgs(String deviceId, List<Long> msgIds) {

        // Deletes through the v5 message service. On success the presenter only calls showLoading
        // and reloads nothing itself.
        com.velravik.sdk.platform.service.v5.MessageService.getService()
                .deleteDeviceMsg(12345, deviceId, msgIds)//删除设备上传的告警信息
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DeleteDeviceMsgResult>() {
                    @Override
                    public void call(DeleteDeviceMsgResult deleteDeviceMsgResult) {
                        onDeleted(deleteDeviceMsgResult);
                    }

                    void onDeleted(DeleteDeviceMsgResult deleteDeviceMsgResult) {
                        if (viewRef.get() != null) {
                            viewRef.get().showLoading();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    void onError(Throwable throwable) {
                        if (viewRef.get() != null) {
                            // The error text is prefixed with delete_device_msg= so the view can
                            // tell it apart from load errors.
                            viewRef.get().showError("delete_device_msg=" + throwable.getMessage());
                        }
                    }
                });
    }

    public void markPushMsgRead(String deviceId, String pushMsgId) {
        // Marks a single message read by its push id. The call is fire-and-forget like
        // setReadTime, and is not part of MessageListSource.
        MessageService.getService()
                .setPushMsgReadV4(72, deviceId, pushMsgId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SetPushMsgReadResultV4>() {
                    @Override
                    public void call(SetPushMsgReadResultV4 setPushMsgReadResultV4) {
                        onResult(setPushMsgReadResultV4);
                    }

                    void onResult(SetPushMsgReadResultV4 result) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    void onError(Throwable throwable) {

                    }
                });
    }

    /**
     * Builds a list item from a push message. The id comes from the push id and the time from the
     * create time, while the title and icon come from WarningMessage helpers. The cloud flag is
     * whatever cloudOpened holds at this moment.
     */
    private WarningMessage toMsgItem(PushMsg pushMsg) {
        WarningMessage warningMessage = new WarningMessage();
        warningMessage.setPushMsg(pushMsg);
        warningMessage.setId(pushMsg.getPushId());
        warningMessage.setUtcTime(pushMsg.getCreateTime());
        warningMessage.setMsgTitle(WarningMessage.getWarnMsgDesc(pushMsg));
        warningMessage.setMsgIcon(context.getResources().getDrawable(WarningMessage.getWarnMsgIconId(pushMsg)));
        warningMessage.setDeviceId(pushMsg.getDeviceId());
        warningMessage.setCloudOpened(cloudOpened);
        // The thumbnail is found by push id and the current user's account name. This needs a user
        // in UserCache, because a null user would throw here.
        warningMessage.setThumbFilePath(ThumbCache.findThumb(VelravikApplication.getInstance(), pushMsg.getPushId(),
                UserCache.getCache().getUser().getUserAccountName()));

        return warningMessage;
    }

}
