package com.garviza.video.plugin.c314;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Collections;

import host.HostLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void theHostStartsThePluginAndItsScreenIsDrawn() throws Exception {
        Activity top = HostLauncher.start(Collections.<String, String>emptyMap());

        assertEquals(MainActivity.class, top.getClass());
        File png = HostLauncher.screenshot(top, new File("target/test-screens/start.png"));
        assertTrue(png.length() > 0);
    }
}
