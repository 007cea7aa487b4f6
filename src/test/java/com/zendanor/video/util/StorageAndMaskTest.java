/*
 * Builds a user's clip path and its thumbnail path. It then creates a snapshot for cam1 plus two
 * pictures that should be left out. Grouping by day must list only cam1's snapshot and clip. The
 * second test checks how phone numbers, e-mail addresses and other accounts are masked.
 */
package com.zendanor.video.util;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.ui.Media;
import com.velravik.ui.MediaType;
import com.zendanor.video.localfile.MediaGrouper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.TreeMap;

import app.VelravikApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Where the plug-in keeps a user's snapshots and clips, which of them the local files list, and masked accounts. */
@RunWith(RobolectricTestRunner.class)
public class StorageAndMaskTest {

    @Test
    public void aClipsThumbnailSitsBesideItAndOnlyThisCamerasPicturesAreListed() throws Exception {
        // Expected name: camera id, channel 1 padded to ch01, then the date as 8 digits and the
        // time as 6, under Haique/alice/HaiqueVideo.
        String clip = HaiqueStorageUtil.buildVideoFilePath("alice", "cam1", 1, ".mp4");
        assertTrue(clip, clip.matches(".*/Haique/alice/HaiqueVideo/cam1_ch01_\\d{8}_\\d{6}\\.mp4"));
        // The thumbnail has the clip's name in HaiqueVideoThumb, ending .png.
        String thumb = HaiqueStorageUtil.convertThumbPath("alice", clip, ".mp4");
        assertEquals(clip.replace("/HaiqueVideo/", "/HaiqueVideoThumb/").replace(".mp4", ".png"), thumb);

        Device camera = new Device("cam1");
        File snapshotDir = HaiqueStorageUtil.getSnapshotDir("alice");
        String snapshot = HaiqueStorageUtil.createSnapshotFile(snapshotDir, camera);
        // Two pictures the list must skip: one from another camera, and a cam1 file that does not
        // follow the date-and-time pattern.
        new File(snapshotDir, "cam2_ch01_20240101_000000.png").createNewFile();
        new File(snapshotDir, "cam1_ch01_mini.png").createNewFile();
        new File(thumb).createNewFile();
        // Makes cam1 the current device, which the listing below is expected to filter by.
        VelravikApplication.getInstance().setDeviceUuid("cam1");

        // Snapshots are grouped as images first; then clip thumbnails are added as records.
        TreeMap<String, List<Media>> days = MediaGrouper.groupFiles(HaiqueStorageUtil.getVideoThumbDir("alice"),
                MediaGrouper.groupByDate(snapshotDir, MediaType.IMAGE), MediaType.RECORD);

        assertEquals(1, days.size());
        List<Media> today = days.firstEntry().getValue();
        // Only the created snapshot and the clip remain, snapshot first, both on one day.
        assertEquals(2, today.size());
        assertEquals(snapshot, today.get(0).getUri().getPath());
        assertEquals(MediaType.RECORD, today.get(1).getMediaType());
    }

    @Test
    public void accountsAreMaskedByTheirKind() {
        // Eleven digits keep the first 3 and last 4, with 4 stars between.
        assertEquals("123****8901", DataMaskUtil.maskSensitive("12345678901"));
        // Only the part of the domain before the last dot is masked, one star per character:
        // example gives 7 stars.
        assertEquals("bob@*******.com", DataMaskUtil.maskSensitive("bob@example.com"));
        // Eight characters keep 2 at each end and mask the 4 between. Three characters are left as
        // they are.
        assertEquals("ab****gh", DataMaskUtil.maskSensitive("abcdefgh"));
        assertEquals("abc", DataMaskUtil.maskSensitive("abc"));
    }
}
