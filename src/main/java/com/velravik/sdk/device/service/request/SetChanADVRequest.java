/*
 * Holds the setChanAdv arguments: a channel number, a channel array with its own count field, and
 * matrix x and y sizes.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of Command.setChanAdv.
 */
public class SetChanADVRequest extends BaseCmdRequest {
    int ch_no;
    /**
     * Stores the caller's array itself; chans_count is set separately and is not updated here.
     */
    int[] chans;
    int chans_count;
    int matrix_x;
    int matrix_y;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setChans(int[] chans) {
        this.chans = chans;
    }

    public void setChans_count(int chans_count) {
        this.chans_count = chans_count;
    }

    public void setMatrix_x(int matrix_x) {
        this.matrix_x = matrix_x;
    }

    public void setMatrix_y(int matrix_y) {
        this.matrix_y = matrix_y;
    }
}
