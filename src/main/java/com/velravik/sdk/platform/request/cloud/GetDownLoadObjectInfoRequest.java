/*
 * Builds the request body for the GetDownLoadObjectInfo_v2 call, wrapping each given object id in
 * its own entry.
 */
package com.velravik.sdk.platform.request.cloud;

import com.velravik.sdk.platform.base.V3BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class GetDownLoadObjectInfoRequest extends V3BaseRequest {

    public Body body = new Body();

    /**
     * objectIdList must not be null; the loop keeps its order and any duplicates.
     */
    public GetDownLoadObjectInfoRequest(int domain, List<String> objectIdList, int bodyEncryptType, int appId) {
        super("GetDownLoadObjectInfo_v2", domain, bodyEncryptType, appId);
        setObjectIdList(objectIdList);
    }

    /**
     * Always true, so a wrapper never rejects this request with ParameterError.
     */
    @Override
    public boolean verifyParameters() {
        return true;
    }

    private void setObjectIdList(List<String> objectIdList) {

        body.object_infos = new ArrayList<ObjectId>();
        for (String objectId :
                objectIdList) {
            ObjectId temp = new ObjectId();
            temp.object_id = objectId;
            body.object_infos.add(temp);
        }
    }

    private class Body {
        public List<ObjectId> object_infos;
    }

    private class ObjectId {
        public String object_id;
    }
}
