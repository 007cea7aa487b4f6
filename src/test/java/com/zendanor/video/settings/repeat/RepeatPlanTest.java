/*
 * Checks two things. The picker's choices are fed through the presenter into a view that only
 * records them. A plan's days read either as a named set or as short day names in week order.
 */
package com.zendanor.video.settings.repeat;

import com.velravik.sdk.device.constant.Weekday;
import com.zendanor.video.settings.repeat.model.RepeatPlan;
import com.zendanor.video.settings.repeat.presenter.RepeatPlanPresenterImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The repeat choices a plan picker offers, and how a plan's days read. */
@RunWith(RobolectricTestRunner.class)
public class RepeatPlanTest {

    @Test
    public void thePickerOffersTheChoicesInOrder() {
        final List<String> shown = new ArrayList<>();
        // The view records only what showPlans receives, so the assertion sees the list in the
        // order the presenter passed it.
        new RepeatPlanPresenterImpl(new RepeatPlanView() {
            @Override
            public void showPlans(List<String> plans) {
                shown.addAll(plans);
            }
        }).loadRepeatPlans();

        assertEquals(Arrays.asList("Once", "Every day", "Workdays", "Weekends", "Custom"), shown);
    }

    @Test
    public void aPlansDaysReadAsTheirNamedSetOrInWeekOrder() {
        // The static form with null days reads as Once.
        assertEquals("Once", RepeatPlan.getRepeatString(RuntimeEnvironment.getApplication(), null));
        assertEquals("Tue", new RepeatPlan(Arrays.asList(Weekday.Tuesday)).getRepeatString());
        // Sunday given before Saturday still reads Weekends, so the set is recognised whatever
        // order the days come in.
        assertEquals("Weekends", new RepeatPlan(Arrays.asList(Weekday.Sunday, Weekday.Saturday)).getRepeatString());
        assertEquals("Workdays", RepeatPlan.workday().getRepeatString());
        // Sunday, Monday, Wednesday come out as Mon,Wed,Sun: Monday starts the week, and the names
        // are joined by commas with no spaces.
        assertEquals("Mon,Wed,Sun", new RepeatPlan(Arrays.asList(Weekday.Sunday, Weekday.Monday, Weekday.Wednesday)).getRepeatString());
    }
}
