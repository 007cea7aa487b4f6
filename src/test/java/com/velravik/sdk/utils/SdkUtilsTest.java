/*
 * Checks the MD5 helper's text output and two file behaviours of LogUtil. The logging test expects
 * a release build to write no log files under external storage. The pruning test expects only the
 * five most recently modified files to remain in a folder.
 */
package com.velravik.sdk.utils;

import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The request signature's hash, and the plug-in log kept on the phone. */
@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void md5IsThirtyTwoLowerHexDigitsKeepingLeadingZeros() {
        // The well-known MD5 digest of "abc", written in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.MD5Hash("abc"));
    }

    @Test
    public void aReleaseBuildKeepsItsLogOffSharedStorage() {
        LogUtil.i("Login", "token=abc123");
        LogUtil.e("Login", "signed in");
        LogUtil.s("Voip", "call accepted");

        // Both the dated log file and plugin.log under this folder must be absent after the three
        // log calls.
        File dir = new File(Environment.getExternalStorageDirectory(), "Huawei/SmartHome");
        assertFalse(new File(dir, "pluginLog/" + LogUtil.getFileName()).exists());
        assertFalse(new File(dir, "plugin.log").exists());
    }

    @Test
    public void onlyTheFiveNewestLogFilesAreKept() throws Exception {
        for (int i = 1; i <= 7; i++) {
            // Modification times grow with i, so log1 is the oldest; a true return shows that the
            // file system kept each time.
            assertTrue(folder.newFile("log" + i).setLastModified(100000000L * i));
        }

        // Despite its name, the call is expected to remove by age: of the seven files, the two
        // oldest (log1, log2) go.
        LogUtil.orderByLength(folder.getRoot().getPath());

        // Sets are compared because File.list() gives no guaranteed order.
        assertEquals(new TreeSet<>(Arrays.asList("log3", "log4", "log5", "log6", "log7")),
                new TreeSet<>(Arrays.asList(folder.getRoot().list())));
    }
}
