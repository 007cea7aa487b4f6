/*
 * A pin made of a guide line and two switch buttons, positioned so that one of its corners sits on
 * an anchor point. setPinParams records the anchor and direction and moves the view. It then shows
 * the top button for down directions or the bottom one for up directions, and tells the guide line
 * which way to mirror. The on/off state and icons apply only to whichever button is visible, and
 * getControllerButton returns the button that matches the current direction.
 */
package com.velravik.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/***
 * 图钉
 */
public class Pin extends LinearLayout {

    private static final String TAG = "Pin";

    private LeadLine mLeadLine;
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Records the last anchor given to setPinParams; obtainAttrs also fills it from layout
     * attributes but does not move the view.
     */
    volatile PointF mAnchor = new PointF();//开关中心点

    private ImageButton btn_top;//图钉上的按钮，即图钉控制开关
    private ImageButton btn_bottom;
    /**
     * Tracks the last value given to setOnOff, whichever button showed it.
     */
    private boolean SWITCH_STATUS = false;//是否开

    private int mIconOn;
    private int mIconOff;

    private volatile int mDirection;

    public Pin(Context context) {
        this(context, null);
    }

    public Pin(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Pin(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context, attrs);
    }

    public void inflateLayout(Context context, AttributeSet attrs) {
        inflate(context, R.layout.pin, this);
        mLeadLine = (LeadLine) findViewById(R.id.lead_line);
        btn_top = (ImageButton) findViewById(R.id.btn_controller_top);
        btn_bottom = (ImageButton) findViewById(R.id.btn_controller_bottom);
        obtainAttrs(context, attrs);
    }

    public void obtainAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Pin);
        mAnchor.x = a.getInteger(R.styleable.Pin_anthor_x, 0);
        mAnchor.y = a.getInteger(R.styleable.Pin_anthor_y, 0);
        // Until setPinParams runs, the direction read from attributes only decides what
        // getControllerButton returns; it does not position the view or switch the buttons.
        mDirection = a.getInteger(R.styleable.Pin_direction, LeadLine.DOWN_LEFT);
        mIconOn = a.getInteger(R.styleable.Pin_button_icon_on, R.drawable.switch_on2);
        mIconOff = a.getInteger(R.styleable.Pin_button_icon_off, R.drawable.switch_off2);
        a.recycle();
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
        measuredWidth = xNew;
        measuredHeight = yNew;
    }

    /**
     * 设置开关点坐标
     *
     * @param x
     * @param y
     */
    public void setPinParams(float x, float y, int direction) {
        this.mDirection = direction;
        mAnchor.x = x;
        mAnchor.y = y;
        updatePinParams(mAnchor.x, mAnchor.y, this.mDirection);
    }

    /**
     * 更新开关点坐标
     *
     * @param x
     * @param y
     */
    private void updatePinParams(float x, float y, int direction) {
        // Each direction puts the anchor at one corner: UP_LEFT at top-left, UP_RIGHT at top-right
        // (x - width), DOWN_LEFT at bottom-left (y - height) and DOWN_RIGHT at bottom-right. For a
        // 100 by 80 view with anchor (300, 400), DOWN_RIGHT places the view at (200, 320).
        if (direction == LeadLine.UP_LEFT) {
            syncFABStatus(View.GONE, View.VISIBLE);
            setXY(x, y);
        } else if (direction == LeadLine.UP_RIGHT) {
            syncFABStatus(View.GONE, View.VISIBLE);
            setXY(x - measuredWidth, y);
        } else if (direction == LeadLine.DOWN_LEFT) {
            syncFABStatus(View.VISIBLE, View.GONE);
            setXY(x, y - measuredHeight);
        } else if (direction == LeadLine.DOWN_RIGHT) {
            syncFABStatus(View.VISIBLE, View.GONE);
            setXY(x - measuredWidth, y - measuredHeight);
        }
        // An unknown direction changes neither the position nor the buttons, and the guide line
        // then draws nothing.
        mLeadLine.setDirection(direction);
        invalidate();
    }

    private void setXY(float x, float y) {
        setX(x);
        setY(y);
    }

    /**
     * 同步图钉开关状态
     *
     * @param top bottom 状态
     */
    private void syncFABStatus(int top, int bottom) {
        btn_top.setVisibility(top);
        btn_bottom.setVisibility(bottom);
    }

    public ImageButton getControllerButton() {
        if(mDirection==LeadLine.UP_LEFT||mDirection==LeadLine.UP_RIGHT){
            return btn_bottom;
        }else {
            return btn_top;
        }
    }

    /**
     * 设置开关的图标
     */
    public void setIcon(int iconOn, int iconOff) {
        this.mIconOn = iconOn;
        this.mIconOff = iconOff;
        // Both buttons get the on icon whatever the current state; setOnOff later picks the on or
        // off icon for the visible button.
        btn_top.setImageResource(iconOn);
        btn_bottom.setImageResource(iconOn);
    }

    public void setOnButtonClickListener(OnClickListener onClickListener) {
        btn_top.setOnClickListener(onClickListener);
        btn_bottom.setOnClickListener(onClickListener);
    }

    public void setOnOff(boolean onOff) {
        this.SWITCH_STATUS = onOff;
        // The top button is checked first, so if both buttons are visible only the top one is
        // updated. If neither is visible, no icon changes but the state is still recorded.
        if (btn_top.getVisibility() == View.VISIBLE) {
            if (onOff) {
                btn_top.setImageResource(mIconOn);
            } else {
                btn_top.setImageResource(mIconOff);
            }
        } else if (btn_bottom.getVisibility() == View.VISIBLE) {
            if (onOff) {
                btn_bottom.setImageResource(mIconOn);
            } else {
                btn_bottom.setImageResource(mIconOff);
            }
        }
    }

    public boolean getOnOff() {
        return SWITCH_STATUS;
    }


}
