/*
 * Checks two DateUtils2 conversions: formatting epoch milliseconds in a given zone or in the JVM
 * default zone, and parsing text that does not fit the pattern, which gives 0.
 */
package com.zendanor.video.localfile;

import org.junit.Test;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/** Dates of local snapshots and clips, by which FileExplore groups and sorts them. */
public class DateUtils2Test {

    @Test
    public void timesAreFormattedInTheGivenZoneOrElseThePhonesZone() {
        TimeZone phone = TimeZone.getDefault();
        // The default zone is set to GMT-05:00 so that the null-zone case has a known result. The
        // finally block puts the phone's zone back for other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
        try {
            // Epoch 0 is midnight UTC, so the GMT+08:00 zone gives 08:00 on 1 January 1970.
            assertEquals("1970-01-01 08:00", DateUtils2.formatTime(0, DateUtils2.MINUTE_PATTERN, "GMT+08:00"));
            // With no zone given, the default GMT-05:00 moves epoch 0 back five hours, to 19:00 on
            // 31 December 1969.
            assertEquals("1969-12-31 19:00", DateUtils2.formatTime(0, DateUtils2.MINUTE_PATTERN, null));
        } finally {
            TimeZone.setDefault(phone);
        }
    }

    @Test
    public void textNotInTheFormatParsesAsZero() {
        assertEquals(0, DateUtils2.parseTime("yesterday", DateUtils2.DATE_PATTERN));
    }
}
