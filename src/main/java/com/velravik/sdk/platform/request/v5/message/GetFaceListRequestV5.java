/*
 * Builds a request with no body that lists face users; the constructor only passes the fixed name
 * and the sequence to the base class.
 */
package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.platform.base.V5BaseRequest;

/**
 * Description:获取人脸用户列表
 */
public class GetFaceListRequestV5 extends V5BaseRequest {
    @Override
    public boolean verifyParameters() {
        return true;
    }

    public GetFaceListRequestV5(int sequence) {
        super("HQfrsListFaceUsers", sequence);
    }

}
