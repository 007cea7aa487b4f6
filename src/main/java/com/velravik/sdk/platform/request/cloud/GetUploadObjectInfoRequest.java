/*
 * Builds the GetUploadObjectInfo_v2 request body, one entry per file holding its directory id,
 * name and size.
 */
package com.velravik.sdk.platform.request.cloud;

import com.velravik.sdk.platform.base.V3BaseRequest;
import com.velravik.sdk.platform.entity.cloud.FileObject;

import java.util.ArrayList;
import java.util.List;

public class GetUploadObjectInfoRequest extends V3BaseRequest {

    private Body body = new Body();

    /**
     * Takes appId before bodyEncType, the reverse of the super call and of
     * GetDownLoadObjectInfoRequest's constructor, so callers must watch the argument order.
     */
    public GetUploadObjectInfoRequest(int domain, List<FileObject> fileObjectList, int appId, int bodyEncType) {
        super("GetUploadObjectInfo_v2", domain, bodyEncType, appId);
        setUploadFileData(fileObjectList);
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }

    private void setUploadFileData(List<FileObject> fileObjectList) {
        // The list is filled in file order and then assigned. A null fileObjectList throws, and an
        // empty one gives an empty object_infos.
        List<ObjectInfo> objectInfoList = new ArrayList<>();
        for (FileObject fileObject : fileObjectList) {
            ObjectInfo objectInfo = new ObjectInfo();
            objectInfo.pre_dir_id = fileObject.getDirId();
            objectInfo.object_name = fileObject.getFileName();
            objectInfo.object_size = fileObject.getFileSize();
            objectInfoList.add(objectInfo);
        }

        body.object_infos = objectInfoList;
    }

    private class Body {
        List<ObjectInfo> object_infos;
    }

    private class ObjectInfo {
        public String pre_dir_id;
        public String object_name;
        public double object_size;
    }


}
