/*
 * Forwards the scroll view's end-of-scroll notification to the login activity's handleScrollEnd
 * method.
 */
package com.valvirex.dragoon.activity.login;

import com.valvirex.android.activity.base.widget.NonScrollScrollView;

class LoginScrollListener implements NonScrollScrollView.ScrollEndListener {
    final LoginActivity activity;

    LoginScrollListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollEnd() {
        activity.handleScrollEnd();
    }
}
