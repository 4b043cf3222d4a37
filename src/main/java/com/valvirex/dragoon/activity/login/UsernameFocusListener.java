/*
 * Works like PasswordFocusListener for the username field: the focused username icon shows while
 * it has focus, the plain one otherwise, on the left only.
 */
package com.valvirex.dragoon.activity.login;

import android.view.View;

import com.valvirex.dragoon.R;

class UsernameFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    UsernameFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.usernameInput.setCompoundDrawablesWithIntrinsicBounds(hasFocus
                ? R.drawable.ic_login_username_focused : R.drawable.ic_login_username, 0, 0, 0);
    }
}
