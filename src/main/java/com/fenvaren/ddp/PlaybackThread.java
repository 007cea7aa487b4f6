/*
 * Takes filled frames from the shared pool and writes them to the AudioTrack until stopPlayback.
 * Each frame goes back to the free queue whether it was written or skipped because of muting. The
 * track is released on this thread when the loop ends.
 */
package com.fenvaren.ddp;

import android.media.AudioTrack;
import android.os.Process;

/**
 * 播放音频数据
 */
public class PlaybackThread extends Thread {

    private AudioTrack audioTrack;
    private Apm apm;
    private volatile boolean running;
    private BlockingBufferPool<short[]> framePool;
    /**
     * Volatile because AudioEngine changes it from another thread while run reads it for each
     * frame.
     */
    private volatile boolean muted;

    public void setApm(Apm apm) {
        this.apm = apm;
    }

    public PlaybackThread(AudioTrack audioTrack, BlockingBufferPool<short[]> framePool) {
        this.audioTrack = audioTrack;
        this.framePool = framePool;
    }

    public void startPlayback() {
        running = true;
        start();
    }

    public void stopPlayback() {
        running = false;
        try {
            join();
        } catch (InterruptedException e) {
            // ignored
        }
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Writes bytes straight to the track, bypassing the pool and the mute flag.
     */
    public void writeBytes(byte[] samples) {
        audioTrack.write(samples, 0, samples.length);
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

        while (running) {
            // The 50 ms timeout means the loop checks running again at least that often, so
            // stopPlayback's join returns soon after an idle period.
            short[] samples = framePool.takeFilled(50);
            if (samples == null)
                continue;
            if (muted) {
                // Muted frames still go back to the free queue, so the pool is not drained while
                // muted.
                framePool.release(samples);
                continue;
            }

            audioTrack.write(samples, 0, samples.length);
            framePool.release(samples);
        }
        // Released here after the loop ends; stopPlayback waits for it through join.
        audioTrack.release();
    }
}
