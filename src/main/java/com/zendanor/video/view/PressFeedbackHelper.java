package com.zendanor.video.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * Scale feedback for a single view. The press and click animations share one animating flag, so
 * only one of them starts at a time.
 */
public class PressFeedbackHelper {
    private final View view;
    /**
     * The value this factor represents determines how much larger (or smaller) an image should be scaled to. e.g.,
     * Scaling an image that is 200dp wide by a factor of 0.2 results in an image that is 240dp wide
     */
    private float scaleFactor;
    private ValueAnimator scaleAnimator;
    private boolean enabled;
    private boolean animating;

    /**
     * Sets up scaling animation with the default scaling factor
     *
     * @param view
     *            The View on which to invoke the scaling animation when onClick is fired
     */
    public PressFeedbackHelper(View view) {
        this(view, 0.2f);
    }

    /**
     * Sets up scaling animation with a provided scaling factor
     *
     * @param view
     *            The View on which to invoke the scaling animation when onClick is fired
     * @param scaleFactor
     *            The value this factor represents determines how much larger (or smaller) an image should be scaled to,
     *            0.2 will scale image to 120%.
     */
    public PressFeedbackHelper(View view, float scaleFactor) {
        this.view = view;
        this.scaleFactor = scaleFactor;
    }

    /**
     * With factor 0.2, pressing grows the view from 1.0 to 1.2. Releasing then runs 1.2 to 0.8 to
     * 1.0, but only when a grow was started first. The animator is created on first use and reused
     * afterwards.
     */
    public void animatePressed(boolean pressed) {

        float expandScale = 1f + scaleFactor;
        float shrinkScale = 1f - scaleFactor;

        if (scaleAnimator == null) {
            scaleAnimator = ValueAnimator.ofFloat(1f, expandScale);
            scaleAnimator.setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime));
            scaleAnimator.setInterpolator(new LinearInterpolator());
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float newScale = (Float) valueAnimator.getAnimatedValue();
                    view.setScaleX(newScale);
                    view.setScaleY(newScale);
                    view.postInvalidate();
                }
            });

        }

        if (pressed) {
            if (!animating) {
                scaleAnimator.setFloatValues(1f, expandScale);

                animating=true;
                scaleAnimator.start();
            }
        } else {
            if (animating){
                scaleAnimator.setFloatValues(expandScale, shrinkScale, 1f);
                animating=false;
                scaleAnimator.start();
            }
        }

    }

    public void animateClick() {
        if (animating) {//有动画时不animateClick直接调用click
            return;
        }
        // The current scale is captured so the bounce is added on top of it. The offset runs 0 to
        // the factor to 0, for example 1.0 to 1.2 to 1.0, and the overshoot interpolator can
        // briefly go past these values.
        final float initialScaleX = view.getScaleX();
        final float initialScaleY = view.getScaleY();

        ValueAnimator clickAnimator = ValueAnimator.ofFloat(0f, scaleFactor, 0f);
        clickAnimator.setDuration(view.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        clickAnimator.setInterpolator(new OvershootInterpolator());
        clickAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float newScaleFactor = (Float) valueAnimator.getAnimatedValue();
                view.setScaleX(initialScaleX + newScaleFactor);
                view.setScaleY(initialScaleY + newScaleFactor);
                view.postInvalidate();
            }
        });
        clickAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Clearing the flag here lets the next click animate.
                animating=false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }
        });

        // The flag is set before start, so a click during the bounce returns early at the check
        // above.
        animating=true;
        clickAnimator.start();
    }
}
