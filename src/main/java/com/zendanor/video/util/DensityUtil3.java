/*
 * Converts between dp or sp and pixels using the application's display metrics: density for dp,
 * and scaledDensity for sp, which also includes the font scale. Each result is rounded half up
 * with + 0.5; for example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px. The px-to-dp and
 * px-to-sp results are cast to int first, so they are whole numbers even though the return type is
 * float.
 */
package com.zendanor.video.util;

import app.VelravikApplication;

public class DensityUtil3 {

    public static int dpToPx(float dpValue) {
        final float scale = VelravikApplication.instance.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int spToPx(float spValue) {
        final float scale = VelravikApplication.instance.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    public static float pxToDp(int pxValue) {
        final float scale = VelravikApplication.instance.getResources().getDisplayMetrics().density;
        return (int) ((pxValue / scale) + 0.5f);
    }

    public static float pxToSp(int pxValue) {
        final float scale = VelravikApplication.instance.getResources().getDisplayMetrics().scaledDensity;
        return (int) ((pxValue / scale) + 0.5f);
    }

    /**
     * 每个Util类应私有化构造器
     */
    private DensityUtil3() { }
}
