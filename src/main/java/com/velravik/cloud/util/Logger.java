/*
 * Writes messages to the Android log at error level, under the given tag.
 */
package com.velravik.cloud.util;

import android.util.Log;

public class Logger {

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
