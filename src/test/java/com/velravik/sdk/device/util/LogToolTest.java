/*
 * Checks that LogTool.logCmd appends each command line to a log file on external storage, and
 * masks the line holding a user id.
 */
package com.velravik.sdk.device.util;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The camera command log written to the phone. */
@RunWith(RobolectricTestRunner.class)
public class LogToolTest {

    @Test
    public void commandLinesWithSecretsAreMaskedOnDisk() throws Exception {
        LogTool.logCmd("GetVideoQuality 85");
        LogTool.logCmd("Login user_id=42");

        // The file lives in a fixed folder under external storage, under the name
        // LogTool.getFileName() gives.
        File file = new File(Environment.getExternalStorageDirectory(), "ExampleVendor/SmartHome/pluginDevLog/" + LogTool.getFileName());
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("------GetVideoQuality 85\n"));
        // Each line follows six dashes and ends with a newline. The Login line is replaced by six
        // asterisks, so the user id never reaches the file.
        assertTrue(text.contains("------******\n"));
        assertFalse(text.contains("user_id=42"));
    }
}
