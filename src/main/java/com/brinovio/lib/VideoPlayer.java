/*
 * Plays a video source through MediaPlayer into a SurfaceTexture built on a GL texture, and moves
 * a shared PlaybackState along at each transition. The renderer calls attachTexture once its
 * texture exists and updateTexture on each draw; each decoded frame then triggers the
 * render-request listener and the optional PlayerCallback. Callers set the state machine first,
 * then a source, then call prepare; preparation finishes asynchronously and onPrepared starts
 * playback. play, pause, stop and seek act only from the states they accept and otherwise do
 * nothing.
 */
package com.brinovio.lib;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.brinovio.media.status.PlaybackStatus;
import com.brinovio.media.state.PlaybackState;

import java.io.IOException;

public class VideoPlayer implements
        SurfaceTexture.OnFrameAvailableListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener
{
    public static final String CLASS_NAME = VideoPlayer.class.getName();

    private SurfaceTexture surfaceTexture;

    /**
     * Created along with this object and set to null by release; seekTo, getDuration and
     * getCurrentPosition check it for null.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    private RenderView.RenderRequestListener frameListener;

    private PlaybackState stateMachine;

    private SizeChangedListener sizeListener;

    private PlayerCallback callback;


    VideoPlayer()
    {
        // The prepared listener is set later, in prepare, not here.
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
    }

    void setFrameAvailableListener(RenderView.RenderRequestListener listener)
    {
        this.frameListener = listener;
    }


    void setFrameListener(SizeChangedListener listener)
    {
        this.sizeListener = listener;
    }

    void attachTexture(int textureId)
    {
        this.surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);

        Surface surface = new Surface(this.surfaceTexture);
        mediaPlayer.setSurface(surface);
        surface.release();
    }

    void updateTexture()
    {
        // Must run on the thread whose GL context owns the texture; GlRenderer calls it from
        // onDrawFrame.
        surfaceTexture.updateTexImage();
    }

    void setSourcePath(String path)
    {

        try
        {
            // reset puts the player back in its idle state so a new source can be set; an
            // IOException is only printed and the state machine is left unchanged.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    void setSourceUri(Uri uri)
    {
        try
        {
            mediaPlayer.reset();
            // Needs the state machine set first, because it supplies the Context.
            mediaPlayer.setDataSource(stateMachine.getContext(), uri);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // Only the Uri path sets the stream type and looping; setSourcePath leaves both as they
        // were.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setLooping(true);
    }

    void setStateMachine(PlaybackState stateMachine)
    {
        this.stateMachine = stateMachine;
    }

    void prepare()
    {
        try
        {
            // Only IDLE or STOPPED starts asynchronous preparation; a null state machine throws
            // NullPointerException, which is caught and printed.
            if (stateMachine.getState() == PlaybackStatus.IDLE
                    || stateMachine.getState() == PlaybackStatus.STOPPED)
            {
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.prepareAsync();
            }

        }
        catch (IllegalStateException | NullPointerException e)
        {
            e.printStackTrace();
        }

    }

    public void play()
    {
        PlaybackStatus state = stateMachine.getState();

        // PREPARED, PAUSED and PAUSED_BY_USER all start playback; from COMPLETE neither play nor
        // prepare acts, and from STOPPED play waits for prepare.
        if (state == PlaybackStatus.PREPARED
                || state == PlaybackStatus.PAUSED
                || state == PlaybackStatus.PAUSED_BY_USER)
        {
            mediaPlayer.start();
            stateMachine.setState(PlaybackStatus.PLAYING);
        }
    }

    void pause()
    {
        PlaybackStatus state = stateMachine.getState();

        if (state == PlaybackStatus.PLAYING)
        {
            mediaPlayer.pause();
            stateMachine.setState(PlaybackStatus.PAUSED);
        }
    }

    /**
     * Same as pause but records PAUSED_BY_USER, so the two kinds of pause stay distinguishable;
     * play resumes from either.
     */
    public void pauseByUser()
    {
        PlaybackStatus state = stateMachine.getState();

        if (state == PlaybackStatus.PLAYING)
        {
            mediaPlayer.pause();
            stateMachine.setState(PlaybackStatus.PAUSED_BY_USER);
        }
    }


    private void stopPlayback()
    {
        PlaybackStatus state = stateMachine.getState();

        // IDLE, STOPPED and COMPLETE skip stop and leave the state unchanged.
        if (state == PlaybackStatus.PLAYING
                || state == PlaybackStatus.PREPARED
                || state == PlaybackStatus.PAUSED
                || state == PlaybackStatus.PAUSED_BY_USER)
        {
            mediaPlayer.stop();
            stateMachine.setState(PlaybackStatus.STOPPED);
        }
    }

    void release()
    {
        if (mediaPlayer != null)
        {
            // Detaches the surface and clears the frame listener before releasing the texture, so
            // no more render requests fire once stopping begins.
            mediaPlayer.setSurface(null);

            if (surfaceTexture != null)
            {
                surfaceTexture.setOnFrameAvailableListener(null);
                surfaceTexture.release();
                surfaceTexture = null;
            }

            stopPlayback();

            mediaPlayer.release();
            // A second release call finds null and does nothing.
            mediaPlayer = null;
        }
    }


    @Override
    public void onCompletion(MediaPlayer mp)
    {
        stateMachine.setState(PlaybackStatus.COMPLETE);

        if (callback != null)
        {
            callback.onCompleted();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        // Returning false makes MediaPlayer call onCompletion next, so an error also sets the
        // state to COMPLETE.
        return false;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture)
    {
        // frameListener is called without a null check, so setFrameAvailableListener must run
        // before attachTexture.
        frameListener.onRender();

        if (callback != null)
        {
            callback.onFrameUpdate();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        stateMachine.setState(PlaybackStatus.PREPARED);
        if (callback != null)
        {
            callback.onPrepared2();
        }

        // The state is already PREPARED, so play starts playback at once.
        play();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
    {
        if (sizeListener != null)
        {
            sizeListener.onSizeChanged(width, height);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent)
    {
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra)
    {
        return false;
    }



    interface SizeChangedListener
    {
        void onSizeChanged(int mWidth, int mHeight);
    }

    public interface PlayerCallback
    {
        void onFrameUpdate();

        void onPrepared2();

        void onCompleted();
    }

    public void setPlayerCallback(PlayerCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Seeks only while PLAYING or paused; in PREPARED or any other state the request is ignored.
     */
    public void seekTo(int msec)
    {
        if (mediaPlayer != null)
        {
            PlaybackStatus state = stateMachine.getState();

            if (state == PlaybackStatus.PLAYING
                || state == PlaybackStatus.PAUSED
                || state == PlaybackStatus.PAUSED_BY_USER)
            {
                mediaPlayer.seekTo(msec);
            }
        }
    }

    /**
     * Returns 0 once released; otherwise returns whatever MediaPlayer reports.
     */
    public int getDuration()
    {
        int duration = 0;

        if (mediaPlayer != null)
        {
            duration = mediaPlayer.getDuration();
        }

        return duration;
    }


    public int getCurrentPosition()
    {
        int cursor = 0;
        if (mediaPlayer != null)
        {
            cursor = mediaPlayer.getCurrentPosition();
        }

        return cursor;
    }
}
