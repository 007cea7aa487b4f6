/*
 * Shared constants for Intent traffic: int request codes and request types, plus string keys for
 * Intent extras. Several key constants hold identical strings, so they address the same extra.
 */
package com.zendanor.video.device.constant;

public class IntentKeys {
	/**
	 * The three request codes differ, letting a result handler tell pick, capture and settings
	 * results apart.
	 */
	public static final int REQUEST_CODE_PICK = 10001;
	public static final int REQUEST_CODE_CAPTURE = 10002;
	public static final int REQUEST_CODE_SETTINGS = 10003;
	/**
	 * Request types use consecutive hex values; a new one must not repeat an existing value.
	 */
	public static final int REQUEST_TYPE_BATTERY = 0x3E9;
	public static final int REQUEST_TYPE_SDCARD = 0x3EA;
	public static final int REQUEST_TYPE_CLOUD = 0x3EB;


	public static final String EXTRA_DEVICE_ID = "device_id";
	public static final String EXTRA_DATA_TYPE = "data_type";
	public static final String EXTRA_TIMESTAMP = "timestamp";
	public static final String EXTRA_PUSH_MSG = "push_msg";
	public static final String EXTRA_CONNECTION_MODE = "connection_mode";
	public static final String EXTRA_WIFI_INFO = "wifi_info";

	/**
	 * Same string as EXTRA_DEVICE_ID, so a value put under either name is read back by the other;
	 * the other _2 keys pair up the same way.
	 */
	public static final String EXTRA_DEVICE_ID_2 = "device_id";
	public static final String EXTRA_SCAN_TYPE = "scan_type";

	public static final String EXTRA_SCAN_TYPE_2 = "scan_type";
	public static final String EXTRA_OWNER_NAME = "owner_name";

	public static final String EXTRA_DATA_TYPE_2 = "data_type";
	public static final String EXTRA_FROM_LIST = "from_list";
	public static final String EXTRA_CHANNEL = "channel";
	public static final String EXTRA_FILE_PATH = "file_path";

	public static final String EXTRA_TIMESTAMP_2 = "timestamp";
	public static final String EXTRA_PUSH_MSG_2 = "push_msg";
	public static final String EXTRA_HEIGHT = "height";
	public static final String EXTRA_FRAGMENT_FROM = "fragment_from";
	public static final String EXTRA_CLOUD_OPEN = "cloud_open";

	public static final String EXTRA_PASSWORD = "password";
	public static final String EXTRA_PASSWORD_HELP = "password_help";

	public static final String EXTRA_RESET_TYPE = "reset_type";
	public static final String EXTRA_CHECK_PWD_TYPE = "check_pwd_type";
	public static final String EXTRA_IS_CONFIRM_PWD = "is_confirm_pwd";

}
