package app.meetingkit;

import android.app.Activity;
import android.content.Context;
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
     * Gives the kit's engine the app's callback (once per process), which the meeting screens ask
     * for as they start. The application registers it at its start too, so a meeting screen the
     * system brings back has it.
     */
    public static void register(Context context) {
        synchronized (MeetingKitHelper.class) {
            if (callback == null) {
                callback = new MeetingKitCallbackImpl(context);
                MeetingKitEngine.getInstance(context.getApplicationContext()).setCallback(callback);
            }
        }
    }

    private static MeetingEngine engine(Activity activity) {
        register(activity);
        return MeetingKitEngine.getInstance(activity.getApplicationContext());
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
