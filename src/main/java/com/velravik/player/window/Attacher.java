package com.velravik.player.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.velravik.player.listener.ConnectListener;

/**
 * The player's frame: over the screens it attaches, when asked, the picture shown until the video
 * plays (loadingView) and the retry prompt (retryButton). Changes made from another thread are
 * handed to the main thread.
 */
public class Attacher extends FrameLayout {
    protected ImageView loadingView;
    protected TextView retryButton;

    public Attacher(Context context) {
        super(context);
    }

    public Attacher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Attacher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the picture of the file at path until the video plays. */
    public void showImage(String path) {
        showBitmap(path == null ? null : BitmapFactory.decodeFile(path), true);
    }

    public void showBitmap(Bitmap bitmap, boolean show) {
        showDrawable(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap), show);
    }

    public void showDrawable(final Drawable drawable, final boolean show) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (loadingView == null) {
                    loadingView = new ImageView(getContext());
                    loadingView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }
                loadingView.setImageDrawable(drawable);
                loadingView.setVisibility(show && drawable != null ? VISIBLE : GONE);
                loadingView.bringToFront();
            }
        });
    }

    /** The video plays: the picture and the retry prompt go. */
    public void onPlaying() {
        onMain(new Runnable() {
            @Override
            public void run() {
                hide(loadingView);
                hide(retryButton);
            }
        });
    }

    /** Offers to connect the screen at index again; a tap asks the listener. */
    public void showRetry(final int index, final ConnectListener listener) {
        onMain(new Runnable() {
            @Override
            public void run() {
                retryButton = showRetry(Attacher.this, retryButton, index, listener);
            }
        });
    }

    /**
     * Shows parent's retry prompt (made on first use, when retry is null) and returns it; a tap
     * hides it and asks the listener to connect the screen at index again.
     */
    static TextView showRetry(FrameLayout parent, TextView retry, final int index, final ConnectListener listener) {
        final TextView view = retry != null ? retry : overlayText(parent);
        view.setText(R.string.player_retry);
        view.setVisibility(VISIBLE);
        view.bringToFront();
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(view);
                if (listener != null) {
                    listener.onReconnect(index);
                }
            }
        });
        return view;
    }

    /** A centred text over the whole of parent. */
    static TextView overlayText(FrameLayout parent) {
        TextView text = new TextView(parent.getContext());
        text.setTextColor(parent.getResources().getColor(R.color.player_overlay_text));
        text.setGravity(Gravity.CENTER);
        parent.addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return text;
    }

    static void hide(View view) {
        if (view != null) {
            view.setVisibility(GONE);
        }
    }

    static void onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
