/*
 * Hands out the platform's face library list as sent, with no conversion of its entries.
 */
package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.v5.UserFaceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The people of the user's face library; the list is never null.
 */
public class GetUserFaceListResult extends PlatformApiResult<GetUserFaceListResult.Response> {
    public List<UserFaceInfo> faceUserInfoList = new ArrayList<>();

    public GetUserFaceListResult(Response response) {
        super(response);
    }

    @Override
    public void createBy(Response response) {
        // The body list itself is kept, not a copy; when it is missing a fresh empty list is used
        // so callers need no null check.
        faceUserInfoList = response.body == null ? new ArrayList<UserFaceInfo>() : response.body;
    }

    public static class Response extends BaseResponse {
        public List<UserFaceInfo> body;
    }
}
