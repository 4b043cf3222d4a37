package com.valvirex.android.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.webkit.PermissionRequest;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.permission.PermissionRequester;
import com.jalrovik.base.xyapp.utils.FragmentDisplayUtils;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.valvirex.android.R;

import java.util.ArrayList;
import java.util.List;

import io.jalrovik.rtc.utils.JsonUtil;
import io.reactivex.rxjava3.core.Observable;

/**
 * The app screens' runtime permissions: checks, requests (the result comes back through a
 * PermissionRequestCallback) and the texts that explain why a permission is asked. Every
 * permission asked is remembered, so that a permission the user refused for good is recognised
 * by showCustomPermissionDialog, which then offers the app's settings page instead.
 */
public class PermissionUtils {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR};
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * What the app needs to work at all: microphone and camera for meetings.
     */
    private static final String[] MUST = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};

    public interface PermissionRequestCallback {
        void onResult(boolean granted);
    }

    private PermissionUtils() {
    }

    private static boolean granted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isCameraPermission(Context context) {
        return granted(context, Manifest.permission.CAMERA);
    }

    public static boolean isAudioPermission(Context context) {
        return granted(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean isStoragePermission(Context context) {
        return granted(context, STORAGE);
    }

    public static boolean isLocationPermission(Context context) {
        return granted(context, LOCATION);
    }

    public static boolean noCalendarPermission(Context context) {
        return !granted(context, CALENDAR);
    }

    public static void requestCamera(FragmentActivity activity, PermissionRequestCallback callback) {
        request(activity, callback, Manifest.permission.CAMERA);
    }

    public static void requestAudio(FragmentActivity activity, PermissionRequestCallback callback) {
        request(activity, callback, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * write false asks only for reading.
     */
    public static void requestStorage(FragmentActivity activity, boolean write, PermissionRequestCallback callback) {
        request(activity, callback, write ? STORAGE : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    public static void requestReadExternalStorage(FragmentActivity activity, PermissionRequestCallback callback) {
        request(activity, callback, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * The same request as requestStorage(activity, true, ...), as an Observable of the result.
     */
    public static Observable<Boolean> requestExternalStoragePermission(FragmentActivity activity) {
        remember(activity, STORAGE);
        return new PermissionRequester(activity).request(STORAGE);
    }

    public static void requestReadCalendar(FragmentActivity activity, PermissionRequestCallback callback) {
        request(activity, callback, Manifest.permission.READ_CALENDAR);
    }

    public static void requestWriteCalendar(FragmentActivity activity, PermissionRequestCallback callback) {
        request(activity, callback, CALENDAR);
    }

    public static void requestLocation(FragmentActivity activity, PermissionRequestCallback callback) {
        request(activity, callback, LOCATION);
    }

    /**
     * Microphone and camera together; granted only when both are.
     */
    public static void requestMustPermission(FragmentActivity activity, PermissionRequestCallback callback) {
        request(activity, callback, MUST);
    }

    private static void request(FragmentActivity activity, PermissionRequestCallback callback, String... permissions) {
        if (granted(activity, permissions)) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }
        remember(activity, permissions);
        new PermissionRequester(activity).request(permissions).subscribe(result -> {
            if (callback != null) {
                callback.onResult(result);
            }
        });
    }

    /**
     * When one of the permissions was asked before, is still refused and the system will no longer
     * show its request (the user chose "don't ask again"), offers the app's settings page and
     * returns true; the caller then shows no explanation of its own. Otherwise returns false.
     */
    public static boolean showCustomPermissionDialog(FragmentActivity activity, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        List<String> asked = askedPermissions(activity);
        boolean refusedForGood = false;
        for (String permission : permissions) {
            if (!granted(activity, permission) && asked.contains(permission)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                refusedForGood = true;
                break;
            }
        }
        if (!refusedForGood) {
            return false;
        }
        DoubleButtonDialog2.showDialog(activity.getSupportFragmentManager(),
                activity.getString(R.string.dialog_alert_title),
                activity.getString(R.string.permission_request), null, null,
                new DoubleButtonDialog2.DoubleButtonListener() {
                    @Override
                    public void onPrimaryButtonClicked(Button button) {
                        FragmentDisplayUtils.openAppSettings(activity);
                    }

                    @Override
                    public void onSecondButtonClicked(Button button) {
                    }
                }, "custom_permission_dialog", false);
        return true;
    }

    /**
     * Asks the user whether the web page's origin may use the resources it requested: confirm
     * grants them, cancel or dismissing the dialog denies the request.
     */
    public static void showWebPermissionRequestDialog(Context context, PermissionRequest request) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.str_camera_permission_tip))
                .setMessage(String.valueOf(request.getOrigin()))
                .setPositiveButton(context.getString(R.string.sure), (d, w) -> request.grant(request.getResources()))
                .setNegativeButton(context.getString(R.string.cancel), (d, w) -> request.deny())
                .setOnCancelListener(d -> request.deny())
                .show();
    }

    public static String getVideoInfoDescribe(Context context) {
        return context.getString(R.string.str_video_info_describe);
    }

    public static String getAudioInfoDescribe(Context context) {
        return context.getString(R.string.str_audio_info_describe);
    }

    public static String getAlbumInfoDescribe(Context context) {
        return context.getString(R.string.str_picture_info_describe);
    }

    public static String getCalendarInfoDescribe(Context context) {
        return context.getString(R.string.need_callendar_permission);
    }

    /**
     * The app's page in the system settings, where the user can grant what was refused.
     */
    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The app's notification settings (the app's settings page before Android 8).
     */
    public static void skipToNotificationSetting(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static List<String> askedPermissions(Context context) {
        List<String> asked = JsonUtil.toObject(new MeetingPreferences(context, "").getRequestPermissionList(),
                new TypeToken<List<String>>() {
                }.getType());
        return asked != null ? asked : new ArrayList<>();
    }

    private static void remember(Context context, String... permissions) {
        List<String> asked = askedPermissions(context);
        for (String permission : permissions) {
            if (!asked.contains(permission)) {
                asked.add(permission);
            }
        }
        new MeetingPreferences(context, "").setRequestPermissionList(JsonUtil.toJson(asked));
    }
}
