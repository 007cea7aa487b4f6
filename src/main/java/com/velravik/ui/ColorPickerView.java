/*
 * Draws a hue sweep with a white radial fade over it, and a ring that marks the current colour.
 * The shaders and the mark position depend on the view size, so onSizeChanged rebuilds them. A
 * touch goes through setColor and then notifies the listener.
 */
package com.velravik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour wheel: the angle from the centre (clockwise from the right) is the hue, the distance from
 * the centre the saturation (white in the middle, full colour at the rim), brightness full. A touch
 * picks the colour under the finger and tells the ColorListener.
 */
public class ColorPickerView extends View {

    /**
     * Red opens and closes the sweep, so hue wraps from 360 back to 0 with no seam. The seven
     * stops fall every 60 degrees.
     */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.MAGENTA, Color.RED};

    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.WHITE;
    private float markX;
    private float markY;
    private ColorListener colorListener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ColorListener {
        void onColorSelected(int color);
    }

    public void setColorListener(ColorListener listener) {
        colorListener = listener;
    }

    public int getColor() {
        return color;
    }

    /**
     * Moves the mark to where the colour lies on the wheel; does not call the listener.
     */
    public void setColor(int color) {
        this.color = color;
        placeMark();
        invalidate();
    }

    private float radius() {
        // Half the shorter side, less a 6 dp margin so the wheel's edge stays inside the view.
        return Math.min(getWidth(), getHeight()) / 2f - Utils.dp2px(getContext(), 6);
    }

    private void placeMark() {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        double angle = Math.toRadians(hsv[0]);
        // Saturation scales the distance. Hue 90 at saturation 0.5 on a 200 px radius puts the
        // mark 100 px straight below the centre.
        markX = getWidth() / 2f + (float) (Math.cos(angle) * hsv[1] * radius());
        markY = getHeight() / 2f + (float) (Math.sin(angle) * hsv[1] * radius());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // RadialGradient needs a positive radius, so a view too small for the margin still gets a
        // radius of at least 1.
        float r = Math.max(radius(), 1);
        wheelPaint.setShader(new SweepGradient(w / 2f, h / 2f, HUES, null));
        whitePaint.setShader(new RadialGradient(w / 2f, h / 2f, r, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(Utils.dp2px(getContext(), 2));
        // Places the mark again for the new size, because a colour set before layout was placed
        // against a zero size.
        placeMark();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, wheelPaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, whitePaint);
        canvas.drawCircle(markX, markY, Utils.dp2px(getContext(), 5), markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        // atan2 gives -180 to 180 degrees. Adding 360 and taking the remainder maps this to 0–360,
        // so a touch just above the right edge gives 350, not -10.
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        // Touches past the rim count as full saturation.
        float saturation = Math.min(1f, (float) Math.hypot(dx, dy) / radius());
        setColor(Color.HSVToColor(new float[]{hue, saturation, 1f}));
        if (colorListener != null) {
            colorListener.onColorSelected(color);
        }
        // Returning true keeps move events coming, so dragging updates the colour continuously.
        return true;
    }
}
