/*
 * Connects a GLSurfaceView to a GLRenderer and turns touches on that view into renderer calls. The
 * helper registers itself as the view's touch listener. Single-finger events go through a
 * GestureDetector whose listener sets the viewport on press and the surface size while dragging,
 * and two-finger moves become texture zoom steps. Frames, view modes, rotation, orientation and
 * screenshots are passed on to the GLRenderer. The first frame while frameReady is false triggers
 * one onVideoPlaying callback. onTouch and the gesture listener, which runs inside onTouch, share
 * the touch fields.
 */
package com.velravik.video.sdk.render;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.sdk.callback.OnPlayerStateChangeListener;
import com.brinovio.lib.InitListener;
import com.brinovio.lib.RenderController;

/**
 * 视图功能封装
 * <ul>行星-PLANET</ul>
 * <ul>四宫格-FOUR
 *     <li>触发需调用{@link #setOrientation(ViewMode)}</li>
 * </ul>
 * <ul>广角-WIDESCREEN</ul>
 * <ul>BALL</ul>
 * <ul>VR-VR</ul>
 *
 * @see GLSurfaceView
 */
public class TouchRenderHelper implements View.OnTouchListener,InitListener{
    private static final String TAG = TouchRenderHelper.class.getSimpleName();
    /**
     * The touch code skips pinch and drag only while currentMode holds this constant.
     */
    private static final String MODE_VR = "VRMODE";
    private static final String MODE_NORMAL = "NORMALMODE";
    private static final String MODE_PLANET = "PLANTMODE";
    private static final String MODE_WIDE = "WIDEMODE";
    private static final String MODE_ORTHO = "ORTHMODE";

    /**
     * touchState becomes STATE_ZOOMING on the first two-finger move and STATE_ZOOM_DONE on the
     * next ACTION_UP; drags are ignored while it is STATE_ZOOMING.
     */
    private static final int STATE_ZOOMING = 1;
    private static final int STATE_ZOOM_DONE = 2;

    public enum ViewMode {
        BALL(0),
        WIDESCREEN(1),
        PLANET(2),
        VR(3),
        NORMAL(101),
        FOUR(102);

        ViewMode(int i) {
            code = i;
        }

        /**
         * Codes that match no constant, for example 4 or 100, fall back to BALL.
         */
        public static ViewMode getMode(int i) {
            switch (i) {
                case 0:
                    return BALL;
                case 1:
                    return WIDESCREEN;
                case 2:
                    return PLANET;
                case 3:
                    return VR;
                case 101:
                    return NORMAL;
                case 102:
                    return FOUR;

            }
            return BALL;
        }

        int code;

        public int getCode() {
            return code;
        }
    }

    /**
     * Null until startNormalMode sets it to MODE_NORMAL.
     */
    private String currentMode;
    private Context context;
    private GestureDetector gestureDetector;
    private GLSurfaceView surfaceView;
    private SurfaceCallback surfaceCallback = new SurfaceCallback();

    private PointF downPoint = new PointF();

    private GLRenderer renderer;

    private PointF lastPoint = new PointF();
    private int touchState;
    /**
     * The two-finger distance at the start of the current pinch, where 0 means not yet measured.
     * onDown resets it and onTouch sets it only when it is 0, so every later step compares against
     * that first distance.
     */
    private float lastPinchDistance;
    private String device;

    private OnPlayerStateChangeListener playerListener = null;
    /**
     * Cleared only by setFrameReady(false); while it is true, onFrame skips the first-frame
     * notification.
     */
    private boolean frameReady = false;
    private ViewMode viewMode = ViewMode.BALL;

    /**
     * @param context context
     * @param SurfaceView
     *            原始的 GLSurfaceView 对象
     */
    public TouchRenderHelper(Context context, GLSurfaceView SurfaceView) {
        this.surfaceView = SurfaceView;
        this.context = context;
        // Replaces any touch listener already on the view, and because onTouch returns true the
        // view does no other touch handling.
        SurfaceView.setOnTouchListener(this);

        gestureDetector = new GestureDetector(context, new GestureListener());

        // This GLRenderer installs its own controller as the view's renderer, so the view must not
        // have a renderer set already.
        renderer = new GLRenderer(surfaceView);

    }

    public TouchRenderHelper(Context context, GLSurfaceView surfaceView, RenderController renderer) {
        this.surfaceView = surfaceView;
        this.context = context;
        surfaceView.setOnTouchListener(this);

        gestureDetector = new GestureDetector(context, new GestureListener());

        // Wraps the given RenderController without setting a renderer on the surface view.
        this.renderer = new GLRenderer(surfaceView, renderer);
    }

    /**
     * Remembers the cid and loads that device into the renderer, which also starts it.
     */
    public void setDevice(String cid){
        this.device = cid;
        loadDeviceImage(cid);
    }

    public void showImage(String imagePath){
        if(renderer != null) {
            renderer.loadImage(imagePath);
        }
    }

    public void startNormalMode(){
        currentMode = MODE_NORMAL;
        LogUtil.e("BrinovioRenderHelper", "BrinovioRenderHelper  start");
    }

    private void loadDeviceImage(String cid){
        if(renderer != null) {
            renderer.loadDevice(cid);
        }
    }

    public SurfaceCallback getSurfaceCallback(){
        return surfaceCallback;
    }

    public void setPlayerStateListener(OnPlayerStateChangeListener playerListener) {
        this.playerListener = playerListener;
    }

    @Override
    public void onAuthorized() {}


    public void refresh() {
        if(renderer != null) {

        }
    }

