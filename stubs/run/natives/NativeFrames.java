/*
 * Part of the native-library stand-ins: the native memory the camera maker's decoder copies
 * packets into for a recording (ShadowDecoder) and the MP4 muxer writes and frees by address
 * (ShadowMp4Recorder22).
 */
package natives;

import java.util.HashMap;
import java.util.Map;

final class NativeFrames {
    private static final Map<Integer, byte[]> FRAMES = new HashMap<>();
    private static int next = 1;

    private NativeFrames() {
    }

    static synchronized int alloc(byte[] frame) {
        FRAMES.put(next, frame);
        return next++;
    }

    static synchronized byte[] get(int address) {
        return FRAMES.get(address);
    }

    static synchronized void free(int address) {
        FRAMES.remove(address);
    }
}
