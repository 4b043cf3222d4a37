package com.jalrovik.base.utils.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The "draw over other apps" permission that the floating meeting window needs: checks it, and
 * opens the system settings page where the user grants it.
 */
public class OverlayPermissionHelper {

    private static final OverlayPermissionHelper INSTANCE = new OverlayPermissionHelper();

    public static OverlayPermissionHelper getInstance() {
        return INSTANCE;
    }

    private OverlayPermissionHelper() {
    }

    /**
     * Below M the permission is granted at install time.
     */
    public boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Opens this app's overlay settings page; does nothing when the permission is already granted.
     */
    public void requestPermission(Activity activity) {
        if (canDrawOverlays(activity)) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
