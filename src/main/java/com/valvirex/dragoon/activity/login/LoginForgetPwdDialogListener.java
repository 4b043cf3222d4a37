/*
 * When the confirm dialog's button is clicked, opens the forgotten-password screen and passes the
 * username field's current text as the key_phone_number extra.
 */
package com.valvirex.dragoon.activity.login;

import android.content.Intent;

import dialog.ConfirmDialog;

class LoginForgetPwdDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final LoginActivity activity;

    LoginForgetPwdDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClicked() {

        Intent intent = new Intent(activity, ForgetPwdActivity.class);
        intent.putExtra("key_phone_number", activity.usernameInput.getText().toString());
        activity.startActivity(intent);
    }
}
