package com.valvirex.android.activity.business;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.log.L;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.business.actions.WebBusinessActivity;
import com.valvirex.android.business.H5PageManager;
import com.valvirex.android.business.MakeCallManager;
import com.valvirex.android.net.bean.QrVoucher;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.utils.PermissionUtils;
import com.valvirex.android.utils.config.ClientConfig;
import com.valvirex.android.view.dialog.ShareWebViewSelectDialog;
import com.valvirex.android.view.dialog.XYExpandedBottomSheetDialog;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.dalralia.call.widget.call.NoticePermissionView;
import com.jalrovik.base.uikit.permission.PermissionRequester;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.DateUtils;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.datepicker.dialog.DurationPickerDialog;
import com.jalrovik.base.xyapp.datepicker.week.DateTimePickerDialog;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.utils.QRCodeUtil;
import com.jalrovik.base.xyapp.utils.ViewSnapshotUtil;
import app.share.ShareUtils;
import io.jalrovik.rtc.model.http.IpcFormListData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class WebPageActivity extends BaseMobileActivity {

    private FinishPageReceiver finishPageReceiver;

    private String url;

    private CloudMeetingRoom cmr;

    private boolean isAudioMute;
    private boolean isVideoMute;
    private Context mContext;
    private Map<String, String> additionalHttpHeaders = new HashMap<>();

    private String type;
    private BottomSheetDialog cameraGalleryDialog;

    private DateTimePickerDialog dateTimeDialog;
    private DurationPickerDialog durationDialog;
    private Gson mGson;

    private boolean currentWebpage;
    private NoticePermissionView mPermissionView;
    private WebView webview;
    private TextView webviewShare;

    private class FinishPageReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Cleared before finishing so this page is no longer marked as current once it closes.
            currentWebpage = false;
            finish();
        }
    }

    private void registerFinishPageReceiver() {
        finishPageReceiver = new FinishPageReceiver();
        IntentFilter filter = new IntentFilter();
        // Only this action closes the page. The receiver is kept in a field so that the same
        // instance can be unregistered.
        filter.addAction("action.meeting.incoming.call.second.page");
        registerReceiver(finishPageReceiver,filter);
    }

    /**
     * Expects a data URI such as "data:image/png;base64,<payload>". Only the text after the first
     * comma is decoded, so input without a comma throws before anything is written.
     */
    private void saveImageBase64(String base64String){
        String destPath = "years_complete_summary";
        byte[] bytes = Base64.decode(base64String.split(",")[1], Base64.DEFAULT);

        //生成bitmap
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + destPath;
        String fileName = "jalrovik_" + destPath + "_" + System.currentTimeMillis() + ".png";
        File appDir = new File(filePath);
        if (!appDir.exists()) {
            // mkdir creates only this one folder under external storage, not any missing parents.
            appDir.mkdir();
        }
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(fos != null){
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        //发广播给系统，通知系统及时更新图片
        Uri uri = Uri.fromFile(file);
        // Asks the media scanner to index the new file so it shows up in the gallery without
        // waiting for a rescan.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        ToastHelper.showToast(this,R.string.save_success,Toast.LENGTH_SHORT);
    }

    /**
     * Turns a JSON QrVoucher into a rendered voucher image and saves it to external storage. A
     * blank value does nothing.
     */
    private void saveImageToGallery(String value){
        if(StringUtil.isNotBlank(value)){
            QrVoucher qrVoucher = mGson.fromJson(value,QrVoucher.class);
            String url = qrVoucher.getUrl();
            int moneyAmount = qrVoucher.getMoneyAmount();
            long endTime = qrVoucher.getEndTime();
            String expiredTimeStr = qrVoucher.getExpiredTimeStr();
            int size = 300;
            Bitmap logo = BitmapFactory.decodeResource(getResources(),R.drawable.logo_image);
            // The QR code encodes the voucher URL with the app logo in the centre.
            Bitmap QR_bitmap = QRCodeUtil.createQRImage(url, size,350,logo);

            FileOutputStream fos = null;

            // The layout is inflated with no parent and is never attached to a window. It is drawn
            // only through the snapshot below.
            View rootView = LayoutInflater.from(this).inflate(R.layout.layout_qr_tickets, null, false);
            rootView.setBackground(getResources().getDrawable(R.drawable.bg_image_tickets_style));
            TextView title = rootView.findViewById(R.id.tv_title);
            TextView describe = rootView.findViewById(R.id.tv_describe);
            title.setText(mContext.getString(R.string.string_receive_voucher_tip,String.valueOf(moneyAmount)));
            describe.setText(getString(R.string.string_free_experience_video_tip));

            int[] gradientColors = {getResources().getColor(R.color.start_text_color),getResources().getColor(R.color.center_text_color),getResources().getColor(R.color.end_text_color)};
            float[] gradientPositions = {0,0.6f,1};
            // 设置标题的渐变
            LinearGradient gradient = new LinearGradient(0f, 0f, 0f, title.getPaint().getTextSize(), gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            title.getPaint().setShader(gradient);

            TextView date = rootView.findViewById(R.id.tv_date);
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(endTime);
                int year = calendar.get(Calendar.YEAR);

                Calendar nowCalendar = Calendar.getInstance();
                nowCalendar.setTimeInMillis(System.currentTimeMillis());
                int now_year = nowCalendar.get(Calendar.YEAR);

                // When the end time lies three or more calendar years past the current year, the
                // voucher's own expiry text is shown instead of a formatted date. Only years are
                // compared, so an end date late next year still counts as a difference of 1.
                if(year - now_year >= 3){
                    date.setText(expiredTimeStr);
                }else {
                    date.setText(mContext.getString(R.string.string_validity_period_tip, DateUtils.formatSlashDateMinuteAlt(endTime)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ImageView imageQr = rootView.findViewById(R.id.image_qr);
            imageQr.setImageBitmap(QR_bitmap);
            int width = DensityUtils.dpToPx(325);
            int height = DensityUtils.dpToPx(436);
            // A detached view has no size. It must be measured and laid out at a fixed size, 325 x
            // 436 dp, before it can be drawn into a bitmap.
            ViewSnapshotUtil.layoutView(rootView,width,height);
            Bitmap rootViewBitmap = ViewSnapshotUtil.loadBitmapFromView(rootView);

            String destPath = "voucher_qrcode";
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + destPath;
            String fileName = "jalrovik_" + destPath + "_" + System.currentTimeMillis() + ".png";
            File appDir = new File(filePath);
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            File file = new File(appDir, fileName);
            try {
                fos = new FileOutputStream(file);
                rootViewBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if(fos != null){
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            //发广播给系统，通知系统及时更新图片
            Uri uri = Uri.fromFile(file);
            // Same media-scanner notice as for the summary image, so the voucher appears in the
            // gallery.
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            ToastHelper.showToast(this,R.string.save_success,Toast.LENGTH_SHORT);
        }
    }

    private void renameProfilePicture(final String oldPath, final String newPath) {
        File f = new File(oldPath);
        if (f.exists()) {
            File dest = new File(newPath);
            // Nothing happens when the old file does not exist.
            f.renameTo(dest);
        }
    }

    private String shareTypeString;

    private void hideDurationPickerDialog() {
        if (durationDialog != null && durationDialog.isVisible()) {
            // dismissAllowingStateLoss lets this run after the activity state has been saved
            // without an IllegalStateException.
            durationDialog.dismissAllowingStateLoss();
        }
    }

    private void hideDateTimePickerDialog() {
        if (dateTimeDialog != null && dateTimeDialog.isVisible()) {
            dateTimeDialog.dismissAllowingStateLoss();
        }
    }

    private void parseCommonUrl(String url){
        // indexOf > 0 ignores a match at the very start of the string. When the key is absent,
        // both the share button visibility and shareTypeString keep their earlier values.
        if(url != null && url.indexOf("shareType=") > 0){
            if(ClientConfig.getEnableShareLive()){
                webviewShare.setVisibility(View.VISIBLE);
            }else {
                webviewShare.setVisibility(View.GONE);
            }
            String[] keys = url.split("shareType=");
            if(keys.length > 1 && keys[1] != null){
                // Takes the value up to the next '&'. For example, "...?shareType=live&x=1" gives
                // "live".
                shareTypeString = keys[1].split("&")[0];
            }
        }
    }
    /**
     * Returns the text between the first occurrence of key and the next '&'. It returns "" for a
     * null url, a missing key, a key at position 0, or a key with nothing after it. Because key
     * goes to String.split, it is read as a regular expression. Example: ("a?id=5&b=2", "id=")
     * gives "5".
     */
    private String parseValueByKey(String url,String key){
        if(url == null)
            return "";

        if(url.indexOf(key) > 0){
            String[] keys = url.split(key);
            if(keys.length > 1){
                return keys[1].split("&")[0];
            }
        }
        return "";
    }

    private void ipcToMeeting(final IpcFormListData ipc){
        // The permission request is started on the UI thread because it shows system dialogs.
        runOnUiThread(() -> new PermissionRequester(WebPageActivity.this).request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).b(
                io.reactivex.v0.a.e.b.b()).a(io.reactivex.v0.a.e.b.b()).i((io.reactivex.v0.c.g_2<Boolean>) aBoolean -> {
            if (aBoolean) {
                // The IPC call goes ahead only with both permissions granted and a meeting room
                // set. With no room, a grant does nothing.
                if(cmr != null) {
                    new MakeCallManager(WebPageActivity.this).callIPCToMeeting(cmr.getMeetingNumber(),isAudioMute,isVideoMute,ipc);
                }
            } else {
                showNoPermissionHint();
            }
        }));
    }

    private void onSelectShareWebview(String shareTitle, String shareDescription, String shareURL, String shareThumbnailURL, String shareThumbnailFile) {
        ShareWebViewSelectDialog.newInstance(getSupportFragmentManager(), new ShareWebViewSelectDialog.InputCallback() {
            @Override
            public void onCallback(ShareWebViewSelectDialog.ShareType s) {
                // isTimeLine is true only for the WEIXIN_CIRCLE choice.
                boolean isTimeLine = s == ShareWebViewSelectDialog.ShareType.WEIXIN_CIRCLE;

                L.i("WBVW", "share url: " + shareURL);
                ImageLoader.getInstance().load(shareThumbnailURL, new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                        L.i("WBVW", "load image file failure:" + e.getMessage());
                        // When the thumbnail URL cannot be loaded, the share falls back to the
                        // local thumbnail file.
                        ShareUtils.shareFileToWeixin(WebPageActivity.this, R.drawable.ic_weixin_share, shareThumbnailFile, isTimeLine, shareURL, shareTitle, shareDescription);
                        // Returning false lets Glide go on with its normal failure handling for
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                        L.i("WBVW", "load image file success !!!");
                        ShareUtils.shareBitmapToWeixin(WebPageActivity.this, R.drawable.ic_weixin_share, bitmap, isTimeLine, shareURL, shareTitle, shareDescription);
                        // Returning false lets Glide still deliver the bitmap to the target as
                        // usual.
                        return false;
                    }
                });
                
                // Sent as soon as the thumbnail load starts, before either share call has run.
                sendShareEvent();
            }
        });
    }

    private void reloadWebPage() {
        L.i("WBVW", "reloadWebPage page : " + url);
        // Reloads with the same extra headers as the first load.
        webview.loadUrl(url, additionalHttpHeaders);
    }

    private void initCameraGalleryDialog() {
        cameraGalleryDialog = new XYExpandedBottomSheetDialog(WebPageActivity.this, R.style.BottomSheetTransparentDialog);
        cameraGalleryDialog.setCanceledOnTouchOutside(true);
        View view = View.inflate(WebPageActivity.this, R.layout.dialog_select_user_head_item, null);
        cameraGalleryDialog.setContentView(view);
        // The feedback page offers only the gallery, so the camera entry is hidden.
        if (url != null && url.contains("feedback.html")) {
            view.findViewById(R.id.tv_camera).setVisibility(View.GONE);
        }

        // Every way out of this dialog either opens the camera or gallery, or calls
        // cancelFilePathCallback. This ensures the pending file request from the page always ends.
        view.findViewById(R.id.tv_camera).setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils.isCameraPermission(WebPageActivity.this)) {
                    fromCamera();
                } else {
                    // The notice view is shown only when no custom permission dialog was shown. It
                    // is hidden again once the system request returns.
                    if(!PermissionUtils.showCustomPermissionDialog(this,Manifest.permission.CAMERA))
                    {
                        mPermissionView.setTitleAndContent(getString(R.string.str_camera_permission_tip), PermissionUtils.getVideoInfoDescribe(this));
                        mPermissionView.setNoticeVisible(true, new String[]{Manifest.permission.CAMERA});
                    }
                    PermissionUtils.requestCamera(WebPageActivity.this, aBoolean -> {
                        if (aBoolean) {
                            fromCamera();
                        } else {
                            WebPageActivity.this.cancelFilePathCallback();
                        }
                        mPermissionView.setNoticeVisible(false, new String[]{Manifest.permission.CAMERA});
                    });
                }
            } else {
                // Before Android M, permissions are granted at install, so the camera is opened
                // directly. A SecurityException becomes a toast.
                try {
                    fromCamera();
                } catch (SecurityException e) {
                    e.printStackTrace();
                    ToastHelper.showToast(this, String.format(getString(R.string.permission_camera_and_audio_tips), getString(R.string.app_name)), Toast.LENGTH_LONG);
                }
            }
            // The sheet closes right after the request starts, without waiting for the permission
            // result.
            if(cameraGalleryDialog != null && cameraGalleryDialog.isShowing()){
                cameraGalleryDialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_gallery).setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils.isStoragePermission(WebPageActivity.this)) {
                    fromGallery();
                } else {
                    // The gallery needs both read and write storage permission.
                    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if(!PermissionUtils.showCustomPermissionDialog(this,permissions))
                    {
                        mPermissionView.setTitleAndContent(getString(R.string.str_picture_info), PermissionUtils.getAlbumInfoDescribe(this));
                        mPermissionView.setNoticeVisible(true, permissions);
                    }
                    PermissionUtils.requestStorage(WebPageActivity.this, true, success -> {
                        if (success) {
                            fromGallery();
                        } else {
                            WebPageActivity.this.cancelFilePathCallback();
                        }
                        mPermissionView.setNoticeVisible(false, permissions);
                    });
                }
            } else {
                try {
                    fromGallery();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
            if(cameraGalleryDialog != null && cameraGalleryDialog.isShowing()){
                cameraGalleryDialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if(cameraGalleryDialog != null && cameraGalleryDialog.isShowing()){
                cameraGalleryDialog.dismiss();
            }
            cancelFilePathCallback();
        });
        // Back or an outside touch also cancels the pending file request, the same as the cancel
        // button.
        cameraGalleryDialog.setOnCancelListener(dialog -> cancelFilePathCallback());
    }

    private void makeCallWithCheckPermission(String number, boolean video, boolean audio, boolean videoMuted, String scheme, String path, String meetingRoomId) {
        // Started on the UI thread because MakeCallManager is built with this activity and may
        // show UI.
        runOnUiThread(() -> new MakeCallManager(this).callWithSettings(number,isAudioMute,isVideoMute,false,scheme,path,meetingRoomId,"scheduledPage"));
    }

    private void goToCalendar(){
        // A value from 0 to 9999 that changes the calendar URL on each open.
        int randomNumber = (int) (Math.random() * 10000);
        // The page takes "hide" flags, so the enable settings from ClientConfig are inverted here.
        boolean hideInviteAttendee = !ClientConfig.getEnableMeetingShare();
        boolean hideNewLive = ClientConfig.getHideNewLive() || !CustomizationPreferences.getInstance().getEnableCreateLive();
        boolean hideCreateMeeting = !ClientConfig.showCreateMeeting();
        StringBuilder builder = new StringBuilder();
        String calendarUrl = builder.append(H5PageManager.getInstance().getH5PageHost()).append("my-schedule.html").append("?v=")
                .append(randomNumber)
                .append("&h5versionCode=")
                .append("0")
                .append("&hideInviteAttendee=").append(hideInviteAttendee).append("&hideNewLive=").append(hideNewLive).append("&hideCreateMeeting=").append(hideCreateMeeting)
                .toString();
        String calendarTitle = getString(R.string.my_calendar);
        Intent intent = new Intent(this, WebBusinessActivity.class);
        intent.putExtra("web_business_url", calendarUrl);
        intent.putExtra("web_business_title",calendarTitle);
        startActivity(intent);
        // Cleared before finish, as the finish broadcast does, so this page is no longer treated
        // as the current web page.
        currentWebpage = false;
        finish();
    }
}
