/*
 * Dials a virtual conference using the room number, password and name stored on MainActivity. It
 * first sends a call record for the attempt. Then it starts CallActivity with an outgoing
 * audio-video call to the conference number.
 */
package com.valvirex.dragoon.activity;

import android.content.Intent;

import api.intent.CallIntent;
import api.mode.TerminalKind;
import api.types.CallMode;
import api.types.PeerType;
import api.types.RemoteUri;

import com.valvirex.dragoon.activity.call.CallActivity;
import com.valvirex.dragoon.api.business.CallRecord;

/**
 * 拨打虚拟会议电话
 */
class VirtualCallRunnable implements Runnable {

    final MainActivity mainActivity;

    VirtualCallRunnable(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {

        // The record is sent before the call screen starts. It uses the room number as the dialed
        // number, and again with an @CONFNO suffix as the remote URL, e.g. 1234 becomes
        // 1234@CONFNO.
        CallRecord record = new CallRecord();
        record.setRoompwd(mainActivity.roomPwd);
        record.setDailNumber(mainActivity.roomNumber);
        record.setCallType(3);
        record.setDisplayName(mainActivity.virtualConferenceName);
        record.setRemoteUrl(mainActivity.roomNumber + "@CONFNO");
        record.setStartTime(System.currentTimeMillis());
        record.setCallStatus(7);
        mainActivity.sendCallRecord(record);

        Intent callIntent = new Intent(MainActivity.getInstance(), CallActivity.class);
        RemoteUri remoteUri = null;
        if (mainActivity.roomPwd != null) {
            // With a password, the remote address joins number and password with two asterisks,
            // e.g. room 1234 and password 99 give 1234**99.
            remoteUri = new RemoteUri(mainActivity.roomNumber + "**" + mainActivity.roomPwd, TerminalKind.CONFNO);
            CallIntent.putExtra(callIntent, "intent.action.call.out_call", null, null, PeerType.PeerType_Peer, CallMode.CallMode_AudioVideo, remoteUri, "", "app_telephone");
        } else {
            remoteUri = new RemoteUri(mainActivity.roomNumber, TerminalKind.CONFNO);
            CallIntent.putExtra(callIntent, "intent.action.call.out_call", null, null, PeerType.PeerType_Peer, CallMode.CallMode_AudioVideo, remoteUri, "", "app_telephone");
        }
        callIntent.putExtra("isSvcOrHard", true);
        callIntent.putExtra("isVirtualConference", true);
        callIntent.putExtra("virtualConferenceName", mainActivity.virtualConferenceName);
        mainActivity.startActivity(callIntent);
        // Only roomNumber is cleared after the call starts; roomPwd and the conference name keep
        // their values.
        mainActivity.roomNumber = null;

    }
}
