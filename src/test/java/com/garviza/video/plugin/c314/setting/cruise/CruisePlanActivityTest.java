/*
 * Checks the cruise plan screen and the cruise settings controller against the camera set up by
 * PlanScreens.camera. One test writes a plan to the camera through the SDK and opens the screen
 * from a plain caller activity. It edits the plan on the start-time wheel and in the repeat popup,
 * saves it, and reads the saved plan off the camera. A second test covers the end hour when the
 * camera holds no plan. A third drives ConfControllerImpl directly with a view that records each
 * callback as a string.
 */
package com.garviza.video.plugin.c314.setting.cruise;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.PlanScreens;
import com.garviza.video.plugin.c314.setting.cruise.model.CruiseConf;
import com.garviza.video.plugin.c314.setting.cruise.presenter.ConfControllerImpl;
import com.garviza.video.plugin.c314.setting.cruise.view.ConfView;
import com.garviza.video.plugin.c314.setting.cruise.widget.WheelView;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.CruisePlan;
import com.velravik.sdk.device.service.request.SetCruisePlanRequest;
import com.velravik.sdk.platform.entity.device.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import camera.Camera;

import static com.garviza.video.plugin.c314.setting.PlanScreens.CAMERA;
import static com.garviza.video.plugin.c314.setting.PlanScreens.await;
import static com.garviza.video.plugin.c314.setting.PlanScreens.next;
import static com.garviza.video.plugin.c314.setting.PlanScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 54 and 55: the cruise settings as TimingCruiseActivity saves and reads them, and the cruise
 * plan screen as TimingCruiseActivity opens it, against the camera stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CruisePlanActivityTest {
    /**
     * The cached camera device, whose command info the SDK call needs.
     */
    private Device device;

    @Before
    public void setUp() {
        device = PlanScreens.camera();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void thePlanShownIsChangedOnTheWheelAndInTheRepeatPopupAndReachesTheCamera() {
        // Plan 1 runs from 08:00 to 20:00 on the days set to 1 in week, with a 5400 s interval.
        CruisePlan held = new CruisePlan();
        held.setPlan_no(1);
        held.setStart_time("08:00:00");
        held.setEnd_time("20:00:00");
        held.setWeek(new int[]{0, 1, 1, 1, 1, 1, 0});
        held.setHas_cruise_interval(true);
        held.setCruise_interval(5400);
        SetCruisePlanRequest request = new SetCruisePlanRequest();
        request.setCh_no(1);
        request.setCruisePlan(held);
        // toBlocking().first() waits for the camera's reply, so the plan is held before the screen
        // loads it.
        Velravik.get().getDeviceSdk().command().setCruisePlan(device.getCmdDeviceInfo(), request).toBlocking().first();

        // A bare Activity acts as the caller, so the intent it starts can be taken and passed on
        // through PlanScreens.next.
        ActivityController<Activity> timing = Robolectric.buildActivity(Activity.class).setup();
        CruisePlanActivity.start(timing.get(), 91, CAMERA);
        CruisePlanActivity plan = next(timing, CruisePlanActivity.class).get();
        await(() -> text(plan, R.id.velravik_setting_cruise_plan_repeat_tv).equals("Workdays"));
        // Worked example: 5400 s is 90 min, shown as "1 h 30 min", and the week with only indices
        // 1 to 5 set shows as "Workdays".
        assertEquals("08:00 -20:00 1 h 30 min", text(plan, R.id.cruise_plan_time_start) + " "
                + text(plan, R.id.cruise_plan_time_stop) + " " + text(plan, R.id.tv_cruise_gap));

        WheelView from = plan.findViewById(R.id.wheel_selected_cruise_from);
        // Selecting item 22 and then lifting the finger sets the start to 22:00; the five 100 ms
        // idles give the wheel 500 ms of looper time to settle.
        from.setSeletion(22);
        from.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        tap(plan.findViewById(R.id.velravik_setting_cruise_plan_repeat_rl));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.velravik_setting_alarm_popup_repeat_weekend));
        // The end, 20:00, is now earlier than the start, so the stop text reads "Next day 20:00";
        // choosing weekends sets only indices 0 and 6 of the week.
        assertEquals("22:00 -Next day 20:00 Weekends", text(plan, R.id.cruise_plan_time_start) + " "
                + text(plan, R.id.cruise_plan_time_stop) + " " + text(plan, R.id.velravik_setting_cruise_plan_repeat_tv));

        tap(plan.findViewById(R.id.img_title_right));
        await(plan::isFinishing);
        // The camera stores the plan as sent: 22:00:00 to 20:00:00, week [1, 0, 0, 0, 0, 0, 1],
        // and the interval 5400, untouched by the edits.
        CruisePlan saved = Camera.get().cruisePlans().get(0);
        assertEquals("22:00:00-20:00:00 [1, 0, 0, 0, 0, 0, 1] 5400", saved.getStart_time() + "-" + saved.getEnd_time() + " "
                + Arrays.toString(saved.getWeek()) + " " + saved.getCruise_interval());
        // The screen must also report the successful save to its caller through the result intent.
        assertTrue(shadowOf(plan).getResultIntent().getBooleanExtra(CruisePlanActivity.PLAN_SUCCESS_EXTRA, false));
    }

    @Test
    public void withNoPlanHeldTheEndHourOnTheWheelIsTheEndHourSaved() {
        ActivityController<Activity> timing = Robolectric.buildActivity(Activity.class).setup();
        CruisePlanActivity.start(timing.get(), 91, CAMERA);
        CruisePlanActivity plan = next(timing, CruisePlanActivity.class).get();
        // The camera holds no plan: on this JVM the empty answer ends in the reload link
        // (ART's "length=0" message is not seen), and the confirm button stays.
        await(() -> plan.findViewById(R.id.cruise_plan_reload).isShown());
        // The end wheel's label is read before saving so it can be checked together with the end
        // time the save sends.
        WheelView to = plan.findViewById(R.id.wheel_selected_cruise_to);
        String shown = to.getSeletedItem();

        tap(plan.findViewById(R.id.img_title_right));
        await(plan::isFinishing);
        CruisePlan saved = Camera.get().cruisePlans().get(0);
        // The shown label and the saved end time are joined in one string, so a mismatch between
        // what is shown and what is saved fails here.
        assertEquals("次日00 00:00:00", shown + " " + saved.getEnd_time());
    }

    @Test
    public void aCruiseConfSavedReachesTheCameraAndReadsBackAndARefusalIsReported() {
        // Callbacks are recorded as strings so the awaits can look for one by content, in whatever
        // order they arrive.
        final List<String> heard = new ArrayList<>();
        ConfControllerImpl controller = new ConfControllerImpl(new ConfView() {
            public void showLoadError(String msg) {
                heard.add("load error");
            }

            public void showCruiseConf(CruiseConf conf) {
                heard.add("status " + conf.getStatus() + " mode " + conf.getMode());
            }

            public void showSaveError(String message) {
                heard.add("save error");
            }

            public void onCruiseConfSaved() {
                heard.add("saved");
            }
        });
        // The 2 and 10 given here reach the camera as mode and stay_duration; status is set on its
        // own, and setHasStatus marks it as present.
        CruiseConf tour = new CruiseConf(1, 2, true, 10);
        tour.setStatus(1);
        tour.setHasStatus(true);
        controller.setCruiseConf(CAMERA, tour);
        await(() -> heard.contains("saved"));
        assertEquals(Arrays.asList(1, 2, 10), Arrays.asList(Camera.get().setting("CruiseConf.status"),
                Camera.get().setting("CruiseConf.mode"), Camera.get().setting("CruiseConf.stay_duration")));
        // Reading back must report status 1 and mode 2 to the view.
        controller.getCruiseConf(CAMERA, 1);
        await(() -> heard.contains("status 1 mode 2"));

        // The next camera call is refused with -1, so the save with mode 0 must end in
        // showSaveError while the camera keeps mode 2.
        Camera.get().failNext(-1);
        controller.setCruiseConf(CAMERA, new CruiseConf(1, 0, true, 10));
        await(() -> heard.contains("save error"));
        assertEquals(2, Camera.get().setting("CruiseConf.mode"));
    }
}
