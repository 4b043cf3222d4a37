/*
 * Requests runtime permissions for the microphone, camera and storage, and reports true or false
 * through a PermissionCallback. Every request passes through requestPermissions, which reports
 * true at once below API 23. Otherwise hasPermissions decides, from a JSON list of earlier
 * requests kept in MeetingPreferences, whether this is a repeat request. A first request goes to
 * PermissionRequester and adds the permissions to that list. A repeat request shows a dialog that
 * points to the app settings, except for one storage request that a preferences flag lets through.
 */
package com.jalrovik.meetingkit.helper;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.permission.PermissionCallback;
import com.jalrovik.base.uikit.permission.PermissionRequester;
import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.utils.FragmentDisplayUtils;
import com.jalrovik.meetingkit.R;
import com.jalrovik.meetingkit.session.MeetingPreferences;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PermissionUtils2 {

    /**
     * Lists permissions that have been requested, whether granted or not. It is reloaded from
     * preferences before each use, so what it held between calls does not matter.
     */
    private static List<String> grantedPermissions = new ArrayList<>();

    public static void requestAudioPermission(final FragmentActivity context, final PermissionCallback permissionCallback) {
        // The app name fills both strings. The title and description appear only if the settings
        // dialog is shown.
        requestPermissions(context, context.getString(R.string.permission_audio_permission, DeviceUtils.getAppName(context)),
                context.getString(R.string.permission_request_audio, DeviceUtils.getAppName(context)), permissionCallback, Manifest.permission.RECORD_AUDIO);
    }

    public static void requestCameraPermission(final FragmentActivity context, final PermissionCallback permissionCallback) {
        requestPermissions(context, context.getString(R.string.permission_camera_permission, DeviceUtils.getAppName(context)),
                context.getString(R.string.permission_request_camera, DeviceUtils.getAppName(context)), permissionCallback, Manifest.permission.CAMERA);
    }

    /**
     * 请求文件存储权限
     */
    public static void requestGalleryPermission(final FragmentActivity context, final PermissionCallback permissionCallback) {
        // Asks for the same permissions as requestStoragePermission; only the dialog texts differ.
        String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        requestPermissions(context, context.getString(R.string.permission_gallery_permission, DeviceUtils.getAppName(context)),
                context.getString(R.string.permission_request_gallery, DeviceUtils.getAppName(context)), permissionCallback, permissions);
    }

    /**
     * 请求文件存储权限
     */
    public static void requestStoragePermission(final FragmentActivity context, final PermissionCallback permissionCallback) {
        String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        requestPermissions(context, context.getString(R.string.permission_storage_permission, DeviceUtils.getAppName(context)),
                context.getString(R.string.permission_request_storage, DeviceUtils.getAppName(context)), permissionCallback, permissions);
    }

    /**
     * permissions is varargs, so a single permission arrives as a one-element array. title also
     * becomes the settings dialog's fragment tag, so different titles keep separate dialogs.
     */
    private static void requestPermissions(final FragmentActivity context, String title, String describe, final PermissionCallback permissionCallback, String... permissions) {
        // Below API 23 permissions are granted at install time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (permissionCallback != null) {
                permissionCallback.onResult(true);
            }
            return;
        }
        // These preferences use an empty user key, so the request history is shared across users
        // rather than stored per user.
        final MeetingPreferences preferences = new MeetingPreferences(context, "");
        final PermissionRequester permissionRequester = new PermissionRequester(context);

        // True when none is granted, no rationale is due and the last listed permission was
        // requested before. Such a repeat request normally goes to the settings dialog.
        if (hasPermissions(context, permissions)) {
            // The storage bypass runs only when the isRequestStorage flag is set, a storage
            // permission is listed, and permissionRequester.checkPermission returns true for
            // WRITE_EXTERNAL_STORAGE. The flag is then cleared, so the bypass happens at most once
            // each time the flag is set.
            if (preferences.isRequestStorage()) {
                for (String permission : permissions) {
                    if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE") || permission.equals("android.permission.READ_EXTERNAL_STORAGE")) {
                        if (permissionRequester.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                            // Same bookkeeping as the first-request branch below: the permissions
                            // are merged into the stored list without duplicates, and then the
                            // result is reported.
                            permissionRequester.request(permissions).subscribe(hasRequestPermission -> {
                                if (permissions != null && permissions.length > 0) {
                                    // 保存请求的权限列表
                                    Type token = new TypeToken<List<String>>() {
                                    }.getType();
                                    grantedPermissions = JsonUtil.toObject(preferences.getRequestPermissionList(), token);
                                    if (grantedPermissions == null) {
                                        grantedPermissions = new ArrayList<>();
                                    }
                                    for (String s : permissions) {
                                        if (!grantedPermissions.contains(s)) {
                                            grantedPermissions.add(s);
                                        }
                                    }
                                    preferences.setRequestPermissionList(JsonUtil.toJson(grantedPermissions));
                                }
                                if (permissionCallback != null) {
                                    permissionCallback.onResult(hasRequestPermission);
                                }
                            });
                            preferences.setRequestStorage(false);
                            // Returns before the settings dialog is built. The flag is cleared
                            // even if the subscription's handler has not run yet.
                            return;
                        }
                    }
                }
            }

            // Both buttons report false. The primary button also opens the app's settings page,
            // where the user can grant the permission by hand; a grant made there is not reported
            // back.
            DoubleButtonDialog2.DoubleButtonListener doubleButtonListener = new DoubleButtonDialog2.DoubleButtonListener() {
                @Override
                public void onPrimaryButtonClicked(Button button) {
                    FragmentDisplayUtils.openAppSettings(context);
                    if (permissionCallback != null) {
                        permissionCallback.onResult(false);
                    }
                }

                @Override
                public void onSecondButtonClicked(Button button) {
                    if (permissionCallback != null) {
                        permissionCallback.onResult(false);
                    }
                }
            };
            // The message places the description line above the title line.
            DoubleButtonDialog2.showDialog(context.getSupportFragmentManager(),
                    context.getString(R.string.dialog_alert_title), describe + "\n" + title, null, null, doubleButtonListener, String.valueOf(title), preferences.isForbidScreenshotRecording());
        } else {
            // First-time request. Every requested permission is added to the stored list whatever
            // the result, so a denial still counts as requested. A later call then takes the
            // settings-dialog path unless a rationale is due.
            permissionRequester.request(permissions).subscribe(hasRequestPermission -> {
                if (permissions != null && permissions.length > 0) {
                    Type token = new TypeToken<List<String>>() {
                    }.getType();

                    grantedPermissions = JsonUtil.toObject(preferences.getRequestPermissionList(), token);
                    if (grantedPermissions == null) {
                        grantedPermissions = new ArrayList<>();
                    }
                    // If the stored list holds only "android.permission.CAMERA", a storage request
                    // saves a three-entry list. Repeating that storage request adds nothing more.
                    for (String s : permissions) {
                        if (!grantedPermissions.contains(s)) {
                            grantedPermissions.add(s);
                        }
                    }
                    preferences.setRequestPermissionList(JsonUtil.toJson(grantedPermissions));
                }
                if (permissionCallback != null) {
                    permissionCallback.onResult(hasRequestPermission);
                }
            });
        }
    }

    /**
     * Both storage permissions must be granted; having either one alone gives false.
     */
    public static boolean hasStoragePermission(FragmentActivity activity) {
        return androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCameraPermission(FragmentActivity activity) {
        return androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * False when any is granted or a rationale is due, else the stored request history. isHas is
     * read right after subscribing, so it is true only if the handler already ran with a true
     * result.
     */
    public static boolean hasPermissions(FragmentActivity context, String... permission) {
        final MeetingPreferences preferences = new MeetingPreferences(context, "");
        final PermissionRequester permissionRequester = new PermissionRequester(context);
        final AtomicBoolean isHas = new AtomicBoolean(false);
        permissionRequester.shouldShowRationale(context, permission).subscribe((io.reactivex.rxjava3.functions.Consumer<Boolean>) aBoolean -> {
            // A grant or a pending rationale always counts as not requested.
            if (aBoolean) {
                isHas.set(false);
            } else {
                // 初始化已请求过的权限列表
                Type token = new TypeToken<List<String>>() {
                }.getType();
                grantedPermissions = JsonUtil.toObject(preferences.getRequestPermissionList(), token);
                if (grantedPermissions == null) {
                    grantedPermissions = new ArrayList<>();
                }
                if (permission != null && permission.length > 0) {
                    // With READ and WRITE storage passed and only READ stored, isHas ends false,
                    // because WRITE is checked last.
                    for (String s : permission) {
                        // 结果取最后一个权限是否请求过
                        isHas.set(grantedPermissions.contains(s));
                    }
                }
            }
        });

        return isHas.get();
    }

    public static boolean hasAudioPermission(FragmentActivity activity) {
        return androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }
}
