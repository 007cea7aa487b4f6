/*
 * Builds a request that switches face recognition on or off for one device, sending the status as
 * an integer.
 */
package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.message.FaceFuncStatus;

/**
 * Description:设置人脸识别功能开关
 */
public class UpdateUserFaceFuncStatusRequestV5 extends V5BaseRequest {

    public Body body = new Body();

    public class Body{
        String device_id;
        int facer_status;
    }

    /**
     * faceFuncStatus is turned into its integer through getValue, so passing null throws a
     * NullPointerException while the request is being built.
     */
    public UpdateUserFaceFuncStatusRequestV5(int sequence, String device_id, FaceFuncStatus faceFuncStatus) {
        super("HQfrsUpdateFaceRStatus", sequence);
        this.body.device_id = device_id;
        this.body.facer_status = faceFuncStatus.getValue();
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }
}
