/*
 * Bottom-anchored confirmation dialog that shows a message with a cancel and an OK button. The
 * constructor sets the content view before bindViews, because the lookups there go through the
 * dialog itself. Each button click is forwarded to the ConfirmListener's onCancel or onConfirm,
 * and the dialog then dismisses itself.
 */
package com.garviza.video.plugin.c314.setting.cruise.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.garviza.video.plugin.R;

public class CruiseInfoDialog extends Dialog implements View.OnClickListener {
    private TextView messageView;
    private TextView cancelView;
    private TextView okView;
    private ConfirmListener listener;
    private String message;

    public CruiseInfoDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_style);

        View contentView = getLayoutInflater().inflate(R.layout.cruise_psp_dialog_layout, null);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bindViews(contentView);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wmlp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wmlp);
    }

    public void setMessage(String message) {
        this.message = message;
        // A null or empty message leaves the layout's existing text in place, although the value
        // is still stored in the message field.
        if (messageView != null && !TextUtils.isEmpty(this.message)) {
            messageView.setText(this.message);
        }
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    private void bindViews(View contentView) {
        // These lookups use the dialog, not the passed view, so they only find views once
        // setContentView has run.
        messageView = (TextView) findViewById(R.id.velravik_info_dialog_message);
        cancelView = (TextView) findViewById(R.id.velravik_info_dialog_cancel_btn);
        okView = (TextView) findViewById(R.id.velravik_info_dialog_ok_btn);

        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    public interface ConfirmListener {
        void onCancel();

        void onConfirm();
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id; any other id calls no listener method.
        switch (v.getId()) {
            case R.id.velravik_info_dialog_cancel_btn:
                listener.onCancel();
                break;
            case R.id.velravik_info_dialog_ok_btn:
                listener.onConfirm();
                break;
            default:
                break;
        }
        // Runs after every click, whichever branch was taken.
        dismiss();
    }
}
