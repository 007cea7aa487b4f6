package com.velravik.video.sdk.render;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.TextureView;
import android.widget.Toast;

import com.garviza.video.plugin.R;
import com.qihoo360.replugin.loader.b.PluginLocalBroadcastManager;
import com.velravik.video.sdk.screen.ScreenshotConstants;

import java.io.FileOutputStream;
import java.io.IOException;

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

    static void onSaved(String path, boolean showToast, boolean shouldBroadcast) {
        Context context = VelravikApplication.instance;
        if (showToast) {
            Toast.makeText(context, R.string.player_snapshot_saved, Toast.LENGTH_SHORT).show();
        }
        if (shouldBroadcast) {
            Intent intent = new Intent(ScreenshotConstants.ACTION_SCREENSHOT);
            intent.putExtra(ScreenshotConstants.EXTRA_FILE_PATH, path);
            PluginLocalBroadcastManager.sendBroadcast(PluginLocalBroadcastManager.getInstance(context), intent);
        }
    }
}
