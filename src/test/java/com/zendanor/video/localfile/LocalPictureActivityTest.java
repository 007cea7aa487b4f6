/*
 * Starts LocalPictureActivity on a small JPEG in the cache directory, with the licence server
 * running. It waits until the BrinovioRenderSDK log tag reports a refused licence, then checks
 * that GLRenderer is not initialized.
 */
package com.zendanor.video.localfile;

import android.graphics.Bitmap;

import com.velravik.video.sdk.render.GLRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

import natives.LicenseServer;

import static com.garviza.video.plugin.c314.setting.LiveScreen.open;
import static com.garviza.video.plugin.c314.setting.LiveScreen.screen;
import static com.garviza.video.plugin.c314.setting.LiveScreen.started;
import static com.garviza.video.plugin.c314.setting.LiveScreen.until;
import static org.junit.Assert.assertFalse;

/** Job 77: the fisheye viewer asks for the renderer's licence; refused, the renderer stays unauthorized. */
@RunWith(RobolectricTestRunner.class)
public class LocalPictureActivityTest {

    @Test
    public void theFisheyeViewerIsRefusedItsRenderersLicence() throws Exception {
        open();
        // The licence server is started before the viewer, so the renderer's licence request is
        // answered while the test waits.
        LicenseServer.start();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cam1_ch0.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 64 by 32 bitmap, compressed to JPEG at quality 80, gives the viewer a decodable
            // picture.
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        LocalPictureActivity.start(screen(), picture.getPath());
        // The activity is built from the intent that started() returns, then taken through its
        // lifecycle by setup().
        Robolectric.buildActivity(LocalPictureActivity.class, started()).setup();
        // Waits until any log line under that tag starts with "licence refused".
        until("the licence's refusal", () -> ShadowLog.getLogsForTag("BrinovioRenderSDK").stream()
                .anyMatch(log -> log.msg.startsWith("licence refused")));
        assertFalse(GLRenderer.isInitialized());
    }
}
