/*
 * Turns a stream of encoded panorama pictures into one stitched image. A single shared instance
 * holds a video decoder: start prepares the device's directory, initialises PanoManager and
 * notifies the listener. distributeAvData feeds encoded frames to the decoder, and each decoded
 * frame returns through onDecodedData into processFrame. There it is written to <timestamp>.jpg
 * with PNG-compressed content and passed to PanoManager.process. When a timestamp equals the
 * configured total, stop releases the decoder, asks PanoManager.destroy to write out.jpg, and
 * reports that path through onSaved.
 */
package com.velravik.video.player.edition1.panorama;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;

import app.VelravikApplication;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.callback.OnDecodedDataCallback;
import com.velravik.video.decoder.VideoDecoder;
import com.minoto.panorama.PanoManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class PanoramaRecorder implements OnDecodedDataCallback{
    private static final String PANO_DIR = "pano";
    private static final String BASE_DIR = "Haique";
    /**
     * The device id passed to start; it forms the last segment of panoDir.
     */
    private String deviceDir;

    /**
     * onFinished is fired from start, onProgress once per saved frame, and onSaved from stop.
     */
    public interface PanoramaListener {
        void onSaved(String path);

        void onProgress(String currentImage, int progress);

        void onFinished();

        void onFailed(int errorCode);
    }


    private VideoDecoder decoder;
    private Bitmap bitmap;
    private String panoDir;
    private Context context;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance; the
     * context from the first call is kept, and later contexts are ignored.
     */
    private static volatile PanoramaRecorder instance = null;

    public static PanoramaRecorder getInstance(Context context) {
        if (instance == null) {
            synchronized (PanoramaRecorder.class) {
                if (instance == null) {
                    instance = new PanoramaRecorder(context);
                }
            }
        }
        return instance;
    }

    private PanoramaRecorder(Context context) {
        this.context = context;
        decoder = new VideoDecoder(context,1);
        // Enables decoded output so pixel buffers reach onDecodedData.
        decoder.setDecodeOutputEnabled(true);
        decoder.setOnDecodedDataCallback(this);
    }

    /**
     * Recreates the decoder when a previous stop cleared it, so a second capture works. Every call
     * resets PanoManager and fires onFinished.
     */
    public void start(String deviceDir) {
        this.deviceDir = deviceDir;
        if(decoder == null) {
            decoder = new VideoDecoder(context,1);
            decoder.setDecodeOutputEnabled(true);
            decoder.setOnDecodedDataCallback(this);
        }
        decoder.startDecode();
        PanoManager.init();
        panoDir = Environment.getExternalStorageDirectory() + File.separator + BASE_DIR + File
                .separator + VelravikApplication.getInstance().getUserAccount() + File.separator + PANO_DIR+ File
                .separator+deviceDir;
        File dir = new File(panoDir);
        if(!dir.exists() || !dir.isDirectory())
        {
            dir.mkdirs();
        }
        if (listener != null) {
            listener.onFinished();
        }
    }



    /**
     * Detaching and clearing the decoder makes distributeAvData drop any packets that arrive after
     * the last frame.
     */
    public void stop() {
        decoder.release();
        decoder.setOnDecodedDataCallback((OnDecodedDataCallback) null);
        decoder = null;
        String outImg = panoDir + File.separator + "out.jpg";
        PanoManager.destroy(outImg);
        if (listener != null) {
            listener.onSaved(outImg);
        }
    }

    /**
     * Packets arriving while the decoder is null, between stop and the next start, are silently
     * dropped.
     */
    public void distributeAvData(String deviceId, AvData avData) {
        if(decoder != null){
            decoder.onDistributeAvData(deviceId, avData);
        }
    }

    /**
     * Holds one listener only; each PanoramaPresenter constructor replaces it.
     */
    PanoramaListener listener;

    @Override
    public void onDecodedData(int channel, long
            timesamp, int decodeType, int dataType, ByteBuffer buffer, int width, int height) {
        // The timestamp here is the picture index that PanoramaPresenter set on the AvData.
        processFrame(timesamp, width, height, buffer);
        LogUtil.d("getPanoramaPath","upload start");
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private synchronized void processFrame(long timestamp, int width, int height, ByteBuffer data) {
        if(data == null)
        {
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = null;
            System.gc();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            return;
        }
        try {
            // rewind lets copyPixelsFromBuffer read from the start; the buffer must hold at least
            // width × height × 4 bytes, or the copy throws and the frame is skipped by the catch
            // below.
            data.rewind();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            if (bitmap != null) {
                bitmap.copyPixelsFromBuffer(data);
            }

            String imgPath = panoDir + File.separator + String.valueOf(timestamp) + ".jpg";
            File file = new File(imgPath);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            saveBitmap(file, bitmap);
            // True only for the picture with index 1.
            boolean isFirst = timestamp == 1;

            PanoManager.process(imgPath, isFirst);
            if (listener != null) {
                listener.onProgress(imgPath, (int) timestamp);
            }

            // stop runs inside this synchronized call on the decoder's callback thread, so onSaved
            // is delivered on that thread.
            if(timestamp == VelravikApplication.panoramaTotal){
                stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
            SystemClock.sleep(5L);
        }finally {
            // Each frame ends by recycling its bitmap and allocating a blank one of the same size.
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = null;
            System.gc();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
    }



    private void saveBitmap(File bmpFile, Bitmap bm) {
        if (bmpFile != null) {
            try {
                FileOutputStream out = new FileOutputStream(bmpFile);
                // PNG ignores the quality value of 100, so the output is lossless even though the
                // file is named .jpg.
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null silences all events.
     */
    public void setListener(PanoramaListener listener){
        this.listener = listener;
    }
}
