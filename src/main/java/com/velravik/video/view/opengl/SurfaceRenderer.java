/*
 * Groups the calls VelravikGlSurfaceView forwards to its current renderer: zoom and pan with their
 * readback, frame input as a packed buffer or as separate planes, pause and teardown, frame
 * capture, and fisheye settings.
 */
package com.velravik.video.view.opengl;

import android.opengl.GLSurfaceView;
import android.view.Surface;

import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.video.sdk.player.PlayMode;
import com.velravik.video.sdk.render.ScreenshotHelper;
import com.galvotra.fisheye.config.FishEyeConfig;

import java.nio.ByteBuffer;

/**
 * Contract between VelravikGlSurfaceView and the renderer for each play mode. It extends
 * GLSurfaceView.Renderer so an implementation can be passed to setRenderer. Implementations may
 * make unsupported calls no-ops that return 0 or null.
 */
public interface SurfaceRenderer extends GLSurfaceView.Renderer {
    void setDeviceType(DeviceType deviceType);

    void setZoom(float x, float y, float scaleX, float scaleY);

    void translate(float x, float y);

    void setTranslation(float x, float y);

    /**
     * Pixel offset used as the drawing origin. In NormalRenderer it is the zoom offset plus the
     * pan, truncated to int.
     */
    int getTransX();

    int getTransY();

    float getBoundX();

    float getBoundY();

    void refresh();

    void setAngle(int angle);

    int getMode();

    void setFrameSize(int width, int height);

    Surface getSurface();

    /**
     * In NormalRenderer the buffer holds Y, U and V one after another and must be array-backed.
     */
    void pushFrame(ByteBuffer frame, int width, int height);

    void setYuvFrame(byte[] y, byte[] u, byte[] v, int yStride, int uvStride, int width, int height);

    void pause(boolean clear);

    void stopProcessing(boolean clear);

    /**
     * NormalRenderer uses this flag as the clear-screen choice that it passes to pause.
     */
    void reset(boolean isIpc);

    void saveFrame(String fileName, boolean isPNG, boolean isThumbnail);

    void release();

    void setFrameListener(ScreenshotHelper.ScreenshotCallback frameListener);

    void setShowMode(PlayMode mode);

    void setFisheyeTexture(FishEyeConfig.OverlayType type, FishEyeConfig.OverlayParams params);

    void setFisheyeTextureFile(FishEyeConfig.OverlayType type, String path);

    void setFishEyeOrientation(FishEyeConfig.DewarpMode orientation);

    void setFisheyeOption(FishEyeConfig.FishEyeType option);

    FishEyeConfig.DewarpMode getFishEyeOrientation();

    String getSourcePath();
}
