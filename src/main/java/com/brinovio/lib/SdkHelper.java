/*
 * Builds a device and app description that carries a license string, and converts objects to and
 * from JSON. createDeviceInfo fills a RequestParams from Build, the package manager and a derived
 * device id, and toJson writes those fields under fixed JSON keys. Each field holds a value
 * unrelated to its setter's name (the token holds Build.MODEL, for example), so any change must
 * keep both methods in step. fromJson fills an instance of any class by reflection from matching
 * field names.
 */
package com.brinovio.lib;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

class SdkHelper
{
    // Pseudo device id built from build property lengths and the serial number
    private static String generateDeviceId()
    {
        // Starts with "35" and appends 13 digits, each the length of one Build string mod 10; a
        // 12-character BOARD adds the digit 2. The result is always 15 characters.
        String id = "35" +
                Build.BOARD.length()%10 + Build.BRAND.length()%10 +
                Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 +
                Build.DISPLAY.length()%10 + Build.HOST.length()%10 +
                Build.ID.length()%10 + Build.MANUFACTURER.length()%10 +
                Build.MODEL.length()%10 + Build.PRODUCT.length()%10 +
                Build.TAGS.length()%10 + Build.TYPE.length()%10 +
                Build.USER.length()%10;
        String serial = "serial";
        try
        {
            // SERIAL is read by reflection; on any failure the literal fallback keeps the UUID
            // computable.
            Field serialField = Build.class.getField("SERIAL");
            serial = serialField.get(null).toString();
        } catch (Exception ignore) {}
        // Each int hash is sign-extended into one 64-bit half, so the 32 hex characters returned
        // after removing dashes depend only on these two hashes.
        UUID uuid = new UUID(id.hashCode(), serial.hashCode());

        return uuid.toString().replace("-", "");
    }

    static RequestParams createDeviceInfo(Context context, String lic)
    {
        try
        {
            RequestParams info = new RequestParams();

            // Any exception, such as NameNotFoundException here, makes the method return null, so
            // callers must check for it.
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            String appName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
            // Stored under unrelated names: sign holds the SDK level, userId the derived id, token
            // the model, clientType the app version, timestamp the app name, deviceId the
            // manufacturer, appKey the OS release and region the license.
            info.setSign(Build.VERSION.SDK);
            info.setUserId(generateDeviceId());
            info.setToken(Build.MODEL);
            info.setClientType(version);
            info.setTimestamp(appName);
            info.setDeviceId(Build.MANUFACTURER);
            info.setAppKey(Build.VERSION.RELEASE);
            info.setVersion("1.0.0");
            info.setRegion(lic);

            return info;
        }
        catch (Exception e)
        {
           return null;
        }
    }

    public static String getAppPackageName(Context context)
    {
        return context.getPackageName();
    }

    static String toJson(RequestParams model)
    {
        String json = null;

        try
        {
            JSONObject json_object = new JSONObject();
            // Each key reads back the field createDeviceInfo set; for example, deviceModel comes
            // from token and appName comes from timestamp.
            json_object.put("uniqueIdentifier", model.getUserId());
            json_object.put("deviceModel", model.getToken());
            json_object.put("deviceName", model.getDeviceId());
            json_object.put("systemVersion", model.getAppKey());
            json_object.put("systemSdkVersion", model.getSign());
            json_object.put("appName", model.getTimestamp());
            json_object.put("appVersion", model.getClientType());
            json_object.put("sdkVersion", model.getVersion());
            json_object.put("license", model.getRegion());

            // If any put throws, json stays null and null is returned.
            json = json_object.toString();
        }
        catch (Exception e)
        {

        }

        return json;
    }

    static Object fromJson(String json, Class type)
    {
        Object model = null;
        try
        {
            // Every key in the JSON must name a field declared directly on type, and type needs an
            // accessible no-argument constructor; otherwise the catch returns null rather than a
            // partial object.
            JSONObject json_object = new JSONObject(json);
            Iterator<String> keys = json_object.keys();
            model = type.newInstance();
            while (keys.hasNext())
            {
                String key = keys.next();
                Field field = type.getDeclaredField(key);
                field.setAccessible(true);
                // String fields take optString with an empty-string default; other fields take the
                // raw value, and a value whose boxed type doesn't fit the field makes set throw,
                // so the whole result is null.
                if (field.getType() == String.class)
                {
                    field.set(model, json_object.optString(key, ""));
                }
                else
                {
                    field.set(model, json_object.get(key));
                }
            }
        }
        catch (Exception e)
        {
            model = null;
        }
        return model;
    }

    /**
     * Capitalizes only the first character, so "userId" becomes "getUserId"; null gives null, and
     * an empty string throws StringIndexOutOfBoundsException from charAt.
     */
    public static String toGetterName(String varName)
    {
        String getterName = null;
        if (varName != null)
        {
            char c = varName.charAt(0);
            String upper = ("" + c).toUpperCase();
            getterName = upper.charAt(0) + varName.substring(1);
            getterName = "get" + getterName;
        }
        return getterName;
    }

    /**
     * Same rule with the prefix "set": "userId" becomes "setUserId".
     */
    public static String toSetterName(String varName)
    {
        String setterName = null;
        if (varName != null)
        {
            char c = varName.charAt(0);
            String upper = ("" + c).toUpperCase();
            setterName = upper.charAt(0) + varName.substring(1);
            setterName = "set" + setterName;
        }
        return setterName;
    }
}
