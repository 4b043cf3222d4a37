/*
 * Swaps the password field's left drawable between the focused and the plain icon as focus
 * changes.
 */
package com.valvirex.dragoon.activity.login;

import android.view.View;

import com.valvirex.dragoon.R;

class PasswordFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    PasswordFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Passing 0 for top, right and bottom leaves no drawables there, so only the left icon
        // shows.
        activity.passwordInput.setCompoundDrawablesWithIntrinsicBounds(hasFocus
                ? R.drawable.ic_login_pwd_focused : R.drawable.ic_login_pwd, 0, 0, 0);
    }
}
