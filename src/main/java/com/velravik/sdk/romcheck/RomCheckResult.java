package com.velravik.sdk.romcheck;

import com.velravik.sdk.romupgrade.RomCheckEntity;
import com.velravik.sdk.platform.base.BodyResult;

import java.util.List;

/**
 * The firmware of each device asked for.
 */
public class RomCheckResult extends BodyResult<List<RomCheckEntity>, RomCheckResult.Response> {
    public RomCheckResult(Response response) {
        super(response);
    }

    /** Null when the platform sent no list. */
    public List<RomCheckEntity> getRomCheckResult() {
        return body();
    }

    public static class Response extends Answer<List<RomCheckEntity>> {
    }
}