    @Override
    public void onRefused() {

    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onExpired() {

    }

    @Override
    public void onDeviceUnsupported() {

    }

    @Override
    public void onReleased() {

    }

    /**
     * Hands out surface holder callbacks that do nothing, and the private constructor makes the
     * helper their only creator.
     */
    public class SurfaceCallback implements SurfaceHolder.Callback {
        private SurfaceCallback() {}
        @Override
        public void surfaceCreated(SurfaceHolder holder) {

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A move with exactly two pointers is a pinch unless VR mode is set; every other event
        // takes the else branch.
        if (event.getAction() == MotionEvent.ACTION_MOVE && currentMode != MODE_VR && event.getPointerCount() == 2) {
            touchState = STATE_ZOOMING;
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            float currentPinchDistance = (float) Math.sqrt(x * x + y * y);
            // The first two-finger move of a pinch only records the distance.
            if (lastPinchDistance == 0) {
                lastPinchDistance = currentPinchDistance;
            } else {
                // Changes under 10 pixels from the starting distance are ignored. Starting at 200,
                // a distance of 250 gives scale 1.25 and setTexture(37), while 150 gives scale
                // 0.75 and setTexture(-45).
                if (currentPinchDistance - lastPinchDistance >= 10 || currentPinchDistance - lastPinchDistance <= -10) {
                    float scaleFactor = (currentPinchDistance / lastPinchDistance);
                    if (scaleFactor > 1) {
                        renderer.getRenderer().setTexture((short) (30 * scaleFactor));
                    } else {
                        renderer.getRenderer().setTexture((short) -(60 * scaleFactor));
                    }
                }
            }
        } else {
            // The detector sees only events with fewer than two pointers, so second-finger down
            // and up events never reach onDown or onScroll.
            if (event.getPointerCount() < 2) {
                gestureDetector.onTouchEvent(event);
            }
            if(event.getAction() == MotionEvent.ACTION_UP){
                // clear() runs on every ACTION_UP, whether or not the touch was a pinch.
                renderer.getRenderer().clear();
                // ACTION_UP arrives when the last finger lifts, which ends the zoom and lets drags
                // through again.
                if(touchState == STATE_ZOOMING){
                    touchState = STATE_ZOOM_DONE;
                }
            }
        }
        // Returning true consumes every event on the view.
        return true;
    }

    /**
     * 第一次显示图像时通知
     */
    public void notifyFirstFrame(){
        if(playerListener != null){
            LogUtil.e("mRenderTargetRect", "notifyFirstFrameRendered ");
            // Always reports 1. With no listener set nothing is sent, but onFrame still sets
            // frameReady, so a listener attached later misses this callback.
            playerListener.onVideoPlaying(1);
        }
    }

    /**
     * OpenGL回调接口层
     *
     * @param i frame的数据
     * @param j frame的宽度
     * @param k frame的高度
     */
    public void onFrame(byte[] i, int j, int k) {
        // The frame reaches the controller only while the GLRenderer is rendering, but the
        // first-frame notification fires either way.
        if(renderer != null){
            renderer.updateFrame(i, j, k);
        }
        if(!isFrameReady()){
            //第一帧加载时完成时回调
            setFrameReady(true);
            notifyFirstFrame();
        }
    }

    /**
     * @param pitch  pitch
     * @param roll  roll
     * @param yaw  yaw
     */
    public void setRotation(float pitch, float roll, float yaw){
       if(renderer != null){
           renderer.setRotation(pitch, roll,yaw);
       }
    }

    /**
     * 切换模式
     * @param viewMode {@link ViewMode}
     */
    public void setOrientation(ViewMode viewMode) {
        // The mode is saved here even if the renderer ignores it for now; GLRenderer keeps its own
        // copy and applies it on the next load.
        this.viewMode = viewMode;
        if(renderer != null) {
            renderer.setMode(this.viewMode);
        }
    }

    /**
     * 获取当前视图模式
     * @return viewMode{@link ViewMode}
     */
    public ViewMode getViewMode(){
        return viewMode;
    }

    /**
     * 异步截图接口
     * @param path 图片地址
     * @param bigMode 是否大图模式（大图模式等待更久再发送截图广播）
     */
    public void takeScreenshot(String path, boolean bigMode){
        if(renderer != null) {
            // Nothing is captured unless a load has started the renderer.
            renderer.takeScreenshot(path, bigMode);
        }
    }

    /**
     * 图片矫正
     * @param orientation 矫正方向
     */
    public void setDisplayOrientation(GLRenderer.Orientation orientation){
        if(renderer != null) {
            // Ignored unless rendering; GLRenderer.setOrientation maps each value to its angles.
            renderer.setOrientation(orientation);
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            return true;
        }


        @Override
        public boolean onDown(MotionEvent e) {
            // The first finger of every gesture lands here, so each pinch starts with a fresh
            // baseline.
            lastPinchDistance = 0;
            //按下返回true，执行onScroll
            //按下的点
            downPoint.x = e.getX();
            downPoint.y = e.getY();
            lastPoint.x = e.getX();
            lastPoint.y = e.getY();
            // Passes the press position in view pixels, truncated to int.
            renderer.getRenderer().setViewport((int) e.getX(), (int) e.getY());
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Drags are ignored in VR mode and during a pinch. Only the current absolute finger
            // position is used, not the scroll deltas.
            if (currentMode != MODE_VR && touchState != STATE_ZOOMING) {
                float x = e2.getX();
                float y = e2.getY();
                lastPoint.x = x;
                lastPoint.y = y;
                renderer.getRenderer().setSurfaceSize((int) x, (int )y);
            }
            return true;
        }
    }

    //工具方法

    public void setFrameReady(boolean ready){
        this.frameReady = ready;
    }

    public boolean isFrameReady(){
        return frameReady;
    }
}
