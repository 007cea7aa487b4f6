package com.velravik.sdk.utils;

import android.content.Context;

/**
 * The language the phone shows, as its two-letter code ("zh", "en", ...).
 */
public class LanguageUtil {

    public static String getCurrentSystemLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static boolean isChineseSystem(Context context) {
        return "zh".equals(getCurrentSystemLanguage(context));
    }
}
