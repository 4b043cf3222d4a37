/*
 * Click handler that opens the new-messages screen.
 */
package com.valvirex.dragoon.activity;

import android.content.Intent;
import android.view.View;

import com.valvirex.dragoon.activity.business.NewMsgsActivity;

class MsgsClickListener implements View.OnClickListener {

    final MainActivity mainActivity;

    MsgsClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // The intent is built on the static MainActivity instance but started through the activity
        // held here.
        Intent messagesIntent = new Intent(MainActivity.getInstance(), NewMsgsActivity.class);

        mainActivity.startActivity(messagesIntent);
    }
}
