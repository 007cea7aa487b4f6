/*
 * Builds a request that sets one user name on each face user named in a list of ids.
 */
package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

/**
 * Description:更新用户人脸名称
 */
public class UpdateUserFaceInfoRequestV5 extends V5BaseRequest {

    public Body body = new Body();

    public class Body{
        List<String> face_user_ids;
        String face_user_name;
    }

    /**
     * Takes the ids before the name, the reverse of DeleteUserFaceInfoRequestV5. The list is kept
     * by reference, and verifyParameters checks no field.
     */
    public UpdateUserFaceInfoRequestV5(int sequence, List<String> face_user_ids, String face_user_name) {
        super("HQfrsUpdateFaceUser", sequence);
        this.body.face_user_ids = face_user_ids;
        this.body.face_user_name = face_user_name;
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }
}
