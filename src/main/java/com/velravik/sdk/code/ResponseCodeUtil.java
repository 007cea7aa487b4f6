package com.velravik.sdk.code;

/**
 * Codes the cloud platform puts in the "code" field of its answers.
 */
public class ResponseCodeUtil {

    /** The user token sent with the request has expired: sign in again and resend. */
    public static final int TOKEN_EXPIRED = 1002;

    public static boolean isTokenExpired(int code) {
        return code == TOKEN_EXPIRED;
    }
}
