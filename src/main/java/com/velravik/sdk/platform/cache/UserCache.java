package com.velravik.sdk.platform.cache;

import com.velravik.sdk.cloud.v5.ClientTokenResponse;

/**
 * Process-wide holder of the signed-in user and what the platform told about their account.
 */
public class UserCache {
    private static final UserCache CACHE = new UserCache();

    private final User user = new User();
    private volatile ClientTokenResponse clientTokenResponse;
    private volatile boolean autoPay;

    public static UserCache getCache() {
        return CACHE;
    }

    public User getUser() {
        return user;
    }

    /** The payment client token last fetched for this user, or null. */
    public ClientTokenResponse getClientTokenResponse() {
        return clientTokenResponse;
    }

    public void setClientTokenResponse(ClientTokenResponse clientTokenResponse) {
        this.clientTokenResponse = clientTokenResponse;
    }

    /** Whether the user's payments renew by themselves (subscriptions), as sign-in told. */
    public boolean isAutoPay() {
        return autoPay;
    }

    public void setAutoPay(boolean autoPay) {
        this.autoPay = autoPay;
    }
}
