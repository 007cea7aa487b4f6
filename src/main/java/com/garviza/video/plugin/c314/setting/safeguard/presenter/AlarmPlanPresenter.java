/*
 * Connects the guard screen to the camera in both directions. loadPlan reads the camera, turns the
 * answer into a GuardDetail, stores it in AlarmPlanManager under the device id and shows it. The
 * camera's start plus length becomes a start and end, and its day flags become a Weekday list.
 * saveSafeguard converts the edited detail back the same way and stores it in the manager only
 * once the camera accepts it. The manager copy and the loaded flag are shared between calls, and
 * both commands report through run.
 */
package com.garviza.video.plugin.c314.setting.safeguard.presenter;

import com.garviza.video.plugin.c314.setting.safeguard.manager.AlarmPlanManager;
import com.garviza.video.plugin.c314.setting.safeguard.model.GuardDetail;
import com.garviza.video.plugin.c314.setting.safeguard.model.GuardPlan;
import com.garviza.video.plugin.c314.setting.safeguard.model.SafeGuardStatus;
import com.garviza.video.plugin.c314.setting.safeguard.view.SafeguardPresenter;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.device.constant.Weekday;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetSafeGuardPlanRequest;
import com.velravik.sdk.device.service.request.SetSafeGuardPlanRequest;
import com.velravik.sdk.device.service.response.GetSafeGuardPlanResponse;
import com.velravik.sdk.device.service.response.GetSafeGuardPlanResponse.SafeGuardItem;
import com.velravik.sdk.device.service.response.GetSafeGuardPlanResponse.SafeGuardPlan;
import com.velravik.sdk.platform.entity.device.Device;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Reads and saves a camera's guard settings (GetSafeGuardPlan / SetSafeGuardPlan) and keeps them in
 * AlarmPlanManager. The camera takes a plan as its start and how long it lasts ("HH:mm:ss", a
 * whole day "24:00:00"; a plan ends on the next day when its end is not after its start) and its
 * days as 7 flags, Sunday first. Results reach the view on the main
 * thread.
 */
public class AlarmPlanPresenter {
    /**
     * Minutes in a day: the modulus for plan lengths, and the length sent for a whole-day plan.
     */
    private static final int DAY = 24 * 60;
    private final SafeguardPresenter view;
    /**
     * Set only after a successful read, so until then every loadPlan call goes to the camera, even
     * when the manager already holds a detail.
     */
    private boolean loaded;

    public AlarmPlanPresenter(SafeguardPresenter view) {
        this.view = view;
    }

    /**
     * The first call reads the camera; later ones (the screen coming back) show what the manager
     * holds, with the edits made on it since.
     */
    public void loadPlan(int channel, final Device device) {
        if (device == null) {
            view.showErrorMessage("no device");
            return;
        }
        GuardDetail held = AlarmPlanManager.getInstance().getGuardDetail(device.getDeviceId());
        // If the manager no longer holds the device's detail, held is null and the camera is read
        // again.
        if (loaded && held != null) {
            view.showDetail(held);
            return;
        }
        GetSafeGuardPlanRequest request = new GetSafeGuardPlanRequest();
        request.setCh_no(channel);
        run(Velravik.get().getDeviceSdk().command().getSafeGuardPlan(device.getCmdDeviceInfo(), request), new Action1<BaseCmdResponse>() {
            @Override
            public void call(BaseCmdResponse response) {
                GuardDetail detail = toDetail((GetSafeGuardPlanResponse) response);
                // This copy is what later loadPlan calls show.
                AlarmPlanManager.getInstance().putGuardDetail(device.getDeviceId(), detail);
                loaded = true;
                view.showDetail(detail);
            }
        });
    }

