/*
 * Collects, per device, whether face recognition is on, turning each platform Status into a
 * FaceFuncStatus keyed by its device id. createBy fills the public map, which callers read
 * directly.
 */
package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.constant.message.FaceFuncStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Whether face recognition is on, per device asked for (keyed by device id).
 */
public class GetUserFaceFuncStatusResult extends PlatformApiResult<GetUserFaceFuncStatusResult.Response> {
    public Map<String, FaceFuncStatus> mFaceInfoMap = new HashMap<>();

    public GetUserFaceFuncStatusResult(Response response) {
        super(response);
    }

    @Override
    public void createBy(Response response) {
        // A missing body leaves the map empty; if two Status entries share a device id, the later
        // one replaces the earlier.
        if (response.body != null) {
            for (Status status : response.body) {
                mFaceInfoMap.put(status.device_id, FaceFuncStatus.getFaceFuncStatus(status.facer_status));
            }
        }
    }

    public static class Response extends BaseResponse {
        public List<Status> body;
    }

    public static class Status {
        public String device_id;
        public int facer_status;
    }
}
