/*
 * Gallery whose own touch handling sees every incoming event before normal dispatch to its
 * children, so child views cannot keep touches from it.
 */
package com.zendanor.video.localfile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * This class is kept as a subclass so it can be used from layouts through the standard view
 * constructors.
 */
public class HackyGallery extends Gallery {

    public HackyGallery(Context context) {
        super(context);
    }

    public HackyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HackyGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        onTouchEvent(event);// handle every touch event here before the normal dispatch
        return super.dispatchTouchEvent(event);
    }
}
