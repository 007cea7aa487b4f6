/*
 * Shows a message in a dialog pinned to the bottom of the screen at full width, with a transparent
 * window background; create builds it, and setMessage writes the text into the layout's et_name
 * view and returns the dialog for chaining.
 */
package com.garviza.video.plugin.message.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.garviza.video.plugin.R;

public class ProgressDialog2 extends Dialog {

    private TextView messageView;

    public ProgressDialog2(@NonNull Context context) {
        super(context, R.style.common_dialog_style);

        // Inflated without a parent, so the MATCH_PARENT width and WRAP_CONTENT height passed to
        // setContentView decide its size.
        View rootView = getLayoutInflater().inflate(R.layout.dialog_progress, null);
        setContentView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(params);

        // Looked up through the dialog, which works only because setContentView has already run;
        // before that the dialog has no content to search.
        messageView = findViewById(R.id.et_name);
    }

    public static ProgressDialog2 create(Context context) {
        return new ProgressDialog2(context);
    }

    public ProgressDialog2 setMessage(String message) {
        messageView.setText(message);
        return this;
    }
}
