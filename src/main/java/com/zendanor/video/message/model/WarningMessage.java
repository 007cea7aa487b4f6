/*
 * Holds one alarm message together with what its list row shows, and maps between the platform's
 * PushMsgType values, their display texts, their icons and the labels of the type filter. The
 * static lookups read strings through VelravikApplication.instance, so they need the application
 * created first and give texts in the current language. Sorting uses utcTime alone, newest first.
 */
package com.zendanor.video.message.model;

import android.graphics.drawable.Drawable;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v3.PushMsg;

/**
 * One row of an alarm-message list: the platform's message and what the list shows for it.
 * Lists sort newest first.
 */
public class WarningMessage implements Comparable<WarningMessage> {
    /**
     * The kinds of message the camera sends and their texts; also the labels of the type filter.
     */
    private static final PushMsgType[] TYPES = {PushMsgType.MOTION, PushMsgType.SOUND, PushMsgType.HUMAN_DETECTG,
            PushMsgType.FACE_DETECT, PushMsgType.VOICEDET_BABYCRY, PushMsgType.CALL};
    /**
     * TEXTS[i] is the text of TYPES[i], so both arrays must keep the same length and order:
     * FACE_DETECT at index 3 pairs with face_recognize.
     */
    private static final int[] TEXTS = {R.string.warn_message_motion, R.string.sound_detect, R.string.human_move_switch,
            R.string.face_recognize, R.string.babycry, R.string.warn_message_call};

    private String id;
    private String deviceId;
    /**
     * The only value compareTo orders by.
     */
    private long utcTime;
    private String msgTitle;
    private Drawable msgIcon;
    private PushMsg pushMsg;
    private boolean cloudOpened;
    /**
     * Marks the row for list edits such as deleting several messages.
     */
    private boolean selected;
    private String thumbFilePath;

    /**
     * The text of a message's kind; kinds the camera does not send fall back to WarningMessageType.
     */
    public static String getWarnMsgDesc(PushMsg msg) {
        // A linear search over the paired arrays; the first matching type gives the text.
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == msg.getMsgType()) {
                return VelravikApplication.instance.getString(TEXTS[i]);
            }
        }
        // Kinds outside TYPES take their text from WarningMessageType.
        return VelravikApplication.instance.getString(WarningMessageType.getWarningMessageType(msg).getRInt());
    }

    /**
     * Motion has its own icon, sound and baby cry share one, face and human detection share one,
     * and every other kind gets the general message icon.
     */
    public static int getWarnMsgIconId(PushMsg msg) {
        PushMsgType type = msg.getMsgType();
        if (type == PushMsgType.MOTION) {
            return R.drawable.ai_move;
        } else if (type == PushMsgType.SOUND || type == PushMsgType.VOICEDET_BABYCRY) {
            return R.drawable.ai_sound;
        } else if (type == PushMsgType.FACE_DETECT || type == PushMsgType.HUMAN_DETECTG) {
            return R.drawable.ai_face;
        }
        return R.drawable.app_ic_msg;
    }

    /**
     * The kind a filter label stands for: ALL for the "all" label, OTHER for any label not known.
     */
    public static PushMsgType getWarnMsgType(String label) {
        // Labels are compared as texts in the current language, so a label in another language
        // maps to OTHER.
        if (VelravikApplication.instance.getString(R.string.message_filtrate_tag_all).equals(label)) {
            return PushMsgType.ALL;
        }
        for (int i = 0; i < TYPES.length; i++) {
            if (VelravikApplication.instance.getString(TEXTS[i]).equals(label)) {
                return TYPES[i];
            }
        }
        return PushMsgType.OTHER;
    }

    @Override
    public int compareTo(WarningMessage other) {
        // The arguments are swapped so later times come first: for times 200 and 100, compare(100,
        // 200) is negative, so the message at 200 sorts before the one at 100; equal times give 0.
        return Long.compare(other.utcTime, utcTime);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getUtcTime() {
        return utcTime;
    }

    public void setUtcTime(long utcTime) {
        this.utcTime = utcTime;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public Drawable getMsgIcon() {
        return msgIcon;
    }

    public void setMsgIcon(Drawable msgIcon) {
        this.msgIcon = msgIcon;
    }

    public PushMsg getPushMsg() {
        return pushMsg;
    }

    public void setPushMsg(PushMsg pushMsg) {
        this.pushMsg = pushMsg;
    }

    public boolean isCloudOpened() {
        return cloudOpened;
    }

    public void setCloudOpened(boolean cloudOpened) {
        this.cloudOpened = cloudOpened;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setThumbFilePath(String thumbFilePath) {
        this.thumbFilePath = thumbFilePath;
    }
}
