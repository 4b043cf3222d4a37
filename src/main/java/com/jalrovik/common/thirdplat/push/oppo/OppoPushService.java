/*
 * Receives vendor push data messages: processMessage passes each one to the superclass with the
 * application context, then logs its content and the whole message.
 */
package com.jalrovik.common.thirdplat.push.oppo;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

import java.util.logging.Logger;

/**
 * oppo 手机厂商推送专用。
 */
public class OppoPushService extends CompatibleDataMessageCallbackService {
    private final String TAG = "OppoPushService";
    private final Logger logger = Logger.getLogger(TAG);

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        // The superclass gets the application context, not the caller's context, so the SDK's
        // handling does not hold a reference to a short-lived component.
        super.processMessage(context.getApplicationContext(), dataMessage);

        String content = dataMessage.getContent();
        logger.info("Receive SptDataMessage:" + content + ",DataMessage: " + dataMessage);
    }
}
