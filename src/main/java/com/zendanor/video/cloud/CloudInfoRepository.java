/*
 * Works out the cloud-storage status of devices and builds the banner that tells the user about
 * it. Callers pick a LoadMode, and getCloudInfo or getCloudInfos then combine the CloudRecordCache
 * lookup and server requests into an RxJava stream. Server results are merged per device into
 * CloudState2 objects, given a CloudStatus by getCloudStatus, and written back to the cache before
 * they are emitted. getTipView then takes a CloudState2 and builds an eight-second Crouton banner
 * for the near-expire, expired and not-opened states, each of which opens an order page when
 * tapped.
 */
package com.zendanor.video.cloud;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.velravik.sdk.platform.constant.cloud.ServiceType;
import com.velravik.sdk.platform.constant.cloud.UseType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.cloud.CloudStateInfo;
import com.velravik.sdk.platform.entity.cloud.DeviceChannel;
import com.velravik.sdk.platform.entity.cloud.UserCloudInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.cloud.GetCloudStateResult;
import com.velravik.sdk.platform.result.cloud.GetUserCloudInfoResult;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.cloud.model.CloudState2;
import com.zendanor.video.cloud.model.CloudStatus;
import com.zendanor.video.device.cache.CloudRecordCache;
import com.zendanor.video.device.constant.LoadMode;
import com.zendanor.video.device.util.ProductTypeMapper;
import com.zendanor.video.device.util.ServiceTypeResolver;
import com.zendanor.video.device.util.ViewIdGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

public class CloudInfoRepository {
    /**
     * Log tag used by the debug lines that mark server results arriving and the cache being
     * updated.
     */
    private static final String TAG = CloudInfoRepository.class.getSimpleName();

    /**
     * Decides how cache and server are combined for one device; no scheduler is applied here, so
     * the caller chooses threads when subscribing.
     */
    public static Observable<CloudState2> getCloudInfo(final Device device, LoadMode loadMode) {

        if (loadMode == LoadMode.CACHE_ONLY) {
            // The cache lookup runs when this method is called rather than on subscription,
            // because Observable.just evaluates its argument at once; a cache miss is emitted as a
            // null item.
            return getCachedCloudInfo(device);
        } else if (loadMode == LoadMode.SERVER_ONLY) {
            return fetchCloudInfoFromServer(device);
        } else if (loadMode == LoadMode.CACHE_FIRST) {
            // concat subscribes to the server stream only after the cache stream completes, and
            // takeFirst unsubscribes after the first non-null item, so a cache hit means the
            // server stream is never subscribed; if both give null, the stream completes with no
            // item.
            return Observable.concat(getCachedCloudInfo(device), fetchCloudInfoFromServer(device))
                    .takeFirst(new Func1<CloudState2, Boolean>() {
                        @Override
                        public Boolean call(CloudState2 state) {
                            return state != null;
                        }
                    });
        } else if (loadMode == LoadMode.SERVER_FIRST) {
            // Server first, falling back to the cache if the server item is null; an error from
            // the server stream ends the stream before the cache is reached.
            return Observable.concat(fetchCloudInfoFromServer(device), getCachedCloudInfo(device))
                    .takeFirst(new Func1<CloudState2, Boolean>() {
                        @Override
                        public Boolean call(CloudState2 state) {
                            return state != null;
                        }
                    });
        } else if (loadMode == LoadMode.DEFAULT) {
            // Emits up to two items in order: the cached value, which may be null, and then the
            // server value, so subscribers should expect a quick answer followed by a refresh.
            return Observable.concat(getCachedCloudInfo(device), fetchCloudInfoFromServer(device));
        } else {
            return Observable.error(new Exception("Not support achievetype"));
        }
    }

