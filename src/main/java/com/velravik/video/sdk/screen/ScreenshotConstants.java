/*
 * Action and extra key for the local broadcast that announces a saved screenshot path.
 */
package com.velravik.video.sdk.screen;

public class ScreenshotConstants {
    public static final String ACTION_SCREENSHOT = "Action_Screent_Shot";
    public static final String EXTRA_FILE_PATH = "Extra_File_Path";
}
