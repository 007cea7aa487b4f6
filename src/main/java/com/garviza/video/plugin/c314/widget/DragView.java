/*
 * Lets the user drag this RelativeLayout around the screen by rewriting its own margins, and
 * reports a quick tap through OnViewClickListener. Each constructor reads the full display size
 * once, and those values bound the margins. onTouchEvent records the finger's offset from the
 * margins on down and moves the margins on move. It treats a release within 100 ms of the press as
 * a click. The parent must be a RelativeLayout, because the layout params are cast to
 * RelativeLayout.LayoutParams.
 */
package com.garviza.video.plugin.c314.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.util.DensityUtil2;

public class DragView extends RelativeLayout {
    /**
     * Wall-clock time of the last ACTION_DOWN, read only at ACTION_UP to tell a tap from a drag.
     */
    private long downTime;
    /**
     * Offset from the view's left/top margin to the finger, in screen pixels, taken at
     * ACTION_DOWN; subtracting it on move keeps the grabbed point under the finger.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    /**
     * Real display size, including the navigation bar, read only in the constructors and used as
     * the upper bound for the margins.
     */
    private int screenWidth;
    private int screenHeight;

    public DragView(Context context) {
        super(context);
        this.context = context;
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);//注意 使用获取原始尺寸--包含底部navigationbar尺寸
        screenWidth = point.x;
        screenHeight = point.y;
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);//注意 使用获取原始尺寸--包含底部navigationbar尺寸
        screenWidth = point.x;
        screenHeight = point.y;
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);//注意 使用获取原始尺寸--包含底部navigationbar尺寸
        screenWidth = point.x;
        screenHeight = point.y;
    }

    private OnViewClickListener clickListener;

    /**
     * 点击事件
     */
    public interface OnViewClickListener {
        public void onViewClicked(View view);
    }

    /**
     * 设置点击事件
     *
     * @param listener
     */
    public void setOnClickCallListener(OnViewClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Assigned in every constructor before use; needed for the dp-to-pixel conversions in
     * onTouchEvent.
     */
    private Context context;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) getLayoutParams();
                // Example: a press at rawX 300 on a view with leftMargin 250 gives offset 50, so a
                // later move to rawX 400 sets leftMargin 350.
                touchOffsetX = rawX - lParams.leftMargin;
                touchOffsetY = rawY - lParams.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                int leftMagin = rawX - touchOffsetX;
                int topMagin = rawY - touchOffsetY;
                // Negative margins are clamped to 0, so the view cannot be pushed past the left or
                // top edge.
                layoutParams.leftMargin = leftMagin >= 0 ? leftMagin : 0;
                layoutParams.topMargin = topMagin >= 0 ? topMagin : 0;
                // The upper bound is tested on the unclamped value: if dpToPx(65) returns 195 on a
                // 1080-pixel-wide screen, any leftMargin above 885 becomes 885.
                if (leftMagin > (screenWidth - DensityUtil2.dpToPx(context, 65))) {
                    layoutParams.leftMargin = screenWidth - DensityUtil2.dpToPx(context, 65);
                }
                if (topMagin > (screenHeight - DensityUtil2.dpToPx(context, 140))) {
                    layoutParams.topMargin = screenHeight - DensityUtil2.dpToPx(context, 140);
                }
                LogUtil.e("GRAG", "xDistance : " + leftMagin + " yDistance: " + topMagin + " screenWidth : " + screenWidth + " screenHight : " + screenHeight);
                // Applying the changed params triggers a new layout pass, which is what actually
                // moves the view.
                setLayoutParams(layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                int xDistance = rawX - touchOffsetX;
                int yDistance = rawY - touchOffsetY;
                // The 100 ms test ignores distance, so a fast flick also fires the click, and a
                // slow tap fires nothing.
                if (System.currentTimeMillis() - downTime < 100) {//点击事件
                    if (clickListener != null) {
                        clickListener.onViewClicked(DragView.this);
                    }
                }
                break;
        }
        // Every action is consumed, including ones not handled, so the rest of the gesture keeps
        // coming to this view.
        return true;
    }
}
