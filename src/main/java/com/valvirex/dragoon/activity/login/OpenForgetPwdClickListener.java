/*
 * Opens the forgotten-password screen on click and passes the username field's text as the
 * key_phone_number extra, building the same intent as LoginForgetPwdDialogListener.
 */
package com.valvirex.dragoon.activity.login;

import android.content.Intent;
import android.view.View;

class OpenForgetPwdClickListener implements View.OnClickListener {
    final LoginActivity activity;

    OpenForgetPwdClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ForgetPwdActivity.class);
        intent.putExtra("key_phone_number", activity.usernameInput.getText().toString());
        activity.startActivity(intent);
    }
}
