// Stand-in for OPPO/HeyTap push (msp; not served by any registry): the service apps extend to receive data messages, under
// the obfuscated name a(context, message). Its own handling of a message is none.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import e.e.a.a.c.b;

public class CompatibleDataMessageCallbackService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void a(Context context, b dataMessage) {
    }
}
