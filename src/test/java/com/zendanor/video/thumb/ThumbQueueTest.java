/*
 * Covers two parts of message thumbnails. A size-bounded priority queue orders pending tasks by
 * timestamp, smallest first. When full, it gives back whichever element falls out. A bitmap cache
 * returns a stored picture scaled to the size asked for, until it is cleared.
 */
package com.zendanor.video.thumb;

import android.graphics.Bitmap;

import com.zendanor.video.thumb.queue.BoundedPriorityQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Comparator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Message thumbnails: the pending tasks as ThumbTaskManager queues them (by timestamp, at most ten,
 * one per key) and the cache they end in.
 */
@RunWith(RobolectricTestRunner.class)
public class ThumbQueueTest {

    /**
     * Only key and timestamp matter here; running the task does nothing.
     */
    private static ThumbTask task(String key, long timestamp) {
        return new ThumbTask(key, timestamp) {
            @Override
            public void run() {
            }
        };
    }

    @Test
    public void tenTasksWaitAndTheOldestGoesFirst() {
        BoundedPriorityQueue<ThumbTask> pending = BoundedPriorityQueue.orderedBy(new Comparator<ThumbTask>() {
            @Override
            public int compare(ThumbTask lhs, ThumbTask rhs) {
                return Long.compare(lhs.getTimestamp(), rhs.getTimestamp());
            }
        }).maximumSize(10).create();
        // Adds timestamps 10 down to 1. Nothing is evicted while the queue holds at most ten.
        for (int i = 10; i >= 1; i--) {
            assertNull(pending.addAndGetEvicted(task("push" + i, i)));
        }

        ThumbTask late = task("push11", 11);
        // Timestamp 11 is later than all ten queued, so the full queue refuses it and returns the
        // same task.
        assertSame(late, pending.addAndGetEvicted(late));
        // Timestamp 0 gets in and pushes out push10, which is now the latest.
        assertEquals("push10", pending.addAndGetEvicted(task("push0", 0)).getKey());
        // The task with key push3 but timestamp 99 is found, so contains matches by key rather
        // than by timestamp.
        assertTrue(pending.contains(task("push3", 99)));

        // Polling yields the smallest timestamps first. After two polls, 8 of the 10 remain.
        assertEquals("push0", pending.pollNext().getKey());
        assertEquals("push1", pending.pollNext().getKey());
        assertEquals(8, pending.size());
    }

    @Test
    public void aCachedThumbnailComesBackAtTheAskedSizeUntilCleared() {
        BitmapCache cache = BitmapCache.getInstance(RuntimeEnvironment.getApplication());
        cache.put("push1", Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888));

        // A 640x360 picture asked for at 320x180 comes back at exactly that size.
        Bitmap thumb = cache.get("push1", 320, 180);
        assertEquals(320, thumb.getWidth());
        assertEquals(180, thumb.getHeight());
        assertNull(cache.get("push2", 320, 180));

        cache.clear();
        assertNull(cache.getBitmap("push1"));
    }
}
