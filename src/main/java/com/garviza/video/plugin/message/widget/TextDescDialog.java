/*
 * Builds a full-width dialog anchored to the bottom of the screen, with a title, a message, a
 * confirm button, a button row and a progress bar, each adjusted by chainable calls after create.
 * The constructor sets the content, binds the views, then widens the window. bindViews must follow
 * setContentView because two of its lookups go through the dialog. A click on the confirm button
 * notifies the optional ConfirmListener and then closes the dialog.
 */
package com.garviza.video.plugin.message.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garviza.video.plugin.R;

public class TextDescDialog extends Dialog implements View.OnClickListener {

    private ProgressBar progressBar;
    private TextView messageView;
    private TextView titleView;
    private TextView confirmButton;
    private LinearLayout buttonLayout;
    /**
     * May stay null; onClick then only dismisses.
     */
    private ConfirmListener listener;


    public TextDescDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_style);

        View rootView = getLayoutInflater().inflate(R.layout.text_desc_dialog_layout, null);
        setContentView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        this.bindViews(rootView);

        //change the size of dialog
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(params);
    }

    public void setListener(ConfirmListener confirmListener) {
        this.listener = confirmListener;
    }

    private void bindViews(View rootView) {
        this.titleView = rootView.findViewById(R.id.tv_title_dialog);
        this.messageView = rootView.findViewById(R.id.et_name);
        this.confirmButton = rootView.findViewById(R.id.i_know);

        // Searched through the dialog rather than rootView; both see the same tree once
        // setContentView has run.
        this.buttonLayout = findViewById(R.id.btn_rl);
        this.progressBar = findViewById(R.id.progress_delete_msg);

        this.confirmButton.setOnClickListener(this);
    }

    public interface ConfirmListener {
        public void onConfirm();
    }

    public static TextDescDialog create(Context context) {
        return new TextDescDialog(context);
    }

    public TextDescDialog hideTitle() {
        titleView.setVisibility(View.GONE);
        return this;
    }

    public TextDescDialog centerMessage() {
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        return this;
    }

    public TextDescDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public TextDescDialog hideButtons() {
        // INVISIBLE keeps the row's space in the layout, unlike the GONE used by hideTitle.
        buttonLayout.setVisibility(View.INVISIBLE);
        return this;
    }

    public TextDescDialog showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Only the confirm button registers this listener. Whatever the id, the dialog is dismissed
     * after the callback, so onConfirm runs while the dialog is still showing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.i_know:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            default:
        }
        dismiss();
    }
}
