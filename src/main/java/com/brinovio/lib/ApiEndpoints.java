/*
 * Holds the server base address, request paths and type strings that the SDK's network calls
 * combine; the query-template and adaptor paths end with a slash so an identifier can be appended
 * directly.
 */
package com.brinovio.lib;

class ApiEndpoints
{
    static final String SERVER_URL = "https://license.vendor.example:7080";

    static final String LICENSE_VERIFY_PATH = "/AccessCenter/sdk/licenseVerify";
    static final String PERMISSION_TYPE = "AuthiPermission";

    static final String QUERY_TEMPLATE_PATH = "/AccessCenter/sdk/queryTemplate/";
    static final String ADAPTOR_PATH = "/AccessCenter/sdk/adaptor/";

    static final String AUTH_ADAPTION_TYPE = "AuthAdaption";
    static final String AUTH_TEMPLATE_TYPE = "AuthTemplate";
    static final String AUTH_AUTO_CALIBRATE_TYPE = "AuthAutoCalibrate";
    static final String AUTO_CALIBRATE_UPLOAD_TYPE = "AutoCalibrateUploadType";

    static final String ACTION_PATH = "/AccessCenter/sdk/action";

    /**
     * Holds the same path as ACTION_PATH.
     */
    static final String ACTION_PATH_SECONDARY = "/AccessCenter/sdk/action";

    static final String QUERY_PERMISSION_PATH = "/AccessCenter/sdk/queryPermission";
}
