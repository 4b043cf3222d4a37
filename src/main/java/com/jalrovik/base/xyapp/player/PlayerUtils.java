package com.jalrovik.base.xyapp.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * System UI around the players: a full-screen player hides the status and navigation bars, and a
 * dialog shown over it brings them back; restoreScreen hides them again.
 */
public class PlayerUtils {

    private PlayerUtils() {
    }

    /**
     * Hides the system bars again while the active player is full screen; otherwise does nothing.
     */
    public static void restoreScreen(Context context) {
        JZVideoPlayer player = JZVideoPlayer.getCurrentPlayer();
        if (player != null && player.isFullscreen()) {
            hideSystemUi(context);
        }
    }

    static void hideSystemUi(Context context) {
        Activity activity = scanForActivity(context);
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    static void showSystemUi(Context context) {
        Activity activity = scanForActivity(context);
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    static Activity scanForActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }
}
