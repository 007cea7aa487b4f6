/*
 * Offers three video-quality rows and reports a choice to OnQualitySelectedListener as 1 (HD), 2
 * (standard) or 3 (smooth). The constructor inflates the layout and binds the row clicks through
 * the generated VideoQualityPopupWindow_ViewBinding. It then gives the popup a fixed size, makes
 * it focusable and lets an outside touch close it. None of the handlers dismiss the popup; the
 * listener receives it so that it can do so.
 */
package com.garviza.video.plugin.c314.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.zendanor.video.util.DensityUtil3;

public class VideoQualityPopupWindow extends PopupWindow {
    private OnQualitySelectedListener listener;

    public VideoQualityPopupWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.video_quality_layout, null);
        setContentView(view);
        setBackgroundDrawable(new BitmapDrawable());
        // Attaches the row click listeners; the returned Unbinder is not kept.
        ButterKnife.bind(this, view);
        setWidth(DensityUtil3.dpToPx(136));
        setHeight(DensityUtil3.dpToPx(192));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Package-private so the binding class in this package can call it; nothing happens when no
     * listener is set.
     */
    @OnClick(R.id.hd_quality_rl)
    void clickHD() {
        if (listener != null) {
            listener.onQualitySelected(this, 1);
        }
    }

    @OnClick(R.id.standard_quality_rl)
    void clickStandard() {
        if (listener != null) {
            listener.onQualitySelected(this, 2);
        }
    }

    @OnClick(R.id.smooth_quality_rl)
    void clickSmooth() {
        if (listener != null) {
            listener.onQualitySelected(this, 3);
        }
    }

    public OnQualitySelectedListener getListener() {
        return listener;
    }

    public void setListener(OnQualitySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * videoQuality is 1, 2 or 3 as sent by the three handlers; popupWindow is the popup that was
     * tapped.
     */
    public interface OnQualitySelectedListener {
        void onQualitySelected(PopupWindow popupWindow, int videoQuality);
    }
}
