/*
 * Forwards each click on its view to the invite activity's sendInvite method; the activity
 * reference is its only state.
 */
package com.valvirex.dragoon.activity.login;

import android.view.View;

/**
 * click listener which sends the invitation
 * 
 */
class InviteMsgClickListener implements View.OnClickListener {
    final InviteMsgActivity activity;

    InviteMsgClickListener(InviteMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendInvite();
    }
}
