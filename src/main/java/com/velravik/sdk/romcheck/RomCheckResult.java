package com.velravik.sdk.romcheck;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.romupgrade.RomCheckEntity;

import java.util.List;

/**
 * The firmware of each device asked for.
 */
public class RomCheckResult extends PlatformApiResult<RomCheckResult.Response> {
    public RomCheckResult(Response response) {
        super(response);
    }

    @Override
    public void createBy(Response response) {
    }

    public List<RomCheckEntity> getRomCheckResult() {
        return response.body;
    }

    public static class Response extends BaseResponse {
        public List<RomCheckEntity> body;
    }
}
