/*
 * Describes a safeguard schedule response: an on/off status, one SafeGuardItem of per-detector
 * levels, and an array of SafeGuardPlan time windows. Booleans cross the API as open flags but are
 * stored as the ints 1 and 0, and any nonzero value reads back as true. Each plan keeps its day
 * mask as a seven-entry int array plus a separate day count, and reading the mask relies on the
 * two agreeing. The plan count is its own field and is not derived from the plans array.
 */
package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

import java.util.Arrays;

public class GetSafeGuardPlanResponse extends BaseCmdResponse {

    private int status;

    private SafeGuardItem item;

    private SafeGuardPlan[] plans;

    private int plan_counts;

    /**
     * Any nonzero stored status reads as open, so a status of 2 returns true, while setOpenStatus
     * writes only 1 or 0.
     */
    public boolean getOpenStatus() {
        return status != 0;
    }

    public void setOpenStatus(boolean open) {
        this.status = open ? 1 : 0;
    }

    public SafeGuardItem getItem() {
        return item;
    }

    public void setItem(SafeGuardItem item) {
        this.item = item;
    }

    public SafeGuardPlan[] getPlans() {
        return plans;
    }

    public void setPlans(SafeGuardPlan[] plans) {
        this.plans = plans;
    }

    /**
     * Returns plan_counts as it was set, which can differ from plans.length because neither setter
     * updates the other.
     */
    public int getPlanQuantity() {
        return plan_counts;
    }

    public void setPlanQuantity(int plan_counts) {
        this.plan_counts = plan_counts;
    }

    @Override
    public String toString() {
        return "GetSafeGuardPlanResponse{" +
                "status=" + status +
                ", item=" + item +
                ", plans=" + Arrays.toString(plans) +
                ", plan_counts=" + plan_counts +
                '}';
    }

    public static class SafeGuardPlan {
        private int plan_no;
        private int status;
        private int weekday_count;
        /**
         * Holds one int per weekday, 1 when the plan covers that day and 0 otherwise; it has
         * exactly 7 entries whenever it is set through setPlanExistOfDays.
         */
        private int[] weekday;
        private String start_time;
        private String keep_time;

        public SafeGuardPlan() {
        }

        /**
         * Sets the day count from the array length before setPlanExistOfDays checks it. Any length
         * other than 7 makes the constructor throw IllegalArgumentException, and a null array
         * throws NullPointerException when its length is read.
         */
        public SafeGuardPlan(int planNo, boolean openStatus, boolean[] planExistOfDays, String startTime, String keepTime) {
            this.setPlanNo(planNo);
            this.setOpenStatus(openStatus);
            this.setDays(planExistOfDays.length);
            this.setPlanExistOfDays(planExistOfDays);
            this.setStartTime(startTime);
            this.setKeepTime(keepTime);
        }

        public int getPlanNo() {
            return plan_no;
        }

        public void setPlanNo(int plan_no) {
            this.plan_no = plan_no;
        }

        public boolean getOpenStatus() {
            return status != 0;
        }

        public void setOpenStatus(boolean open) {
            this.status = open ? 1 : 0;
        }

        public int getDays() {
            return weekday_count;
        }

        public void setDays(int weekday_count) {
            this.weekday_count = weekday_count;
        }

        /**
         * Reads weekday_count entries from weekday, so setPlanExistOfDays must have run and
         * weekday_count must be at most 7. Example: weekday {1,0,0,0,0,0,1} with count 7 gives
         * true, false, false, false, false, false, true.
         */
        public boolean[] getPlanExistOfDays() {
            boolean[] array = new boolean[weekday_count];
            for (int i = 0; i < weekday_count; i++) {
                array[i] = weekday[i] != 0;
            }
            return array;
        }

        /**
         * Rejects any length but 7 and puts the bad length in the message. It does not touch
         * weekday_count, so call setDays(7) as well when not using the full constructor.
         */
        public void setPlanExistOfDays(boolean[] planExistOfDays) {
            if (planExistOfDays.length != 7) {
                throw new IllegalArgumentException("exists.length:" + planExistOfDays.length);
            }
            int[] array = new int[7];
            for (int i = 0; i < 7; i++) {
                array[i] = planExistOfDays[i] ? 1 : 0;
            }
            this.weekday = array;
        }

        public String getStartTime() {
            return start_time;
        }

        public void setStartTime(String start_time) {
            this.start_time = start_time;
        }

        public String getKeepTime() {
            return keep_time;
        }

        public void setKeepTime(String keep_time) {
            this.keep_time = keep_time;
        }

        @Override
        public String toString() {
            return "SafeGuardPlan{" +
                    "plan_no=" + plan_no +
                    ", status=" + status +
                    ", weekday_count=" + weekday_count +
                    ", weekday=" + Arrays.toString(weekday) +
                    ", start_time='" + start_time + '\'' +
                    ", keep_time='" + keep_time + '\'' +
                    '}';
        }
    }

    /**
     * Per-detector levels for the safeguard. Only the motion and sound levels have accessors; the
     * other five fields appear only in toString.
     */
    public static class SafeGuardItem {

        public static final int CLOSED = 0; //关闭
        /**
         * LOW to HIGH run from 1 to 3. The setters accept any int and do not check it against
         * these constants.
         */
        public static final int LOW = 1;
        public static final int MEDIUM = 2;
        public static final int HIGH = 3;

        private int motion_det;
        private int opensound_det;
        private int openi2o_det;
        private int smoke_det;
        private int shadow_det;
        private int other_det;
        private int pir_det;

        public SafeGuardItem() {
        }

        /**
         * Sets the motion and sound levels; the other five detector levels stay 0.
         */
        public SafeGuardItem(int motion_det, int opensound_det) {
            this.motion_det = motion_det;
            this.opensound_det = opensound_det;
        }

        public int getMotionDetectionLevel() {
            return motion_det;
        }

        public void setMotionDetectionLevel(int motion_det) {
            this.motion_det = motion_det;
        }

        public int getSoundDetectionLevel() {
            return opensound_det;
        }

        public void setSoundDetectionLevel(int opensound_det) {
            this.opensound_det = opensound_det;
        }

        @Override
        public String toString() {
            return "SafeGuardItem{" +
                    "motion_det=" + motion_det +
                    ", opensound_det=" + opensound_det +
                    ", openi2o_det=" + openi2o_det +
                    ", smoke_det=" + smoke_det +
                    ", shadow_det=" + shadow_det +
                    ", other_det=" + other_det +
                    ", pir_det=" + pir_det +
                    '}';
        }
    }

}
