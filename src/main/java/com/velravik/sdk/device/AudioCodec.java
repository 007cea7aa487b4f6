package com.velravik.sdk.device;

import com.velravik.sdk.device.constant.DataCode;

/**
 * Turns the camera's compressed audio into 16-bit little-endian PCM for AudioDispatcher. G.711
 * a-law is decoded; other codecs cannot be opened, so their frames are dropped.
 */
public class AudioCodec {
    private int openedCode = -1;

    public boolean isDecoderInited(int code) {
        return openedCode == code;
    }

    public boolean openDecoder(int code) {
        if (code != DataCode.G711A.intVal()) {
            return false;
        }
        openedCode = code;
        return true;
    }

    /**
     * Decodes len bytes of input into output (two bytes per input byte) and gives the output
     * length, or -1 when no decoder is open or output is too small.
     */
    public int decode(byte[] input, int len, byte[] output) {
        if (openedCode == -1 || output.length < 2 * len) {
            return -1;
        }
        for (int i = 0; i < len; i++) {
            int a = (input[i] ^ 0x55) & 0xff;
            int seg = (a & 0x70) >> 4;
            int t = ((a & 0x0f) << 4) + (seg == 0 ? 8 : 0x108);
            if (seg > 1) {
                t <<= seg - 1;
            }
            int sample = (a & 0x80) != 0 ? t : -t;
            output[2 * i] = (byte) sample;
            output[2 * i + 1] = (byte) (sample >> 8);
        }
        return 2 * len;
    }
}
