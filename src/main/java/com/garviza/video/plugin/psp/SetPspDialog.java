/*
 * Shows a bottom-anchored, full-width dialog with an image, a name field, a message and OK/cancel
 * buttons, configured through chained setters. The constructor sets the content, binds views and
 * adjusts the window, so setters may be called right after create. Both buttons report to one
 * SetPspListener along with the current text of the name field; the dialog does not dismiss
 * itself.
 */
package com.garviza.video.plugin.psp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.message.widget.RoundImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class SetPspDialog extends Dialog implements View.OnClickListener {
  RoundImageView imageView;
  EditText nameInput;
  TextView messageView;
  TextView cancelButton;
  TextView okButton;
  public SetPspDialog(Context context) {
    super(context, R.style.common_dialog_style);
    View view = getLayoutInflater().inflate(R.layout.set_psp_dialog_layout, null);
    setContentView(view, new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT));

    // Runs after setContentView, since the buttons are looked up through the dialog's
    // findViewById, which only finds views in the content already set.
    bindViews(view);

    // set background
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    // set layout
    WindowManager.LayoutParams windowParams = getWindow().getAttributes();
    // Full width and bottom gravity anchor the dialog along the foot of the screen.
    windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    windowParams.gravity = Gravity.BOTTOM;
    getWindow().setAttributes(windowParams);
  }

  private void bindViews(View view) {
    imageView = (RoundImageView) view.findViewById(R.id.img_psp_dialog);
    nameInput = (EditText) view.findViewById(R.id.et_psp_name);
    messageView = (TextView) view.findViewById(R.id.velravik_info_dialog_message);
    cancelButton = (TextView) findViewById(R.id.velravik_info_dialog_cancel_btn);
    okButton = (TextView) findViewById(R.id.velravik_info_dialog_ok_btn);

    cancelButton.setOnClickListener(this);
    okButton.setOnClickListener(this);
  }

  public static SetPspDialog create(Context context) {
    return new SetPspDialog(context);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.velravik_info_dialog_ok_btn) {
      onOkClicked();
    } else if (v.getId() == R.id.velravik_info_dialog_cancel_btn) {
      onCancelClicked();
    }
  }

  public enum SetButton {
    OK, CANCEL
  }

  /**
   * Null until setListener; with no listener, clicks do nothing.
   */
  private SetPspListener listener;

  public SetPspDialog setListener(SetPspListener listener) {
    this.listener = listener;
    return this;
  }

  public interface SetPspListener {
    /**
     * name is the raw field text, possibly empty, and it is passed on cancel as well as on OK.
     */
    void onButtonClicked(SetPspDialog dialog, View clickView, SetButton whichButton, String name);
  }

  public SetPspDialog setImageResource(int resId) {
    imageView.setImageResource(resId);
    return this;
  }

  public SetPspDialog loadImage(String path) {
    // Glide loads the local file asynchronously using the application instance, so the image may
    // appear after the dialog is shown.
    Glide.with(VelravikApplication.getInstance())
        .asBitmap()
        .load("file://"+path)
        .into(new SimpleTarget<Bitmap>() {
          @Override
          public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
            imageView.setImageBitmap(bitmap);
          }
        });
    return this;
  }

  void onOkClicked() {
    if (listener != null) {
      listener.onButtonClicked(this, okButton, SetButton.OK, nameInput.getText().toString());
    }
  }

  void onCancelClicked() {
    if (listener != null) {
      listener .onButtonClicked(this, cancelButton, SetButton.CANCEL, nameInput.getText().toString());
    }
  }

  public SetPspDialog setCancelVisible(boolean visible) {
    // Unlike GuideDialog, there is no divider to hide with the cancel button.
    cancelButton.setVisibility(visible? View.VISIBLE: View.GONE);
    return this;
  }
}