    /**
     * List version of getCloudInfo, with the same modes; each item is a whole list of states for
     * the given devices.
     */
    public static Observable<List<CloudState2>> getCloudInfos(
            final List<Device> deviceList, LoadMode loadMode) {

        if (loadMode == LoadMode.CACHE_ONLY) {
            return getCachedCloudInfos(deviceList);
        } else if (loadMode == LoadMode.SERVER_ONLY) {
            return concatCloudInfoLists(deviceList);
        } else if (loadMode == LoadMode.CACHE_FIRST) {
            // A list is accepted only if it holds one entry per device. For example, with three
            // devices and only two cached records, the cached list is skipped and the server list
            // is used. The predicate reads deviceList.size(), so this mode and SERVER_FIRST need a
            // non-null list.
            return Observable.concat(getCachedCloudInfos(deviceList), concatCloudInfoLists(deviceList))
                    .takeFirst(new Func1<List<CloudState2>, Boolean>() {
                        @Override
                        public Boolean call(List<CloudState2> cloudState2s) {
                            return cloudState2s != null && cloudState2s.size() == deviceList.size();
                        }
                    });
        } else if (loadMode == LoadMode.SERVER_FIRST) {
            // The server list is keyed by device id, so repeated ids in deviceList shrink it below
            // deviceList.size(); in that case it fails the check and the cached list is tried.
            return Observable.concat(concatCloudInfoLists(deviceList), getCachedCloudInfos(deviceList))
                    .takeFirst(new Func1<List<CloudState2>, Boolean>() {
                        @Override
                        public Boolean call(List<CloudState2> cloudState2s) {
                            return cloudState2s != null && cloudState2s.size() == deviceList.size();
                        }
                    });
        } else if (loadMode == LoadMode.DEFAULT) {
            return Observable.concat(getCachedCloudInfos(deviceList), concatCloudInfoLists(deviceList));
        } else {
            return Observable.error(new Exception("Not support achievetype"));
        }
    }

    /**
     * Builds one server request per service type, so devices needing different service types are
     * queried separately. Iterating a HashMap means the order of the returned requests is not
     * fixed. A null or empty list gives an empty list of requests.
     */
    private static List<Observable<List<CloudState2>>> groupByServiceType(List<Device> deviceList) {
        // 按服务类型对设备进行分组
        Map<ServiceType, List<Device>> deviceMap = new HashMap<>();
        List<Observable<List<CloudState2>>> observables = new ArrayList<>();

        if (deviceList != null) {
            for (Device device : deviceList) {
                // getServiceType is a pure function of the device, so the calls on this line and
                // the put below give the same key.
                List<Device> devices = deviceMap.get(getServiceType(device));
                if (devices == null) {
                    devices = new ArrayList<>();
                    deviceMap.put(getServiceType(device), devices);
                }
                devices.add(device);
            }
        }

        for (ServiceType type : deviceMap.keySet()) {
            observables.add(fetchCloudInfoListFromServer(deviceMap.get(type), type));
        }

        return observables;
    }

    /**
     * Asks for the user cloud info and the cloud state of a single device on channel 1. zip waits
     * for all three sources, and Observable.just emits only once, so at most one CloudState2 comes
     * out.
     */
    private static Observable<CloudState2> fetchCloudInfoFromServer(Device device) {
        return Observable.zip(Observable.just(device), Velravik.get().getCloudService()
                        .getUserCloudInfo(1, getServiceType(device), toDeviceChannels(Arrays.asList(device)), true),
                Velravik.get().getCloudService().getCloudState(1, toDeviceChannels(Arrays.asList(device))),
                new Func3<Device, GetUserCloudInfoResult, GetCloudStateResult, CloudState2>() {
                    @Override
                    public CloudState2 call(Device device, GetUserCloudInfoResult getUserCloudInfoResult,
                                            GetCloudStateResult getCloudStateResult) {
                        return buildCloudState(device, getUserCloudInfoResult, getCloudStateResult);
                    }

                    public CloudState2 buildCloudState(Device device, GetUserCloudInfoResult getUserCloudInfoResult,
                                                       GetCloudStateResult getCloudStateResult) {
                        CloudState2 cloudState2 = new CloudState2();

                        // Reads only index 0 of each result list, so each result must hold at
                        // least one entry for this one-device request.
                        UserCloudInfo userCloudInfo = getUserCloudInfoResult.getUserCloudInfoList().get(0);
                        cloudState2.setDevice(device);
                        // The loading flag is set when the user cloud info's use type is USED.
                        cloudState2.setLoading(userCloudInfo.getUseType() == UseType.USED);
                        // Status comes from the server cloud state together with the user info;
                        // see getCloudStatus for the rules.
                        cloudState2.setView(getCloudStatus(getCloudStateResult.getCloudStates().get(0).getCloudState(),
                                getUserCloudInfoResult.getUserCloudInfoList().get(0)));
                        cloudState2.setCloudInfo(userCloudInfo);
                        cloudState2.setDeviceId(device.getDeviceId());
                        LogUtil.d(TAG, "getCloudInfoFromServer : result coming");
                        return cloudState2;
                    }
                }).doOnNext(new Action1<CloudState2>() {
            @Override
            public void call(CloudState2 cloudState2) {
                updateCache(cloudState2);
            }

            public void updateCache(CloudState2 cloudState2) {
                LogUtil.d(TAG, "getCloudInfoFromServer : updateCache");
                CloudRecordCache.getInstance().addOrUpdate(cloudState2);
            }
        });
    }

