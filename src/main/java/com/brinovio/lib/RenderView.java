/*
 * Plays a video onto a caller-supplied GLSurfaceView and forwards display settings to a
 * GlRenderer. The constructor does all the setup. It builds a PlaybackState and a VideoPlayer that
 * shares it, then a GlRenderer that draws the player's frames. It registers that renderer with the
 * view and prepares the player. Each later setter checks glRenderer for null and forwards to a
 * GlRenderer method, often one with a different name.
 */
package com.brinovio.lib;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;

import com.brinovio.effect.FilterEffect;
import com.brinovio.media.state.PlaybackState;
import com.brinovio.media.status.PlaybackStatus;
import com.brinovio.player.constant.DISPLAY_MODE;

public class RenderView {

    public static final String TAG = RenderView.class.getName();

    private GLSurfaceView surfaceView;
    private VideoPlayer player;
    private PlaybackState playbackState;
    private GlRenderer glRenderer;

    public interface RenderRequestListener {
        public void onRender();
    }

    /**
     * glSurfaceView must not have a renderer yet, because initPlayer calls setters that
     * GLSurfaceView accepts only before setRenderer.
     */
    public RenderView(Context context, String url, GLSurfaceView glSurfaceView) {
        this.surfaceView = glSurfaceView;
        initWithUrl(context, url);
    }

    private void initWithUrl(Context context, String url) {
        initPlayer(context, Uri.parse(url));
    }

    private void initPlayer(Context context, Uri url) {
        // Must come before setRenderer, as must setEGLContextFactory below; GLSurfaceView throws
        // IllegalStateException otherwise.
        surfaceView.setEGLContextClientVersion(2);

        // One PlaybackState acts as both the player's state machine and its callback, so player
        // events update the state that onPause and onResume read.
        playbackState = new PlaybackState(context);

        player = new VideoPlayer();
        player.setStateMachine(playbackState);
        player.setPlayerCallback(playbackState);
        if(url.toString().startsWith("http")) {
            player.setSourcePath(url.toString());
        } else {
            player.setSourceUri(url);
        }
        // Each new frame from the player asks the view to draw; requestRender may be called from
        // any thread.
        player.setFrameAvailableListener(new RenderRequestListener() {
            public void onRender() {
                surfaceView.requestRender();
            };
        });

        // glRenderer is assigned before loadSource runs, because loadSource and setAutoRefresh do
        // nothing while it is null.
        glRenderer = new GlRenderer(context, player);
        glRenderer.initRenderer();
        loadSource(url.toString());

        // The same GlRenderer serves as both the EGL context factory and the renderer.
        surfaceView.setEGLContextFactory(glRenderer);
        surfaceView.setRenderer(glRenderer);
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        // setPreserveEGLContextOnPause exists only from API 11 (HONEYCOMB) on. It asks the view to
        // keep its EGL context across onPause.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
            surfaceView.setPreserveEGLContextOnPause(true);


        // Display mode, interactive mode and the IDLE state are all set before player.prepare is
        // called.
        playbackState.setDisplayMode(DISPLAY_MODE.DUAL_SCREEN);
        playbackState.setInteractiveMode(DISPLAY_MODE.MOTION);
        playbackState.setState(PlaybackStatus.IDLE);
        player.prepare();
        setAutoRefresh(false);
    }

    /**
     * The view pauses first, and the player is paused only if its state is PLAYING.
     */
    public void onPause() {
        surfaceView.onPause();
        if(player!=null && playbackState.getState()==PlaybackStatus.PLAYING) {
            player.pause();
        }
    }

    /**
     * Playback resumes only from PAUSED, so a player in any other state is left as it is.
     */
    public void onResume() {
        surfaceView.onResume();
        if(player!=null && playbackState.getState()==PlaybackStatus.PAUSED) {
            player.play();
        }
    }

    /**
     * player is null afterwards, so onPause and onResume skip it. Call this at most once, since a
     * second call dereferences null.
     */
    public void release() {
        player.release();
        player = null;
    }

    public VideoPlayer getPlayer() {
        return this.player;
    }

    /**
     * glRenderer is set in initPlayer, so after a completed constructor the null checks here and
     * below let each call through.
     */
    public void setSize(int width, int height) {
        if(glRenderer!=null) {
            glRenderer.setViewport(width, height);
        }
    }

