package com.galvotra.fisheye.util;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener whose callbacks do nothing, for callers that override only the ones they need.
 */
public class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
