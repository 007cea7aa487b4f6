/*
 * A floating light control that places itself next to an anchor point and shows either a switch
 * with a guide line or an editing panel. The mode set by changeMode decides which child views are
 * visible and which icon the switch shows. Sizes recorded in onSizeChanged and dp values converted
 * at inflation feed updateLightParams, which moves the whole view so the guide line points at the
 * anchor in the chosen direction. Brightness, colour and click events pass straight through to the
 * child views. The reset button keeps its pressed state as a Boolean tag that its click handler
 * flips and shows in its icon.
 */
package com.velravik.ui;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

/**
 * 灯光控制器：开关按钮、调色盘、亮度条、灯效重置按钮和引导线
 * <p>
 * <code>
 * 0:关 1:开 2:编辑
 * </code>
 */
public class LightController extends RelativeLayout {

    public static final int MODE_OFF = 0;
    public static final int MODE_ON = 1;
    public static final int MODE_EDIT = 2;
    /**
     * Used by next to cycle through the modes.
     */
    public static int MODE_COUNT = 3;

    /**
     * Holds the last anchor passed to the three-argument setLightParams; the two-argument form
     * moves the view without touching it.
     */
    volatile PointF mAnchor = new PointF();//开关中心点
    private ImageButton mBtnController;
    private ImageButton mButtonCancel;
    private ColorPickerView mColorPickerView;
    private VerticalSeekBar mSeekBar;
    private LeadLine mLeadLine;

    private ImageButton mBtnResetLight;//还原灯效按钮

    private int mMode = MODE_OFF;
    /**
     * Zero until the first onSizeChanged, so positioning before layout applies no size offset.
     */
    int measuredWidth;
    int measuredHeight;
    private volatile int mDirection;

    private int light_on = R.drawable.light_on;
    private int light_off = R.drawable.light_off;
    private int switch_on = R.drawable.switch_on2;
    int leadLineWidth;
    int leadLineHeight;
    int defaultPadding;

    public LightController(Context context) {
        super(context);
        inflateLayout(context);
    }

