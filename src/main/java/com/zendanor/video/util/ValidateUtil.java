package com.zendanor.video.util;

import java.util.regex.Pattern;

/**
 * Tells e-mail addresses and phone numbers apart (account names, masked owner accounts).
 */
public class ValidateUtil {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{6,15}$");

    public static boolean isEmail(String value) {
        return value != null && EMAIL.matcher(value).matches();
    }

    public static boolean isPhoneNumber(String value) {
        return value != null && PHONE.matcher(value).matches();
    }

    private ValidateUtil() { }
}
