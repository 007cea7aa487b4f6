/*
 * Holds a camera's guard status, its plan list and two alarm levels, and can be deep-copied and
 * compared by value. copy gives the plan list its own GuardPlan copies while sharing the status
 * and level values, and equals compares all four fields, so an edited copy differs from its
 * original only where it was changed.
 */
package com.garviza.video.plugin.c314.setting.safeguard.model;

import com.velravik.sdk.device.constant.AlarmLevel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A camera's guard settings: on or off as a whole, its plans, and the motion and sound alarm
 * levels.
 */
public class GuardDetail implements Serializable {
    private SafeGuardStatus safeGuardStatus;
    /**
     * Starts as an empty list; the setter stores the list it is given as it is.
     */
    private List<GuardPlan> guardPlen = new ArrayList<>();
    private AlarmLevel motionLevel;
    private AlarmLevel soundLevel;

    public SafeGuardStatus getSafeGuardStatus() {
        return safeGuardStatus;
    }

    public void setSafeGuardStatus(SafeGuardStatus safeGuardStatus) {
        this.safeGuardStatus = safeGuardStatus;
    }

    public List<GuardPlan> getGuardPlen() {
        return guardPlen;
    }

    public void setGuardPlen(List<GuardPlan> guardPlen) {
        this.guardPlen = guardPlen;
    }

    public AlarmLevel getMotionLevel() {
        return motionLevel;
    }

    public void setMotionLevel(AlarmLevel motionLevel) {
        this.motionLevel = motionLevel;
    }

    public AlarmLevel getSoundLevel() {
        return soundLevel;
    }

    public void setSoundLevel(AlarmLevel soundLevel) {
        this.soundLevel = soundLevel;
    }

    /** A copy whose plans can change without changing these. */
    public GuardDetail copy() {
        GuardDetail detail = new GuardDetail();
        detail.safeGuardStatus = safeGuardStatus;
        detail.motionLevel = motionLevel;
        detail.soundLevel = soundLevel;
        detail.guardPlen = new ArrayList<>();
        for (GuardPlan plan : guardPlen) {
            detail.guardPlen.add(plan.copy());
        }
        return detail;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GuardDetail)) {
            return false;
        }
        GuardDetail d = (GuardDetail) o;
        // The plan lists must hold equal plans in the same order, by GuardPlan.equals; the status
        // and levels are compared by reference.
        return safeGuardStatus == d.safeGuardStatus && motionLevel == d.motionLevel && soundLevel == d.soundLevel
                && Objects.equals(guardPlen, d.guardPlen);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal details share a hash code.
        return Objects.hash(safeGuardStatus, motionLevel, soundLevel, guardPlen);
    }
}
