/*
 * Shows one row each for microphone, camera, external-storage read and calendar permission, with a
 * state label per row, plus an optional notification-settings row. Tapping a row whose permission
 * is already granted opens this app's system settings page. Otherwise the row shows an in-page
 * notice, asks for the permission through PermissionUtils, and sets the label from the result.
 * onResume recomputes all four labels from the live grant state and from a stored list of
 * permissions requested before, so a return from the settings page refreshes the screen. Remote UI
 * config, observed through LiveData, decides which rows are visible and can replace their
 * description text.
 */
package com.valvirex.android.activity.business.actions;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.banner.ToggleViewModel;
import com.valvirex.android.databinding.ActivityPermissionBinding;
import com.valvirex.android.utils.PermissionUtils;
import com.valvirex.android.utils.config.ClientConfig;
import com.google.gson.reflect.TypeToken;
import com.jalrovik.base.uikit.view.StatusBarHelper;
import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.UrlManager;

import java.util.List;

public class PermissionActivity extends AppCompatActivity {

    /**
     * Created in onCreate before any listener or observer is registered; every click handler,
     * permission callback and config observer writes through it.
     */
    private ActivityPermissionBinding permissionBinding;
    private ToggleViewModel permissionViewModel;

    /**
     * Set only in updatePermission, from the stored request list. They separate "never asked" from
     * "asked and the system will no longer prompt", since shouldShowRequestPermissionRationale
     * returns false in both cases.
     */
    private boolean hasRequestAudio;
    private boolean hasRequestCamera;
    private boolean hasRequestReadCalendar;
    private boolean hasRequestReadExternalStorage;

    private List<String> listPermission;

    /**
     * Builds an application-details settings intent for this package, using a "package" URI with
     * the caller's package name. FLAG_ACTIVITY_NEW_TASK lets the call start from a Context that is
     * not an Activity.
     */
    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * API 23 is required because the click callbacks and updatePermission call
     * Activity.shouldShowRequestPermissionRationale.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(this);
        permissionBinding = DataBindingUtil.setContentView(this, R.layout.activity_permission);
        permissionViewModel = new ViewModelProvider(this).get(ToggleViewModel.class);

