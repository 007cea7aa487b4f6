/*
 * Part of the cloud platform stand-in (CloudPlatform): the media it serves. Cloud recording files
 * in the format CloudRecordDownloadHelper and CloudIndexReader read (16-byte header, then packets
 * of stream type, key flag, length, data) carrying the camera's synthetic media (see the camera
 * stand-in: "VRK1" video packets at 25 fps, 20 ms of 8 kHz 16-bit PCM per audio packet), and small
 * one-colour PNG pictures.
 */
package cloud;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

final class CloudMedia {

    static final int WIDTH = 640;
    static final int HEIGHT = 360;
    private static final int PCM = 100;
    private static final int H264 = 1;

    private CloudMedia() {
    }

    /** A recording of lengthMs starting at start (ms): header, then video and audio packets in time order. */
    static byte[] recording(long start, long lengthMs) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            byte[] header = new byte[16];
            header[0] = 1;
            header[1] = PCM;
            header[2] = H264;
            header[4] = 1;
            int seconds = (int) (lengthMs / 1000);
            for (int i = 0; i < 4; i++) {
                header[12 + i] = (byte) (seconds >> (8 * i));
            }
            out.write(header);
            for (int frame = 0; frame * 40L < lengthMs; frame++) {
                byte[] video = videoPacket(frame, start + frame * 40L);
                packet(out, 1, frame % 25 == 0, video);
                packet(out, 2, false, audioPacket(frame * 2));
                packet(out, 2, false, audioPacket(frame * 2 + 1));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static void packet(DataOutputStream out, int stream, boolean key, byte[] data) throws IOException {
        out.writeByte(stream);
        out.writeByte(key ? 1 : 0);
        out.writeInt(data.length);
        out.write(data);
    }

    /** A synthetic video packet: "VRK1", width, height, frame index, capture time, filler (key frames larger). */
    static byte[] videoPacket(int index, long time) {
        int filler = index % 25 == 0 ? 1024 : 256 + (index % 7) * 8;
        ByteBuffer packet = ByteBuffer.allocate(24 + filler);
        packet.put(new byte[]{'V', 'R', 'K', '1'}).putInt(WIDTH).putInt(HEIGHT).putInt(index).putLong(time);
        for (int i = 0; i < filler; i++) {
            packet.put((byte) (index + i));
        }
        return packet.array();
    }

    /** 20 ms of a 500 Hz tone, 8 kHz mono 16-bit PCM, little-endian. */
    private static byte[] audioPacket(int index) {
        byte[] pcm = new byte[320];
        for (int i = 0; i < 160; i++) {
            short sample = (short) (8000 * Math.sin(2 * Math.PI * 500 * (index * 160 + i) / 8000.0));
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        return pcm;
    }

    /** A 64 x 36 PNG of one colour. */
    static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 36; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
