/*
 * Routes raw video frames and fisheye settings to either a four-split fisheye view or a single
 * SurfaceRenderer, chosen per call by the display mode. Setters for dewarp mode, zoom angle,
 * overlays and fisheye type reach every view that is set, while frames, labels and info lookups go
 * only to the view matching the mode. It keeps the same first-frame and timeout bookkeeping as the
 * texture renderer: startFrameTimer arms a one-shot check, and the first renderFrame fires the
 * playing callback and cancels that check.
 */
package com.velravik.video.sdk.render;

import android.os.Handler;
import android.os.Looper;

import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.sdk.callback.OnFrameTimeOutListener;
import com.velravik.video.sdk.callback.OnPlayerStateChangeListener;
import com.velravik.video.sdk.player.DisplayMode;
import com.velravik.video.view.opengl.SurfaceRenderer;
import com.galvotra.fisheye.config.FishEyeConfig;
import com.galvotra.fisheye.view.FourSplitFishView;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

public class VideoRenderManager {
    private static final long FRAME_TIMEOUT_MS = (long)30000;
    private FourSplitFishView.FourSplitRenderer fourSplitView;
    private FishEyeConfig.FishEyeType fishEyeType = FishEyeConfig.FishEyeType.TYPE_AUTO;
    /**
     * Written by setDewarpMode, but getDewarpMode does not read it back; it asks the active view
     * instead.
     */
    private FishEyeConfig.DewarpMode dewarpMode = FishEyeConfig.DewarpMode.DOME_HORIZONTAL;
    private volatile boolean firstFrameRendered = false;
    private volatile boolean timeoutNotified = false;
    private Timer frameTimer = null;
    private OnPlayerStateChangeListener playerStateListener = null;
    private OnFrameTimeOutListener frameTimeOutListener = null;
    private int videoType = 0;
    private int videoWidth;
    private int videoHeight;
    /**
     * Selects the target view: FOUR_SPLIT sends frames to fourSplitView, and every other mode
     * sends them to renderView.
     */
    private DisplayMode viewMode=DisplayMode.NORMAL;
    private SurfaceRenderer renderView;

    public VideoRenderManager(SurfaceRenderer rView) {
        renderView = rView;
    }

    public void setVideoType(int type) {
        videoType = type;
    }

    public void setRenderView(SurfaceRenderer rView) {
        renderView = rView;
    }

    public void setViewMode(DisplayMode mode) {
        viewMode = mode;
    }

    public void setFourSplitView(FourSplitFishView.FourSplitRenderer sView) {
        fourSplitView = sView;
    }

    /**
     * Applied to both views whatever the mode, so the view that becomes active after a mode switch
     * already holds the setting.
     */
    public void setDewarpMode(FishEyeConfig.DewarpMode dewarpType) {
        dewarpMode = dewarpType;
        if(fourSplitView != null) {
            fourSplitView.setDewarpMode(dewarpType);
        }

        if(renderView != null) {
            renderView.setFishEyeOrientation(dewarpType);
        }

    }

    /**
     * Reads from the view matching the current mode. With no such view it returns DOME_VERTICAL,
     * which differs from the field's DOME_HORIZONTAL default.
     */
    public FishEyeConfig.DewarpMode getDewarpMode() {
        if(viewMode == DisplayMode.FOUR_SPLIT) {
            return fourSplitView != null?fourSplitView.getDewarpMode():FishEyeConfig.DewarpMode.DOME_VERTICAL;
        } else {
            return renderView != null?renderView.getFishEyeOrientation():FishEyeConfig.DewarpMode.DOME_VERTICAL;
        }
    }

    public void setZoom(int zoom) {
        if(fourSplitView != null) {
            fourSplitView.setAngle(zoom);
        }

        if(renderView != null) {
            renderView.setAngle(zoom);
        }

    }

    /**
     * Returns the active view's source path, or null when that view is not set.
     */
    public String getDisplayInfo() {
        String info = null;
        if(viewMode == DisplayMode.FOUR_SPLIT) {
            if(fourSplitView != null) {
                info = fourSplitView.getSourcePath();
            }
        } else if(renderView != null) {
            info = renderView.getSourcePath();
        }

        return info;
    }

    public void setOverlayText(FishEyeConfig.OverlayType overlay, String message) {
        if(fourSplitView != null) {
            fourSplitView.setFisheyeTextureFile(overlay, message);
        }

        if(renderView != null) {
            renderView.setFisheyeTextureFile(overlay, message);
        }

    }

