package com.velravik.sdk.platform.entity.v5;

import java.util.List;

/**
 * A person of the user's face library: their name, and the entries (face user ids) that hold
 * their face images.
 */
public class UserFaceInfo {
    private String face_user_name;
    private List<FaceRelation> face_user_relation_list;

    public String getUserFaceName() {
        return face_user_name;
    }

    public List<FaceRelation> getUserFaceRelationList() {
        return face_user_relation_list;
    }

    public static class FaceRelation {
        private String face_user_id;
        private List<FaceDetail> face_detail_list;

        public String getUserFaceId() {
            return face_user_id;
        }

        public List<FaceDetail> getFaceDetailList() {
            return face_detail_list;
        }
    }

    public static class FaceDetail {
        private String face_url;

        public String getFaceUrl() {
            return face_url;
        }
    }
}
