package com.velravik.sdk.cloud.download;

import android.content.Context;

import com.velravik.sdk.cloud.token.CloudTokenManager;
import com.velravik.sdk.config.DanaConfigManager;
import com.velravik.sdk.http.okhttp.okhttpclient.OkHttpClientFactory;
import com.velravik.sdk.http.okhttp.okhttpclient.OkHttpClientType;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.SignInfo;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one cloud recording file and hands it on piece by piece, on its own thread.
 * <p>
 * The file: a 16-byte header (byte 0 file version, 1 audio codec, 2 video codec, 4 file level,
 * 12..15 duration in seconds, little-endian; the codecs as DataCode numbers), then packets, each
 * 1 byte stream type (1 video, 2 audio), 1 byte key-frame flag, a big-endian int length and the
 * packet (the synthetic media of the camera: video packets start "VRK1", width, height, frame
 * index, capture time).
 * <p>
 * The data callback gets the header first (stream type 0, 16 bytes), then each packet with its
 * stream type, its codec as frame type, its key flag and, on the last one, lastSlice. The tag is
 * the one the helper was made with, so a reader can drop pieces of an older download.
 * <p>
 * The file is named by a URL (a signed path), or by a recording name of the device, read from
 * the platform's blob host. The request carries the user's device cloud token.
 */
public class CloudRecordDownloadHelper {

    public static final int STREAM_HEADER = 0;
    public static final int STREAM_VIDEO = 1;
    public static final int STREAM_AUDIO = 2;
    public static final int HEADER_SIZE = 16;

    private final Context context;
    private final String deviceId;
    private final String tag;
    private final boolean firstFrameOnly;
    private final String path;

    private volatile DownloadDataCallback dataCallback;
    private volatile DownloadErrorListener errorListener;
    /** The download under way: a stopped or restarted one finds it replaced and ends. */
    private volatile Object current;
    private volatile boolean paused;
    private volatile boolean sequenceMismatch;
    private final Object pauseLock = new Object();

    /**
     * @param firstFrameOnly stop after the first video key frame (to catch a picture)
     * @param path           the file's URL, or the name of a recording of the device
     */
    public CloudRecordDownloadHelper(Context context, String deviceId, long size, String tag, boolean firstFrameOnly,
                                     CloudRecordStorageType storageType, int offset, String path, boolean play) {
        this.context = context;
        this.deviceId = deviceId;
        this.tag = tag;
        this.firstFrameOnly = firstFrameOnly;
        this.path = path;
    }

    public CloudRecordDownloadHelper(Context context, String deviceId, long size, String tag, boolean firstFrameOnly,
                                     CloudRecordStorageType storageType, int offset, long startTime, boolean play,
                                     int channel, int type, SignInfo signInfo, String path) {
        this(context, deviceId, size, tag, firstFrameOnly, storageType, offset, path, play);
    }

    public void setDataCallback(DownloadDataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    public void setErrorListener(DownloadErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public synchronized void startDownload() {
        final Object run = new Object();
        current = run;
        sequenceMismatch = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(run);
            }
        }, "cloud-download").start();
    }

    /** Downloads the file again from its start. */
    public synchronized void restart() {
        stop();
        startDownload();
    }

    public void pauseDownload() {
        paused = true;
    }

    public void resumeDownload() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    public synchronized void stop() {
        current = null;
        resumeDownload();
    }

    /** Whether the last download's video frames came with a gap in their frame numbers. */
    public boolean isSequenceMismatch() {
        return sequenceMismatch;
    }

    private void download(Object run) {
        Response response = null;
        try {
            String url = path;
            if (!path.contains("://")) {
                url = "http://" + DanaConfigManager.getInstance().getAppBlob(context) + "/cloud/" + deviceId + "/" + path;
            }
            String token = CloudTokenManager.getInstance().getDeviceCloudToken().toBlocking().first().getToken();
            Request request = new Request.Builder().url(url).header("Cloud-Token", token).build();
            response = OkHttpClientFactory.createClient(OkHttpClientType.DEFAULT).newCall(request).execute();
            if (response.code() == 404) {
                DownloadErrorListener listener = errorListener;
                if (listener != null) {
                    listener.onDownFileNull();
                }
                return;
            }
            if (!response.isSuccessful()) {
                throw new IOException("cloud file " + response.code());
            }
            read(run, new DataInputStream(response.body().byteStream()), url);
        } catch (Exception e) {
            DownloadErrorListener listener = errorListener;
            if (current == run && listener != null) {
                listener.onDownloadError(e);
            }
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private void read(Object run, DataInputStream in, String avfile) throws IOException {
        byte[] header = new byte[HEADER_SIZE];
        in.readFully(header);
        int audioCodec = header[1];
        int videoCodec = header[2];
        deliver(run, avfile, STREAM_HEADER, 0, header, false, false);
        int lastFrame = -1;
        byte[] next = readPacket(in);
        while (next != null && current == run) {
            byte[] packet = next;
            next = readPacket(in);
            int stream = packet[0];
            boolean key = packet[1] == 1;
            byte[] data = new byte[packet.length - 2];
            System.arraycopy(packet, 2, data, 0, data.length);
            if (stream == STREAM_VIDEO && data.length >= 16) {
                int frame = ((data[12] & 0xff) << 24) | ((data[13] & 0xff) << 16) | ((data[14] & 0xff) << 8) | (data[15] & 0xff);
                if (lastFrame >= 0 && frame != lastFrame + 1) {
                    sequenceMismatch = true;
                }
                lastFrame = frame;
            }
            boolean last = next == null || (firstFrameOnly && stream == STREAM_VIDEO && key);
            deliver(run, avfile, stream, stream == STREAM_VIDEO ? videoCodec : audioCodec, data, key, last);
            if (last) {
                return;
            }
        }
    }

    /** The next packet as stream type, key flag and data, or null at the end of the file. */
    private static byte[] readPacket(DataInputStream in) throws IOException {
        int stream = in.read();
        if (stream < 0) {
            return null;
        }
        try {
            int key = in.readUnsignedByte();
            byte[] packet = new byte[2 + in.readInt()];
            packet[0] = (byte) stream;
            packet[1] = (byte) key;
            in.readFully(packet, 2, packet.length - 2);
            return packet;
        } catch (EOFException e) {
            throw new IOException("cloud file cut short", e);
        }
    }

    private void deliver(Object run, String avfile, int stream, int codec, byte[] data, boolean key, boolean last) {
        synchronized (pauseLock) {
            while (paused && current == run) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        DownloadDataCallback callback = dataCallback;
        if (callback != null && current == run) {
            callback.onDownloadDatasCallback(tag, avfile, stream, codec, data, data.length, key, last);
        }
    }

    public interface DownloadDataCallback {
        void onDownloadDatasCallback(String tag, String avfile, int streamType, int frameType, byte[] data, int len,
                                     boolean key, boolean lastSlice);
    }

    public interface DownloadErrorListener {
        void onDownloadError(Exception e);

        /** The platform has no such file. */
        void onDownFileNull();
    }
}
