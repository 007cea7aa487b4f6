/*
 * Builds a request that links a plug to an email or phone account. The caller's credentials,
 * language and location are combined with the client id and API type from the global SDK builder
 * and with terminal details from PhoneUtil. All fields are set in the constructor, so the builder
 * is read at construction time.
 */
package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.base.AppType;
import com.velravik.sdk.utils.PhoneUtil;

/**
 * Description:插座连接邮箱或手机账号
 */
public class PlugConnectEmailOrPhoneRequest extends V5BaseRequest {

    private Body body = new Body();

    class Body {
        int user_type;
        String phone_code;
        String user_name;
        String user_pass;
        String client_id;
        int client_type;
        int app_core;
        String app_did;
        String app_lang;
        String location;
        String push_id;
        String terminal_device_id;
        String terminal_device_name;
        String terminal_device_type;
        int[] ddp_cipher_suites;
    }

    public PlugConnectEmailOrPhoneRequest(int sequence, int user_type, String phone_code,
                                           String user_name, String user_pass, String app_lang, String location) {
        super("PlugConnectEmailOrPhone", sequence);
        this.body = new Body();
        this.body.user_type = user_type;
        this.body.phone_code = phone_code;
        this.body.user_name = user_name;
        this.body.user_pass = user_pass;
        this.body.client_id = Velravik.get().getBuilder().getClientId();
        this.body.app_core = Velravik.get().getBuilder().getApiType().getNum();
        this.body.app_did = PhoneUtil.getAppDid();
        // client_type is always the ANDROID app type number and does not depend on any argument.
        this.body.client_type = AppType.ANDROID.getNum();
        this.body.app_lang = app_lang;
        this.body.location = location;
        // push_id is sent as an empty string rather than left null.
        this.body.push_id = "";
        // Filled from a second PhoneUtil.getAppDid call, the same method that supplies app_did.
        this.body.terminal_device_id = PhoneUtil.getAppDid();
        this.body.terminal_device_name = PhoneUtil.getModel();
        this.body.terminal_device_type = PhoneUtil.getTerminalDeviceType();
        // The cipher suite list is fixed, the same as in ProduceAccessTokenRequest, and does not
        // depend on any argument.
        this.body.ddp_cipher_suites = new int[]{6, 7};
    }
}
