/*
 * Handles a tap on the splash welcome content: it reports the tap as consumed, cancels the pending
 * login check and opens the welcome page.
 */
package com.valvirex.dragoon.activity;

import android.view.View;

class WelcomeClickListener implements View.OnClickListener {

    final SplashActivity splashActivity;

    WelcomeClickListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onClick(View v) {
        splashActivity.reportWelcomeEvent("consumed", splashActivity.welcomeOperation.getOperationId());
        // Removing the posted loginCheckTask stops a still-pending check from running after the
        // welcome page opens.
        splashActivity.handler.removeCallbacks(splashActivity.loginCheckTask);
        splashActivity.openWelcomePage(v);
    }
}
