/*
 * Shows only the days that are not UNSELECTABLE and lets the user move the SELECTED state between
 * them by tapping, unless selection is locked. Positions, tags and selectedPosition all index this
 * adapter's own filtered list, not the list passed in. The click handler demotes the day at
 * selectedPosition, marks the tapped day and tells the listener. selectedPosition itself is
 * written only in the view holder's bind, which runs whenever a SELECTED day is bound.
 */
package com.zendanor.video.device.calendar;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garviza.video.plugin.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectableCalendarAdapter extends RecyclerView.Adapter {

  private List<CalendarDay2> days = new ArrayList<>();
  private OnDateSelectListener listener;
  private int selectedPosition = -1;
  /**
   * While true, taps change nothing and the listener is not called.
   */
  private boolean selectionLocked;

  public SelectableCalendarAdapter(List<CalendarDay2> days) {
    // A new list is built, so filtering leaves the caller's list untouched, though the day objects
    // themselves are shared. Example: seven days with two UNSELECTABLE give five items; a null
    // list gives none.
    this.days.clear();
    if (days != null) {
      for (int i = 0; i < days.size(); i++) {
        if (days.get(i).getState() != DayState.UNSELECTABLE) {
          this.days.add(days.get(i));
        }
      }
    }
  }

  public void setSelectionLocked(boolean selected) {
    this.selectionLocked = selected;
  }

  public List<CalendarDay2> getDays() {
    return days;
  }

  public void setOnDateSelectListener(OnDateSelectListener listener) {
    this.listener = listener;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createDayViewHolder(parent, viewType);
  }

  public SelectableDayViewHolder createDayViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.calendar_recyclerview_item, parent, false);
    // Taps need a listener, a SELECTABLE day and an unlocked selection. Example: with day 1
    // selected and day 3 tapped, day 1 becomes SELECTABLE, day 3 becomes SELECTED, and both items
    // are redrawn.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (listener != null) {
          CalendarDay2 day = days.get((Integer) v.getTag());
          if (day.getState() == DayState.SELECTABLE) {
            if (!selectionLocked) {
              if (selectedPosition != -1) {
                days.get(selectedPosition).setState(DayState.SELECTABLE);
                notifyItemChanged(selectedPosition);
              }
              day.setState(DayState.SELECTED);
              notifyItemChanged((Integer) v.getTag());
              listener.onDateSelected(day.getDate());
            }
          }
        }
      }
    });
    return new SelectableDayViewHolder(view);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindDayViewHolder((SelectableDayViewHolder) holder, position);
  }

  public void bindDayViewHolder(SelectableDayViewHolder holder, int position) {
    CalendarDay2 day = days.get(position);
    // The click handler reads this tag as the index into days, so it is reset each time a recycled
    // view is bound.
    holder.itemView.setTag(position);
    holder.bind(day);
  }

  public void bindDay(CalendarDay2 day) {
  }

  @Override public int getItemCount() {
    return days.size();
  }

  public class SelectableDayViewHolder extends RecyclerView.ViewHolder {
    private TextView dateText;

    public SelectableDayViewHolder(View view) {
      super(view);
      dateText = (TextView) view.findViewById(R.id.tv_date);
    }

    public void bind(CalendarDay2 day) {
      Calendar instance = Calendar.getInstance();
      instance.setTime(day.getDate());
      if (1 == instance.get(Calendar.DATE)) {

      }
      dateText.setText(String.valueOf(instance.get(Calendar.MONTH) + 1) + "/" + String.valueOf(
          instance.get(Calendar.DATE)));
      // Besides choosing colors, binding a SELECTED day records its index, found by indexOf on
      // date and state.
      if (day.getState() == DayState.SELECTED) {
        selectedPosition = days.indexOf(day);
        dateText.setVisibility(View.VISIBLE);
        dateText.setTextColor(Color.parseColor("#007DFF"));
      } else if (day.getState() == DayState.SELECTABLE) {
        dateText.setVisibility(View.VISIBLE);
        dateText.setTextColor(Color.parseColor("#80000000"));
      } else {
        // UNSELECTABLE days were dropped at construction, so this branch only hides days whose
        // state was changed afterwards or is null.
        dateText.setVisibility(View.GONE);
        dateText.setTextColor(Color.parseColor("#777777"));
        dateText.setBackgroundDrawable(null);
      }
    }

    private ShapeDrawable createMarkerDrawable() {
      ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
      shapeDrawable.getPaint().setColor(Color.parseColor("#FF5757"));
      return shapeDrawable;
    }
  }
}
