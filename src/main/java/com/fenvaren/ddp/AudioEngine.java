/*
 * Holds the single instance that owns the audio pipeline. That pipeline is a pool of 30 reusable
 * 80-sample frames, an AudioTrack drained by a PlaybackThread, an AudioRecord read by an
 * AudioRecordThread, and an optional Apm. Frames submitted to the pool through getFramePool are
 * written out by PlaybackThread and returned to the free queue. Each thread gets the current apm
 * and mute values only when it is created, so initApm and setMuted should come before the start
 * calls to take effect. The stop methods join their thread and drop it, so a later start builds
 * fresh objects.
 */
package com.fenvaren.ddp;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;

import com.velravik.player.AudioCompat;
import com.velravik.player.control.FrameCallback;
import com.velravik.sdk.platform.entity.device.Device;

/**
 * 语音播放与采集
 */
public class AudioEngine {
    /**
     * The constructor preloads this many frames, so the free queue starts full and nothing is ever
     * allocated while audio runs.
     */
    private static final int FRAME_POOL_SIZE = 30;
    /**
     * Created when the class loads, so the private constructor, and with it the pool setup, runs
     * once.
     */
    private static AudioEngine INSTANCE = new AudioEngine();
    /**
     * Static but assigned by the instance constructor; since only INSTANCE exists, it is set once.
     */
    private static BlockingBufferPool<short[]> framePool;
    private AudioRecord audioRecord;
    private AudioTrack audioTrack;

    private AudioRecordThread recorder;
    private PlaybackThread player;
    /**
     * Remembered so that a PlaybackThread created later starts with the current mute state.
     */
    private boolean muted;
    private Apm apm;

    private AudioEngine() {
        framePool = new BlockingBufferPool<short[]>(FRAME_POOL_SIZE);
        for (int i = 0; i < FRAME_POOL_SIZE; i++) {
            short[] buffer = new short[AudioConfig.SAMPLES_PER_FRAME];
            framePool.release(buffer);
        }
    }

    public static AudioEngine getInstance() {
        return INSTANCE;
    }

    public PlaybackThread getPlayer() {
        return player;
    }

    /**
     * Builds a new track and thread only when there is no player or it was interrupted;
     * stopPlayback nulls player, so start after stop works, while a second start during playback
     * does nothing.
     */
    public void startPlayback(int sampleRate, int channelConfig, int audioFormat) {
        if (player == null || player.isInterrupted()) {
            int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig
                    , audioFormat);
            // AudioCompat.useMusicStream chooses between the music stream and the voice-call
            // stream; all other track settings are the same.
            if (AudioCompat.useMusicStream()) {
                this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                        sampleRate,
                        channelConfig,
                        audioFormat,
                        bufferSize,
                        AudioTrack.MODE_STREAM);
            } else {
                this.audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
                        sampleRate,
                        channelConfig,
                        audioFormat,
                        bufferSize,
                        AudioTrack.MODE_STREAM);
            }
            // The failed track is released before the throw, and player is left as it was.
            if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                audioTrack.release();
                throw new IllegalStateException("uninitialized AudioTrack.");
            }
            player = new PlaybackThread(audioTrack, framePool);
            player.setApm(apm);
            player.setMuted(muted);
            // The track is put into play before the thread starts, so its first writes go to a
            // playing track.
            audioTrack.play();
            player.startPlayback();
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.stopPlayback();
            player = null;
        }
        // Moves frames still waiting in the filled queue back to free, so the next session does
        // not play stale audio and the pool keeps all 30 frames.
        framePool.recycleAll();
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (player != null) {
            player.setMuted(muted);
        }
    }

    public void startCapture(Device device, int sampleRate, int channelConfig, int audioFormat) {
        // Returns early only while a recorder exists, is alive and is not interrupted.
        if (recorder != null && !recorder.isInterrupted() && recorder.isAlive())
            return;
        int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        // Doubles the platform minimum; an error code from getMinBufferSize is negative, stays
        // negative when doubled, and the max turns it into 0.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat) * 2, 0);
        this.audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
        // If the recorder fails to initialize, it is released and the method returns without
        // creating a thread, so a later setCaptureCallback does nothing.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            return;
        }
        recorder = new AudioRecordThread(audioRecord);
        recorder.setDevice(device);
        recorder.setApm(apm);
        // Recording starts before the thread's first read.
        audioRecord.startRecording();

        recorder.startCapture();
    }

    public void stopCapture() {
        if (recorder != null) {
            recorder.stopCapture();
            recorder = null;
        }
    }

    /**
     * Affects only the current recorder, so a callback set before startCapture or after
     * stopCapture is lost; call it after each startCapture.
     */
    public void setCaptureCallback(FrameCallback callback) {
        if (recorder != null) {
            recorder.setCallback(callback);
        }
    }

    /**
     * Unlike setMuted, which drops frames in PlaybackThread, this changes the volume of the most
     * recently created track; below Lollipop it uses the two-channel setStereoVolume.
     */
    public void setPlaybackMuted(boolean muted) {
        if (audioTrack == null)
            return;

        if (muted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioTrack.setVolume(0);
            } else {
                audioTrack.setStereoVolume(0, 0);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioTrack.setVolume(AudioTrack.getMaxVolume());
            } else {
                audioTrack.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());
            }
        }
    }

    public BlockingBufferPool<short[]> getFramePool() {
        return framePool;
    }

    /**
     * Creates the instance with AEC, AECM, high-pass filter and drift compensation on and AGC, NS
     * and VAD off. If creation succeeded, the calls below turn NS, AGC and VAD on with fixed
     * settings: NS High, AGC FixedDigital with target 6 and gain 11, and VAD LowLikelihood.
     */
    public void initApm(Context context) {
        apm = new Apm(context, true, true, false, false, false, true, true);
        if (apm.isCreated()) {
            apm.enableHighPassFilter(true);
            apm.setAecmRoutingMode(Apm.AecmRoutingMode.Speakerphone);
            apm.enableAecm(true);
            apm.setNsLevel(Apm.NsLevel.High);
            apm.enableNs(true);
            apm.setAgcAnalogLevelLimits(0, 255);
            apm.setAgcMode(Apm.AgcMode.FixedDigital);
            apm.setAgcTargetLevelDbfs(6);
            apm.setAgcCompressionGainDb(11);
            apm.enableAgcLimiter(true);
            apm.enableAgc(true);
            apm.setVadLikelihood(Apm.VadLikelihood.LowLikelihood);
            apm.enableVad(true);
        }
    }

    /**
     * An AudioRecordThread still holding the old object skips processing, because isCreated
     * returns false after release.
     */
    public void releaseApm() {
        if (apm != null) {
            apm.release();
            apm = null;
        }
    }
}
