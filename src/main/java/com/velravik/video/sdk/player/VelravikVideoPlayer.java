/*
 * Routes decoded video frames into one of three render paths chosen by the play mode: TextureView
 * renderers, a fisheye render manager on a GL surface, or a touch-driven Brinovio helper. Callers
 * set the play mode first, attach views with setView for the fisheye modes, then call setChannels,
 * which builds or wires renderers and marks the player as playing. Frames reaching
 * onFigureOutFrame are routed only while playing, and each one also posts a main-thread task that
 * sets view visibility for the current mode. The player object itself is the lock shared with the
 * texture listener, so frame dispatch, stopping and size notifications do not interleave.
 */
package com.velravik.video.sdk.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.view.TextureView;
import android.view.View;

import com.velravik.sdk.device.callback.data.OnAudioDataCallback;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.callback.OnFigureOutFrameListener;
import com.velravik.video.sdk.screen.ScreenRegion;
import com.velravik.video.sdk.screen.SplitMode;
import com.velravik.video.sdk.render.ScreenshotHelper;
import com.velravik.video.sdk.render.TextureViewRenderer;
import com.velravik.video.sdk.render.TouchRenderHelper;
import com.velravik.video.sdk.render.VideoRenderManager;
import com.velravik.video.sdk.callback.VelravikSuraceHolderCallback;
import com.velravik.video.sdk.callback.VelravikTextureViewListener;
import com.velravik.video.sdk.callback.OnFrameTimeOutListener;
import com.velravik.video.sdk.callback.OnPlayerStateChangeListener;
import com.velravik.video.view.opengl.VelravikGlSurfaceView;
import com.velravik.video.view.opengl.BrinovioRenderer;
import com.velravik.video.view.opengl.SurfaceRenderer;
import com.brinovio.lib.RenderController;
import com.galvotra.fisheye.view.FourSplitFishView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentHashMap;

public class VelravikVideoPlayer implements OnFigureOutFrameListener {
    private final static String TAG = VelravikVideoPlayer.class.getSimpleName();

    private Context context;
    private TextureView textureView;
    private VelravikGlSurfaceView glView;
    private FourSplitFishView fishView;

    /**
     * NORMAL-mode renderers. Key 0 holds the single full-screen renderer, and in four-split each
     * key is a channel number. The map is null until setChannels runs and null again after
     * stopWindows.
     */
    private ConcurrentHashMap<Integer, TextureViewRenderer> windowMap = null;
    private SurfaceRenderer glRenderer;
    private VideoRenderManager fisheyeRenderer;
    private TouchRenderHelper brinovioRenderer;
    private SplitMode splitMode = SplitMode.SINGLE;

    private OnAudioDataCallback audioCallback = null;
    private OnPlayerStateChangeListener stateListener;
    private OnFrameTimeOutListener timeOutListener;

    private VelravikTextureViewListener textureListener;
    private VelravikSuraceHolderCallback surfaceCallback;
    /**
     * Channels from the last setChannels call. In four-split mode, channels[0] selects the
     * renderer that saveSnapshot captures.
     */
    private int[] channels;
    private PlayMode playMode = PlayMode.NORMAL;
    /**
     * True from the end of setChannels until stopWindows; onFigureOutFrame drops every frame while
     * it is false.
     */
    private boolean playing = false;
    /**
     * Matters only in fisheye modes, where it picks the visible view and the snapshot source.
     */
    private DisplayMode displayMode = DisplayMode.NORMAL;

    private File recordFile = null;
    /**
     * Once writeFile has raised this to 1, every later write returns early.
     */
    private int recordCount = 0;

    private String deviceId;

