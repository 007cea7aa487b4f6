package com.zendanor.video.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velravik.sdk.platform.cache.UserCache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 偏好设置存储
 */
public class PreferenceStore {

	public final static String OPEN_ALARM_DEVICE_ID_KEY = "open_alarm_deviceid"; //报警设备id

	public PreferenceStore(Context context){
		this.context =context;
	}
	protected Context context;
	/**
	 * 单例
	 */
	private static PreferenceStore instance = null;

	/**
	 * Lazy singleton without synchronization. The context from the first call is kept, and
	 * contexts passed later are ignored.
	 */
	public static PreferenceStore getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceStore(context);
		}

		return instance;
	}

	protected final ConcurrentHashMap<String,String> stringCache = new ConcurrentHashMap<String, String>();
	protected final ConcurrentHashMap<String,Integer> intCache = new ConcurrentHashMap<String, Integer>();

	private static String cacheKey(String key) {
		return UserCache.getCache().getUser().getUserAccountName() + '\u0000' + key;
	}

    /**
     * The preference file is named after the current account, and the memory cache is keyed by
     * account and key.
     */
    public Integer getIntCached(String key,int defaultValue) {
        String cacheKey = cacheKey(key);
        Integer value = intCache.get(cacheKey);
        if (intCache.get(cacheKey) != null) {
            value = intCache.get(cacheKey);
        } else{
            value = getIntPref(context, UserCache.getCache().getUser().getUserAccountName(), key, defaultValue);
            // Only a value actually stored in the file is cached; a missing key is not.
            if (getPrefs(context, UserCache.getCache().getUser().getUserAccountName()).contains(key))
                intCache.put(cacheKey,value);
        }
        return value;
	}

    public void putIntCached(String key, int value) {
		// The cache is updated before the synchronous commit, so reads see the new value at once.
		intCache.put(cacheKey(key),value);
        putIntPref(context, UserCache.getCache().getUser().getUserAccountName(), key, value);
	}
	
	public String getStringCached(String key,String defaultValue) {
		String value;
		// ConcurrentHashMap rejects null, so defaultValue here and value in putStringCached must
		// not be null.
		String cacheKey = cacheKey(key);
		if (this.stringCache.get(cacheKey) != null)
			value = this.stringCache.get(cacheKey);
		else {
			value = getStringPref(context, UserCache.getCache().getUser().getUserAccountName(), key, defaultValue);
                stringCache.put(cacheKey,value);
            }
		return value;
	}

    public void putStringCached(String key, String value) {
        this.stringCache.put(cacheKey(key), value);
        putStringPref(context, UserCache.getCache().getUser().getUserAccountName(), key, value);
	}

    /**
     * API:通過key保存value内容
     *
     * @param key
     * @param value
     */
    public void saveString(String key, String value) {
        putStringCached(key, value);
    }

    public String getString(String key) {
        return getStringCached(key, "");
    }

	public static String getStringPref(Context context, String showName, String key, String defaultValue) {
		return getPrefs(context, showName).getString(key, defaultValue);
	}

	public static SharedPreferences getPrefs(Context context, String showName) {
        // MODE_MULTI_PROCESS reloads the file on each getSharedPreferences call, so writes from
        // other processes become visible.
        return context.getSharedPreferences(showName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
	}

    public static void putStringPref(Context context, String showName, String key, String value) {
        // commit() writes synchronously on the calling thread, and its boolean result is
        // discarded.
        getEditor(context, showName).putString(key, value).commit();
	}

    public static SharedPreferences.Editor getEditor(Context context, String showName) {
        return getPrefs(context, showName).edit();
	}

    public static int getIntPref(Context context, String showName, String key, int defaultValue) {
        return getPrefs(context, showName).getInt(key, defaultValue);
	}

    public static void putIntPref(Context context, String showName, String key, int value) {
        getEditor(context, showName).putInt(key, value).commit();
	}


    //-----------------------------------long值存取------------------------------------------------------
    /**
     * 讀取long配置
     */
    private Long getLongPref(String showName, String key, long defaultValue, boolean asCache) {
        // Long values bypass the memory caches and are read from the file on every call.
        return getPrefs(context, showName).getLong(key, defaultValue);
	}

	public Long getLong(String key, long defaultValue) {
        return getLongPref(UserCache.getCache().getUser().getUserAccountName(), key, defaultValue, false);
	}

    public Long getLongOrZero(String key) {
        return getLongPref(UserCache.getCache().getUser().getUserAccountName(), key, 0L, false); //默认值为0
	}

    private void putLongPref(String showName, String key, long value, boolean asCache) {
        getEditor(context, showName).putLong(key, value).commit();
	}

    public void putLong(String key, long value) {
        putLongPref(UserCache.getCache().getUser().getUserAccountName(), key, value, false);
	}
	
	//-----------------------------------以下为appId应用储存------------------------------------------------------
	/**
	 * 获取报警设备deviceId 
	 * @return String 报警设备deviceId
	 */
	public String getDeviceId() {
		// App-wide values live in a file named after the package, independent of the signed-in
		// account.
		return getStringForApp(context.getPackageName(), OPEN_ALARM_DEVICE_ID_KEY, "");
	}
	/**
	 * 保存报警设备deviceId 
	 * @param deviceId 报警设备deviceId
	 */
	public void setDeviceId(String deviceId) {
		setStringForApp(OPEN_ALARM_DEVICE_ID_KEY, deviceId);
	}
	/**
	 * 讀取全局配置
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	private String getStringForApp(String appId, String key,String defaultValue) {
		/**
		 * 判斷緩存是否存在，若不存在則讀取持久化配置
		 */
		if (TextUtils.isEmpty(stringCache.get(key))) {
			stringCache.put(key, getStringPref(context,appId, key, defaultValue));
        }

		return stringCache.get(key);
    }
	
    public void setStringForApp(String key, String value) {
        /**
         * 更新緩存中的值，然後保存
         */        
        putStringForApp(context.getPackageName(), key, value);
	}
	
    private void putStringForApp(String appId, String key, String value) {
		stringCache.put(key, value);
        putStringPref(context, appId, key, value);
	}

	public void setIntForApp(String key, int value) {
        // Ints stored per app have no memory cache, so reads always go to the file.
        putIntPref(context, context.getPackageName(), key, value);
	}

    public int getIntForApp(String key, int defaultValue) {
        return getIntPref(context, context.getPackageName(), key, defaultValue);
    }
}
