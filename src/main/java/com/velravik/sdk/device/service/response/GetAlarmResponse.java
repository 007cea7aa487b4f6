/*
 * Holds alarm detection settings as raw integer levels and hands them out as AlarmLevel values,
 * converting on each access. Getters pass the stored int through AlarmLevel.getAlarmLevel, and
 * setters store AlarmLevel.getIntVal, so the int is the only state. Three optional detectors (PIR,
 * baby cry and person) pair a level with a has_ flag saying whether the device offers that
 * detector. The static factory yields an all-zero instance that marks those three as present.
 * toString prints the raw ints rather than AlarmLevel names.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.device.service.BaseCmdResponse;

public class GetAlarmResponse extends BaseCmdResponse {

    /**
     * Each level field holds the int form of an AlarmLevel, and a freshly constructed object holds
     * 0 in each until it is set.
     */
    int motion_detection;

    int opensound_detection;

    int openi2o_detection;

    int smoke_detection;

    int shadow_detection;

    int other_detection;

    /**
     * Availability flag for the PIR detector. It defaults to false with the plain constructor but
     * the factory sets it true, so the two starting states differ.
     */
    boolean has_pir_detection;

    int pir_detection;

    boolean has_baby_cry_detection;

    int baby_cry_detection;

    boolean has_person_detection;

    int person_detection;

    /**
     * Leaves every level at 0 and every has_ flag at false.
     */
    public GetAlarmResponse() {
    }

    public AlarmLevel getMotion_detection() {
        // Conversion happens on each call, so whatever int is stored goes to getAlarmLevel as it
        // is, and the result is up to AlarmLevel.
        return AlarmLevel.getAlarmLevel(motion_detection);
    }

    public void setMotion_detection(AlarmLevel motion_detection) {
        // Passing null throws NullPointerException at getIntVal, and the stored level stays
        // unchanged.
        this.motion_detection = motion_detection.getIntVal();
    }

    public AlarmLevel getOpensound_detection() {
        return AlarmLevel.getAlarmLevel(opensound_detection);
    }

    public void setOpensound_detection(AlarmLevel opensound_detection) {
        this.opensound_detection = opensound_detection.getIntVal();
    }

    public AlarmLevel getOpeni2o_detection() {
        return AlarmLevel.getAlarmLevel(openi2o_detection);
    }

    public void setOpeni2o_detection(AlarmLevel openi2o_detection) {
        this.openi2o_detection = openi2o_detection.getIntVal();
    }

    public AlarmLevel getSmoke_detection() {
        return AlarmLevel.getAlarmLevel(smoke_detection);
    }

    public void setSmoke_detection(AlarmLevel smoke_detection) {
        this.smoke_detection = smoke_detection.getIntVal();
    }

    public AlarmLevel getShadow_detection() {
        return AlarmLevel.getAlarmLevel(shadow_detection);
    }

    public void setShadow_detection(AlarmLevel shadow_detection) {
        this.shadow_detection = shadow_detection.getIntVal();
    }

    public AlarmLevel getOther_detection() {
        return AlarmLevel.getAlarmLevel(other_detection);
    }

    public void setOther_detection(AlarmLevel other_detection) {
        this.other_detection = other_detection.getIntVal();
    }

    public void setHas_pir_detection(boolean has_pir_detection) {
        this.has_pir_detection = has_pir_detection;
    }

    public boolean isHas_pir_detection() {
        return has_pir_detection;
    }

    public void setPir_detection(AlarmLevel pir_detection) {
        this.pir_detection = pir_detection.getIntVal();
    }

    public AlarmLevel getPir_detection() {
        return AlarmLevel.getAlarmLevel(pir_detection);
    }

    public void setHas_baby_cry_detection(boolean has_baby_cry_detection) {
        this.has_baby_cry_detection = has_baby_cry_detection;
    }

    public void setHas_person_detection(boolean has_person_detection) {
        this.has_person_detection = has_person_detection;
    }

    public boolean isHas_baby_cry_detection() {
        return has_baby_cry_detection;
    }

    public AlarmLevel getBaby_cry_detection() {
        return AlarmLevel.getAlarmLevel(baby_cry_detection);
    }

    public void setBaby_cry_detection(AlarmLevel baby_cry_detection) {
        this.baby_cry_detection = baby_cry_detection.getIntVal();
    }

    public boolean isHas_person_detection() {
        return has_person_detection;
    }

    public AlarmLevel getPerson_detection() {
        return AlarmLevel.getAlarmLevel(person_detection);
    }

    public void setPerson_detection(AlarmLevel person_detection) {
        this.person_detection = person_detection.getIntVal();
    }

    /**
     * Builds the starting response: all nine level fields are 0, and has_pir_detection,
     * has_baby_cry_detection and has_person_detection are true. The no-arg constructor leaves
     * those three flags false instead.
     */
    public static GetAlarmResponse createDefalutGetAlarmResponse() {
        GetAlarmResponse getAlarmResponse = new GetAlarmResponse();
        getAlarmResponse.motion_detection = 0;
        getAlarmResponse.opensound_detection = 0;
        getAlarmResponse.openi2o_detection = 0;
        getAlarmResponse.smoke_detection = 0;
        getAlarmResponse.shadow_detection = 0;
        getAlarmResponse.other_detection = 0;
        getAlarmResponse.has_pir_detection = true;
        getAlarmResponse.pir_detection = 0;
        getAlarmResponse.has_baby_cry_detection = true;
        getAlarmResponse.baby_cry_detection = 0;
        getAlarmResponse.has_person_detection = true;
        getAlarmResponse.person_detection = 0;
        return getAlarmResponse;
    }

    @Override
	public String toString() {
        // Prints the stored ints, so a level set from an AlarmLevel shows as its getIntVal number.
        return "GetAlarmResponse{" +
                "motion_detection=" + motion_detection +
                ", opensound_detection=" + opensound_detection +
                ", openi2o_detection=" + openi2o_detection +
                ", smoke_detection=" + smoke_detection +
                ", shadow_detection=" + shadow_detection +
                ", other_detection=" + other_detection +
                ", has_pir_detection=" + has_pir_detection +
                ", pir_detection=" + pir_detection +
                ", has_baby_cry_detection=" + has_baby_cry_detection +
                ", baby_cry_detection=" + baby_cry_detection +
                ", has_person_detection=" + has_person_detection +
                ", person_detection=" + person_detection +
                '}';
    }
}
