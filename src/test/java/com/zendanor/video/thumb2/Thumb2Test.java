/*
 * Covers two parts of alarm-message thumbnails. A task manager runs each submitted task on its
 * executor, but skips a task while another with the same key is still listed. A thumbnail cache
 * saves a frame as a PNG and finds it again by key and camera. Native graphics mode gives real
 * bitmap encoding, so the saved PNG can be decoded and measured.
 */
package com.zendanor.video.thumb2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Thumbnails of alarm messages: the task list that runs each key once, and the PNG cache. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Thumb2Test {

    /**
     * Tasks run on the manager's executor threads, so the record uses a thread-safe list.
     */
    private final List<String> ran = new CopyOnWriteArrayList<>();
    private final TaskManager<Task> manager = new TaskManager<>();

    /**
     * Identified only by the key given to setKey; name just shows which instance ran. The frame
     * and state methods do nothing.
     */
    private class Task extends AbstractTask<Task> {
        private final String name;

        Task(String key, String name) {
            setKey(key);
            this.name = name;
        }

        @Override public void run() { ran.add(name); }
        @Override public void release() { }
        @Override public void notifyThumbUpdated(String key) { }
        @Override public boolean consumeFrame(int channel, int format, long timeStamp, boolean isKeyFrame, byte[] data) { return false; }
        @Override public boolean isRunning() { return false; }
    }

    /**
     * Shuts the executor down and waits up to five seconds, so every submitted task has finished
     * before asserting. The manager cannot take new tasks after this; JUnit builds a fresh
     * instance per test.
     */
    private void drain() throws InterruptedException {
        manager.executor.shutdown();
        manager.executor.awaitTermination(5, TimeUnit.SECONDS);
    }

    @Test
    public void aTaskWhoseKeyIsListedIsNotRunAgain() throws Exception {
        manager.submit(new Task("push1", "first"));
        // Same key as the listed first task, so this one is skipped.
        manager.submit(new Task("push1", "second"));
        drain();

        assertEquals(Arrays.asList("first"), ran);
    }

    @Test
    public void aKeyRemovedFromTheListCanRunAgain() throws Exception {
        manager.submit(new Task("push1", "first"));
        // Removal matches by key, so a different Task with key push1 unlists it and the second
        // submit runs.
        manager.remove(new Task("push1", "other"));
        manager.submit(new Task("push1", "second"));
        drain();

        assertEquals(2, ran.size());
    }

    @Test
    public void aSavedThumbIsFoundUnderItsKeyAtAQuarterOfALargeFrame() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The argument order is camera, then key; findThumb below takes key, then camera.
        ThumbCache.saveThumb(context, "cam", "push1", Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888));

        byte[] png = Files.readAllBytes(Paths.get(ThumbCache.findThumb(context, "push1", "cam")));
        Bitmap thumb = BitmapFactory.decodeByteArray(png, 0, png.length);

        // A 1920x1080 frame is stored at a quarter of each side: 480x270.
        assertEquals(480, thumb.getWidth());
        assertEquals(270, thumb.getHeight());
        assertNull(ThumbCache.findThumb(context, "push2", "cam"));
    }
}
