/*
 * Keeps one process-wide cache of cloud state records keyed by device id, created lazily by
 * getInstance and backed by a ConcurrentHashMap shared by every caller. addOrUpdate keeps the
 * first record stored for a device and merges later ones into it. References already handed out by
 * getRecord or getRecords therefore see the new values.
 */
package com.zendanor.video.device.cache;

import com.velravik.sdk.platform.constant.cloud.UseType;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.cloud.model.CloudState2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CloudRecordCache {

    private static final String TAG = CloudRecordCache.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance cannot publish a partly constructed
     * instance.
     */
    private static volatile CloudRecordCache instance;
    private ConcurrentHashMap<String, CloudState2> records;

    private CloudRecordCache() {
        records = new ConcurrentHashMap<>();
    }

    public static CloudRecordCache getInstance() {
        if (instance == null) {
            synchronized (CloudRecordCache.class) {
                if (instance == null) {
                    instance = new CloudRecordCache();
                }
            }
        }
        return instance;
    }

    /**
     * The device id must be non-null, since ConcurrentHashMap rejects null keys. On a merge, the
     * loading flag becomes true only when the incoming cloud info's use type is USED.
     */
    public void addOrUpdate(CloudState2 cloudState) {
        if (cloudState != null) {
            CloudState2 cloudState1 = records.get(cloudState.getDeviceId());
            if (cloudState1 == null) {
                records.put(cloudState.getDeviceId(), cloudState);
            } else {
                cloudState1.setDevice(cloudState.getDevice());
                cloudState1.setView(cloudState.getView());
                cloudState1.setLoading(cloudState.getCloudInfo().getUseType() == UseType.USED);
                cloudState1.setCloudInfo(cloudState.getCloudInfo());
            }
        }
    }

    public void addOrUpdateAll(List<CloudState2> list) {
        if (list != null) {
            for (CloudState2 cloudState : list) {
                addOrUpdate(cloudState);
            }
        }
    }

    public CloudState2 getRecord(String deviceId) {
        LogUtil.d("CloudHelper", "getFromCache");
        return records.get(deviceId);
    }

    /**
     * The result keeps the order of ids, skips ids with no record, repeats duplicate ids, and is
     * empty for a null list.
     */
    public List<CloudState2> getRecords(List<String> ids) {
        List<CloudState2> cloudStates = new ArrayList<>();
        if (ids != null) {
            for (String id : ids) {
                CloudState2 cloudState = records.get(id);
                if (cloudState != null) {
                    cloudStates.add(cloudState);
                }
            }
        }
        return cloudStates;
    }
}
