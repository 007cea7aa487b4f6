package com.zendanor.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A joystick: a round pad with a knob the finger drags. The listener hears when a drag starts, the
 * direction the knob points (CENTER near the middle) and when the finger lifts.
 */
public class RockerView extends View {

    public enum Direction {
        DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_UP, DIRECTION_DOWN, DIRECTION_CENTER
    }

    /**
     * DIRECTION_4_ROTATE_45: four directions, each a quarter turned 45 degrees off the axes so
     * that up, down, left and right lie in the middle of their quarters.
     */
    public enum DirectionMode {
        DIRECTION_4_ROTATE_45
    }

    /**
     * CALL_BACK_MODE_STATE_CHANGE: onMove is called only when the direction changes.
     */
    public enum CallBackMode {
        CALL_BACK_MODE_STATE_CHANGE
    }

    public interface RockerListener {
        void onStart();

        void onMove(Direction direction);

        void onEnd();
    }

    /** Within this share of the radius the knob counts as centred. */
    private static final float DEAD_ZONE = 0.25f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RockerListener listener;
    private Direction direction = Direction.DIRECTION_CENTER;
    private float knobX = -1;
    private float knobY = -1;

    public RockerView(Context context) {
        super(context);
    }

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBackMode(CallBackMode mode) {
    }

    public void setDirectionListener(DirectionMode mode, RockerListener listener) {
        this.listener = listener;
    }

    /**
     * The direction of a point (dx, dy) from the centre of a pad of the given radius; screen y grows
     * downwards.
     */
    static Direction directionOf(float dx, float dy, float radius) {
        if (Math.hypot(dx, dy) < radius * DEAD_ZONE) {
            return Direction.DIRECTION_CENTER;
        }
        if (Math.abs(dx) >= Math.abs(dy)) {
            return dx > 0 ? Direction.DIRECTION_RIGHT : Direction.DIRECTION_LEFT;
        }
        return dy > 0 ? Direction.DIRECTION_DOWN : Direction.DIRECTION_UP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                direction = Direction.DIRECTION_CENTER;
                if (listener != null) {
                    listener.onStart();
                }
                // fall through: the knob follows the finger from the first touch
            case MotionEvent.ACTION_MOVE:
                double distance = Math.hypot(dx, dy);
                float scale = distance > radius ? (float) (radius / distance) : 1f;
                knobX = getWidth() / 2f + dx * scale;
                knobY = getHeight() / 2f + dy * scale;
                Direction now = directionOf(dx, dy, radius);
                if (now != direction) {
                    direction = now;
                    if (listener != null) {
                        listener.onMove(now);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                knobX = -1;
                direction = Direction.DIRECTION_CENTER;
                invalidate();
                if (listener != null) {
                    listener.onEnd();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        paint.setColor(Color.parseColor("#66000000"));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(knobX < 0 ? cx : knobX, knobX < 0 ? cy : knobY, radius / 3f, paint);
    }
}
