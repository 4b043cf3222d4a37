package com.valvirex.android.recordingscreen.floatdialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Shows one floating window over other apps while the screen is recorded, and removes it.
 */
public class FloatDialogManager {

    private static ScreenFloatingWindow showing;

    private FloatDialogManager() {
    }

    public static boolean isShowing() {
        return showing != null;
    }

    /** Adds the window at the top left corner; does nothing while one is already shown. */
    public static void show(Context context, ScreenFloatingWindow dialog) {
        if (showing != null || dialog == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.setParams(params);
        windowManager.addView(dialog, params);
        showing = dialog;
    }

    public static void dismiss(Context context) {
        if (showing == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeView(showing);
        showing = null;
    }
}
