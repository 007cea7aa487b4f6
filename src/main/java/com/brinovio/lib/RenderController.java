/*
 * Drives one native renderer in BrinovioRenderSDK from its own HandlerThread. start creates the
 * renderer id and the thread. After that, each setter posts a Runnable, so SDK calls run one at a
 * time, in call order, off the caller's thread. Calls made before start or after shutdown find
 * handler null and are dropped without error. SdkRenderer and EglContextFactory run on the GL
 * thread and share sdkId and surfaceLost with the posted tasks. The renderer is released only
 * after both requestStop and loss of the surface, in either order.
 */
package com.brinovio.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.brinovio.effect.FilterEffect;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class RenderController {

    /**
     * TAG also forms the prefix of the handler thread's name.
     */
    private static final String TAG = RenderController.class.getName();

    /**
     * -1 before start and after release. Otherwise it holds the id from createRenderer, which
     * every SDK call receives.
     */
    private int sdkId = -1;

    private HandlerThread handlerThread;
    private Handler handler;
    private Context context;
    /**
     * Guards start, so a second call creates neither a second renderer nor a second thread.
     */
    private boolean started = false;
    /**
     * Starts true, so a stop requested before any surface exists releases at once.
     * onSurfaceCreated clears it and destroyContext sets it again.
     */
    private boolean surfaceLost = true;
    /**
     * Set by requestStop and never cleared, so a later loss of the surface still leads to the
     * release.
     */
    private boolean stopping = false;

    public RenderController(Context context) {
        this.context = context;
    }

    /**
     * createRenderer runs on the caller's thread, so sdkId is set before any posted task reads it.
     * The Handler is built after handlerThread.start() because getLooper waits for the started
     * thread's looper. The first queued tasks are refresh and then setAutoRefresh(false), in that
     * order.
     */
    public void start() {
        if(!started) {
            this.sdkId = BrinovioRenderSDK.getInstance().createRenderer(false);

            handlerThread = new HandlerThread(TAG+sdkId);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
            refresh();
            started = true;
            setAutoRefresh(false);
        }
    }

    /**
     * If the surface is still alive, the posted shutdown does nothing. The release then waits
     * until destroyContext posts shutdown again.
     */
    public void requestStop() {
        stopping = true;
        shutdown();
    }

    /**
     * Synchronized on this, like the other public setters, so the handler null check cannot
     * interleave with shutdown clearing handler under the same lock.
     */
    public synchronized void loadSource(final String url, final String filePath) {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(filePath!=null && !filePath.isEmpty()) {
                        BrinovioRenderSDK.getInstance().loadFile(filePath, sdkId);
                    } else {
                        String fpath = BrinovioRenderSDK.getInstance().resolvePath(url);
                        if(fpath!=null && !fpath.isEmpty()) {
                            BrinovioRenderSDK.getInstance().loadFile(fpath, sdkId);
                        }
                    }
                }
            });
        }
    }

    public synchronized void setViewport(final int w, final int h) {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BrinovioRenderSDK.getInstance().setViewport(w, h, sdkId);
                }
            });
        }
    }


    public synchronized void clear() {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BrinovioRenderSDK.getInstance().clear(sdkId);
                }
            });
        }
    }

    public synchronized void setSurfaceSize(final int w, final int h) {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BrinovioRenderSDK.getInstance().setSurfaceSize(w, h, sdkId);
                }
            });
        }
    }

    public synchronized void setTexture(final short index) {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BrinovioRenderSDK.getInstance().setTexture(index, sdkId);
                }
            });
        }
    }

    public synchronized void setRotation(final float x, final float y, final float z) {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BrinovioRenderSDK.getInstance().setRotation(sdkId, x, y, z);
                }
            });
        }
    }

    /**
     * Like setScale, setAlpha and the other private setters below, this posts in the same way as
     * the public setters but is not synchronized.
     */
    private void setEnabled(final boolean enabled) {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BrinovioRenderSDK.getInstance().setEnabled(sdkId, enabled);
                }
            });
        }
    }

    /**
     * renderMode is checked on the handler thread, so a null mode still queues a task, which then
     * does nothing.
     */
    public synchronized void setRenderPosition(final RenderMode renderMode, final float x, final float y, final float z) {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(renderMode!=null) {
                        BrinovioRenderSDK.getInstance().setRenderPosition(sdkId, renderMode.getType(), x, y, z);
                    }
                }
            });
        }
    }

    private void setScale(final float x, final float y, final float z) {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BrinovioRenderSDK.getInstance().setScale(sdkId, x, y, z);
                }
            });
        }
    }

    private void setAlpha(final float alpha) {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BrinovioRenderSDK.getInstance().setAlpha(sdkId, alpha);
                }
            });
        }
    }

    private void setItems(final FilterEffect[] items) {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BrinovioRenderSDK.getInstance().setItems(sdkId, items);
                }
            });
        }
    }

    public synchronized void setSpeed(final float slide, final float vertical, final float roll) {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BrinovioRenderSDK.getInstance().setSpeed(slide, vertical, roll, sdkId);
                }
            });
        }
    }

    /**
     * Any exception from openSource is caught inside the task and logged with the path. It never
     * reaches the caller and does not end the handler thread.
     */
    public synchronized void openSource(final String path, final boolean encrypt) {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        BrinovioRenderSDK.getInstance().openSource(context, path, sdkId, encrypt);
                    } catch (Exception e) {
                        Log.e(TAG, "openSource failed: " + path, e);
                    }
                }
            });
        }
    }

    private void setOffset(final float x, final float y, final float z) {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BrinovioRenderSDK.getInstance().setOffset(sdkId, x, y, z);
                }
            });
        }
    }

    private void setRenderTypeEnabled(final RenderMode renderMode, final boolean enabled) {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(renderMode!=null) {
                        BrinovioRenderSDK.getInstance().setRenderTypeEnabled(sdkId, renderMode.getType(), enabled);
                    }
                }
            });
        }
    }

    private void setRenderTypeFlag(final RenderMode renderMode, final boolean flag) {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(renderMode!=null) {
                        BrinovioRenderSDK.getInstance().setRenderTypeFlag(sdkId, renderMode.getType(), flag);
                    }
                }
            });
        }
    }

    /**
     * Posts the mode's numeric type, as returned by getType, not its ordinal.
     */
    public synchronized void setRenderMode(final RenderMode renderMode) {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BrinovioRenderSDK.getInstance().setRenderMode(sdkId, renderMode.getType());
                }
            });
        }
    }

    public synchronized void takeScreenshot(final String path, final boolean small) {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BrinovioRenderSDK.getInstance().takeScreenshot(path, small, sdkId);
                }
            });
        }
    }

    /**
     * Both renderMode and orientation must be non-null, or the posted task does nothing.
     */
    public synchronized void setRenderPair(final RenderMode renderMode, final RenderOrientation orientation) {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(renderMode!=null && orientation!=null) {
                        BrinovioRenderSDK.getInstance().setRenderPair(sdkId, renderMode.getType(), orientation.getType());
                    }
                }
            });
        }
    }

    private void setLooping(final boolean loop) {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BrinovioRenderSDK.getInstance().setLooping(sdkId, loop);
                }
            });
        }
    }

    /**
     * attach and the lifecycle calls below (prepare, resume, pauseSdk, suspend, pauseRender) pass
     * the constructor's Context along with sdkId.
     */
    public synchronized void attach() {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BrinovioRenderSDK.getInstance().attach(context, sdkId);
                }
            });
        }
    }

    private void detach() {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BrinovioRenderSDK.getInstance().detach(context, sdkId);
                }
            });
        }
    }

    private void prepare() {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BrinovioRenderSDK.getInstance().prepare(context, sdkId);
                }
            });
        }
    }

    public synchronized void resume() {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BrinovioRenderSDK.getInstance().resume(context, sdkId);
                }
            });
        }
    }

    public synchronized void pauseSdk() {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BrinovioRenderSDK.getInstance().pause(context, sdkId);
                }
            });
        }
    }

    public synchronized void suspend() {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BrinovioRenderSDK.getInstance().suspend(context, sdkId);
                }
            });
        }
    }

    public synchronized void pauseRender() {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BrinovioRenderSDK.getInstance().pauseRender(context, sdkId);
                }
            });
        }
    }

    /**
     * start also posts this once, ahead of setAutoRefresh(false).
     */
    public synchronized void refresh() {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BrinovioRenderSDK.getInstance().refresh(sdkId);
                }
            });
        }
    }

    public synchronized void flush() {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BrinovioRenderSDK.getInstance().flush(sdkId);
                }
            });
        }
    }

    private void setAutoRefresh(final boolean autoRefresh) {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BrinovioRenderSDK.getInstance().setAutoRefresh(sdkId, autoRefresh);
                }
            });
        }
    }

    // Releases the renderer only once a stop was requested and the GL surface is gone.
    private synchronized void shutdown() {
        // The check is posted rather than done now, so it runs after every task already queued,
        // and earlier setters still reach the renderer before the release.
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Read on the handler thread when the task runs, so whatever requestStop or
                    // destroyContext wrote in the meantime decides the outcome.
                    if(stopping && surfaceLost) {
                        BrinovioRenderSDK.getInstance().release(sdkId);
                        sdkId = -1;
                        if(handlerThread!=null) {
                            // handler is cleared under the lock the setters hold, so from here on
                            // their null check drops new calls instead of posting to a quitting
                            // looper.
                            synchronized (RenderController.this) { handler = null; }
                            // quit discards any tasks still queued behind this one, and the thread
                            // ends once run returns.
                            handlerThread.getLooper().quit();
                        }
                    }
                }
            });
        }
    }

    public synchronized void setDirection(final float x, final float y, final float z) {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BrinovioRenderSDK.getInstance().setDirection(x, y, z, sdkId);
                }
            });
        }
    }

    /**
     * The array reference is captured, not copied, so the caller must leave data unchanged until
     * the task runs. Null data is skipped at that point.
     */
    public synchronized void sendFrame(final byte[] data, final int w, final int h) {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(data!=null) {
                        BrinovioRenderSDK.getInstance().sendFrame(context, data, w, h, sdkId);
                    }
                }
            });
        }
    }

    /**
     * Same queuing and null check as sendFrame, but the data goes to sendFrameAlt.
     */
    public synchronized void sendFrameAlt(final byte[] data, final int w, final int h) {
        if(handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(data!=null) {
                        BrinovioRenderSDK.getInstance().sendFrameAlt(context, data, w, h, sdkId);
                    }
                }
            });
        }
    }

    /**
     * Meant for GLSurfaceView.setRenderer. Its methods run on the GL thread and call the SDK
     * directly, not through handler, so they are not ordered with the posted tasks.
     */
    public class SdkRenderer implements GLSurfaceView.Renderer {

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            BrinovioRenderSDK.getInstance().surfaceCreated(sdkId);
            // From here on, a requestStop waits for destroyContext before the renderer is
            // released.
            surfaceLost = false;
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            BrinovioRenderSDK.getInstance().surfaceChanged(width, height, sdkId);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            BrinovioRenderSDK.getInstance().drawFrame(sdkId);
        }

    }


    /**
     * Meant for setEGLContextFactory. It creates an OpenGL ES 2.0 context and, when the context is
     * destroyed, starts the stop path.
     */
    public class EglContextFactory implements GLSurfaceView.EGLContextFactory {
        // EGL_CONTEXT_CLIENT_VERSION
        private int clientVersionKey = 0x3098;

        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            checkEglError("Before eglCreateContext", egl);
            // The attribute list is key/value pairs ended by EGL_NONE, here requesting client
            // version 2.
            int[] attributes = { clientVersionKey, 2, EGL10.EGL_NONE };
            // EGL_NO_CONTEXT as the share context means no GL objects are shared with another
            // context.
            EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attributes);
            checkEglError("After eglCreateContext", egl);
            return context;
        }

        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            // surfaceLost is set before shutdown is posted, so the queued check sees it. The EGL
            // context is destroyed only after both steps.
            BrinovioRenderSDK.getInstance().surfaceDestroyed(sdkId);
            surfaceLost = true;
            shutdown();

            egl.eglDestroyContext(display, context);
        }
    }

    /**
     * Calls eglGetError until it returns EGL_SUCCESS and logs each other value in hex; for
     * example, 12290 is printed as 0x3002.
     */
    private static void checkEglError(String prompt, EGL10 egl) {
        int error;
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
            Log.e(TAG, String.format("%s: EGL error: 0x%x", prompt, error));
        }
    }
}
