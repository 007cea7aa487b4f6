/*
 * Exposes a getLayout answer: a channel array and the matrix's x and y sizes.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of Command.getLayout: channel layout.
 */
public class GetLayoutResponse extends BaseCmdResponse {
    int[] chans;
    int matrix_x;
    int matrix_y;

    /**
     * Hands out the stored array itself, not a copy.
     */
    public int[] getChans() {
        return chans;
    }

    public int getMatrix_x() {
        return matrix_x;
    }

    public int getMatrix_y() {
        return matrix_y;
    }
}
