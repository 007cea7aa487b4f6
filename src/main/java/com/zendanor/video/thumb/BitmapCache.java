package com.zendanor.video.thumb;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Alarm-message thumbnails in memory by key (the message's push id), within an eighth of the
 * process's memory; the least recently used go first.
 */
public class BitmapCache {
    private static volatile BitmapCache instance;
    private final LruCache<String, Bitmap> cache;

    private BitmapCache() {
        cache = new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static BitmapCache getInstance(Context context) {
        if (instance == null) {
            synchronized (BitmapCache.class) {
                if (instance == null) {
                    instance = new BitmapCache();
                }
            }
        }
        return instance;
    }

    public void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

    public Bitmap getBitmap(String key) {
        return cache.get(key);
    }

    public boolean contains(String key) {
        return cache.get(key) != null;
    }

    /**
     * The cached picture scaled to width x height, or null when there is none.
     */
    public Bitmap get(String key, int width, int height) {
        Bitmap bitmap = cache.get(key);
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public void clear() {
        cache.evictAll();
    }
}
