package com.ijkplayer.player.control;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

/**
 * What a player screen undoes when playback ends or fails.
 */
public class PlayerHelper {

    private PlayerHelper() {
    }

    /** The stored flags go back to "not playing, stopped". */
    public static void resetPlayState(Context context) {
        if (context == null) {
            return;
        }
        PlayerSettings settings = new PlayerSettings(context);
        settings.setPlaying(false);
        settings.setStopped(true);
    }

    /** Back to portrait with the system bars shown, and the screen may sleep again. */
    public static void resetScreen(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
