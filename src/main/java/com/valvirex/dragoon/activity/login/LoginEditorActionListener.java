/*
 * Submits the login form from the soft keyboard by calling the activity's login method when a
 * recognised editor action arrives.
 */
package com.valvirex.dragoon.activity.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.valvirex.dragoon.R;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    LoginEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView onEditorActionTextView, int onEditorActionId, KeyEvent onEditorActionEvent) {
        // Accepts the custom R.id.login action id or IME_NULL, sent for the Enter key; returning
        // true consumes the action, false leaves default handling to run.
        if (onEditorActionId == R.id.login || onEditorActionId == EditorInfo.IME_NULL) {
            activity.login();
            return true;
        }
        return false;
    }
}