    /**
     * Runs every per-service-type request and waits for all of them; zip then flattens their lists
     * into one, so one failing group fails the whole result.
     */
    private static Observable<List<CloudState2>> concatCloudInfoLists(List<Device> deviceList) {
        return Observable.zip(groupByServiceType(deviceList), new FuncN<List<CloudState2>>() {
            @Override
            public List<CloudState2> call(Object... lists) {
                return concatLists(lists);
            }

            public List<CloudState2> concatLists(Object... cloudState2Lists) {
                List<CloudState2> cloudState2List = new ArrayList<>();
                for (Object list : cloudState2Lists) {
                    // Each zipped item is a List<CloudState2>, because every source comes from
                    // fetchCloudInfoListFromServer; the cast is unchecked.
                    cloudState2List.addAll((List<CloudState2>) list);
                }
                return cloudState2List;
            }
        });
    }

    /**
     * Batch version of fetchCloudInfoFromServer for devices that share one service type; results
     * are matched to devices by device id instead of by position.
     */
    private static Observable<List<CloudState2>> fetchCloudInfoListFromServer(List<Device> deviceList, ServiceType serviceType) {
        return Observable.zip(Observable.just(deviceList),
                Velravik.get().getCloudService().getUserCloudInfo(1, serviceType, toDeviceChannels(deviceList), true),
                Velravik.get().getCloudService().getCloudState(1, toDeviceChannels(deviceList)),
                new Func3<List<Device>, GetUserCloudInfoResult, GetCloudStateResult, List<CloudState2>>() {
                    @Override
                    public List<CloudState2> call(List<Device> deviceList,
                                                  GetUserCloudInfoResult getUserCloudInfoResult,
                                                  GetCloudStateResult getCloudStateResult) {
                        return buildCloudStates(deviceList, getUserCloudInfoResult, getCloudStateResult);
                    }

                    public List<CloudState2> buildCloudStates(List<Device> deviceList,
                                                              GetUserCloudInfoResult getUserCloudInfoResult,
                                                              GetCloudStateResult getCloudStateResult) {
                        // Keyed by device id, so there is one entry per distinct device and the
                        // order of the output list is not fixed.
                        Map<String, CloudState2> cloudState2Map = new HashMap<>();

                        if (deviceList != null) {
                            for (Device device : deviceList) {
                                CloudState2 cloudState2 = cloudState2Map.get(device.getDeviceId());
                                // A second device with the same id reuses the first entry, so the
                                // Device object stored is the first one seen for that id.
                                if (cloudState2 == null) {
                                    cloudState2 = new CloudState2();
                                    cloudState2.setDevice(device);
                                    cloudState2.setDeviceId(device.getDeviceId());
                                }
                                cloudState2Map.put(device.getDeviceId(), cloudState2);
                            }
                        }

                        // User cloud info must be attached before the state loop below, because
                        // getCloudStatus reads it from the entry; entries for ids not in
                        // deviceList are ignored.
                        if (getUserCloudInfoResult.getUserCloudInfoList() != null) {
                            for (UserCloudInfo userCloudInfo : getUserCloudInfoResult.getUserCloudInfoList()) {
                                CloudState2 cloudState2 = cloudState2Map.get(userCloudInfo.getDeviceId());
                                if (cloudState2 != null) {
                                    cloudState2.setCloudInfo(userCloudInfo);
                                }
                            }
                        }

                        // A device with no matching cloud state entry keeps the view its
                        // CloudState2 starts with. Unlike the single-device path, no loading flag
                        // is set here.
                        if (getCloudStateResult.getCloudStates() != null) {
                            for (CloudStateInfo cloudStateInfo : getCloudStateResult.getCloudStates()) {
                                CloudState2 cloudState2 = cloudState2Map.get(cloudStateInfo.getDeviceId());
                                if (cloudState2 != null) {
                                    cloudState2.setView(getCloudStatus(cloudStateInfo.getCloudState(),
                                            cloudState2.getCloudInfo()));
                                }
                            }
                        }

                        LogUtil.d(TAG, "getCloudInfoFromServer : result coming");
                        return new ArrayList<>(cloudState2Map.values());
                    }
                }).doOnNext(new Action1<List<CloudState2>>() {
            @Override
            public void call(List<CloudState2> cloudState2s) {
                updateCache(cloudState2s);
            }

            public void updateCache(List<CloudState2> cloudState2s) {
                CloudRecordCache.getInstance().addOrUpdateAll(cloudState2s);
            }
        });
    }

