package com.velravik.sdk.http.okhttp.intercept.http;

/**
 * Handed to Velravik by the app: signs in again when the platform rejects the user token.
 */
public interface AuthFailureInterceptor {
    /**
     * @return true when the new sign-in succeeded, so the request is sent once more
     */
    boolean reAuth();
}
