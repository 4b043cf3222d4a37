package com.valvirex.android.activity.business;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.log.L;
import android.os.Build;
import android.os.Environment;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.RequiresApi;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.business.actions.QrCodeCaptureActivity;
import com.valvirex.android.bean.DurationInfo;
import com.valvirex.android.bean.H5NoticeNative;
import com.valvirex.android.business.H5PageManager;
import com.valvirex.android.contact.api.ContactApiManager;
import com.valvirex.android.model.UIConfigModel;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.H5DataPreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.utils.PermissionUtils;
import com.google.gson.Gson;
import com.dalralia.call.widget.call.NoticePermissionView;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.Base64Utils2;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.net.manager.UrlManager;

import app.callrecord.IpcFormListManager;
import io.reactivex.rxjava3.core.g0;
import io.jalrovik.rtc.model.http.IpcFormListData;
import java.util.Calendar;

public class WebPageActivity extends BaseMobileActivity {
    public static final String SHARE_THUMBNAIL_OUTPAGE_FILE = Environment.getExternalStorageDirectory().getPath() + "/.nemo/share_thumbnail_file";

    private String shareTitleString, shareDescriptString, shareUriString, shareThumbnailString;
    private String jsAction;
    private String jsGoBack;
    private String jsScanCode;
    private String intentFrom;
    private boolean currentWebpage;
    private boolean isJumpToScan;
    private boolean isBlackColor;
    private boolean isChangeToobarColor;
    private LoginResponse loginResponse;
    private ContactApiManager mContactApiManager;
    private Gson mGson;
    private NoticePermissionView mPermissionView;
    private ProgressBar progressBar;
    private RelativeLayout relaWebImage;
    private int selectDay;
    private int selectHour;
    private int selectMinute;
    private int selectMonth;
    private int selectYear;
    private TextView toolbarLeft;
    private TextView tvRight;
    private ImageView webActionImage;
    private ImageView webviewClose;
    private RelativeLayout webviewTitleBar;

    private int feedbackUploadCount = 4;

