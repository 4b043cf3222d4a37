/*
 * Asks the login activity's bound AIDL service for a cloud meeting room, then joins that room's
 * meeting number or, with no room, falls back to the main activity.
 */
package com.valvirex.dragoon.activity.login;

import android.os.RemoteException;

import rest.data.CloudMeetingRoom;

class AutoJoinMeetingRunnable implements Runnable {
    final LoginActivity activity;

    AutoJoinMeetingRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CloudMeetingRoom room = null;
        try {
            room = activity.getAIDLService().getCmr();
        } catch (RemoteException e) {
            // A failed remote call leaves room null, which sends the user to the main activity
            // below.
            e.printStackTrace();
        }
        if (room != null) {
            activity.joinMeeting(room.getMeetingNumber());
        } else {
            activity.goMainActivity();
        }

    }
}
