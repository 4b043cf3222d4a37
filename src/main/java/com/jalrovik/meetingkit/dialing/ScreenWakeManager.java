/*
 * Drives the incoming-call alert from screen events, routing every action through one handler so
 * each runs one second after it is requested. start schedules the vibration alert and installs a
 * screen listener whose on and off events both post a notification message. stop unregisters the
 * monitor and schedules the alert to stop. The handler reads wakeHelper and keepAwakeHelper only
 * when messages arrive, after the constructor has set both.
 */
package com.jalrovik.meetingkit.dialing;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.base.xyapp.utils.ScreenStateMonitor;
import com.jalrovik.meetingkit.helper.NotificationHelper;

public class ScreenWakeManager {
  private static final int msgStart = 0x0c01;
  private static final int msgScreenOn = 0x0c02;
  private static final int msgScreenOff = 0x0c03;
  private static final int msgReleaseAlert = 0x0c04;
  private RingtoneAlertPlayer wakeHelper;
  private Context context;
  private Handler handler;
  private ScreenStateMonitor screenMonitor;
  private NotificationHelper keepAwakeHelper;

  public ScreenWakeManager(Context context) {
    this.context = context;
    wakeHelper = new RingtoneAlertPlayer(context);

    // Created with the no-argument constructor, so it is bound to the looper of the thread that
    // builds this object.
    handler =
        new Handler() {
          @Override
          public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
              case msgStart:
                wakeHelper.startVibrationAlert();
                break;
              case msgScreenOn:
              // Screen on and off are handled alike: the incoming-call notification is shown only
              // when the DeviceUtils device check passes.
              case msgScreenOff:
                if (DeviceUtils.isOppoDevice()) {
                  keepAwakeHelper.showIncomingCallNotification();
                }
                break;
              case msgReleaseAlert:
                if (wakeHelper != null) {
                  wakeHelper.stopAlert();
                }
                break;
            }
          }
        };

    screenMonitor = new ScreenStateMonitor(this.context);
    keepAwakeHelper = new NotificationHelper(this.context);
  }

  public void start() {
    handler.sendEmptyMessageDelayed(msgStart, 1000);

    screenMonitor.setListener(
        new ScreenStateMonitor.ScreenStateListener() {
          @Override
          public void onScreenOn() {
            handler.sendEmptyMessageDelayed(msgScreenOn, 1000);
          }

          @Override
          public void onScreenOff() {
            handler.sendEmptyMessageDelayed(msgScreenOff, 1000);
          }

          @Override
          public void onUserPresent() {}
        });
  }

  public void stop() {
    if (screenMonitor != null && screenMonitor.isRegistered()) {
      screenMonitor.unregister();
    }
    // Sent with the same one-second delay as the start message, so a vibration scheduled earlier
    // still begins before this stops it.
    handler.sendEmptyMessageDelayed(msgReleaseAlert, 1000);
  }
}
