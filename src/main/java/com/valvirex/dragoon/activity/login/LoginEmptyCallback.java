/*
 * Error-toast confirm listener for the login activity whose onConfirm callback takes no action.
 */
package com.valvirex.dragoon.activity.login;

import com.valvirex.android.util.ErrorToast;

class LoginEmptyCallback implements ErrorToast.ConfirmListener {
    final LoginActivity activity;

    LoginEmptyCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
    }
}
