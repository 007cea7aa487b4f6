/*
 * Opens the live screen, starts the device-info activity for the test camera, and hands control to
 * the activity that opens next. It then polls until the address and firmware views are shown and
 * the firmware and product-type texts are non-empty, and only then checks the id, model, firmware
 * and address. Reading the fields straight after start could see them still empty.
 */
package com.zendanor.video.settings.product;

import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.LiveScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garviza.video.plugin.c314.setting.LiveScreen.CAMERA;
import static com.garviza.video.plugin.c314.setting.LiveScreen.until;
import static org.junit.Assert.assertEquals;

/** Job 39: the device info shows the camera's id, model, firmware and address from the cloud and the camera. */
@RunWith(RobolectricTestRunner.class)
public class SettingProductActivityTest {

    /**
     * Looks the view up by id and casts it, so every id passed here must name a TextView.
     */
    private static String text(SettingProductActivity info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    @Test
    public void theCamerasDetailsAreShown() {
        LiveScreen.open();
        SettingProductActivity.start(LiveScreen.screen(), CAMERA);
        SettingProductActivity info = LiveScreen.next(SettingProductActivity.class);
        until("the details", () -> info.findViewById(R.id.tv_ipaddress).isShown() && !text(info, R.id.tv_firmware_version).isEmpty()
                && info.findViewById(R.id.tv_firmware_version).isShown() && !text(info, R.id.velravik_setting_iot_product_product_type).isEmpty());

        assertEquals(CAMERA, text(info, R.id.velravik_setting_iot_product_deviceid));
        assertEquals("C314", text(info, R.id.velravik_setting_iot_product_product_type));
        // The firmware line is the cur_rom_ver string formatted with version 1.0.2, not the bare
        // version.
        assertEquals(info.getString(R.string.cur_rom_ver, "1.0.2"), text(info, R.id.tv_firmware_version));
        assertEquals("127.0.0.1", text(info, R.id.tv_ipaddress));
    }
}
