package com.velravik.video.controller;

import java.util.LinkedList;

/**
 * Simple frame per second counter.
 */
public class FrameRateCounter {

    public static final int DEFAULT_FPS = 15;

    /**
     * List of last timestamps.
     */
    private LinkedList<Long> timestamps;

    /**
     * Maximum number of timestamps to maintain.
     */
    private int maxSamples;

    /**
     * Last measured fps.
     */
    private int measuredFps = -1;

    private int targetFps = -1;

    public int getTargetFps() {
        return targetFps;
    }

    /**
     * Constructor.
     *
     * @param maxSamples maximum number of timestamps to maintain.
     */
    public FrameRateCounter(int targetFps, int maxSamples, int defaultFps) {
        this.maxSamples = maxSamples;
        timestamps = new LinkedList<Long>();
        this.targetFps = targetFps;
    }

    /**
     * Add new timestamp.
     *
     * @param timestamp timestamp to add.
     */
    public synchronized void addTimestamp(long timestamp) {
        // Timestamps not later than the last one are dropped, which keeps the list strictly
        // increasing.
        if (timestamps != null && isAfterLast(timestamp)) {
            if (timestamps.size() < maxSamples) {
                timestamps.add(timestamp);
            } else {
                if (timestamps.size() > 0) {
                    timestamps.removeFirst();
                }
                timestamps.addLast(timestamp);
            }
        }
    }

    /**
     * Removes all collected timestamps.
     */
    public synchronized void reset() {
        if (timestamps != null) {
            timestamps.clear();
        }
        measuredFps = -1;
        targetFps = -1;
        maxSamples = -1;
    }

    /**
     * Return current FPS.
     */
    public int measureFps() {
        measuredFps = computeFps();
        return measuredFps;
    }

    /**
     * Compute current FPS.
     */
    private synchronized int computeFps() {
        if (timestamps != null && timestamps.size() > 1) {
            int sum = 0;
            long last = 0;
            for (Long value : timestamps) {
                // A value of 0 counts as "no previous timestamp", so a timestamp of 0 adds no
                // interval.
                if (last == 0) {
                    last = value;
                    continue;
                }
                sum = (int) (value - last + sum);
                last = value;
            }

            // The mean of the n-1 gaps. For example, 5 timestamps 40 ms apart give 160 / 4 = 40
            // ms, which is 1000 / 40 = 25 fps.
            int average = sum / (timestamps.size() - 1);
            // A zero average, meaning gaps summing under n-1 ms, falls back to DEFAULT_FPS instead
            // of dividing by zero.
            if (average != 0) {
                int fps = 1000 / average;
                //帧率不在5~40之间时使用默认帧率
                if (fps >= 40 || fps <= 5) {
                    fps = DEFAULT_FPS;
                }
                return fps;
            }
        }
        return DEFAULT_FPS;
    }

    /**
     * Test if current timestamp is after last one in list.
     *
     * @param timestamp current timestamp.
     * @return true if current timestamp is after last one in list, false otherwise.
     */
    private synchronized boolean isAfterLast(long timestamp) {
        return timestamps != null ? (timestamps.size() == 0 ? true : timestamps.getLast() < timestamp) : false;
    }
}
