/*
 * Shows a full-width dialog anchored to the bottom of the screen, with a title, a message, and
 * cancel and OK buttons from permision_setting_layout. The constructor inflates the layout, wires
 * both buttons to this class and styles the window. The setters change text only when given a
 * non-empty string. A button press forwards to DialogActionListener and then dismisses.
 * setListener must be called before either button can be tapped, because onClick uses the listener
 * unchecked.
 */
package com.garviza.video.plugin.c314.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.garviza.video.plugin.R;

public class PermissionSettingDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private TextView messageView;
    private TextView cancelButton;
    private TextView okButton;

    private DialogActionListener listener;

    public PermissionSettingDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_style);
        // Inflated with a null root, so the layout params passed to setContentView decide its
        // size.
        View view = this.getLayoutInflater().inflate(R.layout.permision_setting_layout, null);
        this.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews(view);
        // A transparent window background lets the layout's own background show; MATCH_PARENT
        // width and BOTTOM gravity pin the dialog along the bottom edge.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attr = this.getWindow().getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(attr);
    }

    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.dialog_title);
        messageView = (TextView) view.findViewById(R.id.velravik_info_dialog_message);
        // The buttons are found through the Dialog, which works only because setContentView ran
        // before initViews in the constructor.
        cancelButton = (TextView) findViewById(R.id.velravik_info_dialog_cancel_btn);
        okButton = (TextView) findViewById(R.id.velravik_info_dialog_ok_btn);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    /**
     * An overload of Dialog.setTitle(CharSequence), chosen for String arguments; null or empty
     * keeps the current text.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    public void setOkButton(String text, @ColorInt int color) {
        if (!TextUtils.isEmpty(text)) {
            okButton.setText(text);
        }
        // The colour is applied even when the text is empty.
        okButton.setTextColor(color);
    }

    /**
     * Changes the OK text without touching its colour.
     */
    public void setOkButtonText(String okBtnText) {
        if (!TextUtils.isEmpty(okBtnText)) {
            okButton.setText(okBtnText);
        }
    }

    @Override
    public void onClick(View v) {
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

        // Runs for any click after the listener returns, so both buttons close the dialog.
        dismiss();
    }

    public interface DialogActionListener {
        void onCancel();

        void onOk();
    }
}
