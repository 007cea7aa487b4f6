/*
 * A bottom-anchored text-entry dialog with a title, an edit field, a tappable tip line and
 * OK/cancel buttons. onClick maps the clicked view id to OK, CANCEL or TIP and fires the single
 * listener with the edit field's current text, so every action sees what the user typed. Callers
 * prefill the field with setInputText or showWithGravity. addTextWatcher adds a length warning in
 * the tip line while the user types.
 */
package com.zendanor.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garviza.video.plugin.R;

public class InputDialog extends Dialog implements View.OnClickListener {

    public interface InputListener {
        void onInput(InputDialog dialog, View button, InputAction type, String textInput);
    }

    public enum InputAction {
        OK, CANCEL, TIP
    }

    TextView titleView, cancelButton, okButton;
    TextView tipView;
    EditText inputView;
    /**
     * Kept so the text watcher can load the warning string.
     */
    Context context;

    private InputListener listener;

    public InputDialog(Context context) {
        super(context, R.style.inputDialog);
        this.context = context;
        View view = getLayoutInflater().inflate(R.layout.edit_dialog_layout, null);
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews(view);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    /**
     * Prefills the field with oldName, puts the cursor after it and moves the window to the given
     * gravity. oldName must not be null because its length is read. Showing the dialog is left to
     * the caller.
     */
    public void showWithGravity(int gravity, String oldName) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = gravity;

        inputView.setText(oldName);
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();
        inputView.setSelection(oldName.length());

        getWindow().setAttributes(lp);
    }


    private void initViews(View view) {
        inputView = (EditText) view.findViewById(R.id.et_name);
        titleView = (TextView) view.findViewById(R.id.tv_title_dialog);
        tipView = (TextView) view.findViewById(R.id.tv_tip_dialog);
        cancelButton = (TextView) findViewById(R.id.velravik_info_dialog_cancel_btn);
        okButton = (TextView) findViewById(R.id.velravik_info_dialog_ok_btn);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // The tip line is clickable so that it can report TIP to the listener.
        tipView.setOnClickListener(this);
    }

    public static InputDialog create(Context context) {
        return new InputDialog(context);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.velravik_info_dialog_ok_btn) {
            fireOk();
        } else if (v.getId() == R.id.velravik_info_dialog_cancel_btn) {
            fireCancel();
        } else if (v.getId() == R.id.tv_tip_dialog) {
            fireTip();
        }
    }

    public InputDialog setTitleText(String text) {
        titleView.setText(text);
        return this;
    }

    /**
     * Setting any tip also makes the tip line visible.
     */
    public void setTipText(String tip) {
        tipView.setText(tip);
        tipView.setVisibility(View.VISIBLE);
    }

    /**
     * The field is disabled, so the hint becomes read-only text the user cannot replace.
     */
    public void setInputHint(String text){
        inputView.setHint(text);
        inputView.setEnabled(false);
    }

    public void setInputText(String input) {
        inputView.setText(input); // 初始文字
        // The cursor goes to the end, e.g. "abc" puts it at index 3.
        inputView.setSelection(inputView.getText().length());
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();
    }

    /**
     * Each call adds another watcher. While the text is longer than 8 characters the warning is
     * shown (9 shows it, 8 hides it), and otherwise the tip line is hidden, which also hides a tip
     * set earlier through setTipText.
     */
    public InputDialog addTextWatcher() {
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {//editText 数值改变前
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {//editText 数值改变时
                //编辑框内容大于8时提示，否则隐藏提示
                if (s.length() > 8) {
                    setTipText(context.getString(R.string.most_8_tip));
                } else {
                    tipView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {//editText 数值改变后
            }
        });
        return this;
    }

    /**
     * Every action reads the field at click time and passes it as a String, possibly empty;
     * checking it is up to the listener.
     */
    void fireTip() {
        if (listener != null)
            listener.onInput(this, tipView, InputAction.TIP, inputView.getText().toString());
    }

    void fireOk() {
        if (listener != null)
            listener.onInput(this, okButton, InputAction.OK, inputView.getText().toString());
    }

    void fireCancel() {
        if (listener != null)
            listener.onInput(this, cancelButton, InputAction.CANCEL, inputView.getText().toString());
    }


    public InputDialog setListener(InputListener listener) {
        this.listener = listener;
        return this;
    }
}