    public LightController(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public LightController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    /**
     * 初始化布局
     *
     * @param context
     */
    protected void inflateLayout(Context context) {
        inflate(context, R.layout.light_controller, this);
        mColorPickerView = (ColorPickerView) findViewById(R.id.colorPickerView);
        mSeekBar = (VerticalSeekBar) findViewById(R.id.seek_bar);
        mBtnController = (ImageButton) findViewById(R.id.btn_controller);
        mButtonCancel = (ImageButton) findViewById(R.id.btn_cancel);
        mBtnResetLight = (ImageButton) findViewById(R.id.btn_reset_light);
        // The tag must hold a Boolean before any click or sync, since the click handler and
        // syncResetBtnStatus cast and unbox it; a null tag would throw.
        mBtnResetLight.setTag(false);
        mBtnResetLight.setOnClickListener(getInnerResetLightingListener());
        mLeadLine = (LeadLine) findViewById(R.id.lead_line);

        //计算屏幕相关参数
        leadLineWidth = Utils.dp2px(getContext(), 40);
        leadLineHeight = Utils.dp2px(getContext(), 36);
        defaultPadding = Utils.dp2px(getContext(), 54);
        // Field initializers have already run, since they execute right after super() and before
        // this call, so the default off icon is set.
        changeMode(MODE_OFF);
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
    public void setLightParams(float x, float y, int direction) {
        this.mDirection = direction;
        mAnchor.x = x;
        mAnchor.y = y;
        updateLightParams(mAnchor.x, mAnchor.y, this.mDirection);
    }

    /**
     * 设置开关点坐标
     *
     * @param x
     * @param y
     */
    public void setLightParams(float x, float y) {
        setXY(x, y);
        invalidate();
    }

    /**
     * 更新开关点坐标
     *
     * @param x
     * @param y
     */
    public void updateLightParams(float x, float y, int direction) {
        // Cleared first so that a down direction undoes the upward shift left by an earlier up
        // direction.
        mLeadLine.setTranslationY(0);
        if (direction == LeadLine.DOWN_LEFT) {
            // Shifts left by half of the width minus the guide line width; for example, width 300
            // and a 120 px guide line give x - 90. The right-hand directions subtract half of the
            // width plus the guide line width instead.
            setXY(x - ((measuredWidth - leadLineWidth) >> 1),
                    y - (measuredHeight / 2) - defaultPadding);//用于修正36 54 都是dp值，为了方便适配转换为px值
        } else if (direction == LeadLine.DOWN_RIGHT) {
            setXY(x - ((measuredWidth + leadLineWidth) >> 1),
                    y - (measuredHeight / 2) - defaultPadding);//用于修正36 54 都是dp值，为了方便适配转换为px值
        } else if (direction == LeadLine.UP_RIGHT) {
            // Up directions lift the guide line above the switch by the switch height plus the
            // guide line height, and they add defaultPadding to y instead of subtracting it.
            mLeadLine.setTranslationY(-(mBtnController.getMeasuredHeight() + leadLineHeight));
            setXY(x - ((measuredWidth + leadLineWidth) >> 1),
                    y - ((measuredHeight / 2) - defaultPadding));
        } else if (direction == LeadLine.UP_LEFT) {
            mLeadLine.setTranslationY(-(mBtnController.getMeasuredHeight() + leadLineHeight));
            setXY(x - ((measuredWidth - leadLineWidth) >> 1),
                    y - ((measuredHeight / 2) - defaultPadding));
        }
        // Any other direction leaves the position unchanged but is still passed to the guide line,
        // which then draws nothing.
        mLeadLine.setDirection(direction);
        invalidate();
    }

    private void setXY(float x, float y) {
        setX(x);
        setY(y);
    }

    /**
     * 设置开关的图标
     */
    public void setIcon(int light_on, int light_off, int switch_on) {
        // Only stored here; the switch icon changes at the next changeMode call.
        this.light_on = light_on;
        this.light_off = light_off;
        this.switch_on = switch_on;
    }

    /**
     * 改变开关模式
     *
     * @param mode
     */
    public void changeMode(int mode) {
        // The mode is stored even for unknown values, which leave all visibilities and icons as
        // they were.
        mMode = mode;
        switch (mode) {
            case MODE_OFF:
                mBtnController.setImageResource(light_off);
                mButtonCancel.setVisibility(INVISIBLE);
                mColorPickerView.setVisibility(INVISIBLE);
                mSeekBar.setVisibility(INVISIBLE);
                mLeadLine.setVisibility(VISIBLE);
                mBtnResetLight.setVisibility(INVISIBLE);
                break;
            case MODE_ON:
                mBtnController.setImageResource(light_on);
                mButtonCancel.setVisibility(INVISIBLE);
                mColorPickerView.setVisibility(INVISIBLE);
                mSeekBar.setVisibility(INVISIBLE);
                mLeadLine.setVisibility(VISIBLE);
                mBtnResetLight.setVisibility(INVISIBLE);
                break;
            case MODE_EDIT:
                mBtnController.setImageResource(switch_on);
                mButtonCancel.setVisibility(VISIBLE);
                mColorPickerView.setVisibility(VISIBLE);
                mSeekBar.setVisibility(VISIBLE);
                mLeadLine.setVisibility(INVISIBLE);
                mBtnResetLight.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    public int next(int i) {
        // Cycles off, on, edit, then back to off: next(2) gives 0.
        return (i + 1) % MODE_COUNT;
    }

    public int getMode() {
        return mMode;
    }


    /***********************Listener******************************/


    public void setOnModeControllerButtonClick(OnClickListener onClickListener) {
        mBtnController.setOnClickListener(onClickListener);
    }

    public void setOnCancelClick(OnClickListener onClickListener) {
        mButtonCancel.setOnClickListener(onClickListener);
    }

    public float getBrightness() {
        return mSeekBar.getProgress();
    }

    public void setBrightness(float brightness) {
        // Progress is an int, so a fractional brightness is truncated; for example, 42.7 becomes
        // 42.
        if (mSeekBar.getProgress() != brightness) {
            mSeekBar.setProgress((int) brightness);
        }
    }

    public int getColor() {
        return mColorPickerView.getColor();
    }

    public void setColor(int color) {
        mColorPickerView.setColor(color);
    }

    public void setOnBrightnessProgressChangedListener(VerticalSeekBar.OnSeekBarChangeListener listener) {
        mSeekBar.setOnSeekBarChangeListener(listener);
    }

    public void setOnColorSelectedListener(ColorPickerView.ColorListener listener) {
        mColorPickerView.setColorListener(listener);
    }

    /**
     * 重置灯效点击监听
     */
    private OnResetLightingClickListener mOnResetLightingClickListener;

    /**
     * 灯效重置按钮的内部点击监听：切换按下状态，回调外部监听并同步按钮图标
     */
    private OnClickListener getInnerResetLightingListener() {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the state first so the listener receives the new value, then syncs the
                // icon to it.
                v.setTag(!(Boolean) v.getTag());
                if (mOnResetLightingClickListener != null) {
                    mOnResetLightingClickListener.onClick((Boolean) v.getTag());
                }
                syncResetBtnStatus((ImageButton) v);
            }
        };
    }

    /**
     * 设置重置灯效的按钮点击事件
     *
     * @param onResetLightingClickListener
     */
    public void setOnResetClickListener(OnResetLightingClickListener onResetLightingClickListener) {
        this.mOnResetLightingClickListener = onResetLightingClickListener;
    }

    public int getAnchorWidth() {
        // Gives the width of the wider of the switch and the guide line, and the height of the two
        // stacked, as measured by the last layout.
        return Math.max(mBtnController.getWidth(), mLeadLine.getWidth());
    }

    public int getAnchorHeight() {
        return mBtnController.getHeight() + mLeadLine.getHeight();
    }

    public void resetLight(boolean reset) {
        // Sets the state and icon without calling the reset listener.
        mBtnResetLight.setTag(reset);
        syncResetBtnStatus(mBtnResetLight);
    }

    public interface OnResetLightingClickListener {
        void onClick(boolean isPressBtn);
    }

    public void syncResetBtnStatus(ImageButton imageButton) {
        if ((Boolean) imageButton.getTag()) {
            imageButton.setImageResource(R.drawable.light_press);
        } else {
            imageButton.setImageResource(R.drawable.light_nomal);
        }
    }

}
