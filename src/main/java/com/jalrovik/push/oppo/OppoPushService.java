/*
 * Extends PushService so that each of the three message kinds (command, app and data) gets the
 * base class's processing first and is then logged through its toString. Nothing is stored or
 * forwarded.
 */
package com.jalrovik.push.oppo;

import android.content.Context;
import android.log.L;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

public class OppoPushService extends PushService {

    private static final String TAG = "OppoPushService";

    @Override
    public void processMessage(Context context, CommandMessage message) {
        // Base processing runs before logging, so an exception thrown there skips the log line.
        super.processMessage(context, message);
        L.i(TAG, message.toString());
    }

    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        super.processMessage(context, appMessage);
        L.i(TAG, appMessage.toString());
    }

    @Override
    public void processMessage(Context context, SptDataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        L.i(TAG, dataMessage.toString());
    }
}
