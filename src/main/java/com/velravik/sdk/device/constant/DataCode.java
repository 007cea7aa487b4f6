package com.velravik.sdk.device.constant;

/**
 * Codec of an audio or video packet, as the camera, the cloud index files and the players number it.
 */
public enum DataCode {
    H264(1),
    H265(2),
    H265_HISILICON(3),
    PCM(100),
    G711A(101),
    AAC(102),
    PCM_NOT_CONVERT_G711A(103);

    private final int code;

    DataCode(int code) {
        this.code = code;
    }

    public int intVal() {
        return code;
    }

    /**
     * Unknown codes give null.
     */
    public static DataCode getDataCode(int code) {
        for (DataCode dataCode : values()) {
            if (dataCode.code == code) {
                return dataCode;
            }
        }
        return null;
    }
}
