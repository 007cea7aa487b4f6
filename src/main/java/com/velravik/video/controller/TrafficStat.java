/*
 * Keeps a named running total of bytes together with a time unit for reporting. addBytes adds to
 * the total and returns the new value, reset() zeroes it, and both read accessors return that same
 * total.
 */
package com.velravik.video.controller;

import rx.Subscription;

class TrafficStat {
    private long startTime;
    private long totalBytes;
    private String name;
    private Subscription subscription;
    private TimeUnitScale unit = TimeUnitScale.SECOND;

    private TrafficStat(String name, TimeUnitScale unit) {
        this.name = name;
        this.startTime = 0L;
        this.totalBytes = 0L;
        this.unit = unit;
    }

    public static TrafficStat create(String name) {
        return new TrafficStat(name, TimeUnitScale.SECOND);
    }

    public static TrafficStat create(String name, TimeUnitScale unit) {
        return new TrafficStat(name, unit);
    }

    /**
     * The timestamp is not used; only bytes changes the total.
     */
    public synchronized long addBytes(long timestamp, long bytes) {
        this.totalBytes += bytes;
        return this.totalBytes;
    }

    public synchronized void reset() {
        this.totalBytes = 0L;
    }

    public long getTotalBytes() {
        return this.totalBytes;
    }

    public long getByteCount() {
        return this.totalBytes;
    }

    /**
     * Each constant holds the milliseconds in its unit, so HOUR is 60 × 60 × 1000 = 3600000.
     */
    public enum TimeUnitScale {
        MILLIS_SECOND(1L),
        SECOND(1000L),
        MINUTE(60000L),
        HOUR(3600000L),
        DAY(86400000L);

        private long value;

        TimeUnitScale(long value) {
            this.value = value;
        }

        public long value() {
            return this.value;
        }
    }
}
