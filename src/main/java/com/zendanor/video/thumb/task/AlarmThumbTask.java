/*
 * Shared base for alarm thumbnail tasks. run() first checks the bitmap cache; on a miss it leaves
 * succeeded false so a subclass can fetch video and pass frames to decodeFrame. decodeFrame
 * creates a native decoder on first use, pushes each frame through direct buffers, and when a
 * picture is ready copies it into an ARGB_8888 bitmap, caches it and reports it. Results go out as
 * local broadcasts carrying the key and a result code, and the success and failure reports also
 * tell the manager the key is finished.
 */
package com.zendanor.video.thumb.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Process;

import com.velravik.cloud.util.DensityUtil2;
import com.velravik.video.jni.Decoder;
import com.zendanor.video.base.context.BaseApplication;
import com.zendanor.video.thumb.BitmapCache;
import com.zendanor.video.thumb.ThumbTask;
import com.zendanor.video.thumb.ThumbTaskManager;
import com.qihoo360.replugin.loader.b.PluginLocalBroadcastManager;

import java.nio.ByteBuffer;

/**
 * Description : 报警信息缩略图异步加载任务基类
 */

public abstract class AlarmThumbTask extends ThumbTask {
    private static final String TAG = "GetAlarmThumbTask";

    /**
     * The frame count is raised before this check, so the 201st call to decodeFrame fails.
     */
    private static final int MAX_FRAMES = 200;
    private static final int THREAD_PRIORITY = Process.THREAD_PRIORITY_BACKGROUND;
    private static final int MAX_DECODE_TIME_MS = 1000 * 100;

    // 报警图片的缩略图期望大小
    public static final int THUMB_WIDTH = DensityUtil2.dip2px(BaseApplication.instance, 287F);
    public static final int THUMB_HEIGHT = DensityUtil2.dip2px(BaseApplication.instance, 161.4f);

    /**
     * decodeFrame returns RESULT_RETRY while no picture is ready yet. It returns RESULT_FAILURE
     * only after the frame or time limit or when memory runs out.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILURE = 1;
    public static final int RESULT_RETRY = 2;
    public static final String ACTION_RESULT = "ACTION_RESULT";
    public static final String EXTRA_RESULT_ID = "EXTRA_RESULT_ID";
    public static final String EXTRA_RESULT_CODE = "EXTRA_RESULT_CODE";
    public static final String EXTRA_RESULT_DATA = "EXTRA_RESULT_DATA";
    /**
     * Set by run(): true when a cached thumbnail was found and reported, which lets subclasses
     * skip their download.
     */
    protected boolean succeeded;

    /**
     * 已送入解码器的帧数
     */
    private int frameCount = 0;
    /**
     * Wall-clock time of the first decoded frame; 0 means decoding has not started.
     */
    private long startTime = 0;
    private ByteBuffer inputBuffer = null;
    private ByteBuffer frameBuffer = null;
    private Decoder decoder;
    private BitmapCache thumbCache;
    protected final Context context;

    protected AlarmThumbTask(Context context, String key, long timestamp) {
        super(key, timestamp);
        this.context = context;
        thumbCache = BitmapCache.getInstance(context);
    }

    /**
     * Creates the decoder once; later calls keep the first media type even if a different one is
     * passed.
     */
    private void initDecoder(int mediaType) {
        if (decoder == null) {
            decoder = new Decoder(context, mediaType);
            decoder.setMode(2);
        }
    }

    /**
     * Buffers are freed through the decoder before it is released. Every field ends null, so a
     * later decodeFrame would create a fresh decoder and buffers.
     */
    private void releaseDecoder() {
        if (inputBuffer != null) {
            decoder.freeDecodeBuffer(inputBuffer);
            inputBuffer = null;
        }
        if (frameBuffer != null) {
            decoder.freeDecodeBuffer(frameBuffer);
            frameBuffer = null;
        }
        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
    }

