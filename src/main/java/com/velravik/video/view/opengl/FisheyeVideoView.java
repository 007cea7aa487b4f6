/*
 * Draws fisheye video with a GLSurfaceView, whose GL thread calls onSurfaceCreated,
 * onSurfaceChanged and onDrawFrame in that order. Other callers push YUV frames, zoom, turn or
 * change orientation; those calls store state and request a render. Each draw rebuilds the
 * projection and look matrices from scale, yaw, pitch and the dewarp mode, then draws the dome. A
 * snapshot is two-step: saveFrame records a path, and the next draw reads back the pixels it just
 * drew into that file and tells the frame listener.
 */
package com.velravik.video.view.opengl;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.Surface;

import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.video.sdk.player.PlayMode;
import com.velravik.video.sdk.render.ScreenshotHelper;
import com.galvotra.fisheye.config.FishEyeConfig;
import com.galvotra.fisheye.program.YuvProgram;
import com.galvotra.fisheye.skeleton.DomeMesh;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The renderer of the fisheye mode: the YUV frames are laid on a dome built from the image circle
 * and seen from its centre, looking out (camera on a wall) or down (on a ceiling); zoom narrows
 * the view and translate turns it.
 */
public class FisheyeVideoView implements SurfaceRenderer {
    private final GLSurfaceView view;
    private final YuvProgram program = new YuvProgram();
    private final float[] mvp = new float[16];
    private final float[] look = new float[16];
    private FishEyeConfig.DewarpMode dewarpMode = FishEyeConfig.DewarpMode.DOME_HORIZONTAL;
    private ScreenshotHelper.ScreenshotCallback frameListener;
    private String sourcePath;
    private String savePath;
    private final DomeMesh dome = new DomeMesh();
    private int width, height;
    private float scale = 1f;
    private float yaw, pitch;

    public FisheyeVideoView(GLSurfaceView view) {
        this.view = view;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program.create();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (!dome.bind(program)) {
            return;
        }
        // Zoom narrows the field of view from 90°: scale 2 gives 45° and scale 4 gives 22.5°.
        // Using max(height, 1) keeps the aspect finite if a frame is drawn while height is still
        // 0.
        Matrix.perspectiveM(mvp, 0, 90f / scale, (float) width / Math.max(height, 1), 0.1f, 10f);
        Matrix.setIdentityM(look, 0);
        // DOME_VERTICAL adds a further -90° tilt about x, so the same pitch range looks downward
        // instead of outward. Yaw is applied to the dome before the tilt.
        Matrix.rotateM(look, 0, pitch + (dewarpMode == FishEyeConfig.DewarpMode.DOME_VERTICAL ? -90f : 0f), 1f, 0f, 0f);
        Matrix.rotateM(look, 0, yaw, 0f, 1f, 0f);
        // multiplyMM gives undefined results when the result array overlaps an input, so the
        // projection is passed as a copy.
        Matrix.multiplyMM(mvp, 0, mvp.clone(), 0, look, 0);
        dome.draw(program, mvp);
        String path;
        // The path is read and cleared under the same lock saveFrame takes, so each request is
        // saved once. A request made while dome.bind fails stays pending until a later draw
        // succeeds.
        synchronized (this) {
            path = savePath;
            savePath = null;
        }
        if (path != null) {
            // The listener is only told when the pixels were written; saveGlFrame returns false
            // while the surface size is still 0.
            if (ScreenshotHelper.saveGlFrame(width, height, path) && frameListener != null) {
                frameListener.onSaved(path);
            }
        }
    }

    /** frame holds width*height Y bytes, then the quarter-size U and V planes. */
    @Override
    public void pushFrame(ByteBuffer frame, int width, int height) {
        program.updateFrame(frame, width, height);
        refresh();
    }

    @Override
    public void setYuvFrame(byte[] y, byte[] u, byte[] v, int yStride, int uvStride, int width, int height) {
        program.updateFrame(y, u, v, width, height);
        refresh();
    }

    @Override
    public void refresh() {
        view.requestRender();
    }

    /** The radius in pixels of the image circle. */
    @Override
    public void setAngle(int cutRadius) {
        dome.setCutRadius(cutRadius);
        refresh();
    }

    @Override
    public void setZoom(float x, float y, float scaleX, float scaleY) {
        // Only scaleX is read, clamped to 1..4; for example, 6 becomes 4.
        scale = Math.max(1f, Math.min(4f, scaleX));
        refresh();
    }

    @Override
    public void translate(float x, float y) {
        // Relative move: the offsets add to the current yaw and pitch, then go through the same
        // wrapping and clamping.
        setTranslation(yaw + x, pitch + y);
    }

    @Override
    public void setTranslation(float x, float y) {
        // The remainder keeps its sign, so -370 becomes -10. Pitch is held to ±45, the bounds
        // getBoundX and getBoundY report.
        yaw = x % 360f;
        pitch = Math.max(-45f, Math.min(45f, y));
        refresh();
    }

    @Override
    public int getTransX() {
        // The cast truncates toward zero, so 12.7° reports 12.
        return (int) yaw;
    }

    @Override
    public int getTransY() {
        return (int) pitch;
    }

    @Override
    public float getBoundX() {
        return 360f;
    }

    @Override
    public float getBoundY() {
        return 45f;
    }

    @Override
    public void saveFrame(String fileName, boolean isPNG, boolean isThumbnail) {
        // The file format then follows the path's extension in ScreenshotHelper.save. The render
        // request makes sure a draw, and so the save, happens even when no new frame arrives.
        synchronized (this) {
            savePath = fileName;
        }
        refresh();
    }

    @Override
    public void setFrameListener(ScreenshotHelper.ScreenshotCallback frameListener) {
        this.frameListener = frameListener;
    }

    @Override
    public void release() {
        program.release();
    }

    @Override
    public void setFishEyeOrientation(FishEyeConfig.DewarpMode orientation) {
        dewarpMode = orientation;
        refresh();
    }

    @Override
    public FishEyeConfig.DewarpMode getFishEyeOrientation() {
        return dewarpMode;
    }

    @Override
    public void setFisheyeOption(FishEyeConfig.FishEyeType option) {
    }

    @Override
    public void setFisheyeTexture(FishEyeConfig.OverlayType type, FishEyeConfig.OverlayParams params) {
    }

    @Override
    public void setFisheyeTextureFile(FishEyeConfig.OverlayType type, String path) {
        sourcePath = path;
    }

    @Override
    public String getSourcePath() {
        return sourcePath;
    }

    @Override
    public void setDeviceType(DeviceType deviceType) {
    }

    @Override
    public int getMode() {
        return PlayMode.FISHEYE.ordinal();
    }

    @Override
    public void setFrameSize(int width, int height) {
    }

    @Override
    public Surface getSurface() {
        return null;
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
    public void setShowMode(PlayMode mode) {
    }
}
