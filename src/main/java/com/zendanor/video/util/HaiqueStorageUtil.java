/*
 * Resolves and creates the folders where media for one account directory (publicDir) is kept, laid
 * out as <root>/Haique/<publicDir>/<kind>. It also builds timestamped file names for snapshots and
 * recordings inside them. The root is external storage when the storage checks pass, and the
 * application's files or cache directory otherwise. The get...Dir methods apart from getAppDir
 * create their folder with mkdirs before returning. The path builders call getVideoDir, so the
 * folder exists once a path is returned, but they do not create the file itself;
 * createSnapshotFile does.
 */
package com.zendanor.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import app.VelravikApplication;

import com.velravik.sdk.platform.entity.device.Device;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HaiqueStorageUtil {

    public static final String APP_DIR_NAME = "Haique";
    public static final String VIDEO_DIR_NAME = "HaiqueVideo";
    public static final String VIDEO_THUMB_DIR_NAME = "HaiqueVideoThumb";
    public static final String SNAPSHOT_DIR_NAME = "HaiqueSnapshot";
    public static final String CACHE_DIR_NAME = "HaiqueCache";
    public static final String PORTRAIT_DIR_NAME = "HaiquePortrait";

    public static final String ROM_DIR_NAME = "Rom";


    public static String getAppDirName() {
        return APP_DIR_NAME;
    }

    /**
     * 默认优先使用外部存储，其次使用Application的文件目录下的publicDir
     */
    public static String getAppDir(String publicDir) {
        // External storage is chosen when it is mounted, or when it is built in (not removable)
        // even if it is not mounted. Only a removable, unmounted card falls back to the app's
        // files directory. The path is only built here, not created; getUserDir creates it.
        String appDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)    // 判断外部存储是否可用
                || !Environment.isExternalStorageRemovable()) {
            appDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + APP_DIR_NAME + File.separator + publicDir;
        } else {
            appDir = VelravikApplication.instance.getFilesDir().getAbsolutePath()
                    + File.separator + APP_DIR_NAME + File.separator + publicDir;
            return appDir;
        }
        return appDir;
    }

    /**
     * The user's own directory under the app directory, created if it is missing.
     */
    public static File getUserDir(String publicDir) {
        File userDir = new File(getAppDir(publicDir));
        if (!userDir.exists() || !userDir.isDirectory()) {
            userDir.mkdirs();
        }
        return userDir;
    }

    /**
     * 用目录保存视频文件
     */
    public static File getVideoDir(String publicDir) {
        String videoPath;
        // Uses the same storage test as getAppDir, with HaiqueVideo appended. getVideoThumbDir
        // mirrors this layout with HaiqueVideoThumb, and convertThumbPath relies on the two
        // matching.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)    // 判断外部存储是否可用
                || !Environment.isExternalStorageRemovable()) {
            videoPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + APP_DIR_NAME + File.separator + publicDir
                    + File.separator + VIDEO_DIR_NAME;
        } else {
            videoPath = VelravikApplication.instance.getFilesDir().getAbsolutePath()
                    + File.separator + APP_DIR_NAME + File.separator + publicDir
                    + File.separator + VIDEO_DIR_NAME;
        }
        File videoDir = new File(videoPath);
        if (!videoDir.exists() || !videoDir.isDirectory()) {
            videoDir.mkdirs();
        }
        return videoDir;
    }

    /**
     * 每个视频有对应的缩略图
     */
    public static File getVideoThumbDir(String publicDir) {
        String videoPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)    // 判断外部存储是否可用
                || !Environment.isExternalStorageRemovable()) {
            videoPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + APP_DIR_NAME + File.separator + publicDir
                    + File.separator + VIDEO_THUMB_DIR_NAME;
        } else {
            videoPath = VelravikApplication.instance.getFilesDir().getAbsolutePath()
                    + File.separator + APP_DIR_NAME + File.separator + publicDir
                    + File.separator + VIDEO_THUMB_DIR_NAME;
        }
        File videoDir = new File(videoPath);
        if (!videoDir.exists() || !videoDir.isDirectory()) {
            videoDir.mkdirs();
        }
        return videoDir;
    }

    public static File getSnapshotDir(String publicDir) {
        String snapshotPath;
        // Unlike the video folders, only a mounted state selects external storage here.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            snapshotPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + APP_DIR_NAME + File.separator + publicDir
                    + File.separator + SNAPSHOT_DIR_NAME;
        } else {
            snapshotPath = VelravikApplication.instance.getFilesDir().getAbsolutePath()
                    + File.separator + APP_DIR_NAME + File.separator + publicDir
                    + File.separator + SNAPSHOT_DIR_NAME;
        }
        File snapshotDir = new File(snapshotPath);
        if (!snapshotDir.exists() || !snapshotDir.isDirectory()) {
            snapshotDir.mkdirs();
        }
        return snapshotDir;
    }

    public static File getCacheDir(String publicDir) {
        String cachePath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cachePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + APP_DIR_NAME + File.separator + publicDir
                    + File.separator + CACHE_DIR_NAME;
        } else {
            // The fallback here is the app's cache directory, not its files directory as for the
            // other kinds.
            cachePath = VelravikApplication.instance.getCacheDir().getAbsolutePath()
                    + File.separator + APP_DIR_NAME + File.separator + publicDir
                    + File.separator + CACHE_DIR_NAME;
        }
        File cacheDir = new File(cachePath);
        if (!cacheDir.exists() || !cacheDir.isDirectory()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static File getPortraitDir(String publicDir) {
        // Always placed under external storage, with no internal fallback.
        String cachePath = Environment.getExternalStorageDirectory().getPath() + File.separator + APP_DIR_NAME + File.separator + publicDir + File.separator + PORTRAIT_DIR_NAME;
        File cacheDir = new File(cachePath);
        if (!cacheDir.exists() || !cacheDir.isDirectory()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * Only checks for the folder; unlike getPortraitDir, it never creates it.
     */
    public static boolean hasPortraitDir(String publicDir) {
        String cachePath = Environment.getExternalStorageDirectory().getPath() + File.separator + APP_DIR_NAME + File.separator + publicDir + File.separator + PORTRAIT_DIR_NAME;
        File cacheDir = new File(cachePath);
        return cacheDir.exists() && cacheDir.isDirectory();
    }

    /**
     * 获取该用户的头像文件路径
     **/
    public static String getPortraitFilePath(String publicDir) {
        // Null or empty becomes "", which gives a file named ".jpg". The same value names both the
        // folder level and the file; for example, "abc" gives
        // .../Haique/abc/HaiquePortrait/abc.jpg. Calling getPortraitDir creates the folder as a
        // side effect.
        if(TextUtils.isEmpty(publicDir)){
            publicDir = "";
        }
        File portraitFile = getPortraitDir(publicDir);
        String fileName = publicDir + ".jpg";
        StringBuffer buffer = new StringBuffer();
        buffer.append(portraitFile.getAbsolutePath()).append('/').append(fileName);
        return buffer.toString();
    }

    public static void saveBitmap(Bitmap bitmap, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            // Always writes JPEG at quality 100, whatever extension the path has. An IOException
            // is printed and not passed on.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取文件在外部缓存中的文件
     * <p>
     * 例如/sdcard/Android/data/<application package>/cache/thumbs/
     *
     * @param path 文件相对目录
     */
    public static File getExternalCacheFile(Context context, String path) {
        // Uses the app-specific external cache when storage is mounted and getExternalCacheDir
        // returns a folder; otherwise it uses the internal cache. The returned File is not
        // created.
        if (isExternalStorageMounted()) {
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir != null) {
                return new File(cacheDir, path);
            }
        }
        return new File(context.getCacheDir(), path);
    }
    /**
     * 判断外部存储是否准备好。
     */
    private static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean deleteFileByPath(String path) {
        return deleteFile(new File(path));
    }

    /**
     * Returns false both for a missing file and for a failed delete.
     */
    public static boolean deleteFile(File file) {
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    public static String createSnapshotFile(File dir, Device device) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // The name is deviceId_chNN_yyyyMMdd_HHmmss.png with a two-digit channel; for example,
        // channel 3 gives "ch03". Two snapshots of the same device and channel within one second
        // get the same name.
        String displayName = device.getDeviceId() + "_" + String.format("ch%1$02d", device.getChannelNum()) + "_" + sdf.format(new Date()) + ".png";
        String absolutePath = dir.getAbsolutePath() + File.separatorChar + displayName;
        try {
            // Creates an empty placeholder file. The path is returned even if creation failed.
            new File(absolutePath).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return absolutePath;
    }

    public static String buildVideoFilePath(String publicDir, String operation, int channel, String extension) {
        File dir = getVideoDir(publicDir);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // For example, operation "rec", channel 1 and extension ".mp4" give
        // rec_ch01_<yyyyMMdd_HHmmss>.mp4. The extension must include its own dot.
        String displayName = operation
                + "_" + String.format("ch%1$02d", channel)
                + "_" + sdf.format(new Date())
                + extension;
        String absolutePath = dir.getAbsolutePath() + File.separatorChar + displayName;
        return absolutePath;
    }

    public static String buildBellFilePath(String publicDir, String operation, int channel, String extension) {
        File dir = getVideoDir(publicDir);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // Same naming scheme as buildVideoFilePath, with "_bell" placed just before the extension.
        String displayName = operation
                + "_" + String.format("ch%1$02d", channel)
                + "_" + sdf.format(new Date())
                + "_bell" + extension;
        String absolutePath = dir.getAbsolutePath() + File.separatorChar + displayName;
        return absolutePath;
    }

    public static String buildFishFilePath(String publicDir, String operation, int channel, String fileSuffix, String extension) {
        File dir = getVideoDir(publicDir);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // Adds "_fish_" and fileSuffix after the timestamp, so the fisheye variants of one
        // recording share the same prefix.
        String displayName = operation
                + "_" + String.format("ch%1$02d", channel)
                + "_" + sdf.format(new Date())
                + "_fish_" + fileSuffix
                + extension;
        String absolutePath = dir.getAbsolutePath() + File.separatorChar + displayName;
        return absolutePath;
    }


    public static String convertThumbPath(String publicDir, String videoPath, String extension) {
        File videoDir = getVideoDir(publicDir);
        File videoThumbDir = getVideoThumbDir(publicDir);
        // Swaps the video folder prefix for the thumbnail folder, and every occurrence of
        // extension for ".png". String.replace is literal and replaces all matches; for example,
        // .../HaiqueVideo/rec_ch01_x.mp4 becomes .../HaiqueVideoThumb/rec_ch01_x.png.
        String thumbPath = videoPath.replace(videoDir.getAbsolutePath(), videoThumbDir.getAbsolutePath())
                .replace(extension, ".png");
        return thumbPath;
    }

    public static String buildDeviceImagePath(File cacheDir, Device device) {
        // The name has no timestamp, so each device and channel maps to one fixed file that later
        // writes replace.
        String displayName = device.getDeviceId() + "_" + String.format("ch%1$02d", device.getChannelNum()) + "_" + ".png";
        return cacheDir.getAbsolutePath() + File.separatorChar + displayName;
    }
}
