/*
 * Draws one fisheye camera as four unwarped views in a two-by-two grid, each turned a further 90
 * degrees round the dome. Callers push I420 frames through getRenderProxy on their own thread, and
 * each push asks for a redraw. On the GL thread, DomeMesh uploads the planes and rebuilds the dome
 * whenever the frame size changes. A screenshot request crosses threads through two fields guarded
 * by the renderer's lock.
 */
package com.galvotra.fisheye.view;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.AttributeSet;

import com.galvotra.fisheye.config.FishEyeConfig;
import com.velravik.video.sdk.render.ScreenshotHelper;
import com.galvotra.fisheye.program.YuvProgram;
import com.galvotra.fisheye.skeleton.DomeMesh;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows one fisheye camera as four unwarped views, one per quarter of the view, each looking a
 * quarter turn further round the dome. Frames (I420) go to the renderer from getRenderProxy().
 */
public class FourSplitFishView extends GLSurfaceView {
    private final FourSplitRenderer renderer = new FourSplitRenderer();

    public FourSplitFishView(Context context) {
        super(context);
    }

    public FourSplitFishView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Call once, after the view is laid out in its parent. */
    public void init() {
        // The client version must be set before setRenderer, and setRenderer may run only once,
        // which is why init is called once.
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        // In this mode a frame is drawn only on requestRender, which pushFrame, saveFrame and
        // setDewarpMode call.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public FourSplitRenderer getRenderProxy() {
        return renderer;
    }

    public void setFishViewVisibility(int visibility) {
        setVisibility(visibility);
    }

    public class FourSplitRenderer implements GLSurfaceView.Renderer {
        private final YuvProgram program = new YuvProgram();
        private final Map<FishEyeConfig.OverlayType, FishEyeConfig.OverlayParams> overlays = new HashMap<>();
        private final float[] mvp = new float[16];
        private final float[] view = new float[16];
        private FishEyeConfig.DewarpMode dewarpMode = FishEyeConfig.DewarpMode.DOME_HORIZONTAL;
        private FishEyeConfig.FishEyeType fishEyeType = FishEyeConfig.FishEyeType.TYPE_AUTO;
        private String label = "";
        private String sourcePath;
        private final DomeMesh dome = new DomeMesh();
        private int width, height;
        private String savePath;
        private ScreenshotHelper.ScreenshotCallback saveCallback;

        /** frame holds width*height Y bytes, then the quarter-size U and V planes. */
        public void pushFrame(ByteBuffer frame, int frameWidth, int frameHeight) {
            // updateFrame runs on the caller's thread; the planes reach GL later, when bind calls
            // uploadTextures on the GL thread.
            program.updateFrame(frame, frameWidth, frameHeight);
            requestRender();
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            program.create();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // Until a frame has arrived and the dome builds, the view stays black, and any pending
            // screenshot waits for a later draw.
            if (!dome.bind(program)) {
                return;
            }
            // A wall camera looks straight out; a ceiling camera's views look down at 45 degrees.
            float pitch = dewarpMode == FishEyeConfig.DewarpMode.DOME_VERTICAL ? -45f : 0f;
            for (int quarter = 0; quarter < 4; quarter++) {
                // quarter%2 picks the column and quarter/2 the row, with the GL origin at the
                // bottom left. For a 1080x1920 view, quarter 0 sits at (0,960), quarter 1 at
                // (540,960), quarter 2 at (0,0) and quarter 3 at (540,0), each 540x960.
                GLES20.glViewport(quarter % 2 * width / 2, (1 - quarter / 2) * height / 2, width / 2, height / 2);
                // The whole view's aspect ratio equals each quarter's. max(height,1) avoids
                // dividing by zero before onSurfaceChanged has set a size.
                Matrix.perspectiveM(mvp, 0, 70f, (float) width / Math.max(height, 1), 0.1f, 10f);
                Matrix.setIdentityM(view, 0);
                Matrix.rotateM(view, 0, pitch, 1f, 0f, 0f);
                // view becomes Rx(pitch)·Ry(yaw), so each vertex is turned by the yaw first and
                // then tilted by the pitch.
                Matrix.rotateM(view, 0, quarter * 90f, 0f, 1f, 0f);
                // multiplyMM's result must not overlap its inputs, so the projection is copied
                // before mvp is overwritten.
                Matrix.multiplyMM(mvp, 0, mvp.clone(), 0, view, 0);
                dome.draw(program, mvp);
            }
            String path;
            ScreenshotHelper.ScreenshotCallback callback;
            synchronized (this) {
                path = savePath;
                callback = saveCallback;
                // Clearing savePath under the lock makes each request save one frame; a second
                // saveFrame before the draw replaces the first path and callback.
                savePath = null;
            }
            if (path != null) {
                // The callback is called on the GL thread, and only when saveGlFrame returns true.
                if (ScreenshotHelper.saveGlFrame(width, height, path) && callback != null) {
                    callback.onSaved(path);
                }
            }
        }

        /** Saves the next picture drawn to path; callback hears when it is written. */
        public void saveFrame(String path, ScreenshotHelper.ScreenshotCallback callback) {
            synchronized (this) {
                saveCallback = callback;
                savePath = path;
            }
            requestRender();
        }

        public void release() {
            program.release();
        }

        /** The radius in pixels of the image circle to unwarp. */
        public void setAngle(int cutRadius) {
            // The next draw rebuilds the dome with this radius; a radius of 0 or less falls back
            // to half the frame's shorter side.
            dome.setCutRadius(cutRadius);
        }

        public FishEyeConfig.DewarpMode getDewarpMode() {
            return dewarpMode;
        }

        public void setDewarpMode(FishEyeConfig.DewarpMode dewarpMode) {
            this.dewarpMode = dewarpMode;
            // A redraw is requested because onDrawFrame reads the pitch from dewarpMode.
            requestRender();
        }

        public void setFisheyeOption(FishEyeConfig.FishEyeType type) {
            this.fishEyeType = type;
        }

        public void setFisheyeTexture(FishEyeConfig.OverlayType type, FishEyeConfig.OverlayParams params) {
            // The map holds one entry per overlay type, so setting a type again replaces its
            // params.
            overlays.put(type, params);
        }

        /** The file of an overlay's picture; getSourcePath gives the last one set. */
        public void setFisheyeTextureFile(FishEyeConfig.OverlayType type, String path) {
            // type is not stored, so each call replaces the path whatever the type.
            this.sourcePath = path;
        }

        public String getSourcePath() {
            return sourcePath;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
