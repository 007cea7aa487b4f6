/*
 * Maps an SDK push message to one of the app's warning categories, each of which carries an
 * Android string resource id for its display text. getWarningMessageType reads the message type,
 * and for doorbell pushes also the doorbell action, to pick a constant. getRInt then returns that
 * constant's text resource. Any type that no branch matches falls back to UNKNOWN, which shows the
 * same text as OTHER.
 */
package com.zendanor.video.message.model;

import com.garviza.video.plugin.R;
import com.velravik.sdk.platform.constant.v3.message.DoorbellAction;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v3.PushMsg;

public enum WarningMessageType {
    MOTION(R.string.warn_message_motion),
    SOUND(R.string.sound_detect),//声音检测
    INFRARED(R.string.warn_message_infrared),//红外
    OTHER(R.string.warn_message_other),
    HUMAN_INDUCTION(R.string.warn_message_human_induction),//人体感应
    SMOKE(R.string.warn_message_smoke),//烟感
    GARAGE_OPEN(R.string.warn_message_garage_open),//车库门开
    MENCI_OPEN(R.string.warn_message_menci_open),// 门磁开
    MENCI_CLOSE(R.string.warn_message_menci_close),//门磁关
    GLASS_BOKEN(R.string.warn_message_glass_broken),
    VISITOR(R.string.warn_message_visitor),
    LOW_BATTERY(R.string.warn_message_low_battery),//低电压
    WRONG_PASSWORD(R.string.warn_message_wrong_password),// 密码错误
    SOS(R.string.warn_message_sos),
    ONLINE(R.string.warn_message_online),//上线
    OFFLINE(R.string.warn_message_offline),//离线
    BATTERY_POWERED(R.string.warn_message_battery_powered),//开始充电
    VIDEO_LOST(R.string.warn_message_video_lost),//视频丢失
    VIDEO_BLOCK(R.string.warn_message_video_block),//视频遮挡
    DISK_FULL(R.string.warn_message_disk_full),//硬盘满了
    DISK_ERROR(R.string.warn_message_disk_error),//硬盘错误
    DISK_NOT_FORMATTED(R.string.warn_message_disk_not_formatted),//硬盘没格式化
    GARAGE_CLOSE(R.string.warn_message_garage_close),
    DOORBELL_ANSWER(R.string.warn_message_answered),//接通可视门铃
    DOORBELL_MISS(R.string.warn_message_missed_call),//未接可视门铃
    SENSOR_BELL_PUSH(R.string.warn_message_sensorbell_press),
    LOCK_STATE_CHANGE(R.string.lock_message_push_title_state),//锁 状态变化
    LOCK_ADD_USER(R.string.lock_message_add_user),//锁 添加用户
    /**
     * UNKNOWN reuses warn_message_other, so an unrecognised push type is displayed with exactly
     * the same text as an explicit OTHER push.
     */
    UNKNOWN(R.string.warn_message_other);

    /**
     * Android string resource id for this constant's label; in this code it is assigned only by
     * the constructor, once per constant.
     */
    private int rInt;

    WarningMessageType(int rInt) {
        this.rInt = rInt;
    }

    public int getRInt() {
        return rInt;
    }

    /**
     * pushMsg must be non-null, since the first branch already calls getMsgType on it. The
     * branches are tested from top to bottom and the first match wins, so when a type appears in
     * more than one branch, the earlier branch decides the result.
     */
    public static WarningMessageType getWarningMessageType(PushMsg pushMsg) {
        if (pushMsg.getMsgType() == PushMsgType.MOTION) {
            return MOTION;
        } else if (pushMsg.getMsgType() == PushMsgType.SOUND) {
            return SOUND;
        } else if (pushMsg.getMsgType() == PushMsgType.GARAGE_DOOR_OPEN) {
            return GARAGE_OPEN;
        } else if (pushMsg.getMsgType() == PushMsgType.GARAGE_DOOR_CLOSE) {
            return GARAGE_CLOSE;
        } else if (pushMsg.getMsgType() == PushMsgType.DOOR_BELL_PUSH) {
            // Only DoorbellAction.UNLOCK counts as an answered call. Any other action, including a
            // null action, fails the == test and gives DOORBELL_MISS.
            if (pushMsg.getDoorBellAction() == DoorbellAction.UNLOCK) {
                return DOORBELL_ANSWER;
            } else {
                return DOORBELL_MISS;
            }
        } else if (pushMsg.getMsgType() == PushMsgType.INFRARED) {
            return INFRARED;
        } else if (pushMsg.getMsgType() == PushMsgType.OTHER) {
            return OTHER;
        } else if (pushMsg.getMsgType() == PushMsgType.HUMAM_INDUCTION) {
            return HUMAN_INDUCTION;
        } else if (pushMsg.getMsgType() == PushMsgType.SMOKE_DETECTOR) {
            return SMOKE;
        } else if (pushMsg.getMsgType() == PushMsgType.GARAGE_DOOR_OPEN) {
            return GARAGE_OPEN;
        } else if (pushMsg.getMsgType() == PushMsgType.DOOR_MAGNETIC_OPEN) {
            return MENCI_OPEN;
        } else if (pushMsg.getMsgType() == PushMsgType.DOOR_MAGNETIC_CLOSE) {
            return MENCI_CLOSE;
        } else if (pushMsg.getMsgType() == PushMsgType.GLASS_BROKEN) {
            return GLASS_BOKEN;
        } else if (pushMsg.getMsgType() == PushMsgType.VISITOR) {
            return VISITOR;
        } else if (pushMsg.getMsgType() == PushMsgType.LOW_BATTERY) {
            return LOW_BATTERY;
        } else if (pushMsg.getMsgType() == PushMsgType.VLOST) {
            return VIDEO_LOST;
        } else if (pushMsg.getMsgType() == PushMsgType.VMASK) {
            return VIDEO_BLOCK;
        } else if (pushMsg.getMsgType() == PushMsgType.DISKFULL) {
            return DISK_FULL;
        } else if (pushMsg.getMsgType() == PushMsgType.DISKERR) {
            return DISK_ERROR;
        } else if (pushMsg.getMsgType() == PushMsgType.DISK_NO_FORMAT) {
            return DISK_NOT_FORMATTED;
        }else if (pushMsg.getMsgType() == PushMsgType.SENSOR_BELL_PUSH){  //sensorbell
            return SENSOR_BELL_PUSH;
        }else if (pushMsg.getMsgType() == PushMsgType.LOCK_STATE_CHANGE){  //锁
            return LOCK_STATE_CHANGE;
        }else if (pushMsg.getMsgType() == PushMsgType.LOCK_ADD_USER){  //锁
            return LOCK_ADD_USER;
        }
        // This is reached only when no branch above matched the message type.
        return UNKNOWN;
    }



}
