/*
 * Holds app-wide constants as static finals: tags, string keys, request codes, verification type
 * numbers and local file suffixes, so every caller uses identical values.
 */
package com.zendanor.video.util;

public class AppConstants {
    /**
     * Tag strings for family, PTZ, overall and owner content.
     */
    public static final String FAMILY_TAG = "family";
    public static final String PTZ_OR_OVERALL_TAG = "ptz_or_overall";
    public static final String PTZ_TAG = "ptz";
    public static final String OVERALL_TAG = "overall";
    /**
     * String keys for version, debug mode and decoration flags.
     */
    public static final String NEW_VERSION_KEY = "new_version";
    public static final String DEBUG_MODE_KEY = "debug_mode";
    public static final String DECORATE_KEY = "decorate";
    //商品购买页面地址
    public static final String STORE_PRODUCT_URL = "https://m.store.example/product/10086401941487.html";
    /**
     * Request code used for local requests.
     */
    public static final int LOCAL_REQUEST_CODE = 1066;

    public static final String APP_ID = "YOUR_APP_ID";
    public static final String SHARE_DELETE_DEVICE_KEY = "term_share_delete_device";

    public static final String AUTO_PLAY_KEY = "AUTO_PLAY";
    public static final String FAVORITES_KEY = "FAVORITES";
    public static final String DEVICE_KEY = "DEVICE";
    public static final String NEW_FAVO_IMAGE_PATH_KEY = "NEW_FAVO_IMAGE_PATH";
    /**
     * Four permission request codes, kept distinct from one another so each result can be matched
     * to its request.
     */
    public static final int REQUEST_CODE_PERMISSION_A = 0x100E;
    public static final int REQUEST_CODE_PERMISSION_B = 0x100F;
    public static final int REQUEST_CODE_PERMISSION_C = 0x102A;
    public static final int REQUEST_CODE_PERMISSION_D = 0x1032;
    public static final String DELETE_SHARE_DEVICE_ACTION = "deleteShareDevice";

    /**
     * Base value for request codes.
     */
    public static final int REQUEST_CODE_BASE = 1000;

    /**
     * Verification types numbered 0 for none through 4; the chosen number travels under
     * VERIFY_TYPE_KEY.
     */
    public static final int VERIFY_TYPE_NONE = 0;
    public static final int VERIFY_TYPE_FIRST = 1;
    public static final int VERIFY_TYPE_SECOND = 2;
    public static final int VERIFY_TYPE_THIRD = 3;
    public static final int VERIFY_TYPE_FOURTH = 4;
    public static final String VERIFY_TYPE_KEY = "VERIFY_TYPE";
    /**
     * Keys for the verification code, account name, country and phone codes, agreement flags and
     * first-use guide flags.
     */
    public static final String VERIFY_CODE_KEY = "VERIFY_CODE";
    public static final String USERNAME_KEY = "USERNAME";
    public static final String COUNTRY_CODE_KEY = "COUNTRYCODE";
    public static final String PHONE_CODE_KEY = "PHONE_CODE";
    public static final String AGREE_TERM_SERVICE_KEY = "AGREE_TERM_SERVICE";
    public static final String UPDATE_RELOGIN_KEY = "UPDATE_RELOGIN";
    public static final String TIMELINE_GUIDE_KEY = "TIMELINE_GUIDE";
    public static final String PANORAMA_FIRST_KEY = "PANORAMA_FIRST";
    public static final String SLIDE_FIRST_KEY = "SLIDE_FIRST";
    public static final String PSP_FIRST_KEY = "PSP_FIRST";
    public static final String IR_FIRST_KEY = "IR_FIRST";
    public static final String AGREE_AI_SERVICE_KEY = "AGREE_AI_SERVICE";
    /**
     * Fallback value used where no other value has been given.
     */
    public static final String DEFAULT_VALUE = "defalut";
    /**
     * Keys naming the add-face, add-PSP and remote or AI control actions.
     */
    public static final String ADD_FACE_KEY = "add_face";
    public static final String ADD_PSP_KEY = "add_psp";
    public static final String ADD_REMOTE_CONTROL_KEY = "add_remote_control";
    public static final String INVOKE_REMOTE_CONTROL_KEY = "invoke_remote_control";
    public static final String INVOKE_AI_CONTROL_KEY = "invoke_ai_control";
    /**
     * 本地存储的文件后缀
     */
    public interface FileSuffixes {
        /**
         * Each suffix includes the leading dot, so it can be appended to a base file name
         * directly.
         */
        String MP4_SUFFIX = ".mp4";
        String DNAV_SUFFIX = ".dnav";
        String JPG_SUFFIX = ".jpg";
        String PNG_SUFFIX = ".png";
    }

    public static final String OWNER_TAG = "owner";
}
