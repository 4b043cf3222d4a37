package app.meetingkit;

import android.app.Activity;
import android.content.Intent;

import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.meetingkit.call.manager.floatwindow.FloatWindowManager;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingKitEngine;

/**
 * The app's entry into the meeting kit: the screens hand a meeting over here and the kit's engine
 * picks the route (preview, dialing or the meeting screen).
 */
public final class MeetingKitHelper {

    private static MeetingKitCallbackImpl callback;

    private MeetingKitHelper() {
    }

    /**
     * The kit's engine, with the app's callback registered (once) before any meeting screen asks
     * for it.
     */
    private static MeetingEngine engine(Activity activity) {
        MeetingKitEngine engine = MeetingKitEngine.getInstance(activity.getApplicationContext());
        synchronized (MeetingKitHelper.class) {
            if (callback == null) {
                callback = new MeetingKitCallbackImpl(activity);
                engine.setCallback(callback);
            }
        }
        return engine;
    }

    public static void startMeetingWithParam(Activity activity, CallMeetingParam param) {
        engine(activity).startMeeting(activity, param);
    }

    /**
     * Opens the meeting screen with the extras of a meeting already running or a link.
     */
    public static void startMeetingWithIntent(Activity activity, Intent intent) {
        engine(activity).startMeetingWithIntent(activity, intent);
    }

    /**
     * Brings the running meeting back to the front.
     */
    public static void openMeeting(Activity activity) {
        engine(activity).backToMeeting(activity);
    }

    /**
     * True while the meeting is shrunk to its floating cell.
     */
    public static boolean isFloatCellShown() {
        return FloatWindowManager.isShowing();
    }
}
