/*
 * Shows a bottom-anchored, full-width dialog with a title, image, message and OK/cancel buttons,
 * configured through chained setters after construction. The constructor inflates the layout,
 * binds views and sets window attributes, so setters work as soon as create returns. Button clicks
 * go through onClick to a single GuideListener, which receives SetPspDialog.SetButton values; the
 * dialog never dismisses itself.
 */
package com.garviza.video.plugin.psp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.message.widget.RoundImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class GuideDialog extends Dialog implements View.OnClickListener {
  RoundImageView imageView;
  TextView messageView;
  TextView cancelButton;
  TextView titleView;
  TextView okButton;
  View dividerView;

  public GuideDialog(Context context) {
    super(context, R.style.common_dialog_style);
    View view = getLayoutInflater().inflate(R.layout.psp_guide_dialog_layout, null);
    setContentView(view, new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT));

    // Must follow setContentView, because the buttons and divider are found through the dialog's
    // own findViewById, which searches the content just set.
    bindViews(view);

    // set background
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    // set layout
    WindowManager.LayoutParams windowParams = getWindow().getAttributes();
    // Full width with bottom gravity places the dialog across the foot of the screen on a
    // transparent window background.
    windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    windowParams.gravity = Gravity.BOTTOM;
    getWindow().setAttributes(windowParams);
  }

  private void bindViews(View view) {
    titleView = (TextView) view.findViewById(R.id.title);
    imageView = (RoundImageView) view.findViewById(R.id.img_psp_dialog);
    messageView = (TextView) view.findViewById(R.id.velravik_info_dialog_message);
    cancelButton = (TextView) findViewById(R.id.velravik_info_dialog_cancel_btn);
    okButton = (TextView) findViewById(R.id.velravik_info_dialog_ok_btn);
    dividerView = findViewById(R.id.line);

    cancelButton.setOnClickListener(this);
    okButton.setOnClickListener(this);
  }

  public static GuideDialog create(Context context) {
    return new GuideDialog(context);
  }

  @Override
  public void onClick(View v) {
    // Clicks are told apart by view id; any other id is ignored.
    if (v.getId() == R.id.velravik_info_dialog_ok_btn) {
      onOkClicked();
    } else if (v.getId() == R.id.velravik_info_dialog_cancel_btn) {
      onCancelClicked();
    }
  }

  public enum GuideButton {
    OK, CANCEL
  }

  /**
   * Null until setListener is called; until then clicks are dropped.
   */
  private GuideListener listener;

  public GuideDialog setListener(GuideListener listener) {
    this.listener = listener;
    return this;
  }

  public interface GuideListener {
    /**
     * Reports buttons with SetPspDialog.SetButton rather than GuideButton, so both dialogs share
     * one button enum in callbacks.
     */
    void onButtonClicked(GuideDialog dialog, View clickView, SetPspDialog.SetButton whichButton);
  }

  public GuideDialog setImageResource(int resId) {
    imageView.setImageResource(resId);
    return this;
  }

  public GuideDialog setImageFitCenter() {
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    return this;
  }

  public GuideDialog setTitleText(int resId) {
    titleView.setText(resId);
    return this;
  }

  public GuideDialog setMessage(int resId) {
    messageView.setText(resId);
    return this;
  }

  public GuideDialog setMessageVisible(boolean visible) {
    messageView.setVisibility(visible? View.VISIBLE: View.GONE);
    return this;
  }

  public GuideDialog setCancelVisible(boolean visible) {
    cancelButton.setVisibility(visible? View.VISIBLE: View.GONE);
    // Hides or shows the divider together with the cancel button.
    dividerView.setVisibility(visible? View.VISIBLE: View.GONE);
    return this;
  }

  public GuideDialog setOkText(int resId) {
    okButton.setText(resId);
    return this;
  }


  public GuideDialog loadImage(String path) {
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
      listener.onButtonClicked(this, okButton, SetPspDialog.SetButton.OK);
    }
  }

  void onCancelClicked() {
    if (listener != null) {
      listener.onButtonClicked(this, cancelButton, SetPspDialog.SetButton.CANCEL);
    }
  }
}
