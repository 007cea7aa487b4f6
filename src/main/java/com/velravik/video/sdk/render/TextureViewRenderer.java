/*
 * Draws decoded video frames onto a TextureView. Each ARGB_8888 pixel buffer is copied into a
 * reusable Bitmap, which is then drawn into one region of the view chosen by ScreenRegion,
 * optionally cropped by a zoom clip rectangle. Callers set the video size so the bitmap exists,
 * and a display region so a destination rectangle exists; renderFrame draws nothing until both are
 * set. A one-shot timer reports a frame timeout on the main thread unless the first render comes
 * first, which also fires the playing callback. Pinch gestures go through ZoomClipController,
 * whose clip changes redraw the last frame, and release ends rendering for good.
 */
package com.velravik.video.sdk.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build.VERSION_CODES;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.view.TextureView;

import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.sdk.screen.ScreenRegion;
import com.velravik.video.sdk.callback.OnFrameTimeOutListener;
import com.velravik.video.sdk.callback.OnPlayerStateChangeListener;
import com.velravik.video.sdk.callback.OnWindowSizeChangeListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

public class TextureViewRenderer  implements OnWindowSizeChangeListener {
    private static final long FRAME_TIMEOUT_MS = (long)30000;
    private TextureView textureView;
    /**
     * Holds the latest frame. It is recreated only when the video size changes and is handed out
     * by reference through getFrameBitmap, so later frames overwrite pixels a caller may still
     * hold.
     */
    private Bitmap frameBitmap;
    private int videoWidth = -1;
    private int videoHeight = -1;
    private int viewWidth = -1;
    private int viewHeight = -1;
    private Rect displayRect = null;
    /**
     * Scratch copy of displayRect that is passed to lockCanvas, so displayRect itself is never
     * handed to the lock call.
     */
    private Rect lockRect = null;
    /**
     * Null until setDisplayRegion is called; while it is null, updateDisplayRect leaves
     * displayRect unset.
     */
    private ScreenRegion displayRegion = null;
    private static final ScreenRegion DEFAULT_REGION = ScreenRegion.FULL;
    private int videoType = 0;
    /**
     * Volatile because the render thread writes these flags while the timer thread and the main
     * thread read them.
     */
    private volatile boolean firstFrameRendered = false;
    private volatile boolean timeoutNotified = false;
    private Timer frameTimer = null;
    private OnPlayerStateChangeListener playerStateListener = null;
    private OnFrameTimeOutListener frameTimeOutListener = null;
    private boolean released = false;
    private boolean dewarpEnabled = false;
    /**
     * Source crop in video pixels supplied by the zoom controller, where null means the whole
     * bitmap is drawn. It is the controller's own Rect instance, mutated in place by later
     * gestures.
     */
    private volatile Rect clipRect;
    private ZoomClipController zoomController;
    private File snapshotFile = null;
    /**
     * Counts writes made by saveSnapshot; once it reaches 1, further saves are skipped.
     */
    private int snapshotCount=0;

    public TextureViewRenderer(TextureView surface,boolean dewarpEnabled) {
        this.textureView = surface;
        this.dewarpEnabled = dewarpEnabled;
    }

    /**
     * Needed before frames arrive, because it sizes the bitmap that renderFrame copies into. The
     * size-change callback fires only if the bitmap had to be recreated.
     */
    public void setVideoSize(int width, int height) {
        videoWidth  = width;
        videoHeight = height;
        this.ensureBitmap(videoWidth, videoHeight);
        if(this.zoomController != null) {
            this.zoomController.setVideoSize((float)this.videoWidth, (float)this.videoHeight);
        }

    }