    public void saveSafeguard(int channel, final Device device, final GuardDetail detail) {
        if (device == null) {
            view.showErrorMessage("no device");
            return;
        }
        // Each GuardPlan becomes one SafeGuardPlan in list order, and an empty list sends an empty
        // array.
        SafeGuardPlan[] plans = new SafeGuardPlan[detail.getGuardPlen().size()];
        for (int i = 0; i < plans.length; i++) {
            GuardPlan plan = detail.getGuardPlen().get(i);
            boolean[] days = new boolean[7];
            for (Weekday day : plan.getWeek()) {
                // Day value 7 lands at index 0, and values 1 to 6 at their own index, which is the
                // same day % 7 mapping toDetail reads.
                days[day.getDayValue() % 7] = true;
            }
            int start = minutes(plan.getStart_time());
            // The end minus the start, wrapped into one day. Start 22:00 and end 06:00 give (360 -
            // 1320 + 1440) % 1440 = 480, sent as 08:00:00. An end equal to the start gives 0, sent
            // as the whole day 24:00:00. Seconds are ignored.
            int keep = (minutes(plan.getEnd_time()) - start + DAY) % DAY;
            plans[i] = new SafeGuardPlan(plan.getPlan_num(), plan.isStatus_open(), days, plan.getStart_time(),
                    time(keep == 0 ? DAY : keep));
        }
        SetSafeGuardPlanRequest request = new SetSafeGuardPlanRequest(detail.getSafeGuardStatus() == SafeGuardStatus.OPEN,
                channel, new SafeGuardItem(level(detail.getMotionLevel()), level(detail.getSoundLevel())), plans);
        run(Velravik.get().getDeviceSdk().command().setSafeGuardPlan(device.getCmdDeviceInfo(), request), new Action1<BaseCmdResponse>() {
            @Override
            public void call(BaseCmdResponse response) {
                // The detail is stored only on success, so a failed save leaves the manager's
                // earlier copy in place.
                AlarmPlanManager.getInstance().putGuardDetail(device.getDeviceId(), detail);
                view.showSafeguardList(detail.getSafeGuardStatus());
            }
        });
    }

    private GuardDetail toDetail(GetSafeGuardPlanResponse response) {
        GuardDetail detail = new GuardDetail();
        detail.setSafeGuardStatus(response.getOpenStatus() ? SafeGuardStatus.OPEN : SafeGuardStatus.CLOSE);
        detail.setMotionLevel(AlarmLevel.getAlarmLevel(response.getItem().getMotionDetectionLevel()));
        detail.setSoundLevel(AlarmLevel.getAlarmLevel(response.getItem().getSoundDetectionLevel()));
        List<GuardPlan> plans = new ArrayList<>();
        // A response without plans gives an empty list rather than failing.
        for (SafeGuardPlan p : response.getPlans() == null ? new SafeGuardPlan[0] : response.getPlans()) {
            GuardPlan plan = new GuardPlan();
            plan.setPlan_num(p.getPlanNo());
            plan.setStatus_open(p.getOpenStatus());
            List<Weekday> week = new ArrayList<>();
            for (int day = 1; day <= 7; day++) {
                // Day 7 reads flag 0, so the list runs from day 1 to day 7 with the first flag
                // last.
                if (p.getPlanExistOfDays()[day % 7]) {
                    week.add(Weekday.getWeekday(day));
                }
            }
            plan.setWeek(week);
            plan.setWeek_count(week.size());
            plan.setStart_time(p.getStartTime());
            int start = minutes(p.getStartTime());
            int end = start + minutes(p.getKeepTime());
            // Start plus length is taken back into the day when it passes midnight. 22:00 with
            // 08:00 gives 1800, stored as 06:00:00. 08:00 with 24:00 gives 480, an end equal to
            // the start. A plan starting at 00:00 keeps 1440 and reads back as 00:00 to 24:00.
            plan.setEnd_time(time(end >= DAY && start > 0 ? end - DAY : end));
            plans.add(plan);
        }
        detail.setGuardPlen(plans);
        return detail;
    }

    private static int level(AlarmLevel level) {
        // A missing level is sent as the Close level's value.
        return level == null ? AlarmLevel.Close.getIntVal() : level.getIntVal();
    }

    /** "HH:mm[:ss]" as minutes of the day. */
    private static int minutes(String time) {
        String[] parts = time.split(":");
        // Hours times 60 plus minutes, with seconds dropped, so 07:30:45 is 450. A string with
        // fewer than two fields, or a field that is not a number, throws.
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static String time(int minutes) {
        // Always writes zero seconds: 450 becomes 07:30:00, and 1440 becomes 24:00:00.
        return String.format("%02d:%02d:00", minutes / 60, minutes % 60);
    }

    private void run(Observable<? extends BaseCmdResponse> command, Action1<BaseCmdResponse> done) {
        // Both callbacks run on the main thread, and a failing command reaches the error action
        // instead of done.
        command.observeOn(AndroidSchedulers.mainThread()).subscribe(done, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // String.valueOf turns a null message into the text null.
                view.showErrorMessage(String.valueOf(e.getMessage()));
            }
        });
    }
}
