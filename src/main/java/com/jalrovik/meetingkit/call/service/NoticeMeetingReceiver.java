/*
 * Handles the broadcast that a tap on the in-call notification sends, and starts the call activity
 * through IntentUtils without reading the intent.
 */
package com.jalrovik.meetingkit.call.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrovik.meetingkit.helper.IntentUtils;

/**
 * 通知栏广播接收器
 */
public class NoticeMeetingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new IntentUtils().startCallActivity(context);
    }
}
