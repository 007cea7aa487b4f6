/*
 * Tests the panorama presenter against a camera opened through SPlayerTest and the matching camera
 * entry in CloudPlatform. Fetching must copy the platform's stored panorama bytes into the local
 * image file. Drawing must replace those bytes with a new picture and rewrite the file to match.
 * Turning the device must send one direction command with the expected angle. Results arrive
 * asynchronously, so every check goes through SPlayerTest.await.
 */
package com.velravik.video.player.edition1.control;

import com.velravik.player.SPlayerTest;
import com.velravik.sdk.platform.entity.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import camera.Camera;
import cloud.CloudPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 360° picture: the camera's pictures decoded, stitched, saved and sent to the platform. */
@RunWith(RobolectricTestRunner.class)
public class PanoramaTest {

    @Test
    public void drawingThePanoramaStitchesTheCamerasPicturesAndUploadsTheResult() throws Exception {
        Device device = SPlayerTest.openCamera();
        CloudPlatform.Camera camera = CloudPlatform.start().camera(device.getDeviceId());
        // The array reference is kept, so the later check can see that drawing replaced it with a
        // new array rather than leaving it.
        byte[] before = camera.panorama;
        PanoramaPresenter presenter = new PanoramaPresenter(null);
        // Fetching is expected to save the platform's panorama bytes at getImagePath for this
        // device.
        presenter.fetchPanorama(device.getDeviceId());
        File panorama = new File(presenter.getImagePath(device.getDeviceId()));
        assertTrue(SPlayerTest.await(() -> panorama.exists() && Arrays.equals(Files.readAllBytes(panorama.toPath()), before)));

        presenter.startDrawPanorama(device);

        // After drawing, the platform holds a new picture, and the local file holds exactly the
        // same bytes.
        assertTrue(SPlayerTest.await(() -> camera.panorama != before
                && Arrays.equals(Files.readAllBytes(panorama.toPath()), camera.panorama)));
        // The stitching call is made exactly once for a single draw.
        assertEquals(1, Camera.get().calls("DrawPanoramic"));
    }

    @Test
    public void fifteenDegreesFromThePanoramaStripTurnTheCameraToZero() throws Exception {
        Device device = SPlayerTest.openCamera();
        // The live screen's strip maps a touch to 0-360 degrees and hands it on with speed 114.
        new PanoramaPresenter(null).setDeviceDirection(device, 15, 114);
        assertTrue(SPlayerTest.await(() -> Camera.get().calls("SetDevDirection") == 1));
        // An input of 15 degrees gives an angle_x of 0 on the camera.
        assertEquals(0, Camera.get().setting("DevDirection.angle_x"));
    }
}
