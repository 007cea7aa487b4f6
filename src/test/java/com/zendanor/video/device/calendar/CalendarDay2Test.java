/*
 * Checks CalendarDay2 equality through List.indexOf. A day matches only when its date and its
 * DayState are both equal, so the same date with another state gives -1.
 */
package com.zendanor.video.device.calendar;

import org.junit.Test;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The calendar adapters find the selected day with indexOf, which rests on this equality. */
public class CalendarDay2Test {

    @Test
    public void daysMatchOnlyWithTheSameDateAndState() {
        List<CalendarDay2> days = Arrays.asList(
                new CalendarDay2(new Date(0), DayState.SELECTABLE),
                new CalendarDay2(new Date(86400000L), DayState.SELECTED));

        // 86,400,000 ms is one day after the epoch, the second entry's date.
        assertEquals(1, days.indexOf(new CalendarDay2(new Date(86400000L), DayState.SELECTED)));
        assertEquals(-1, days.indexOf(new CalendarDay2(new Date(86400000L), DayState.SELECTABLE)));
    }
}
