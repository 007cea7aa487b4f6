package com.zendanor.video.message.model;

/**
 * A face seen in a face-detection message: its image id and the user it was matched to.
 */
public class Face {
    private String face_image_id;
    private FaceUser face_user = new FaceUser();

    public String getFace_image_id() {
        return face_image_id;
    }

    public FaceUser getFaceUser() {
        return face_user;
    }

    public static class FaceUser {
        private String face_user_name;

        public String getFace_user_name() {
            return face_user_name;
        }
    }
}
