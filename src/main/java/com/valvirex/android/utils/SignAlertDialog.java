/*
 * Shows a fixed-size sign-in prompt DialogFragment with a countdown. The factories replace any
 * fragment tagged FLAG and store the content, the button text, the layout id, the seconds left,
 * the title and an optional DialogType code in the arguments. setArguments restores all of these,
 * including rootid. onCreateDialog then builds an AlertDialog, fills the caller's layout from
 * those fields and starts a CountDownManager on the time-left view. Cancel, outside touches and
 * Back are all blocked, so only the sure button closes the dialog.
 */
package com.valvirex.android.utils;

import com.jalrovik.base.utils.DensityUtils;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.business.CountDownManager;

/**
 * 有提示的Dialog
 */

public class SignAlertDialog extends DialogFragment {

    /**
     * Same tag value as NemoAlertDialog.FLAG, so either class's factory removes the other's dialog
     * when both use one FragmentManager.
     */
    public static final String FLAG = "dialog_prompt";
    private int rootid;
    private String title;
    private String content;
    private DialogType dialogType;
    private int okButtonText;
    /**
     * Countdown length in seconds; onCreateDialog multiplies it by 1000 for CountDownManager.
     */
    private int timeleft;

    private ImageView icon;
    private TextView contentv;
    private TextView sign_time_left;
    private TextView titlev;
    private Button btnSure;

    /**
     * Stores no rootid, timeleft, title or dialog_type, so setArguments reads them back as 0, 0,
     * null and SignStart.
     */
    public static DialogFragment newInstance(FragmentManager fragmentManager,
            String content,
            int okButtonText) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(
                FLAG);
        if (prev != null) {
            ft.remove(prev);
        }
        SignAlertDialog newFragment = new SignAlertDialog();
        Bundle bundle = new Bundle();
        bundle.putString(
                "content",
                content);
        bundle.putInt("okButtonText", okButtonText);

        newFragment.setArguments(bundle);
        ft.add(newFragment, FLAG);
        ft.commitAllowingStateLoss();
        return newFragment;
    }

    public SignAlertDialog() {
    }

    @SuppressLint("ValidFragment")
    public SignAlertDialog(int rootid) {
        this.rootid = rootid;
    }

    /**
     * This overload stores no dialog_type, and the missing dialog_type reads as 0, which is
     * SignStart.
     */
    public static DialogFragment showPopDialog(FragmentManager fragmentManager,
            int rootid, String title, String content,int timeleft, int okButtonText) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(
                FLAG);
        if (prev != null) {
            ft.remove(prev);
        }
        SignAlertDialog newFragment = new SignAlertDialog(rootid);
        Bundle bundle = new Bundle();
        bundle.putString(
                "content",
                content);
        bundle.putInt("okButtonText", okButtonText);
        bundle.putInt("rootid", rootid);
        bundle.putInt("timeleft", timeleft);
        bundle.putString("title", title);

        newFragment.setArguments(bundle);
        ft.add(newFragment, FLAG);
        ft.commitAllowingStateLoss();
        return newFragment;
    }

    /**
     * Same as the overload above, plus the DialogType stored as its int value under dialog_type.
     */
    public static DialogFragment showPopDialog(DialogType dialogType,
            FragmentManager fragmentManager,
            int rootid, String title, String content,int timeleft, int okButtonText) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(
                FLAG);
        if (prev != null) {
            ft.remove(prev);
        }
        SignAlertDialog newFragment = new SignAlertDialog(rootid);
        Bundle bundle = new Bundle();
        bundle.putString(
                "content",
                content);
        bundle.putInt("okButtonText", okButtonText);
        bundle.putInt("rootid", rootid);
        bundle.putInt("timeleft", timeleft);
        bundle.putInt("dialog_type", dialogType.getValue());
        bundle.putString("title", title);

        newFragment.setArguments(bundle);
        ft.add(newFragment, FLAG);
        ft.commitAllowingStateLoss();
        return newFragment;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // The system hands the saved arguments to a dialog it recreates, so rootid comes back too.
        rootid = args.getInt("rootid");
        content = args.getString(
                "content");
        okButtonText = args.getInt("okButtonText");
        title = args.getString("title");
        timeleft = args.getInt("timeleft");
        // An absent or unknown dialog_type falls back to SignStart through DialogType.getType.
        dialogType = DialogType.getType(args.getInt("dialog_type"));
    }

    public interface DialogCallback {

        void onButtonClicked();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = null;

        // With rootid 0 nothing is built here and dialog stays null.
        if (rootid != 0) {

            android.app.AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SignDialogStyle);
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // The dialog is shown here inside onCreateDialog, before its window is sized and given
            // the layout.
            dialog.show();

            final Window window = dialog.getWindow();
            WindowManager.LayoutParams lp =
                    dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            // The window gets a fixed size of 460 by 310, converted through DensityUtils.dip2px.
            lp.width = DensityUtils.dip2px(460);
            lp.height = DensityUtils.dip2px(310);
            window.setAttributes(lp);
            // The layout must contain icon, sign_time_left and btn_sure views, which are used
            // without null checks; the title view is optional.
            window.setContentView(rootid);

            icon = (ImageView)window.findViewById(R.id.icon);
            // The icon is hidden for SignStart and left as the layout defines it for SignSuccess.
            if (dialogType == DialogType.SignStart) {
                icon.setVisibility(View.GONE);
            }

            titlev = (TextView)window.findViewById(R.id.title);
            if (titlev != null) {
                titlev.setText(title);
            }
            sign_time_left = (TextView)window.findViewById(R.id.sign_time_left);
            // The HTML content goes into the time-left view. FROM_HTML_MODE_COMPACT needs API 24
            // (N), so older versions use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sign_time_left.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
            } else {
                sign_time_left.setText(Html.fromHtml(content));
            }


            contentv = (TextView)window.findViewById(R.id.content);

            btnSure = (Button) window.findViewById(R.id.btn_sure);
            // okButtonText is a string resource id and must name an existing string.
            btnSure.setText(okButtonText);
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDialog().dismiss();

                }
            });

            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming Back keeps the dialog open; other keys are left to the dialog.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }


        // Seconds become milliseconds, so timeleft 30 gives 30000. A new CountDownManager starts
        // each time the dialog is created, for example after the fragment is recreated.
        new CountDownManager(sign_time_left, 2, timeleft*1000).timerStart();


        return dialog;

    }

    /**
     * Kept in the arguments bundle as its int value and rebuilt there with getType.
     */
    public enum DialogType {
        SignStart(0), SignSuccess(1);

        private int value;

        DialogType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        /**
         * Maps 0 to SignStart and 1 to SignSuccess; any other value, such as 7, also gives
         * SignStart.
         */
        public static DialogType getType(int type) {
            DialogType mType = SignStart;
            switch (type) {
                case 0:
                    mType = SignStart;
                    break;
                case 1:
                    mType = SignSuccess;
                    break;

            }
            return mType;
        }
    }


}
