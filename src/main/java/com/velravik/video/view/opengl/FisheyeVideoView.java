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
import com.galvotra.fisheye.skeleton.DomeSkeleton;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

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
    private FishEyeConfig.FishEyeType fishEyeType = FishEyeConfig.FishEyeType.TYPE_AUTO;
    private ScreenshotHelper.ScreenshotCallback frameListener;
    private String sourcePath;
    private String savePath;
    private int cutRadius;
    private int width, height, meshWidth, meshHeight;
    private float scale = 1f;
    private float yaw, pitch;
    private FloatBuffer vertices, texCoords;
    private ShortBuffer indices;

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
        program.uploadTextures();
        if (program.getYTexture() < 0 || !buildMesh(program.getFrameWidth(), program.getFrameHeight())) {
            return;
        }
        GLES20.glUseProgram(program.getProgramHandle());
        int[] textures = {program.getYTexture(), program.getUTexture(), program.getVTexture()};
        int[] uniforms = {program.getYTextureUniform(), program.getUTextureUniform(), program.getVTextureUniform()};
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(uniforms[i], i);
        }
        GLES20.glEnableVertexAttribArray(program.getPositionHandle());
        GLES20.glVertexAttribPointer(program.getPositionHandle(), 3, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(program.getTexCoordHandle());
        GLES20.glVertexAttribPointer(program.getTexCoordHandle(), 2, GLES20.GL_FLOAT, false, 0, texCoords);
        Matrix.perspectiveM(mvp, 0, 90f / scale, (float) width / Math.max(height, 1), 0.1f, 10f);
        Matrix.setIdentityM(look, 0);
        Matrix.rotateM(look, 0, pitch + (dewarpMode == FishEyeConfig.DewarpMode.DOME_VERTICAL ? -90f : 0f), 1f, 0f, 0f);
        Matrix.rotateM(look, 0, yaw, 0f, 1f, 0f);
        Matrix.multiplyMM(mvp, 0, mvp.clone(), 0, look, 0);
        GLES20.glUniformMatrix4fv(program.getMvpMatrixHandle(), 1, false, mvp, 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.capacity(), GLES20.GL_UNSIGNED_SHORT, indices);
        if (savePath != null) {
            if (ScreenshotHelper.saveGlFrame(width, height, savePath) && frameListener != null) {
                frameListener.onSaved(savePath);
            }
            savePath = null;
        }
    }

    private boolean buildMesh(int frameWidth, int frameHeight) {
        if (indices != null && frameWidth == meshWidth && frameHeight == meshHeight) {
            return true;
        }
        DomeSkeleton dome = new DomeSkeleton();
        dome.setFrameParams(frameWidth, frameHeight, cutRadius > 0 ? cutRadius : Math.min(frameWidth, frameHeight) / 2);
        if (!dome.build()) {
            return false;
        }
        vertices = floats(dome.getVertices());
        texCoords = floats(dome.getTexCoords());
        indices = ByteBuffer.allocateDirect(dome.getIndices().length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        indices.put(dome.getIndices()).position(0);
        meshWidth = frameWidth;
        meshHeight = frameHeight;
        return true;
    }

    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /** frame holds width*height Y bytes, then the quarter-size U and V planes. */
    @Override
    public void pushFrame(ByteBuffer frame, int width, int height) {
        int ySize = width * height;
        byte[] y = new byte[ySize];
        byte[] u = new byte[ySize / 4];
        byte[] v = new byte[ySize / 4];
        frame.rewind();
        frame.get(y).get(u).get(v);
        setYuvFrame(y, u, v, width, width / 2, width, height);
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
        this.cutRadius = cutRadius;
        meshWidth = 0;
        refresh();
    }

    @Override
    public void setZoom(float x, float y, float scaleX, float scaleY) {
        scale = Math.max(1f, Math.min(4f, scaleX));
        refresh();
    }

    @Override
    public void translate(float x, float y) {
        setTranslation(yaw + x, pitch + y);
    }

    @Override
    public void setTranslation(float x, float y) {
        yaw = x % 360f;
        pitch = Math.max(-45f, Math.min(45f, y));
        refresh();
    }

    @Override
    public int getTransX() {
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
        savePath = fileName;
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
        fishEyeType = option;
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
