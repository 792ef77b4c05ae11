/*
 * Lets the user tag a blood glucose reading with a meal-time label. The label comes from one of
 * nine preset buttons or from free text typed into an input field. The single mealTime field holds
 * the current choice: preset clicks overwrite it, and every edit of the input field overwrites it
 * too. show() forces the after-breakfast preset each time the dialog opens. setBackgroundColor
 * repaints the presets so only the chosen one is highlighted. The OK button hands mealTime to the
 * registered listener and closes the dialog. The back button closes it without a callback.
 */
package com.jalvaza.hpatient.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.jalvaza.hpatient.R;

import lib.quasar.base.dialog.BaseDialog;
import lib.quasar.util.InputUtil;
import lib.quasar.widget.button.StateButton;

public class TagDialog extends BaseDialog implements View.OnClickListener, TextWatcher {

    /**
     * Receives either a preset label or the raw text typed into the custom field.
     */
    public interface OnDialogChangeListener {
        void onDialogChange(String tag);
    }

    /**
     * Starts as the after-breakfast label, the same label show() selects by clicking button 2.
     */
    private String mealTime = "早餐后";
    private OnDialogChangeListener listener;

    public TagDialog(Activity activity) {
        super(activity);
    }

    public TagDialog(Activity activity, int theme) {
        super(activity, theme);
    }

    /**
     * Runs the normal show first, so the views exist before the simulated click below touches
     * them.
     */
    @Override
    public void show() {
        super.show();
        // Replaying a click on button 2 resets every opening to after breakfast, highlights that
        // button and makes the custom field non-focusable with the keyboard closed. A label chosen
        // in an earlier showing is therefore not kept.
        onClick(findViewById(R.id.activity_home_bloodglucose_detail_dialog_2));
    }

    @Override
    protected void initData() {
        findViewById(R.id.activity_home_bloodglucose_detail_dialog_back).setOnClickListener(this);
        findViewById(R.id.activity_home_bloodglucose_detail_dialog_ok).setOnClickListener(this);

        findViewById(R.id.activity_home_bloodglucose_detail_dialog_1).setOnClickListener(this);
        findViewById(R.id.activity_home_bloodglucose_detail_dialog_2).setOnClickListener(this);

        findViewById(R.id.activity_home_bloodglucose_detail_dialog_3).setOnClickListener(this);
        findViewById(R.id.activity_home_bloodglucose_detail_dialog_4).setOnClickListener(this);

        findViewById(R.id.activity_home_bloodglucose_detail_dialog_5).setOnClickListener(this);
        findViewById(R.id.activity_home_bloodglucose_detail_dialog_6).setOnClickListener(this);

        findViewById(R.id.activity_home_bloodglucose_detail_dialog_7).setOnClickListener(this);
        findViewById(R.id.activity_home_bloodglucose_detail_dialog_8).setOnClickListener(this);

        // Button 10 gets a listener like the other presets. Id 9 below is the editable field, not
        // a preset.
        findViewById(R.id.activity_home_bloodglucose_detail_dialog_10).setOnClickListener(this);

        findViewById(R.id.activity_home_bloodglucose_detail_dialog_9).setOnClickListener(this);
        ((EditText) findViewById(R.id.activity_home_bloodglucose_detail_dialog_9)).addTextChangedListener(this);
    }

