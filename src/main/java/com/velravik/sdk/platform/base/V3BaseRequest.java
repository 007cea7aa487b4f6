package com.velravik.sdk.platform.base;

/**
 * A command of the platform's v3 API, which also names how its body is encrypted and the app
 * (blob store) it is for.
 */
public class V3BaseRequest extends BaseRequest {
    private final int body_enc_type;
    private final int app_id;

    public V3BaseRequest(String cmd, int requestId) {
        this(cmd, requestId, 0, 0);
    }

    public V3BaseRequest(String cmd, int requestId, int bodyEncType, int appId) {
        super(cmd, requestId);
        this.body_enc_type = bodyEncType;
        this.app_id = appId;
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }
}
