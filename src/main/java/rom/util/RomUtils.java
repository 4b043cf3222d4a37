package rom.util;

import android.app.Activity;

import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.base.utils.permission.OverlayPermissionHelper;

/**
 * Phone-maker checks and the permission page the screen share sends the user to.
 */
public class RomUtils {

    private RomUtils() {
    }

    public static boolean isVivo() {
        return DeviceUtils.isVivoRom();
    }

    /** Opens this app's "draw over other apps" settings page. */
    public static void openPermissionSetting(Activity activity) {
        OverlayPermissionHelper.getInstance().requestPermission(activity);
    }
}
