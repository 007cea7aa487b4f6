/*
 * Wraps a RenderController built from the view's context and hands all drawing to it. attach
 * registers the controller's EGL context factory and then its SdkRenderer on the GLSurfaceView, so
 * the view's GL thread calls the engine rather than this object. Callers reach the engine directly
 * through getBrinovio. attach must run before the view's surface is created, because GLSurfaceView
 * starts its GL thread from setRenderer.
 */
package com.velravik.video.view.opengl;

import android.opengl.GLSurfaceView;
import android.view.Surface;

import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.video.sdk.player.PlayMode;
import com.velravik.video.sdk.render.ScreenshotHelper;
import com.brinovio.lib.RenderController;
import com.galvotra.fisheye.config.FishEyeConfig;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Adapter for the panorama engine (RenderController). Drawing is done by the engine's own GL renderer, installed by
 * attach. Every method of this interface here is a no-op, and the getters return 0 or null.
 * Through VelravikGlSurfaceView, zoom, pan and save have no effect in this mode.
 */
public class BrinovioRenderer implements com.velravik.video.view.opengl.SurfaceRenderer {

    /**
     * Assigned once in the constructor and never replaced, so getBrinovio and attach always refer
     * to the same engine instance.
     */
    private RenderController brinovio;

    public BrinovioRenderer(GLSurfaceView view) {
        brinovio = new RenderController(view.getContext());
    }

    public RenderController getBrinovio() {
        return brinovio;
    }

    public void attach(GLSurfaceView view) {
        // GLSurfaceView requires the context factory to be set before setRenderer, so these two
        // calls must stay in this order. Both objects are inner-class instances bound to the same
        // controller.
        view.setEGLContextFactory(brinovio.new EglContextFactory());
        view.setRenderer(brinovio.new SdkRenderer());
    }

    @Override
    public void setDeviceType(DeviceType deviceType) {

    }

    /**
     * The view registers SdkRenderer as its renderer, not this object, so in that setup
     * GLSurfaceView does not route this or the other Renderer callbacks here.
     */
    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {

    }

    @Override
    public void onDrawFrame(GL10 gl10) {

    }

    @Override
    public void setZoom(float x, float y, float scaleX, float scaleY) {

    }

    @Override
    public void translate(float x, float y) {

    }

    @Override
    public void setTranslation(float x, float y) {

    }

    /**
     * Offsets and bounds are all reported as 0, so callers that add them to positions see no pan
     * in this mode.
     */
    @Override
    public int getTransX() {
        return 0;
    }

    @Override
    public int getTransY() {
        return 0;
    }

    @Override
    public float getBoundX() {
        return 0;
    }

    @Override
    public float getBoundY() {
        return 0;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void setAngle(int angle) {

    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public void setFrameSize(int width, int height) {

    }

    /**
     * Callers must handle a null Surface from this renderer.
     */
    @Override
    public Surface getSurface() {
        return null;
    }

    @Override
    public void pushFrame(ByteBuffer frame, int width, int height) {

    }

    @Override
    public void setYuvFrame(byte[] y, byte[] u, byte[] v, int yStride, int uvStride, int width, int height) {

    }

    @Override
    public void pause(boolean clear) {

    }

    @Override
    public void stopProcessing(boolean clear) {

    }

    @Override
    public void reset(boolean isIpc) {

    }

    @Override
    public void saveFrame(String fileName, boolean isPNG, boolean isThumbnail) {

    }

    @Override
    public void release() {

    }

    @Override
    public void setFrameListener(ScreenshotHelper.ScreenshotCallback listener) {

    }

    @Override
    public void setShowMode(PlayMode mode) {

    }

    @Override
    public void setFisheyeTexture(FishEyeConfig.OverlayType type, FishEyeConfig.OverlayParams params) {

    }

    @Override
    public void setFisheyeTextureFile(FishEyeConfig.OverlayType type, String path) {

    }

    @Override
    public void setFishEyeOrientation(FishEyeConfig.DewarpMode orientation) {

    }

    @Override
    public void setFisheyeOption(FishEyeConfig.FishEyeType option) {

    }

    /**
     * VelravikGlSurfaceView does not forward here: it queries orientation only in FISHEYE mode and
     * returns DOME_HORIZONTAL otherwise.
     */
    @Override
    public FishEyeConfig.DewarpMode getFishEyeOrientation() {
        return null;
    }

    @Override
    public String getSourcePath() {
        return null;
    }
}
