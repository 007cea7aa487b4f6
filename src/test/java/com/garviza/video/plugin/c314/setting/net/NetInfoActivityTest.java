/*
 * Opens the network info screen through LiveScreen and, once the access point field is shown,
 * checks the four fields' text against the camera's network values.
 */
package com.garviza.video.plugin.c314.setting.net;

import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.LiveScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garviza.video.plugin.c314.setting.LiveScreen.CAMERA;
import static com.garviza.video.plugin.c314.setting.LiveScreen.until;
import static org.junit.Assert.assertEquals;

/** Job 40: the network info shows the camera's Wi-Fi, signal, address and access point. */
@RunWith(RobolectricTestRunner.class)
public class NetInfoActivityTest {

    @Test
    public void theCamerasNetworkIsShown() {
        LiveScreen.open();
        NetInfoActivity.launch(LiveScreen.screen(), CAMERA);
        NetInfoActivity info = LiveScreen.next(NetInfoActivity.class);
        TextView bssid = info.findViewById(R.id.bssid_tv);
        // Waiting for the last field to be shown ensures the screen has the camera's answer before
        // any text is read.
        until("the access point", bssid::isShown);

        assertEquals("Home", ((TextView) info.findViewById(R.id.wifi_name_tv)).getText().toString());
        // The signal text is compared exactly, including the trailing space after -50.
        assertEquals("-50 ", ((TextView) info.findViewById(R.id.rssi_tv)).getText().toString());
        assertEquals("127.0.0.1", ((TextView) info.findViewById(R.id.ip_tv)).getText().toString());
        assertEquals("00:11:22:33:44:55", bssid.getText().toString());
    }
}
