/*
 * Starts a face upload from an image path and a user type.
 */
package com.garviza.video.plugin.c314.face.presenter;

public interface FaceUploader {

    void uploadFace(String imgPath,int userType);//人脸录入
}
