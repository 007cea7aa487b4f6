/*
 * A calendar day decorator that gives a background drawable to the day equal to the date fixed at
 * construction. A null date decorates nothing.
 */
package com.garviza.video.plugin.c314.message.contentpickview;

import android.content.Context;

import com.garviza.video.plugin.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class TodayDecorator implements DayViewDecorator {

    private Context context;
    private CalendarDay date;

    public TodayDecorator(Context context, CalendarDay date) {
        this.context = context;
        this.date = date;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return date != null && day.equals(date);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // The drawable is looked up from resources on every decorate call rather than kept in a
        // field.
        view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.date_today_background));
    }

}
