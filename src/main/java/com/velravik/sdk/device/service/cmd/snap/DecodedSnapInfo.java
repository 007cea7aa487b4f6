package com.velravik.sdk.device.service.cmd.snap;

/**
 * An alarm snapshot read by DecodeSnap: the frame, whether it is a key frame, and its capture time.
 */
public class DecodedSnapInfo {
    public byte[] snap_data;
    public boolean is_key_frame;
    public long clock_realtime;
}
