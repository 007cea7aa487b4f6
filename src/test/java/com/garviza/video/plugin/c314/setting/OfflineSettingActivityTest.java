/*
 * Drives the offline settings screen opened from the live screen and checks where its changes
 * land. A rename and a room change are read back from the host and the application object.
 * Deleting removes the camera from the host while the cloud record keeps its owner. setUp opens
 * the live screen, keeps its cloud camera record and takes the settings screen it starts, and each
 * test then steps through the screens that screen opens.
 */
package com.garviza.video.plugin.c314.setting;

import android.widget.EditText;
import android.widget.ListView;

import com.garviza.video.plugin.R;
import com.zendanor.video.settings.DeviceNameActivity;
import com.zendanor.video.settings.DevicePositionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.VelravikApplication;
import cloud.CloudPlatform;
import host.SmarthomeHost;

import static com.garviza.video.plugin.c314.setting.LiveScreen.CAMERA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 37, 38 and 66: renaming and moving the camera go through the host; the offline settings delete it from the host only. */
@RunWith(RobolectricTestRunner.class)
public class OfflineSettingActivityTest {
    private CloudPlatform.Camera cloud;
    private OfflineSettingActivity settings;

    @Before
    public void setUp() {
        // The returned cloud record is kept so the delete test can check afterwards that its owner
        // survives.
        cloud = LiveScreen.open();
        OfflineSettingActivity.start(LiveScreen.screen());
        settings = LiveScreen.next(OfflineSettingActivity.class);
    }

    @Test
    public void aNewNameAndRoomGoToTheHostAndAnEmptyNameIsRefused() throws Exception {
        LiveScreen.tap(settings, R.id.name_rl);
        DeviceNameActivity rename = LiveScreen.next(DeviceNameActivity.class);
        EditText name = rename.findViewById(R.id.edt_rename);
        // The rename field starts from the current name; clearing it and saving must show the
        // empty-name toast and leave the host's name as it was.
        assertEquals("Camera", name.getText().toString());
        name.setText("");
        LiveScreen.tap(rename, R.id.save_btn);
        assertEquals(rename.getString(R.string.device_name_null), ShadowToast.getTextOfLatestToast());
        assertEquals("Camera", SmarthomeHost.current().deviceName(CAMERA));

        name.setText("Hall");
        LiveScreen.tap(rename, R.id.save_btn);
        // Waits for the rename screen to finish, which follows an accepted save, before reading
        // the new name from the host and the application.
        LiveScreen.until("the new name", rename::isFinishing);
        assertEquals("Hall", SmarthomeHost.current().deviceName(CAMERA));
        assertEquals("Hall", VelravikApplication.getInstance().getDeviceName());

        LiveScreen.tap(settings, R.id.position_rl);
        DevicePositionActivity rooms = LiveScreen.next(DevicePositionActivity.class);
        ListView list = rooms.findViewById(R.id.lv_position);
        // Clicks the second row (index 1) of the room list; the host's last request must then
        // carry "Bedroom" as its roomName.
        list.getAdapter().getView(1, null, list).findViewById(R.id.select_position_layout).performClick();
        LiveScreen.until("the new room", rooms::isFinishing);
        assertEquals("Bedroom", SmarthomeHost.current().lastRequest().getString("roomName"));
        assertEquals("Bedroom", VelravikApplication.getInstance().getDeviceRoomName());
    }

    @Test
    public void deletingHereRemovesTheCameraFromTheHostOnly() {
        LiveScreen.tap(settings, R.id.cancel_bind_rl);
        ShadowDialog.getLatestDialog().findViewById(R.id.velravik_info_dialog_ok_btn).performClick();

        LiveScreen.until("the plug-in to close", settings::isFinishing);
        assertFalse(SmarthomeHost.current().hasDevice(CAMERA));
        // Unlike the delete in SettingActivityTest, which clears the owner, this path leaves the
        // cloud record's owner set.
        assertTrue(cloud.owner != null);
    }
}
