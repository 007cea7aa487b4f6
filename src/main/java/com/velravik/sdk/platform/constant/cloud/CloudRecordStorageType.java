package com.velravik.sdk.platform.constant.cloud;

/**
 * How a cloud recording is kept: as whole files or as a stream.
 */
public enum CloudRecordStorageType {
    FILE_STORAGE(1), STREAM_STORAGE(2);

    private final int type;

    CloudRecordStorageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
