/*
 * Holds the setCruiseConf arguments for one channel: a mode and two optional values, stay duration
 * and status, each paired with a has_ flag.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of Command.setCruiseConf.
 */
public class SetCruiseConfRequest extends BaseCmdRequest {
    int ch_no;
    int mode;
    /**
     * Each has_ flag is stored apart from its value, so setting a value leaves its flag unchanged.
     */
    boolean has_stay_duration;
    int stay_duration;
    boolean has_status;
    int status;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setHas_stay_duration(boolean has_stay_duration) {
        this.has_stay_duration = has_stay_duration;
    }

    public void setStay_duration(int stay_duration) {
        this.stay_duration = stay_duration;
    }

    public void setHas_status(boolean has_status) {
        this.has_status = has_status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
