/*
 * An ImageView that plays a short scale bounce through a PressFeedbackHelper each time a click is
 * performed, then runs the usual click handling.
 */
package com.zendanor.video.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ClickImageView extends ImageView {

    PressFeedbackHelper pressFeedback=new PressFeedbackHelper(this);

    public ClickImageView(Context context) {
        super(context);
    }

    public ClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClickImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean performClick() {
        // The bounce starts before the listeners run. If the helper is still animating, it skips
        // the bounce, but the click still goes through.
        pressFeedback.animateClick();
        return super.performClick();
    }

    @Override
    public void setPressed(boolean pressed){
        super.setPressed(pressed);
    }
}
