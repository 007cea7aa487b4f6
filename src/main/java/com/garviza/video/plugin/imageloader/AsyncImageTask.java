/*
 * Downloads one remote image into a temp cache file on a worker thread, then shows it in an
 * ImageView on the thread that built the task. run derives the cache path from the URL. It reuses
 * an existing file or calls download, then posts MSG_DOWNLOADED, MSG_CACHED or MSG_FAILED with
 * that path to ImageHandler. The handler reads the file back, decodes it and sets it as image or
 * background, falling back to the error resource. The configuration fields are read by both
 * threads without locking.
 */
package com.garviza.video.plugin.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.util.PluginCacheUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class AsyncImageTask implements Runnable {
    private final String logTag = "AsyncImageTask";

    /**
     * Created in the constructor with the no-argument Handler(), so it binds to the Looper of the
     * constructing thread. Building a task on a thread without a Looper throws, and every view
     * update runs on that thread.
     */
    private ImageHandler handler;

    /**
     * Also stored as the view's tag; loadAndShow compares the tag with this value to decide
     * whether the view still belongs to this task.
     */
    private String filePath;

    private Bitmap decodedBitmap;

    private ImageView imageView;

    private String url;

    /**
     * -1 means no resource, and showError then leaves the view unchanged; the same -1 convention
     * holds for the placeholder, which TaskQueue.enqueue applies.
     */
    private int errorResId = -1;

    private int placeholderResId = -1;

    private int sampleSize = 1;

    private boolean asBackground = false;

    /**
     * When true, run deletes the downloaded or cached file instead of posting a result, so the
     * view is never updated.
     */
    private boolean discardFile = false;

    private Animation animation = null;

    private boolean fitXY = false;

    private String tempSuffix = ".tmp";

    /**
     * Message codes passed to ImageHandler.handleMessage, from run or from TaskQueue.enqueue on a
     * cache hit.
     */
    public static final int MSG_DOWNLOADED = 1;

    public static final int MSG_FAILED = 2;

    public static final int MSG_CACHED = 3;

    /**
     * A null or blank filePath is replaced by a derived path. For "pics.host/a/b.jpg", the part
     * before the first '.' ("pics") selects the cache dir, and the part from the last '/' plus
     * ".tmp" names the file, giving <dir>/b.jpg.tmp. A url with no '.' or no '/' makes substring
     * throw.
     */
    public AsyncImageTask(String filePath, ImageView imageView, String url) {
        if (null != filePath && filePath.trim().length() != 0) {
            this.filePath = filePath;
        } else {
            int appEndIndex = url.indexOf(".");
            String suffix = url.substring(url.lastIndexOf("/"));
            this.filePath = PluginCacheUtil.getPluginTempCacheDir(url.substring(0, appEndIndex)).getAbsolutePath() + suffix + tempSuffix;
        }
        if (null != imageView) {
            this.imageView = imageView;
            // A later task on the same view overwrites this tag, after which loadAndShow ignores
            // this task's result.
            this.imageView.setTag(this.filePath);
        }
        this.url = url;
        handler = new ImageHandler();
    }

    public AsyncImageTask(ImageView imageView, String url) {
        this(null, imageView, url);
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isFitXY() {
        return fitXY;
    }

    public void setFitXY(boolean fitXY) {
        this.fitXY = fitXY;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public void setPlaceholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public void setErrorResId(int errorResId) {
        this.errorResId = errorResId;
    }

    public int getSampleSize() {
        return sampleSize;
    }

    public void setSampleSize(int sampleSize) {
        // Zero and negative values are ignored, keeping the previous value (1 by default).
        if (sampleSize > 0) {
            this.sampleSize = sampleSize;
        }
    }

    public boolean isAsBackground() {
        return asBackground;
    }

    public void setAsBackground(boolean asBackground) {
        this.asBackground = asBackground;
    }

    public boolean isDiscardFile() {
        return discardFile;
    }

    public void setDiscardFile(boolean discardFile) {
        this.discardFile = discardFile;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ImageHandler getHandler() {
        return handler;
    }

    public void setHandler(ImageHandler handler) {
        this.handler = handler;
    }

    public Animation getAnimation() {
        return animation;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    @Override
    public void run() {
        // The destination is recomputed from url, not read from filePath, so a custom filePath
        // affects only the view tag and TaskQueue's duplicate check.
        int appEndIndex = url.indexOf(".");
        String destPath = PluginCacheUtil.getPluginTempCacheDir(url.substring(0,appEndIndex)).getAbsolutePath()
                + url.substring(url.lastIndexOf("/")) + tempSuffix;

        File dest = new File(destPath);
        Message msg = handler.obtainMessage();

        // An existing file counts as a cache hit and is posted as MSG_CACHED without downloading
        // again.
        if ( !dest.exists() ) {
            File temp = new File(destPath);
            boolean flag = download(url, destPath);

            // On success msg.obj carries the path; on failure it stays null and any partial file
            // is removed, so a later run does not mistake it for a cache hit.
            if (flag) {
                temp.renameTo(dest);
                msg.what = MSG_DOWNLOADED;
                msg.obj = destPath;
            } else {
                msg.what = MSG_FAILED;
                deleteFile(destPath);
            }
        } else {
            msg.what = MSG_CACHED;
            msg.obj = destPath;
        }
        if ( !discardFile ) {
            handler.sendMessage(msg);
        } else {
            deleteFile(destPath);
        }
    }

    private void deleteFile(String file) {
        File f = new File(file);
        if ( f.exists() ) {
            f.delete();
        }
    }

    /**
     * Deletes any old file, then writes the fetched bitmap as JPEG at quality 100. Returns true
     * only if compress succeeded; errors in flush or close are logged and make the result false.
     */
    private boolean download(String urlString, String filename) {
        boolean result = false;
        // Removing the old file first means a failed fetch leaves no file behind at this path.
        deleteFile(filename);
        // Needs a non-null imageView for its Context, although the constructor accepts a null
        // view.
        decodedBitmap = new ThumbDownloader(imageView.getContext(), urlString).fetch();

        if(decodedBitmap != null) {
            File f = new File(filename);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(f);
                result = decodedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            } finally {
                // Flush and close run even after a compress exception; an IOException here turns a
                // successful compress into false.
                try {
                    if(out != null) {
                        out.flush();
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    result = false;
                }
            }
        } else {
            result = false;
            LogUtil.e(logTag, "download failed,the url is:" + urlString);
        }
        return result;
    }

    /**
     * Runs on the Looper thread the task was built on. MSG_CACHED and any unknown code take the
     * same path as MSG_DOWNLOADED; loadAndShow starts the animation only for MSG_DOWNLOADED.
     */
    final class ImageHandler  extends Handler{

        @Override
        public void handleMessage(Message msg) {
            switch( msg.what ) {
                case MSG_FAILED:
                    showError(msg);
                    break;
                case MSG_DOWNLOADED:
                    // FIT_XY is only ever set here, never reset, so a reused view keeps that scale
                    // type.
                    if ( fitXY ){
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    loadAndShow(msg);
                    break;
                case MSG_CACHED:
                default:
                    if ( fitXY ){
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    loadAndShow(msg);
                    break;
            }
        }

        private void showError(Message msg) {
            // With errorResId at -1 neither branch runs; otherwise asBackground picks background
            // or image resource.
            if ( asBackground && errorResId != -1 ) {
                imageView.setBackgroundResource(errorResId);
            } else if ( !asBackground && errorResId != -1 ) {
                imageView.setImageResource(errorResId);
            }
        }

        private void loadAndShow(Message msg) {
            // Reads the cache file back through a file URL; an IOException leaves bitmap null,
            // which leads to the error branch below.
            String url = "file://" + msg.obj;
            Bitmap bitmap = null;
            InputStream is = null;
            try {
                is = new URL(url).openStream();
                bitmap = decodeStream(is);
            } catch ( IOException e ) {
                e.printStackTrace();
            } finally {
                if ( is != null ) {
                    try {
                        is.close();
                    } catch ( IOException e ) {
                        e.printStackTrace();
                    }
                }
            }

            // Only a null tag, or one equal to filePath, lets the result through. If another task
            // has retagged the view, neither branch runs and the view keeps what that task set.
            String tag = (String) imageView.getTag();
            if (bitmap == null && (tag == null || tag.equals(filePath))) {
                showError(msg);
            } else if (bitmap != null && (tag == null || tag.equals(filePath))) {
                if (asBackground) {
                    imageView.setBackground(new BitmapDrawable(imageView.getContext().getResources(), bitmap));
                    // Dropping the local reference does not recycle the bitmap; the view now holds
                    // it.
                    if (null != bitmap && (!bitmap.isRecycled())) {
                        bitmap = null;
                    }
                } else if (!asBackground) {
                    imageView.setImageBitmap(bitmap);
                    if (null != bitmap && (!bitmap.isRecycled())) {
                        bitmap = null;
                    }
                }

                if ( msg.what == MSG_DOWNLOADED && null != animation ) {
                    imageView.setAnimation(animation);
                    animation.start();
                }
            }
        }

        private Bitmap decodeStream(InputStream is) {
            Bitmap bitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 halves each dimension, so a 1200x800 file decodes to 600x400, a
            // quarter of the pixels; ARGB_8888 stores 4 bytes per pixel.
            options.inSampleSize = 2;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            byte [] bytes = readStreamBytes(is);
            // An empty or undecodable array makes decodeByteArray return null, which loadAndShow
            // treats as failure.
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            return bitmap;
        }

        /**
         * Copies the stream in 4 KB chunks until read returns -1. On an IOException it returns
         * whatever was read so far, possibly an empty array. The stream is closed by the caller,
         * not here.
         */
        public byte[] readStreamBytes(InputStream inStream) {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024 * 4];
            int length = 0;
            try {
                while( (-1) != (length = inStream.read(buffer)) ) {
                    outStream.write(buffer, 0, length);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return outStream.toByteArray();
        }
    }
}
