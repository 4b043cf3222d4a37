// Stand-in for OPPO push (coloros mcssdk; not served by any registry): the service apps extend to receive messages, under the
// obfuscated names a(context, message) for each message type. Its own handling of a message is none.
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.coloros.mcssdk.e.a_2;
import com.coloros.mcssdk.e.b_2;
import com.coloros.mcssdk.e.g;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void a(Context context, b_2 commandMessage) {
    }

    public void a(Context context, a_2 appMessage) {
    }

    public void a(Context context, g dataMessage) {
    }
}
