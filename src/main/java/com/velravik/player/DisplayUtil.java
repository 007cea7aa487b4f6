/*
 * Converts between dp and px, reads screen and status bar sizes from Android display metrics, and
 * turns a grid of channel numbers into one rectangle per distinct channel. getRealScreenWidth
 * combines a reflective getRealMetrics call with three device-feature checks from
 * ScreenFeatureUtil and with getStatusBarHeight, and subtracts the status bar height when any
 * check holds. All methods are static and share no state.
 */
package com.velravik.player;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.velravik.player.model.MultiChannel;
import com.velravik.sdk.utils.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DisplayUtil {
    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dp){
        // Adding 0.5 before the int cast rounds to the nearest value for non-negative results:
        // density 2.75 and 10 dp give 27.5 + 0.5 = 28 px.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (density * dp + (float) 0.5);
    }

    /**
     * px转dp
     */
    public static int pxToDp(Context context, float px){
        float density = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 100 px at density 3 gives 33.33 + 0.5, which truncates to 33
        // dp.
        return (int) (px / density + (float) 0.5);

    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {

        // 获取屏幕分辨率宽度
        int x = 0;
        // From API 17 the real metrics give the full display size rather than the app's resource
        // metrics; if no WindowManager is returned, the fresh DisplayMetrics keeps its zero fields
        // and 0 is returned, and the height method below behaves the same way.
        if (Build.VERSION.SDK_INT >= 17) {//17表示android4.2
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            }
            x = displayMetrics.widthPixels;
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            x = dm.widthPixels;
        }

        return x;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {

        // 获取屏幕分辨率高度
        int y = 0;
        if (Build.VERSION.SDK_INT >= 17) {//17表示android4.2
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            }
            y = displayMetrics.heightPixels;
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            y = dm.heightPixels;

        }
        return y;
    }

    /**
     * Reports the runtime class of whichever element the iterator yields first, so only that
     * element decides the result; a null or empty collection gives Object.class, and a null first
     * element throws NullPointerException.
     */
    public static Class getElementClass(Collection c) {
        return c != null
                ? !c.isEmpty() ? c.iterator().next().getClass() : Object.class
                : Object.class;
    }


    /**
     * Splits the area into rows × cols equal integer cells, walks them in row-major order and
     * keeps one MultiChannel per distinct value. Its min point is the top-left of that value's
     * first cell, and its max point only grows. For {{1,1},{2,3}} over 200×100, w=100 and h=50, so
     * channel 1 starts as (0,0)-(100,50) and its second cell raises the max to (200,50).
     */
    public static List<MultiChannel> buildChannelCells(int[][] channels, float totalWidth, float totalHeight) {
        LogUtil.d("multGroup", "width:" + totalWidth + "\theight:" + totalHeight);
        List<MultiChannel> multiChannelList = new ArrayList<>();
        int rows = channels.length;
        if (rows > 0) {
            // The column count comes from row 0 only, so a shorter later row throws
            // ArrayIndexOutOfBoundsException; with zero columns rows*cols is 0 and the list stays
            // empty.
            int cols = channels[0].length;
            // Truncation drops leftover pixels: 100 over 3 columns gives 33, so the last 1 px lies
            // in no cell.
            int w = (int) (totalWidth / cols);
            int h = (int) (totalHeight / rows);
            LogUtil.d("multGroup", "cellWidth:" + w + "\tcellHeight:" + h);
            for (int i = 0; i < rows * cols; i++) {
                int rowIndex = i / cols;
                int colIndex = i % cols;
                LogUtil.d("multGroup", "rowIndex:" + rowIndex + "\tcolIndex:" + colIndex + "\t"
                        + channels[rowIndex][colIndex] + "\t");
                MultiChannel tempChannel = null;
                // Entries are added only when no match exists, so each value appears once and at
                // most one entry matches here.
                for (MultiChannel multiChannel : multiChannelList) {
                    if (multiChannel.getChannel() == channels[rowIndex][colIndex]) {
                        LogUtil.e("multGroup", "channel:" + multiChannel.getChannel());
                        tempChannel = multiChannel;
                        //判断边界情况,后续的边界检查
                        if (tempChannel.getMaxPoint().x < (colIndex + 1) * w
                                || tempChannel.getMaxPoint().y < (rowIndex + 1) * h) {
                            int maxX = Math.max(tempChannel.getMaxPoint().x, (colIndex + 1) * w);
                            int maxY = Math.max(tempChannel.getMaxPoint().y, (rowIndex + 1) * h);
                            tempChannel.setMaxPointCoords(maxX, maxY);
                            LogUtil.e("multGroup", "x: " + maxX + "\ty: " + maxY);
                        }
                    }
                }
                //如果没找到该通道则新建
                if (null == tempChannel) {
                    tempChannel = new MultiChannel(channels[rowIndex][colIndex]);
                    tempChannel.setMinPointCoords(colIndex * w, rowIndex * h);
                    tempChannel.setMaxPointCoords((colIndex + 1) * w, (rowIndex + 1) * h);
                    multiChannelList.add(tempChannel);
                }

            }
            for (MultiChannel multiChannel : multiChannelList) {
                LogUtil.d("multGroup", multiChannel.toString());
            }
        }
        return multiChannelList;
    }

    public static int getNavigationBarHeight(Context context) {
        context.getResources().getIdentifier("navigation_bar_height", "dimen", "null");
        return 0;
    }

    public static int getRealScreenWidth(Context context){
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int screentWidth = 0;
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            screentWidth = dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Subtracts the status bar height when any feature check holds, the third only from API
        // 28. Math.max turns getStatusBarHeight's -1 failure value into 0, so a width of 1080 then
        // stays 1080, while a status bar height of 80 gives 1000.
        if (ScreenFeatureUtil.isFtFeatureSupported(context)
                || ScreenFeatureUtil.hasOppoHeteromorphism(context)
                || (ScreenFeatureUtil.hasHuaweiNotch(context) && Build.VERSION.SDK_INT >= 28)) {
            return screentWidth - Math.max(0, getStatusBarHeight(context));
        } else {
            return screentWidth;
        }
    }

    /**
     * Resolves the internal status_bar_height resource id by reflection and converts it to pixels;
     * any failure along the way leaves the result at -1.
     */
    public static int getStatusBarHeight(Context context){
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = -1;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public static boolean isMeizuM6Note(){
        return TextUtils.equals("Meizu", getDeviceBrand())
                && TextUtils.equals("M6 Note", getDeviceModel());
    }

    public static String getDeviceModel(){
        return Build.MODEL;
    }

    public static String getDeviceBrand(){
        return Build.BRAND;
    }
}
