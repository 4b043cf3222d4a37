/*
 * Turns a tap on a row of the invite screen's friend list into a selection by fetching that row's
 * adapter item and passing it to the activity.
 */
package com.valvirex.dragoon.activity.login;

import android.view.View;
import android.widget.AdapterView;

import rest.data.UserProfile;

/**
 * listener for item selection of a friend
 * 
 */
class InviteMsgItemClickListener implements AdapterView.OnItemClickListener {
    final InviteMsgActivity activity;

    InviteMsgItemClickListener(InviteMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, final View itemView, int position, long id) {
        // Negative positions are skipped; otherwise the item is cast to UserProfile, so every
        // tapped position must hold a UserProfile.
        if (position >= 0) {
            UserProfile selectedFriend = (UserProfile) activity.friendAdapter.getItem(position);
            activity.selectFriend(selectedFriend);
        }
    }
}
