/*
 * Shows one video screen and turns touches on it into selection, camera steering, picture dragging
 * and zooming, with overlays for loading, pause and retry. Every touch first goes to a
 * GestureDetector for single and double taps. A switch then drives PtzTouchHandler by finger count
 * and zoom level. The steering flag ties a one-finger move to the stop call when the gesture ends.
 * The overlay methods do their view work inside Attacher.onMain runnables and create their views
 * on first use.
 */
package com.velravik.player.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.velravik.player.listener.ConnectListener;
import com.velravik.player.listener.DoubleClickListener;
import com.velravik.player.listener.OnTouchControlListener;
import com.velravik.player.listener.OnViewShownListener;

/**
 * One screen of the player window, holding the view the video is drawn on. Over it: a loading
 * mark with the screen's name, the paused state and the retry prompt; a border while selected.
 * Taps go to the click listeners; one finger steers the camera (pan and tilt) or, when zoomed in,
 * moves the picture; two fingers zoom (PtzTouchHandler tells the touch listener).
 */
public class ScreenBit extends FrameLayout {
    private int screenBitIndex;
    private OnViewShownListener singleClickListener;
    private DoubleClickListener doubleClickListener;
    /**
     * Keeps the zoom scale and gesture mode between events, so a gesture begun on ACTION_DOWN is
     * carried on by the later MOVE and UP events.
     */
    private final PtzTouchHandler touchHandler = new PtzTouchHandler();
    private final GestureDetector tapDetector;
    /**
     * Protected so MultiDividerCover can outline its selected region with the same paint; its
     * stroke is 4 wide unless changed.
     */
    protected final Paint borderPaint = new Paint();
    private boolean checked;
    private boolean singleFingerAble;
    /**
     * Becomes true once a one-finger move in the current gesture got a non-null answer from
     * updatePtz; only then does endSteering call stopPtz.
     */
    private boolean steering;
    private ProgressBar loading;
    private TextView label;
    private TextView retry;

