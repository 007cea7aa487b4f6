/*
 * createBy maps each State of the reply, in order, to a CloudStateInfo carrying the device id and
 * the CloudState that CloudState.getCloudState picks for the raw cloud_state number.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.velravik.sdk.platform.entity.cloud.CloudStateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud-recording state of each device channel asked for.
 */
public class GetCloudStateResult extends PlatformApiResult<GetCloudStateResult.Response> {
    private List<CloudStateInfo> cloudStates;

    public GetCloudStateResult(Response response) {
        super(response);
    }

    @Override
    public void createBy(Response response) {
        // With no body the list is never created, so getCloudStates returns null rather than an
        // empty list and callers must check for that.
        if (response.body != null) {
            cloudStates = new ArrayList<>();
            for (State state : response.body) {
                cloudStates.add(new CloudStateInfo(state.device_id, CloudState.getCloudState(state.cloud_state)));
            }
        }
    }

    public List<CloudStateInfo> getCloudStates() {
        return cloudStates;
    }

    public static class Response extends BaseResponse {
        public List<State> body;
    }

    public static class State {
        public String device_id;
        /**
         * Raw number; how values outside the known set map is left to CloudState.getCloudState.
         */
        public int cloud_state;
    }
}
