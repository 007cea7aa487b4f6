package com.velravik.cloud.util;

/**
 * What the pay page asks of the app through "action_status=CODE" in the URL it opens.
 */
public enum WebAction {
    NORMAL("0"),
    RETURN_APP_IMMEDIATELY("1"),
    MODIFY_BACK_BUTTON_TO_BACK_APP("2"),
    NO_ACTION("3"),
    MODIFY_BACK_BUTTON_TO_RELOAD("4");

    private final String code;

    WebAction(String code) {
        this.code = code;
    }

    /**
     * An unknown code is NORMAL.
     */
    public static WebAction getWebAction(String code) {
        for (WebAction action : values()) {
            if (action.code.equals(code)) {
                return action;
            }
        }
        return NORMAL;
    }
}
