/*
 * Bottom sheet in which the user chooses between no meeting password and a typed one. Two
 * checkboxes behave as a pair in which exactly one is checked, and the password row shows only
 * when "set password" is chosen. Confirm reports the trimmed password, or an empty string for no
 * password, to an OnRandomConfListener; cancel only notifies it. Neither button closes the sheet
 * itself. updateCheckState preloads a current password, and dialogShow opens the sheet expanded at
 * a fixed height.
 */
package com.valvirex.android.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.valvirex.android.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalrovik.base.utils.DensityUtils;

public class RandomConfPwdDialog extends BottomSheetDialog {

    /**
     * Neither callback is followed by a dismiss here; the listener decides whether the sheet
     * closes.
     */
    public interface OnRandomConfListener {
        void sureClick(String pwd);
        void cancelDialog();
    }

    private CheckBox checkNoPwd, checkSetPwd;
    private EditText etMeetingPwd;
    private LinearLayout layoutPwd;
    /**
     * Holds the last value passed to sureClick.
     */
    private String randomConfPwd;
    private OnRandomConfListener mListener;
    /**
     * Kept so the no-password handler can fetch the InputMethodManager.
     */
    private Context mContext;

    public RandomConfPwdDialog(@NonNull Context context) {
        super(context);
        initDialogView(context);
    }

    public RandomConfPwdDialog(@NonNull Context context, int theme) {
        super(context, theme);
        initDialogView(context);
    }

    protected RandomConfPwdDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initDialogView(context);
    }

    /**
     * Every constructor calls this, so all views exist right after construction and
     * updateCheckState may be called before the sheet is shown.
     */
    private void initDialogView(Context context) {
        mContext = context;
        View view =  View.inflate(context, R.layout.dialog_meeting_pwd_dialog, null);
        checkNoPwd = view.findViewById(R.id.check_no_pwd);
        checkSetPwd = view.findViewById(R.id.check_set_pwd);
        etMeetingPwd = view.findViewById(R.id.et_pwd);
        layoutPwd = view.findViewById(R.id.linear_pwd);
        setContentView(view);

        // The starting state comes from the checked attribute in the layout; if "no password"
        // starts checked, the password row is hidden.
        if (checkNoPwd.isChecked()) {
            layoutPwd.setVisibility(View.GONE);
            checkSetPwd.setChecked(false);
        }

        checkNoPwd.setOnClickListener(v -> {
            // A checkbox toggles itself before its click listener runs, so setting it checked
            // again keeps one option selected even when the checked box is tapped a second time.
            checkSetPwd.setChecked(false);
            checkNoPwd.setChecked(true);
            layoutPwd.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The password field is being hidden, so any open keyboard for it is closed too.
            imm.hideSoftInputFromWindow(etMeetingPwd.getWindowToken(), 0);
        });

        checkSetPwd.setOnClickListener(v -> {
            checkNoPwd.setChecked(false);
            checkSetPwd.setChecked(true);
            layoutPwd.setVisibility(View.VISIBLE);
        });

        view.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            if (checkNoPwd.isChecked()) {
                // Clearing the field means text typed before switching to "no password" is not
                // sent: typing " 1234 " and then choosing no password gives sureClick(""), while
                // keeping "set password" gives sureClick("1234").
                etMeetingPwd.setText("");
            }
            randomConfPwd = etMeetingPwd.getText().toString().trim();
            if (mListener != null) {
                mListener.sureClick(randomConfPwd);
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.cancelDialog();
            }
        });

    }

    public void dialogShow() {
        // Use this instead of show to get the fixed height; the container with id
        // design_bottom_sheet exists only after show.
        super.show();
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        // 236 dp is converted to pixels, for example 708 px at density 3.0.
        layoutParams.height = DensityUtils.dp2px(236.0f);
        bottomSheet.setLayoutParams(layoutParams);
        // Forces the fully expanded state so the whole fixed-height sheet is visible at once.
        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void setOnRandomConfListener(OnRandomConfListener mListener) {
        this.mListener = mListener;
    }

    public void updateCheckState(String pwd) {
        // A null or empty password selects "no password" and clears the field; anything else
        // selects "set password", fills the field and puts the cursor at the end, for example at
        // position 4 for "abcd".
        if (TextUtils.isEmpty(pwd)) {
            checkNoPwd.setChecked(true);
            checkSetPwd.setChecked(false);
            layoutPwd.setVisibility(View.GONE);
            etMeetingPwd.setText("");
        } else {
            checkSetPwd.setChecked(true);
            checkNoPwd.setChecked(false);
            layoutPwd.setVisibility(View.VISIBLE);
            etMeetingPwd.setText(pwd);
            etMeetingPwd.setSelection(pwd.length());
        }
    }
}
