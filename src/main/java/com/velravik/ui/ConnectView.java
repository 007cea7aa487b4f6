/*
 * A compound row view that inflates its layout into itself and looks up two StateImage children
 * and a DotProgressBar. Progress calls pass straight through to the dot bar, and a numeric type
 * picks the dot color. The two images are handed out through getters so callers can change their
 * state with setState.
 */
package com.velravik.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class ConnectView extends LinearLayout {

    private View mRootView;

    private StateImage mLeftImage;

    private StateImage mRightImage;

    private DotProgressBar mDotProgressBar;


    public ConnectView(Context context) {
        super(context);
        inflate();
    }

    public ConnectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate();
    }

    public ConnectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate();
    }

    private void inflate() {
        // Passing this as the root attaches the inflated children to this LinearLayout, so the
        // returned view is this view itself.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.connect_view, this);
        // The casts assume the layout declares these ids with these view types.
        mLeftImage = (StateImage) mRootView.findViewById(R.id.left_image);
        mRightImage = (StateImage) mRootView.findViewById(R.id.right_image);
        mDotProgressBar = (DotProgressBar) mRootView.findViewById(R.id.dot_progress);
    }

    public void setProgress(int progress) {
        mDotProgressBar.setProgressDot(progress);
    }

    public int getProgress() {
        return mDotProgressBar.getProgressDot();
    }

    @TargetApi(16)
    public void setState(StateImage imageView, int state) {
        imageView.setState(state);
    }

    // states 1 and 3 show green dots, state 2 shows red dots
    public void setDotProgressBarState(int type) {
        // Any other type value leaves the current dot color unchanged.
        if (type == 3 || type == 1) {
            mDotProgressBar.setDotColor(Color.GREEN);
        } else if (type == 2) {
            mDotProgressBar.setDotColor(Color.RED);
        }
    }

    public StateImage getLeftStateImage() {
        return mLeftImage;
    }

    public StateImage getRightStateImage() {
        return mRightImage;
    }
}