    private class FinishPageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            currentWebpage = false;
            finish();
        }
    }

    class MyJavaScriptInterface {

        private Context ctx;

        @JavascriptInterface
        public void redirect(String url, String title, boolean isAbsolute){
            L.i("WBVW", "redirect url is " + url + "title: "+title + "isAbsolute: "+ isAbsolute);
            if (!isAbsolute) {
                url = H5PageManager.getInstance().getH5PageUrlHeader() + url;
            }
            L.i("WBVW", "redirect url:" + url);
            Intent intent = new Intent(ctx, WebPageActivity.class);
            intent.putExtra("webpageactivity.key.url", url);
            intent.putExtra("webpageactivity.key.title", title);
            startActivity(intent);
        }

        @JavascriptInterface
        public void sendNativeLog(String issueId) {
            try {
                getAIDLService().uploadLog("", issueId);
                L.i("WBVW", "sendNativeLog, issueId : " + issueId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void setCloseCallback(String backName) {
            L.i("WBVW", "set close call back, function is " + backName);
            jsGoBack = backName;
        }

        @JavascriptInterface
        public void setCloseCallback(String backName, String leftCloseFlag) {
            L.i("WBVW", "set close call back, function is " + backName);
            jsGoBack = backName;
            runOnUiThread(()-> {
                if (StringUtil.isNotBlank(leftCloseFlag) && !leftCloseFlag.equals("undefined")) {
                    if (leftCloseFlag.equals("close")) {
                        webviewClose.setVisibility(View.VISIBLE);
                        webviewClose.setImageResource(R.drawable.scan_login_close_image);
                        toolbarLeft.setVisibility(View.GONE);
                    } else {
                        webviewClose.setVisibility(View.GONE);
                        toolbarLeft.setVisibility(View.VISIBLE);
                        toolbarLeft.setText(leftCloseFlag);
                    }

                } else {
                    webviewClose.setVisibility(View.VISIBLE);
                    toolbarLeft.setVisibility(View.GONE);
                }
            });
        }

        @JavascriptInterface
        public void setAction(String title, boolean isRed, String functionName, int type) {
            L.i("WBVW", "set action called, " + title + " " + isRed + " " + functionName + " type=" + type);
            jsAction = functionName;
            g0.o(title)
                    .a(io.reactivex.v0.a.e.b.b())
                    .i(title1 -> {
                        if (type == 0 && TextUtils.isEmpty(title)) {
                            tvRight.setVisibility(View.GONE);
                            relaWebImage.setVisibility(View.GONE);
                        } else {
                            tvRight.setVisibility(View.VISIBLE);
                            if (type == 0) {
                                tvRight.setVisibility(View.VISIBLE);
                                tvRight.setText(title);
                                relaWebImage.setVisibility(View.GONE);

                                if (isRed) {
                                    tvRight.setTextColor(getResources().getColor(R.color.language_jalrovik_blue));
                                } else {
                                    tvRight.setTextColor(getResources().getColor(R.color.valvirex_white));
                                }
                                tvRight.setBackground(null);
                            } else if (type == 4) {
                                relaWebImage.setVisibility(View.GONE);
                                tvRight.setVisibility(View.VISIBLE);
                                tvRight.setText(title);
                                if (isRed) {
                                    tvRight.setTextColor(getResources().getColor(R.color.language_jalrovik_blue));
                                }else {
                                    tvRight.setTextColor(getResources().getColor(R.color.text_color_FF393946));
                                }

                                tvRight.setBackground(getResources().getDrawable(R.drawable.bg_schedule_button_style));
                            } else{
                                tvRight.setVisibility(View.GONE);
                                relaWebImage.setVisibility(View.VISIBLE);

                                if (type == 3) {
                                    if (isChangeToobarColor) {
                                        if (isBlackColor) {
                                            webActionImage.setImageResource(R.drawable.web_page_action_more_white);
                                        } else {
                                            webActionImage.setImageResource(R.drawable.action_more_image);
                                        }
                                    } else {
                                        webActionImage.setImageResource(R.drawable.action_more_image);
                                    }

                                } else if (type == 2) {
                                    if (isChangeToobarColor) {
                                        if (isBlackColor) {
                                            webActionImage.setImageResource(R.drawable.action_item_add);
                                        } else {
                                            webActionImage.setImageResource(R.drawable.image_add);
                                        }
                                    } else {
                                        webActionImage.setImageResource(R.drawable.image_add);
                                    }

                                } else {
                                    webActionImage.setImageResource(R.drawable.web_page_action_more_blue);
                                }
                            }
                        }

                        // fixed button size for type 4, wrap content otherwise
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvRight.getLayoutParams();
                        layoutParams.width = (type == 4) ? DensityUtils.dp2px(68.0F) :ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.height = (type == 4) ? DensityUtils.dp2px(30.0F) :ViewGroup.LayoutParams.WRAP_CONTENT;
                        tvRight.setLayoutParams(layoutParams);
                    });
        }


        @JavascriptInterface
        public void setTitle(String title) {
            L.i("WBVW", "set title, title " + title);
            g0.o(title)
                    .a(io.reactivex.v0.a.e.b.b())
                    .b(io.reactivex.v0.g.b.b())
                    .i(webviewTileString -> setWebTitle(title));
        }

        @JavascriptInterface
        public void setWebViewTitle (String webviewTileString) {
            setWebTitle(webviewTileString);
        }

        @JavascriptInterface
        public void setTicketAction (String title, String showOrHide) {
            L.i("WBVW","params "+title+"showOrHide :"+showOrHide);
            runOnUiThread(()-> changeTicketState(title,showOrHide));
        }

        @JavascriptInterface
        public void shareSNS(String title, String descript, String url, String thumbnailURL) {
            L.i("WBVW", "shareSNS called. ");
            shareTitleString = title;
            shareDescriptString = descript;
            shareUriString = url;
            shareThumbnailString = thumbnailURL;
            if (shareThumbnailString != null) {
                downloadShareThumbnail(shareThumbnailString, SHARE_THUMBNAIL_OUTPAGE_FILE);
            }
        }

        @JavascriptInterface
        public void makeCall(String callNumber, boolean videoEnable, boolean isSpeakerOn, boolean muteChecked) {
            makeCallWithCheckPermission(callNumber, videoEnable, isSpeakerOn, muteChecked, null, null, null);
        }

        @JavascriptInterface
        public void makeCall(String callNumber, boolean videoEnable) {
            makeCallWithCheckPermission(callNumber, videoEnable, false, false, null, null, null);
        }

        @JavascriptInterface
        public void makeCall(String callNumber, boolean videoEnable, boolean isSpeakerOn, boolean muteChecked, String callback) {
            makeCallWithCheckPermission(callNumber, videoEnable, isSpeakerOn, muteChecked, callback, null, null);
        }

        @JavascriptInterface
        public void makeCall(String callNumber, boolean videoEnable, boolean isSpeakerOn, boolean muteChecked, String meetingTitle, String meetingAvatar ,String attendeeDisplayNames) {
            makeCallWithCheckPermission(callNumber, videoEnable, isSpeakerOn, muteChecked, meetingTitle, meetingAvatar, attendeeDisplayNames);
        }

        @JavascriptInterface
        public void webViewGoBack() {
            L.i("WBVW", "webview go back, function is ");
            UserConfigStore.getInstance().setWebRefresh(true);
            runOnUiThread(() -> finish());
        }

        @JavascriptInterface
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void shareToWeChat(String params) {
            L.i("WBVW", "share to we chat: " + params);
            runOnUiThread(() -> shareWx(params, false));
        }

        @JavascriptInterface
        @RequiresApi(21)
        public void shareToMoments(String params) {
            L.i("WBVW", "share to we chat moments: " + params);
            runOnUiThread(() -> shareWx(params, true));
        }

        @JavascriptInterface
        public void shareToEnterpriseWeixin(String params) {
            L.i("WBVW", "shareToEnterpriseWeixin: "+ params);
            shareQyWeixin(params);
        }


        @JavascriptInterface
        public void setStatusBarColor(boolean isBlackColor) {
            runOnUiThread(()-> {
                if (isBlackColor) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                        getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
                        getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        );
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= 23) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                        getWindow().setStatusBarColor(getResources().getColor(R.color.color_dark_actionbar_background));
                        getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                }
            });
        }

        @JavascriptInterface
        public void showOrHideToobar(boolean isShow) {
            runOnUiThread(() -> {
                if (isShow) {
                    webviewTitleBar.setVisibility(View.VISIBLE);
                } else {
                    webviewTitleBar.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT >= 21) {
                        Window window = getWindow();
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

                        window.getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(Color.TRANSPARENT);
                        window.setNavigationBarColor(Color.TRANSPARENT);
                    }
                }

            });
        }

        @JavascriptInterface
        public void showOrHideTitleBar(boolean isShow) {
            runOnUiThread(() -> {
                if (isShow) {
                    webviewTitleBar.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= 23) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
                        // set lightmode status bar, set fontcolor to black
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                } else {
                    webviewTitleBar.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT >= 23) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getWindow().setStatusBarColor(getResources().getColor(R.color.black));
                        // drop the light status bar, so the font color turns light
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    }
                }

            });
        }

        @JavascriptInterface
        public void usingVoucher(String url) {
            L.i("WBVW", "usingVoucher url: " + url);
            if (getAIDLService() != null) {
                try {
                    loginResponse = getAIDLService().getLoginResponse();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            UIConfigModel.EntranceListBean.EntranceBean entranceBean = CustomizationPreferences.getInstance().getVoucher(UrlManager.getUid());

            L.i("WBVW", "usingVoucher mode: " +entranceBean +
                    " ,loginResponse: " + loginResponse);

            if (entranceBean != null && loginResponse != null && loginResponse.getUserProfile() != null) {
                boolean voucherGiftPermission = entranceBean.getVoucherGiftPermission();

                String espaceUser = url + "?securityKey=" + loginResponse.getSecurityKey()
                        + "&userId=" + loginResponse.getUserProfile().getId()
                        + "&userName=" + loginResponse.getUserProfile().getDisplayName()
                        + "&walletLevel=0&present=" + voucherGiftPermission;

                Intent intent = new Intent(ctx, WebPageActivity.class);
                intent.putExtra("webpageactivity.key.url", espaceUser);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void setCacheData(String key, String value) {
            L.i("WBVW", "setCacheData key: " + key+",value: "+value);
            H5DataPreferences.getInstance().setValue(key,value);
        }

        @JavascriptInterface
        public void webLog(String tag, String message) {
            L.i("WBVW", "web log called, message="+message);
            L.i(tag, message);
        }

        @JavascriptInterface
        public void saveImageToAlbum(String base64Pic) {
            L.i("WBVW", "save image to local Album: " + base64Pic);
            runOnUiThread(() -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (PermissionUtils.isStoragePermission(WebPageActivity.this)) {
                        saveImageToGallery(base64Pic);
                    } else {
                        String[] permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        mPermissionView.setTitleAndContent(getString(R.string.str_picture_info),
                                PermissionUtils.getAlbumInfoDescribe(WebPageActivity.this));
                        mPermissionView.setNoticeVisible(true, permission);
                        PermissionUtils.requestStorage(WebPageActivity.this, true, isGrant -> {
                            if (isGrant) {
                                saveImageToGallery(base64Pic);
                            }
                            mPermissionView.setNoticeVisible(false, permission);
                        });
                    }
                } else {
                    saveImageToGallery(base64Pic);
                }
            });

        }

        @JavascriptInterface
        public void saveImageToLocal(String url) {
            runOnUiThread(() -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (PermissionUtils.isStoragePermission(WebPageActivity.this)) {
                    savePictureToGallery(url);
                } else {
                    String[] permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // first you must check, then you can apply.
                    boolean customDialog = PermissionUtils.showCustomPermissionDialog(WebPageActivity.this, permission);
                    if (!customDialog) {
                        mPermissionView.setTitleAndContent(getString(R.string.str_picture_info),
                                PermissionUtils.getAlbumInfoDescribe(WebPageActivity.this));
                        mPermissionView.setNoticeVisible(true, permission);
                    }
                    PermissionUtils.requestStorage(WebPageActivity.this, true, isGrant -> {
                        if (isGrant) {
                            savePictureToGallery(url);
                        }
                        mPermissionView.setNoticeVisible(false, permission);
                    });
                }
                } else {
                    savePictureToGallery(url);
                }
            });
        }

        @JavascriptInterface
        public void scanQRCode(String scanCallback) {
            runOnUiThread(() -> {
                try {
                    jsScanCode = scanCallback;
                    Intent intent = new Intent(WebPageActivity.this, QrCodeCaptureActivity.class);
                    if (!TextUtils.isEmpty(intentFrom)) {
                        if (intentFrom.equals("enterpriseResource")) {
                            intent.putExtra("flag_intent_guide_from", "enterpriseResource");
                        }
                    }
                    startActivityForResult(intent, 1);
                    isJumpToScan = true;
                } catch (SecurityException e) {
                    e.printStackTrace();
                    ToastHelper.showToast(WebPageActivity.this, R.string.permission_camera_and_audio_tips, Toast.LENGTH_LONG);
                }
            });
        }

        @JavascriptInterface
        public void selectTime(long timestamp, String callback) {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            selectYear = calendar.get(Calendar.YEAR);
            selectMonth = calendar.get(Calendar.MONTH) + 1;
            selectDay = calendar.get(Calendar.DAY_OF_MONTH);
            selectHour = calendar.get(Calendar.HOUR_OF_DAY);
            selectMinute = calendar.get(Calendar.MINUTE);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideDurationPickerDialog();
                    showDateTimePickerDialog(timestamp, callback);
                }
            });
        }

        @JavascriptInterface
        public void selectTimeLong(String durationInfo, String callback) {
            DurationInfo durationInfoObj = mGson.fromJson(durationInfo, DurationInfo.class);
            runOnUiThread(() -> {
                hideDateTimePickerDialog();
                showDurationPickerDialog(durationInfoObj, callback);
            });
        }

        @JavascriptInterface
        public void notifyUploadCount(String count){
            try {
                feedbackUploadCount = Integer.parseInt(count);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                feedbackUploadCount = 4;
            }
        }

        @JavascriptInterface
        public void optionMonitorItem(String type, String base64Data) {
            base64Data = Base64Utils2.decodeBase64OrDefault(base64Data, "");
            L.i("WBVW", "optionMonitorItem monitorData: " + base64Data);
            IpcFormListData monitorItemInfo = mGson.fromJson(base64Data, IpcFormListData.class);

            if ("call".equals(type)) {
                ipcToMeeting(monitorItemInfo);
            } else if ("select".equals(type)) {
                IpcFormListManager.getInstance().add(monitorItemInfo);
            } else if ("cancel".equals(type)) {
                IpcFormListManager.getInstance().remove(monitorItemInfo);
            }
        }

        @JavascriptInterface
        public void noticeNative(String param) {
            L.i("WBVW", "set close call back, function is " + param);
            H5NoticeNative h5NoticeNativeEntity = mGson.fromJson(param, H5NoticeNative.class);
            if (h5NoticeNativeEntity != null && "createEntp".equals(h5NoticeNativeEntity.getType())) {
                // set  enterpriseId
                EnterprisePreferences.getInstance().setEnterpriseId(UrlManager.getUid(), h5NoticeNativeEntity.getContent().getEnterpriseId());
                EnterprisePreferences.getInstance().setUserInEnterprise(UrlManager.getUid(), true);
                EnterprisePreferences.getInstance().setEnterpriseName(UrlManager.getUid(), h5NoticeNativeEntity.getContent().getEnterpriseName());
                mContactApiManager.refreshAll();
            }

        }
    }

}
