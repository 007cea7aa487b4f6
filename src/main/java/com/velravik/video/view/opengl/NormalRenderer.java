/*
 * Draws planar YUV frames with GlViewHelper on the GLSurfaceView's GL thread, fitted to keep the
 * frame's aspect ratio and shifted by zoom and pan. Frames arrive in two ways. pushFrame queues a
 * packed Y-then-U-then-V buffer that FrameThread splits into the three plane buffers, while
 * setYuvFrame copies ready-made planes directly. Both writers and onDrawFrame hold lock, so a draw
 * never sees a half-written frame. A change of frame size reallocates the plane buffers and starts
 * FrameThread, and stopProcessing(true) drops the buffers and stops it. saveFrame only raises a
 * flag; the next onDrawFrame reads the pixels back, and SaveBitmapTask converts and writes them on
 * a separate thread.
 */
package com.velravik.video.view.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Environment;
import android.view.Surface;
import android.view.SurfaceView;

import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.sdk.player.PlayMode;
import com.velravik.video.sdk.render.ScreenshotHelper;
import com.galvotra.fisheye.config.FishEyeConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class NormalRenderer implements SurfaceRenderer {
    private final String TAG = NormalRenderer.class.getSimpleName();
    /**
     * Horizontal pixel shift. Viewports start this many pixels left of the origin and grow wider
     * by the same amount. It is 0 until setDeviceType sets 12 for IPC or RING and 7 otherwise.
     */
    private int deviceOffset = 0;
    private GlViewHelper glHelper = new GlViewHelper(0);
    /**
     * -1 means no frame size yet, so the first frame from pushFrame or setYuvFrame always differs
     * and triggers allocation. stopProcessing(true) restores this value.
     */
    private int frameWidth = -1;
    private int frameHeight = -1;
    /**
     * Placeholder surface size until onSurfaceChanged reports the real one. setFrameSize and the
     * zoom math use whichever value is current.
     */
    private int surfaceWidth = 1024;
    private int surfaceHeight = 1280;

    /**
     * Holds at most 10 pending frames. pushFrame uses offer, which returns false and drops the
     * frame rather than blocking when the queue is full.
     */
    private BlockingQueue<FrameData> frameQueue = new LinkedBlockingQueue<>(10);

    /**
     * Guards the plane buffers, the size change in pushFrame and setYuvFrame, the paused handling
     * in onDrawFrame, and frameReady.
     */
    private Object lock = new Object();

    /**
     * One-shot flag. pause sets it from any thread, and the next onDrawFrame clears it after
     * optionally clearing the screen.
     */
    private volatile boolean paused = false;
    /**
     * Loop condition of FrameThread. It is checked only after take returns, so an interrupt is
     * what wakes a blocked thread.
     */
    private volatile boolean running = true;
    private ScreenshotHelper.ScreenshotCallback frameListener;
    private SurfaceView view;
    private GlSurfaceLifecycle surfaceCallBack = null;
    /**
     * Volatile because saveFrame and SaveBitmapTask set it off the GL thread, while onDrawFrame
     * reads and clears it.
     */
    private volatile boolean saveRequested = false;

    /**
     * Plane buffers sized by setFrameSize: Y holds width*height bytes, and U and V a quarter of
     * that each. They are null before the first frame and after stopProcessing(true).
     */
    private ByteBuffer yBuffer;
    private ByteBuffer uBuffer;
    private ByteBuffer vBuffer;
    private float zoomX = 1;
    private float zoomY = 1;
    private int transX = 0;
    private int transY = 0;

    /**
     * Staging arrays of the same sizes, used by FrameThread to split a packed frame before copying
     * it into the plane buffers.
     */
    private byte[] yBytes;
    private byte[] uBytes;
    private byte[] vBytes;

    private boolean clearOnPause = true;
    private FrameThread frameThread = null;
    private String savePath;
    private boolean savePng;
    /**
     * Set once by FrameThread after it handles a frame while the view is still reachable. setZoom
     * calls refresh only once this is true.
     */
    private boolean frameReady = false;

    /**
     * offsetX and offsetY are the pixel shift that setZoom derives from the zoom, and boundX and
     * boundY are the accumulated pan. getTransX and getTransY add the two.
     */
    float offsetX;
    float offsetY;
    float boundX;
    float boundY;
    float focusX = 0;
    float focusY = 0;

    public NormalRenderer(SurfaceView view) {
        this.view = view;
    }

    /**
     * Starts a new FrameThread only when none exists or the previous one has ended, for example
     * after stopProcessing interrupted it.
     */
    private void startFrameThread() {
        if (frameThread == null || !frameThread.isAlive()) {
            // Any other SurfaceView type gives a null reference, and then FrameThread never sets
            // frameReady.
            frameThread = new FrameThread(view instanceof VelravikGlSurfaceView ? (VelravikGlSurfaceView) view : null);
            frameThread.start();
        }
    }

    @Override
    public void setDeviceType(DeviceType deviceType) {
        if (deviceType == DeviceType.IPC || deviceType == DeviceType.RING) {
            deviceOffset = 12;
        } else {
            deviceOffset = 7;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        // onDrawFrame repeats this check, so whichever GL callback runs first initializes the
        // helper, and it is initialized only once.
        if (!glHelper.isInitialized()) {
            glHelper.initialize();
        }
        if (surfaceCallBack != null)
            surfaceCallBack.onSurfaceCreated();
    }

    public void setScale(float scale) {
        glHelper.setScale(scale);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        LogUtil.d("SurfaceChanged", "width: " + width + "  height:" + height);
        // Before API 21 the viewport starts at 0. From 21 on it starts deviceOffset pixels to the
        // left and is that much wider: width 1080 with offset 7 gives x -7 and width 1087, so the
        // right edge stays at 1080. Each drawn frame then sets its own viewport.
        if (Build.VERSION.SDK_INT < 21) {
            GLES20.glViewport(0, 0, width, height);
        } else {
            GLES20.glViewport(-deviceOffset, 0, width + deviceOffset, height);
        }
        glHelper.setSurfaceSize(width, height);
        // setFrameSize reads these values for the aspect fit, and setZoom reads them for its
        // offsets.
        surfaceHeight = height;
        surfaceWidth = width;
        if (surfaceCallBack != null) {
            surfaceCallBack.onSurfaceChanged(surfaceWidth, surfaceHeight);
        }
        refresh();
    }

    @Override
    public void setZoom(float x, float y, float scaleX, float scaleY) {
        zoomX = scaleX;
        zoomY = scaleY;
        focusX = x;
        focusY = y;
        // x and y are the focus point as fractions of the surface, and the offset keeps that point
        // fixed on screen. Scale 2, width 1080 and x 0.5 give offsetX -540, so a 2160-wide
        // viewport starting at -540 puts the image midpoint at 540, the same place as at scale 1.
        // The int cast truncates toward zero.
        offsetX = (int) (-(zoomX - 1) * surfaceWidth * x);
        offsetY = (int) (-(zoomY - 1) * surfaceHeight * y);
        if (frameReady)
            refresh();
    }

    @Override
    public void translate(float x, float y) {
        // Relative pan that adds to the current bounds. setTranslation replaces them instead and
        // requests no redraw.
        boundX += x;
        boundY += y;
        refresh();
    }

    @Override
    public void setTranslation(float x, float y) {
        boundX = x;
        boundY = y;
    }

    @Override
    public int getTransX() {
        // Combined shift in pixels, the zoom offset plus the pan, truncated to int and cached in
        // transX. onDrawFrame uses it as the viewport origin.
        transX = (int) (offsetX + boundX);
        return transX;
    }

    @Override
    public int getTransY() {
        transY = (int) (offsetY + boundY);
        return transY;
    }

    @Override
    public float getBoundX() {
        return boundX;
    }

    @Override
    public float getBoundY() {
        return boundY;
    }

    @Override
    public void setAngle(int angle) {

    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        if (!glHelper.isInitialized()) {
            glHelper.initialize();
        }

        // A pass that handles a pending save only reads back pixels and draws no video frame.
        if (saveRequested) {
            saveRequested = false;

            // Snapshot of the surface size, so the read and the task use the same dimensions even
            // if onSurfaceChanged runs later.
            final int mBitmapWidth = surfaceWidth;
            final int mBitmapHeight = surfaceHeight;

            // Two full-size int arrays, one for the raw read and one for the converted, flipped
            // result. At 1080x1920 each holds 2,073,600 ints, about 8.3 MB.
            int[] pixelsBuffer = new int[mBitmapWidth * mBitmapHeight];
            int[] bitmapSource = new int[mBitmapWidth * mBitmapHeight];
            // 从OpenGL读取像素数据复制到本地，注意此时生成的是RGBA格式
            IntBuffer pixelBuffer = IntBuffer.wrap(pixelsBuffer);
            pixelBuffer.position(0);
            // 调用-1航OpenGL将会像素数据写到图像对象中
            GLES20.glReadPixels(0, 0, mBitmapWidth, mBitmapHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);

            // 开启线程,保存图片文件
            Thread thread = new Thread(new SaveBitmapTask(pixelBuffer, mBitmapWidth, mBitmapHeight, pixelsBuffer, bitmapSource, savePath, savePng));
            // Each save gets its own thread for conversion and file writing, which keeps that work
            // off the GL thread.
            thread.start();

        } else {
            // Held for the whole draw, so FrameThread and setYuvFrame cannot replace or rewrite
            // the planes in the middle of it.
            synchronized (lock) {
                if (!paused) {
                    if (yBuffer != null && uBuffer != null && vBuffer != null) {
                        int x = getTransX();
                        int y = getTransY();

                        // With zoom 1, no pan, offset 7 and a 1080x1920 surface this gives the
                        // viewport (-7, 0, 1087, 1921). Zoom 2 doubles the size, and the negative
                        // origin from getTransX and getTransY shifts the enlarged image.
                        GLES20.glViewport(x - deviceOffset, y, (int) (surfaceWidth * zoomX) + deviceOffset, (int) (surfaceHeight * zoomY) + 1);

                        // put leaves each position at the end, so the buffers are rewound before
                        // the helper reads them.
                        yBuffer.position(0);
                        uBuffer.position(0);
                        vBuffer.position(0);
                        glHelper.drawYuv(yBuffer, uBuffer, vBuffer, frameWidth, frameHeight);
                        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                        glHelper.draw();
                    }

                } else {
                    // Nothing is drawn while paused. The screen is cleared to transparent black
                    // only when pause was called with true.
                    if (clearOnPause) {
                        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    }
                    // Resetting the flag here makes a pause last one frame: the next onDrawFrame
                    // draws normally unless pause is called again.
                    paused = false;
                }
            }
        }
    }

    @Override
    public void setFrameSize(int width, int height) {
        // Non-positive sizes are ignored, which also keeps the ratio divisions below valid.
        if (width <= 0 || height <= 0) return;
        // Fits the frame inside the surface by comparing height/width ratios. A 1080x1920 surface
        // (1.778) and a 1920x1080 frame (0.5625) give scale 0.5625/1.778 ≈ 0.316, so the quad
        // spans the full width but only ±0.316 vertically. A taller frame narrows the quad
        // instead, and exact float equality fills the surface.
        if (surfaceWidth > 0 && surfaceHeight > 0) {
            float surfaceRatio = surfaceHeight * 1.0f / surfaceWidth;
            float frameRatio = height * 1.0f / width;

            if (frameRatio == surfaceRatio) {
                glHelper.setVertices(GlViewHelper.FULL_VERTICES);
            } else if (frameRatio > surfaceRatio) {
                float scale = surfaceRatio / frameRatio;
                glHelper.setVertices(new float[]{
                        -scale, -1.0f,
                        scale, -1.0f,
                        -scale, 1.0f,
                        scale, 1.0f});
            } else {
                float scale = frameRatio / surfaceRatio;
                glHelper.setVertices(
                        new float[]{
                                -1.0f, -scale,
                                1.0f, -scale,
                                -1.0f, scale,
                                1.0f, scale
                        });
            }
        }
        // The vertices are recomputed on every call, but the buffers are reallocated only when the
        // size changes.
        if (width != frameWidth || height != frameHeight) {
            frameWidth = width;
            frameHeight = height;

            // A 640x480 frame gives 307200 Y bytes and 76800 bytes each for U and V. Integer
            // division floors the chroma size for odd products.
            int size = frameWidth * frameHeight;
            int ySize = size;
            int uSize = size / 4;
            int vSize = uSize;
            // Locks on the renderer itself, not on lock. pushFrame and setYuvFrame already hold
            // lock when they call this method.
            synchronized (NormalRenderer.this) {

                if (yBuffer != null) {
                    yBuffer.clear();
                    yBuffer = null;
                }

                if (uBuffer != null) {
                    uBuffer.clear();
                    uBuffer = null;
                }

                if (vBuffer != null) {
                    vBuffer.clear();
                    vBuffer = null;
                }

                // If allocation fails, for example with OutOfMemoryError, it runs a collection and
                // tries once more. A second failure propagates, but only after the finally block
                // has allocated the staging arrays.
                try {
                    yBuffer = ByteBuffer.allocate(ySize);
                    uBuffer = ByteBuffer.allocate(uSize);
                    vBuffer = ByteBuffer.allocate(vSize);
                } catch (Throwable e) {
                    System.gc();

                    yBuffer = ByteBuffer.allocate(ySize);
                    uBuffer = ByteBuffer.allocate(uSize);
                    vBuffer = ByteBuffer.allocate(vSize);
                } finally {
                    yBytes = new byte[ySize];
                    uBytes = new byte[uSize];
                    vBytes = new byte[vSize];
                }
            }
        }
        // Requests a collection on every call, even when no buffer was replaced.
        System.gc();
    }

    @Override
    public void pushFrame(ByteBuffer frame, int width, int height) {
        // The size change runs under lock so onDrawFrame never sees the buffers between release
        // and reallocation. It also sets running and restarts FrameThread if that thread had
        // ended.
        if (width != frameWidth || height != frameHeight) {
            synchronized (lock) {
                setFrameSize(width, height);
                running = true;
                startFrameThread();
            }
        }
        // FrameData shares the caller's backing array rather than copying it, so the caller must
        // not refill that array before FrameThread consumes it.
        frameQueue.offer(new FrameData(frame));
    }

    @Override
    public void setFrameListener(ScreenshotHelper.ScreenshotCallback listener) {
        frameListener = listener;
    }

    /**
     * Writes the whole backing array of frame to external storage under a name built from its
     * size, and only when that file does not exist yet, so each size is dumped at most once.
     */
    private void saveYuvFile(ByteBuffer frame, int width, int height) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + "yuv_" + width + "_" + height);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                byte[] data = frame.array();

                FileOutputStream fos = new FileOutputStream(file);
                fos.write(data);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs off the GL thread. It converts pixels read by glReadPixels to ARGB, flips the rows,
     * encodes PNG or JPEG at quality 100 and writes the file.
     */
    class SaveBitmapTask implements Runnable {
        private IntBuffer buffer;
        private int w;
        private int h;
        private String fileName;
        private boolean isPNG;
        private int[] pix;
        private int[] source;

        public SaveBitmapTask(IntBuffer buffer, int w, int h, int[] pix, int[] source, String fileName, boolean isPNG) {
            this.buffer = buffer;
            this.w = w;
            this.h = h;
            this.pix = pix;
            this.source = source;
            this.fileName = fileName;
            this.isPNG = isPNG;
        }

        public void run() {

            FileOutputStream fos = null;
            ByteArrayOutputStream baos = null;
            System.currentTimeMillis();
            // Row i of the read lands at row h-i-1 of source; with h 1920, row 0 goes to row 1919.
            for (int i = 0; i < h; i++) {
                for (int j = 0; j < w; j++) {
                    int pixel = pix[i * w + j];
                    //颠倒红色和蓝色部分，获取RGBA原始数据
                    int pb = (pixel >> 16) & 0xff;
                    // Swaps the red and blue bytes while keeping alpha and green, so 0xFF0000FF
                    // becomes 0xFFFF0000.
                    int pr = (pixel << 16) & 0xff0000;
                    int pix1 = (pixel & 0xff00ff00) | pr | pb;
                    //解决图片上下颠倒问题
                    source[(h - i - 1) * w + j] = pix1;
                }
            }
            System.currentTimeMillis();
            System.currentTimeMillis();
            Bitmap bmp = Bitmap.createBitmap(source, w, h, Bitmap.Config.ARGB_8888);
            System.currentTimeMillis();

            try {
                if (null != fileName) {
                    // The file is opened, which truncates it if present, before encoding. A
                    // retried capture therefore leaves it empty until a later attempt writes it.
                    fos = new FileOutputStream(fileName);
                    baos = new ByteArrayOutputStream();
                    if (null != bmp) {
                        // Format comes from the isPNG stored in this task.
                        if (isPNG) {
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        } else {
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        }
                        System.currentTimeMillis();
                        byte[] bitmapdata = baos.toByteArray();
                        // Encodings of 10240 bytes or less are not written. Instead, saveRequested
                        // is set again so the next onDrawFrame captures once more with the same
                        // savePath and savePng. frameListener hears only about a file that was
                        // written.
                        if (bitmapdata.length > 10 * 1024) {
                            baos.writeTo(fos);
                            if (frameListener != null)
                                frameListener.onSaved(fileName);
                            System.currentTimeMillis();
                        } else {
                            saveRequested = true;
                            refresh();
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (baos != null) baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            bmp.recycle();
        }
    }

    @Override
    public void setYuvFrame(byte[] y, byte[] u, byte[] v, int yStride, int uvStride, int width, int height) {
        // Held while copying, so onDrawFrame never draws a partly copied frame. A new size first
        // reallocates the buffers and restarts FrameThread.
        synchronized (lock) {
            if (width != frameWidth || height != frameHeight) {
                setFrameSize(width, height);
                running = true;
                startFrameThread();
            }
            yBuffer.clear();
            uBuffer.clear();
            vBuffer.clear();
            // Each array is copied in full, so y, u and v must not be longer than the plane sizes
            // from setFrameSize, or put throws BufferOverflowException.
            yBuffer.put(y, 0, y.length);
            uBuffer.put(u, 0, u.length);
            vBuffer.put(v, 0, v.length);
        }

    }

    @Override
    public void pause(boolean clear) {
        // Takes effect only on the next onDrawFrame, which then resets paused.
        paused = true;
        clearOnPause = clear;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void stopProcessing(boolean clear) {
        // With clear false nothing happens. With true, the buffers are dropped and the size is
        // reset to -1, so the next frame reallocates them and restarts FrameThread. The interrupt
        // wakes the thread from take and ends its loop, and queued frames are discarded.
        if (clear) {
            if (running) {
                synchronized (lock) {
                    running = false;
                    yBuffer = null;
                    uBuffer = null;
                    vBuffer = null;
                    frameWidth = -1;
                    frameHeight = -1;
                }
            }

            if (frameThread != null) {
                frameThread.interrupt();
            }

            if (frameQueue != null) {
                frameQueue.clear();
            }
        }
    }

    @Override
    public void reset(boolean clear) {
        // The flag is used as pause's clear-screen choice. Any pending save is cancelled and its
        // path dropped.
        stopProcessing(true);
        pause(clear);
        pause(clear);
        saveRequested = false;

        savePath = null;
    }

    @Override
    public void saveFrame(String fileName, boolean isPNG, boolean isThumbnail) {
        // Records where and how to save. The capture happens on the next onDrawFrame, at the
        // surface size current then.
        savePath = fileName;
        savePng = isPNG;
        saveRequested = true;
        refresh();
    }

    @Override
    public void setShowMode(PlayMode mode) {

    }

    @Override
    public void setFishEyeOrientation(FishEyeConfig.DewarpMode orientation) {

    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public Surface getSurface() {
        return null;
    }

    @Override
    public String getSourcePath() {
        return null;
    }

    @Override
    public FishEyeConfig.DewarpMode getFishEyeOrientation() {
        return null;
    }

    @Override
    public void setFisheyeTexture(FishEyeConfig.OverlayType type, FishEyeConfig.OverlayParams params) {

    }

    @Override
    public void setFisheyeTextureFile(FishEyeConfig.OverlayType type, String path) {

    }

    @Override
    public void setFisheyeOption(FishEyeConfig.FishEyeType option) {

    }

    @Override
    public void release() {

    }

    class FrameData {
        public ByteBuffer data;

        public FrameData(ByteBuffer byteBuffer) {
            // wrap shares the caller's array instead of copying it, and array() throws for buffers
            // without an accessible backing array.
            data = ByteBuffer.wrap(byteBuffer.array());
        }
    }

    class FrameThread extends Thread {
        private FrameData frame;
        private WeakReference<VelravikGlSurfaceView> viewRef;

        public FrameThread(VelravikGlSurfaceView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            while (running) {
                try {
                    // Blocks until a frame arrives. The packed frame holds Y, then U, then V
                    // contiguously; for 640x480 that is 307200, 76800 and 76800 bytes. A shorter
                    // buffer makes get throw, which ends the thread.
                    frame = frameQueue.take();

                    if (frame != null) {
                        synchronized (lock) {
                            if (yBuffer != null && uBuffer != null && vBuffer != null) {
                                yBuffer.clear();
                                uBuffer.clear();
                                vBuffer.clear();
                                frame.data.position(0);
                                frame.data.get(yBytes, 0, yBytes.length);
                                frame.data.get(uBytes, 0, uBytes.length);
                                frame.data.get(vBytes, 0, vBytes.length);
                                frame.data.position(0);

                                yBuffer.put(yBytes, 0, yBytes.length);
                                uBuffer.put(uBytes, 0, uBytes.length);
                                vBuffer.put(vBytes, 0, vBytes.length);
                            }

                            if (!frameReady) {
                                // frameReady is set only while the weak reference still holds the
                                // view, so a null or collected view leaves it false.
                                if (viewRef != null && viewRef.get() != null) {
                                    frameReady = true;
                                }
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt, as sent by stopProcessing(true), ends the thread, and
                    // startFrameThread creates a new one on the next size change.
                    System.gc();
                    break;
                }
            }
        }
    }
}