    /**
     * Each preset case follows the same three steps: set its label, highlight its own button
     * number, then lock the custom field and close the keyboard. Locking the field stops a stray
     * tap from reopening the keyboard while a preset is chosen. Choosing a preset does not clear
     * text already typed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_home_bloodglucose_detail_dialog_1:
                mealTime = "早餐前";
                setBackgroundColor(1);
                // The lookup can return null, so each branch checks before touching the field.
                EditText editText = (EditText) findViewById(R.id.activity_home_bloodglucose_detail_dialog_9);
                if (editText != null) {
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                    InputUtil.closeKeybord(editText);
                }
                break;
            case R.id.activity_home_bloodglucose_detail_dialog_2:
                mealTime = "早餐后";
                setBackgroundColor(2);
                editText = (EditText) findViewById(R.id.activity_home_bloodglucose_detail_dialog_9);
                if (editText != null) {
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                    InputUtil.closeKeybord(editText);
                }
                break;
            case R.id.activity_home_bloodglucose_detail_dialog_3:
                mealTime = "睡前";
                setBackgroundColor(3);
                editText = (EditText) findViewById(R.id.activity_home_bloodglucose_detail_dialog_9);
                if (editText != null) {
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                    InputUtil.closeKeybord(editText);
                }
                break;
            case R.id.activity_home_bloodglucose_detail_dialog_4:
                mealTime = "空腹";
                setBackgroundColor(4);
                editText = (EditText) findViewById(R.id.activity_home_bloodglucose_detail_dialog_9);
                if (editText != null) {
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                    InputUtil.closeKeybord(editText);
                }
                break;
            case R.id.activity_home_bloodglucose_detail_dialog_5:
                mealTime = "午餐前";
                setBackgroundColor(5);
                editText = (EditText) findViewById(R.id.activity_home_bloodglucose_detail_dialog_9);
                if (editText != null) {
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                    InputUtil.closeKeybord(editText);
                }
                break;
            case R.id.activity_home_bloodglucose_detail_dialog_6:
                mealTime = "午餐后";
                setBackgroundColor(6);
                editText = (EditText) findViewById(R.id.activity_home_bloodglucose_detail_dialog_9);
                if (editText != null) {
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                    InputUtil.closeKeybord(editText);
                }
                break;
            case R.id.activity_home_bloodglucose_detail_dialog_7:
                mealTime = "晚餐前";
                setBackgroundColor(7);
                editText = (EditText) findViewById(R.id.activity_home_bloodglucose_detail_dialog_9);
                if (editText != null) {
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                    InputUtil.closeKeybord(editText);
                }
                break;
            case R.id.activity_home_bloodglucose_detail_dialog_8:
                mealTime = "晚餐后";
                setBackgroundColor(8);
                editText = (EditText) findViewById(R.id.activity_home_bloodglucose_detail_dialog_9);
                if (editText != null) {
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                    InputUtil.closeKeybord(editText);
                }
                break;
            // Button 10 passes flag 10 to setBackgroundColor, matching its own id suffix rather
            // than its place in the list.
            case R.id.activity_home_bloodglucose_detail_dialog_10:
                mealTime = "凌晨";
                setBackgroundColor(10);
                editText = (EditText) findViewById(R.id.activity_home_bloodglucose_detail_dialog_9);
                if (editText != null) {
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                    InputUtil.closeKeybord(editText);
                }
                break;
            // Clicking the custom field does not change mealTime. The label only changes once the
            // text is edited.
            case R.id.activity_home_bloodglucose_detail_dialog_9:
                // Flag 9 matches none of the preset buttons, so all of them are drawn unselected
                // while the field is active.
                setBackgroundColor(9);
                editText = (EditText) findViewById(R.id.activity_home_bloodglucose_detail_dialog_9);
                if (editText != null) {
                    // Focusable and focusable-in-touch-mode are turned back on here because every
                    // preset branch turns them off.
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    InputUtil.openKeybord(editText);
                }
                break;
            case R.id.activity_home_bloodglucose_detail_dialog_ok:
                // When no listener is set, or mealTime is empty (for example after typing and then
                // deleting all the text), the click does nothing and the dialog stays open.
                if (listener != null && !TextUtils.isEmpty(mealTime)) {
                    listener.onDialogChange(mealTime);
                    dismiss();
                }
                break;
            // Closes the dialog without notifying the listener, so any pending choice is dropped.
            case R.id.activity_home_bloodglucose_detail_dialog_back:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit replaces the label: typing "ab" gives "ab", and clearing the field gives "",
        // which the OK branch then refuses.
        mealTime = s.toString();
    }

    /**
     * Paints the button whose number equals flag with a theme-coloured background and white text,
     * and paints every other preset with a white background and theme-coloured text. For flag 3,
     * button 3 becomes theme on white text and buttons 1, 2 and 4 to 10 become white on theme
     * text. Any other flag value, such as 9, leaves all presets unselected.
     */
    private final void setBackgroundColor(final int flag) {
        Context context = getContext().getApplicationContext();
        // Both colours are read again from the application resources on every call.
        final int color0 = context.getResources().getColor(R.color.color_bg_theme);
        final int color1 = context.getResources().getColor(R.color.color_white);
        ((StateButton) findViewById(R.id.activity_home_bloodglucose_detail_dialog_1)).setNormalBackgroundColor(flag == 1 ? color0 : color1);
        ((StateButton) findViewById(R.id.activity_home_bloodglucose_detail_dialog_1)).setNormalTextColor(flag == 1 ? color1 : color0);

        ((StateButton) findViewById(R.id.activity_home_bloodglucose_detail_dialog_2)).setNormalBackgroundColor(flag == 2 ? color0 : color1);
        ((StateButton) findViewById(R.id.activity_home_bloodglucose_detail_dialog_2)).setNormalTextColor(flag == 2 ? color1 : color0);

        ((StateButton) findViewById(R.id.activity_home_bloodglucose_detail_dialog_3)).setNormalBackgroundColor(flag == 3 ? color0 : color1);
        ((StateButton) findViewById(R.id.activity_home_bloodglucose_detail_dialog_3)).setNormalTextColor(flag == 3 ? color1 : color0);

        ((StateButton) findViewById(R.id.activity_home_bloodglucose_detail_dialog_4)).setNormalBackgroundColor(flag == 4 ? color0 : color1);
        ((StateButton) findViewById(R.id.activity_home_bloodglucose_detail_dialog_4)).setNormalTextColor(flag == 4 ? color1 : color0);

        ((StateButton) findViewById(R.id.activity_home_bloodglucose_detail_dialog_5)).setNormalBackgroundColor(flag == 5 ? color0 : color1);
        ((StateButton) findViewById(R.id.activity_home_bloodglucose_detail_dialog_5)).setNormalTextColor(flag == 5 ? color1 : color0);

        ((StateButton) findViewById(R.id.activity_home_bloodglucose_detail_dialog_6)).setNormalBackgroundColor(flag == 6 ? color0 : color1);
        ((StateButton) findViewById(R.id.activity_home_bloodglucose_detail_dialog_6)).setNormalTextColor(flag == 6 ? color1 : color0);

        ((StateButton) findViewById(R.id.activity_home_bloodglucose_detail_dialog_7)).setNormalBackgroundColor(flag == 7 ? color0 : color1);
        ((StateButton) findViewById(R.id.activity_home_bloodglucose_detail_dialog_7)).setNormalTextColor(flag == 7 ? color1 : color0);

        ((StateButton) findViewById(R.id.activity_home_bloodglucose_detail_dialog_8)).setNormalBackgroundColor(flag == 8 ? color0 : color1);
        ((StateButton) findViewById(R.id.activity_home_bloodglucose_detail_dialog_8)).setNormalTextColor(flag == 8 ? color1 : color0);

        ((StateButton) findViewById(R.id.activity_home_bloodglucose_detail_dialog_10)).setNormalBackgroundColor(flag == 10 ? color0 : color1);
        ((StateButton) findViewById(R.id.activity_home_bloodglucose_detail_dialog_10)).setNormalTextColor(flag == 10 ? color1 : color0);
    }

    /**
     * Without a listener the OK button cannot close the dialog.
     */
    public void setOnDialogChangeListener(OnDialogChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected int initView() {
        return R.layout.layout_dialog_bloodglucose;
    }
}