    public void setOverlayStyle(FishEyeConfig.OverlayType overlay, FishEyeConfig.OverlayParams overlayParams) {
        if(fourSplitView != null) {
            fourSplitView.setFisheyeTexture(overlay, overlayParams);
        }

        if(renderView != null) {
            renderView.setFisheyeTexture(overlay, overlayParams);
        }

    }

    public void setFishEyeType(FishEyeConfig.FishEyeType type) {
        fishEyeType = type;
        if(fourSplitView != null) {
            fourSplitView.setFisheyeOption(type);
        }

        if(renderView != null) {
            renderView.setFisheyeOption(type);
        }

    }

    /**
     * data must not be null, because it is rewound before the mode check so the view reads from
     * position 0. The first call fires the playing callback and cancels the timeout even when no
     * view is set to take the frame.
     */
    public void renderFrame(int width, int height, ByteBuffer data) {
        data.rewind();
        if(viewMode == DisplayMode.FOUR_SPLIT) {
            if(fourSplitView != null) {
                fourSplitView.pushFrame(data, width, height);
            }
        } else if(renderView != null) {
            renderView.pushFrame(data, width, height);
        }

        if(!isFirstFrameRendered()) {
            setFirstFrameRendered(true);
            notifyFirstFrameRendered();
            stopFrameTimer();
        }

    }

    /**
     * Both views are released and dropped, so later renderFrame calls push nothing; the
     * first-frame flag is not reset.
     */
    public void release() {
        if(fourSplitView != null) {
            fourSplitView.release();
            fourSplitView = null;
        }

        if(renderView != null) {
            renderView.release();
            renderView = null;
        }

        stopFrameTimer();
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

    private boolean isTimeoutNotified() {
        return timeoutNotified;
    }

    private void setTimeoutNotified(boolean notified) {
        timeoutNotified = notified;
    }

    public void notifyFirstFrameRendered() {
        if(playerStateListener != null) {
            LogUtil.e("mRenderTargetRect","notifyFirstFrameRendered ");
            // Reports the constant 1 as the video type, not the videoType field.
            playerStateListener.onVideoPlaying(1);
        }

    }

    /**
     * Each call clears the notified flag and adds another task. The flag check on the main thread
     * keeps the result to one timeout report.
     */
    public void startFrameTimer(long waitingTime) {
        if(frameTimer == null) {
            frameTimer = new Timer();
        }
        setTimeoutNotified(false);
        frameTimer.schedule(new TimerTask() {
            public void run() {
                if(!VideoRenderManager.this.isFirstFrameRendered()) {
                    (new Handler(Looper.getMainLooper())).post(new Runnable() {
                        public void run() {
                            if(!VideoRenderManager.this.isTimeoutNotified()) {
                                VideoRenderManager.this.notifyFrameTimeout();
                                VideoRenderManager.this.setTimeoutNotified(true);
                            }

                        }
                    });
                }

            }
        }, waitingTime);
    }

    /**
     * Setting the flag also silences a report already posted to the main thread but not yet run.
     */
    private void stopFrameTimer() {
        if(frameTimer != null) {
            frameTimer.purge();
            frameTimer.cancel();
            frameTimer = null;
        }

        setTimeoutNotified(true);
    }

    /**
     * A dedicated timeout listener takes precedence; the state listener is told only when none is
     * set.
     */
    public void notifyFrameTimeout() {
        if(frameTimeOutListener != null) {
            frameTimeOutListener.onFrameTimeOut();
        } else if(playerStateListener != null) {
            LogUtil.e("mRenderTargetRect","notifyPlayTimeout ");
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
     * Only stores the size; notifyVideoSizeChange has to be called separately to report it.
     */
    public void setVideoSize(int width,int height) {
        videoWidth=width;
        videoHeight=height;
    }
    /**
     * Labels exist only in four-split mode: otherwise the call is dropped and getLabel returns an
     * empty string.
     */
    public void setLabel(String label) {
        if(viewMode == DisplayMode.FOUR_SPLIT && fourSplitView != null) {
            fourSplitView.setLabel(label);
        }

    }

    public String getLabel() {
        return viewMode == DisplayMode.FOUR_SPLIT && fourSplitView != null?fourSplitView.getLabel():"";
    }
}
