package com.velravik.sdk.platform.constant.cloud;

/**
 * The cloud-recording state of a device channel.
 */
public enum CloudState {
    NOT_SUPPERT(0), NOT_OPEN(1), OPENED(2);

    private final int num;

    CloudState(int num) {
        this.num = num;
    }

    /** Unknown numbers give NOT_SUPPERT. */
    public static CloudState getCloudState(int num) {
        for (CloudState state : values()) {
            if (state.num == num) {
                return state;
            }
        }
        return NOT_SUPPERT;
    }
}
