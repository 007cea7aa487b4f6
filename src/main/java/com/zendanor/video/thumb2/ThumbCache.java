/*
 * Stores and finds PNG thumbnails in a per-uid directory, on external storage when it is mounted
 * and in the app cache otherwise. saveThumb shrinks large bitmaps before writing <fileName>.png,
 * and findThumb returns the path of that file if it exists. Both resolve the directory through
 * getThumbDir, which creates it as a side effect, so even a lookup can create empty directories.
 */
package com.zendanor.video.thumb2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ThumbCache {

    private static final String THUMB_DIR = "ThumbFile";
    private static final String CACHE_DIR = "ThumbFileCache";

    public static File getThumbDir(Context context, String uid) {
        File thumbDir = null;

        // The storage state string is reused below to hold the chosen path.
        String sdpath = Environment.getExternalStorageState();
        if (sdpath.equals(android.os.Environment.MEDIA_MOUNTED)) {
            // The layout is <root>/ThumbFile/<uid>/ThumbFileCache, where root is the external
            // storage directory or context.getCacheDir(); for example, uid d1 in the cache gives
            // <cache>/ThumbFile/d1/ThumbFileCache.
            sdpath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + THUMB_DIR + File.separator + uid + File.separator + CACHE_DIR;
        } else {
            sdpath = context.getCacheDir().getAbsolutePath() + File.separator + THUMB_DIR + File.separator + uid + File.separator + CACHE_DIR;
        }

        thumbDir = new File(sdpath);
        if (!thumbDir.exists() || !thumbDir.isDirectory()) {
            // A failed mkdirs is not reported here; callers check exists() on the returned
            // directory.
            thumbDir.mkdirs();
        }

        return thumbDir;
    }

    public static boolean saveThumb(Context context, String uid, String fileName, Bitmap thumbnail) {
        if (thumbnail == null) {
            return false;
        }

        boolean result = false;

        File dir = getThumbDir(context, uid);
        if (dir != null && dir.exists()) {
            int width = thumbnail.getWidth();
            int height = thumbnail.getHeight();

            // At most two halvings are made: 1920×1080 becomes 960×540 and then 480×270, 800×600
            // becomes 400×300, and 3840×2160 stops at 960×540. A bitmap under 480 on both sides is
            // kept as it is.
            if (width >= 480 || height >= 480) {
                width >>= 1;
                height >>= 1;
                if (width >= 480 || height >= 480) {
                    width >>= 1;
                    height >>= 1;
                }
            }

            // An existing file with the same name is overwritten.
            File thumb = new File(dir, fileName + ".png");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(thumb);
                Bitmap result1 = Bitmap.createScaledBitmap(thumbnail, width, height, true);

                // PNG is lossless, so the quality value of 100 has no effect.
                result1.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                // The finally block closes the stream again; a second close on a FileOutputStream
                // does nothing.
                out.close();
                result = true;

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        // Returns false for a null bitmap, a missing directory or a failed write.
        return result;
    }

    /**
     * The file name comes before the uid here, the reverse of saveThumb's order. Returns the
     * absolute path of the PNG, or null if it is not there.
     */
    public static String findThumb(Context context, String fileName, String uid) {
        String result = null;

        File dir = getThumbDir(context, uid);
        if (dir != null && dir.exists()) {
            File thumbFile = new File(dir, fileName + ".png");
            if (thumbFile.exists() && thumbFile.isFile()) {
                result = thumbFile.getAbsolutePath();
            }
        }
        return result;
    }

}
