/*
 * Starts ProgressTimerImpl at a position in milliseconds and collects each position it reports
 * into a list. awaitReports polls the main looper until enough reports have arrived. Reports run
 * start + 1000, start + 2000 and so on. A stop followed by a new start counts from the new start.
 */
package com.zendanor.video.device.presenter.impl;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The play-position clock of the alarm clip player (WarnRecordFragment). */
@RunWith(RobolectricTestRunner.class)
public class ProgressTimerImplTest {

    private final List<Long> seen = new ArrayList<>();
    private final ProgressTimerImpl timer = new ProgressTimerImpl(seen::add);

    private void awaitReports(int count) throws InterruptedException {
        // Gives up after 5 s without failing; too few reports then make the asserts or get(0) fail
        // instead.
        long end = System.currentTimeMillis() + 5000;
        while (seen.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void eachSecondReportsTheStartPlusTheSecondsElapsed() throws Exception {
        timer.startProgressTimer(5000);
        awaitReports(2);
        timer.stopProgressTimer();

        // Worked example: a start of 5000 reports 6000 after one second, then 7000.
        assertEquals(Arrays.asList(6000L, 7000L), seen.subList(0, 2));
    }

    @Test
    public void aRestartCountsFromItsOwnStart() throws Exception {
        timer.startProgressTimer(5000);
        awaitReports(1);
        timer.stopProgressTimer();
        // Drains anything posted before the stop, so that clearing leaves only reports from the
        // restart.
        shadowOf(Looper.getMainLooper()).idle();
        seen.clear();

        timer.startProgressTimer(9000);
        awaitReports(1);
        timer.stopProgressTimer();

        // Worked example: a start of 9000 reports 10000 first, not a value carried on from the
        // earlier run.
        assertEquals(Long.valueOf(10000), seen.get(0));
    }
}
