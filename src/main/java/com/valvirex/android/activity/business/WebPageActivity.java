package com.valvirex.android.activity.business;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.log.L;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.contact.api.ContactApiManager;
import com.valvirex.android.databinding.LayoutYearsEndSummaryBinding;
import com.valvirex.android.net.bean.ShareBean;
import com.valvirex.android.net.bean.TicketsTab;
import com.valvirex.android.net.bean.UrlBean;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.UserInfoOFWebPage;
import com.valvirex.android.utils.PermissionUtils;
import com.valvirex.android.view.dialog.PriceTicketsDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalralia.call.widget.call.NoticePermissionView;
import com.jalrovik.base.uikit.dialog.NoticeDialog;
import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.base.uikit.photo.PhotoTaker;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.datepicker.dialog.DurationPickerDialog;
import com.jalrovik.base.xyapp.datepicker.week.DateTimePickerDialog;
import com.jalrovik.base.xyapp.file.FileUtils;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.net.http.DefaultHttpObserver;
import com.jalrovik.net.manager.GeneralHttpManager;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Response;

import retrofit2.HttpException;

public class WebPageActivity extends BaseMobileActivity {

    private boolean isFirstLoading = true;
    /**
     * Reads webviewTileString when it runs, not when it is posted, so the latest value set before
     * it runs is the one shown.
     */
    private Runnable changeTitleRunnable = new Runnable() {
        @Override
        public void run() {
            webviewTitle.setText(webviewTileString);
        }
    };
    /**
     * When the timeout fires, the page is swapped for the refresh layout only if
     * isNAPIControlSuccess is still false. If that flag was set in the meantime, nothing changes.
     */
    private Runnable dissMissRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isNAPIControlSuccess) {
                dismissWaitDialog();
                webview.setVisibility(View.GONE);
                layoutRefresh.setVisibility(View.VISIBLE);
            }
        }
    };

    private void appendValvirexParamters() {


        String[] urls = null;
        String fargment = null;
        // The fragment is split off first so the parameters land in the query part rather than
        // after "#". If there are several "#", only the text between the first and second is kept
        // as the fragment.
        if (url.contains("#")) {
            urls = url.split("#");
            if (urls.length >= 2) {
                url = urls[0];
                fargment = urls[1];
            }
        }

        // When false, only customizedkey is added and the fragment handling below still runs.
        if (appendAdditional) {
            String sk = String.format("securityKey=%s", RestManager.getSecurityKey());
            if (!url.contains("securityKey=")) {
                // appendSk controls only the securityKey parameter. The other parameters follow
                // appendAdditional alone.
                if (appendSk) {
                    // Each step re-checks for "?" because an earlier step may have just added it.
                    // Only the first parameter appended uses "?"; all later ones use "&".
                    if (url.contains("?")) {
                        url += ("&" + sk);
                    } else {
                        url += ("?" + sk);
                    }
                }
            }
            String version = String.format("appVersion=%s", VersionUtil.getCodeVersionName());
            if (!url.contains("appVersion=")) {
                if (url.contains("?")) {
                    url += ("&" + version);
                } else {
                    url += ("?" + version);
                }
            }

            if (!url.contains("platform=")) {
                if (url.contains("?")) {
                    url += "&platform=android";
                } else {
                    url += "?platform=android";
                }
            }

            // A new value from 0 to 9998 is drawn on each call, so the same page gives a different
            // URL each time it is built.
            String r = String.format("r=%d", new Random().nextInt(9999));
            if (!url.contains("r=")) {
                if (url.contains("?")) {
                    url += ("&" + r);
                } else {
                    url += ("?" + r);
                }
            }

            String host = String.format("host=%s", UrlManager.getInstance().getHost());
            if (!url.contains("host=")) {
                if (url.contains("?")) {
                    url += ("&" + host);
                } else {
                    url += ("?" + host);
                }
            }

            String locale = String.format("locale=%s", CommonUtils2.getLocale());
            if (!url.contains("locale=")) {
                if (url.contains("?")) {
                    url += ("&" + locale);
                } else {
                    url += ("?" + locale);
                }
            }

            String statusBarHeight = String.format("statusBarHeight=%s", getStatusBarHeight(this));
            if (!url.contains("statusBarHeight=")) {
                if (url.contains("?")) {
                    url += ("&" + statusBarHeight);
                } else {
                    url += ("?" + statusBarHeight);
                }
            }

            // This is the fixed 60dp title bar converted to pixels for the current screen density.
            String navigateBarHeight = String.format("navigateBarHeight=%s", DensityUtils.dp2px(60.0F));
            if (!url.contains("navigateBarHeight=")) {
                if (url.contains("?")) {
                    url += ("&" + navigateBarHeight);
                } else {
                    url += ("?" + navigateBarHeight);
                }
            }

            String bottomNavigateBarHeight = String.format("bottomNavigateBarHeight=%s", getNavigationBarHeight(this));
            if (!url.contains("bottomNavigateBarHeight=")) {
                if (url.contains("?")) {
                    url += ("&" + bottomNavigateBarHeight);
                } else {
                    url += ("?" + bottomNavigateBarHeight);
                }
            }

            // The value is 0 when the intent has no such extra.
            String inMeeting = String.format("inMeeting=%s", getIntent().getIntExtra(KEY_IN_MEETING, 0));
            if (!url.contains("inMeeting=")) {
                if (url.contains("?")) {
                    url += ("&" + inMeeting);
                } else {
                    url += ("?" + inMeeting);
                }
            }
        }

        // This is added whether or not appendAdditional is set.
        String customizedkey = String.format("customizedkey=%s", "jalrovik");
        if (!url.contains("customizedkey=")) {
            if (url.contains("?")) {
                url += ("&" + customizedkey);
            } else {
                url += ("?" + customizedkey);
            }

        }


        if (fargment != null) {
            url += ("#" + fargment);
        }
        // This is added after any restored fragment, so "p#a" becomes "p?...#a#/main".
        if (isVoucherUrl) {
            url += ("#" + "/main");
        }
    }

    /**
     * currentWebpage is cleared before finish() so that it is already false when the activity is
     * torn down.
     */
    private class FinishPageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            currentWebpage = false;
            finish();
        }
    }

    /**
     * Only one timeout is ever pending. Calling this again restarts the full 30 s (30 * 1000 =
     * 30000 ms) countdown.
     */
    private void autoDismiss() {
        mHandler.removeCallbacks(dissMissRunnable);
        mHandler.postDelayed(dissMissRunnable, 30 * 1000);
    }


    private boolean fromInCall;

    private boolean isSelectMyTicket;

    private boolean isSelectPresent;

    private boolean isVideoMute;

    private boolean isAudioMute;


    private String myTicketClick;

    private String presentClick;

    private String itemTicketName;

    private String itemPresentName;

    private String voucherId;

    private String jsScanCode;

    private String jsGoBack;

    private String jsAction;


    private boolean isBlackColor;
    private boolean isPermanentTitle;
    private boolean appendAdditional = true;
    private LinearLayout layoutRefresh;
    private LinearLayout layout_layoutwebview;
    private LinearLayout linearLeft;
    private LinearLayout linearCenter;
    private TextView tvMyTickets;
    private TextView tvGoPresent;
    private TextView tvRight;
    private RelativeLayout relaRight;
    private RelativeLayout relaWebImage;
    private ImageView webActionImage;
    private TextView toolbarLeft;
    private FrameLayout mVideoContainer;
    private WebChromeClient.CustomViewCallback mCallBack;
    private WebView webview;
    private ImageView webviewClose;
    private TextView webviewShare;
    private String webviewTileString;
    private TextView webviewTitle;
    private RelativeLayout webviewTitleBar;
    private ProgressBar progressBar;
    private Animation mexitAnimation;
    private Animation mstartAnimation;


    private boolean appendSk = true;
    private boolean back2MainWhenClickClose;
    private boolean displayUpgrade;
    private boolean isChangeToobarColor;
    private boolean isJumpToScan;
    private boolean isNAPIControlSuccess;
    private boolean isRedictUrl;
    private boolean isRefresh;
    private boolean isVoucherUrl;
    private boolean isWebUrlFail;

    public static final String ENABLE_HARDWARE_ACCELERATED = "enable_hardware_accelerated";

    private static final int REQUESTCODE = 1;

    public static final int RESULTCODE = 2;

    public static final int WEB_ACTION_TYPE_TEXT = 0;

    public static final int WEB_ACTION_TYPE_IMAGE_DOT_BLUE = 1;

    public static final int WEB_ACTION_TYPE_IMAGE_ADD = 2;

    public static final int WEB_ACTION_TYPE_IMAGE_DOT_WHITE = 3;

    public static final int WEB_ACTION_TYPE_Button = 4;

    public static final String SHARE_THUMBNAIL_OUTPAGE_FILE = Environment.getExternalStorageDirectory().getPath() + "/.nemo/share_thumbnail_file";
    public static final String SHARE_THUMBNAIL_INPAGE_FILE = Environment.getExternalStorageDirectory().getPath() + "/.nemo/share_thumbnail_inpage_file";

    /**
     * JsInterface
     **/
    private static final String JS_CALLBACK_SHARESNS = "javascript:( function () { " +
            "var shareTitle = document.getElementById(\"shareTitle\").value; " +
            "var shareDescription = document.getElementById(\"shareDescription\").value; " +
            "var shareUrl = document.getElementById(\"shareUrl\").value; " +
            "var shareThumbnail = document.getElementById(\"shareThumbnail\").value; " +
            "window.xiaoyu.shareSNS(shareTitle,shareDescription,shareUrl,shareThumbnail); " +
            "} ) ()";

    private static final String JS_CALLBACK_SETWEBVIEWTITLE = "javascript:window.xiaoyu.setWebViewTitle(document.title);";
    private long userId;
    private String userName;
    private ContactApiManager mContactApiManager;
    private Context mContext;
    private Gson mGson;
    private LoginResponse loginResponse;
    private CloudMeetingRoom cmr;

    private String meetingId;
    private String mergeId;
    private UserInfoOFWebPage userInfo = new UserInfoOFWebPage();

    private DurationPickerDialog durationDialog;
    private DateTimePickerDialog dateTimeDialog;
    private NoticeDialog ticketSuccessDialog;
    private ProgressDialogFragment dialog;
    private PriceTicketsDialog priceTicketsDialog;
    private LayoutYearsEndSummaryBinding yearsEndSummaryBinding;
    private int durationHour = 0;
    private int durationMinute = 0;
    private int selectYear;
    private int selectMonth;
    private int selectDay;
    private int selectHour;
    private int selectMinute;

    private static final String KEY_EVENT_STRING_SEND_LOG = "send_log=yes";
    private static final String KEY_EVENT_CLIPBOARD_COPY = "jalrovik://clipboard?copied=";
    public static final String KEY_EVENT_STRING_CALL = "valvirex-call://";
    public static final String KEY_EVENT_STRING_SHARE = "valvirex-share://";
    private static final String KEY_EVENT_STRING_OPENNEMOS = "valvirex-close";
    private static final String KEY_EVENT_STRING_WATCH = "valvirex-watch://";

    private static final String KEY_EVENT_GOTO_BROWSER = "valvirex-gotobrowser://";
    private static final String PHOTO_FILE_NAME = "web_photo.jpg";
    private static final String KEY_EVENT_OPEN_BROWSER = "jalrovik://open-browser?url=";
    private static final String KEY_EVENT_VIDEO_PLAY = "jalrovik://play?playurl=";
    private NoticePermissionView mPermissionView;

    public static final String URL_CONTENT_WEBVIEW_TITLE = "webviewTitle=";
    public static final String URL_CONTENT_WEBVIEW_SHARETYPE = "shareType=";
    public static final String URL_CONTENT_WEBVIEW_CONF_NUMBER = "conferenceNumber=";
    public static final String URL_CONTENT_WEBVIEW_DEVICEID = "deviceId=";
    public static final String URL_CONTENT_WEBVIEW_NEMO_NUMBER = "nemoNumber=";
    public static final String URL_CONTENT_WEBVIEW_USERID = "userId=";
    public static final String URL_CONTENT_WEBVIEW_CONF_PASSWORD = "password=";
    public static final String URL_CONTENT_WEBVIEW_SPLISH = "&";
    public static final String URL_CONTENT_WEBVIEW_DEVICETYPE = "deviceid=";
    public static final String URL_CONTENT_WEBVIEW_ALLOW_RING_REMINDER = "allowRingReminder=";
    public static final String URL_CONTENT_WEBVIEW_ALLOW_CAMERA_CONTROL = "allowControlCamera=";
    public static final String URL_CONTENT_WEBVIEW_DISTRIBUTORID = "distributorId=";
    public static final String URL_CONTENT_WEBVIEW_ISADMIN = "isAdmin=";
    public static final String URL_CONTENT_WEBVIEW_ACTION = "action=";
    public static final String URL_CONTENT_WEBVIEW_SECURITYKEY = "securityKey=";
    public static final String URL_CONTENT_WEBVIEW_LIVE_ID = "liveId=";
    public static final String URL_CONTENT_WEBVIEW_LIVING_NO = "livingNo=";

    private static final String TAG = "WBVW";
    public static final String KEY_FROM = "from";

    public static final String APPEND_ADDITIONAL = "append_additional";

    public static final String APPEND_SK = "append_sk";

    private String url;
    private String urlKeyId;
    private UrlBean urlBean;
    private String params;
    private ShareBean.ParamsBean paramsBean;
    private ShareBean.ShareDes shareDesBean;
    private String shareCode;
    private String shareDesc;
    private String shareDescriptString;
    private String shareImage;
    private String shareThumbnailString;
    private String shareTitle;
    private String shareTitleString;
    private String shareType;
    private String shareTypeString;
    private String shareUriString;
    private String shareUrl;
    private String from;
    private String intentFrom;
    private String getMonitorPageWay;
    private String feedbackImagePath;
    private int feedbackUploadCount = 4;
    private FinishPageReceiver finishPageReceiver;
    private Map<String, String> additionalHttpHeaders = new HashMap<>();
    private Handler changeTitleHandler = new Handler();
    private Handler mHandler = new Handler();

    public static final String KEY_DATA = "webpageactivity.key.data";

    public static final String KEY_URL = "webpageactivity.key.url";

    public static final String KEY_TITLE = "webpageactivity.key.title";
    public static final String KEY_IN_MEETING = "webpageactivity.key.in.meeting";

    public static final String KEY_TITLE_IS_PERMANENT = "webpageactivity.key.title.is.permanent";

    public static final String KEY_IS_VOUCHER = "isVourcherUrl";

    private boolean currentWebpage;
    public static final String FEEDBACK_IMAGE_PATH = "feedbackImagePath";
    public static final int FEEDBACK_UPLOAD_MAX_COUNT = 4;

    public static final String FLAG_INTENT_FROM = "flag_intent_from";
    public static final String FLAG_INTENT_TYPEGROUP = "flag_intent_typeGroup";
    public static final String FLAG_INTENT_ENTERPRISE_NAME = "flag_intent_enterpriseName";
    public static final String FLAG_INTENT_ENTERPRISE_TICKETS = "flag_intent_enterprise_tickets";


    /**
     * 自定义分享
     */
    private void customShare(final String paramsStr) {
        // Only shares whose "from" is "2022Summary" and whose share type is "imgbase64" are
        // handled. Every other combination returns without doing anything.
        if (TextUtils.isEmpty(paramsStr)) {
            return;
        }
        ShareBean shareBean = JsonUtil.toObject(paramsStr, ShareBean.class);
        String from = shareBean.getFrom();
        if ("2022Summary".equals(from)) {
            ShareBean.ContentBean contentBean = shareBean.getContent();
            //shareTo wechat moments local
            String shareTo = shareBean.getTo();
            if ("wechat".equals(shareTo)) {
                if ("imgbase64".equals(shareBean.getShareType())) {
                    shareimageBase64(contentBean.getImg(), false);
                }
            } else if ("moments".equals(shareTo)) {
                if ("imgbase64".equals(shareBean.getShareType())) {
                    shareimageBase64(contentBean.getImg(), true);
                }
            } else if ("local".equals(shareTo)) {
                if ("imgbase64".equals(shareBean.getShareType())) {
                    // Below API 23 storage permission is granted at install time, so the image is
                    // saved directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean isStoragePermission = PermissionUtils.isStoragePermission(this);
                        if (isStoragePermission) {
                            saveImageBase64(contentBean.getImg());
                        } else {
                            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                                    .WRITE_EXTERNAL_STORAGE};
                            // The in-page notice is shown only when no custom permission dialog
                            // was shown. Either way, the system request follows.
                            boolean hasDialog = PermissionUtils.showCustomPermissionDialog(this, permissions);
                            if (!hasDialog) {
                                mPermissionView.setTitleAndContent(getString(R.string.str_picture_info), PermissionUtils.getAlbumInfoDescribe(this));
                                mPermissionView.setNoticeVisible(true, permissions);
                            }
                            PermissionUtils.requestStorage(this, true, granted -> {
                                if (granted) {
                                    saveImageBase64(contentBean.getImg());
                                }
                                // The notice is hidden whether or not permission was granted. The
                                // image is saved only when it was granted.
                                mPermissionView.setNoticeVisible(false, permissions);
                            });
                        }
                    } else {
                        saveImageBase64(contentBean.getImg());
                    }
                }
            }
        }
    }

    private void deleteProfilePicture(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Downloads to "<localPicture>.tmp" and renames it to localPicture only on a successful
     * response, so the final path never holds a partial file. Exceptions and HTTP errors delete
     * the temp file.
     */
    private void downloadShareThumbnail(String Url, String localPicture) {
        try {
            final String urlFileName = localPicture;
            final String urlFileTmpName = localPicture + ".tmp";
            URL url = new URL(Url);
            // The download runs on an io scheduler and the observer runs on the scheduler set by
            // the second call, so the callbacks can touch local files and logs.
            GeneralHttpManager.getInstance().downloadFile(url.toString(), urlFileTmpName)
                    .b(io.reactivex.v0.g.b.b()).a(io.reactivex.v0.a.e.b.b()).subscribe(new DefaultHttpObserver<Response>(url.toString()) {

                @Override
                public void onException(Throwable e) {
                    deleteProfilePicture(urlFileTmpName);
                    e.printStackTrace();

                }

                @Override
                public void onHttpError(HttpException e, String errorMsg, boolean isHttpCode) {
                    super.onHttpError(e, errorMsg, isHttpCode);
                    deleteProfilePicture(urlFileTmpName);
                }

                @Override
                public void onNext(Response value, boolean isCache) {
                    if (value.isSuccessful()) {
                        L.i(TAG, "succeed to download share picture " + Url);
                        renameProfilePicture(urlFileTmpName, urlFileName);
                    } else {
                        L.i(TAG, "failed to download share picture " + Url);
                    }
                }
            });
        } catch (Exception e) {
            // A malformed URL throws here, before any request is made, and ends up in this catch.
            e.printStackTrace();
        }

    }


    /**
     * Passes data as one single-quoted string argument to the named JS function. A null value
     * calls the function with no argument.
     */
    private void executeJsCallback(String jsCallback, String data) {
        if (data != null) {
            webview.loadUrl("Javascript:" + jsCallback + "('" + escapeJsString(data) + "')");
        } else {
            webview.loadUrl("Javascript:" + jsCallback + "()");
        }

    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * If the platform has no "navigation_bar_height" dimen, resourceId is 0 and
     * getDimensionPixelSize throws Resources.NotFoundException.
     */
    private int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * Toggles between portrait and landscape orientation.
     */
    private void fullScreen() {
        // Any orientation other than portrait, including undefined, switches to portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Returns the decoded value of the first query parameter containing the key, or "" if none.
     */
    private String getParamterValueFromURL(String fullUrl, String key) {
        String value = "";
        if (fullUrl.contains("?")) {
            String[] pairs = fullUrl.substring(fullUrl.indexOf("?") + 1).split("&");
            if (pairs != null) {
                for (int i = 0; i < pairs.length; i++) {
                    if (pairs[i].contains(key)) {
                        return CommonUtils2.decodeParam(pairs[i].substring(key.length() + 1), "");
                    }
                }
                return value;
            }
        }
        return value;
    }


    private ValueCallback<Uri[]> mUploadCallbackAboveL;


    private java.io.File tempFile;
    private com.google.android.material.bottomsheet.a cameraGalleryDialog;
    private PhotoTaker mTakeMedia;


    /**
     * Feedback pages use the multi-select picker, capped at feedbackUploadCount. Other pages get
     * the system single-image picker, and its result comes back with request code 1002.
     */
    private void fromGallery() {
        if (url != null && url.contains("feedback.html")) {
            mTakeMedia.useMediaSelector(R.id.videoContainer, false).setMaxCount(feedbackUploadCount).start();
        } else {
            final Intent innerintent = new Intent(Intent.ACTION_PICK);
            innerintent.setType("image/*");
            startActivityForResult(innerintent, 1002);
        }

    }

    private void fromCamera() {
        Intent innerintent = new Intent(
                "android.media.action.IMAGE_CAPTURE");
        innerintent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        // 指定开启系统相机的Action
        innerintent.putExtra("autofocus", true);
        innerintent.putExtra("fullScreen", false);
        innerintent.putExtra("showActionIcons", false);
        // The photo file is deleted and recreated so each capture starts from an empty file at a
        // fixed path. The camera writes into it through the "output" URI, and the result returns
        // with request code 1001.
        tempFile = new File(this.getExternalFilesDir("image"), PHOTO_FILE_NAME);

        if (tempFile.exists()) {
            L.i("delete temp file");
            tempFile.delete();
        }
        try {
            tempFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On API 24 and up, the flag grants the receiving app read access to the content URI
        // passed in "output".
        if (Build.VERSION.SDK_INT >= 24) {
            innerintent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //将拍摄的照片保存到指定URI
            innerintent.putExtra("output", FileUtils.getFileUri(WebPageActivity.this, tempFile));
        } else {
            innerintent.putExtra("output", FileUtils.getFileUri(WebPageActivity.this, tempFile));
        }

        startActivityForResult(innerintent, 1001);
    }


    /**
     * The WebView's file chooser callback must be answered once for each request. Passing null
     * tells the page the choice was cancelled. Clearing the field stops a second answer on the
     * same callback.
     */
    private void cancelFilePathCallback() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }

    }

    private String enterpriseName, type;

    private int typeGroup;

    /**
     * An isShowEnterpriseTickets of "1" shows the center tabs and "0" hides them. Any other value,
     * including empty, leaves their visibility unchanged.
     */
    private void changeTicketState(String enterpriseTickets, String isShowEnterpriseTickets) {
        List<TicketsTab> ticketsTabs = mGson.fromJson(enterpriseTickets, new TypeToken<List<TicketsTab>>() {
        }.getType());

        if (!TextUtils.isEmpty(isShowEnterpriseTickets) && isShowEnterpriseTickets.equals("1")) {
            linearCenter.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(isShowEnterpriseTickets) && isShowEnterpriseTickets.equals("0")) {
            linearCenter.setVisibility(View.GONE);
        }

        // Only tabs keyed "present" and "voucher" are applied, and other keys are ignored. A
        // selected tab gets the border drawable and an unselected one gets none. Text stays black
        // either way. The tab's click value and label are kept for later use.
        if (ticketsTabs != null && ticketsTabs.size() > 0) {
            for (TicketsTab ticketsTab : ticketsTabs) {
                if (ticketsTab.getKey().equals("present")) {
                    isSelectPresent = ticketsTab.isSelected();

                    if (!isSelectPresent) {
                        tvGoPresent.setBackground(null);
                    } else {
                        tvGoPresent.setBackground(mContext.getResources().getDrawable(R.drawable.boder_give_code_style));
                    }
                    tvGoPresent.setTextColor(mContext.getResources().getColor(R.color.black));
                    presentClick = ticketsTab.getClick();
                    itemPresentName = ticketsTab.getItem();
                    tvGoPresent.setText(itemPresentName);
                } else if (ticketsTab.getKey().equals("voucher")) {
                    isSelectMyTicket = ticketsTab.isSelected();
                    if (!isSelectMyTicket) {
                        tvMyTickets.setBackground(null);
                    } else {
                        tvMyTickets.setBackground(mContext.getResources().getDrawable(R.drawable.boder_give_code_style));
                    }
                    tvMyTickets.setTextColor(mContext.getResources().getColor(R.color.black));
                    myTicketClick = ticketsTab.getClick();
                    itemTicketName = ticketsTab.getItem();
                    tvMyTickets.setText(itemTicketName);
                }
            }
        }
    }
}
