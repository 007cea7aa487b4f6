/*
 * Keeps one preview image per owner and channel in per-device folders under com.velravik.plugin,
 * with a separate cacheTem folder for temporary images. Files are named
 * <fileOwnerUUID>$$<channel>$$<millis>.png. saveCachedBitmap deletes earlier files with the same
 * owner and channel prefix before it writes, and findCachedFile locates a file by that prefix. The
 * isTemp flag picks the folder for both methods, so a lookup must pass the same flag that was used
 * for the save.
 */
package com.zendanor.video.util;

import android.graphics.Bitmap;
import android.os.Environment;

import app.VelravikApplication;

import java.io.File;
import java.io.FileOutputStream;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class PluginCacheUtil {
    private static final String PLUGIN_PACKAGE_NAME = "com.velravik.plugin";
    private static final String PLUGIN_ROOT_NAME = "com.velravik.plugin";
    private static final String PORTRAIT_DIR_NAME = "portrait";
    private static final String CACHE_DIR_NAME = "cache";
    private static final String CACHE_TEMP_DIR_NAME = "cacheTem";

    /**
     * Resolves <storage>/com.velravik.plugin/<dir>/cache. It uses external storage when mounted and
     * the app's internal cache otherwise, and creates the directory if it is missing.
     */
    public static File getPluginCacheDir(String dir) {
        String cachePath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "com.velravik.plugin" + File.separator + dir + File.separator + CACHE_DIR_NAME;
        } else {
            cachePath = VelravikApplication.instance.getCacheDir().getAbsolutePath() + File.separator + "com.velravik.plugin" + File.separator + dir + File.separator + CACHE_DIR_NAME;
        }
        File cacheDir = new File(cachePath);
        if (!cacheDir.exists() || !cacheDir.isDirectory()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static File getPluginTempCacheDir(String dir) {
        // Same layout as getPluginCacheDir, but it ends in cacheTem, which keeps temporary images
        // apart from the main cache.
        String cachePath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "com.velravik.plugin" + File.separator + dir + File.separator + CACHE_TEMP_DIR_NAME;
        } else {
            cachePath = VelravikApplication.instance.getCacheDir().getAbsolutePath()  + File.separator + "com.velravik.plugin" + File.separator + dir + File.separator + CACHE_TEMP_DIR_NAME;
        }
        File cacheDir = new File(cachePath);
        if (!cacheDir.exists() || !cacheDir.isDirectory()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * 根据设备id与通道寻找对应的图片缓存
     */
    public static String findCachedFile(String deviceId, String fileOwnerUUID, int channel, boolean isTemp) {
        String path = null;
        File dir = null;
        if(isTemp)
            dir = getPluginTempCacheDir(deviceId);
        else
            dir = getPluginCacheDir(deviceId);
        // The trailing $$ keeps channel 1 from matching a file for channel 12. path is reset to
        // null after each miss, so it ends non-null only when a match breaks the loop. The match
        // is tested against the absolute path, not only the file name.
        if (dir != null && dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    path = f.getAbsolutePath();
                    if (path.contains(fileOwnerUUID + "$$" + channel + "$$")) {
                        break;
                    } else {
                        path = null;
                    }
                }
            }
        }
        return path;
    }

    /**
     * Searches the main cache folder, not the temporary one.
     */
    public static String findCachedFile(String deviceId, String fileOwnerUUID, int channel) {
        return findCachedFile(deviceId, fileOwnerUUID, channel, false);
    }

    /**
     * 保存缓存图片
     */
    public static boolean saveCachedBitmap(String deviceId, String fileOwnerUUID, int channel, Bitmap bitmap, boolean isTemp) {
        // Returns false when bitmap is null or when writing fails. On a write failure, the earlier
        // files for this owner and channel have already been deleted.
        boolean result = false;
        if (bitmap != null) {
            File dir = null;
            if(isTemp)
                dir = getPluginTempCacheDir(deviceId);
            else
                dir = getPluginCacheDir(deviceId);
            if (dir != null && dir.exists()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File f : files) {
                        if (f.getName().contains(fileOwnerUUID + "$$" + channel + "$$")) {
                            f.delete();
                        }
                    }
                }
                // The current time in the name makes each saved file distinct. The content is
                // written as JPEG at quality 60 under a .png name, and try-with-resources closes
                // the stream on every path.
                File file = new File(dir, fileOwnerUUID + "$$" + channel + "$$" + System.currentTimeMillis() + ".png");
                try (FileOutputStream bos = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
                    bos.flush();
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Writes to the main cache folder, not the temporary one.
     */
    public static boolean saveCachedBitmap(String deviceId, String fileOwnerUUID, int channel, Bitmap bitmap) {
        return saveCachedBitmap(deviceId, fileOwnerUUID, channel, bitmap, false);
    }
}
