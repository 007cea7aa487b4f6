/*
 * Probes device-specific screen features, mostly by reflecting on vendor classes loaded through
 * the context's class loader. Each reflective probe catches every Throwable, so a missing class or
 * method, or a null result, yields its default: false for the checks, or {0,0} for the size.
 */
package com.velravik.player;

import android.content.Context;

import java.lang.reflect.Method;

public class ScreenFeatureUtil {

    public static final int FEATURE_FT_SUPPORT = 32;

    public static boolean isFtFeatureSupported(Context context) {
        boolean isSupport = false;
        try {
            Class clz = context.getClassLoader().loadClass("android.util.FtFeature");
            Method method = clz.getMethod("isFeatureSupport", int.class);
            // The target method is static, so the class object passed as receiver is ignored;
            // unboxing a null result throws, and the catch turns that into false.
            isSupport = (Boolean) method.invoke(clz, FEATURE_FT_SUPPORT);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (Exception e) {
        } catch (Throwable e) {
        }

        return isSupport;
    }


    public static final int FEATURE_FLAG_EXTRA = 8;

    public static boolean hasOppoHeteromorphism(Context mContext) {
        // A plain PackageManager query with no reflection, so nothing here is caught.
        return mContext.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean hasHuaweiNotch(Context context) {
        boolean isSupport = false;
        try {
            Class clz = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = clz.getMethod("hasNotchInScreen");
            isSupport = (Boolean) method.invoke(clz);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (Exception e) {
        } catch (Throwable e) {
        }

        return isSupport;
    }

    public static int[] getHuaweiNotchSize(Context context) {
        int[] sizeInfo = new int[] {0,0};
        try {
            Class clz = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = clz.getMethod("getNotchSize");
            // Returns the vendor array as is; the {0,0} default is a fresh array on each call.
            sizeInfo = (int[])method.invoke(clz);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (Exception e) {
        } catch (Throwable e) {
        }

        return sizeInfo;
    }
}
