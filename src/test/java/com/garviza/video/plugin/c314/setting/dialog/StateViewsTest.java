/*
 * Checks the two row helpers that switch among a progress bar and two other views: for each state
 * number, only the view at that index may be visible.
 */
package com.garviza.video.plugin.c314.setting.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.IntConsumer;

import static org.junit.Assert.assertEquals;

/** Settings rows that show loading, a switch or a text (cloud recording, network info). */
@RunWith(RobolectricTestRunner.class)
public class StateViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * State n must leave exactly views[n] visible. With three views, state 0 shows the first, 1
     * the second and 2 the third, and every other view must be hidden.
     */
    private static void assertOneViewPerState(IntConsumer showState, View... views) {
        for (int state = 0; state < views.length; state++) {
            showState.accept(state);
            for (int i = 0; i < views.length; i++) {
                assertEquals(i == state, views[i].getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void theCloudRowShowsOneViewPerStateAndIgnoresOthers() {
        CloudSwitchController row = new CloudSwitchController(new ProgressBar(context), new Switch(context), new TextView(context));
        assertOneViewPerState(state -> row.showState(row, state), row.progressBar, row.cloudSwitch, row.statusText);

        // State 7 has no view of its own, so the text shown by the last state, 2, must stay
        // visible.
        row.showState(row, 7);
        assertEquals(View.VISIBLE, row.statusText.getVisibility());
    }

    @Test
    public void theLoadingRowShowsOneViewPerState() {
        LoadingStateHelper row = new LoadingStateHelper(new ProgressBar(context), new TextView(context), new TextView(context));
        assertOneViewPerState(state -> row.showState(row, state), row.progressBar, row.firstView, row.secondView);
    }
}
