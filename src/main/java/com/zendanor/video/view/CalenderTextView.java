/*
 * Draws two strings side by side, each in its own color and size, meeting right of the horizontal
 * center and drawn over the normal TextView content. The constructor reads the texts, colors and
 * sizes from XML attributes and builds one Paint per text. onDraw measures both strings on every
 * frame to place them.
 */
package com.zendanor.video.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garviza.video.plugin.R;

/**
 * 日历中以两种颜色显示文字的控件
 */

public class CalenderTextView extends TextView {

    /**
     * Fallback sizes for when a size attribute is absent; getDimension returns them unchanged as
     * pixels.
     */
    private final float defaultLeftTextSize = 32;
    private final float defaultThirdTextSize = 34;
    private final float defaultRightTextSize = 20;
    private int leftTextColor;
    private float leftTextSize;
    private int rightTextColor;
    private float rightTextSize;
    private int thirdTextColor;
    private float thirdTextSize;
    private String rightText="";
    private String leftText="";
    private String thirdText;

    Paint leftPaint;
    Paint rightPaint;
    Paint thirdPaint;

    public CalenderTextView(Context context) {
        this(context, null);
    }

    public CalenderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalenderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each color falls back to white. The array is recycled right after the reads, so it must
        // not be used later.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalenderTextView, defStyleAttr, 0);
        rightText = typedArray.getString(R.styleable.CalenderTextView_right_text);
        rightTextColor = typedArray.getColor(R.styleable.CalenderTextView_right_text_color, Color.WHITE);
        rightTextSize = typedArray.getDimension(R.styleable.CalenderTextView_right_text_size, defaultRightTextSize);
        leftText = typedArray.getString(R.styleable.CalenderTextView_left_text);
        leftTextColor = typedArray.getColor(R.styleable.CalenderTextView_left_text_color, Color.WHITE);
        leftTextSize = typedArray.getDimension(R.styleable.CalenderTextView_left_text_size, defaultLeftTextSize);
        thirdText = typedArray.getString(R.styleable.CalenderTextView_third_text);
        thirdTextColor = typedArray.getColor(R.styleable.CalenderTextView_third_text_color, Color.WHITE);
        thirdTextSize = typedArray.getDimension(R.styleable.CalenderTextView_third_text_size, defaultThirdTextSize);
        typedArray.recycle();
        // getString returns null for an unset attribute; blanking both texts keeps null out of
        // measureText and drawText in onDraw.
        if (rightText == null) rightText = "";
        if (leftText == null) leftText = "";
        initPaints();

    }

    private void initPaints() {
        leftPaint = new Paint();
        leftPaint.setTextSize(leftTextSize);
        leftPaint.setColor(leftTextColor);
        leftPaint.setAntiAlias(false);
        leftPaint.setTextAlign(Paint.Align.RIGHT);
        rightPaint = new Paint();
        rightPaint.setTextSize(rightTextSize);
        rightPaint.setColor(rightTextColor);
        rightPaint.setAntiAlias(false);
        thirdPaint = new Paint();
        thirdPaint.setTextSize(thirdTextSize);
        thirdPaint.setColor(thirdTextColor);
        thirdPaint.setAntiAlias(false);
        // This overrides the RIGHT alignment set above, so leftPaint ends up LEFT aligned and
        // drawText treats its x as the start of the left text.
        leftPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both texts are shifted right by the right text's width. With width 200, a 40px left text
        // and a 20px right text, the left text spans 80 to 120 and the right text starts at 120.
        float rightX = this.getWidth() / 2 ;
        float leftX=getWidth() / 2 -leftPaint.measureText(leftText);
        Paint.FontMetrics fm = leftPaint.getFontMetrics();
        // Both baselines use the left paint's metrics. Ascent is negative, so height 100 with
        // ascent -30 gives a baseline of 50 + 15 = 65.
        float rightY = this.getHeight() / 2 -fm.ascent / 2;
        float leftY = this.getHeight() / 2 -fm.ascent / 2;
        float textWidth=rightPaint.measureText(rightText);
        canvas.drawText(leftText, leftX+textWidth, leftY, leftPaint);
        canvas.drawText(rightText,rightX+textWidth, rightY, rightPaint);
        // Requests another draw on every frame, so text changed through the setters appears
        // without the caller invalidating.
        invalidate();
    }

    public void setLeft_text(String text) {
        this.leftText = text;
    }

    public void setRight_text(String text) {
        this.rightText = text;
    }
}
