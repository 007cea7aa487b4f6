/*
 * Decides between LOW and NORMAL stream quality from how many buffer events arrive per second.
 * start() runs a timer on the Android main thread. After a 3 s delay and then every second, the
 * timer closes the current count, adds it to a bounded history, re-evaluates quality and tells the
 * listener when the quality changes. recordBufferEvent() counts only after the first tick has set
 * the stalled flag, and stop() cancels the timer and clears that flag. Thresholds and window sizes
 * default to zero, so the setters should be called before start().
 */
package com.velravik.video.controller;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AdaptiveQualityController {

    public enum StreamQuality {
        LOW, NORMAL
    }

    public interface QualityListener {
        void onQualityChanged(String deviceId, StreamQuality quality);
    }

    /**
     * A count at or below lowThreshold for lowWindowSize consecutive ticks drops quality to LOW. A
     * count at or above highThreshold for highWindowSize ticks raises it back to NORMAL. Counts
     * between the two thresholds change nothing.
     */
    private int lowThreshold;
    private int lowWindowSize;
    private int highThreshold;
    private int highWindowSize;
    private StreamQuality quality = StreamQuality.NORMAL;
    private long lastSwitchTime = 0L;

    private Subscription subscription = null;
    private boolean stalled = false;
    private QualityListener listener = null;
    private String deviceId;

    /**
     * Holds one count per tick, oldest first; trimHistory keeps only as many entries as the larger
     * window needs.
     */
    private LinkedList<Integer> bufferHistory = new LinkedList<>();

    /**
     * Holds the events counted since the last tick; the tick handler zeroes it after evaluation.
     */
    private int bufferEvents = 0;

    public AdaptiveQualityController(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLowThreshold(int threshold) {
        this.lowThreshold = threshold;
    }

    public void setLowWindowSize(int size) {
        this.lowWindowSize = size;
    }

    public void setHighThreshold(int threshold) {
        this.highThreshold = threshold;
    }

    public void setHighWindowSize(int size) {
        this.highWindowSize = size;
    }

    public void setListener(QualityListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Calling start() again while the timer is running does nothing, so repeated calls never
        // create a second timer.
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = Observable.interval((long) 3000, (long) 1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            onTick(aLong);
                        }

                        public void onTick(Long tick) {
                            // The first tick sets the flag, so events in the 3 s before it are not
                            // counted.
                            if (!AdaptiveQualityController.this.isStalled()) {
                                AdaptiveQualityController.this.setStalled(true);
                            }

                            StreamQuality oldQuality = AdaptiveQualityController.this.quality;
                            AdaptiveQualityController.this.quality = AdaptiveQualityController.this.evaluateQuality();
                            if (oldQuality != AdaptiveQualityController.this.quality && AdaptiveQualityController.this.listener != null) {
                                AdaptiveQualityController.this.listener.onQualityChanged(
                                        AdaptiveQualityController.this.deviceId,
                                        AdaptiveQualityController.this.quality
                                );
                            }

                            // This reset comes only after evaluateQuality has stored the count in
                            // the history; zeroing it earlier would record 0 for this tick.
                            AdaptiveQualityController.this.bufferEvents = 0;
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onError(throwable);
                        }

                        public void onError(Throwable throwable) {
                        }
                    });
        }

    }

    public void stop() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = null;
        // With the flag cleared, recordBufferEvent ignores events until the first tick after the
        // next start().
        setStalled(false);
    }

    public synchronized void recordBufferEvent(String deviceId) {
        if (isStalled()) {
            ++bufferEvents;
        }
    }

    // Switches quality only when the whole recent window stays on one side of the threshold.
    private synchronized StreamQuality evaluateQuality() {
        // With low 20/3 and high 30/3, history 15, 18, 12 while NORMAL returns LOW, and later 35,
        // 31, 40 while LOW returns NORMAL. A count of 25 keeps whatever quality is current.
        boolean keepQuality = true;
        if (bufferHistory != null) {
            bufferHistory.offer(bufferEvents);
        }

        trimHistory();
        if (bufferEvents <= lowThreshold) {
            if (bufferHistory.size() >= lowWindowSize) {
                // Walks back over the newest lowWindowSize entries, the count just added included;
                // one entry above lowThreshold vetoes the switch.
                for (int i = bufferHistory.size() - 1; i > bufferHistory.size() - 1 - lowWindowSize; --i) {
                    if (bufferHistory.get(i) > lowThreshold) {
                        keepQuality = false;
                        break;
                    }
                }

                if (keepQuality && quality == StreamQuality.NORMAL) {
                    return StreamQuality.LOW;
                }
            }
        } else if (bufferEvents >= highThreshold && bufferHistory.size() >= highWindowSize) {
            // Mirror of the low check: one entry below highThreshold among the newest
            // highWindowSize entries keeps quality LOW.
            for (int i = bufferHistory.size() - 1; i > bufferHistory.size() - 1 - highWindowSize; --i) {
                if (bufferHistory.get(i) < highThreshold) {
                    keepQuality = false;
                    break;
                }
            }

            if (keepQuality && quality == StreamQuality.LOW) {
                return StreamQuality.NORMAL;
            }
        }

        return quality;
    }

    private void trimHistory() {
        // With both windows at 3, the history never holds more than 3 counts.
        int size = Math.max(lowWindowSize, highWindowSize);
        if (bufferHistory != null) {
            while (bufferHistory.size() > size) {
                bufferHistory.poll();
            }
        }
    }

    private void setStalled(boolean stalled) {
        this.stalled = stalled;
    }

    private boolean isStalled() {
        return stalled;
    }
}