    /**
     * Null when the cache has no record for the id; the CACHE_FIRST and SERVER_FIRST filters in
     * getCloudInfo rely on that.
     */
    private static Observable<CloudState2> getCachedCloudInfo(Device device) {
        return Observable.just(CloudRecordCache.getInstance().getRecord(device.getDeviceId()));
    }

    /**
     * Unlike the single-device lookup, both map steps run on subscription, so the cache is read
     * when the stream starts rather than when it is built.
     */
    private static Observable<List<CloudState2>> getCachedCloudInfos(List<Device> deviceList) {
        return Observable.just(deviceList).map(new Func1<List<Device>, List<String>>() {
            @Override
            public List<String> call(List<Device> deviceList) {
                return toDeviceIds(deviceList);
            }

            public List<String> toDeviceIds(List<Device> deviceList) {
                List<String> deviceIdList = new ArrayList<>();
                // A null device list turns into an empty id list and so an empty cache query.
                if (deviceList != null) {
                    for (Device device : deviceList) {
                        deviceIdList.add(device.getDeviceId());
                    }
                }
                return deviceIdList;
            }
        }).map(new Func1<List<String>, List<CloudState2>>() {
            @Override
            public List<CloudState2> call(List<String> deviceIdList) {
                return queryCachedCloudInfos(deviceIdList);
            }

            public List<CloudState2> queryCachedCloudInfos(List<String> deviceIdList) {
                return CloudRecordCache.getInstance().getRecords(deviceIdList);
            }
        });
    }

    /**
     * Checks are made in a fixed order, so a device listing both IPC and DOORBELL maps to IPCAM; a
     * null device, null product types or no known type fall back to ALL.
     */
    private static ServiceType getServiceType(Device device) {
        if (device == null || device.getProductTypes() == null) {
            return ServiceType.ALL;
        } else if (device.getProductTypes().contains(ProductType.IPC)) {
            return ServiceType.IPCAM;
        } else if (device.getProductTypes().contains(ProductType.DVR)
                || device.getProductTypes().contains(ProductType.NVR)) {
            return ServiceType.DVR_NVR;
        } else if (device.getProductTypes().contains(ProductType.DOORBELL)) {
            return ServiceType.DOORBELL;
        } else if (device.getProductTypes().contains(ProductType.VISUAL_GARAGE_DOOR)) {
            return ServiceType.GARAGE_DOOR;
        } else {
            return ServiceType.ALL;
        }
    }

    /**
     * Every device is sent as channel 1; a null list gives an empty channel list.
     */
    private static List<DeviceChannel> toDeviceChannels(List<Device> deviceList) {
        List<DeviceChannel> channels = new ArrayList<>();
        if (deviceList != null) {
            for (Device device : deviceList) {
                channels.add(new DeviceChannel(device.getDeviceId(), 1));
            }
        }

        return channels;
    }

    /**
     * Sorts the given list in place with CloudInfoComparator; the list must be mutable, and the
     * server list path returns an ArrayList that can be passed here.
     */
    public static void sortCloudInfos(List<CloudState2> cloudState2List) {
        Collections.sort(cloudState2List, new CloudInfoComparator());
    }

