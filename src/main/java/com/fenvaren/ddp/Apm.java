/*
 * Wraps one native audio-processing instance. The constructor creates it through
 * nativeCreateApmInstance and keeps the success flag in `created`. Each public method forwards to
 * a matching private native method and returns its int or boolean result unchanged. Enum settings
 * are sent as their ordinal, so the order in which the constants are declared is what the native
 * side receives. AudioEngine configures the instance and AudioRecordThread feeds captured frames
 * through processStream. release frees the instance at most once per successful creation, and
 * finalize calls it as a fallback.
 */
package com.fenvaren.ddp;

import android.content.Context;

/**
 * 语音通信处理（APM）
 * <p>
 * 添加APM（Audio Processing Module），支持回声消除（AEC），自动增益控制（AGC），高通滤波（High-Pass-Filter），降噪处理（NS）等常用的声音处理算法.
 */
public class Apm {

    /**
     * Sent as its ordinal by setAecSuppressionLevel, so LowSuppression is 0 and HighSuppression is
     * 2; reordering the constants changes the value native code gets.
     */
    public enum AecSuppressionLevel {
        LowSuppression, /* (lowest suppression) */
        ModerateSuppression, /* (moderate suppression) */
        HighSuppression; /* (high suppression) */
    }

    /**
     * setAecmRoutingMode passes the ordinal (0 to 4) to aecm_set_suppression_level; for example,
     * Speakerphone, which AudioEngine uses, is sent as 3.
     */
    public enum AecmRoutingMode {
        QuietEarpieceOrHeadset,
        Earpiece,
        LoudEarpiece,
        Speakerphone,
        LoudSpeakerphone;
    }

    /**
     * Sent by ordinal through setNsLevel; High, which AudioEngine uses, becomes 2.
     */
    public enum NsLevel {
        Low, /* (lowest suppression) */
        Moderate, /* (moderate suppression) */
        High, /* (high suppression) */
        VeryHigh; /* (highest suppression) */
    }

    /**
     * Sent by ordinal through setAgcMode; FixedDigital becomes 2.
     */
    public enum AgcMode {
        AdaptiveAnalog,
        AdaptiveDigital,
        FixedDigital;
    }

    /**
     * Sent by ordinal through setVadLikelihood; LowLikelihood becomes 1.
     */
    public enum VadLikelihood {
        VeryLowLikelihood,
        LowLikelihood,
        ModerateLikelihood,
        HighLikelihood;
    }

    static {
        // Runs once, when the class is initialized and before any native method can be called; if
        // the library cannot be loaded, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("webrtc_apms");
    }

    /**
     * True only after a successful native creation and until release; release checks it so the
     * native free runs only once.
     */
    private boolean created = false;
    private long nativeHandle;

    /**
     * The result of native creation goes into created, but no setter checks it, so callers test
     * isCreated before configuring, as AudioEngine.initApm does.
     */
    public Apm(Context context, boolean enableAec, boolean enableAecm, boolean enableAgc, boolean enableNs, boolean enableVad, boolean enableHighPassFilter, boolean aec_clock_drift_compensation) {
        created = nativeCreateApmInstance(context, enableAec, enableAecm, enableAgc, enableNs, enableVad, enableHighPassFilter, aec_clock_drift_compensation);
    }

    public boolean isCreated() {
        return created;
    }

    /**
     * A second call, or a call after a failed creation, returns early; the flag is cleared only
     * after the native free has run.
     */
    public void release() {
        if (!created)
            return;
        nativeFreeApmInstance();
        created = false;
    }

    public int enableHighPassFilter(boolean enableHighPassFilter) {
        return high_pass_filter_enable(enableHighPassFilter);
    }

    public int enableDriftCompensation(boolean enable) {
        return aec_clock_drift_compensation_enable(enable);
    }

    public int setAecSuppressionLevel(Apm.AecSuppressionLevel level) {
        // The native int status is returned as is; this class never interprets it.
        return aec_set_suppression_level(level.ordinal());
    }

    public int enableAec(boolean enable) {
        return aec_enable(enable);
    }