        // Microphone row. A tap only opens system settings once the permission is granted, because
        // the app cannot revoke a permission itself. Otherwise it requests the permission.
        permissionBinding.layoutAudio.setOnClickListener(view -> {
            if (isGetAudioPermission()) {
                gotoPermissionSettings(PermissionActivity.this);
            } else {
                // The explanatory notice is filled and shown only when showCustomPermissionDialog
                // returns false. It appears before the request starts, so it sits beside the
                // system prompt.
                if (!PermissionUtils.showCustomPermissionDialog(this, Manifest.permission.RECORD_AUDIO)) {
                    permissionBinding.noticePermission.setTitleAndContent(getString(R.string.str_audio_permission_tip), PermissionUtils.getAudioInfoDescribe(this));
                    permissionBinding.noticePermission.setNoticeVisible(true, Manifest.permission.RECORD_AUDIO);
                }
                // The callback sets the label from the result. Granted gives str_has_open. Denied
                // with rationale still true (the system would prompt again) gives str_has_close.
                PermissionUtils.requestAudio(this, granted -> {
                    if (granted) {
                        permissionBinding.tvAudioState.setText(getString(R.string.str_has_open));
                    } else {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                            permissionBinding.tvAudioState.setText(getString(R.string.str_has_close));
                        } else {
                            // This branch is reached only when the rationale is false, so the
                            // label depends on hasRequestAudio alone. It shows str_has_close if
                            // the list loaded in the last onResume already held RECORD_AUDIO, and
                            // str_go_set otherwise.
                            String s = hasRequestAudio && !shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO) ?
                                    getString(R.string.str_has_close) : getString(R.string.str_go_set);
                            permissionBinding.tvAudioState.setText(s);
                        }
                    }
                    // The notice is hidden on every result, whether or not it was shown above.
                    permissionBinding.noticePermission.setNoticeVisible(false, Manifest.permission.RECORD_AUDIO);
                });
            }
        });
        // Camera row, following the same grant, notice, request and label steps as the microphone
        // row, keyed on CAMERA and hasRequestCamera.
        permissionBinding.layoutVideo.setOnClickListener(view -> {
            if (isGetCameraPermission()) {
                gotoPermissionSettings(PermissionActivity.this);
            } else {
                if (!PermissionUtils.showCustomPermissionDialog(this, Manifest.permission.CAMERA)) {
                    permissionBinding.noticePermission.setTitleAndContent(getString(R.string.str_camera_permission_tip), PermissionUtils.getVideoInfoDescribe(this));
                    permissionBinding.noticePermission.setNoticeVisible(true, Manifest.permission.CAMERA);
                }
                PermissionUtils.requestCamera(this, granted -> {
                    if (granted) {
                        permissionBinding.tvVideoState.setText(getString(R.string.str_has_open));
                    } else {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            permissionBinding.tvVideoState.setText(getString(R.string.str_has_close));
                        } else {
                            String s = hasRequestCamera && !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) ?
                                    getString(R.string.str_has_close) : getString(R.string.str_go_set);
                            permissionBinding.tvVideoState.setText(s);
                        }
                    }
                    permissionBinding.noticePermission.setNoticeVisible(false, Manifest.permission.CAMERA);
                });
            }
        });
        // Picture row, the same flow keyed on READ_EXTERNAL_STORAGE and
        // hasRequestReadExternalStorage.
        permissionBinding.layoutPicture.setOnClickListener(view -> {
            if (readExtenralStorePermission()) {
                gotoPermissionSettings(PermissionActivity.this);
            } else {
                if (!PermissionUtils.showCustomPermissionDialog(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    permissionBinding.noticePermission.setTitleAndContent(getString(R.string.str_picture_info), PermissionUtils.getAlbumInfoDescribe(this));
                    permissionBinding.noticePermission.setNoticeVisible(true, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                PermissionUtils.requestReadExternalStorage(this, granted -> {
                    if (granted) {
                        permissionBinding.tvPictureState.setText(getString(R.string.str_has_open));
                    } else {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            permissionBinding.tvPictureState.setText(getString(R.string.str_has_close));
                        } else {
                            String s = hasRequestReadExternalStorage && !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) ?
                                    getString(R.string.str_has_close) : getString(R.string.str_go_set);
                            permissionBinding.tvPictureState.setText(s);
                        }
                    }
                    permissionBinding.noticePermission.setNoticeVisible(false, Manifest.permission.READ_EXTERNAL_STORAGE);
                });
            }
        });
        // Calendar row, the same flow keyed on READ_CALENDAR and hasRequestReadCalendar. Only the
        // read permission is requested here.
        permissionBinding.layoutCalendar.setOnClickListener(view -> {
                    if (readCalendarPermission()) {
                        gotoPermissionSettings(this);
                    } else {
                        if (!PermissionUtils.showCustomPermissionDialog(this, Manifest.permission.READ_CALENDAR)) {
                            permissionBinding.noticePermission.setTitleAndContent(getString(R.string.str_calendar_info), PermissionUtils.getCalendarInfoDescribe(this));
                            permissionBinding.noticePermission.setNoticeVisible(true, Manifest.permission.READ_CALENDAR);
                        }
                        PermissionUtils.requestReadCalendar(this, granted -> {
                            if (granted) {
                                permissionBinding.tvCalendarState.setText(getString(R.string.str_has_open));
                            } else {
                                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR)) {
                                    permissionBinding.tvCalendarState.setText(getString(R.string.str_has_close));
                                } else {
                                    String s = hasRequestReadCalendar && !shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR) ?
                                            getString(R.string.str_has_close) : getString(R.string.str_go_set);
                                    permissionBinding.tvCalendarState.setText(s);
                                }
                            }
                            permissionBinding.noticePermission.setNoticeVisible(false, Manifest.permission.READ_CALENDAR);
                        });
                    }
                }
        );
        permissionBinding.imageClose.setOnClickListener(view -> finish());
        // The notification row is made visible and labeled only when one of these three
        // DeviceUtils checks matches. On other devices it keeps the visibility from the layout.
        if (DeviceUtils.isHuaweiDevice() || DeviceUtils.isXiaomiDevice() || DeviceUtils.isOppoDevice()) {
            permissionBinding.layoutNotice.setVisibility(View.VISIBLE);
            permissionBinding.tvNoticeState.setText(R.string.str_to_go_set);
        }
        // The listener is attached whatever the row's visibility. A hidden row simply receives no
        // taps.
        permissionBinding.layoutNotice.setOnClickListener(view -> PermissionUtils.skipToNotificationSetting(PermissionActivity.this));

        // Runs after the device check above. LiveData delivers once the activity is started, so
        // the showSysCallPer observer can still hide the notification row on matching devices.
        loadUiConfigResource();
    }

    /**
     * Registers one lifecycle-bound observer per config key. Each observer ignores the emitted
     * value and re-reads the matching ClientConfig getter, so it reacts to any change on that key.
     * Observers stop when the activity is destroyed.
     */
    private void loadUiConfigResource() {
        ClientConfig.getLiveUiConfig("showSysAudioPer")
                .observe(this, uiConfig2 -> {
                    boolean showAudioPer = ClientConfig.showSysAudioPer();
                    permissionBinding.layoutAudio.setVisibility(showAudioPer ? View.VISIBLE : View.GONE);
                });
        ClientConfig.getLiveUiConfig("sysAudioDesc")
                .observe(this, uiConfig2 -> {
                    String sysAudioDesc = ClientConfig.getSysAudioDesc();
                    // An empty or null description leaves the text from the layout in place
                    // instead of blanking the row.
                    if (!TextUtils.isEmpty(sysAudioDesc)) {
                        permissionBinding.tvAudioDescribe.setText(sysAudioDesc);
                    }
                });
        ClientConfig.getLiveUiConfig("showSysVideoPer")
                .observe(this, uiConfig2 -> {
                    boolean showVideoPer = ClientConfig.showSysVideoPer();
                    permissionBinding.layoutVideo.setVisibility(showVideoPer ? View.VISIBLE : View.GONE);
                });
        ClientConfig.getLiveUiConfig("sysVideoDesc")
                .observe(this, uiConfig2 -> {
                    String sysVideoDesc = ClientConfig.getSysVideoDesc();
                    if (!TextUtils.isEmpty(sysVideoDesc)) {
                        permissionBinding.tvVideoDescribe.setText(sysVideoDesc);
                    }
                });
        ClientConfig.getLiveUiConfig("showSysAlbumPer")
                .observe(this, uiConfig2 -> {
                    boolean showAlbumPer = ClientConfig.showSysAlbumPer();
                    permissionBinding.layoutPicture.setVisibility(showAlbumPer ? View.VISIBLE : View.GONE);
                });
        ClientConfig.getLiveUiConfig("sysAlbumDesc")
                .observe(this, uiConfig2 -> {
                    String sysAlbumDesc = ClientConfig.getSysAlbumDesc();
                    if (!TextUtils.isEmpty(sysAlbumDesc)) {
                        permissionBinding.tvPictureDescribe.setText(sysAlbumDesc);
                    }
                });
        ClientConfig.getLiveUiConfig("showSysCalendarPer")
                .observe(this, uiConfig2 -> {
                    boolean showCalendarPer = ClientConfig.showSysCalendarPer();
                    permissionBinding.layoutCalendar.setVisibility(showCalendarPer ? View.VISIBLE : View.GONE);
                });
        ClientConfig.getLiveUiConfig("sysCalendarDesc")
                .observe(this, uiConfig2 -> {
                    String sysCalendarDesc = ClientConfig.getSysCalendarDesc();
                    if (!TextUtils.isEmpty(sysCalendarDesc)) {
                        permissionBinding.tvCalendarDescribe.setText(sysCalendarDesc);
                    }
                });
        // This flag can only hide the notification row. Making it visible depends solely on the
        // device check in onCreate.
        ClientConfig.getLiveUiConfig("showSysCallPer")
                .observe(this, uiConfig2 -> {
                    boolean showCallPer = ClientConfig.showSysCallPer();
                    if (!showCallPer){
                        permissionBinding.layoutNotice.setVisibility(View.GONE);
                    }
                });
        ClientConfig.getLiveUiConfig("sysCallDesc")
                .observe(this, uiConfig2 -> {
                    String sysCallDesc = ClientConfig.getSysCallDesc();
                    if (!TextUtils.isEmpty(sysCallDesc)) {
                        permissionBinding.tvNoticeDescribe.setText(sysCallDesc);
                    }
                });
    }

    /**
     * Recomputes the labels on every resume, including after a return from the settings page or
     * the notification settings, where grants may have changed.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onResume() {
        super.onResume();
        updatePermission();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void updatePermission() {
        // The preferences are scoped by the current user id, so each account has its own record of
        // which permissions were already requested.
        MeetingPreferences preferences = new MeetingPreferences(this, String.valueOf(UrlManager.getUid()));

        String requestPermissionList = preferences.getRequestPermissionList();

        // requestPermissionList ☞ List<String>
        listPermission = JsonUtil.toObject(requestPermissionList, new TypeToken<List<String>>() {
        }.getType());

        // When parsing yields null (for example, nothing stored yet), the four flags keep their
        // previous values, which are false on the first resume.
        if (listPermission != null) {

            hasRequestAudio = listPermission.contains(Manifest.permission.RECORD_AUDIO);
            hasRequestCamera = listPermission.contains(Manifest.permission.CAMERA);
            hasRequestReadCalendar = listPermission.contains(Manifest.permission.READ_CALENDAR);
            hasRequestReadExternalStorage = listPermission.contains(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // Each label uses the same three-way rule: granted gives str_has_open, requested before
        // with rationale false gives str_has_close, anything else gives str_go_set. Example:
        // camera denied once gives rationale true, so str_go_set. Camera asked before and never
        // prompted again gives str_has_close.
        permissionBinding.tvAudioState.setText(isGetAudioPermission() ? getString(R.string.str_has_open) :
                hasRequestAudio && !shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO) ? getString(R.string.str_has_close) : getString(R.string.str_go_set));

        permissionBinding.tvVideoState.setText(isGetCameraPermission() ? getString(R.string.str_has_open) :
                hasRequestCamera && !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) ? getString(R.string.str_has_close) : getString(R.string.str_go_set));

        permissionBinding.tvPictureState.setText(readExtenralStorePermission() ? getString(R.string.str_has_open) :
                hasRequestReadExternalStorage && !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) ? getString(R.string.str_has_close) : getString(R.string.str_go_set));
        permissionBinding.tvCalendarState.setText(readCalendarPermission() ? getString(R.string.str_has_open) :
                hasRequestReadCalendar && !shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR) ? getString(R.string.str_has_close) : getString(R.string.str_go_set));

    }

    /**
     * The four checks below compare checkSelfPermission against PERMISSION_GRANTED. The click
     * handlers use them to choose between opening settings and requesting.
     */
    private boolean isGetAudioPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isGetCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    private boolean readExtenralStorePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean readCalendarPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Public check for WRITE_CALENDAR, built the same way as the private checks above.
     */
    public boolean writeCalendarPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }
}
