/*
 * Shows a full-width privacy consent dialog pinned to the bottom of the screen, whose OK button
 * only responds after the user taps the agree checkbox. The constructor inflates the layout and
 * calls initViews. initViews routes all three taps to onClick and builds the consent text, which
 * holds two tappable links that open the user agreement and privacy screens. onClick flips the
 * agree state kept in the checkbox tag, and passes OK and Cancel taps to the listener set through
 * the fluent setters. The dialog never dismisses itself.
 */
package com.zendanor.video.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.zendanor.video.settings.PrivacyActivity;
import com.zendanor.video.settings.TermServiceActivity;

public class PrivacyDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept so the link spans' onClick handlers can start activities from it.
     */
    private Context context;
    /**
     * 说明文字
     */
    private TextView privacyText;
    /**
     * 同意按钮
     */
    private ImageView agreeCheckBox;
    CheckedTextView cancelButton;
    CheckedTextView okButton;
    /**
     * 注意标题
     */
    private TextView titleText,contentText;
    /**
     * Stays null until setListener is called, and until then OK and Cancel taps do nothing.
     */
    private OnDialogButtonListener listener;

    public PrivacyDialog(Context context) {
        super(context, R.style.common_dialog_style);
        this.context = context;
        // Inflated with no parent, so the layout params are given explicitly on the next line.
        View mRootView = getLayoutInflater().inflate(R.layout.privacy_alarm_popup, null);
        setContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Removes the default window background, so only the inflated layout is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        initViews(mRootView);
        // Taps outside do not cancel the dialog, but the back key still can, because setCancelable
        // is left as it is.
        setCanceledOnTouchOutside(false);
    }

    private void initViews(View view) {
        titleText = (TextView) view.findViewById(R.id.velravik_setting_alarm_popup_title);
        contentText = (TextView) view.findViewById(R.id.tv_privacy_content);
        privacyText = (TextView)view.findViewById(R.id.tv_privacy);
        // The dialog's own findViewById finds these views only because the constructor called
        // setContentView before initViews.
        cancelButton = (CheckedTextView) findViewById(R.id.velravik_info_dialog_cancel_btn);
        okButton = (CheckedTextView) findViewById(R.id.velravik_info_dialog_ok_btn);
        agreeCheckBox = (ImageView) findViewById(R.id.img_checkbox_agree);
        agreeCheckBox.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // tag holds the agree state: 1 agreed, 0 not agreed
        agreeCheckBox.setTag(0);
        // setClickable(false) runs after setOnClickListener because registering a listener makes a
        // view clickable again. Swapping the order would let OK fire before the user agrees.
        okButton.setChecked(true);
        okButton.setClickable(false);
        // The final text is this base string, then the agreement link, the already-read string,
        // and the privacy link.
        privacyText.setText(R.string.garviza_term_service_agree);
        String privacyStr=context.getString(R.string.garviza_privacy);
        String agreementStr=context.getString(R.string.garviza_user_agreement);
        String alreadyReadStr=context.getString(R.string.already_read);
        SpannableString privacySpannableString=new SpannableString(privacyStr);
        SpannableString agreementSpannableString=new SpannableString(agreementStr);
        // The span covers the whole privacy string, from 0 to its length, so every character of it
        // is a link.
        privacySpannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置文字颜色
                ds.setColor(Color.parseColor("#007dff"));
                //设置是否显示下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                PrivacyActivity.start(context);
            }
        }, 0, privacyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置要实现超链接的文本

        agreementSpannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置文字颜色
                ds.setColor(Color.parseColor("#007dff"));
                //设置是否显示下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                TermServiceActivity.start(context);
            }
        }, 0, agreementStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置要实现超链接的文本

        // append keeps the spans of a SpannableString, so each link stays clickable inside the
        // combined text.
        privacyText.append((agreementSpannableString));
        privacyText.append(alreadyReadStr);
        privacyText.append((privacySpannableString));
        // Without LinkMovementMethod, the TextView never sends taps to the ClickableSpans.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    public PrivacyDialog setTitleText(String text) {
        // A null text is ignored, so the title keeps whatever text it already had.
        if (titleText != null && text != null) {
            titleText.setText(text);
        }
        return this;
    }

    public PrivacyDialog setTitleResId(int textId) {
        if (titleText != null) {

            titleText.setText(textId);
        }
        return this;
    }

    public PrivacyDialog setContentResId(int textId) {
        if (contentText != null) {

            contentText.setText(textId);
        }
        return this;
    }

    /**
     * Builds the dialog and sets the title in one call. A null title leaves the layout's title
     * unchanged.
     */
    public static PrivacyDialog createWithTitle(Context context, String title) {
        PrivacyDialog dialog = new PrivacyDialog(context);
        dialog.setTitleText(title);
        return dialog;
    }

    public static PrivacyDialog create(Context context) {
        return new PrivacyDialog(context);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.velravik_info_dialog_ok_btn) {
            onOkClick();
        } else if (view.getId() == R.id.velravik_info_dialog_cancel_btn) {
            onCancelClick();
        } else if (view.getId() == R.id.img_checkbox_agree) {
            // The tag holds a boxed Integer, and the cast unboxes it. For example, with tag 0 a
            // tap shows check_on, stores 1 and makes OK clickable. A second tap restores 0 and
            // disables OK.
            int flag = (int) agreeCheckBox.getTag();
            if (flag == 1) {
                agreeCheckBox.setImageResource(R.drawable.ic_check_off);
                agreeCheckBox.setTag(0);
                okButton.setChecked(true);
                okButton.setClickable(false);
            } else {
                agreeCheckBox.setImageResource(com.velravik.ui.R.drawable.ic_check_on);
                agreeCheckBox.setTag(1);
                okButton.setChecked(false);
                okButton.setClickable(true);
            }
        }
    }

    /**
     * The listener receives the OK view and ButtonType.OK, and closing the dialog is left to it.
     */
    void onOkClick() {
        if (listener != null) {
            listener.onButtonClick(this, okButton, ButtonType.OK);
        }
    }

    void onCancelClick() {
        if (listener != null) {
            listener.onButtonClick(this, cancelButton, ButtonType.CANCEL);
        }
    }

    /**
     * Returns this so it can be chained after create or createWithTitle. Passing null turns off
     * button callbacks.
     */
    public PrivacyDialog setListener(OnDialogButtonListener listener) {
        this.listener = listener;
        return this;
    }

    public enum ButtonType {
        OK,
        CANCEL
    }

    public interface OnDialogButtonListener {
        void onButtonClick(PrivacyDialog dialog, View view, ButtonType buttonType);
    }

}
