/*
 * Drives playback for one device: it builds a timeline of recorded segments and resolves playable
 * cloud recordings, then reports both to channelListener. Device-side segments come from paged
 * recordList commands, whose times are in seconds; they are clipped to dayStartTime..dayEndTime
 * and scaled to milliseconds. Cloud segments come from getCloudRecordList and are clipped to a
 * window in milliseconds. Playback sources are built from play-info lists, security tokens or push
 * messages, wrapped in CloudRecordDevice objects and kept in currentPlayer or pendingPlayer.
 * Requests are RxJava chains whose results are observed on the Android main thread. setDeviceId
 * must run before the other callbacks, since it looks up the device and creates the lists they
 * fill.
 */
package com.zendanor.video.device.control;

import android.support.annotation.NonNull;

import com.velravik.player.model.ChannelInfo2;
import com.velravik.player.model.CloudRecordDevice;
import com.velravik.player.model.DeviceChannelGroup;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.cloud.player.CloudRecordPlayback;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.bean.RecordInfo;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.constant.LiveType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetSdcStatusRequest;
import com.velravik.sdk.device.service.request.RecordListRequest;
import com.velravik.sdk.device.service.response.GetSdcStatusResponse;
import com.velravik.sdk.device.service.response.RecordListResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.cloud.CloudRecordType;
import com.velravik.sdk.platform.constant.cloud.RecordType;
import com.velravik.sdk.platform.entity.cloud.CloudRecord;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.cloud.CloudSecurityToken;
import com.velravik.sdk.platform.entity.cloud.SignInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.request.cloud.GetCloudSecurityTokensRequest;
import com.velravik.sdk.platform.result.cloud.GetCloudRecordListResult;
import com.velravik.sdk.platform.result.cloud.GetCloudRecordPlayInfoResult;
import com.velravik.sdk.platform.result.cloud.GetCloudSecurityTokensResult;
import com.velravik.sdk.platform.result.cloud.GetDeviceServersResult;
import com.velravik.sdk.platform.service.CloudService;
import com.velravik.sdk.throwable.PlatformApiError;
import com.zendanor.video.cloud.CloudInfoRepository;
import com.zendanor.video.cloud.model.CloudState2;
import com.zendanor.video.device.constant.DeviceKind;
import com.zendanor.video.device.constant.LoadMode;
import com.zendanor.video.device.playback.TimelineRecord;
import com.zendanor.video.device.presenter2.DevicePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class CloudPlaybackPresenter extends DevicePresenter {

    /**
     * The playback source last built by loadPlayInfo, onPushMessage or the single-request branch
     * of playCloudRecord; error callbacks pass it along unchanged, so the listener keeps the
     * previous source.
     */
    private CloudRecordDevice currentPlayer;
    /**
     * Receives a source built by playCloudRecord when toPlay is false, instead of that source
     * going to the listener.
     */
    private CloudRecordDevice pendingPlayer;
    /**
     * Set as soon as a getDeviceServers request is sent, before any reply arrives;
     * onDownloadProgress reads it to skip that request on later calls. Nothing here clears it.
     */
    private boolean serversLoaded;

    /**
     * deviceInfo回看
     */
    private ArrayList<RecordInfo> recordInfos;
    /**
     * Timeline segments in milliseconds, shared by the device-side and cloud queries;
     * onTimeChanged and onRecordProgress clear it, while the paged device query and onRangeUpdated
     * only append, so pages build up one list.
     */
    private ArrayList<TimelineRecord> playbackSegments;
    /**
     * Holds seconds in the device-side query, where it is the cursor for the next page, but raw
     * milliseconds when set by the loadServers methods.
     */
    private long lastQueryTime;
    /**
     * Window bounds in seconds for the device-side query; onTimeChanged sets both together, with
     * dayEndTime 86,400 above dayStartTime.
     */
    private long dayStartTime;
    private long dayEndTime;

    /**
     * Play infos shared by loadPlayInfo and onPushMessage; each clears and refills it before
     * wrapping it in currentPlayer.
     */
    private List<CloudRecordPlayInfo> playInfoList;

    /**
     * Each ChannelInfo2 that onPlaybackStart reports to the listener is also appended here.
     */
    private List<ChannelInfo2> recordSegments;

    /**
     * Stores the kind as deviceManager and creates a DeviceListImpl view for it; the lists are not
     * created until setDeviceId runs.
     */
    public CloudPlaybackPresenter(DeviceKind deviceKind) {
        this.deviceManager = deviceKind;
        view = new DeviceListImpl(deviceKind);
    }

    /**
     * Only swaps deviceManager; the view created in the constructor keeps the kind it was built
     * with.
     */
    @Override
    public void onDeviceManagerChanged(DeviceKind deviceKind) {
        this.deviceManager = deviceKind;
    }

    /**
     * Loads the cached device into the view as a one-item list and, when the view yields items,
     * passes the first to setDeviceInfo. It then creates fresh, empty lists, so calling it again
     * drops any segments and play infos gathered for the previous device.
     */
    @Override
    public void setDeviceId(String deviceId) {
        super.setDeviceId(deviceId);

        device = DeviceCache.getInstance().getDevice(deviceId);
        // 把设备存到列表中
        List<Device> devices = new ArrayList<Device>();
        devices.add(device);
        view.loadDevices(devices);
        if (view.getDeviceItems().size() > 0) {
            setDeviceInfo(view.getDeviceItems().get(0));
        }
        playInfoList = new ArrayList<CloudRecordPlayInfo>();
        recordSegments = new ArrayList<ChannelInfo2>();

        recordInfos = new ArrayList<RecordInfo>();
        playbackSegments = new ArrayList<TimelineRecord>();
    }

    @Override
    public void onAlarmEvent(final boolean isViewVisible, final long alarmTime, final int channelNo, final boolean hasPlayWindow,final String deviceId, int alertId) {
        // Asks for one security token at alarmTime on the given channel, then turns it into a
        // single-clip CloudRecordDevice that ends at alarmTime. The player's device is looked up
        // by the field deviceId, while the clip id uses the parameter.
        GetCloudSecurityTokensRequest.Request request = new GetCloudSecurityTokensRequest.Request();
        request.setNum(1);
        request.setCur_time(alarmTime);
        request.setChan_no(channelNo);
        request.setDevice_id(deviceId);
        CloudService.getService().getCloudSecurityTokens(1001, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<GetCloudSecurityTokensResult, Observable<CloudSecurityToken>>() {
                    @Override
                    public Observable<CloudSecurityToken> call(GetCloudSecurityTokensResult result) {
                        // Only the first token's first sign entry is checked: a missing list, an
                        // empty one or a non-zero ret_code fails the whole chain, which ends in
                        // the error callback with code 1.
                        List<SignInfo> signInfo = result.getCloudSecurityTokens().get(0).getSign_info();
                        if (signInfo == null || signInfo.size() == 0 || signInfo.get(0).getRet_code() != 0) {
                            return Observable.error(new Throwable("获取消息视频列表为空"));
                        }
                        // Each token becomes its own item, so with more than one token the success
                        // callback runs, and notifies the listener, once per token.
                        return Observable.from(result.getCloudSecurityTokens());
                    }
                })
                .map(new Func1<CloudSecurityToken, CloudRecordPlayInfo>() {
                    @Override
                    public CloudRecordPlayInfo call(CloudSecurityToken cloudSecurityToken) {
                        CloudRecordPlayInfo playInfo = new CloudRecordPlayInfo();
                        SignInfo signInfo = cloudSecurityToken.getSign_info().get(0);
                        // The play path joins four parts in this order: url_prefix, sign name,
                        // url_suffix, sign.
                        playInfo.setPath(cloudSecurityToken.getUrl_prefix() + signInfo.getName()
                                + cloudSecurityToken.getUrl_suffix() + signInfo.getSign());
                        playInfo.setOffset(cloudSecurityToken.getOffset());
                        playInfo.setStartTime(cloudSecurityToken.getCur_time());
                        playInfo.setSize(signInfo.getSize());
                        // Type 1 is set on token-built infos; onPushMessage sets 0 on
                        // message-built ones.
                        playInfo.setType(1);
                        playInfo.setChannel(channelNo);
                        playInfo.setSignInfo(signInfo);
                        return playInfo;
                    }
                })
                .subscribe(new Action1<CloudRecordPlayInfo>() {
                    @Override
                    public void call(CloudRecordPlayInfo cloudRecordPlayInfo) {
                        // The id is deviceId, an underscore and the token's cur_time, the same
                        // shape buildPlayInfo uses for message infos.
                        cloudRecordPlayInfo.setId(deviceId + "_" + cloudRecordPlayInfo.getStartTime());
                        CloudRecordDevice cloudRecordDevice = new CloudRecordDevice(DeviceCache.getInstance().getDevice(CloudPlaybackPresenter.this.deviceId), Arrays.asList(cloudRecordPlayInfo));
                        cloudRecordDevice.setEndTime(alarmTime);
                        if (channelListener != null) {
                            channelListener.onPlayStateChanged(true, 0, cloudRecordDevice);
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        // Any failure, including the empty-sign check above, is reported as code 1
                        // with the previous currentPlayer.
                        if (channelListener != null) {
                            channelListener.onPlayStateChanged(true, 1, currentPlayer);
                        }
                    }
                });

    }

    @Override
    public void onDisconnected() {
        // Refetches the cloud state for the current device with SERVER_ONLY; a non-null state goes
        // to onCloudItem, and on failure an empty CloudState2 is sent, so the listener still
        // receives an item.
        CloudInfoRepository.getCloudInfo(device, LoadMode.SERVER_ONLY)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CloudState2>() {
                    @Override
                    public void call(CloudState2 cloudState) {
                        if (cloudState != null && channelListener != null) {
                            channelListener.onCloudItem(cloudState);
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        channelListener.onCloudItem(new CloudState2());
                    }
                });
    }

    @Override
    public void onDeviceListUpdated(List<Device> deivces) {
        super.onDeviceListUpdated(deivces);
        // Loads cloud states for the whole updated list after the base class handles it; failures
        // are dropped, so the listener gets no callback then.
        CloudInfoRepository.getCloudInfos(deivces, LoadMode.DEFAULT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CloudState2>>() {
                    @Override
                    public void call(List<CloudState2> cloudStateList) {
                        if (cloudStateList != null && channelListener != null) {
                            channelListener.onCloudListLoaded(cloudStateList);
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        // 忽略异常
                    }
                });
    }

    @Override
    public void onConnected() {
        super.onConnected();
        GetSdcStatusRequest request = new GetSdcStatusRequest();
        // Queries getSdcStatus for channel 1 only, whatever channel is otherwise in use.
        request.setChannelNo(1);
        // Re-reads the device from the cache; this command uses the device's own CmdDeviceInfo
        // rather than buildCmdDeviceInfo.
        device = DeviceCache.getInstance().getDevice(deviceId);
        Velravik.get().getDeviceSdk().command().getSdcStatus(device.getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetSdcStatusResponse>() {
                    @Override
                    public void call(GetSdcStatusResponse response) {
                        if (channelListener != null) {
                            channelListener.onSdcStatus(response);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (channelListener != null) {
                            // Only codes 8750, 8751 and 8752 go to onCommandResponse. Any other
                            // failure is reported as a null status.
                            if (throwable instanceof BaseCmdResponse && (((BaseCmdResponse) throwable).getCode() == 8750
                                    || ((BaseCmdResponse) throwable).getCode() == 8751
                                    || ((BaseCmdResponse) throwable).getCode() == 8752)) {
                                channelListener.onCommandResponse((BaseCmdResponse) throwable);
                            } else {
                                channelListener.onSdcStatus((GetSdcStatusResponse) null);
                            }
                        }
                    }
                });
    }

    @Override
    public void onTimeChanged(long timestamp, int channelNo) {
        super.onTimeChanged(timestamp, channelNo);
        // 清空deviceInfo录像
        playbackSegments.clear();
        // timestamp arrives in milliseconds; dividing by 1000 gives the seconds the record-list
        // command works in. Example: 5,000,000 ms gives dayStartTime 5,000 and dayEndTime 91,400.
        lastQueryTime = timestamp/1000;
        dayStartTime = lastQueryTime;
        dayEndTime = dayStartTime + 24 * 3600;
        // The window starts at the given instant itself; nothing rounds it down to a day boundary.
        queryRecordList(timestamp, channelNo);
    }

    @Override
    public void onSeek(final long time) {
        super.onSeek(time);
        // Seeking restarts the day query at the seek time, always on channel 1.
        onTimeChanged(time, 1);
    }

    /**
     * Fetches one page of up to 30 device recordings starting at timestamp (milliseconds), clips
     * them to the day window and appends them to playbackSegments. When the page is full and the
     * day is not yet covered, it calls itself for the next page; recordInfos is cleared on each
     * call but playbackSegments is not, so the pages build up one timeline.
     */
    private void queryRecordList(final long timestamp, final int channelNo) {
        recordInfos.clear();
        lastQueryTime = timestamp/1000;
        // 设置请求
        RecordListRequest request = new RecordListRequest();
        request.setCh_no(channelNo);
        // The page size of 30 must match the size check below, which decides whether another page
        // is needed.
        request.setGet_num(30);
        request.setGet_type(1);
        request.setLast_time(lastQueryTime);
        Velravik.get().getDeviceSdk().command()
                .recordList(buildCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<RecordListResponse, Observable<RecordInfo>>() {
                    @Override
                    public Observable<RecordInfo> call(RecordListResponse response) {
                        // This inner subscription runs synchronously, so recordInfos holds the
                        // whole page before the checks below run.
                        Observable.from(response.getRec_lists()).subscribe(new Action1<RecordInfo>() {
                            @Override
                            public void call(RecordInfo recordInfo) {
                                recordInfos.add(recordInfo);
                            }
                        });//将返回结果中的录像片段全部添加到链表中
                        if (recordInfos == null || recordInfos.size() == 0) {
                            return null;
                        }
                        //如果返回录像片段最后一个片段的开始时间＋时间长度≤最大时间,并且录像片段个数达到请求个数,需要重新请求
                        boolean resendRequest = false;
                        // A page is treated as possibly incomplete when its last record starts
                        // before dayEndTime, also ends by dayEndTime, and the page holds at least
                        // 30 records.
                        if (recordInfos.get(recordInfos.size() - 1).getStart_time() < dayEndTime) {
                            long start_time = recordInfos.get(recordInfos.size() - 1).getStart_time();
                            long end_time = start_time + recordInfos.get(recordInfos.size() - 1).getLength();
                            if (end_time <= dayEndTime && recordInfos.size() >= 30) {
                                resendRequest = true;
                            }
                        }
                        // In the paging branch records are only trimmed at the front; the tail is
                        // not clipped to dayEndTime.
                        if (resendRequest) {
                            //将所有录像片段的开始时间和位移添加到进度条中
                            for (RecordInfo finalInfo : recordInfos) {
                                if (finalInfo.getLength() > 0) {
                                    //若是开始时间小于所要的起始时间,则需要重新计算
                                    if (finalInfo.getStart_time() < dayStartTime) {
                                        if (finalInfo.getStart_time() + finalInfo.getLength() < dayStartTime) {
                                            continue;
                                        }
                                        // Example: with dayStartTime 1,000, a record starting at
                                        // 900 with length 300 ends at 1,200, so its length becomes
                                        // 300 - 100 = 200 and its start moves to 1,000.
                                        long time = finalInfo.getLength() - (dayStartTime - finalInfo.getStart_time());
                                        finalInfo.setLength((int) time);
                                        finalInfo.setStart_time(dayStartTime);

                                        // Start and length are multiplied by 1000 to turn the
                                        // device's seconds back into milliseconds; the second
                                        // argument is always 1 here, whatever channelNo was
                                        // queried.
                                        playbackSegments.add(new TimelineRecord(deviceId, 1, finalInfo.getStart_time() * 1000, finalInfo.getLength() * 1000
                                                , RecordType.getType(finalInfo.getRecord_type())));
                                    } else {
                                        playbackSegments.add(new TimelineRecord(deviceId, 1, finalInfo.getStart_time() * 1000, finalInfo.getLength() * 1000
                                                , RecordType.getType(finalInfo.getRecord_type())));

                                    }
                                }
                            }
                            //需要重新请求录像片段,计算新的lastquerytime
                            lastQueryTime = recordInfos.get(recordInfos.size() - 1).getStart_time()
                                    + recordInfos.get(recordInfos.size() - 1).getLength() + 1;
                            // The next page starts one second after the end of the last record.
                            // Example: a last record at 50,000 with length 600 gives last_time
                            // 50,601, passed on as 50,601,000 ms.
                            if (lastQueryTime < dayEndTime) {
                                // The recursive call starts a new subscription, and this chain
                                // then ends with an error. Its subscriber therefore reports null,
                                // and delivering the complete list is left to the later page's
                                // callbacks.
                                queryRecordList(lastQueryTime * 1000, channelNo);
                                return Observable.error(new Throwable());
                            } else {
                                return null;
                            }
                        }
                        //将各个录像片段的开始时间和时间长度添加到进度条中
                        for (int i = 0; i < recordInfos.size(); i++) {
                            // Records that begin at or after dayEndTime are skipped, as are
                            // zero-length ones.
                            if (recordInfos.get(i).getStart_time() < dayEndTime) {
                                if (recordInfos.get(i).getLength() > 0) {
                                    final RecordInfo finalInfo = recordInfos.get(i);
                                    //若是开始时间小于所要的起始时间,则需要重新计算
                                    if (finalInfo.getStart_time() < dayStartTime) {
                                        long start_time = finalInfo.getStart_time();
                                        long end_time = start_time + finalInfo.getLength();
                                        // A record that began before the window is handled in one
                                        // of three ways. If it ended before dayStartTime, it is
                                        // skipped. If it ends inside the window, it loses its
                                        // head. If it outlasts the window, it is set to cover the
                                        // whole day: dayEndTime - dayStartTime = 86,400 s.
                                        if (end_time < dayStartTime) {
                                            continue;
                                        } else {
                                            long time;
                                            if (end_time < dayEndTime) {
                                                time = finalInfo.getLength() - (dayStartTime - finalInfo.getStart_time());
                                                finalInfo.setLength((int) time);
                                                finalInfo.setStart_time(dayStartTime);
                                            } else {
                                                time = dayEndTime - dayStartTime;
                                                finalInfo.setLength((int) time);
                                                finalInfo.setStart_time(dayStartTime);
                                            }
                                        }
                                    } else {
                                        // A record starting inside the window but running past
                                        // dayEndTime is cut at the boundary. Example: start
                                        // 87,000, length 1,000, dayEndTime 87,400 gives length
                                        // 400.
                                        if (finalInfo.getStart_time() + finalInfo.getLength() > dayEndTime) {
                                            long time = dayEndTime - finalInfo.getStart_time();
                                            finalInfo.setLength((int) time);
                                        }
                                    }

                                    playbackSegments.add(new TimelineRecord(deviceId, 1, finalInfo.getStart_time() * 1000, finalInfo.getLength() * 1000
                                            , RecordType.getType(finalInfo.getRecord_type())));

                                }
                            }
                        }
                        return null;
                    }
                }).subscribe(new Subscriber() {
            @Override
            public void onNext(Object o) {
                // Items are cast to RecordInfo and passed to handleRecord, which does nothing; the
                // flatMap above never returns an observable of records, so the timeline reaches
                // the listener only through the terminal callbacks.
                handleRecord((RecordInfo) o);


            }

            public void handleRecord(RecordInfo recordInfo) {

            }

            @Override
            public void onCompleted() {
                if (channelListener != null) {
                    // Hands over the whole accumulated playbackSegments list, not just this page.
                    channelListener.onDeviceListLoaded(playbackSegments);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (channelListener != null) {
                    // A failed request, or the error used to hand over to the next page, is
                    // reported as a null list.
                    channelListener.onDeviceListLoaded((ArrayList<TimelineRecord>) null);
                }

            }
        });

    }

    @Override
    public void onPlaybackStart(long realTimestamp, int channelNo) {
        super.onPlaybackStart(realTimestamp, channelNo);
        // It notifies only when a listener is set. It records a ChannelInfo2 at realTimestamp in
        // seconds and sends a group holding just that entry. The id is deviceId followed directly
        // by the seconds, with no separator; example: deviceId cam and 12,345,000 ms give
        // cam12345.
        if (channelListener != null) {
            ChannelInfo2 info = new ChannelInfo2();
            info.setChannelNum(channelNo);
            info.setId(deviceId + realTimestamp / 1000);
            info.setStartTime(realTimestamp / 1000);
            recordSegments.add(info);
            List<ChannelInfo2> channelInfos = new ArrayList<ChannelInfo2>();
            channelInfos.add(info);
            DeviceChannelGroup group = new DeviceChannelGroup(device, channelInfos);
            channelListener.onPlayerEvent(group);
        }
    }

    @Override
    public void onPlaybackStop(long realTimestamp) {
        super.onPlaybackStop(realTimestamp);
        // Stopping reports a fresh channel-1 entry at the stop time through onPlaybackStart, which
        // also runs the base class's onPlaybackStart.
        onPlaybackStart(realTimestamp, 1);
    }

    @Override
    public void onRecordProgress(long realTimestamp, int channelNo) {
        super.onRecordProgress(realTimestamp, channelNo);
        // 初始化数据
        playbackSegments.clear();

        // Clears the timeline, then fetches the device's servers and afterwards the cloud record
        // list for the 24 hours from realTimestamp.
        loadServersThenQuery(realTimestamp, true, channelNo);
    }

    @Override
    public void onRecordTimeout(long realTimestamp) {
        // Passes deviceInfo's channel count where a channel number is expected.
        onRecordProgress(realTimestamp, deviceInfo.getChannelCount());
    }

    /**
     * Same server fetch as loadServersThenQuery, but a non-full load ends in playCloudRecord with
     * the toPlay and playActivityExists flags instead of loadPlayInfo.
     */
    private void loadServersThenPlay(final boolean toPlay, final long timestamp, final boolean fullLoad, final int channelNo, final boolean playActivityExists) {
        // The flag is set before the reply arrives, so onDownloadProgress already treats the
        // servers as loaded while this request is still pending.
        serversLoaded = true;
        // Here lastQueryTime takes the timestamp in milliseconds, not the seconds the device query
        // stores.
        lastQueryTime = timestamp;
        // The window is 24 hours in milliseconds, that is 86,400,000.
        final long endTime = timestamp + 24 * 3600 * 1000;
        Velravik.get().getCloudService().getDeviceServers(2, Arrays.asList(deviceId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetDeviceServersResult>() {
                    // The servers result is never read; completion and failure take the same next
                    // step, so a failed fetch does not stop the query.
                    @Override
                    public void onCompleted() {
                        if (fullLoad) {
                            queryCloudRecords(timestamp, timestamp, endTime, channelNo);
                        } else {
                            playCloudRecord(toPlay, timestamp, channelNo, playActivityExists);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (fullLoad) {
                            queryCloudRecords(timestamp, timestamp, endTime, channelNo);
                        } else {
                            playCloudRecord(toPlay, timestamp, channelNo, playActivityExists);
                        }
                    }

                    @Override
                    public void onNext(GetDeviceServersResult getDeviceServersResult) {

                    }
                });
    }

    /**
     * Requests the servers for deviceId, then either lists cloud records for the 24 hours from
     * timestamp (fullLoad) or loads the play infos at timestamp.
     */
    private void loadServersThenQuery(final long timestamp, final boolean fullLoad, final int channelNo) {
        serversLoaded = true;
        lastQueryTime = timestamp;
        final long endTime = timestamp + 24 * 3600 * 1000;
        Velravik.get().getCloudService().getDeviceServers(2, Arrays.asList(deviceId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetDeviceServersResult>() {
                    @Override
                    public void onCompleted() {
                        if (fullLoad) {
                            queryCloudRecords(timestamp, timestamp, endTime, channelNo);
                        } else {
                            loadPlayInfo(timestamp, channelNo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (fullLoad) {
                            queryCloudRecords(timestamp, timestamp, endTime, channelNo);
                        } else {
                            loadPlayInfo(timestamp, channelNo);
                        }
                    }

                    @Override
                    public void onNext(GetDeviceServersResult getDeviceServersResult) {

                    }
                });
    }

    /**
     * Lists cloud records from queryTime and appends each one, clipped to startTime..endTime in
     * milliseconds, to playbackSegments. The whole list goes to the listener on completion and
     * also on error, so a failure delivers whatever segments are already there.
     */
    private void queryCloudRecords(final long queryTime, final long startTime, final long endTime, final int channelNo) {
        Velravik.get().getCloudService().getCloudRecordList(1, deviceId, channelNo, queryTime, 1, 65535)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<GetCloudRecordListResult, Observable<CloudRecord>>() {
                    @Override
                    public Observable<CloudRecord> call(GetCloudRecordListResult result) {
                        List<CloudRecord> cloudRecordList = result.getCloudRecordList();
                        // A null list is turned into an error, which still ends in
                        // onDeviceListLoaded with the current segments.
                        if (cloudRecordList == null) {
                            return Observable.error(new Throwable());
                        }
                        return Observable.from(cloudRecordList);
                    }
                })
                .subscribe(new Subscriber<CloudRecord>() {
                    @Override
                    public void onCompleted() {
                        if (channelListener != null) {
                            channelListener.onDeviceListLoaded(playbackSegments);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (channelListener != null) {
                            channelListener.onDeviceListLoaded(playbackSegments);
                        }
                    }

                    @Override
                    public void onNext(CloudRecord cloudRecord) {
                        handleCloudRecord(cloudRecord);

                    }

                    public void handleCloudRecord(CloudRecord cloudRecord) {
                        TimelineRecord playbackSegment = new TimelineRecord();

                        // Example with startTime 1,000,000 and endTime 87,400,000: a record at
                        // 900,000 lasting 300,000 ends at 1,200,000, so it becomes 200,000 long
                        // from 1,000,000. A record that starts before startTime and runs past
                        // endTime gets the full 24-hour length, which equals endTime - startTime
                        // because both callers pass endTime = startTime + 86,400,000.
                        if (cloudRecord.getStartTime() < startTime) {
                            if (cloudRecord.getStartTime() + cloudRecord.getLength() >= startTime) {
                                if (cloudRecord.getStartTime() + cloudRecord.getLength() > endTime) {
                                    cloudRecord.setStartTime(startTime);
                                    cloudRecord.setLength(24 * 3600 * 1000);
                                } else {
                                    cloudRecord.setLength(cloudRecord.getLength() - (startTime - cloudRecord.getStartTime()));
                                    cloudRecord.setStartTime(startTime);
                                }
                            }
                        } else if (cloudRecord.getStartTime() <= endTime) {
                            // A record starting inside the window is cut at endTime: start
                            // 87,000,000 with length 1,000,000 becomes 400,000 long.
                            if (cloudRecord.getStartTime() + cloudRecord.getLength() > endTime) {
                                cloudRecord.setLength(endTime - cloudRecord.getStartTime());
                            }
                        }

                        playbackSegment.setStartTime(cloudRecord.getStartTime());
                        // The clipped length is stored through setOffsetMillis; PLAN records map
                        // to PLAN_RECORD and every other cloud type to ALERT_RECORD.
                        playbackSegment.setOffsetMillis(cloudRecord.getLength());
                        playbackSegment.setRecordType(cloudRecord.getType() == CloudRecordType.PLAN ? RecordType.PLAN_RECORD : RecordType.ALERT_RECORD);
                        playbackSegments.add(playbackSegment);
                    }
                });
    }

    /**
     * Builds a CloudRecordDevice starting at timestamp from play infos, then either sends it to
     * the listener (toPlay) or parks it in pendingPlayer. With playActivityExists it keeps only
     * the first play info and tries up to three times; otherwise it makes one request and keeps
     * every play info.
     */
    private void playCloudRecord(final boolean toPlay, final long timestamp, final int channelNo, boolean playActivityExists) {
        // The list is local to this call, so each call's player gets its own infos.
        final List<CloudRecordPlayInfo> cloudRecordPlayInfoList = new ArrayList<CloudRecordPlayInfo>();
        if (playActivityExists) {
            // Tries 10 s before timestamp, then on error 5 s before, then timestamp itself.
            // Example: timestamp 60,000 ms queries 50,000, then 55,000, then 60,000; only a
            // failure of the last try reaches the error callback.
            Velravik.get().getCloudService().getCloudRecordPlayInfo(1, deviceId, channelNo, timestamp - 10 * 1000)
                    .onErrorResumeNext(new Func1<Throwable, Observable<GetCloudRecordPlayInfoResult>>() {
                        @Override
                        public Observable<GetCloudRecordPlayInfoResult> call(Throwable throwable) {
                            return Velravik.get().getCloudService().getCloudRecordPlayInfo(1, deviceId, channelNo, timestamp - 5 * 1000); // 5秒前
                        }
                    })
                    .onErrorResumeNext(new Func1<Throwable, Observable<GetCloudRecordPlayInfoResult>>() {
                        @Override
                        public Observable<GetCloudRecordPlayInfoResult> call(Throwable throwable) {
                            return Velravik.get().getCloudService().getCloudRecordPlayInfo(1, deviceId, channelNo, timestamp); // time点
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<GetCloudRecordPlayInfoResult>() {
                        @Override
                        public void call(GetCloudRecordPlayInfoResult getCloudRecordPlayInfoResult) {
                            // Only the first play info of the result is used; its id is deviceId
                            // joined directly to its start time.
                            CloudRecordPlayInfo cloudRecordPlayInfo = getCloudRecordPlayInfoResult.getCloudRecordPlayInfoList().get(0);
                            cloudRecordPlayInfo.setId(deviceId + cloudRecordPlayInfo.getStartTime());
                            cloudRecordPlayInfoList.add(cloudRecordPlayInfo);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Only PlatformApiError failures are reported, and only when toPlay;
                            // the listener receives the error code with the previous
                            // currentPlayer. Other failures produce no callback.
                            if (throwable instanceof PlatformApiError) {
                                int errorCode = ((PlatformApiError) throwable).getPlatformErrorCode();

                                if (toPlay) {
                                    channelListener.onPlayStateChanged(true, errorCode, currentPlayer);
                                }
                            }
                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                            // This branch does not update currentPlayer; the new player goes only
                            // to the listener or to pendingPlayer.
                            CloudRecordDevice cloudRecordDevice = new CloudRecordDevice(DeviceCache.getInstance().getDevice(deviceId), cloudRecordPlayInfoList);
                            cloudRecordDevice.setStartTime(timestamp);
                            if (channelListener != null) {
                                if (toPlay) {
                                    channelListener.onPlayStateChanged(true, 0, cloudRecordDevice);
                                } else {
                                    pendingPlayer = cloudRecordDevice;
                                }
                            }
                        }
                    });
        } else {
            Velravik.get().getCloudService().getCloudRecordPlayInfo(1, deviceId, channelNo, timestamp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<GetCloudRecordPlayInfoResult, Observable<CloudRecordPlayInfo>>() {
                        @Override
                        public Observable<CloudRecordPlayInfo> call(GetCloudRecordPlayInfoResult cloudRecordPlayInfoResult) {
                            return Observable.from(cloudRecordPlayInfoResult.getCloudRecordPlayInfoList());
                        }
                    })
                    .subscribe(new Subscriber<CloudRecordPlayInfo>() {
                        @Override
                        public void onCompleted() {
                            // 执行时相关代码在Completed回调中
                            currentPlayer = new CloudRecordDevice(DeviceCache.getInstance().getDevice(deviceId), cloudRecordPlayInfoList);
                            currentPlayer.setStartTime(timestamp);
                            if (channelListener != null) {
                                if (toPlay) {
                                    channelListener.onPlayStateChanged(true, 0, currentPlayer);
                                } else {
                                    pendingPlayer = currentPlayer;
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof PlatformApiError) {
                                int errorCode = ((PlatformApiError) e).getPlatformErrorCode();

                                if (toPlay) {
                                    channelListener.onPlayStateChanged(true, errorCode, currentPlayer);
                                }
                            }
                        }

                        @Override
                        public void onNext(CloudRecordPlayInfo cloudRecordPlayInfo) {
                            handlePlayInfo(cloudRecordPlayInfo);

                        }

                        public void handlePlayInfo(CloudRecordPlayInfo cloudRecordPlayInfo) {
                            cloudRecordPlayInfo.setId(deviceId + cloudRecordPlayInfo.getStartTime());
                            cloudRecordPlayInfoList.add(cloudRecordPlayInfo);
                        }
                    });
        }
    }

    /**
     * Clears playInfoList and refills it with every play info returned for timestamp, then wraps
     * it in a new currentPlayer and notifies with code 0. Unlike playCloudRecord, it sets no start
     * time on the player and always notifies instead of parking a pending player.
     */
    private void loadPlayInfo(long timestamp, int channelNo) {
        playInfoList.clear();
        Velravik.get().getCloudService().getCloudRecordPlayInfo(1, deviceId, channelNo, timestamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<GetCloudRecordPlayInfoResult, Observable<CloudRecordPlayInfo>>() {
                    @Override
                    public Observable<CloudRecordPlayInfo> call(GetCloudRecordPlayInfoResult cloudRecordPlayInfoResult) {
                        return Observable.from(cloudRecordPlayInfoResult.getCloudRecordPlayInfoList());
                    }
                })
                .subscribe(new Subscriber<CloudRecordPlayInfo>() {
                    @Override
                    public void onCompleted() {
                        currentPlayer = new CloudRecordDevice(DeviceCache.getInstance().getDevice(deviceId), playInfoList);
                        if (channelListener != null) {
                            channelListener.onPlayStateChanged(true, 0, currentPlayer);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only PlatformApiError failures reach the listener, with their code and
                        // the previous currentPlayer.
                        if (e instanceof PlatformApiError) {
                            int errorCode = ((PlatformApiError) e).getPlatformErrorCode();
                            channelListener.onPlayStateChanged(true, errorCode, currentPlayer);
                        }
                    }

                    @Override
                    public void onNext(CloudRecordPlayInfo cloudRecordPlayInfo) {
                        handlePlayInfo(cloudRecordPlayInfo);

                    }

                    public void handlePlayInfo(CloudRecordPlayInfo cloudRecordPlayInfo) {
                        // The id is deviceId directly followed by the start time, with no
                        // separator, unlike the underscore form used for token and message infos.
                        cloudRecordPlayInfo.setId(deviceId + cloudRecordPlayInfo.getStartTime());
                        playInfoList.add(cloudRecordPlayInfo);
                    }
                });
    }

    @Override
    public void onDownloadProgress(long realTimestamp, int channelNo) {
        super.onDownloadProgress(realTimestamp, channelNo);

        // The servers are fetched only on the first call; after that, download progress goes
        // straight to loadPlayInfo.
        if (serversLoaded) {
            loadPlayInfo(realTimestamp, channelNo);
        } else {
            loadServersThenQuery(realTimestamp, false, channelNo);
        }
    }

    @Override
    public void onPushMessage(PushMsg msg) {
        if (msg.getRecordPath().contains("https://")) {
            msg.setRecordPath(msg.getRecordPath().substring("https://".length(), msg.getRecordPath().length()));
        }
        // Messages that link to a recording are played directly from their path; others go through
        // onAlarmEvent, which asks for a security token at the message's creation time and
        // channel.
        if (CloudRecordPlayback.isMsgLinkToRecord(msg)) {
            playInfoList.clear();
            CloudRecordPlayInfo cloudRecordPlayInfo = buildPlayInfo(msg);
            // Type 0 sets message-built infos apart from the type 1 used for token-built ones.
            cloudRecordPlayInfo.setType(0);
            playInfoList.add(cloudRecordPlayInfo);

            currentPlayer = new CloudRecordDevice(DeviceCache.getInstance().getDevice(deviceId), playInfoList);
            if (channelListener != null) {
                channelListener.onPlayStateChanged(true, 0, currentPlayer);
            }
        } else {
            onAlarmEvent(false, msg.getCreateTime(), msg.getChannel(), false, deviceId, 1);
        }
    }

    @NonNull
    private CloudRecordPlayInfo buildPlayInfo(PushMsg msg) {
        String url = msg.getRecordPath();
        if (url.contains(":8080")) {
            url = url.replace(":8080", "");
        }
        CloudRecordPlayInfo cloudRecordPlayInfo = new CloudRecordPlayInfo();
        cloudRecordPlayInfo.setPath(url);

        if (url.contains("clips")) {
            if ( msg.getRecordTimeLen()==0) {
                // 没有录像时长时使用默认偏移
                cloudRecordPlayInfo.setOffset(16L);
            } else {
                cloudRecordPlayInfo.setOffset(msg.getRecordTimeLen());
            }
            cloudRecordPlayInfo.setStartTime(System.currentTimeMillis());
            cloudRecordPlayInfo.setTimeLen(8000);
        } else {
            cloudRecordPlayInfo.setOffset(msg.getRecordTimeLen());
        }
        // This line runs for both kinds of path, so clips infos also end up starting at the
        // message's creation time.
        cloudRecordPlayInfo.setStartTime(msg.getCreateTime());

        // The id is the message's own device id, an underscore and the creation time.
        cloudRecordPlayInfo.setId(msg.getDeviceId() +"_"+msg.getCreateTime());
        return cloudRecordPlayInfo;
    }

    @Override
    public void onDownloadComplete(long realTimestamp) {
        // Like onRecordTimeout, this passes the channel count as the channel number.
        onDownloadProgress(realTimestamp, deviceInfo.getChannelCount());
    }

    @NonNull
    private CmdDeviceInfo buildCmdDeviceInfo() {
        CmdDeviceInfo cmdDeviceInfo = new CmdDeviceInfo();
        cmdDeviceInfo.setDevice_id(deviceId);
        cmdDeviceInfo.setDevice_type(DeviceType.IPC);
        cmdDeviceInfo.setLive_type(LiveType.NORMAL);

        cmdDeviceInfo.setDevice_name("");
        cmdDeviceInfo.setDevice_pass("");
        return cmdDeviceInfo;
    }

    @Override
    public void onRangeUpdated(final long startTime, final long endTime, final int channelNo) {
        Velravik.get().getCloudService().getCloudRecordList(1, deviceId, channelNo, startTime, 1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<GetCloudRecordListResult, Observable<CloudRecord>>() {
                    @Override
                    public Observable<CloudRecord> call(GetCloudRecordListResult result) {
                        List<CloudRecord> cloudRecordList = result.getCloudRecordList();
                        if (cloudRecordList == null) {
                            return Observable.error(new Throwable());
                        }
                        return Observable.from(cloudRecordList);
                    }
                })
                .subscribe(new Subscriber<CloudRecord>() {
                    @Override
                    public void onCompleted() {
                        if (channelListener != null) {
                            channelListener.onDeviceListLoaded(playbackSegments);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (channelListener != null) {
                            channelListener.onDeviceListLoaded(playbackSegments);
                        }
                    }

                    @Override
                    public void onNext(CloudRecord cloudRecord) {
                        handleCloudRecord(cloudRecord);

                    }

                    public void handleCloudRecord(CloudRecord cloudRecord) {
                        TimelineRecord playbackSegment = new TimelineRecord();
                        // There are three cases. A record starting at or before startTime is
                        // trimmed at the front; if it also runs past endTime, it is replaced by a
                        // 120,000 ms span from startTime. A record starting inside the window is
                        // cut at endTime. A record starting after endTime is dropped.
                        if (cloudRecord.getStartTime() <= startTime) {
                            if (cloudRecord.getStartTime() + cloudRecord.getLength() >= startTime) {
                                if (cloudRecord.getStartTime() + cloudRecord.getLength() > endTime) {
                                    cloudRecord.setStartTime(startTime);
                                    cloudRecord.setLength(120000);
                                } else {
                                    cloudRecord.setLength(cloudRecord.getLength() - (startTime - cloudRecord.getStartTime()));
                                    cloudRecord.setStartTime(startTime);
                                }
                            }
                        } else if (cloudRecord.getStartTime() <= endTime) {
                            if (cloudRecord.getStartTime() + cloudRecord.getLength() > endTime) {
                                cloudRecord.setLength(endTime - cloudRecord.getStartTime());
                            }
                        } else {
                            return;
                        }

                        // A segment is kept only if it ends by endTime. Example with startTime
                        // 1,000,000 and endTime 1,300,000: a record at 900,000 lasting 500,000
                        // becomes 120,000 long from 1,000,000 and is kept; with endTime 1,100,000
                        // that span would end at 1,120,000 and be dropped.
                        if (cloudRecord.getStartTime()+cloudRecord.getLength()<=endTime) {
                            playbackSegment.setStartTime(cloudRecord.getStartTime());
                            playbackSegment.setOffsetMillis(cloudRecord.getLength());
                            playbackSegment.setRecordType(cloudRecord.getType() == CloudRecordType.PLAN ? RecordType.PLAN_RECORD : RecordType.ALERT_RECORD);
                            playbackSegments.add(playbackSegment);
                        }
                    }
                });
    }
}
