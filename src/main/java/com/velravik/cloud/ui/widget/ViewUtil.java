/*
 * View helpers that convert dp to pixels and sum a view's top or left offset up the parents to the
 * content frame.
 */
package com.velravik.cloud.ui.widget;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public class ViewUtil {
    public static int dipToPx(float dip, Resources res) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                res.getDisplayMetrics());
    }

    /**
     * The view must sit inside the content frame, since each parent is cast to View.
     */
    public static int getAbsoluteTop(View v) {
        if (v.getId() == android.R.id.content)
            return v.getTop();
        return v.getTop() + getAbsoluteTop((View) v.getParent());
    }

    public static int getAbsoluteLeft(View v) {
        if (v.getId() == android.R.id.content)
            return v.getLeft();
        return v.getLeft() + getAbsoluteLeft((View) v.getParent());
    }
}
