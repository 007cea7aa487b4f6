package com.velravik.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image whose picture follows a numeric state: the state is the drawable's level, so a level-list
 * source shows one picture per state.
 */
public class StateImage extends ImageView {

    public StateImage(Context context) {
        super(context);
    }

    public StateImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(int state) {
        setImageLevel(state);
    }
}
