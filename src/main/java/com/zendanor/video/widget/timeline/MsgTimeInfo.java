package com.zendanor.video.widget.timeline;

import com.zendanor.video.util.DateTimeUtil;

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
        return time - DateTimeUtil.getStartOfDayMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }
}
