/*
 * Shows a full-width help dialog pinned to the bottom of the screen with a single confirm button.
 * A click on that button calls onOk on the listener given to setListener, then the dialog closes
 * itself.
 */
package com.garviza.video.plugin.c314.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.garviza.video.plugin.R;

public class LedHelpDialog extends Dialog implements View.OnClickListener {

    private LedHelpListener listener;
    TextView okButton;

    public LedHelpDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View view = getLayoutInflater().inflate(R.layout.led_guide_dialog_layout, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // initViews finds the button through the dialog's own findViewById, which only sees views
        // after setContentView has run, so this call must stay after it.
        initViews(view);
        // Then, setup layout parameter
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The window attributes are read, changed and written back so the dialog spans the full
        // width and sits at the bottom; the transparent window background leaves only the inflated
        // layout visible.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);
    }

    public void setListener(LedHelpListener listener) {
        this.listener = listener;
    }

    private void initViews(View view) {
        okButton=(TextView) findViewById(R.id.velravik_info_dialog_ok_btn);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.velravik_info_dialog_ok_btn:
                // setListener must be called before the dialog is shown, because the listener is
                // invoked here with no null check.
                listener.onOk();
                break;
            default:
                break;
        }
        // Every click ends by closing the dialog, whichever branch the id matched.
        dismiss();
    }

    public interface LedHelpListener {
        void onOk();
    }
}
