/*
 * Holds nine request fields as strings, each with a getter and a setter, with no validation and no
 * defaults, so every field is null until set. Nothing here computes or checks sign or timestamp;
 * each value comes back exactly as the caller stored it.
 */
package com.brinovio.lib;

/**
 * The class is package-private, so only code in com.brinovio.lib can use it despite its public
 * accessors.
 */
class RequestParams {
    private String userId;
    private String token;
    private String deviceId;
    private String appKey;
    private String sign;
    private String timestamp;
    private String clientType;
    private String version;
    private String region;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
