/*
 * Checks three pieces of shared static state: the activity stack that closes the plug-in, the
 * per-camera cover cache, and the one toast that quick messages reuse. Because the stack is
 * static, it is emptied before every test so earlier activities cannot leak in.
 */
package com.zendanor.video.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The activity stack that closes the plug-in, the device cover cache, the shared toast. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Before
    public void emptyStack() {
        // The stack outlives a single test, so it is emptied first.
        ActivityStack.finishAll();
    }

    private Activity pushed() {
        // The activity is only created, not started or resumed; that is enough for the stack and
        // for isFinishing.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ActivityStack.pushActivity(activity);
        return activity;
    }

    @Test
    public void finishAllClosesEveryPushedActivity() {
        Activity live = pushed();
        Activity settings = pushed();

        ActivityStack.finishAll();

        assertTrue(live.isFinishing());
        assertTrue(settings.isFinishing());
        // After finishAll, no activity of the class can be looked up any more.
        assertNull(ActivityStack.getActivity(Activity.class));
    }

    @Test
    public void aRemovedActivityLeavesTheOneBelowOnTop() {
        Activity live = pushed();
        Activity settings = pushed();

        // Removing only drops it from the stack. It does not finish it, and the one pushed before
        // is on top again.
        ActivityStack.removeActivity(settings);

        assertSame(live, ActivityStack.currentActivity());
        assertFalse(live.isFinishing());
    }

    @Test
    public void aCoverIsFoundOnlyForItsOwnChannelAndReplacesTheOldOne() {
        Bitmap cover = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // A cover saved for channel 11 is not found for channel 1, so channels must match exactly
        // and not by prefix.
        PluginCacheUtil.saveCachedBitmap("cam", "owner", 11, cover);
        assertNull(PluginCacheUtil.findCachedFile("cam", "owner", 1));

        // Saving channel 1 twice leaves one file for it beside the channel-11 file, two in all, so
        // a new save replaces the old.
        PluginCacheUtil.saveCachedBitmap("cam", "owner", 1, cover);
        PluginCacheUtil.saveCachedBitmap("cam", "owner", 1, cover);

        assertEquals(2, PluginCacheUtil.getPluginCacheDir("cam").list().length);
        // The file name holds the owner and channel between $$ marks.
        assertTrue(PluginCacheUtil.findCachedFile("cam", "owner", 1).contains("owner$$1$$"));
    }

    @Test
    public void quickToastsReuseOneToastWithTheLatestText() {
        // The second call shows through the same Toast object, with only its text changed.
        ToastUtil.showToast(RuntimeEnvironment.getApplication(), "first");
        Toast shown = ShadowToast.getLatestToast();

        ToastUtil.showToast(RuntimeEnvironment.getApplication(), "second");

        assertSame(shown, ShadowToast.getLatestToast());
        assertEquals("second", ShadowToast.getTextOfLatestToast());
    }
}
