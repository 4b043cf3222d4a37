/*
 * Forwards each click to the password-change activity's submitNewPassword method and holds no
 * state beyond the activity reference.
 */
package com.valvirex.dragoon.activity.login;

import android.view.View;

/**
 * click listener which submits the new password
 *
 */
class InputChangedPwdClickListener implements View.OnClickListener {
    final InputChangedPwdActivity activity;

    InputChangedPwdClickListener(InputChangedPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitNewPassword();
    }
}
