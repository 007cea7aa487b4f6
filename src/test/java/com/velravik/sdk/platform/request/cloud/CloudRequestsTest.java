/*
 * Checks the JSON that two cloud requests produce under Gson, reading fields by their wire names
 * rather than through getters. One test covers how device ids and channels are paired in the user
 * cloud info body, and the other covers the time window asked for by a message token request.
 */
package com.velravik.sdk.platform.request.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velravik.sdk.platform.constant.cloud.ServiceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CloudRequestsTest {

    /**
     * Serializes with a default Gson into a tree, so assertions use the JSON field names such as
     * device_id and chan_no.
     */
    private static JsonObject json(Object request) {
        return new Gson().toJsonTree(request).getAsJsonObject();
    }

    @Test
    public void cloudInfoPairsDevicesWithChannelsByIndexAndSendsNoDeviceWithoutBothLists() {
        // Two ids and three channels give two entries: pairing by index stops at the shorter list,
        // so "b" gets channel 2 and channel 3 is left out.
        JsonObject paired = json(new GetUserCloudInfoRequest(1, ServiceType.IPCAM, Arrays.asList("a", "b"), Arrays.asList(1, 2, 3)));
        JsonArray devices = paired.getAsJsonObject("body").getAsJsonArray("device_info");
        assertEquals(2, devices.size());
        assertEquals("b", devices.get(1).getAsJsonObject().get("device_id").getAsString());
        assertEquals(2, devices.get(1).getAsJsonObject().get("chan_no").getAsInt());
        // The service type goes out as the enum's number, not its name.
        assertEquals(ServiceType.IPCAM.getNum(), paired.getAsJsonObject("body").get("service_type").getAsInt());

        // With no channel list the device_info array is still sent, but it is empty.
        JsonObject none = json(new GetUserCloudInfoRequest(1, ServiceType.ALL, Arrays.asList("a"), null));
        assertEquals(0, none.getAsJsonObject("body").getAsJsonArray("device_info").size());
    }

    @Test
    public void aMessageTokenAsksForTwoMinutesOfPlayFromTheMessageTime() {
        // The body is an array holding a single entry for the one message.
        JsonArray body = json(new GetMsgSecurityTokensRequest(1, "cam", 1_700_000_000_000L, 2)).getAsJsonArray("body");

        assertEquals(1, body.size());
        JsonObject asked = body.get(0).getAsJsonObject();
        assertEquals(1_700_000_000_000L, asked.get("play_start_time").getAsLong());
        // 120000 ms is two minutes of play, counted from the message time given above; the last
        // constructor argument comes back as type.
        assertEquals(120_000, asked.get("play_time_len").getAsLong());
        assertEquals(2, asked.get("type").getAsInt());
    }
}
