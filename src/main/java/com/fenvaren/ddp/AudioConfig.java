/*
 * Fixed format constants for 8000 Hz, 16-bit, mono PCM: a frame of 80 samples lasts 10 ms, and 80
 * × 2 bytes gives 160 bytes per frame.
 */
package com.fenvaren.ddp;

public class AudioConfig {

    public static final int  SAMPLES_PER_FRAME = 80;
    public static final int  BYTES_PER_SAMPLE = 2;
    public static final int  PROCESSING_INTERVAL_MS = 10;
    public static final int  STREAM_WAIT_MS = 100;
    public static final int  BUFFER_COUNT = 2;

    public static final int  SAMPLE_RATE = 8000;
    public static final int  BIT_DEPTH = 16;
    public static final int  CHANNEL_COUNT = 1;

    public AudioConfig() {
    }
}
