/*
 * Checks that DateTextView pads day and month to two digits and that plain text empties both;
 * setDate(5, 3) makes day and month read 05/03 when joined.
 */
package com.quaterel.timeline.widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The time line's date labels. */
@RunWith(RobolectricTestRunner.class)
public class DateTextViewTest {

    @Test
    public void daysAndMonthsAreZeroPaddedAndPlainTextClearsThem() {
        DateTextView view = new DateTextView(RuntimeEnvironment.getApplication());
        view.setDate(5, 3);
        assertEquals("05/03", view.day + view.month);
        view.setDate(12, 11);
        assertEquals("12/11", view.day + view.month);

        // Setting plain text resets both date parts to empty strings, so joined they are empty.
        view.setText("Today");
        assertEquals("", view.day + view.month);
    }
}
