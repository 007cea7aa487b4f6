/*
 * A calendar day decorator that gives the one day equal to its stored date a selection drawable.
 * setDate moves the mark without building a new decorator, and a null date matches no day.
 */
package com.garviza.video.plugin.c314.message.contentpickview;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.garviza.video.plugin.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class SelectedDayDecorator implements DayViewDecorator {

    private CalendarDay date;
    /**
     * Loaded once in the constructor and reused for every decorated day.
     */
    private final Drawable drawable;

    public SelectedDayDecorator(Context context, CalendarDay date) {
        this.date = date;
        drawable = context.getResources().getDrawable(R.drawable.date_selected_background);
    }

    public void setDate(CalendarDay date) {
        this.date = date;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Matching uses CalendarDay.equals, so only the exact stored day is decorated.
        return date != null && day.equals(date);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(drawable);
    }
}
