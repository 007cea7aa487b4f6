/*
 * Wraps a RenderController that draws frames through OpenGL ES 2.0 on a GLSurfaceView, and adds
 * start and stop state, view-mode switching and a delayed screenshot notification. The render SDK
 * is authorized per process through the static initSdk, which both surface-view constructors call.
 * Content is loaded with loadDevice or loadImage, which start the controller on first use and
 * reapply the stored mode. After that, updateFrame pushes frames, and mode, rotation, orientation
 * and screenshot calls reach the controller only while the rendering flag is set. stop clears that
 * flag, so the next load starts the controller again.
 */
package com.velravik.video.sdk.render;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.video.sdk.screen.ScreenshotConstants;
import com.brinovio.lib.BrinovioRenderSDK;
import com.brinovio.lib.InitListener;
import com.brinovio.lib.RenderController;
import com.brinovio.lib.RenderMode;
import com.qihoo360.replugin.loader.b.PluginLocalBroadcastManager;

import java.nio.ByteBuffer;

/**
 * OpenGL渲染实际实现层
 * @see RenderController
 */

public class GLRenderer {
    private static final String TAG = TouchRenderHelper.class.getSimpleName();

    /**
     * Set only by the two constructors that take a surface view; the no-argument constructor
     * leaves it null.
     */
    private RenderController renderer;
    /**
     * Static, so the SDK is set up once per process; only the onAuthorized callback or setInitialized
     * changes it.
     */
    private static boolean initialized = false;
    /**
     * True between ensureStarted and stop, and checked by every call that needs a started
     * controller.
     */
    private boolean rendering = false;
    /**
     * Kept across stop and start; it stays BALL until setMode changes it.
     */
    private TouchRenderHelper.ViewMode mode = TouchRenderHelper.ViewMode.BALL;

    public GLRenderer(){

    }

    /**
     * 播放视频使用
     * @param surfaceView surfaceView
     */
    public GLRenderer(GLSurfaceView surfaceView){
        // Requests SDK authorization first if no earlier request has been authorized.
        initSdk();
        renderer = new RenderController(Velravik.get().getBuilder().getContext());
        // GLSurfaceView accepts the client version and EGL context factory only before
        // setRenderer, so these two calls must come first.
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setEGLContextFactory(renderer.new EglContextFactory());
        surfaceView.setRenderer(renderer.new SdkRenderer());
    }

    /**
     * Uses the supplied controller as it is and does not configure the surface view, so the caller
     * owns that setup.
     */
    public GLRenderer(GLSurfaceView surfaceView, RenderController sdk) {
        initSdk();
        renderer = sdk;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean initialized) {
        GLRenderer.initialized = initialized;
    }

    public static void initSdk(){
        // Each call asks again until onAuthorized has fired and set initialized.
        if(!initialized) {
            BrinovioRenderSDK.getInstance().init(Velravik.get().getBuilder().getContext(), "YOUR_BRINOVIO_LICENSE_KEY", new InitListener() {
                @Override
                public void onAuthorized() {
                    // Refused, network-error, expired, unsupported and released outcomes leave the
                    // flag false.
                    initialized = true;
                }
                @Override
                public void onRefused() {
                }
                @Override
                public void onNetworkError() {
                }
                @Override
                public void onExpired() {}
                @Override
                public void onDeviceUnsupported() {}
                @Override
                public void onReleased() {}
            });
        }
    }

    private void ensureStarted(){
        // The flag keeps start() from running twice; stop() clears it, so the next load calls
        // start() again.
        if(!rendering) {
            renderer.start();
            rendering = true;
        }
    }

    public RenderController getRenderer() {
        return renderer;
    }

    /**
     * 加载设备
     * @param cid 设备的cid
     */
    public void loadDevice(String cid){
        // The controller is started first so that the rendering guard does not drop the mode
        // applied below.
        ensureStarted();
        DeviceCache.getInstance().getDevice(cid);
        applyMode();
    }

    /**
     * 加载图片
     * @param path 图片路径
     */
    public void loadImage(String path){
        ensureStarted();
        // decodeFile returns null for a missing or undecodable file, and then no frame is
        // sent.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        byte[] data = bitmapToBytes(bitmap);
        // Frames decoded from files go through sendFrameAlt, while live frames in updateFrame use
        // sendFrame.
        renderer.sendFrameAlt(data, bitmap.getWidth(), bitmap.getHeight());
        applyMode();
    }

    public byte[] bitmapToBytes(Bitmap bitmap){
        // The buffer is sized from getByteCount, so a 100x50 ARGB_8888 bitmap yields 20000 bytes
        // of raw pixels in the bitmap's own config, not an encoded image.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    public void setRotation(float x, float y, float z){
        // Like the mode setters below, this is ignored until a load has started the controller.
        if(rendering && renderer != null) {
            renderer.setRotation(x, y, z);
        }
    }

