/*
 * Click listener that calls the login activity's login method, the same entry point used by the
 * keyboard action listener.
 */
package com.valvirex.dragoon.activity.login;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.login();
    }
}
