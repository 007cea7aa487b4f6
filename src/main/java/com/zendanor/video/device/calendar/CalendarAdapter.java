/*
 * Shows a list of calendar days in a RecyclerView and moves the SELECTED state between them as the
 * user taps. Each bound item view carries its adapter position as its tag. The click handler reads
 * that tag, demotes the previously selected day, marks the tapped one, refreshes both items and
 * reports the date to the listener. The index of the selected day is cached in selectedPosition,
 * which both the click handler and the view holder's bind update. The adapter keeps the list
 * passed to its constructor, so callers and the adapter share it.
 */
package com.zendanor.video.device.calendar;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garviza.video.plugin.R;

import java.util.Calendar;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter {

    private List<CalendarDay2> days;
    private OnDateSelectListener listener;
    /**
     * Index of the currently selected day, or -1 while unknown; a click that finds -1 recomputes
     * it by scanning days for the first SELECTED entry.
     */
    private  int selectedPosition=-1;
    public CalendarAdapter(List<CalendarDay2> days) {
        this.days = days;
    }

    public List<CalendarDay2> getDays() {
        return days;
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         return createDayViewHolder(parent, viewType);
    }

    public CalendarDayViewHolder createDayViewHolder(ViewGroup parent, int viewType) {
         View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.calendar_recyclerview_item, parent, false);
        // Taps are ignored when no listener is set or the tapped day is not SELECTABLE. Example:
        // with day 2 SELECTED and day 5 tapped, day 2 reverts to SELECTABLE, day 5 becomes
        // SELECTED, selectedPosition becomes 5, and the listener receives day 5's date.
        view.setOnClickListener(new View.OnClickListener() {
             @Override public void onClick(View v) {
               if (listener != null) {
                 CalendarDay2 day = days.get((Integer) v.getTag());
                 if (day.getState() == DayState.SELECTABLE) {
                   if(selectedPosition==-1){
                       for (int i = 0; i < days.size(); i++) {
                           if (days.get(i).getState() == DayState.SELECTED) {
                               selectedPosition = i;
                               break;
                           }
                       }
                   }
                   if(selectedPosition!=-1){
                       days.get(selectedPosition).setState(DayState.SELECTABLE);
                       notifyItemChanged(selectedPosition);
                   }
                   day.setState(DayState.SELECTED);
                   notifyItemChanged((Integer) v.getTag());
                   selectedPosition = (Integer) v.getTag();
                   listener.onDateSelected(day.getDate());
                 }
               }
             }
            });
       return new CalendarDayViewHolder(view);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       bindDayViewHolder((CalendarDayViewHolder) holder, position);
    }

    public void bindDayViewHolder(CalendarDayViewHolder holder, int position) {
      CalendarDay2 day = days.get(position);
      // The click handler uses this tag to find the day, so it must be reset on every bind as
      // views are recycled.
      holder.itemView.setTag(position);
      holder.bind(day);
    }

    public void bindDay(CalendarDay2 day) {
    }

    @Override public int getItemCount() {
        return days.size();
    }

  public class CalendarDayViewHolder extends RecyclerView.ViewHolder {
      private TextView dateText;

      public CalendarDayViewHolder(View view) {
          super(view);
          dateText = (TextView) view.findViewById(R.id.tv_date);
      }

      public void bind(CalendarDay2 day) {
          Calendar instance = Calendar.getInstance();
          instance.setTime(day.getDate());
          // Calendar.MONTH is zero-based, so March 7 displays as 3/7.
          dateText.setText(String.valueOf(instance.get(Calendar.MONTH) + 1) + "/"
             + String.valueOf(instance.get(Calendar.DATE)));
          if (day.getState() == DayState.SELECTED) {
              // indexOf matches by both date and state, so this finds the first day equal to this
              // one.
              selectedPosition = days.indexOf(day);
              dateText.setTextColor(0xFFFFFFFF);
          } else if (day.getState() == DayState.SELECTABLE) {
              dateText.setTextColor(Color.parseColor("#BBBBBB"));
          } else {
              dateText.setTextColor(Color.parseColor("#777777"));
              dateText.setBackgroundDrawable(null);
          }
      }
    }
}