    /**
     * Decision table: NOT_SUPPERT gives NOT_SUPPORT; NOT_OPEN gives HAS_EXPIRED if the user has
     * used the service, otherwise NOT_OPEN; any other state is judged by expiry time in
     * milliseconds. NEAR_EXPIRE and expiry-based HAS_EXPIRED always come with non-null user info,
     * and the banner builders depend on that.
     */
    private static CloudStatus getCloudStatus(CloudState cloudState, UserCloudInfo userCloudInfo) {
        if (cloudState == CloudState.NOT_SUPPERT) {
            return CloudStatus.NOT_SUPPORT;
        } else if (cloudState == CloudState.NOT_OPEN) {
            if (userCloudInfo != null && userCloudInfo.getUseType() == UseType.USED) {
                return CloudStatus.HAS_EXPIRED;
            } else {
                return CloudStatus.NOT_OPEN;
            }
        } else if (userCloudInfo == null) {
            return CloudStatus.OPENED_NORMAL;
        } else if (userCloudInfo.getExpireTime() < System.currentTimeMillis()) {
            return CloudStatus.HAS_EXPIRED;
        } else if (userCloudInfo.getExpireTime() < System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000L) {
            return CloudStatus.NEAR_EXPIRE;
        } else {
            return CloudStatus.OPENED_NORMAL;
        }
    }

    /**
     * Raw cloud state request for one device on channel 1, subscribed on the IO scheduler; the
     * result is not merged or cached.
     */
    public static Observable<GetCloudStateResult> getCloudState(Device device) {
        return Velravik.get().getCloudService().getCloudState(1, toDeviceChannels(Arrays.asList(device)))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Returns null for NOT_SUPPORT, OPENED_NORMAL or an unset view, so callers must check before
     * showing the Crouton. randonCode is passed on as the Crouton's view group id.
     */
    public static Crouton getTipView(final Activity activity, final CloudState2 cloudState2,
                                     final Device device, int randonCode, boolean free) {
        if (cloudState2.getView() == CloudStatus.NEAR_EXPIRE) {
            return buildNearExpireView(activity, cloudState2, device, randonCode);
        } else if (cloudState2.getView() == CloudStatus.HAS_EXPIRED) {
            return buildHasExpiredView(activity, cloudState2, device, randonCode);
        } else if (cloudState2.getView() == CloudStatus.NOT_OPEN) {
            return buildNotOpenView(activity, cloudState2, device, randonCode, free);
        } else {
            return null;
        }
    }

    /**
     * Layout: the message sits on the left, the arrow image is pinned right, and the renew label
     * sits to its left. Tapping anywhere opens the renewal order for the current cloud info.
     */
    private static Crouton buildNearExpireView(final Activity activity, final CloudState2 cloudState2, final Device
            device, int randonCode) {

        RelativeLayout relativeLayout = new RelativeLayout(activity);
        relativeLayout.setBackgroundResource(R.color.light_orange);
        relativeLayout.setPadding(20, 20, 20, 20);

        TextView content = new TextView(activity);
        // Days left come from integer division, so they are rounded down: 2.9 days left shows 2,
        // and under one day shows 0.
        content.setText(activity.getString(R.string.near_expire, (cloudState2.getCloudInfo().getExpireTime()
                - System.currentTimeMillis()) / (24 * 60 * 60 * 1000)));
        content.setTextColor(activity.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        content.setLayoutParams(layoutParams);
        relativeLayout.addView(content);

        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.return_white);
        // The arrow drawable is turned 180 degrees so it points the other way.
        imageView.setRotation(180);
        // The image needs an id so the renew label's LEFT_OF rule can refer to it.
        imageView.setId(ViewIdGenerator.generateViewId());
        // The 36 by 36 size is in pixels, as RelativeLayout.LayoutParams takes raw pixels.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(36, 36);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageView.setLayoutParams(layoutParams1);
        relativeLayout.addView(imageView);

        TextView renew = new TextView(activity);
        renew.setText(activity.getString(R.string.renew));
        renew.setTextColor(activity.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams2.addRule(RelativeLayout.LEFT_OF, imageView.getId());
        renew.setLayoutParams(layoutParams2);
        relativeLayout.addView(renew);

        final Crouton popup = Crouton.make(activity, relativeLayout, randonCode);
        // The banner stays for 8 seconds unless it is tapped.
        popup.setConfiguration(new Configuration.Builder().setDuration(8 * 1000).build());
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCloudInfo() is non-null when the NEAR_EXPIRE status came from getCloudStatus,
                // because that branch needs user info.
                OrderDetailWebViewActivity
                        .startForUserCloudOrder(activity, cloudState2.getCloudInfo(), device.getAlias(),
                                ProductTypeMapper.toProductTypes(device.getDeviceType()), false, 0);
                // Hides the banner after starting the order page so it does not stay over the next
                // screen.
                popup.hide();
            }
        });

