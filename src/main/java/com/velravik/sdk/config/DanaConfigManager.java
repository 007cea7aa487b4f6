/*
 * Loads a JSON config file from the app's assets once and serves its values through one
 * process-wide instance. load reads the asset into a string, and parseConfig turns it into a
 * DanaConfigEntity with Gson before marking the manager loaded. Each getter calls load first while
 * that flag is still false, so callers need not call load themselves. A read or parse failure
 * throws ConfigException and leaves the flag false, so the next call tries again.
 */
package com.velravik.sdk.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.velravik.sdk.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DanaConfigManager {

    private static final String CONFIG_PATH   = "conf/client_id_type.conf";

    /**
     * Created on the first getInstance call. The second null check inside the lock stops two
     * threads that both saw null from making two instances.
     */
    private static DanaConfigManager        instance;
    private        DanaConfigEntity         config;
    /**
     * Set only after a successful parse; while it is false, config may still be null.
     */
    private        boolean                  loaded = false;

    public static DanaConfigManager getInstance() {
        if (instance == null) {
            synchronized (DanaConfigManager.class) {
                if (instance == null) {
                    instance = new DanaConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once when already loaded. A missing or unreadable asset makes readAssetText
     * return null, and an empty file gives an empty string; both end in the ConfigException below.
     */
    public void load(Context context) throws ConfigException {
        if (isLoaded()) {
            return;
        }
        String str = readAssetText(context, CONFIG_PATH);
        // the config holds the app key, so only its presence is logged
        LogUtil.i( "dns", "config:" + (str == null ? "null" : "read") );
        if (TextUtils.isEmpty(str)) {
            throw new ConfigException("VelravikConfigFile content is null");
        }
        else {
            parseConfig(str);
        }
    }

    /**
     * Returns the asset's lines joined with no separator, or null after an IOException. The reader
     * is closed in finally whether or not reading succeeded.
     */
    private String readAssetText(Context context, String fileName) {
        AssetManager assetManager =  context.getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * A JsonSyntaxException becomes a ConfigException and loaded stays false. On success, config
     * and the flag are set together.
     */
    private void parseConfig(String str) throws ConfigException {
        Gson gson = new Gson();
        try {
            config = gson.fromJson(str, DanaConfigEntity.class);
            setLoaded(true);
        } catch (JsonSyntaxException e) {
            throw new ConfigException("Config format error");
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public String getAppHttpDns(Context context) throws ConfigException {
        if (!isLoaded()) {
            load(context);
        }
        return config.getApp_http_dns();
    }

    public String getAppHttpDnsIp(Context context, String language) throws ConfigException {
        if (!isLoaded()) {
            load(context);
        }

        // Only the exact string "zh" selects the zh_Hans_CN field. "en", "zh-CN" and null all
        // return app_http_dns_ip.
        return "zh".equals( language ) ? config.getApp_http_dns_ip_zh_Hans_CN() : config.getApp_http_dns_ip();
    }

    public String getAppApi(Context context) throws ConfigException {
        if (!isLoaded()) {
            load(context);
        }
        return config.getApp_api();
    }

    public String getAppPolicy(Context context) throws ConfigException {
        if (!isLoaded()) {
            load(context);
        }
        return config.getApp_policy();
    }

    public String getAppBlob(Context context) throws ConfigException {
        if (!isLoaded()) {
            load(context);
        }
        return config.getApp_blob();
    }

    public String getAppFaceApi(Context context) throws ConfigException {
        if (!isLoaded()) {
            load(context);
        }
        return config.getApp_face_api();
    }

    public String getClientId(Context context) throws ConfigException {
        if (!isLoaded()) {
            load(context);
        }
        return config.getClient_id();
    }

    public String getCmpCode(Context context) throws ConfigException {
        if (!isLoaded()) {
            load(context);
        }
        return config.getCmp_code();
    }

    /**
     * Returns the same client_id value as getClientId, after the same lazy load.
     */
    public String getClientIdChecked(Context context) throws ConfigException {
        if (!isLoaded()) {
            load(context);
        }
        String clientId = config.getClient_id();
        return clientId;
    }
}
