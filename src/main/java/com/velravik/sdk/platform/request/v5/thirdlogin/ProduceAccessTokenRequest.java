/*
 * Builds a request that trades a third-party token or code for an access token. It mixes the
 * caller's third-party details with the enterprise code, client id and API type from the global
 * SDK builder and with terminal details from PhoneUtil. OtherRoles describes a third-party openid
 * provider, but the constructor never sets other_roles, so it stays null.
 */
package com.velravik.sdk.platform.request.v5.thirdlogin;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.base.V5BaseRequest;
import com.velravik.sdk.platform.constant.base.AppType;
import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.utils.PhoneUtil;

public class ProduceAccessTokenRequest extends V5BaseRequest {

    class Body {
        int terminal_check;
        int account_type;
        String client_id;
        String core_code;
        int client_type;
        String version_name;
        String version_code;
        String app_did;
        /** SDK版本名 */
        String sdk_ver_name ;
        /** SDK版本号 */
        String sdk_ver_code ;
        String location;
        String terminal_device_id;
        String terminal_device_name;
        String terminal_device_type;
        String device_id;
        int app_core;
        String package_name;

        String third_nick_name;
        String third_figure_url;
        String third_token_or_code;
        String third_refresh_token;
        int third_expires_in;
        /**
         * The starting value 2 never survives, because the constructor always replaces it with
         * login_type.
         */
        int third_mode = 2;

        String appid;

        String app_lang;
        String push_id;
        OtherRoles other_roles;
        int[] ddp_cipher_suites;
    }

    public class OtherRoles{
        public int trd_cloud_type;//第三方openid提供方
        public String trd_cloud_openid;//openid
    }


    private Body body = new Body();

    /**
     * Several parameters are stored under other names: token_or_refresh_code becomes
     * third_token_or_code, expire_time becomes third_expires_in, app_id becomes appid, face_url
     * becomes third_figure_url, nick_name becomes third_nick_name and login_type becomes
     * third_mode.
     */
    public ProduceAccessTokenRequest(int sequence, AccountType type, String token_or_refresh_code, int expire_time
            , int terminal_check, String nick_name, String app_id, String face_url, String device_id,String packageName,
                                     String version_name,String version_code,int login_type) {
        super("ProduceAccessToken", sequence);
        // type is read first through getType, so a null AccountType throws before any other field
        // is set.
        this.body.account_type = type.getType();
        this.body.core_code = Velravik.get().getBuilder().getEnterpriseCode();
        this.body.client_id = Velravik.get().getBuilder().getClientId();
        this.body.client_type = AppType.ANDROID.getNum();
        this.body.app_core = Velravik.get().getBuilder().getApiType().getNum();
        // app_lang, third_refresh_token, location and push_id are sent as empty strings.
        // sdk_ver_name, sdk_ver_code and other_roles get no value and stay null.
        this.body.app_lang = "";
        this.body.app_did = PhoneUtil.getAppDid();
        this.body.third_expires_in = expire_time;
        this.body.third_token_or_code = token_or_refresh_code;
        this.body.third_refresh_token = "";
        this.body.location = "";
        this.body.push_id = "";
        this.body.terminal_check = terminal_check;
        // Uses a second PhoneUtil.getAppDid call, the same source as app_did.
        this.body.terminal_device_id = PhoneUtil.getAppDid();
        this.body.terminal_device_name = PhoneUtil.getModel();
        this.body.terminal_device_type = PhoneUtil.getTerminalDeviceType();
        this.body.third_mode = login_type;
        this.body.third_nick_name = nick_name;
        this.body.third_figure_url = face_url;
        this.body.appid = app_id;
        this.body.version_code = version_code;
        this.body.version_name = version_name;
        this.body.device_id = device_id;
        this.body.package_name = packageName;
        this.body.ddp_cipher_suites = new int[]{6,7};
    }
}