    public void setVideoType(int type) {
        videoType = type;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setFirstFrameRendered(boolean rendered) {
        firstFrameRendered = rendered;
    }

    public void setFrameTimeOutListener(OnFrameTimeOutListener listener) {
        frameTimeOutListener = listener;
    }

    public boolean isFirstFrameRendered() {
        return firstFrameRendered;
    }

    public void notifyFirstFrameRendered() {
        if(playerStateListener != null) {
            playerStateListener.onVideoPlaying(videoType);
        }

    }

    public void notifyFrameTimeout() {
        if(frameTimeOutListener != null) {
            frameTimeOutListener.onFrameTimeOut();
        } else if(playerStateListener != null) {
            playerStateListener.onVideoTimout();
        }

    }

    public void notifyVideoSizeChange() {
        if(playerStateListener != null) {
            playerStateListener.onVideoSizeChange(videoType, videoWidth, videoHeight);
        }

    }

    public void setPlayerStateListener(OnPlayerStateChangeListener listener) {
        playerStateListener = listener;
    }

    /**
     * Skips work when the size is unchanged. updateDisplayRect then re-reads the real size from
     * the TextureView, so the passed values only stand when there is no view.
     */
    public void setViewSize(int width, int height) {
        if(viewWidth != width || viewHeight != height) {
            viewWidth  = width;
            viewHeight = height;
            this.updateDisplayRect();
        }

    }

    /**
     * Reallocates only on a size change: 1280x720 followed by 1280x720 again reuses the bitmap. On
     * OutOfMemoryError the old bitmap is recycled and garbage collection is requested before a
     * single retry; a second failure propagates to the caller.
     */
    private synchronized void ensureBitmap(int width, int height) {
        if(frameBitmap == null || frameBitmap.getWidth() != width || frameBitmap.getHeight() != height) {
            try {
                frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError error) {
                if(frameBitmap != null) {
                    frameBitmap.recycle();
                }

                frameBitmap = null;
                System.gc();
                frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }

            this.notifyVideoSizeChange();
        }

    }

    /**
     * Schedules a one-shot check after waitingTime ms, and each call adds another task to the same
     * Timer. If no frame has rendered when a task fires, the report is posted to the main looper,
     * where the timeoutNotified check lets only one notification through.
     */
    public void startFrameTimer(long waitingTime) {
        if(frameTimer == null) {
            frameTimer = new Timer();
        }

        timeoutNotified=false;
        frameTimer.schedule(new TimerTask() {
            public void run() {
                if(!TextureViewRenderer.this.isFirstFrameRendered()) {
                    (new Handler(Looper.getMainLooper())).post(new Runnable() {
                        public void run() {
                            if(!TextureViewRenderer.this.isTimeoutNotified()) {
                                TextureViewRenderer.this.notifyFrameTimeout();
                                TextureViewRenderer.this.setTimeoutNotified(true);
                            }

                        }
                    });
                }

            }
        }, waitingTime);
    }

    /**
     * Cancelling drops tasks that have not run yet. Setting timeoutNotified to true also silences
     * a report already posted to the main thread but not yet run.
     */
    private void stopFrameTimer() {
        if(frameTimer != null) {
            frameTimer.purge();
            frameTimer.cancel();
            frameTimer = null;
        }

        this.setTimeoutNotified(true);
    }

    /**
     * Builds the destination from the view's current size. FULL covers the whole view and each
     * corner takes a half-by-half quarter; for example, a 1080x1920 view with TOP_RIGHT gives
     * (540, 0, 1080, 960). A zero width or height, as before layout, keeps the previous rectangle.
     */
    public void updateDisplayRect() {

        if(textureView != null) {
            viewWidth = textureView.getWidth();
            viewHeight = textureView.getHeight();
        }

        if(displayRegion != null && viewHeight != 0 && viewWidth != 0) {
            switch(displayRegion) {
                case FULL:
                    displayRect = new Rect(0, 0, viewWidth, viewHeight);
                    break;
                case TOP_LEFT:
                    displayRect = new Rect(0, 0, viewWidth >> 1, viewHeight >> 1);
                    break;
                case TOP_RIGHT:
                    displayRect = new Rect(viewWidth >> 1, 0, viewWidth, viewHeight >> 1);
                    break;
                case BOTTOM_LEFT:
                    displayRect = new Rect(0, viewHeight >> 1, viewWidth >> 1, viewHeight);
                    break;
                case BOTTOM_RIGHT:
                    displayRect = new Rect(viewWidth >> 1, viewHeight >> 1, viewWidth, viewHeight);
                default:
                    break;
            }
        }

        // Keeps the controller's view size in step, because onZoomEnd uses it to place the crop.
        if(zoomController != null) {
            zoomController.setViewSize((float)this.viewWidth, (float)this.viewHeight);
        }
    }

    public void setDisplayRegion(ScreenRegion region) {
        displayRegion = region;
        updateDisplayRect();
    }
    private boolean isReleased() {
        return released;
    }
    private boolean isTimeoutNotified() {
        return timeoutNotified;
    }
    private void setTimeoutNotified(boolean notified) {
        timeoutNotified = notified;
    }

    /**
     * Copies data into the frame bitmap and draws it. Null data redraws the current bitmap, which
     * is how zoom changes repaint. The buffer must hold width*height*4 bytes to fill the ARGB_8888
     * bitmap.
     */
    @RequiresApi(
            api = VERSION_CODES.ICE_CREAM_SANDWICH
    )
    public synchronized void renderFrame(ByteBuffer data) {
        Canvas canvas = null;
        if(!this.isReleased())
        {
            try {
                if(data != null) {
                    // Rewinding makes copyPixelsFromBuffer read from position 0 wherever the
                    // producer left the position.
                    data.rewind();
                    if(frameBitmap != null) {
                        frameBitmap.copyPixelsFromBuffer(data);
                    }
                }
                if(this.displayRect == null) {
                    this.updateDisplayRect();
                }
                if(frameBitmap != null && this.displayRect != null && textureView != null) {
                    if(this.lockRect == null) {
                        this.lockRect = new Rect();
                    }
                    this.lockRect.set(this.displayRect);
                    canvas = textureView.lockCanvas(this.lockRect);
                    if(canvas != null) {
                        // With clipRect set, that part of the video is scaled to fill displayRect,
                        // which produces the zoom; with null, the whole frame is scaled.
                        canvas.drawBitmap(frameBitmap, this.clipRect, this.displayRect, null);
                    }
                }
            } catch (Exception e) {
                LogUtil.e("TextureTest","e ;  "+e.getMessage());
                e.printStackTrace();
                // Sleeps 5 ms on failure while still holding the monitor, which slows a stream of
                // failing calls.
                SystemClock.sleep(5L);
            } finally {
                // Posts only a canvas that was actually locked; an unlock failure is printed so it
                // does not escape.
                if(canvas != null) {
                    try {
                        textureView.unlockCanvasAndPost(canvas);
                    } catch (Exception unlockError) {
                        unlockError.printStackTrace();
                    }
                }

            }

            // Runs after every call made before release, even one that drew nothing because there
            // was no bitmap or region yet. The first such call fires the playing callback and
            // stops the timeout.
            if(!this.isFirstFrameRendered()) {
                this.setFirstFrameRendered(true);
                this.notifyFirstFrameRendered();
                this.stopFrameTimer();
            }

        }
    }

    /**
     * After this, renderFrame does nothing and getFrameBitmap returns null. The state listener is
     * cleared before the timer stops, so no timeout report reaches it.
     */
    public synchronized void release() {
        this.released = true;
        this.playerStateListener = null;
        this.stopFrameTimer();
        if(this.frameBitmap != null && !this.frameBitmap.isRecycled()) {
            this.frameBitmap.recycle();
        }

        this.frameBitmap = null;
        System.gc();
    }

    /**
     * Paints only the current display region black and leaves the rest of the view untouched. Like
     * renderFrame, it needs a display region to draw anything.
     */
    public synchronized void clearSurface() {
        Canvas canvas = null;

        try {

            if(this.displayRect == null) {
                this.updateDisplayRect();
            }

            if(this.displayRect != null && textureView != null) {
                if(this.lockRect == null) {
                    this.lockRect = new Rect();
                }

                this.lockRect.set(this.displayRect);
                canvas = textureView.lockCanvas(this.lockRect);
                if(canvas != null) {
                    canvas.drawColor(Color.BLACK);
                }
            }
        } catch (Exception e) {
            LogUtil.e("TextureTest","e ;  "+e.getMessage());
            e.printStackTrace();
            SystemClock.sleep(5L);
        } finally {
            if(canvas != null) {
                try {
                    textureView.unlockCanvasAndPost(canvas);
                } catch (Exception unlockError) {
                    unlockError.printStackTrace();
                }
            }

        }

    }
    /**
     * Locks with a null rect, so the whole TextureView is painted black rather than just the
     * region.
     */
    public synchronized void clearFullSurface() {
        Canvas canvas = null;
        try {
            if( textureView != null) {
                canvas = textureView.lockCanvas(null);
                if(canvas != null) {
                    canvas.drawColor(Color.BLACK);
                }
            }
        } catch (Exception e) {
            LogUtil.e("TextureTest","e ;  "+e.getMessage());
            e.printStackTrace();
            SystemClock.sleep(5L);
        } finally {
            if(canvas != null) {
                try {
                    textureView.unlockCanvasAndPost(canvas);
                } catch (Exception unlockError) {
                    unlockError.printStackTrace();
                }
            }

        }
    }
    @Override
    public void onWindowSizeChange(int width, int height) {
        setViewSize(width,height);
    }

    /**
     * Creates the zoom controller on first use from the current video and view sizes. Each clip
     * change stores the new rectangle and redraws the current bitmap with null data. That nested
     * renderFrame call takes the monitor this method already holds, which Java allows on the same
     * thread.
     */
    public synchronized void handleZoomGesture(boolean isMove, PointF movePoint, PointF endPoint, float scale) {
        if(this.zoomController == null) {
            this.zoomController = new ZoomClipController((float)this.videoWidth, (float)this.videoHeight, (float)this.viewWidth, (float)this.viewHeight);
            this.zoomController.setClipListener(new ZoomClipController.ClipRectListener() {
                public void onClipRectChanged(Rect rect) {
                    TextureViewRenderer.this.clipRect = rect;
                    TextureViewRenderer.this.renderFrame((ByteBuffer)null);
                }
            });
        }

        if(isMove) {
            this.zoomController.onZoomMove(movePoint, scale);
        } else {
            this.zoomController.onZoomEnd(endPoint, scale);
        }

    }
    /**
     * Builds video_<width>_<height>.png in the external storage root. snapshotFile is recorded
     * only when this call creates the file; an existing file is left alone and snapshotFile keeps
     * its previous value.
     */
    public void createSnapshotFile(int width, int height) {
        File file = new File(Environment.getExternalStorageDirectory() + File.separator
                + "video_"+width+"_"+height+ ".png");

        if (!file.exists()){
            try {
                file.createNewFile();
                snapshotFile=file;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Writes bmp as PNG, where the quality of 100 has no effect because PNG is lossless. It writes
     * at most once per renderer, since the first call with a non-null file raises snapshotCount to
     * 1. The stream is closed in finally even if compression fails.
     */
    public void saveSnapshot(File file,Bitmap bmp) {
        if (file!=null&snapshotCount!=1){
            snapshotCount++;


            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns the live bitmap, not a copy: its pixels change with each frame, and it is null after
     * release.
     */
    public synchronized Bitmap getFrameBitmap() {
        return this.frameBitmap;
    }
}