    public void startRendering() {
        if(glRenderer!=null) {
            glRenderer.clearEffect();
        }
    }

    public void setRotation(float pitch, float roll, float yaw) {
        if(glRenderer!=null) {
            glRenderer.setTranslation(pitch, roll, yaw);
        }
    }

    public void setViewportSize(int width, int height) {
        if(glRenderer!=null) {
            glRenderer.setOffset(width, height);
        }
    }

    public void setTextureIndex(short index) {
        if(glRenderer!=null) {
            glRenderer.setFrameIndex(index);
        }
    }

    private void setOverlayEnabled(boolean enabled) {
        if(glRenderer!=null) {
            glRenderer.setEnabled(enabled);
        }
    }

    public void setRenderPosition(RenderMode type, float pitch, float roll, float yaw) {
        if(glRenderer!=null) {
            glRenderer.applyEffect(type, pitch, roll, yaw);
        }
    }

    private void setPositionTo(float pitch, float roll, float yaw) {
        if(glRenderer!=null) {
            glRenderer.setScale(pitch, roll, yaw);
        }
    }

    private void setAlpha(float alpha) {
        if(glRenderer!=null) {
            glRenderer.setIntensity(alpha);
        }
    }

    private void setItems(FilterEffect[] items) {
        if(glRenderer!=null) {
            glRenderer.setEffects(items);
        }
    }

    private void setOffset(float pitch, float roll, float yaw) {
        if(glRenderer!=null) {
            glRenderer.setColorBalance(pitch, roll, yaw);
        }
    }

    private void setRenderTypeEnabled(RenderMode type, boolean enabled) {
        if(glRenderer!=null && type!=null) {
            glRenderer.setEffectEnabled(type.getType(), enabled);
        }
    }

    private void setRenderTypeFlag(RenderMode type, boolean flag) {
        if(glRenderer!=null && type!=null) {
            glRenderer.setEffectFlag(type.getType(), flag);
        }
    }

    private void setLooping(boolean looping) {
        if(glRenderer!=null) {
            glRenderer.setMirrored(looping);
        }
    }

    public void setRenderPair(RenderMode type, RenderOrientation orientation) {
        if(glRenderer!=null) {
            glRenderer.setOrientationMode(type, orientation);
        }
    }

    public void setVector(float x, float y, float z) {
        if(glRenderer!=null) {
            glRenderer.setCameraPosition(x, y, z);
        }
    }

    public void openSource(String path, boolean encrypt) {
        if(glRenderer!=null) {
            glRenderer.loadTexture(path, encrypt);
        }
    }

    /**
     * Names differ between the two classes. stopRender calls startProcessing, play calls
     * resetProcessing, pause calls flushProcessing and stop calls finishProcessing. refresh calls
     * startRendering and flush calls stopRendering.
     */
    public void stopRender() {
        if(glRenderer!=null) {
            glRenderer.startProcessing();
        }
    }

    private void clearRender() {
        if(glRenderer!=null) {
            glRenderer.stopProcessing();
        }
    }

    public void play() {
        if(glRenderer!=null) {
            glRenderer.resetProcessing();
        }
    }

    public void pause() {
        if(glRenderer!=null) {
            glRenderer.flushProcessing();
        }
    }

    public void stop() {
        if(glRenderer!=null) {
            glRenderer.finishProcessing();
        }
    }

    public void refresh() {
        if(glRenderer!=null) {
            glRenderer.startRendering();
        }
    }

    public void flush() {
        if(glRenderer!=null) {
            glRenderer.stopRendering();
        }
    }

    public void pauseRender() {
        if(glRenderer!=null) {
            glRenderer.pauseRendering();
        }
    }

    private void resumeRender() {
        if(glRenderer!=null) {
            glRenderer.pauseProcessing();
        }
    }

    public void setDirection(float x, float y, float z) {
        if(glRenderer!=null) {
            glRenderer.setTransform(x, y, z);
        }
    }

    private void setAutoRefresh(boolean autoRefresh) {
        if(glRenderer!=null) {
            glRenderer.setPreviewEnabled(autoRefresh);
        }
    }

    /**
     * Passes the whole URL string with null as the second argument.
     */
    private void loadSource(String url) {
        if(glRenderer!=null) {
            glRenderer.applyFilter(url, null);
        }
    }
}
