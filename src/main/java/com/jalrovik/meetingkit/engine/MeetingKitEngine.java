/*
 * Implements MeetingEngine as one lazily built, process-wide object. On creation it sets up MMKV
 * and the image loaders; it then stores the host's MeetingKitCallback and routes meeting launches.
 * startMeeting chooses between the preview screen, direct dialing and the meeting activity based
 * on the CallMeetingParam, while the other launch methods always open the meeting activity.
 * setCallback must run before getCallback, which throws when no callback is set.
 */
package com.jalrovik.meetingkit.engine;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.tencent.mmkv.MMKV;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.IntentActions;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;
import com.jalrovik.meetingkit.call.activity.VideoPreviewActivity;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.manager.floatwindow.FloatWindowManager;
import com.jalrovik.meetingkit.dialing.MakeCallManager2;

import java.util.logging.Logger;

public class MeetingKitEngine implements MeetingEngine {
    private static MeetingKitEngine instance;

    private final Logger logger;
    private final String tag;
    private MeetingKitCallback callback;

    /**
     * The context is used only for these three initialisations and is not kept.
     */
    private MeetingKitEngine(Context context) {
        tag = MeetingKitEngine.class.getSimpleName();
        logger = Logger.getLogger(tag);

        MMKV.initialize(context);

        ImageLoader.getInstance().init(context);
        NemoAvatarLoader.getInstance().init(context);
    }

    /**
     * Only the first call's context builds the engine, and later contexts are ignored. The null
     * check is repeated inside the lock so a thread that waited for the lock does not build a
     * second engine.
     */
    public static MeetingKitEngine getInstance(Context context) {
        if (instance == null) {
            synchronized (MeetingKitEngine.class) {
                if (instance == null) {
                    instance = new MeetingKitEngine(context);
                }
            }
        }

        return instance;
    }

    @Override
    public boolean isFloatCellShow() {
        return FloatWindowManager.isShowing();
    }

    @Override
    public void setCallback(MeetingKitCallback callback) {
        this.callback = callback;
    }

    @Override
    public MeetingKitCallback getCallback() {
        // Throws IllegalArgumentException instead of returning null when setCallback has not been
        // called.
        if (callback == null)
            throw new IllegalArgumentException("not find a usable MeetingKitCallback, you need setMeetingCallback before join meeting");

        return callback;
    }

    @Override
    public void startMeeting(Activity activity, CallMeetingParam callMeetingParam) {
        logger.info("start meeting: " + callMeetingParam.toString());

        // Example: with preview off, an empty remote URI and an action other than WATCH_LIVE, the
        // call dials through MakeCallManager2. With preview off and either a remote URI or
        // WATCH_LIVE, it opens JalrovikMeetingActivity.
        if (callMeetingParam.isPreviewBeforeMeeting()) {
            Intent intent = new Intent(activity, VideoPreviewActivity.class);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("callMeetingParam", callMeetingParam);
            activity.startActivity(intent);
        } else if (TextUtils.isEmpty(callMeetingParam.getRemoteUri()) && !IntentActions.Call.WATCH_LIVE.equals(callMeetingParam.getAction())) {
            // The cast requires activity to be a FragmentActivity; any other Activity throws
            // ClassCastException here.
            new MakeCallManager2((FragmentActivity) activity).dial(callMeetingParam);
        } else {
            Intent intent = new Intent(activity, JalrovikMeetingActivity.class);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("callMeetingParam", callMeetingParam);
            activity.startActivity(intent);
        }
    }

    /**
     * @param activity 开启Activity
     * @param intent   传来的参数信息
     */
    @Override
    public void startMeetingWithIntent(Activity activity, Intent intent) {
        logger.info("startMeeting intent");
        // call meeting navigator activity
        intent.setComponent(new ComponentName(activity, "com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity"));
        activity.startActivity(intent);
    }

    @Override
    public void backToMeeting(Activity activity) {
        logger.info("back to meeting");
        // Starts the meeting activity with no extras or flags.
        activity.startActivity(new Intent(activity, JalrovikMeetingActivity.class));
    }

}
