/*
 * Indexes the face library by face user id: for each person, createBy files the whole UserFaceInfo
 * under every id in its relation list.
 */
package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.v5.UserFaceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The people of the face library asked for, keyed by their face user ids.
 */
public class QueryUserFaceInfosResult extends PlatformApiResult<GetUserFaceListResult.Response> {
    public Map<String, UserFaceInfo> mFaceInfoMap = new HashMap<>();

    public QueryUserFaceInfosResult(GetUserFaceListResult.Response response) {
        super(response);
    }

    @Override
    public void createBy(GetUserFaceListResult.Response response) {
        if (response.body != null) {
            for (UserFaceInfo info : response.body) {
                // A person with no relation list is left out; one with three relations appears
                // under three keys, and a repeated id keeps the last person seen.
                if (info.getUserFaceRelationList() != null) {
                    for (UserFaceInfo.FaceRelation relation : info.getUserFaceRelationList()) {
                        mFaceInfoMap.put(relation.getUserFaceId(), info);
                    }
                }
            }
        }
    }
}
