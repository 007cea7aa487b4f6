/*
 * Stand-in for the echo canceller library webrtc_apms (natives of com.fenvaren.ddp.Apm), as a
 * Robolectric shadow: audio passes through unchanged, and a frame with any sound in it counts as
 * voice. The other settings return success.
 */
package natives;

import android.content.Context;

import com.fenvaren.ddp.Apm;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Apm.class)
public class ShadowApm {
    private boolean voice;

    @Implementation
    protected boolean nativeCreateApmInstance(Context context, boolean aec, boolean aecm, boolean agc, boolean ns,
                                              boolean vad, boolean highPassFilter, boolean driftCompensation) {
        return true;
    }

    /** Leaves the samples as they are; the whole buffer is looked at, whatever size says. */
    @Implementation
    protected int ProcessStream(short[] audio, int size) {
        voice = false;
        for (short sample : audio) {
            voice |= sample != 0;
        }
        return 0;
    }

    @Implementation
    protected boolean vad_stream_has_voice() {
        return voice;
    }
}
