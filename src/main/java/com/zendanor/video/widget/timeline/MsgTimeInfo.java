package com.zendanor.video.widget.timeline;

import java.util.Calendar;

/**
 * A message's time (ms since 1970), marked on the timeline at its offset in the day.
 */
public class MsgTimeInfo {
    private final long time;

    public MsgTimeInfo(long time) {
        this.time = time;
    }

    /**
     * Milliseconds since local midnight of the message's day.
     */
    public long getDayOffset() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return time - calendar.getTimeInMillis();
    }
}
