/*
 * Builds the UserCloudInfo_v2 request, which holds a service type number plus device id and
 * channel number pairs matched by list index.
 */
package com.velravik.sdk.platform.request.cloud;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.cloud.ServiceType;

import java.util.ArrayList;
import java.util.List;

public class GetUserCloudInfoRequest extends V5BaseRequest {


    public Body body = new Body();

    public GetUserCloudInfoRequest(int domain, ServiceType serviceType, List<String> deviceIdList, List<Integer> chanNoList) {
        super("UserCloudInfo_v2", domain);
        setRequestData(serviceType, deviceIdList, chanNoList);
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }

    /**
     * service_type is set even when either list is null; in that case device_info stays empty but
     * not null. Otherwise entries pair by index: for example, ids [a, b] with channels [1, 2] give
     * {a,1} and {b,2}. chanNoList needs at least as many entries as deviceIdList, extra channels
     * are ignored, and a null channel fails on unboxing.
     */
    private void setRequestData(ServiceType serviceType, List<String> deviceIdList, List<Integer> chanNoList) {
        body.service_type = serviceType.getNum();
        body.device_info = new ArrayList<DevideInfo>();
        if (deviceIdList == null || chanNoList == null) {
            return;
        }
        for (int i = 0; i < deviceIdList.size(); i++) {
            DevideInfo devideInfo = new DevideInfo();
            devideInfo.device_id = deviceIdList.get(i);
            devideInfo.chan_no = chanNoList.get(i);
            body.device_info.add(devideInfo);
        }

    }

    private class Body {
        public int service_type;
        public List<DevideInfo> device_info;
    }

    private class DevideInfo {
        public String device_id;
        public int chan_no;
    }
}
