/*
 * On a long press, switches the username input to the plain text input type.
 */
package com.valvirex.dragoon.activity.login;

import android.text.InputType;
import android.view.View;

class LoginInputLongClickListener implements View.OnLongClickListener {
    final LoginActivity activity;

    LoginInputLongClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.usernameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        // Returning false leaves the long click unconsumed, so the view's default long-press
        // handling still runs.
        return false;
    }
}