    public ScreenBit(Context context) {
        super(context);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
        borderPaint.setColor(getResources().getColor(R.color.player_selected_border));
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The subclass sees the tap before the listener, so MultiDividerCover has already
                // changed its selection when the listener is told.
                onSingleTap(e);
                if (singleClickListener != null) {
                    singleClickListener.onViewShown(ScreenBit.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) {
                    doubleClickListener.onDoubleClick(ScreenBit.this);
                }
                return true;
            }
        });
    }

    public int getScreenBitIndex() {
        return screenBitIndex;
    }

    public void setScreenBitIndex(int screenBitIndex) {
        this.screenBitIndex = screenBitIndex;
    }

    public void setOnSingleClickListener(OnViewShownListener listener) {
        singleClickListener = listener;
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        doubleClickListener = listener;
    }

    public void setOnScreenTouchListener(OnTouchControlListener listener) {
        touchHandler.setListener(listener);
    }

    public void setSelectedBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    /** Selected or not; while singleFingerAble one finger does not steer the camera. */
    public void updateChecked(boolean checked, boolean singleFingerAble) {
        this.checked = checked;
        this.singleFingerAble = singleFingerAble;
        invalidate();
    }

    /** Where a single tap landed, before the click listener hears of it. */
    protected void onSingleTap(MotionEvent e) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Every event also feeds the tap detector, so taps are recognised whatever the switch
        // below does with the event.
        tapDetector.onTouchEvent(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Zoomed in (scale above MIN_SCALE), one finger moves the picture; at the minimum
                // scale it starts camera steering instead.
                if (touchHandler.getScale() > PtzTouchHandler.MIN_SCALE) {
                    touchHandler.setMode(PtzTouchHandler.MODE_DRAG);
                    touchHandler.startDrag(e);
                } else {
                    touchHandler.startPtz(e);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger ends any steering first, so the camera is not left moving while
                // the gesture turns into a zoom.
                endSteering();
                touchHandler.setMode(PtzTouchHandler.MODE_SCALE);
                touchHandler.onScaleStart(e);
                break;
            case MotionEvent.ACTION_MOVE:
                // Scaling needs two fingers down; with only one left the event falls through to
                // the later branches.
                if (touchHandler.getMode() == PtzTouchHandler.MODE_SCALE && e.getPointerCount() > 1) {
                    touchHandler.updateScale(e);
                } else if (touchHandler.getMode() == PtzTouchHandler.MODE_DRAG) {
                    touchHandler.updateDrag(e);
                } else if (!singleFingerAble && touchHandler.getMode() == 0) {
                    steering |= touchHandler.updatePtz(e) != null;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (touchHandler.getMode() == PtzTouchHandler.MODE_SCALE) {
                    // Lifting one of two fingers ends the zoom and clears the drag state, so the
                    // finger still down does not drag from an old point.
                    touchHandler.endScale();
                    touchHandler.clearDragState();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The point is saved only when a drag had really started, so the picture keeps its
                // offset for the next drag.
                if (touchHandler.getMode() == PtzTouchHandler.MODE_DRAG && touchHandler.getDragPoint() != null) {
                    touchHandler.saveLastDragPoint(e);
                }
                // CANCEL ends steering too, so the camera stops when the system takes the gesture
                // away.
                endSteering();
                break;
            default:
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    private void endSteering() {
        if (steering) {
            touchHandler.stopPtz();
        }
        // Reset on every call, so each gesture starts without steering.
        steering = false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the border lies over the video picture across the view's
        // full bounds.
        if (checked) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
        }
    }

    /** Loading, with the screen's name. */
    public void showLoading(final String name) {
        Attacher.onMain(new Runnable() {
            @Override
            public void run() {
                // The progress bar is made once and reused; later calls only show it and bring it
                // to the front.
                if (loading == null) {
                    loading = new ProgressBar(getContext());
                    addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                }
                loading.setVisibility(VISIBLE);
                loading.bringToFront();
                // A null or empty name leaves the label as it was.
                if (name != null && name.length() > 0) {
                    label().setText(name);
                    label.setVisibility(VISIBLE);
                }
            }
        });
    }

    public void hideLoading() {
        Attacher.onMain(new Runnable() {
            @Override
            public void run() {
                Attacher.hide(loading);
                Attacher.hide(label);
            }
        });
    }

    public void showPlayState() {
        Attacher.onMain(new Runnable() {
            @Override
            public void run() {
                // Only the paused text is hidden; a screen name shown by showLoading stays.
                if (label != null && label.getText().toString().equals(getResources().getString(R.string.player_paused))) {
                    Attacher.hide(label);
                }
            }
        });
    }

    public void showPauseState() {
        Attacher.onMain(new Runnable() {
            @Override
            public void run() {
                Attacher.hide(loading);
                label().setText(R.string.player_paused);
                label.setVisibility(VISIBLE);
            }
        });
    }

    /** The video stopped: shown paused. */
    public void pause() {
        showPauseState();
    }

    /** The video plays: loading, paused state and retry prompt go. */
    public void stop() {
        Attacher.onMain(new Runnable() {
            @Override
            public void run() {
                Attacher.hide(loading);
                Attacher.hide(label);
                Attacher.hide(retry);
            }
        });
    }

    /** Nothing shown any more: the overlays go and the picture is blanked. */
    public void clear() {
        // stop() hides the overlays first; both runnables go through Attacher.onMain, and the
        // blanking is queued second.
        stop();
        Attacher.onMain(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Only TextureView children are painted black; lockCanvas returns null while
                    // the surface is not available, and such a child is skipped.
                    Canvas canvas = child instanceof TextureView ? ((TextureView) child).lockCanvas() : null;
                    if (canvas != null) {
                        canvas.drawColor(Color.BLACK);
                        ((TextureView) child).unlockCanvasAndPost(canvas);
                    }
                }
            }
        });
    }

    /** Offers to connect the screen again; a tap tells the listener which index to reconnect. */
    public void bindConnectListener(final int index, final ConnectListener listener) {
        Attacher.onMain(new Runnable() {
            @Override
            public void run() {
                // The view that comes back is stored, so a later call hands the same retry view
                // back to Attacher.showRetry.
                retry = Attacher.showRetry(ScreenBit.this, retry, index, listener);
            }
        });
    }

    private TextView label() {
        if (label == null) {
            label = Attacher.overlayText(this);
        }
        // Brought to the front on every use, after showLoading has raised the progress bar, so the
        // text stays on top.
        label.bringToFront();
        return label;
    }
}
