package com.velravik.sdk.platform.cache;

/**
 * The signed-in platform user: the access token the platform issued and the account it is for.
 */
public class User {
    private volatile boolean login;
    private String userToken;
    private String userDecryptId;
    private String userAccountName;
    private String userPassword;

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    /** Keeps what a sign-in answered and marks the user signed in. */
    public void signIn(String userToken, String userDecryptId, String userAccountName, String userPassword) {
        this.userToken = userToken;
        this.userDecryptId = userDecryptId;
        this.userAccountName = userAccountName;
        this.userPassword = userPassword;
        this.login = true;
    }

    public String getUserToken() {
        return userToken;
    }

    /** The user's id on the platform. */
    public String getUserDecryptId() {
        return userDecryptId;
    }

    /** The account name (the user directory key). */
    public String getUserAccountName() {
        return userAccountName;
    }

    public String getUserPassword() {
        return userPassword;
    }
}
