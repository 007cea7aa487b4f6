/*
 * Drives the local file browser under Robolectric. The test writes two snapshots, plus a clip with
 * its thumbnail, into the user's storage directories. It opens FileExplore and waits for today's
 * items, then opens one item in GalleryExplore and deletes it there. Back in the list, it deletes
 * the rest through edit mode and select all. The helpers share no state; LiveScreen opens the
 * screens, waits with until and presses views with tap.
 */
package com.zendanor.video.localfile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.LiveScreen;
import com.zendanor.video.util.HaiqueStorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.VelravikApplication;

import static com.garviza.video.plugin.c314.setting.LiveScreen.tap;
import static com.garviza.video.plugin.c314.setting.LiveScreen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 61 and 16: the phone's snapshots and clips of the camera are listed, opened in the gallery and deleted. */
@RunWith(RobolectricTestRunner.class)
public class FileExploreTest {

    /**
     * Sets the modification time so each file's age relative to now is fixed. createNewFile must
     * return true, so a leftover file with the same name fails the test.
     */
    private static File file(File dir, String name, long modified) throws Exception {
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        file.setLastModified(modified);
        return file;
    }

    /** The items the list shows (all of one day). */
    private static int items(RecyclerView days) {
        // Counts items only while exactly one day row is shown, taking child 1 of that row as the
        // holder of its items. Any other row count gives 0, so until keeps waiting.
        return days.getChildCount() == 1 ? ((ViewGroup) ((ViewGroup) days.getChildAt(0)).getChildAt(1)).getChildCount() : 0;
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
    }

    @Test
    public void filesAreListedOpenedInTheGalleryAndDeleted() throws Exception {
        LiveScreen.open();
        String user = VelravikApplication.getInstance().getUserAccount();
        long now = System.currentTimeMillis();
        // The snapshots are 60 and 30 seconds old, and the clip and its thumbnail are 90 seconds
        // old. The clip and thumbnail share the base name c314-0001_3, and the wait below expects
        // three items, so that pair counts as one.
        File older = file(HaiqueStorageUtil.getSnapshotDir(user), "c314-0001_1.png", now - 60_000);
        File newer = file(HaiqueStorageUtil.getSnapshotDir(user), "c314-0001_2.png", now - 30_000);
        File thumb = file(HaiqueStorageUtil.getVideoThumbDir(user), "c314-0001_3.png", now - 90_000);
        File clip = file(HaiqueStorageUtil.getVideoDir(user), "c314-0001_3.mp4", now - 90_000);

        FileExplore.start(LiveScreen.screen());
        FileExplore files = LiveScreen.next(FileExplore.class);
        RecyclerView days = files.findViewById(R.id.recycle_view);
        until("today's three files", () -> items(days) == 3);
        ((ViewGroup) ((ViewGroup) days.getChildAt(0)).getChildAt(1)).getChildAt(1).performClick();

        GalleryExplore gallery = LiveScreen.next(GalleryExplore.class);
        // Newest first, the items are newer at -30 s, older at -60 s and the clip at -90 s. So the
        // second tile is older, and the counter reads 2/3.
        assertEquals("2/3", ((TextView) gallery.findViewById(R.id.index)).getText().toString());
        tap(gallery, R.id.delete);
        confirm();
        assertFalse(older.exists());
        // With older gone, the gallery stays at position 2, now of 2 items.
        assertEquals("2/2", ((TextView) gallery.findViewById(R.id.index)).getText().toString());
        tap(gallery, R.id.back);
        assertTrue(gallery.isFinishing());

        // The list is expected to reload on return and drop the deleted snapshot.
        LiveScreen.back(files);
        until("two files left", () -> items(days) == 2);
        tap(files, R.id.tv_edit);
        tap(files, R.id.select_all);
        // The counter text is the count placed between the selected and item strings.
        assertEquals(files.getString(R.string.selected) + 2 + files.getString(R.string.item),
                ((TextView) files.findViewById(R.id.select_num)).getText().toString());
        tap(files, R.id.delete);
        confirm();
        // Select all covers the clip and its thumbnail, so all three remaining files are removed.
        assertFalse(newer.exists() || thumb.exists() || clip.exists());
        assertEquals(View.VISIBLE, files.findViewById(R.id.tv_nofile_tip).getVisibility());
        assertEquals("edit bar after deleting everything", View.GONE, files.findViewById(R.id.popup_bar).getVisibility());
    }
}