        return popup;
    }

    /**
     * Same layout and click behaviour as the near-expire banner, with a fixed expired message and
     * no day count.
     */
    private static Crouton buildHasExpiredView(final Activity activity, final CloudState2 cloudState2,
                                               final Device device, int randonCode) {
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        relativeLayout.setBackgroundResource(R.color.light_orange);
        relativeLayout.setPadding(20, 20, 20, 20);

        TextView content = new TextView(activity);
        content.setText(R.string.dev_cloud_has_expired);
        content.setTextColor(activity.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        content.setLayoutParams(layoutParams);
        relativeLayout.addView(content);

        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.return_white);
        imageView.setRotation(180);
        imageView.setId(ViewIdGenerator.generateViewId());
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(36, 36);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageView.setLayoutParams(layoutParams1);
        relativeLayout.addView(imageView);

        TextView renew = new TextView(activity);
        renew.setText(activity.getString(R.string.renew));
        renew.setTextColor(activity.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams2.addRule(RelativeLayout.LEFT_OF, imageView.getId());
        renew.setLayoutParams(layoutParams2);
        relativeLayout.addView(renew);

        final Crouton popup = Crouton.make(activity, relativeLayout, randonCode);
        popup.setConfiguration(new Configuration.Builder().setDuration(8 * 1000).build());
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HAS_EXPIRED from getCloudStatus is produced only when user info is present, so
                // the cloud info passed here is non-null on that path.
                OrderDetailWebViewActivity
                        .startForUserCloudOrder(activity, cloudState2.getCloudInfo(), device.getAlias(),
                                ProductTypeMapper.toProductTypes(device.getDeviceType()), false, 0);
                popup.hide();
            }
        });

        return popup;
    }

    /**
     * Banner for devices with no cloud plan. The padding and margins differ from the other two
     * banners, and tapping it starts a new device order instead of renewing an existing one.
     */
    private static Crouton buildNotOpenView(final Activity activity, final CloudState2 cloudState2,
                                            final Device device, int randonCode, boolean free) {
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        relativeLayout.setBackgroundResource(R.color.light_orange);
        relativeLayout.setPadding(10, 30, 5, 30);

        TextView content = new TextView(activity);
        content.setText(R.string.dev_not_yet_open_cloud);
        content.setTextColor(activity.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.leftMargin = 20;
        content.setLayoutParams(layoutParams);
        relativeLayout.addView(content);

        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.return_white);
        imageView.setRotation(180);
        imageView.setId(ViewIdGenerator.generateViewId());
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(36, 36);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams1.rightMargin = 20;
        imageView.setLayoutParams(layoutParams1);
        relativeLayout.addView(imageView);

        TextView renew = new TextView(activity);
        // Label choice: with auto-pay on, free gives the 30-day free-trial text, otherwise the
        // subscribe text; with auto-pay off it shows the purchase text.
        if (UserCache.getCache().isAutoPay()) {
            if (free) {
                renew.setText(activity.getString(R.string.free_trial_30_days));
            } else {
                renew.setText(activity.getString(R.string.subscribe));
            }
        } else {
            renew.setText(activity.getString(R.string.purchase));
        }
        renew.setTextColor(activity.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams2.addRule(RelativeLayout.LEFT_OF, imageView.getId());
        renew.setLayoutParams(layoutParams2);
        relativeLayout.addView(renew);

        final Crouton popup = Crouton.make(activity, relativeLayout, randonCode);
        popup.setConfiguration(new Configuration.Builder().setDuration(8 * 1000).build());
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the device from cloudState2 rather than the device parameter, so
                // cloudState2.getDevice() must be set, as both server paths and the cache entries
                // they write do.
                OrderDetailWebViewActivity.startForDeviceOrder(
                        activity,
                        cloudState2.getDevice().getDeviceId(),
                        ServiceTypeResolver.toServiceType(cloudState2.getDevice()),
                        cloudState2.getDevice().getAlias(),
                        ProductTypeMapper.toProductTypes(cloudState2.getDevice().getDeviceType()),
                        false, 0);
                popup.hide();
            }
        });
        return popup;
    }
}
