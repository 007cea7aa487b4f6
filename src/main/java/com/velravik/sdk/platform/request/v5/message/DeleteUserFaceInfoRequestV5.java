/*
 * Builds a request that deletes face users, naming them by a list of ids and a user name kept in a
 * nested body.
 */
package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.List;

/**
 * Description:删除用户表里的用户信息
 */
public class DeleteUserFaceInfoRequestV5 extends V5BaseRequest {
    public Body body = new Body();

    public class Body{
        List<String> face_user_ids;
        String face_user_name;
    }

    /**
     * The name comes before the ids here, the reverse of UpdateUserFaceInfoRequestV5. The list
     * reference is stored rather than copied, so later changes by the caller show up in the body.
     */
    public DeleteUserFaceInfoRequestV5(int sequence,String face_user_name, List<String> face_user_ids) {
        super("HQfrsDelFaceUser", sequence);
        this.body.face_user_ids = face_user_ids;
        this.body.face_user_name = face_user_name;
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }
}
