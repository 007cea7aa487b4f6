package com.garviza.video.plugin.c314.setting.safeguard.manager;

import com.garviza.video.plugin.c314.setting.safeguard.model.GuardDetail;

import java.util.HashMap;
import java.util.Map;

/**
 * The guard settings last read from or saved to each camera, by device id (null before the first
 * load). The screens share the object it holds.
 */
public class AlarmPlanManager {
    private static final AlarmPlanManager INSTANCE = new AlarmPlanManager();
    private final Map<String, GuardDetail> details = new HashMap<>();

    public static AlarmPlanManager getInstance() {
        return INSTANCE;
    }

    public synchronized GuardDetail getGuardDetail(String deviceId) {
        return details.get(deviceId);
    }

    public synchronized void putGuardDetail(String deviceId, GuardDetail detail) {
        details.put(deviceId, detail);
    }
}
