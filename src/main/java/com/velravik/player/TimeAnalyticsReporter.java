/*
 * Turns a playback state and the runtime subtype of a UniqueId into one of nine type codes and
 * broadcasts it in process through the plugin local broadcast manager. report picks the send
 * method, and each public send method builds one Intent carrying the type code and the id's
 * toString as its tag. Every send uses VIDEO_TIME_ANALYTICS as its action, so receivers tell
 * events apart only by the type extra.
 */
package com.velravik.player;

import android.content.Context;
import android.content.Intent;

import com.velravik.player.control.UniqueId;
import com.velravik.player.listener.PlayState;
import com.qihoo360.replugin.loader.b.PluginLocalBroadcastManager;

/**
 * 视频播放时长统计上报，通过插件本地广播发送
 */
public class TimeAnalyticsReporter {

    /**
     * Action string set on every intent sent here; receivers must register for this value.
     */
    public static final String VIDEO_TIME_ANALYTICS = "Video_Time_Analytics";
    public static final String OTHER_TIME_ANALYTICS = "Other_Time_Analytics";

    private static final String KEY_TYPE = "type";
    private static final String KEY_TAG = "tag";
    private static final String KEY_CATEGORY = "category";

    /**
     * Codes run start, running, stop in groups of three: 0 to 2 for KeyUniqueId, MatrixUniqueId
     * and ArrayUniqueId, 3 to 5 for UrlUniqueId, and 6 to 8 for TokenUniqueId.
     */
    private static final int TYPE_START_EVENT = 0;
    private static final int TYPE_RUNNING_EVENT = 1;
    private static final int TYPE_STOP_EVENT = 2;

    private static final int TYPE_START_OTHER = 3;
    private static final int TYPE_RUNNING_OTHER = 4;
    private static final int TYPE_STOP_OTHER = 5;

    private static final int TYPE_START_TIMED = 6;
    private static final int TYPE_RUNNING_TIMED = 7;
    private static final int TYPE_STOP_TIMED = 8;


    /**
     * Dispatches on state first, then on id subtype. A null id fails every instanceof check, and a
     * state other than the three is matched by no branch, so nothing is sent. A TokenUniqueId with
     * STOPPED, for example, reaches sendStopTimed and type 8.
     */
    public static void report(Context context, UniqueId id, PlayState state) {
        if (state == PlayState.STARTED) {
            // Key, matrix and array ids share the same codes, so receivers can tell these three
            // apart only by tag.
            if (id instanceof UniqueId.KeyUniqueId
                    || id instanceof UniqueId.MatrixUniqueId
                    || id instanceof UniqueId.ArrayUniqueId) {
                sendStartEvent(context, id.toString());
            } else if (id instanceof UniqueId.UrlUniqueId) {
                sendStartOther(context, id.toString());
            } else if (id instanceof UniqueId.TokenUniqueId) {
                sendStartTimed(context, id.toString());
            }
        } else if (state == PlayState.STOPPED) {
            if (id instanceof UniqueId.KeyUniqueId
                    || id instanceof UniqueId.MatrixUniqueId
                    || id instanceof UniqueId.ArrayUniqueId) {
                sendStopEvent(context, id.toString());
            } else if (id instanceof UniqueId.UrlUniqueId) {
                sendStopOther(context, id.toString());
            } else if (id instanceof UniqueId.TokenUniqueId) {
                sendStopTimed(context, id.toString());
            }
        } else if (state == PlayState.RUNNING) {
            if (id instanceof UniqueId.KeyUniqueId
                    || id instanceof UniqueId.MatrixUniqueId
                    || id instanceof UniqueId.ArrayUniqueId) {
                sendRunningEvent(context, id.toString());
            } else if (id instanceof UniqueId.UrlUniqueId) {
                sendRunningOther(context, id.toString());
            } else if (id instanceof UniqueId.TokenUniqueId) {
                sendRunningTimed(context, id.toString());
            }
        }
    }

