/*
 * A bottom-anchored, full-width dialog with a title, a separator line under it, a message and
 * OK/cancel buttons. Clicks on either button go through onClick, which matches the view id and
 * passes the dialog, the button and its ButtonType to the one listener, if set. Chainable setters
 * adjust texts and visibility after create. getMessageView exposes the message TextView for
 * styling the setters do not cover.
 */
package com.zendanor.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garviza.video.plugin.R;

public class InfoDialog extends Dialog implements View.OnClickListener {
    public enum ButtonType {
        OK, CANCEL
    }

    public interface OnButtonClickListener {
        void onButtonClick(InfoDialog dialog, View button, ButtonType type);
    }

    TextView titleView, messageView;
    View titleLine;
    Button cancelButton, okButton;

    private OnButtonClickListener listener;

    /**
     * Without a listener a click is ignored; nothing here dismisses the dialog, so the listener
     * must.
     */
    void fireOk() {
        if (listener != null) listener.onButtonClick(this, okButton, ButtonType.OK);
    }

    void fireCancel() {
        if (listener != null) listener.onButtonClick(this, cancelButton, ButtonType.CANCEL);
    }

    public InfoDialog(Context context) {
        super(context, R.style.common_dialog_style);
        View view = getLayoutInflater().inflate(R.layout.velravik_info_dialog, null);
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews(view);

        // Clearing the window background lets the layout's own background show. The width and
        // gravity below only apply once written back through setAttributes, and they stretch the
        // dialog across the bottom of the screen.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.velravik_info_dialog_title);
        titleLine=view.findViewById(R.id.title_line);
        messageView = (TextView) view.findViewById(R.id.velravik_info_dialog_message);
        // The buttons are found through the dialog, which relies on setContentView having already
        // run in the constructor.
        cancelButton = (Button) findViewById(R.id.velravik_info_dialog_cancel_btn);
        okButton = (Button) findViewById(R.id.velravik_info_dialog_ok_btn);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }


    /**
     * The title and its line are toggled together, so a hidden title leaves no stray separator.
     */
    public InfoDialog setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        titleLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Only the cancel button is toggled, which leaves a single OK button when it is hidden.
     */
    public InfoDialog setCancelVisible(boolean visible) {
        cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public InfoDialog setTitleText(String text) {
        titleView.setText(text);
        return this;
    }

    public InfoDialog setTitleTextRes(int resId) {
        titleView.setText(resId);
        return this;
    }

    public InfoDialog setCancelText(int resId) {
        cancelButton.setText(resId);
        return this;
    }

    public InfoDialog setOkText(int resId) {
        okButton.setText(resId);
        return this;
    }

    public InfoDialog setMessageText(String text) {
        messageView.setText(text);
        return this;
    }

    public InfoDialog setMessageTextRes(int resId) {
        messageView.setText(resId);
        return this;
    }

    /**
     * Takes Gravity flags, e.g. Gravity.CENTER to center the text inside the message view.
     */
    public InfoDialog setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
        return this;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public InfoDialog setListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.velravik_info_dialog_ok_btn) {
            fireOk();
        } else if (v.getId() == R.id.velravik_info_dialog_cancel_btn) {
            fireCancel();
        }
    }

    public static InfoDialog create(Context context) {
        return new InfoDialog(context);
    }
}
