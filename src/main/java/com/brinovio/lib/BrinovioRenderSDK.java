/*
 * Runs the renderer library's licence check and exposes its native renderer calls. init posts the
 * licence and the phone's details as JSON to the licence server, whose address serverUrl reads
 * from manifest meta-data or takes from a built-in default. onResponse turns the reply into a code
 * for MessageDispatcher, which calls back onNotify or onError, and these relay the outcome to the
 * InitListener passed to init. Most native methods act on a renderer id returned by
 * createRenderer.
 */
package com.brinovio.lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.brinovio.effect.FilterEffect;

/**
 * Java side of the panorama renderer library: the licence check against the licence server, and
 * the native renderer instances (ids from createRenderer) that GlRenderer and RenderController
 * drive from their own threads.
 */
public class BrinovioRenderSDK implements HttpCallback, MessageListener
{
    private static final String TAG = "BrinovioRenderSDK";

    /**
     * Manifest meta-data naming the licence server to ask; without it the library's own server
     * (ApiEndpoints.SERVER_URL) is asked.
     */
    static final String LICENSE_SERVER_KEY = "BRINOVIO_LICENSE_SERVER";

    private static final int NO_ANSWER = -1;

    /**
     * The native library loads when the class is first initialised, so it is in place before
     * getInstance returns and before any native method runs.
     */
    static
    {
        System.loadLibrary("brinovio");
    }

    /**
     * One instance per process; each init call replaces the listener, so only the InitListener of
     * the latest init hears the outcome.
     */
    private static BrinovioRenderSDK instance;

    private InitListener listener;

    private BrinovioRenderSDK()
    {
    }

    /**
     * synchronized so that two threads calling at once still get the same instance.
     */
    public static synchronized BrinovioRenderSDK getInstance()
    {
        if (instance == null)
        {
            instance = new BrinovioRenderSDK();
        }
        return instance;
    }

    /**
     * Sends the licence and this phone's details to the licence server; the answer reaches the
     * listener on the main thread.
     */
    public void init(Context context, String license, InitListener listener)
    {
        // The listener and the dispatcher registration are set before the post, so the reply
        // callbacks have a listener to report to.
        this.listener = listener;
        MessageDispatcher.getInstance().setListener(this);
        String body = SdkHelper.toJson(SdkHelper.createDeviceInfo(context, license));
        // The address is the server base plus ApiEndpoints.LICENSE_VERIFY_PATH; this object is the
        // HttpCallback whose onResponse gets the reply.
        HttpRequest.create(serverUrl(context) + ApiEndpoints.LICENSE_VERIFY_PATH, body, this,
                ApiEndpoints.PERMISSION_TYPE, context).post();
    }

    /**
     * Falls back to ApiEndpoints.SERVER_URL when the package is not found, the app has no
     * meta-data bundle, the key is missing or its value is empty.
     */
    private static String serverUrl(Context context)
    {
        try
        {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            String url = meta == null ? null : meta.getString(LICENSE_SERVER_KEY);
            if (url != null && !url.isEmpty())
            {
                return url;
            }
        }
        catch (PackageManager.NameNotFoundException ignore)
        {
        }
        return ApiEndpoints.SERVER_URL;
    }

    @Override
    public void onResponse(String tag, String result, Context context)
    {
        // A null or whitespace-only reply counts as the server not reached: the listener hears
        // onNetworkError and nothing is dispatched.
        if (result == null || result.trim().isEmpty())
        {
            if (listener != null)
            {
                listener.onNetworkError();
            }
            return;
        }
        // A reply that does not parse into a LicenseAnswer is still dispatched, with NO_ANSWER as
        // its code and the raw reply as its text.
        LicenseAnswer answer = (LicenseAnswer) SdkHelper.fromJson(result, LicenseAnswer.class);
        MessageDispatcher.getInstance().dispatch(answer == null ? NO_ANSWER : answer.code,
                answer == null ? result : answer.message);
    }

    /**
     * Reached through MessageDispatcher when the reply carries its notify code, which means the
     * licence was accepted.
     */
    @Override
    public void onNotify()
    {
        if (listener != null)
        {
            listener.onAuthorized();
        }
    }