    private VelravikVideoPlayer() {

    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public VelravikVideoPlayer(Context context, TextureView textureView) {
        this.context = context;
        this.textureView = textureView;
        bindTextureListener(this.textureView);
    }

    /**
     * The GL view is only hidden here and is not stored; fisheye playback still needs setPlayMode
     * followed by setView.
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public VelravikVideoPlayer(Context context, TextureView textureView, VelravikGlSurfaceView glSurfaceView) {
        this.context = context;
        this.textureView = textureView;
        bindTextureListener(this.textureView);

        if (glSurfaceView != null) {
            glSurfaceView.setVisibility(View.GONE);
        }
    }

    /**
     * Branches on playMode, so setPlayMode must come first; in NORMAL mode nothing is stored.
     * FISHEYE builds a VideoRenderManager over the view's renderer and the split view's render
     * proxy, and BRINOVIO_FISHEYE builds a TouchRenderHelper with its own surface callback. Both
     * views start hidden and stay GONE until a frame's UI update shows one.
     */
    public void setView(VelravikGlSurfaceView glSurfaceView, FourSplitFishView fishView) {
        if (playMode == PlayMode.FISHEYE) {
            this.glView = glSurfaceView;
            this.fishView = fishView;
            bindSurfaceCallback(this.glView);

            glRenderer = this.glView.getRenderer();
            glView.setVisibility(View.GONE);
            this.fishView.setFishViewVisibility(View.GONE);

            fisheyeRenderer = new VideoRenderManager(glRenderer);
            fisheyeRenderer.setRenderView(glRenderer);
            fisheyeRenderer.setViewMode(displayMode);
            fisheyeRenderer.setFourSplitView(this.fishView.getRenderProxy());
        } else if (playMode == PlayMode.BRINOVIO_FISHEYE) {
            this.glView = glSurfaceView;
            this.fishView = fishView;

            // The view's renderer must be a BrinovioRenderer, or this cast throws
            // ClassCastException.
            BrinovioRenderer renderer = (BrinovioRenderer) glSurfaceView.getRenderer();
            brinovioRenderer = new TouchRenderHelper(context, this.glView, renderer.getBrinovio());
            this.glView.getHolder().addCallback(brinovioRenderer.getSurfaceCallback());

            glView.setVisibility(View.GONE);
            this.fishView.setFishViewVisibility(View.GONE);

            // Passes on an id stored earlier by setDeviceId or openDevice; if none is stored yet,
            // openDevice supplies it later.
            if (deviceId != null) {
                brinovioRenderer.setDevice(deviceId);
            }
        }
    }

    /**
     * Installs a new listener that uses this player as its lock, either when the view has no
     * listener or when its listener is of another type, which it replaces.
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void bindTextureListener(TextureView tv) {
        if (tv.getSurfaceTextureListener() == null) {
            textureListener = new VelravikTextureViewListener(this);
            tv.setSurfaceTextureListener(textureListener);
        } else if (tv.getSurfaceTextureListener() != null && !(tv.getSurfaceTextureListener() instanceof VelravikTextureViewListener)) {
            if (tv.getSurfaceTextureListener() instanceof VelravikTextureViewListener) {
                textureListener = (VelravikTextureViewListener) tv.getSurfaceTextureListener();
            } else {
                textureListener = new VelravikTextureViewListener(this);
                tv.setSurfaceTextureListener(textureListener);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void unbindTextureListener(TextureView tv) {
        if (tv != null) {
            tv.setSurfaceTextureListener(null);
            textureListener = null;

        }
    }

    /**
     * Removes the callback added by an earlier call before adding a fresh one, so repeated setView
     * calls leave only one on the holder.
     */
    private void bindSurfaceCallback(VelravikGlSurfaceView glSurfaceView) {
        if (glSurfaceView != null && glSurfaceView.getHolder() != null) {

            if (surfaceCallback != null) {
                glSurfaceView.getHolder().removeCallback(surfaceCallback);
            }

            surfaceCallback = new VelravikSuraceHolderCallback();
            glSurfaceView.getHolder().addCallback(surfaceCallback);
            glSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        }
    }

    /**
     * Example: setChannels(5) gives SINGLE with one full-screen renderer, and setChannels(1, 2, 3,
     * 4) gives FOUR_SPLIT with one renderer per quadrant. Any other count above one makes
     * createWindows throw IllegalArgumentException, and an empty list makes channels[0] throw. The
     * state listener is copied into renderers here, so set it first.
     */
    public void setChannels(int... channelList) {
        this.channels = channelList;

        if (channels.length > 1) {
            splitMode = SplitMode.FOUR_SPLIT;
        } else {
            splitMode = SplitMode.SINGLE;
        }


        if (playMode == PlayMode.NORMAL) {
            createWindows(channels);
        } else if (playMode == PlayMode.FISHEYE) {
            if (fisheyeRenderer != null) {
                fisheyeRenderer.setPlayerStateListener(stateListener);
            }
        } else if (playMode == PlayMode.BRINOVIO_FISHEYE) {
            if (brinovioRenderer != null) {
                brinovioRenderer.setPlayerStateListener(stateListener);
            }
        }

        // Reached only if renderer creation did not throw, so a rejected channel list leaves the
        // player stopped.
        setPlaying(true);
    }

    /**
     * Always asks stopWindows to clear each NORMAL renderer's full surface.
     */
    public void stop(boolean keepLastDraw) {
        stopWindows(keepLastDraw, true);

    }

    /**
     * Runs under the player's lock, so no frame is being dispatched while renderers are released.
     * Playing is cleared first, so frames waiting on the lock are dropped once they enter.
     */
    public void stopWindows(boolean keepLastDraw, boolean shouldCloseDevice) {
        synchronized (this) {

            setPlaying(false);

            if (playMode == PlayMode.NORMAL) {
                if (windowMap != null) {
                    for (TextureViewRenderer r : windowMap.values()) {
                        r.release();

                        if (shouldCloseDevice) {
                            r.clearFullSurface();
                        }
                    }

                    // The map is discarded, so setChannels must run again before NORMAL frames
                    // render.
                    windowMap.clear();
                    windowMap = null;
                }
            } else if (playMode == PlayMode.FISHEYE) {
                if (fisheyeRenderer != null) {
                    fisheyeRenderer.release();

                    // A fisheye view is hidden and its reference dropped only if it was visible;
                    // after that, setView is needed to show it again.
                    if (glView != null && glView.getVisibility() == View.VISIBLE) {
                        glView.setVisibility(View.GONE);
                        glView = null;
                    }

                    if (fishView != null && fishView.getVisibility() == View.VISIBLE) {
                        fishView.setFishViewVisibility(View.GONE);
                        fishView = null;
                    }
                }
            } else if (playMode == PlayMode.BRINOVIO_FISHEYE) {
                if (glView != null && glView.getHolder() != null) {
                    glView.getHolder().removeCallback(surfaceCallback);
                }
                if (brinovioRenderer != null) {
                    brinovioRenderer.refresh();
                }

                if (glView != null && glView.getVisibility() == View.VISIBLE) {
                    glView.setVisibility(View.GONE);
                    glView = null;
                }

                if (fishView != null && fishView.getVisibility() == View.VISIBLE) {
                    fishView.setFishViewVisibility(View.GONE);
                    fishView = null;
                }
            }
        }

    }

    /**
     * Rebuilds NORMAL-mode renderers on the shared TextureView and makes them the only size
     * listeners. SINGLE keys one full-screen renderer by 0 and shows channels[0]. FOUR_SPLIT keys
     * each renderer by channel and places indexes 0 to 3 at top-left, top-right, bottom-left and
     * bottom-right. Example: with {7, 2, 9, 4}, channel 9 goes to bottom-left under key 9.
     */
    private void createWindows(int[] channels) {
        if (channels != null) {
            if (splitMode == SplitMode.SINGLE) {
                if (windowMap != null) {
                    windowMap.clear();
                } else {
                    windowMap = new ConcurrentHashMap<>();
                }
                TextureViewRenderer singleDisplay = new TextureViewRenderer(textureView, false);
                singleDisplay.setDisplayRegion(ScreenRegion.FULL);
                singleDisplay.setPlayerStateListener(stateListener);
                singleDisplay.setVideoType(channels[0]);

                if (textureListener != null) {
                    textureListener.removeAll();
                    textureListener.addOnWindowSizeChangeListener(singleDisplay);
                }

                windowMap.put(0, singleDisplay);
            } else if (splitMode == SplitMode.FOUR_SPLIT) {
                if (windowMap != null) {
                    windowMap.clear();
                } else {
                    windowMap = new ConcurrentHashMap<>();
                }

                // Checked after the map is emptied, so a wrong count leaves no renderers in the
                // map.
                if (channels.length != 4) {
                    throw new IllegalArgumentException("Only support four split");
                }

                if (textureListener != null) {
                    textureListener.removeAll();
                }

                for (int i = 0; i < 4; i++) {
                    int channel = channels[i];

                    TextureViewRenderer renderer = new TextureViewRenderer(textureView, true);
                    renderer.setPlayerStateListener(stateListener);

                    switch (i) {
                        case 0:
                            renderer.setDisplayRegion(ScreenRegion.TOP_LEFT);
                            break;

                        case 1:
                            renderer.setDisplayRegion(ScreenRegion.TOP_RIGHT);
                            break;

                        case 2:
                            renderer.setDisplayRegion(ScreenRegion.BOTTOM_LEFT);
                            break;

                        case 3:
                            renderer.setDisplayRegion(ScreenRegion.BOTTOM_RIGHT);
                            break;
                    }

                    renderer.setVideoType(channel);

                    if (textureListener != null) {
                        textureListener.addOnWindowSizeChangeListener(renderer);
                    }

                    // A repeated channel overwrites its earlier entry, which leaves fewer than
                    // four renderers in the map, although every renderer stays a size listener.
                    windowMap.put(channel, renderer);

                }
            }
        }
    }

    /**
     * NORMAL mode saves the full-screen renderer, or in four-split the top-left renderer keyed by
     * channels[0]. FISHEYE captures the GL renderer for DisplayMode.NORMAL and the split view's
     * proxy otherwise. BRINOVIO_FISHEYE does not use shouldBroadcast. Nothing is saved when the
     * needed view or renderer is absent.
     */
    public void saveSnapshot(final String filePath, final boolean showToast, final boolean shouldBroadcast) {
        if (playMode == PlayMode.NORMAL) {
            if (textureView != null) {
                if (windowMap != null && windowMap.size() > 0) {
                    ScreenshotHelper.saveSnapshotOf(windowMap.get(splitMode == SplitMode.SINGLE ? 0 : channels[0]), filePath, showToast, shouldBroadcast);
                }
            }
        } else if (playMode == PlayMode.FISHEYE) {
            if (displayMode == DisplayMode.NORMAL) {
                if (glRenderer != null) {
                    ScreenshotHelper.captureFishViewToFile(glRenderer, filePath, showToast, shouldBroadcast);
                }
            } else {
                if (fishView != null) {
                    ScreenshotHelper.captureFishViewToFile(fishView.getRenderProxy(), filePath, showToast, shouldBroadcast);
                }
            }

        } else if (playMode == PlayMode.BRINOVIO_FISHEYE) {
            if (brinovioRenderer != null) {
                brinovioRenderer.takeScreenshot(filePath, showToast);
            }
        }
    }

    /**
     * Returns null unless playing in NORMAL mode; the capture holds the same lock as frame
     * dispatch and stopWindows.
     */
    public Bitmap captureBitmap() {
        Bitmap bitmap = null;

        if (isPlaying()) {
            synchronized (this) {
                if (playMode == PlayMode.NORMAL) {
                    bitmap = ScreenshotHelper.getTextureViewBitmap(textureView);
                }
            }
        }

        return bitmap;
    }

    /**
     * Under the player's lock, each accepted frame first posts a visibility update to the main
     * thread and then renders. This allocates one Handler and one Runnable per frame. deviceId,
     * type, timeOffset and frameSize are not read.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onFigureOutFrame(String deviceId, int channelId, int type, int timeOffset, ByteBuffer buffer, long frameSize, int width, int height) {
        synchronized (this) {
            if (isPlaying()) {
                postUiUpdate();
                dispatchFrame(channelId, width, height, buffer);
            }

        }
    }

    private void dispatchFrame(int channel, int width, int height, ByteBuffer buffer) {
        if (playMode == PlayMode.NORMAL) {
            dispatchNormalFrame(channel, width, height, buffer);
        } else {
            dispatchFisheyeFrame(channel, width, height, buffer);
        }
    }

    /**
     * In SINGLE mode every frame looks up key 0; in FOUR_SPLIT the channel is the key. The frame's
     * size is passed to the renderer before each render.
     */
    private void dispatchNormalFrame(int channel, int width, int height, ByteBuffer buffer) {
        if (windowMap != null) {
            TextureViewRenderer renderer = null;
            if (splitMode == SplitMode.SINGLE) {
                renderer = windowMap.get(0);
            } else {
                renderer = windowMap.get(channel);
            }

            // Example: after setChannels(3), a frame for channel 5 finds renderer 0 but is skipped
            // because its video type is 3.
            if (renderer != null && renderer.getVideoType() == channel) {
                renderer.setVideoSize(width, height);
                renderer.renderFrame(buffer);
            }
        }
    }

    private void dispatchFisheyeFrame(int channel, int width, int height, ByteBuffer buffer) {
        if (playMode == PlayMode.FISHEYE) {
            if (fisheyeRenderer != null) {
                fisheyeRenderer.renderFrame(width, height, buffer);
            }
        } else if (playMode == PlayMode.BRINOVIO_FISHEYE) {
            if (brinovioRenderer != null) {
                // ByteBuffer.array() needs a heap buffer that is not read-only. It throws
                // UnsupportedOperationException for a direct buffer and ReadOnlyBufferException
                // for a read-only one, and it returns the whole backing array regardless of
                // position or limit.
                byte[] b = buffer.array();
                brinovioRenderer.onFrame(b, width, height);
            }
        }
    }

    public VideoRenderManager getFisheyeRenderer() {
        return fisheyeRenderer;
    }

    public TouchRenderHelper getBrinovioRenderer() {
        return brinovioRenderer;
    }

    public boolean isPlaying() {
        return playing;
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void pause() {

    }

    public void resume() {

    }

    public void destroy() {

    }

    public void setMute(boolean mute) {

    }

    /**
     * Copied into renderers by setChannels, so it must be set before that call; renderers that
     * already exist keep the old listener.
     */
    public void setPlayerStateListener(OnPlayerStateChangeListener lsn) {
        this.stateListener = lsn;
    }

    /**
     * Applied to renderers only by enableTimeOut.
     */
    public void setFrameTimeOutListener(OnFrameTimeOutListener lsn) {
        this.timeOutListener = lsn;
    }

    /**
     * Starts the frame timer with 5000, together with the timeout listener, on every NORMAL
     * renderer or on the fisheye manager; BRINOVIO_FISHEYE does nothing. SINGLE mode reads
     * renderer 0, so this must follow a successful setChannels.
     */
    public void enableTimeOut() {
        if (playMode == PlayMode.NORMAL) {
            if (splitMode == SplitMode.SINGLE) {
                if (windowMap != null) {
                    TextureViewRenderer renderer = windowMap.get(0);
                    renderer.setFrameTimeOutListener(timeOutListener);
                    renderer.startFrameTimer(5000L);
                }
            } else if (splitMode == SplitMode.FOUR_SPLIT) {
                if (windowMap != null) {
                    for (TextureViewRenderer r : windowMap.values()) {
                        r.setFrameTimeOutListener(timeOutListener);
                        r.startFrameTimer(5000L);
                    }
                }
            }
        } else if (playMode == PlayMode.FISHEYE) {
            if (fisheyeRenderer != null) {
                fisheyeRenderer.setFrameTimeOutListener(timeOutListener);
                fisheyeRenderer.startFrameTimer(5000L);
            }
        } else if (playMode == PlayMode.BRINOVIO_FISHEYE) {
            if (brinovioRenderer != null) {

            }
        }
    }

    /**
     * Detaches the timeout listener and restarts the frame timer with 8000 instead of stopping it.
     * Dispatch by mode mirrors enableTimeOut.
     */
    public void disableTimeOut() {
        if (playMode == PlayMode.NORMAL && splitMode == SplitMode.SINGLE) {
            if (windowMap != null) {
                TextureViewRenderer renderer = windowMap.get(0);
                renderer.setFrameTimeOutListener(null);
                renderer.startFrameTimer(8000L);
            }
        } else if (playMode == PlayMode.NORMAL && splitMode == SplitMode.FOUR_SPLIT) {
            if (windowMap != null) {
                for (TextureViewRenderer r : windowMap.values()) {
                    r.setFrameTimeOutListener(null);
                    r.startFrameTimer(8000L);
                }
            }
        } else if (playMode == PlayMode.FISHEYE) {
            if (fisheyeRenderer != null) {
                fisheyeRenderer.setFrameTimeOutListener(null);
                fisheyeRenderer.startFrameTimer(8000L);
            }
        } else if (playMode == PlayMode.BRINOVIO_FISHEYE) {
            if (brinovioRenderer != null) {
            }
        }
    }

    /**
     * Existing renderers and views are untouched; setView and setChannels branch on this value, so
     * set it before them.
     */
    public void setPlayMode(PlayMode mode) {
        this.playMode = mode;
    }

    /**
     * Visibility follows on the next frame's UI update, which reads this value.
     */
    public void setDisplayMode(DisplayMode mode) {
        this.displayMode = mode;

        if (fisheyeRenderer != null) {
            fisheyeRenderer.setViewMode(displayMode);
        }
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    /**
     * The Runnable reads playMode and displayMode when it runs on the main thread, not when it is
     * posted.
     */
    private void postUiUpdate() {
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playMode == PlayMode.NORMAL) {
                    updateNormalViews();
                } else if (playMode == PlayMode.FISHEYE || playMode == PlayMode.BRINOVIO_FISHEYE) {
                    updateFishViews();
                }
            }
        });
    }

    /**
     * Hides the TextureView, then shows the GL view for DisplayMode.NORMAL and the split view
     * otherwise, hiding the other one. Each view is changed only when its visibility differs, so
     * repeated per-frame calls cause no redundant updates.
     */
    private void updateFishViews() {
        if (textureView != null && textureView.getVisibility() != View.GONE) {
            textureView.setVisibility(View.GONE);
        }

        if (displayMode == DisplayMode.NORMAL) {
            if (glView != null && glView.getVisibility() != View.VISIBLE) {
                glView.setVisibility(View.VISIBLE);
            }

            if (fishView != null && fishView.getVisibility() == View.VISIBLE) {
                fishView.setFishViewVisibility(View.GONE);
            }

        } else {
            if (fishView != null && fishView.getVisibility() != View.VISIBLE) {
                fishView.setFishViewVisibility(View.VISIBLE);
            }

            if (glView != null && glView.getVisibility() == View.VISIBLE) {
                glView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * For NORMAL play: the TextureView becomes visible and both fisheye views become GONE.
     */
    private void updateNormalViews() {
        if (textureView != null && textureView.getVisibility() != View.VISIBLE) {
            textureView.setVisibility(View.VISIBLE);
        }

        if (glView != null && glView.getVisibility() != View.GONE) {
            glView.setVisibility(View.GONE);
        }

        if (fishView != null && fishView.getVisibility() != View.GONE) {
            fishView.setFishViewVisibility(View.GONE);
        }
    }

    /**
     * BRINOVIO_FISHEYE needs brinovioRenderer and FISHEYE needs fisheyeRenderer set by setView or
     * initBrinovio beforehand. Always returns true.
     */
    public synchronized boolean openDevice(boolean shouldUdpChannel, String deviceId) {
        // Stored in every mode, so a later setView can hand it to a Brinovio helper it creates.
        this.deviceId = deviceId;
        if (playMode == PlayMode.BRINOVIO_FISHEYE) {
            brinovioRenderer.startNormalMode();

            if (this.deviceId != null) {
                brinovioRenderer.setDevice(this.deviceId);
            }
        }else if (playMode == PlayMode.FISHEYE) {
            // An id not found in the cache leaves the fisheye zoom unchanged.
            Device device = DeviceCache.getInstance().getDevice(this.deviceId);
            if (device != null) {
                fisheyeRenderer.setZoom(device.getFisheyeCutRadius());
            }
        }
        return true;
    }

    /**
     * Builds the Brinovio helper directly on the given GLSurfaceView and shows the image at path.
     */
    public void initBrinovio(Context context, GLSurfaceView glSurfaceView, String path) {
        // Unlike setView, the controller is created here instead of being taken from the view's
        // renderer. glView is left unset, so stopWindows and the visibility updates do not touch
        // this view.
        RenderController brinovio = new RenderController(context);
        brinovioRenderer = new TouchRenderHelper(context, glSurfaceView, brinovio);

        brinovioRenderer.showImage(path);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Acts only on a single-window NORMAL map and otherwise ignores the gesture. It holds the
     * player's lock, so it does not run during frame dispatch or stopWindows.
     */
    public synchronized void onTouchGesture(boolean multi, PointF downP, PointF MoveP, float downDistance) {
        if (windowMap != null) {
            if (splitMode == SplitMode.SINGLE) {
                TextureViewRenderer displayer = windowMap.get(0);
                displayer.handleZoomGesture(multi, downP, MoveP, downDistance);
            }
        }
    }

    /**
     * Names the file in the external storage root; for example, 640 by 480 gives video_640_480.
     * recordFile is set only when the file did not exist and was created here, and errors are
     * printed, not thrown.
     */
    public void createRecordFile(int width, int height) {
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "video_" + width + "_" + height);

        if (!file.exists()) {
            try {

                file.createNewFile();
                recordFile = file;
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Only the first call that passes the null check writes, whatever file it names. A null file
     * is ignored. FileOutputStream truncates the file, so b replaces its contents.
     */
    public void writeFile(File file, byte[] b) {
        if (file != null) {
            if (recordCount == 1) {
                return;
            }

            // Raised before writing, so a first write that fails still blocks all later ones.
            recordCount++;
            BufferedOutputStream bos = null;
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                bos = new BufferedOutputStream(fos);
                bos.write(b);
                bos.flush();
                bos.close();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing the buffered stream also closes the file stream beneath it; the file
                // stream is closed alone only if wrapping never happened.
                try {
                    if (bos != null) {
                        bos.close();
                    } else if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
