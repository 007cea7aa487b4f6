/*
 * Receives the date of a day the user has just selected.
 */
package com.zendanor.video.device.calendar;

import java.util.Date;

public interface OnDateSelectListener {
    void onDateSelected(Date date);
}