    @Override
    public void onError(String message)
    {
        // The refusal text is logged under TAG before the listener hears onRefused; with no
        // listener set, only the log remains.
        Log.w(TAG, "licence refused: " + message);
        if (listener != null)
        {
            listener.onRefused();
        }
    }

    /**
     * The licence server's answer: a MessageDispatcher code (its notify code accepts, any other
     * refuses) and a text.
     */
    static class LicenseAnswer
    {
        int code;
        String message;
    }

    /**
     * Returns the id that the per-renderer methods below take. The id comes first in some
     * signatures and last in others, so argument order has to be checked method by method.
     */
    native int createRenderer(boolean externalTexture);
    native void release(int id);
    native void releaseRenderer(int id);
    native void surfaceCreated(int id);
    native void surfaceChanged(int width, int height, int id);
    native void surfaceDestroyed(int id);
    native void contextDestroyed(int id);
    native void drawFrame(int id);
    native void drawFrame(int width, int height, int id);
    native void endFrame(int id);
    native void refresh(int id);
    native void flush(int id);
    native void clear(int id);
    native void attach(Context context, int id);
    native void detach(Context context, int id);
    native void prepare(Context context, int id);
    native void resume(Context context, int id);
    native void pause(Context context, int id);
    native void suspend(Context context, int id);
    native void pauseRender(Context context, int id);
    native void startRendering(int id);
    native void stopRendering(int id);
    native void startProcessing(Context context, int id);
    native void stopProcessing(Context context, int id);
    native void pauseProcessing(Context context, int id);
    native void resumeProcessing(Context context, int id);
    native void resetProcessing(Context context, int id);
    native void flushProcessing(Context context, int id);
    native void finishProcessing(Context context, int id);
    native void loadFile(String path, int id);
    /**
     * resolvePath and lookupFilePath take no id, so they act apart from any one renderer.
     */
    native String resolvePath(String url);
    native String lookupFilePath(String name);
    native void applyFilter(String path, int id);
    native void openSource(Context context, String path, int id, boolean encrypted);
    native void loadTexture(Context context, String path, int id, boolean encrypted);
    native void sendFrame(Context context, byte[] data, int width, int height, int id);
    native void sendFrameAlt(Context context, byte[] data, int width, int height, int id);
    native void takeScreenshot(String path, boolean small, int id);
    native void setViewport(int width, int height, int id);
    native void setSurfaceSize(int width, int height, int id);
    native void setOffset(int width, int height, int id);
    /**
     * Two setOffset overloads: the first takes an int size with the id last, this one a float
     * position with the id first.
     */
    native void setOffset(int id, float x, float y, float z);
    native void setTexture(short index, int id);
    native void setFrameIndex(short index, int id);
    native void setRotation(int id, float x, float y, float z);
    native void setTranslation(int id, float x, float y, float z);
    native void setScale(int id, float x, float y, float z);
    native void setSpeed(float slide, float vertical, float roll, int id);
    native void setDirection(float x, float y, float z, int id);
    native void setTransform(float x, float y, float z, int id);
    native void setCameraPosition(float x, float y, float z, int id);
    native void setColorBalance(int id, float color, float tint, float fade);
    native void setAlpha(int id, float alpha);
    native void setIntensity(int id, float intensity);
    native void setEnabled(int id, boolean enabled);
    native void setMirrored(int id, boolean mirrored);
    native void setLooping(int id, boolean looping);
    native void setAutoRefresh(int id, boolean autoRefresh);
    native void setPreviewEnabled(int id, boolean enabled);
    native void setItems(int id, FilterEffect[] items);
    native void setEffects(int id, FilterEffect[] effects);
    native void clearEffect(int id);
    native void setEffectEnabled(int id, int effect, boolean enabled);
    native void setEffectFlag(int id, int effect, boolean flag);
    native void applyEffect(int id, int mode, float x, float y, float z);
    native void setRenderMode(int id, int mode);
    native void setRenderPosition(int id, int mode, float x, float y, float z);
    native void setRenderTypeEnabled(int id, int mode, boolean enabled);
    native void setRenderTypeFlag(int id, int mode, boolean flag);
    native void setRenderPair(int id, int mode, int orientation);
    native void setOrientationMode(int id, int mode, int orientation);
}
