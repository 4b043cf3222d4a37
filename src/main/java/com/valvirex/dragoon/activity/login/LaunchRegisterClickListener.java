/*
 * Leaves the user guide for registration: the click starts RegisterActivity explicitly, then
 * finishes the guide so it leaves the back stack.
 */
package com.valvirex.dragoon.activity.login;

import android.content.Intent;
import android.view.View;

class LaunchRegisterClickListener implements View.OnClickListener {
    final LaunchUserGuideActivity activity;

    LaunchRegisterClickListener(LaunchUserGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
