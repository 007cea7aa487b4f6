/*
 * Robolectric tests of ContentTextView, a filter tag that reports each pick to its listener.
 * Clicks only ever select the tag, so a second click keeps it selected and reports true again.
 * updateSelection(false) deselects it without a click. The text colour switches between the normal
 * and picked colours to follow the selection.
 */
package com.garviza.video.plugin.c314.message.contentpickview;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A filter tag of the alarm-message list. */
@RunWith(RobolectricTestRunner.class)
public class ContentTextViewTest {

    /**
     * JUnit creates a new test instance for each test, so each test starts with a fresh,
     * unselected tag.
     */
    private final ContentTextView tag = new ContentTextView(RuntimeEnvironment.getApplication());

    @Test
    public void aClickSelectsTheTagAndASecondClickKeepsIt() {
        List<Boolean> picked = new ArrayList<>();
        tag.setOnContentPickedListener((item, selected) -> picked.add(selected));

        tag.performClick();
        tag.performClick();

        assertTrue(tag.isSelected());
        // Both clicks report selected = true, so a click never toggles the tag off.
        assertEquals(Arrays.asList(true, true), picked);
    }

    @Test
    public void theTextColourFollowsTheSelection() {
        tag.setNormalColor(Color.GRAY);
        tag.setPickedColor(Color.BLUE);

        tag.performClick();
        assertEquals(Color.BLUE, tag.getCurrentTextColor());

        // Only updateSelection(false) clears the selection here, and it also restores the normal
        // colour.
        tag.updateSelection(false);
        assertFalse(tag.isSelected());
        assertEquals(Color.GRAY, tag.getCurrentTextColor());
    }
}
