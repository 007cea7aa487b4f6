/*
 * Carries the channel number and an AlarmLevel for each of nine detection kinds, plus three
 * booleans for the pir, baby-cry and person levels. Every field has only a setter and no check, so
 * an unset level stays null, an unset flag stays false and an unset channel stays 0.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of Command.setAlarm: a sensitivity per detection.
 */
public class SetAlarmRequest extends BaseCmdRequest {
    int ch_no;
    AlarmLevel motion_detection;
    AlarmLevel opensound_detection;
    AlarmLevel openi2o_detection;
    AlarmLevel smoke_detection;
    AlarmLevel shadow_detection;
    AlarmLevel other_detection;
    /**
     * Only this level and the two after it come with a has_ flag; the six levels above have no
     * such flag.
     */
    AlarmLevel pir_detection;
    AlarmLevel baby_cry_detection;
    AlarmLevel person_detection;
    /**
     * Each flag is set apart from its level: setPir_detection does not touch has_pir_detection, so
     * setting a level alone leaves its flag false.
     */
    boolean has_pir_detection;
    boolean has_baby_cry_detection;
    boolean has_person_detection;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setMotion_detection(AlarmLevel motion_detection) {
        this.motion_detection = motion_detection;
    }

    public void setOpensound_detection(AlarmLevel opensound_detection) {
        this.opensound_detection = opensound_detection;
    }

    public void setOpeni2o_detection(AlarmLevel openi2o_detection) {
        this.openi2o_detection = openi2o_detection;
    }

    public void setSmoke_detection(AlarmLevel smoke_detection) {
        this.smoke_detection = smoke_detection;
    }

    public void setShadow_detection(AlarmLevel shadow_detection) {
        this.shadow_detection = shadow_detection;
    }

    public void setOther_detection(AlarmLevel other_detection) {
        this.other_detection = other_detection;
    }

    public void setPir_detection(AlarmLevel pir_detection) {
        this.pir_detection = pir_detection;
    }

    public void setBaby_cry_detection(AlarmLevel baby_cry_detection) {
        this.baby_cry_detection = baby_cry_detection;
    }

    public void setPerson_detection(AlarmLevel person_detection) {
        this.person_detection = person_detection;
    }

    public void setHas_pir_detection(boolean has_pir_detection) {
        this.has_pir_detection = has_pir_detection;
    }

    public void setHas_baby_cry_detection(boolean has_baby_cry_detection) {
        this.has_baby_cry_detection = has_baby_cry_detection;
    }

    public void setHas_person_detection(boolean has_person_detection) {
        this.has_person_detection = has_person_detection;
    }
}
