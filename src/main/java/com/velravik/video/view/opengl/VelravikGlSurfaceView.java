/*
 * Picks and owns the renderer for the current PlayMode and forwards zoom, pan and fisheye calls to
 * it. setShowMode or resetToNormal must run before any forwarding method, since renderer is null
 * until then and each forward dereferences it. Only normal mode switches to render-when-dirty. The
 * Brinovio mode installs the engine's own renderer through attach instead of this view's
 * setRenderer call.
 */
package com.velravik.video.view.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.video.sdk.player.PlayMode;
import com.galvotra.fisheye.config.FishEyeConfig;

public class VelravikGlSurfaceView extends GLSurfaceView {
    private PlayMode showMode;
    private SurfaceRenderer renderer;
    private GlSurfaceLifecycle surfaceCallBack;
    private DeviceType deviceType;

    public VelravikGlSurfaceView(Context context) {
        super(context);
        // GLSurfaceView needs the client version set before setRenderer; version 2 gives the
        // GLES20 context the renderers draw with.
        setEGLContextClientVersion(2);
    }

    public VelravikGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
        // Throws NullPointerException if no renderer has been chosen yet.
        renderer.setDeviceType(deviceType);
    }

    public DeviceType getDeviceType(){
        return deviceType;
    }

    public void setSurfaceCallBack(GlSurfaceLifecycle callBack) {
        surfaceCallBack = callBack;
    }

    public GlSurfaceLifecycle getSurfaceCallBack() {
        return surfaceCallBack;
    }

    public void refreshView() {
        renderer.refresh();
    }

    public void setZoom(float x, float y, float scaleX, float scaleY) {
        renderer.setZoom(x, y, scaleX, scaleY);
    }

    public void translate(float x, float y) {
        renderer.translate(x, y);
    }

    public void setTranslation(float x, float y) {
        renderer.setTranslation(x, y);
    }

    public int getTransX() {
        return renderer.getTransX();
    }

    public int getTransY() {
        return renderer.getTransY();
    }

    public float getBoundX() {
        return renderer.getBoundX();
    }

    public float getBoundY() {
        return renderer.getBoundY();
    }

    public void setShowMode(PlayMode mode) {
        showMode = mode;

        if (showMode == PlayMode.NORMAL) {
            renderer = new NormalRenderer(this);
            // GLSurfaceView accepts setRenderer only once per view, so a renderer must be chosen
            // before the surface starts.
            setRenderer(renderer);
            // Frames are drawn only when a render is requested, not continuously. The FISHEYE
            // branch keeps GLSurfaceView's default mode.
            setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        } else if (showMode == PlayMode.BRINOVIO_FISHEYE) {
            // The adapter becomes the forwarding target, but attach registers the engine's
            // renderer, so calls forwarded to the adapter do nothing.
            renderer = new BrinovioRenderer(this);
            ((BrinovioRenderer) renderer).attach(this);
        } else if (showMode == PlayMode.FISHEYE) {
            renderer = new FisheyeVideoView(this);
            this.setRenderer(renderer);
        }
    }

    public PlayMode getShowMode() {
        return showMode;
    }

    public void resetToNormal() {
        renderer = new NormalRenderer(this);
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public SurfaceRenderer getRenderer() {
        return renderer;
    }

    public void setFishEyeOrientation(FishEyeConfig.DewarpMode orientation) {
        if(showMode== PlayMode.FISHEYE)
            renderer.setFishEyeOrientation(orientation);
    }

    public FishEyeConfig.DewarpMode getFishEyeOrientation() {
        if(showMode == PlayMode.FISHEYE)
            return renderer.getFishEyeOrientation();
        // Modes other than FISHEYE report DOME_HORIZONTAL without asking the renderer.
        return FishEyeConfig.DewarpMode.DOME_HORIZONTAL;
    }

}
