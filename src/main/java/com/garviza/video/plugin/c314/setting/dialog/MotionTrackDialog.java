/*
 * Presents a bottom-anchored, full-width confirmation dialog with cancel and OK buttons. Each
 * button reports to a MotionTrackListener registered with setListener (onCancel or onOk), and
 * every click then dismisses the dialog.
 */
package com.garviza.video.plugin.c314.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.garviza.video.plugin.R;

public class MotionTrackDialog extends Dialog implements View.OnClickListener {

    private MotionTrackListener listener;
    private TextView titleView;
    private TextView cancelButton;
    private TextView okButton;

    public MotionTrackDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_style);
        View view = getLayoutInflater().inflate(R.layout.motion_track_dialog_layout, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Views are looked up only after setContentView, since the dialog's findViewById searches
        // the content set there.
        initViews(view);
        // Then, setup layout parameter
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The attributes are edited on a copy obtained from the window and must be passed back to
        // setAttributes to take effect: full width, bottom gravity.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);
    }

    public void setListener(MotionTrackListener listener) {
        this.listener = listener;
    }

    private void initViews(View view) {
        // The title is found through the inflated view and the buttons through the dialog; both
        // search the same hierarchy once the content is set.
        titleView = (TextView) view.findViewById(R.id.title);
        cancelButton=(TextView) findViewById(R.id.velravik_info_dialog_cancel_btn);
        okButton=(TextView) findViewById(R.id.velravik_info_dialog_ok_btn);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cancel id maps to onCancel and the OK id to onOk; a listener must already be set, as
        // neither call checks for null.
        switch (v.getId()) {
            case R.id.velravik_info_dialog_cancel_btn:
                listener.onCancel();
                break;
            case R.id.velravik_info_dialog_ok_btn:
                listener.onOk();
                break;
            default:
                break;
        }
        // Dismissal follows the listener call, so a listener sees the dialog still showing while
        // it runs.
        dismiss();
    }

    public interface MotionTrackListener {
        void onCancel();

        void onOk();
    }
}
