/*
 * Opens LocalRecordVideoActivity on a small file in the cache directory. It then waits until the
 * total-time label reads 01:05, the 65,000 ms length registered for that path with
 * ShadowMediaPlayer. The second test clears DeviceCache first, so the same flow runs with no
 * cached camera. Both tests advance the main looper 300 ms before polling. tearDown closes the
 * camera that open() started.
 */
package com.zendanor.video.device.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.velravik.player.SPlayerTest;
import com.velravik.sdk.platform.cache.DeviceCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static com.garviza.video.plugin.c314.setting.LiveScreen.CAMERA;
import static com.garviza.video.plugin.c314.setting.LiveScreen.open;
import static com.garviza.video.plugin.c314.setting.LiveScreen.until;
import static org.robolectric.Shadows.shadowOf;

/** Job 75: the local record screen plays a recorded file (Robolectric's media player stands in for the decoder). */
@RunWith(RobolectricTestRunner.class)
public class LocalRecordVideoActivityTest {

    @After
    public void tearDown() {
        SPlayerTest.closeCamera();
    }

    @Test
    public void theLocalRecordScreenPlaysARecordedFile() throws Exception {
        open();
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // The bytes are never decoded: ShadowMediaPlayer answers from the media info registered
        // for this path.
        Files.write(clip.toPath(), new byte[]{'V', 'R', 'K', '1'});
        // MediaInfo takes a duration of 65,000 ms (1 min 5 s, shown as 01:05) and a preparation
        // delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(65_000, 0));
        // The screen reads the camera from "deviceId" and the file from "filePath".
        LocalRecordVideoActivity screen = Robolectric.buildActivity(LocalRecordVideoActivity.class,
                new Intent().putExtra("deviceId", CAMERA).putExtra("filePath", clip.getPath())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the screen starts the file 300 ms after preparing it
        // Polled, because the label is only filled once playback has started.
        until("the clip's length", () -> "01:05".equals(((TextView) screen.findViewById(R.id.total_time)).getText().toString()));
    }

    @Test
    public void aRecordedFilePlaysBeforeThePlatformDescribedTheCamera() throws Exception {
        open();
        // The cache is cleared after open(), so the camera exists on the platform but not in the
        // cache.
        DeviceCache.getInstance().clear(); // no camera cached: the screen makes do with a device of its own
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[]{'V', 'R', 'K', '1'});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(65_000, 0));
        LocalRecordVideoActivity screen = Robolectric.buildActivity(LocalRecordVideoActivity.class,
                new Intent().putExtra("deviceId", CAMERA).putExtra("filePath", clip.getPath())).setup().get();
        // The same 300 ms advance as in the first test, so that the file starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        until("the clip's length", () -> "01:05".equals(((TextView) screen.findViewById(R.id.total_time)).getText().toString()));
    }
}
