package com.velravik.sdk.romcheck;

import com.velravik.sdk.platform.base.BasePlatformService;
import com.velravik.sdk.platform.base.CmdRequest;

import java.util.List;

import rx.Observable;

/**
 * Asks the platform which firmware the devices run and which is the newest for them.
 */
public class RomUpgradeCheckService extends BasePlatformService {
    private static final RomUpgradeCheckService INSTANCE = new RomUpgradeCheckService();

    public static RomUpgradeCheckService getInstance() {
        return INSTANCE;
    }

    /** With beta, the newest test firmware counts too. */
    public Observable<RomCheckResult> getRomCheck(int sequence, List<String> deviceIds, boolean beta) {
        CmdRequest request = new CmdRequest("RomUpgradeCheck", sequence, body("device_ids", deviceIds, "beta", beta ? 1 : 0));
        return run(new PlatformCall<RomCheckResult.Response, RomCheckResult>(Host.API, request, RomCheckResult.Response.class) {
        });
    }
}
