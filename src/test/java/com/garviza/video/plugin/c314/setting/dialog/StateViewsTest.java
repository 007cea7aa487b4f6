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

import static org.junit.Assert.assertEquals;

/** Settings rows that show loading, a switch or a text (cloud recording, network info). */
@RunWith(RobolectricTestRunner.class)
public class StateViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static String shown(View... views) {
        StringBuilder visible = new StringBuilder();
        for (View view : views) {
            visible.append(view.getVisibility() == View.VISIBLE ? 'V' : '-');
        }
        return visible.toString();
    }

    @Test
    public void theCloudRowShowsOneViewPerState() {
        CloudSwitchController row = new CloudSwitchController(new ProgressBar(context), new Switch(context), new TextView(context));
        String[] expected = {"V--", "-V-", "--V"};
        for (int state = 0; state < 3; state++) {
            row.showState(row, state);
            assertEquals(expected[state], shown(row.progressBar, row.cloudSwitch, row.statusText));
        }
        row.showState(row, 7);
        assertEquals("--V", shown(row.progressBar, row.cloudSwitch, row.statusText));
    }

    @Test
    public void theLoadingRowShowsOneViewPerState() {
        LoadingStateHelper row = new LoadingStateHelper(new ProgressBar(context), new TextView(context), new TextView(context));
        String[] expected = {"V--", "-V-", "--V"};
        for (int state = 0; state < 3; state++) {
            row.showState(row, state);
            assertEquals(expected[state], shown(row.progressBar, row.firstView, row.secondView));
        }
    }
}