    /**
     * Each call builds a new Intent and sends it through the manager instance for this context;
     * the tag is the only per-id data it carries.
     */
    public static void sendStartEvent(Context context, String s) {
        Intent intent = new Intent(VIDEO_TIME_ANALYTICS);
        intent.putExtra(KEY_TYPE, TYPE_START_EVENT);
        intent.putExtra(KEY_TAG, s);
        PluginLocalBroadcastManager.sendBroadcast(PluginLocalBroadcastManager.getInstance(context), intent);
    }

    /**
     * Type 3, used for UrlUniqueId starts.
     */
    public static void sendStartOther(Context context, String s) {
        Intent intent = new Intent(VIDEO_TIME_ANALYTICS);
        intent.putExtra(KEY_TYPE, TYPE_START_OTHER);
        intent.putExtra(KEY_TAG, s);
        PluginLocalBroadcastManager.sendBroadcast(PluginLocalBroadcastManager.getInstance(context), intent);
    }

    /**
     * Type 6, used for TokenUniqueId starts.
     */
    public static void sendStartTimed(Context context, String s) {
        Intent intent = new Intent(VIDEO_TIME_ANALYTICS);
        intent.putExtra(KEY_TYPE, TYPE_START_TIMED);
        intent.putExtra(KEY_TAG, s);
        PluginLocalBroadcastManager.sendBroadcast(PluginLocalBroadcastManager.getInstance(context), intent);
    }

    /**
     * Type 2, the stop code paired with start code 0 in report's dispatch.
     */
    public static void sendStopEvent(Context context, String s) {
        Intent intent = new Intent(VIDEO_TIME_ANALYTICS);
        intent.putExtra(KEY_TYPE, TYPE_STOP_EVENT);
        intent.putExtra(KEY_TAG, s);
        PluginLocalBroadcastManager.sendBroadcast(PluginLocalBroadcastManager.getInstance(context), intent);
    }

    /**
     * Type 5, the stop code for UrlUniqueId.
     */
    public static void sendStopOther(Context context, String s) {
        Intent intent = new Intent(VIDEO_TIME_ANALYTICS);
        intent.putExtra(KEY_TYPE, TYPE_STOP_OTHER);
        intent.putExtra(KEY_TAG, s);
        PluginLocalBroadcastManager.sendBroadcast(PluginLocalBroadcastManager.getInstance(context), intent);
    }

    /**
     * Type 8, the stop code for TokenUniqueId.
     */
    public static void sendStopTimed(Context context, String s) {
        Intent intent = new Intent(VIDEO_TIME_ANALYTICS);
        intent.putExtra(KEY_TYPE, TYPE_STOP_TIMED);
        intent.putExtra(KEY_TAG, s);
        PluginLocalBroadcastManager.sendBroadcast(PluginLocalBroadcastManager.getInstance(context), intent);
    }

    /**
     * Type 1, sent from report for RUNNING with key, matrix or array ids.
     */
    public static void sendRunningEvent(Context context, String s) {
        Intent intent = new Intent(VIDEO_TIME_ANALYTICS);
        intent.putExtra(KEY_TYPE, TYPE_RUNNING_EVENT);
        intent.putExtra(KEY_TAG, s);
        PluginLocalBroadcastManager.sendBroadcast(PluginLocalBroadcastManager.getInstance(context), intent);
    }

    /**
     * Type 7, the running code for TokenUniqueId.
     */
    public static void sendRunningTimed(Context context, String s) {
        Intent intent = new Intent(VIDEO_TIME_ANALYTICS);
        intent.putExtra(KEY_TYPE, TYPE_RUNNING_TIMED);
        intent.putExtra(KEY_TAG, s);
        PluginLocalBroadcastManager.sendBroadcast(PluginLocalBroadcastManager.getInstance(context), intent);
    }

    /**
     * Type 4, the running code for UrlUniqueId, sent under the same action as every other code.
     */
    public static void sendRunningOther(Context context, String s) {
        Intent intent = new Intent(VIDEO_TIME_ANALYTICS);
        intent.putExtra(KEY_TYPE, TYPE_RUNNING_OTHER);
        intent.putExtra(KEY_TAG, s);
        PluginLocalBroadcastManager.sendBroadcast(PluginLocalBroadcastManager.getInstance(context), intent);
    }

}
