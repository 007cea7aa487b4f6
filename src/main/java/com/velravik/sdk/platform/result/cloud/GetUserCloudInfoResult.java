/*
 * Turns the platform's list of cloud service records into UserCloudInfo objects, one per record
 * and in the order sent. createBy converts each Info, mapping its numeric service_type and
 * use_type through ServiceType and UseType, and getUserCloudInfoList hands the built list out.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.constant.cloud.ServiceType;
import com.velravik.sdk.platform.constant.cloud.UseType;
import com.velravik.sdk.platform.entity.cloud.UserCloudInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud service of each device channel asked for (see UserCloudInfo).
 */
public class GetUserCloudInfoResult extends PlatformApiResult<GetUserCloudInfoResult.Response> {
    private List<UserCloudInfo> userCloudInfoList;

    public GetUserCloudInfoResult(Response response) {
        super(response);
    }

    @Override
    public void createBy(Response response) {
        // With no body the list stays null rather than empty, so callers must check for null.
        if (response.body != null) {
            userCloudInfoList = new ArrayList<>();
            for (Info info : response.body) {
                // Every Info field is passed through unchanged except the two codes, which become
                // enum values.
                userCloudInfoList.add(new UserCloudInfo(info.cloud_id, info.device_id, ServiceType.getServiceType(info.service_type),
                        info.expire_time, UseType.getUseType(info.use_type), info.pause_status, info.cycle_days));
            }
        }
    }

    public List<UserCloudInfo> getUserCloudInfoList() {
        return userCloudInfoList;
    }

    public static class Response extends BaseResponse {
        public List<Info> body;
    }

    public static class Info {
        public String cloud_id;
        public String device_id;
        public int service_type;
        public long expire_time;
        public int use_type;
        public int pause_status;
        public int cycle_days;
    }
}