    public int setAecmRoutingMode(Apm.AecmRoutingMode mode) {
        // Sends the routing mode's ordinal through the native method named for suppression level.
        return aecm_set_suppression_level(mode.ordinal());
    }

    public int enableAecm(boolean enable) {
        return aecm_enable(enable);
    }

    public int enableNs(boolean enable) {
        return ns_enable(enable);
    }

    public int setNsLevel(Apm.NsLevel level) {
        return ns_set_level(level.ordinal());
    }

    public int setAgcAnalogLevelLimits(int minLevel, int maxLevel) {
        // AudioEngine calls this with 0 and 255.
        return agc_set_analog_level_limits(minLevel, maxLevel);
    }

    public int setAgcMode(Apm.AgcMode mode) {
        return agc_set_mode(mode.ordinal());
    }

    public int setAgcTargetLevelDbfs(int level) {
        return agc_set_target_level_dbfs(level);
    }

    public int setAgcCompressionGainDb(int gainDb) {
        return agc_set_compression_gain_db(gainDb);
    }

    public int enableAgcLimiter(boolean enable) {
        return agc_enable_limiter(enable);
    }

    public int setAgcStreamAnalogLevel(int level) {
        return agc_set_stream_analog_level(level);
    }

    public int getAgcStreamAnalogLevel() {
        return agc_stream_analog_level();
    }

    public int enableAgc(boolean enable) {
        return agc_enable(enable);
    }

    public int enableVad(boolean enable) {
        return vad_enable(enable);
    }

    public int setVadLikelihood(Apm.VadLikelihood likelihood) {
        return vad_set_likelihood(likelihood.ordinal());
    }

    public boolean isVoiceDetected() {
        // Queries the native voice-activity flag; AudioRecordThread reads it right after each
        // processStream and drops the frame when it is false.
        return vad_stream_has_voice();
    }

    public int processStream(short[] audioBuffer, int sampleCount) {
        // sampleCount is passed through as the native size argument without any check against the
        // buffer length.
        return ProcessStream(audioBuffer, sampleCount);
    }

    public int processReverseStream(short[] audioBuffer, int sampleCount) {
        return ProcessReverseStream(audioBuffer, sampleCount);
    }

    public int setStreamDelayMs(int ms) {
        // AudioRecordThread sets a fixed 500 ms here before every processStream call.
        return set_stream_delay_ms(ms);
    }

    /**
     * Fallback for an instance that is garbage collected without an explicit release; because
     * release checks created, this does nothing after a prior release.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        release();
    }

    /**
     * The Context and the seven flags go straight to native creation; true means the instance
     * exists.
     */
    private native boolean nativeCreateApmInstance(Context context, boolean enableAec, boolean enableAecm, boolean enableAgc, boolean enableNs, boolean enableVad, boolean enableHighPassFilter, boolean enableDriftCompensation);
    private native void nativeFreeApmInstance();

    private native int high_pass_filter_enable(boolean enable);

    private native int aec_set_suppression_level(int level);
    private native int aec_clock_drift_compensation_enable(boolean enable);
    private native int aec_enable(boolean enable);

    private native int aecm_set_suppression_level(int mode);
    private native int aecm_enable(boolean enable);

    private native int ns_set_level(int level);
    private native int ns_enable(boolean enable);

    private native int agc_set_analog_level_limits(int minLevel, int maxLevel);
    private native int agc_set_compression_gain_db(int gainDb);
    private native int agc_set_target_level_dbfs(int level);
    private native int agc_set_mode(int mode);
    private native int agc_enable_limiter(boolean enable);
    private native int agc_set_stream_analog_level(int level);
    private native int agc_stream_analog_level();
    private native int agc_enable(boolean enable);

    private native int vad_set_likelihood(int likelihood);
    private native int vad_enable(boolean enable);
    private native boolean vad_stream_has_voice();

    private native int set_stream_delay_ms(int ms);
    private native int ProcessStream(short[] audioBuffer, int size);
    private native int ProcessReverseStream(short[] audioBuffer, int size);

}
