/*
 * The GL thread makes an external texture that the player's SurfaceTexture fills. On each frame it
 * latches the newest video image and asks the SDK to draw it at the size last reported through
 * onSizeChanged. initRenderer must run first, because it obtains the renderer id and creates the
 * handler. Every setting method posts its SDK call to that handler's thread and does nothing while
 * the handler is null. destroyContext tears the SDK renderer down, clears the handler and quits
 * that thread.
 */
package com.brinovio.lib;

import android.content.Context;
import android.opengl.GLES20;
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

/**
 * Creates a GLES 2 context, draws each video frame through BrinovioRenderSDK and runs setting changes
 * on its own HandlerThread.
 */
class GlRenderer implements
        GLSurfaceView.EGLContextFactory,
        GLSurfaceView.Renderer,
        VideoPlayer.SizeChangedListener
{
    private static final String TAG = GlRenderer.class.getName();

    /**
     * GL name of the external texture; generated in onSurfaceCreated and rebound on every frame.
     */
    private int textureId;

    /**
     * Video size from onSizeChanged, written under lock and passed to drawFrame on each frame; 0
     * until the player reports a size.
     */
    private int videoWidth;

    private int videoHeight;

    /**
     * Renderer id from createRenderer; -1 before initRenderer and after releaseRenderer. Posted
     * tasks read this field when they run, not when they are posted.
     */
    private int renderId = -1;

    /**
     * Guards initRenderer so only the first call creates a renderer and a thread; nothing here
     * sets it back to false.
     */
    private boolean initialized = false;

    /**
     * Monitor for initialization and the video size; the setting methods and the handler reset use
     * this instance's monitor instead.
     */
    private final Object lock = new Object();

    /**
     * Null until initRenderer and again after releaseRenderer; every posting method checks it, so
     * calls made outside that window are dropped silently.
     */
    private Handler handler;

    private HandlerThread handlerThread;

    /**
     * Texture target for external images, which is what a SurfaceTexture writes into; GLES20 has
     * no constant for it.
     */
    private static final int GL_TEXTURE_EXTERNAL_OES = 0x8D65;

    private VideoPlayer player;

    private Context context;

    GlRenderer(Context context, VideoPlayer player)
    {
        this.player = player;
        this.context = context;
    }


    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig)
    {
        // Registers this object to receive the video size that onDrawFrame passes to the SDK.
        player.setFrameListener(this);

        // Uses whatever renderId holds now, so initRenderer must have run before the surface is
        // created; otherwise -1 is passed.
        BrinovioRenderSDK.getInstance().surfaceCreated(renderId);

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, textureId);
        // Throws a RuntimeException on the GL thread if binding failed.
        checkGlError("glBindTexture mTextureID");

        // Minification uses nearest sampling and magnification uses linear sampling.
        GLES20.glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        // The player wraps this texture in a SurfaceTexture and decodes into it, so the texture
        // must exist and be configured before this call.
        player.attachTexture(textureId);

        // Leaves the texture bound on unit 6, the same unit onDrawFrame binds.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
        GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, textureId);

    }

    @Override
    public void onDrawFrame(GL10 gl10)
    {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
        GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, textureId);
        // Latches the newest decoded frame into the texture; this needs attachTexture to have run,
        // which onSurfaceCreated does.
        player.updateTexture();
        // Draws at the last reported video size; endFrame then closes the frame for this renderer
        // id.
        BrinovioRenderSDK.getInstance().drawFrame(videoWidth, videoHeight, renderId);
        BrinovioRenderSDK.getInstance().endFrame(renderId);
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height)
    {

        // Forwards only the surface size; the video size is tracked separately in videoWidth and
        // videoHeight.
        BrinovioRenderSDK.getInstance().surfaceChanged(width, height, renderId);
    }


    @Override
    public EGLContext createContext(EGL10 egl10, EGLDisplay display, EGLConfig eglConfig)
    {

        // EGL attribute for the client API version; the value 2 makes this an OpenGL ES 2 context,
        // matching the GLES20 calls used here.
        int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
        int contextAttr[] = {
                EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL10.EGL_NONE};

        // Drains any earlier EGL errors so that the check after creation reports only errors from
        // eglCreateContext.
        checkEglError("Before eglCreateContext", egl10);
        // EGL_NO_CONTEXT as the share context means this context shares no GL objects with
        // another.
        EGLContext newContext = egl10.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, contextAttr);
        checkEglError("After eglCreateContext", egl10);

        return newContext;
    }

    @Override
    public void destroyContext(EGL10 egl10, EGLDisplay display, EGLContext context)
    {
        // The SDK teardown and the renderer release run before the EGL context is destroyed, while
        // the context still exists.
        BrinovioRenderSDK.getInstance().contextDestroyed(renderId);

        releaseRenderer();

        egl10.eglDestroyContext(display, context);
    }


    private static void checkGlError(String op)
    {
        int error;
        // The throw ends the loop at the first error, so at most one error is logged per call.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR)
        {
            Log.e(TAG, op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    private static void checkEglError(String prompt, EGL10 egl)
    {
        int error;
        // Logs each queued error; eglGetError clears the error it returns, so the loop ends once
        // EGL_SUCCESS comes back.
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS)
        {
            Log.e(TAG, String.format("%s: EGL error: 0x%x", prompt, error));
        }
    }


    void initRenderer()
    {
        synchronized (lock)
        {
            if (!initialized)
            {

                // The same id names the thread and goes to every later SDK call.
                renderId = BrinovioRenderSDK.getInstance().createRenderer(true);

                handlerThread = new HandlerThread(TAG + renderId);
                handlerThread.start();

                handler = new Handler(handlerThread.getLooper());

                // handler is already set, so the start request is posted as the first task on the
                // new thread.
                startRendering();

                initialized = true;
            }
        }
    }

    /**
     * Called from destroyContext on the GL thread.
     */
    private void releaseRenderer()
    {

        BrinovioRenderSDK.getInstance().releaseRenderer(renderId);
        // Reset before the looper quits; a task that still runs after this passes -1 to the SDK.
        renderId = -1;

        if (handlerThread != null)
        {
            // Cleared under this instance's monitor so the change is ordered with the synchronized
            // posting methods; later setting calls become no-ops.
            synchronized (this) { handler = null; }
            // Quitting discards tasks still queued, so pending setting changes are dropped rather
            // than run.
            handlerThread.getLooper().quit();
        }
    }

    /**
     * A non-empty filePath is applied as given; otherwise lookupName is resolved through the SDK
     * and applied only if that yields a non-empty path. For example, a null filePath with a lookup
     * that returns null applies nothing.
     */
    synchronized void applyFilter(final String lookupName, final String filePath)
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {

                    if (filePath != null
                            && !filePath.isEmpty())
                    {
                        BrinovioRenderSDK.getInstance().applyFilter(filePath, renderId);
                    }
                    else
                    {
                        String path = BrinovioRenderSDK.getInstance().lookupFilePath(lookupName);
                        if (path != null
                                && !path.isEmpty())
                        {
                            BrinovioRenderSDK.getInstance().applyFilter(path, renderId);
                        }
                    }

                }
            });
        }
    }

    synchronized void setTranslation(float degX, float degY, float z)
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    BrinovioRenderSDK.getInstance().setTranslation(renderId, degX, degY, z);
                }
            });
        }
    }

    synchronized void setEnabled(boolean enabled)
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    BrinovioRenderSDK.getInstance().setEnabled(renderId, enabled);
                }
            });
        }
    }

    /**
     * A null renderMode is checked on the handler thread, so the task is still posted but does
     * nothing; the mode is passed as its integer type.
     */
    synchronized void applyEffect(final RenderMode renderMode, final float degX
            , final float degY, final float degZ)
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    if (renderMode != null)
                    {
                        BrinovioRenderSDK.getInstance().applyEffect(renderId, renderMode.getType(), degX, degY, degZ);
                    }
                }
            });
        }
    }

    synchronized void setScale(final float scaleX, final float scaleY, final float scaleZ)
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    BrinovioRenderSDK.getInstance().setScale(renderId, scaleX, scaleY, scaleZ);
                }
            });
        }
    }

    synchronized void setIntensity(final float intensity)
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    BrinovioRenderSDK.getInstance().setIntensity(renderId, intensity);
                }
            });
        }
    }

    /**
     * The array reference is captured, not its contents, so changes the caller makes before the
     * task runs reach the SDK.
     */
    synchronized void setEffects(final FilterEffect[] filterEffects)
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    BrinovioRenderSDK.getInstance().setEffects(renderId, filterEffects);
                }
            });
        }
    }

    synchronized void setColorBalance(final float color, final float tint, final float fade)
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    BrinovioRenderSDK.getInstance().setColorBalance(renderId, color, tint, fade);
                }
            });
        }
    }

    synchronized void setEffectEnabled(final int effectAttr, final boolean enabled)
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    BrinovioRenderSDK.getInstance().setEffectEnabled(renderId, effectAttr, enabled);
                }
            });
        }
    }

    synchronized void setEffectFlag(final int effectAttr, final boolean flag)
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    BrinovioRenderSDK.getInstance().setEffectFlag(renderId, effectAttr, flag);
                }
            });
        }
    }

    /**
     * Called by the player when the video size changes; synchronized on lock, unlike the posting
     * methods.
     */
    @Override
    public void onSizeChanged(int mWidth, int mHeight)
    {
        synchronized (lock)
        {
            videoHeight = mHeight;
            videoWidth = mWidth;
        }
    }


    /**
     * Both arguments must be non-null for the task to do anything; each is passed as its integer
     * type.
     */
    synchronized void setOrientationMode(final RenderMode renderMode, final RenderOrientation renderOrientation)
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    if (renderMode != null && renderOrientation != null)
                    {
                        BrinovioRenderSDK.getInstance().setOrientationMode(renderId, renderMode.getType(), renderOrientation.getType());
                    }
                }
            });
        }
    }

    synchronized void setMirrored(final boolean isMirror)
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    BrinovioRenderSDK.getInstance().setMirrored(renderId, isMirror);
                }
            });
        }
    }

    synchronized void setViewport(final int width, final int height)
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    BrinovioRenderSDK.getInstance().setViewport(width, height, renderId);
                }
            });
        }
    }

    synchronized void clearEffect()
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    BrinovioRenderSDK.getInstance().clearEffect(renderId);
                }
            });
        }
    }

    synchronized void setOffset(final int width, final int height)
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    BrinovioRenderSDK.getInstance().setOffset(width, height, renderId);
                }
            });
        }
    }

    synchronized void setFrameIndex(final short index)
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    BrinovioRenderSDK.getInstance().setFrameIndex(index, renderId);
                }
            });
        }
    }

    synchronized void setCameraPosition(final float arg1, final float arg2, final float arg3)
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    BrinovioRenderSDK.getInstance().setCameraPosition(arg1, arg2, arg3, renderId);
                }
            });
        }
    }

    /**
     * The only posted task that catches exceptions; a failed load is logged with its path and the
     * handler thread keeps running.
     */
    synchronized void loadTexture(final String arg1, final boolean arg2)
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        BrinovioRenderSDK.getInstance().loadTexture(context, arg1, renderId, arg2);
                    }
                    catch (Exception e)
                    {
                        Log.e(TAG, "loadTexture failed: " + arg1, e);
                    }
                }
            });
        }
    }

    /**
     * The processing methods from here to finishProcessing each pass the stored context and the
     * renderer id to the matching SDK call.
     */
    synchronized void startProcessing()
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    BrinovioRenderSDK.getInstance().startProcessing(context, renderId);

                }
            });
        }
    }

    synchronized void stopProcessing()
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    BrinovioRenderSDK.getInstance().stopProcessing(context
                            , renderId);
                }
            });
        }
    }

    synchronized void pauseProcessing()
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    BrinovioRenderSDK.getInstance().pauseProcessing(context
                            , renderId);
                }
            });
        }
    }

    synchronized void resumeProcessing()
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    BrinovioRenderSDK.getInstance().resumeProcessing(context
                            , renderId);
                }
            });
        }
    }

    synchronized void resetProcessing()
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    BrinovioRenderSDK.getInstance().resetProcessing(context
                            , renderId);
                }
            });
        }
    }

    synchronized void flushProcessing()
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    BrinovioRenderSDK.getInstance().flushProcessing(context
                            , renderId);
                }
            });
        }
    }

    synchronized void finishProcessing()
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    BrinovioRenderSDK.getInstance().finishProcessing(context
                            , renderId);
                }
            });
        }
    }

    synchronized void setTransform(final float arg1, final float arg2, final float arg3)
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    BrinovioRenderSDK.getInstance().setTransform(arg1, arg2, arg3, renderId);
                }
            });
        }
    }

    /**
     * Also posted once by initRenderer when the thread is created.
     */
    synchronized void startRendering()
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    BrinovioRenderSDK.getInstance().startRendering(renderId);
                }
            });
        }
    }

    synchronized void stopRendering()
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    BrinovioRenderSDK.getInstance().stopRendering(renderId);
                }
            });
        }
    }

    /**
     * Calls the SDK's pauseRender with the context, whereas stopRendering passes only the id.
     */
    synchronized void pauseRendering()
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    BrinovioRenderSDK.getInstance().pauseRender(context, renderId);
                }
            });
        }
    }

    /**
     * Like the other setters, the flag is captured when posted and applied in posting order on the
     * handler thread.
     */
    synchronized void setPreviewEnabled(final boolean enabled)
    {
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    BrinovioRenderSDK.getInstance().setPreviewEnabled(renderId, enabled);
                }
            });
        }
    }
}
