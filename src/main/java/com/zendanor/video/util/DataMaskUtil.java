/*
 * Masks part of a string for display: a phone number or any other value of six or more characters
 * gets four central characters replaced with asterisks, and an email address gets its domain name
 * before the last dot replaced. Null, empty and shorter non-email values come back unchanged.
 */
package com.zendanor.video.util;

import android.text.TextUtils;

public class DataMaskUtil {
    public static String maskSensitive(String value) {
        if (!TextUtils.isEmpty(value)) {
            if (ValidateUtil.isPhoneNumber(value)) {
                //手机号屏蔽规则：中间4位用星号(*)代替
                if (value.length() >= 6) {
                    // Centres the four masked characters; for an 11-character value start is 3, so
                    // "12345678901" becomes "123****8901".
                    int start = (value.length() - 4) / 2;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(value.substring(0, start + 0));
                    // The loop covers every character from start to the end: the first four become
                    // asterisks and the rest are copied as they are.
                    for (int i = 0; i < value.length() - start; i++) {
                        if (i < 4) {//从start起4位掩码，其余保留
                            stringBuilder.append("*");
                        } else {
                            stringBuilder.append(value.charAt(i + start));
                        }
                    }
                    value = stringBuilder.toString();
                }
            } else if (ValidateUtil.isEmail(value)) {
                //邮箱屏蔽规则：用星号(*)代替@符号与最后一个"."符号之间的字符
                int start = value.indexOf("@") + 1;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(value.substring(0, start));

                int end = value.lastIndexOf(".");
                for (int i = 0; i < end - start; i++) {
                    stringBuilder.append("*");
                }
                stringBuilder.append(value.substring(end, value.length()));
                value = stringBuilder.toString();
            }else {
                // Values that are neither phone nor email use the same centred four-character
                // rule; for length 6, start is 1 and only the first and last characters remain.
                if (value.length() >= 6) {
                    int start = (value.length() - 4) / 2;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(value.substring(0, start + 0));
                    for (int i = 0; i < value.length() - start; i++) {
                        if (i < 4) {//从start起4位掩码，其余保留
                            stringBuilder.append("*");
                        } else {
                            stringBuilder.append(value.charAt(i + start));
                        }
                    }
                    value = stringBuilder.toString();
                }
            }
        }
        // Returns the masked copy or, when no rule applied, the original value.
        return value;
    }
}
