/*
 * Leaves the user guide for the login screen: the click starts an activity by implicit action
 * string, then finishes the guide so it leaves the back stack.
 */
package com.valvirex.dragoon.activity.login;

import android.content.Intent;
import android.view.View;

class LaunchLoginClickListener implements View.OnClickListener {
    final LaunchUserGuideActivity activity;

    LaunchLoginClickListener(LaunchUserGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("intent.nemo.login.activity");
        activity.startActivity(intent);
        activity.finish();
    }
}
