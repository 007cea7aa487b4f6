package com.velravik.sdk.device.service.cmd.snap;

/**
 * The device library's reader of an alarm snapshot the camera stored in the cloud.
 */
public class DecodeSnap {
    /**
     * Reads the snapshot file at path into info and gives 0, or an error code.
     */
    public static native int danaclouddecodesnap(String path, DecodedSnapInfo info);
}