    /**
     * Callers keep passing frames while this returns RESULT_RETRY and stop on either other code.
     * The decoder is released on every SUCCESS or FAILURE path.
     */
    protected int decodeFrame(int mediaType, long timeStamp, boolean keyFrame, byte[] frames) {
        initDecoder(mediaType);

        int ret = RESULT_FAILURE;
        frameCount++;
        if (frameCount > MAX_FRAMES) {
            notifyFailure("解码帧数超过：" + MAX_FRAMES);
            releaseDecoder();
        } else {
            // The clock starts at the first frame, not at task start. If the first frame arrives
            // at t and a later one at t+10,000 ms or more, the later one fails the task.
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - startTime >= 10000L) {
                notifyFailure("解码时间超过：" + 10 + "秒");
                releaseDecoder();
                return ret;
            }

            ret = RESULT_RETRY;

            // Reuses the input buffer when it is large enough, rewound so put writes from position
            // 0.
            inputBuffer = ensureBuffer(inputBuffer, frames.length);
            inputBuffer.put(frames);
            decoder.consumeNalUnitsFromDirectBuffer(inputBuffer, frames.length, timeStamp, keyFrame);
            if (decoder.isFrameReady()) {
                int size = decoder.getOutputByteSize();
                int width = decoder.getWidth();
                int height = decoder.getHeight();

                // A -1 from any of these means there is no usable output yet, so the call stays
                // RESULT_RETRY.
                if (size != -1 && height != -1 && width != -1) {
                    frameBuffer = ensureBuffer(frameBuffer, size);

                    long ret3 = decoder.decodeFrameToDirectBuffer(frameBuffer, 0, null, 0);
                    if (ret3 != -1) {
                        // 从缓冲区起始位置读取像素
                        frameBuffer.position(0);
                        try {
                            // ARGB_8888 takes 4 bytes per pixel, so a 640x360 frame fills 921,600
                            // bytes of frameBuffer.
                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            bitmap.copyPixelsFromBuffer(frameBuffer);
                            cacheAndNotify(bitmap);
                        } catch (OutOfMemoryError e) {
                            notifyFailure("内存不足");
                            releaseDecoder();
                            return RESULT_FAILURE;
                        }
                        // The decoder is released after a success too, so each task produces one
                        // picture.
                        releaseDecoder();
                        return RESULT_SUCCESS;
                    }
                }
            }
        }
        return ret;
    }

    @Override
    public void run() {
        Process.setThreadPriority(THREAD_PRIORITY);
        // A cache hit reports success without any download. Subclasses check succeeded right after
        // calling super.run().
        Bitmap bitmap = thumbCache.get(key, THUMB_WIDTH, THUMB_HEIGHT);
        if (bitmap != null) {
            notifySuccess(bitmap);
            this.succeeded = true;
        } else {
            this.succeeded = false;
        }
    }

    /**
     * Each failure report also frees the key in the manager, so the same thumbnail can be
     * requested again.
     */
    protected void notifyFailure(String data) {
        sendResult(RESULT_FAILURE, data);
        ThumbTaskManager.getInstance().onTaskFinished(key);
    }

    private void notifySuccess(Bitmap bitmap) {
        sendResult(RESULT_SUCCESS, "");
        ThumbTaskManager.getInstance().onTaskFinished(key);
    }

    /**
     * Success is broadcast only when the cache can return the bitmap at thumbnail size after the
     * put. The broadcast itself carries just the key, the code and an empty data string.
     */
    private void cacheAndNotify(Bitmap bitmap) {
        thumbCache.put(key, bitmap);
        final Bitmap compressedBitmap = thumbCache.get(key, THUMB_WIDTH, THUMB_HEIGHT);
        if (compressedBitmap != null) {
            notifySuccess(bitmap);
        }
    }

    /**
     * Goes through the plugin framework's local broadcast manager under ACTION_RESULT, with the
     * key as the result id.
     */
    private void sendResult(int resultCode, String data) {
        Intent intent = new Intent(ACTION_RESULT);
        intent.putExtra(EXTRA_RESULT_ID, key);
        intent.putExtra(EXTRA_RESULT_CODE, resultCode);
        intent.putExtra(EXTRA_RESULT_DATA, data);
        PluginLocalBroadcastManager.sendBroadcast(PluginLocalBroadcastManager.getInstance(context), intent);
    }

    /**
     * Returns a buffer of at least length bytes. It allocates one when none exists, and replaces
     * one that is too small, for example a 4,096-byte buffer for a 6,000-byte frame. Otherwise it
     * rewinds the existing buffer. decoder must already exist.
     */
    private ByteBuffer ensureBuffer(ByteBuffer buffer, int length) {
        if (buffer == null) {
            buffer = decoder.allocDecodeBuffer(length);
        } else if (buffer.capacity() < length) {
            if (decoder != null) {
                decoder.freeDecodeBuffer(buffer);
            }
            buffer = decoder.allocDecodeBuffer(length);
        } else {
            buffer.rewind();
        }
        return buffer;
    }
}
