/*
 * Shows a grid password prompt and hands the finished password to a caller-supplied callback.
 * onCreateDialog inflates the layout, gives the cancel button a listener that holds this instance,
 * and registers the dialog as the grid's change listener. When the grid calls onMaxLength, its
 * text goes to finishWithPassword, which dismisses the dialog first and then passes the text to
 * the callback, if one is set. onChanged ignores partial input. The keyboard is requested on the
 * dialog window when it is built and hidden on the activity window when the dialog is dismissed.
 */
package com.valvirex.android.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.jalrovik.base.xyapp.dialog.ThemedAlertDialogBuilder;
import com.valvirex.android.view.gridpassword.GridPasswordView;
import com.valvirex.dragoon.R;

public class EnterRoomPwdDialog extends DialogFragment implements GridPasswordView.OnPasswordChangedListener {
    public static final String TAG = "EnterRoomPwdDialog";
    private volatile boolean pendingDismiss = false;
    private GridPasswordView passwordView;
    PasswordCallback callback;

    /**
     * The old instance is removed and the new one is shown in a single transaction that is put on
     * the back stack. The callback lives only in a field, so an instance the system re-creates has
     * none, and finishWithPassword then calls nothing.
     */
    public static DialogFragment showEnterRoomPwd(FragmentManager fragmentManager, PasswordCallback successCallback) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        EnterRoomPwdDialog newFragment = new EnterRoomPwdDialog();
        newFragment.callback = successCallback;
        newFragment.show(ft, TAG);

        return newFragment;
    }

    /**
     * Hides the keyboard on the activity's window, undoing the visible mode that onCreateDialog
     * set on the dialog window. This is skipped once the fragment is detached and getActivity
     * returns null.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingDismiss) {
            dismissSelf();
        }
    }

    public void finishWithPassword(String password) {
        dismissSelf();
        if (callback != null) {
            callback.onCallback(password);
        }
    }

    final void dismissSelf() {
        dismiss();
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View promptDialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pwd, null);
        promptDialog.findViewById(R.id.cancel_button).setOnClickListener(new CancelClickListener(this));
        passwordView = (GridPasswordView) promptDialog.findViewById(R.id.gpv_normal);
        passwordView.setOnPasswordChangedListener(this);

        Dialog dialog = new ThemedAlertDialogBuilder(getActivity(), R.style.NemoDialogStyle)
                .setView(promptDialog)
                .create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface PasswordCallback {
        public void onCallback(String pwd);

        public void onClose();
    }

    @Override
    public void onChanged(String psw) {
    }

    @Override
    public void onMaxLength(String psw) {
        finishWithPassword(psw);
    }

}
