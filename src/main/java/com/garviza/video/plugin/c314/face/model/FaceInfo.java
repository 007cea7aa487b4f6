/*
 * Serializable holder for one face record. It carries the image id, user id, image URL and user
 * name from an upload, plus a local file path. Getters and setters are plain, with no checks, and
 * every field starts as null.
 */
package com.garviza.video.plugin.c314.face.model;

import java.io.Serializable;

public class FaceInfo implements Serializable {

    /**
     * Set explicitly so that serialized instances stay compatible as long as this value is
     * unchanged.
     */
    private static final long serialVersionUID = -7060210544600464481L;

    private String face_image_id;
    private String face_user_id;
    private String face_url;
    private String face_user_name;
    /**
     * FaceUploaderImpl fills only the four server fields, so this stays null unless a caller sets
     * it.
     */
    private String faceLocalPath;

    public String getFace_image_id() {
        return face_image_id;
    }

    public void setFace_image_id(String face_image_id) {
        this.face_image_id = face_image_id;
    }

    public String getFace_user_id() {
        return face_user_id;
    }

    public void setFace_user_id(String face_user_id) {
        this.face_user_id = face_user_id;
    }

    public String getFace_url() {
        return face_url;
    }

    public void setFace_url(String face_url) {
        this.face_url = face_url;
    }

    public String getFace_user_name() {
        return face_user_name;
    }

    public void setFace_user_name(String face_user_name) {
        this.face_user_name = face_user_name;
    }

    public String getFaceLocalPath() {
        return faceLocalPath;
    }

    public void setFaceLocalPath(String faceLocalPath) {
        this.faceLocalPath = faceLocalPath;
    }
}
