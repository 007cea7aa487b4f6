package com.velravik.sdk.platform.constant.device;

/**
 * A capability a device's product config lists ("hw_feature" / "sw_feature" arrays); each is
 * written there as its name in lower case, e.g. "fish_eye" or "upgrade_video_phone2dev".
 */
public enum Feature {
    AUDIO_CODE_G711A, AUDIO_CODE_PCM, TALK_CODE_G711A, TALK_CODE_PCM, ENLARGE, FISH_EYE,
    FISH_EYE_EXTERNAL, PSP, SUPPORT_CHECK_SDCARD_RECORD_PERIOD, SUPPORT_DEV_WARNING_TONE_CONTROL,
    SUPPORT_LED_SWITCH_CONTROL, SUPPORT_MOTION_TRACK_CONTROL, SUPPORT_MULIT_SDCARD_RECORD_PLAN,
    SUPPORT_PORTRAIT_NEW, SUPPORT_SECURITY_PLAN_CONTROL, UPGRADE_VIDEO_PHONE2DEV,
    UPGRADE_VIDEO_PT2DEV_ATOM, UPGRADE_VIDEO_PT2DEV_CANSPLIT;

    /** Unknown names give null. */
    public static Feature getFeature(String name) {
        for (Feature feature : values()) {
            if (feature.name().equalsIgnoreCase(name)) {
                return feature;
            }
        }
        return null;
    }
}
