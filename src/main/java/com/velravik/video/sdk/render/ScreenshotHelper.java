package com.velravik.video.sdk.render;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;
import android.widget.Toast;

import com.garviza.video.plugin.R;
import com.qihoo360.replugin.loader.b.PluginLocalBroadcastManager;
import com.velravik.video.sdk.screen.ScreenshotConstants;
import com.velravik.video.view.opengl.SurfaceRenderer;
import com.galvotra.fisheye.view.FourSplitFishView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.VelravikApplication;

/**
 * Saves what a player shows to a picture file, then optionally says so in a toast and tells the
 * screens through the ScreenshotConstants broadcast.
 */
public class ScreenshotHelper {

    /** Told the file a renderer saved its frame to. */
    public interface ScreenshotCallback {
        void onSaved(String path);
    }

    public static Bitmap getTextureViewBitmap(TextureView textureView) {
        return textureView == null ? null : textureView.getBitmap();
    }

    /** Saves the renderer's last drawn frame; does nothing before its first frame. */
    public static void saveSnapshotOf(TextureViewRenderer renderer, String path, boolean showToast, boolean shouldBroadcast) {
        Bitmap bitmap = renderer == null ? null : renderer.getFrameBitmap();
        if (bitmap != null && !bitmap.isRecycled() && save(bitmap, path)) {
            onSaved(path, showToast, shouldBroadcast);
        }
    }

    /** Saves what a fisheye renderer draws next (it tells when the file is written). */
    public static void captureFishViewToFile(SurfaceRenderer renderer, String path, final boolean showToast, final boolean shouldBroadcast) {
        renderer.setFrameListener(savedCallback(showToast, shouldBroadcast));
        renderer.saveFrame(path, !path.toLowerCase().endsWith(".jpg"), false);
    }

    public static void captureFishViewToFile(FourSplitFishView.FourSplitRenderer renderer, String path, boolean showToast, boolean shouldBroadcast) {
        renderer.saveFrame(path, savedCallback(showToast, shouldBroadcast));
    }

    private static ScreenshotCallback savedCallback(final boolean showToast, final boolean shouldBroadcast) {
        return new ScreenshotCallback() {
            @Override
            public void onSaved(String path) {
                ScreenshotHelper.onSaved(path, showToast, shouldBroadcast);
            }
        };
    }

    /**
     * Reads the width x height pixels the GL context of the calling thread drew and saves them to
     * path; true when written.
     */
    public static boolean saveGlFrame(int width, int height, String path) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        pixels.rewind();
        bitmap.copyPixelsFromBuffer(pixels);
        Matrix flip = new Matrix();
        flip.preScale(1f, -1f);
        return save(Bitmap.createBitmap(bitmap, 0, 0, width, height, flip, false), path);
    }

    /** JPEG for a .jpg path, PNG otherwise. */
    static boolean save(Bitmap bitmap, String path) {
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** May run on a render thread, so the toast is shown from the main thread. */
    static void onSaved(String path, boolean showToast, boolean shouldBroadcast) {
        final Context context = VelravikApplication.instance;
        if (showToast) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.player_snapshot_saved, Toast.LENGTH_SHORT).show();
                }
            });
        }
        if (shouldBroadcast) {
            Intent intent = new Intent(ScreenshotConstants.ACTION_SCREENSHOT);
            intent.putExtra(ScreenshotConstants.EXTRA_FILE_PATH, path);
            PluginLocalBroadcastManager.sendBroadcast(PluginLocalBroadcastManager.getInstance(context), intent);
        }
    }
}