    public void setBallMode() {
        if(rendering && renderer != null) {
            renderer.setRenderMode(RenderMode.RENDERBALL);
            renderer.setSpeed(0.48f, 2.3f, 2.0f);
        }
    }

    public void setVrMode(){
        if(rendering && renderer != null) {
            renderer.setRenderMode(RenderMode.RENDERVR);
        }
    }

    /**
     * 壁面
     */
    public void setWidescreenMode() {
        if(rendering && renderer != null) {
            renderer.setRenderMode(RenderMode.RENDERWIDESCREEN);
        }
    }

    /**
     * 行星
     */
    public void setPlanetMode(){
        if(rendering && renderer != null) {
            renderer.setRenderMode(RenderMode.RENDERSMALLPLANET);
        }
    }

    /**
     * 四宫格模式
     */
    private void setFourMode(){
        if(rendering && renderer != null){
            renderer.setRenderMode(RenderMode.RENDERBALLFOURSCREEN);
        }
    }



    /**
     * The mode is stored even when nothing is rendering, and applyMode only takes effect while
     * rendering, so a mode chosen before loading is applied on the next loadDevice or loadImage.
     */
    public void setMode(TouchRenderHelper.ViewMode mode){
        this.mode = mode;
        applyMode();
    }

    private void applyMode(){
        switch (mode){
            case BALL:
                setBallMode();
                break;
            case WIDESCREEN:
                setWidescreenMode();
                break;
            case VR:
                setVrMode();
                break;
            case PLANET:
                setPlanetMode();
                break;
            case FOUR:
                setFourMode();
                break;
            // NORMAL leaves the controller's current render mode unchanged.
            case NORMAL:
                break;
        }
    }

    public void stop(){
        if(rendering) {
            // After the flag is cleared, frames, mode changes and screenshots do nothing until the
            // next load.
            renderer.requestStop();
            rendering = false;
        }
    }

    /**
     * Does nothing unless rendering, and passes the inverse of bigMode to the controller. A fixed
     * delay times the broadcast, 700 ms or 8000 ms when bigMode is set. It is not tied to a
     * completion signal from the controller, and it is posted on the main thread.
     */
    public void takeScreenshot(final String path, boolean bigMode){
        if(rendering) {
            renderer.takeScreenshot(path, !bigMode);
            long delayMills = 700;
            if (bigMode) {
                delayMills = 8000;
            }
            //延时后发送截图广播
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendScreenshotBroadcast(path);
                }
            }, delayMills);
        }
    }

    private static void sendScreenshotBroadcast(final String path) {
        Intent i = new Intent();
        i.setAction(ScreenshotConstants.ACTION_SCREENSHOT);
        i.putExtra(ScreenshotConstants.EXTRA_FILE_PATH, path);
        // Delivered through the plugin framework's local broadcast manager, which is obtained with
        // the context from Velravik.
        PluginLocalBroadcastManager.sendBroadcast(PluginLocalBroadcastManager.getInstance(Velravik.get().getBuilder().getContext()), i);
    }

    public void updateFrame(byte[] data, int width, int height) {
        // Frames that arrive before a load or after stop are dropped.
        if(rendering) {
            renderer.sendFrame(data, width, height);
        }
    }

    public void setOrientation(Orientation orientation){
        if(rendering) {
            float x = 0;
            float y = 0;
            float z = 0;

            // Maps the orientation to direction angles: inverted gives (0, 180, 0), lateral090
            // gives (0, 0, 90), lateral190 gives (0, 0, -90) and upright keeps (0, 0, 0).
            switch (orientation) {
                case inverted:
                    y = 180;
                    break;
                case upright:
                    break;
                case lateral090:
                    z = 90;
                    break;
                case lateral190:
                    z = -90;
                    break;
            }
            renderer.setDirection(x, y, z);
        }
    }

    public enum Orientation {
        upright(0),//正向
        inverted(1),//反向
        lateral090(2),
        lateral190(3);

        Orientation(int i) {
            code = i;
        }

        /**
         * Codes 0 to 3 match the constants' own codes, and any other code falls back to upright,
         * so getOrientation(7) returns upright.
         */
        public static Orientation getOrientation(int i) {
            switch (i) {
                case 0:
                    return upright;
                case 1:
                    return inverted;
                case 2:
                    return lateral090;
                case 3:
                    return lateral190;
                default:
                    return upright;

            }
        }

        int code;

        public int getCode() {
            return code;
        }
    }
}
