package com.jalrovik.push.oppo;

import android.content.Context;
import android.log.L;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.e.a_2;
import com.coloros.mcssdk.e.b_2;
import com.coloros.mcssdk.e.g;

/**
 * Each overload runs the base handling first and then only logs the message, so processing stays
 * that of PushService.
 */
public class OppoPushService extends PushService {

    private static final String TAG = "OppoPushService";

    @Override
    public void a(Context context, b_2 message) {
        super.a(context, message);
        L.i(TAG, message.toString());
    }

    @Override
    public void a(Context context, a_2 appMessage) {
        super.a(context, appMessage);
        L.i(TAG, appMessage.toString());
    }

    @Override
    public void a(Context context, g spaceMessage) {
        super.a(context, spaceMessage);
        L.i(TAG, spaceMessage.toString());
    }
}
