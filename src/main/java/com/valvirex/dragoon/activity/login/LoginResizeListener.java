/*
 * Shows the given view while the resize layout reports the keyboard as shown and hides it
 * otherwise, then has the activity recompute its layout offset.
 */
package com.valvirex.dragoon.activity.login;

import android.view.View;

import com.valvirex.android.activity.base.widget.ResizeLayout;

class LoginResizeListener implements ResizeLayout.ResizeListener {
    final LoginActivity loginActivity;
    final View view;

    LoginResizeListener(LoginActivity loginActivity, View view) {
        this.loginActivity = loginActivity;
        this.view = view;
    }

    @Override
    public void onResize(boolean isKeyboardShown) {
        if (isKeyboardShown) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
        loginActivity.updateLayoutOffset();
    }
}
