/*
 * Slides a view in or out with slide animations from the app's animation resources, making it
 * VISIBLE when shown and GONE when hidden. The direction constant picks one of four animations,
 * and an optional listener receives the animation's start, end and repeat callbacks through a
 * wrapper. The shorter overload just passes no listener.
 */
package com.zendanor.video.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.garviza.video.plugin.R;

/**
 * View的平移动画
 */
public class ViewAnimator {

    /**
     * Direction codes for where; any value other than right, bottom or left falls through to the
     * top animation.
     */
    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_BOTTOM = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_LEFT = 3;

    /**
     * Convenience overload for callers that do not need animation callbacks.
     */
    public static void animateView(Context context, View view, boolean show, int where) {
        animateView(context, view, show, where, null);
    }

    public static void animateView(Context context, View view, boolean show, int where, Animation.AnimationListener listener) {
        // A missing view or context returns without animating or changing visibility.
        if (view == null || context == null) {
            return;
        }

        // Showing loads one of the slide_in resources; hiding loads the matching slide_out
        // resource.
        if (show) {
            Animation animation = null;
            // Example: DIRECTION_RIGHT with show true loads slide_in_right, and with show false
            // slide_out_right.
            if (where == DIRECTION_RIGHT) { //向右
                animation = AnimationUtils.loadAnimation(
                        context, R.anim.slide_in_right);
            } else if (where == DIRECTION_BOTTOM) { //往下
                animation = AnimationUtils.loadAnimation(
                        context, R.anim.slide_in_bottom);
            } else if (where == DIRECTION_LEFT) { //向左
                animation = AnimationUtils.loadAnimation(
                        context, R.anim.slide_in_left);
            } else {
                animation = AnimationUtils.loadAnimation(
                        context, R.anim.slide_in_top);
            }
            // The animation is started first and the view is then made VISIBLE, so it appears as
            // part of the slide.
            view.startAnimation(animation);
            view.setVisibility(View.VISIBLE);
            // The wrapper forwards each callback to the caller's listener only when one was given,
            // so a null listener is allowed.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (listener != null) {
                        listener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (listener != null) {
                        listener.onAnimationRepeat(animation);
                    }
                }
            });
        } else {
            Animation animation = null;
            // Same mapping as the show branch, with slide_out resources: right, bottom and left by
            // constant, top for every other value.
            if (where == DIRECTION_RIGHT) { //向右
                animation = AnimationUtils.loadAnimation(
                        context, R.anim.slide_out_right);
            } else if (where == DIRECTION_BOTTOM) { //往下
                animation = AnimationUtils.loadAnimation(
                        context, R.anim.slide_out_bottom);
            } else if (where == DIRECTION_LEFT) { //向左
                animation = AnimationUtils.loadAnimation(
                        context, R.anim.slide_out_left);
            } else {
                animation = AnimationUtils.loadAnimation(
                        context, R.anim.slide_out_top);
            }
            view.startAnimation(animation);
            // Visibility becomes GONE immediately after the slide-out starts, not when the
            // animation ends.
            view.setVisibility(View.GONE);
            // Same forwarding wrapper as the show branch, so callers can act in onAnimationEnd
            // once the slide-out finishes.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (listener != null) {
                        listener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (listener != null) {
                        listener.onAnimationRepeat(animation);
                    }
                }
            });
        }
    }
}
