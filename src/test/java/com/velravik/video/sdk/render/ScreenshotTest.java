/*
 * Tests the snapshot path from a TextureViewRenderer to a saved image and the notice that follows.
 * The first test listens for the local screenshot broadcast and expects nothing before a frame is
 * rendered, then one broadcast with the saved path. The second test calls onSaved from a plain
 * thread and expects the saved message as a toast, with no exception on that thread. Both tests
 * drain the main looper before asserting, because the notices are posted there.
 */
package com.velravik.video.sdk.render;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.TextureView;

import com.garviza.video.plugin.R;
import com.velravik.video.sdk.screen.ScreenshotConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A snapshot of the live picture: saved from the renderer's last frame, then announced. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theLastFrameIsSavedAndTheScreensAreTold() {
        Context app = RuntimeEnvironment.getApplication();
        final List<String> told = new ArrayList<>();
        // Collects the file path carried by each screenshot broadcast.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent.getStringExtra(ScreenshotConstants.EXTRA_FILE_PATH));
            }
        }, new IntentFilter(ScreenshotConstants.ACTION_SCREENSHOT));
        String path = new File(folder.getRoot(), "snap.png").getPath();
        TextureViewRenderer renderer = new TextureViewRenderer(new TextureView(app), false);

        // No frame has been rendered yet, so nothing is saved and nothing is announced.
        ScreenshotHelper.saveSnapshotOf(renderer, path, false, true);
        assertTrue(told.isEmpty());

        renderer.setVideoSize(4, 2);
        // A 4 by 2 frame of 32 bytes, four bytes for each pixel.
        renderer.renderFrame(ByteBuffer.wrap(new byte[4 * 2 * 4]));
        ScreenshotHelper.saveSnapshotOf(renderer, path, false, true);
        // The broadcast is delivered through the main looper, so it is drained before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new File(path).length() > 0);
        // Exactly one broadcast, and it carries the path that was written.
        assertEquals("[" + path + "]", told.toString());
    }

    @Test
    public void aFrameSavedOnTheRenderThreadIsToldInAToast() throws Exception {
        final List<Throwable> failed = new ArrayList<>();
        // onSaved runs off the main thread here; the handler catches any exception it throws on
        // that thread.
        Thread render = new Thread(() -> ScreenshotHelper.onSaved(new File(folder.getRoot(), "fish.png").getPath(), true, false));
        render.setUncaughtExceptionHandler((thread, e) -> failed.add(e));
        render.start();
        render.join();
        // The toast is posted to the main looper and appears only once it is drained.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(failed.isEmpty());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.player_snapshot_saved), ShadowToast.getTextOfLatestToast());
    }
}
