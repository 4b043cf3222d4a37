package com.valvirex.dragoon.activity.login;

import android.content.Intent;
import android.view.View;

class LaunchMainClickListener implements View.OnClickListener {
    final LaunchUserGuideActivity activity;

    LaunchMainClickListener(LaunchUserGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("intent.nemo.main.activity");
        // Started by action string with FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK; the
        // guide screen also finishes afterwards.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);

        activity.finish();
    }
}
