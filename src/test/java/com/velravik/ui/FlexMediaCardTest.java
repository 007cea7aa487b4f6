/*
 * Tests a media card's item clicks in each card mode, and the sort order of Media. Items are made
 * from real temporary files whose modification time is set by hand. Listeners record what the card
 * reports, so the test can check which listener fired for each click and in what order.
 */
package com.velravik.ui;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FlexMediaCardTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates a real file, sets its modification time, and wraps its file Uri, so sorting by file
     * time can be checked.
     */
    private Media media(String name, long modified) throws Exception {
        File file = folder.newFile(name);
        file.setLastModified(modified);
        return new Media(Uri.fromFile(file));
    }

    private static View item(FlexMediaCard card, int index) {
        // Item views are the children of the card's second child, in the order given to setData:
        // index 1 is the second media.
        return ((ViewGroup) card.getChildAt(1)).getChildAt(index);
    }

    @Test
    public void readModeOpensTheTappedItemAndEditModeTogglesItsSelection() throws Exception {
        Media first = media("a.png", 1000);
        Media second = media("b.png", 2000);
        FlexMediaCard card = new FlexMediaCard(RuntimeEnvironment.getApplication());
        card.setData("2024-05-01", Arrays.asList(first, second));
        final List<Media> opened = new ArrayList<>();
        final List<Media> toggled = new ArrayList<>();
        final List<Boolean> longPresses = new ArrayList<>();
        card.setOnItemClickListener(opened::add);
        card.setOnItemSelectChangedListener(toggled::add);
        card.setOnItemLongClickListener(() -> longPresses.add(true));

        // A null mode behaves as read mode: a click opens the item and does not select it.
        card.setCardMode(null); // the file list passes null until edit mode is first entered
        item(card, 1).performClick();
        assertEquals(Collections.singletonList(second), opened);
        assertFalse(second.isSelected());

        card.setCardMode(CardMode.EDIT);
        // In edit mode a click flips the item's selection and reports it to the select listener
        // instead of the click listener.
        item(card, 1).performClick();
        assertTrue(second.isSelected());
        item(card, 1).performClick();
        item(card, 0).performClick();
        assertFalse(second.isSelected());
        assertTrue(first.isSelected());
        // Every flip is reported, including the one that deselects second.
        assertEquals(Arrays.asList(second, second, first), toggled);
        // Still one open, from the read-mode click; edit-mode clicks opened nothing.
        assertEquals(1, opened.size());

        // A long press calls the listener, which takes no arguments, once.
        item(card, 0).performLongClick();
        assertEquals(1, longPresses.size());
    }

    @Test
    public void mediaSortNewestFileFirst() throws Exception {
        Media old = media("old.png", 1000);
        Media recent = media("new.png", 5000);
        Media middle = media("mid.png", 3000);
        List<Media> list = new ArrayList<>(Arrays.asList(old, recent, middle));
        // The natural order of Media puts the most recently modified file first: 5000, then 3000,
        // then 1000.
        Collections.sort(list);
        assertEquals(Arrays.asList(recent, middle, old), list);
    }
}
