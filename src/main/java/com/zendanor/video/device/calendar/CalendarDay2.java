/*
 * Holds one calendar date together with its selection state, which the adapters change in place as
 * the user taps.
 */
package com.zendanor.video.device.calendar;

import java.util.Date;

/**
 * 表示日历中的一天
 */
public class CalendarDay2 {
  private Date     date;
  private DayState state;

  public CalendarDay2(Date date, DayState state) {
    this.date = date;
    this.state = state;
  }

  public Date getDate() {
    return date;
  }

  public void setDate(Date date) {
    this.date = date;
  }

  public DayState getState() {
    return state;
  }

  public void setState(DayState state) {
    this.state = state;
  }

  /**
   * Equality needs both date and state to match, so the same date in another state is unequal; the
   * adapters' indexOf calls rely on this. Both fields must be non-null here.
   */
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    CalendarDay2 that = (CalendarDay2) o;

    if (!date.equals(that.date)) return false;
    return state == that.state;

  }

  @Override public int hashCode() {
    int result = date.hashCode();
    result = 31 * result + state.hashCode();
    return result;
  }
}
