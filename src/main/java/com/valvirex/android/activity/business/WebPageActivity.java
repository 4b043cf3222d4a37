/*
 * Hosts one web page in a WebView and bridges it to the app. The start URL from the intent is
 * decorated with query parameters and loaded with extra headers. Each page-initiated navigation
 * then passes through shouldOverrideUrlLoading, which turns custom-scheme links into calls,
 * shares, browser launches and title changes. Page script reaches native code through
 * MyJavaScriptInterface, registered as "jalrovik"; its methods run off the UI thread, most of them
 * hop to it before touching views, and they answer the page by loading "Javascript:" URLs built
 * from callback names the page supplied. Shared fields carry that exchange: jsGoBack, jsAction and
 * jsScanCode hold callback names, the share fields hold the last share request, and
 * mUploadCallbackAboveL holds a pending file chooser until a camera, gallery or cancel path
 * resolves it. Lifecycle hooks tell the page about resume and destroy, and, when opened from a
 * call, broadcast whether the activity went to the background.
 */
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
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.Base64;
import android.view.LayoutInflater;
import android.widget.Toast;
import androidx.annotation.Nullable;
import com.valvirex.android.activity.business.actions.WebBusinessActivity;
import com.valvirex.android.business.H5PageManager;
import com.valvirex.android.business.MakeCallManager;
import com.valvirex.android.net.bean.QrVoucher;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.utils.config.ClientConfig;
import com.valvirex.android.view.dialog.ShareWebViewSelectDialog;
import com.valvirex.android.view.dialog.XYExpandedBottomSheetDialog;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalrovik.base.uikit.permission.PermissionRequester;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.DateUtils;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.utils.QRCodeUtil;
import com.jalrovik.base.xyapp.utils.ViewBitmapUtils;
import app.share.ShareUtils;
import io.jalrovik.rtc.model.http.IpcFormListData;
import java.io.FileOutputStream;
import java.util.Calendar;
import android.os.RemoteException;
import android.text.Html;
import androidx.databinding.DataBindingUtil;
import com.valvirex.android.bean.ContentDesBean;
import com.jalrovik.base.utils.DeviceUtils;
import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import java.util.Locale;
import android.annotation.SuppressLint;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentTransaction;
import com.valvirex.android.bean.DurationInfo;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.view.dialog.NemoAlertDialog;
import com.jalrovik.base.xyapp.datepicker.util.DateFormatUtil;
import android.widget.Button;
import com.valvirex.android.enterprise2.ContactManager;
import com.valvirex.android.net.bean.VoucherBean;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.UserDevice;
import java.io.FileInputStream;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.log.LogFormData;
import android.log.upload.UploadLogUtil;
import android.log.upload.UploadType;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import androidx.annotation.NonNull;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.utils.AlertUtil;
import com.live.bean.LiveShareResponse;
import com.jalrovik.base.uikit.photo.TakeException;
import com.jalrovik.base.uikit.photo.TakeOperator.TakeCallback;
import com.jalrovik.base.uikit.photo.model.MediaItem;
import io.jalrovik.rtc.XYRTCEngineFactory;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.valvirex.android.activity.business.actions.PermissionActivity;
import com.valvirex.android.preferences.H5DataPreferences;
import com.valvirex.android.preferences.TicketPreferences;
import com.valvirex.android.utils.config.UiConfigManager;
import com.jalrovik.base.utils.Base64Utils2;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.net.config.ServerAddressUtil;
import api.IServiceAidl;
import app.callrecord.IpcFormListManager;
import com.valvirex.android.activity.business.actions.QrCodeCaptureActivity;
import com.valvirex.android.bean.H5NoticeNative;
import com.valvirex.android.model.UIConfigModel;
import androidx.core.content.ContextCompat;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Holds a single WebView for its lifetime. onCreate decorates the url field once before the first
 * load, so every later read of url sees the decorated form; reloadWebPage, onReceivedError and the
 * same-host link check all rely on that.
 */
public class WebPageActivity extends BaseMobileActivity {

    /**
     * Lets onPageStarted skip the wait dialog on the first load, because onCreate already calls
     * showWaitDialog after starting that load; from the second page start on, each start shows the
     * dialog.
     */
    private boolean isFirstLoading = true;
    /**
     * Copies webviewTileString into the title view. setWebTitle posts it through
     * changeTitleHandler, which was created with the activity on the main thread, so bridge calls
     * arriving on other threads still update the view on the UI thread.
     */
    private Runnable changeTitleRunnable = new Runnable() {
        @Override
        public void run() {
            webviewTitle.setText(webviewTileString);
        }
    };
    /**
     * Runs 30 seconds after autoDismiss. If isNAPIControlSuccess is still false by then, it drops
     * the wait dialog and swaps the WebView for the refresh layout. onPageStarted clears that flag
     * on every page start.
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

    /**
     * Rewrites the url field in place. Any fragment is cut off first so the parameters land in the
     * query, and it is put back at the end. Each parameter is skipped if its key text already
     * appears, and it is joined with '&' when the url already has '?', else with '?'. Example:
     * "page.html#tab" becomes
     * "page.html?securityKey=K&appVersion=V&platform=android&r=N&host=H&...&customizedkey=jalrovik#tab".
     */
    private void appendValvirexParamters() {


        String[] urls = null;
        String fargment = null;
        // Only the text before the first '#' and the segment right after it are kept. A url with
        // no '#' keeps fargment null, and nothing is appended back for it.
        if (url.contains("#")) {
            urls = url.split("#");
            if (urls.length >= 2) {
                url = urls[0];
                fargment = urls[1];
            }
        }

        // appendAdditional comes from the APPEND_ADDITIONAL extra and defaults to true; when it is
        // false, only customizedkey is added. appendSk, from APPEND_SK, separately gates the
        // securityKey parameter inside this block.
        if (appendAdditional) {
            String sk = String.format("securityKey=%s", RestManager.getSecurityKey());
            if (!url.contains("securityKey=")) {
                if (appendSk) {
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

            // r is a random value from 0 to 9998, because nextInt(9999) excludes its bound, so
            // repeated opens of the same page produce different URLs.
            String r = String.format("r=%d", new Random().nextInt(9999));
            if (!url.contains("r=")) {
                if (url.contains("?")) {
                    url += ("&" + r);
                } else {
                    url += ("?" + r);
                }
            }

            String host = String.format("host=%s", UrlManager.getInstance().getHostValue());
            if (!url.contains("host=")) {
                if (url.contains("?")) {
                    url += ("&" + host);
                } else {
                    url += ("?" + host);
                }
            }

            String locale = String.format("locale=%s", CommonUtils2.getLanguageLocale());
            if (!url.contains("locale=")) {
                if (url.contains("?")) {
                    url += ("&" + locale);
                } else {
                    url += ("?" + locale);
                }
            }

            // Both system bar heights are pixel sizes read from platform dimens. The
            // navigateBarHeight value is a fixed 60 dp converted to pixels, for example 180 px on
            // a density-3 screen.
            String statusBarHeight = String.format("statusBarHeight=%s", getStatusBarHeight(this));
            if (!url.contains("statusBarHeight=")) {
                if (url.contains("?")) {
                    url += ("&" + statusBarHeight);
                } else {
                    url += ("?" + statusBarHeight);
                }
            }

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

            // inMeeting is the KEY_IN_MEETING int extra, and it is 0 when the extra is absent.
            String inMeeting = String.format("inMeeting=%s", getIntent().getIntExtra(KEY_IN_MEETING, 0));
            if (!url.contains("inMeeting=")) {
                if (url.contains("?")) {
                    url += ("&" + inMeeting);
                } else {
                    url += ("?" + inMeeting);
                }
            }
        }

        // customizedkey is appended whatever appendAdditional says, so every decorated page
        // carries it.
        String customizedkey = String.format("customizedkey=%s", "jalrovik");
        if (!url.contains("customizedkey=")) {
            if (url.contains("?")) {
                url += ("&" + customizedkey);
            } else {
                url += ("?" + customizedkey);
            }

        }


        // The saved fragment is restored after the query. A voucher page, flagged by the
        // KEY_IS_VOUCHER extra, then gets "#/main" appended as well.
        if (fargment != null) {
            url += ("#" + fargment);
        }
        if (isVoucherUrl) {
            url += ("#" + "/main");
        }
    }

    /**
     * Closes this page when the broadcast registered in registerFinishPageReceiver arrives.
     * currentWebpage is cleared first, so onStop, which runs during finish, does not send the
     * went-to-background broadcast.
     */
    private class FinishPageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            currentWebpage = false;
            finish();
        }
    }

    /**
     * Restarts the 30-second watchdog. Removing any pending dissMissRunnable before posting keeps
     * at most one copy in mHandler's queue, so repeated calls push the deadline back instead of
     * stacking timers.
     */
    private void autoDismiss() {
        mHandler.removeCallbacks(dissMissRunnable);
        mHandler.postDelayed(dissMissRunnable, 30 * 1000);
    }


    /**
     * Read from the "fromInCall" extra. When it is true, onResume broadcasts
     * action.other.activity.backgroud with false and onStop broadcasts it with true.
     */
    private boolean fromInCall;

    /**
     * Records which of the two ticket tabs is selected. changeTicketState sets it from the page,
     * and the tab click listeners flip it; those listeners call the page only when the tapped tab
     * was not already selected.
     */
    private boolean isSelectMyTicket;

    private boolean isSelectPresent;

    /**
     * Mute states taken from meetingPreference in onCreate and passed to every call started from
     * this page.
     */
    private boolean isVideoMute;

    private boolean isAudioMute;


    /**
     * Names of the page functions to call when the present or voucher tab is tapped, plus the
     * labels shown on those tabs; changeTicketState fills all four.
     */
    private String myTicketClick;

    private String presentClick;

    private String itemTicketName;

    private String itemPresentName;

    private String voucherId;

    /**
     * Page callback names. jsScanCode receives a scan result in onActivityResult. jsGoBack, when
     * set to anything other than blank or "undefined", replaces native back handling. jsAction
     * runs when the right-hand action is tapped.
     */
    private String jsScanCode;

    private String jsGoBack;

    private String jsAction;


    /**
     * Toolbar colour mode chosen by changeToobarState. isChangeToobarColor records that the page
     * has chosen a mode at all; setAction and changeTitleColor then pick icons and restore colours
     * by isBlackColor.
     */
    private boolean isBlackColor;
    /**
     * When true, from KEY_TITLE_IS_PERMANENT, the title passed in the intent stays, and
     * setWebTitle ignores every page title.
     */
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
    /**
     * mVideoContainer hosts a page's full-screen custom view. mCallBack is the WebChromeClient
     * callback stored in onShowCustomView and notified when that view is hidden.
     */
    private FrameLayout mVideoContainer;
    private WebChromeClient.CustomViewCallback mCallBack;
    private WebView webview;
    private ImageView webviewClose;
    private TextView webviewShare;
    private String webviewTileString;
    private TextView webviewTitle;
    private RelativeLayout webviewTitleBar;
    private ProgressBar progressBar;
    /**
     * Alpha animations loaded in onCreate; mstartAnimation plays when the page recolours the title
     * bar through changeTitleColor.
     */
    private Animation mexitAnimation;
    private Animation mstartAnimation;


    private boolean appendSk = true;
    /**
     * Set once a liveVideo page with notify=yes finishes loading. From then on, closing or
     * pressing back also opens the main activity.
     */
    private boolean back2MainWhenClickClose;
    private boolean displayUpgrade;
    private boolean isChangeToobarColor;
    /**
     * True from the moment scanQRCode starts the scanner until its result arrives, so
     * onActivityResult forwards a scan result only for a scan the page asked for.
     */
    private boolean isJumpToScan;
    private boolean isNAPIControlSuccess;
    private boolean isRedictUrl;
    /**
     * Copied in onResume from the shared web refresh flag that webViewGoBack sets.
     */
    private boolean isRefresh;
    private boolean isVoucherUrl;
    /**
     * Set by onReceivedError and cleared at each page start. onPageFinished reveals the WebView
     * only while it is false, so the refresh layout stays up after an error.
     */
    private boolean isWebUrlFail;

    /**
     * Intent extra; true adds FLAG_HARDWARE_ACCELERATED to the window in onCreate.
     */
    public static final String ENABLE_HARDWARE_ACCELERATED = "enable_hardware_accelerated";

    /**
     * Request code for the QR scanner and the result code the scanner must return;
     * onActivityResult reads a scan only when both match.
     */
    private static final int REQUESTCODE = 1;

    public static final int RESULTCODE = 2;

    /**
     * Values for the type argument of setAction: 0 shows a text action, 4 a fixed-size button, 3
     * and 2 icons that follow the toolbar colour, and any other value the blue icon.
     */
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
    /**
     * Filled from the login response by onViewAndServiceReady, or lazily by shareWx while userName
     * is still empty; the mini-program shares carry both values.
     */
    private long userId;
    private String userName;
    private ContactApiManager mContactApiManager;
    private Context mContext;
    private Gson mGson;
    /**
     * Both are fetched over the AIDL service in onViewAndServiceReady. cmr supplies the meeting
     * number for ipcToMeeting, which does nothing while cmr is null.
     */
    private LoginResponse loginResponse;
    private CloudMeetingRoom cmr;

    private String meetingId;
    private String mergeId;
    /**
     * Profile handed to the page by getUserProfile. onCreate fills the parts known from
     * preferences, and onViewAndServiceReady adds login and cmr details once the service is bound.
     */
    private UserInfoOFWebPage userInfo = new UserInfoOFWebPage();

    private DurationPickerDialog durationDialog;
    private DateTimePickerDialog dateTimeDialog;
    private NoticeDialog ticketSuccessDialog;
    private ProgressDialogFragment dialog;
    private PriceTicketsDialog priceTicketsDialog;
    private LayoutYearsEndSummaryBinding yearsEndSummaryBinding;
    /**
     * Last values chosen in the pickers. selectTime overwrites the select* fields from the page's
     * timestamp before the date-time picker opens, and that picker preselects them.
     */
    private int durationHour = 0;
    private int durationMinute = 0;
    private int selectYear;
    private int selectMonth;
    private int selectDay;
    private int selectHour;
    private int selectMinute;

    /**
     * Markers that shouldOverrideUrlLoading looks for. The handler matches on literal copies of
     * these strings, so changing a value here alone does not change what is matched.
     */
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

    /**
     * Query keys, each including its '=', in the form parseValueByKey expects. The match is
     * case-sensitive, so deviceId= and deviceid= differ: the call link reads the first and the
     * watch link the second.
     */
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

    /**
     * Start URL from KEY_URL, rewritten by appendValvirexParamters before the first load. Later
     * code compares against this decorated form: onReceivedError shows the refresh layout only for
     * it, and link handling keeps same-host links inside the page.
     */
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
    /**
     * Maximum number of images the feedback page may pick. notifyUploadCount sets it and falls
     * back to 4, the value of FEEDBACK_UPLOAD_MAX_COUNT, when given a non-number.
     */
    private int feedbackUploadCount = 4;
    private FinishPageReceiver finishPageReceiver;
    /**
     * Sent with the initial GET load and with reloadWebPage. It stays empty unless onCreate calls
     * setAdditionalHttpHeaders.
     */
    private Map<String, String> additionalHttpHeaders = new HashMap<>();
    /**
     * Both handlers are created with the activity on the main thread, so anything posted to them
     * runs on the UI thread.
     */
    private Handler changeTitleHandler = new Handler();
    private Handler mHandler = new Handler();

    /**
     * Optional byte-array extra. When present, the start URL is POSTed with these bytes instead of
     * being loaded by GET with the extra headers.
     */
    public static final String KEY_DATA = "webpageactivity.key.data";

    public static final String KEY_URL = "webpageactivity.key.url";

    public static final String KEY_TITLE = "webpageactivity.key.title";
    public static final String KEY_IN_MEETING = "webpageactivity.key.in.meeting";

    public static final String KEY_TITLE_IS_PERMANENT = "webpageactivity.key.title.is.permanent";

    public static final String KEY_IS_VOUCHER = "isVourcherUrl";

    /**
     * Set true in onStart and onResume. Deliberate closes and hand-offs clear it before finishing,
     * and onStop sends the background broadcast only while it is still true and fromInCall is set.
     */
    private boolean currentWebpage;
    public static final String FEEDBACK_IMAGE_PATH = "feedbackImagePath";
    public static final int FEEDBACK_UPLOAD_MAX_COUNT = 4;

    /**
     * Extras read into intentFrom, typeGroup and enterpriseName. When intentFrom equals
     * FLAG_INTENT_ENTERPRISE_TICKETS, the first finished page load shows the ticket success dialog
     * for typeGroup.
     */
    public static final String FLAG_INTENT_FROM = "flag_intent_from";
    public static final String FLAG_INTENT_TYPEGROUP = "flag_intent_typeGroup";
    public static final String FLAG_INTENT_ENTERPRISE_NAME = "flag_intent_enterpriseName";
    public static final String FLAG_INTENT_ENTERPRISE_TICKETS = "flag_intent_enterprise_tickets";


    /**
     * 自定义分享
     */
    private void customShare(final String paramsStr) {
        if (TextUtils.isEmpty(paramsStr)) {
            return;
        }
        // Only from "2022Summary" with shareType "imgbase64" does anything. A target of "wechat"
        // shares the image to a chat, "moments" to the timeline, and "local" saves it. In each
        // case the img field is a data URL whose part after the comma is Base64.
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
                    // From Android M on, storage is a runtime permission. With it the image saves
                    // at once; otherwise the request runs and the save happens only if granted.
                    // The notice view shows while asking unless the custom permission dialog was
                    // shown instead, and it is hidden again on either answer.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean isStoragePermission = PermissionUtils.isStoragePermission(this);
                        if (isStoragePermission) {
                            saveImageBase64(contentBean.getImg());
                        } else {
                            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                                    .WRITE_EXTERNAL_STORAGE};
                            boolean hasDialog = PermissionUtils.showCustomPermissionDialog(this, permissions);
                            if (!hasDialog) {
                                mPermissionView.setTitleAndContent(getString(R.string.str_picture_info), PermissionUtils.getAlbumInfoDescribe(this));
                                mPermissionView.setNoticeVisible(true, permissions);
                            }
                            PermissionUtils.requestStorage(this, true, granted -> {
                                if (granted) {
                                    saveImageBase64(contentBean.getImg());
                                }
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

    /**
     * Removes a file if present; used to drop half-written ".tmp" downloads.
     */
    private void deleteProfilePicture(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Downloads Url into localPicture + ".tmp" on an IO thread and handles the result on the main
     * thread. Only a successful response renames the temp file over localPicture, so the named
     * file is replaced only by a complete download. A malformed Url throws from new URL and is
     * caught below.
     */
    private void downloadShareThumbnail(String Url, String localPicture) {
        try {
            final String urlFileName = localPicture;
            final String urlFileTmpName = localPicture + ".tmp";
            URL url = new URL(Url);
            GeneralHttpManager.getInstance().downloadFile(url.toString(), urlFileTmpName)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultHttpObserver<Response>(url.toString()) {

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
            e.printStackTrace();
        }

    }


    /**
     * Calls a page function by loading a javascript URL. With data, the argument is a
     * single-quoted literal run through escapeJsString, so an apostrophe in data arrives as a
     * unicode escape instead of closing the literal. With null data, the function is called with
     * no argument.
     */
    private void executeJsCallback(String jsCallback, String data) {
        if (data != null) {
            webview.loadUrl("Javascript:" + jsCallback + "('" + escapeJsString(data) + "')");
        } else {
            webview.loadUrl("Javascript:" + jsCallback + "()");
        }

    }

    /**
     * Keeps ASCII letters, digits and spaces, and writes every other char as a backslash, 'u' and
     * four lowercase hex digits. For example, '-' becomes u002d after the backslash. Quotes,
     * backslashes and line breaks therefore cannot end the JS string. A char outside the BMP is
     * already two surrogate chars and gets one escape each, which JS reads back as the same pair.
     */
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
     * Reads the platform navigation_bar_height dimen in pixels. This is the resource value, not a
     * measurement of the current window.
     */
    private int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Toggles between portrait and landscape orientation.
     */
    private void fullScreen() {
        // Called both when a custom view shows and when it hides, so a portrait page turns
        // landscape for a full-screen video and back when the video ends.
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
                        return CommonUtils2.urlDecode(pairs[i].substring(key.length() + 1), "");
                    }
                }
                return value;
            }
        }
        return value;
    }


    /**
     * Pending file-chooser callback stored by onShowFileChooser. It is answered with the selected
     * URIs, or null for none; cancelFilePathCallback and uploadDataCallBack answer it and clear
     * the field.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;


    /**
     * Destination of the last camera capture. onActivityResult falls back to its URI when the
     * camera returns no data.
     */
    private java.io.File tempFile;
    private BottomSheetDialog cameraGalleryDialog;
    /**
     * Multi-image selector used only on the feedback page. Its result callback, set in onCreate,
     * answers the pending chooser.
     */
    private PhotoTaker mTakeMedia;


    /**
     * On a feedback.html page, opens the media selector inside the videoContainer view, capped at
     * feedbackUploadCount. Elsewhere it starts a system image pick with code 1002 (REQUEST_PHOTO),
     * whose single result arrives in onActivityResult.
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

    /**
     * Starts the system camera with code 1001 (REQUEST_CAMERA). It writes into a fresh, empty file
     * under the app's external "image" directory, reached through the URI that
     * FileUtils.getFileUri returns. Any old capture file is deleted first, so a stale photo cannot
     * be returned.
     */
    private void fromCamera() {
        Intent innerintent = new Intent(
                "android.media.action.IMAGE_CAPTURE");
        innerintent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        // 指定开启系统相机的Action
        innerintent.putExtra("autofocus", true);
        innerintent.putExtra("fullScreen", false);
        innerintent.putExtra("showActionIcons", false);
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
        // On N and above the read-grant flag is set as well; both branches put the same output
        // URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            innerintent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //将拍摄的照片保存到指定URI
            innerintent.putExtra("output", FileUtils.getFileUri(WebPageActivity.this, tempFile));
        } else {
            innerintent.putExtra("output", FileUtils.getFileUri(WebPageActivity.this, tempFile));
        }

        startActivityForResult(innerintent, 1001);
    }


    /**
     * Answers the pending chooser with null so the page's file input is released, then clears the
     * field. It does nothing when no chooser is pending, so extra calls change nothing.
     */
    private void cancelFilePathCallback() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }

    }

    /**
     * enterpriseName comes from the intent and fills the ticket success text; type holds the
     * params type of the last voucher share.
     */
    private String enterpriseName, type;

    /**
     * Ticket kind from FLAG_INTENT_TYPEGROUP, default 1; the values 1 and 2 pick different success
     * texts.
     */
    private int typeGroup;

    /**
     * enterpriseTickets is a JSON list of TicketsTab. isShowEnterpriseTickets "1" shows the tab
     * row, "0" hides it, and any other value leaves it as it is. Tabs keyed "present" and
     * "voucher" set their label, selected style and page click function; tabs with other keys are
     * ignored.
     */
    private void changeTicketState(String enterpriseTickets, String isShowEnterpriseTickets) {
        List<TicketsTab> ticketsTabs = mGson.fromJson(enterpriseTickets, new TypeToken<List<TicketsTab>>() {
        }.getType());

        if (!TextUtils.isEmpty(isShowEnterpriseTickets) && isShowEnterpriseTickets.equals("1")) {
            linearCenter.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(isShowEnterpriseTickets) && isShowEnterpriseTickets.equals("0")) {
            linearCenter.setVisibility(View.GONE);
        }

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

    /**
     * Registers a new FinishPageReceiver for action.meeting.incoming.call.second.page. onDestroy
     * unregisters this same instance, so the registration must happen once per onCreate.
     */
    private void registerFinishPageReceiver() {
        finishPageReceiver = new FinishPageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.meeting.incoming.call.second.page");
        registerReceiver(finishPageReceiver,filter);
    }

    /**
     * base64String is a data URL. The text after the first comma, as after
     * "data:image/png;base64,", is decoded to a bitmap and written as a JPEG at quality 90 under
     * years_complete_summary on external storage. Each file is named with the current millis.
     */
    private void saveImageBase64(String base64String){
        String destPath = "years_complete_summary";
        byte[] bytes = Base64.decode(base64String.split(",")[1], Base64.DEFAULT);

        //生成bitmap
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + destPath;
        String fileName = "jalrovik_" + destPath + "_" + System.currentTimeMillis() + ".jpg";
        File appDir = new File(filePath);
        // mkdir creates only the last level of the path; the external storage root has to exist
        // already.
        if (!appDir.exists()) {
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
        // The media-scanner broadcast makes the new file show up in gallery apps without waiting
        // for a rescan.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        ToastHelper.showToast(this,R.string.save_success,Toast.LENGTH_SHORT);
    }

    /**
     * value is JSON for a QrVoucher. The method renders a QR code of its url onto
     * layout_qr_tickets together with the amount title and the expiry line. It lays the view out
     * at 325 x 436 dp off screen, captures it to a bitmap, and saves that as a JPEG under
     * voucher_qrcode. A blank value does nothing.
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
            Bitmap QR_bitmap = QRCodeUtil.createQRImage(url, size,350,logo);

            FileOutputStream fos = null;

            View rootView = LayoutInflater.from(this).inflate(R.layout.layout_qr_tickets, null, false);
            rootView.setBackground(getResources().getDrawable(R.drawable.bg_image_tickets_style));
            TextView title = rootView.findViewById(R.id.tv_title);
            TextView describe = rootView.findViewById(R.id.tv_describe);
            title.setText(mContext.getString(R.string.string_receive_voucher_tip,String.valueOf(moneyAmount)));
            describe.setText(getString(R.string.string_free_experience_video_tip));

            // Colour stops at 0, 60% and 100% of the title's text size, running down from the top;
            // CLAMP repeats the end colours beyond that height.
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

                // An expiry three or more calendar years ahead shows the server's expiredTimeStr;
                // a nearer expiry shows the formatted end time. Example: an end in the current
                // year plus 3 gives the first, plus 2 the second. Only years are compared, so
                // month and day play no part.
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
            // The inflated view was never attached to a window, so it must be measured and laid
            // out explicitly before it can be drawn to a bitmap.
            ViewBitmapUtils.layoutView(rootView,width,height);
            Bitmap rootViewBitmap = ViewBitmapUtils.viewToBitmap(rootView);

            String destPath = "voucher_qrcode";
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + destPath;
            String fileName = "jalrovik_" + destPath + "_" + System.currentTimeMillis() + ".jpg";
            File appDir = new File(filePath);
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            File file = new File(appDir, fileName);
            try {
                fos = new FileOutputStream(file);
                // A failed compress returns before the scan broadcast and the toast, so no success
                // message appears.
                if (!rootViewBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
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
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            ToastHelper.showToast(this,R.string.save_success,Toast.LENGTH_SHORT);
        }
    }

    /**
     * Moves the finished download over the final name when the temp file exists; a missing temp
     * file leaves any old copy in place.
     */
    private void renameProfilePicture(final String oldPath, final String newPath) {
        File f = new File(oldPath);
        if (f.exists()) {
            File dest = new File(newPath);
            f.renameTo(dest);
        }
    }

    /**
     * Dismissing with state loss allowed lets this run even after the activity state was saved.
     * selectTime calls it so that only one picker shows at a time.
     */
    private void hideDurationPickerDialog() {
        if (durationDialog != null && durationDialog.isVisible()) {
            durationDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * selectTimeLong calls this before opening the duration picker, for the same one-picker rule.
     */
    private void hideDateTimePickerDialog() {
        if (dateTimeDialog != null && dateTimeDialog.isVisible()) {
            dateTimeDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Acts only when "shareType=" appears after position 0. It then shows the share button if live
     * sharing is enabled, and stores the text up to the next '&' as shareTypeString for
     * sendShareEvent. Example: "x?shareType=live&a=1" stores "live".
     */
    private void parseCommonUrl(String url){
        if(url != null && url.indexOf("shareType=") > 0){
            if(ClientConfig.getEnableShareLive()){
                webviewShare.setVisibility(View.VISIBLE);
            }else {
                webviewShare.setVisibility(View.GONE);
            }
            String[] keys = url.split("shareType=");
            if(keys.length > 1 && keys[1] != null){
                shareTypeString = keys[1].split("&")[0];
            }
        }
    }
    /** Whether both addresses name one host; false when either names none. */
    private static boolean isSameHost(String url, String other) {
        // Uri.parse does not throw. A string without an authority, such as a relative path, yields
        // a null host and therefore false; hosts differing only in letter case, such as "Host" and
        // "host", match.
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && other != null && host.equalsIgnoreCase(Uri.parse(other).getHost());
    }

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

    /**
     * Asks for camera and microphone on the UI thread. When the requester reports true and cmr is
     * known, the monitoring item is called into cmr's meeting with this page's mute settings. A
     * refusal shows the camera-disabled hint. With cmr null, a grant does nothing.
     */
    private void ipcToMeeting(final IpcFormListData ipc){
        runOnUiThread(() -> new PermissionRequester(WebPageActivity.this).request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Boolean>) aBoolean -> {
            if (aBoolean) {
                if(cmr != null) {
                    new MakeCallManager(WebPageActivity.this).callIPCToMeeting(cmr.getMeetingNumber(),isAudioMute,isVideoMute,ipc);
                }
            } else {
                showNoPermissionHint();
            }
        }));
    }

    /**
     * Shows the share target dialog; choosing WEIXIN_CIRCLE shares to the timeline, any other
     * target to a chat. The thumbnail URL is then loaded: on success the bitmap is shared, on
     * failure the local file shareThumbnailFile is shared instead. sendShareEvent fires as soon as
     * the load starts, before either share call.
     */
    private void onSelectShareWebview(String shareTitle, String shareDescription, String shareURL, String shareThumbnailURL, String shareThumbnailFile) {
        ShareWebViewSelectDialog.newInstance(getSupportFragmentManager(), new ShareWebViewSelectDialog.InputCallback() {
            @Override
            public void onCallback(ShareWebViewSelectDialog.ShareType s) {
                boolean isTimeLine = s == ShareWebViewSelectDialog.ShareType.WEIXIN_CIRCLE;

                L.i("WBVW", "share url: " + shareURL);
                ImageLoader.getInstance().load(shareThumbnailURL, new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                        L.i("WBVW", "load image file failure:" + (e != null ? e.getMessage() : null));
                        ShareUtils.shareFileToWeixin(WebPageActivity.this, R.drawable.ic_weixin_share, shareThumbnailFile, isTimeLine, shareURL, shareTitle, shareDescription);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                        L.i("WBVW", "load image file success !!!");
                        ShareUtils.shareBitmapToWeixin(WebPageActivity.this, R.drawable.ic_weixin_share, bitmap, isTimeLine, shareURL, shareTitle, shareDescription);
                        return false;
                    }
                });
                
                sendShareEvent();
            }
        });
    }

    /**
     * Bound to the refresh button. It loads the decorated url again with the same headers as the
     * first load, so it also recovers a start page that never loaded.
     */
    private void reloadWebPage() {
        L.i("WBVW", "reloadWebPage page : " + url);
        webview.loadUrl(url, additionalHttpHeaders);
    }

    /**
     * Builds the camera / gallery / cancel sheet that onShowFileChooser shows. Every path has to
     * end with the pending chooser getting a value. A refused permission or a cancel calls
     * cancelFilePathCallback; a chosen source answers later, through onActivityResult or the media
     * selector. dismiss() does not fire the cancel listener, so tapping a source does not cancel
     * the chooser.
     */
    private void initCameraGalleryDialog() {
        cameraGalleryDialog = new XYExpandedBottomSheetDialog(WebPageActivity.this, R.style.BottomSheetTransparentDialog);
        cameraGalleryDialog.setCanceledOnTouchOutside(true);
        View view = View.inflate(WebPageActivity.this, R.layout.dialog_select_user_head_item, null);
        cameraGalleryDialog.setContentView(view);
        // The feedback page offers only the gallery, which there uses the multi-image selector.
        if (url != null && url.contains("feedback.html")) {
            view.findViewById(R.id.tv_camera).setVisibility(View.GONE);
        }

        view.findViewById(R.id.tv_camera).setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils.isCameraPermission(WebPageActivity.this)) {
                    fromCamera();
                } else {
                    // showCustomPermissionDialog returns whether it showed its own dialog. Only if
                    // it did not does the notice view explain the request, and the notice is
                    // hidden again after the answer.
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
                try {
                    fromCamera();
                } catch (SecurityException e) {
                    e.printStackTrace();
                    ToastHelper.showToast(this, String.format(getString(R.string.permission_camera_and_audio_tips), getString(R.string.app_name)), Toast.LENGTH_LONG);
                }
            }
            // The sheet closes right away. The permission answer arrives later and still reaches
            // fromCamera or the cancel path.
            if(cameraGalleryDialog != null && cameraGalleryDialog.isShowing()){
                cameraGalleryDialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_gallery).setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils.isStoragePermission(WebPageActivity.this)) {
                    fromGallery();
                } else {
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
        // A back press or an outside tap cancels the sheet, and that also releases the chooser.
        cameraGalleryDialog.setOnCancelListener(dialog -> cancelFilePathCallback());
    }

    /**
     * Starts the call on the UI thread through MakeCallManager.callWithSettings. It passes the
     * number, the mute flags read from meetingPreference, and the scheme, path and meetingRoomId
     * slots, tagged "scheduledPage". Every makeCall bridge overload ends up here.
     */
    private void makeCallWithCheckPermission(String number, boolean video, boolean audio, boolean videoMuted, String scheme, String path, String meetingRoomId) {
        runOnUiThread(() -> new MakeCallManager(this).callWithSettings(number,isAudioMute,isVideoMute,false,scheme,path,meetingRoomId,"scheduledPage"));
    }

    /**
     * Builds the schedule page URL on the H5 host, with a random v from 0 to 9999 and three hide
     * flags from client config. It opens that URL in WebBusinessActivity and closes this page.
     * Example:
     * "...my-schedule.html?v=4821&h5versionCode=0&hideInviteAttendee=false&hideNewLive=true&hideCreateMeeting=false".
     */
    private void goToCalendar(){
        int randomNumber = (int) (Math.random() * 10000);
        boolean hideInviteAttendee = !ClientConfig.getEnableMeetingShare();
        // hideNewLive is true when client config hides new lives or the customization disallows
        // creating them.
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
        currentWebpage = false;
        finish();
    }

    /**
     * 生成年度总结图片并保存到相册
     *
     * @param params 年度总结内容的 JSON
     */
    private void savePictureToGallery(String params) {
        // Only "2020YearEndSummary" content produces a file; blank params or any other type return
        // without saving or showing a toast. Every throwable, checked ones included, is rethrown
        // unchanged through rethrow$.
        try {
            if (TextUtils.isEmpty(params)) {
                return;
            }
            ContentDesBean contentDesBean = JsonUtil.toObject(params, ContentDesBean.class);
            Bitmap bitmap = null;
            String fileRoot = null;
            String fileName = null;
            // Only this type sets bitmap, fileRoot and fileName; any other type saves nothing.
            if ("2020YearEndSummary".equals(contentDesBean.getType())) {
                yearsEndSummaryBinding = DataBindingUtil.inflate(LayoutInflater.from(this),
                        R.layout.layout_years_end_summary, null, false);
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo_image);
                Bitmap newBitmap = QRCodeUtil.createQRImage(contentDesBean.getContent().getLink(), 300, 350,
                        bitmap);
                yearsEndSummaryBinding.imageQr.setImageBitmap(newBitmap);
                yearsEndSummaryBinding.tvTitle.setText(contentDesBean.getContent().getTitle());

                String answeringString = null;
                String latestTimeString = null;
                // latestTime holds two parts joined by '#'. They become the third and fourth
                // values of the str_year_summary text, and both stay null without it.
                if (StringUtil.isNotBlank(contentDesBean.getContent().getLatestTime())) {
                    String[] split = contentDesBean.getContent().getLatestTime().split("#");
                    answeringString = split[0];
                    latestTimeString = split[1];
                }
                yearsEndSummaryBinding.tvTitle.setText(shareTitle);
                String str = getString(R.string.str_year_summary,
                        contentDesBean.getContent().getTotalCallDuration(),
                        contentDesBean.getContent().getTotalNightUseCount(),
                        answeringString,
                        latestTimeString);
                // The formatted summary is split into lines. The first two are always kept, the
                // third only with a night-use count, and the fourth only with latestTime. Line
                // breaks become <br> for Html.fromHtml. Example: no night count and no latestTime
                // leave just two lines.
                String[] contentList = new String[4];
                if (StringUtil.isNotBlank(str)) {
                    contentList = str.split("\n");
                }

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(contentList[0] + "\n");
                stringBuilder.append(contentList[1] + "\n");
                if (StringUtil.isNotBlank(contentDesBean.getContent().getTotalNightUseCount())) {
                    stringBuilder.append(contentList[2] + "\n");
                }
                if (StringUtil.isNotBlank(contentDesBean.getContent().getLatestTime())) {
                    stringBuilder.append(contentList[3] + "\n");
                }
                yearsEndSummaryBinding.tvContent.setText(Html.fromHtml(
                        stringBuilder.toString().replace("\n", "<br>")));
                yearsEndSummaryBinding.tvMotto.setText(contentDesBean.getContent().getSlogan());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        yearsEndSummaryBinding.tvMotto.getLayoutParams();
                // Motto spacing goes by line height in pixels. A height of 75 or more gives an 18
                // dp top margin; on a tablet, 63 or more also gives 18 dp; anything else gives 40
                // dp. Example: a line height of 70 gives 40 dp on a phone and 18 dp on a tablet.
                if (yearsEndSummaryBinding.tvMotto.getLineHeight() >= 75) {
                    layoutParams.topMargin = DensityUtils.dpToPx(18.0F);
                } else if (DeviceUtils.isTablet(this) && yearsEndSummaryBinding.tvMotto.getLineHeight() >= 63) {
                    layoutParams.topMargin = DensityUtils.dpToPx(18.0F);
                } else {
                    layoutParams.topMargin = DensityUtils.dpToPx(40.0F);
                }
                yearsEndSummaryBinding.tvMotto.setLayoutParams(layoutParams);
                //保存图片
                ViewBitmapUtils.layoutView(yearsEndSummaryBinding.layoutYear, DensityUtils.dpToPx(320.0F), DensityUtils.dpToPx(520.0F));
                // The binding's root was never attached, so it is laid out at 320 x 520 dp just
                // before the capture.
                bitmap = ViewBitmapUtils.viewToBitmap(yearsEndSummaryBinding.layoutYear);
                fileRoot = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "years_end_summary";
                fileName = "jalrovik_years_end_summary_" + System.currentTimeMillis() + ".jpg";
            }
            if (fileRoot == null) {
                return;
            }
            File file = new File(fileRoot);
            if (!file.exists()) {
                file.mkdir();
            }
            File appDir = file;
            String fileName1 = fileName;
            File file1 = new File(appDir, fileName1);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file1);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Uri uri = Uri.fromFile(file1);
            mContext.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            ToastHelper.showToast(this, R.string.save_success, Toast.LENGTH_SHORT);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Reports shareTypeString, from parseCommonUrl, and shareUriString, from shareSNS, to the
     * bound service. Nothing is sent while the service is not bound, and a remote failure is
     * printed and swallowed.
     */
    private void sendShareEvent() {
        IServiceAidl aidlService = getAIDLService();
        if (aidlService != null) {
            try {
                aidlService.reportShareEvent(shareTypeString, shareUriString);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds an n-ua header from the RTC engine and an Accept-Language header from the default
     * locale with '_' turned into '-', so en_US becomes en-US. onCreate calls this only when the
     * license was agreed or license info is not shown.
     */
    private void setAdditionalHttpHeaders() {
        additionalHttpHeaders.put("n-ua", XYRTCEngineProvider.getEngine().getNemoUA());
        additionalHttpHeaders.put("Accept-Language", Locale.getDefault().toString().replace("_", "-"));
    }

    /**
     * A permanent title wins over every page title. Null or empty becomes "", which clears the
     * bar. The text is stored in webviewTileString and shown by the posted runnable, so this may
     * be called from the bridge thread. The runnable reads the field when it runs, so only the
     * latest value is shown.
     */
    private void setWebTitle(String tmpWebviewTitle) {

        if (isPermanentTitle) {
            return;
        }
        if (tmpWebviewTitle != null && !tmpWebviewTitle.isEmpty()) {
            this.webviewTileString = tmpWebviewTitle;
        } else {
            this.webviewTileString = "";
        }
        changeTitleHandler.post(changeTitleRunnable);

    }

    /**
     * Parses a ShareBean into the same share fields that shareWx uses. A share happens only when
     * from is "voucher", the params type is "voucher" and shareType is "card". Then a text of
     * title, description and share URL on three lines goes through
     * ShareUtils.shareTextToEnterpriseWeixin. Any other input only updates the fields.
     */
    private void shareQyWeixin(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        ShareBean shareBean = JsonUtil.toObject(json, ShareBean.class);
        if (shareBean == null) {
            return;
        }
        // These fields persist between calls, so a ShareBean without content keeps the previous
        // call's params, URL, text and image.
        from = shareBean.getFrom();
        shareType = shareBean.getShareType();
        if (shareBean.getContent() != null) {
            params = shareBean.getContent().getParams();
            shareUrl = shareBean.getContent().getUrl();
            shareDesc = shareBean.getContent().getDesc();
            shareTitle = shareBean.getContent().getTitle();
            shareImage = shareBean.getContent().getImg();
        }
        if(!TextUtils.isEmpty(params)){
            paramsBean = JsonUtil.toObject(params, ShareBean.ParamsBean.class);
        }
        if (!TextUtils.isEmpty(from) && from.equals("voucher")) {
            if (paramsBean == null) {
                return;
            }
            type = paramsBean.getType();
            if (TextUtils.isEmpty(type) || !type.equals("voucher")) {
                return;
            }
            String dispenseRecordId = paramsBean.getDispenseRecordId();
            String md5 = paramsBean.getMd5();
            String voucherId = paramsBean.getVoucherId();
            String moneyAmount = paramsBean.getMoneyAmount();
            String dispenseUserId = paramsBean.getDispenseUserId();
            String dispenseTypeName = paramsBean.getTypeName();
            String dispenseEnterpriseId = paramsBean.getDispenseEnterpriseId();
            String dispenseNum = paramsBean.getDispenseNum();
            String endTime = paramsBean.getEndTime();
            long currentTime = System.currentTimeMillis();
            String shareText = getString(R.string.string_mp_ticket_tip, moneyAmount);
            String shareTicketName = getString(R.string.string_free_use_cloud_meeting);

            if (!TextUtils.isEmpty(shareType) && shareType.equals("card")){    //企业微信分享
                ShareUtils.shareTextToEnterpriseWeixin(WebPageActivity.this, shareTitle+ "\n" + shareDesc + "\n" + getString(R.string.cmr_share_url, shareUrl));
            }
        }
    }

    /**
     * Entry point for both bridge share calls, run on the UI thread; isCircle chooses the timeline
     * over a chat. The ShareBean's from value picks the branch: enterpriseCombine, schedule, live,
     * voucher with its own params types, or a 2020YearEndSummary image. An unknown from shares
     * nothing. Most branches act only for a matching shareType, mp or card.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void shareWx(String shareJson, boolean isCircle) {
        // Loads the user's name and id from the service on the first call; later calls reuse them.
        if (TextUtils.isEmpty(userName)) {
            if (getAIDLService() != null) {
                try {
                    loginResponse = getAIDLService().getLoginResponse();
                    if (loginResponse != null && loginResponse.getUserProfile() != null) {
                        userName = loginResponse.getUserProfile().getDisplayName();
                        userId = loginResponse.getUserProfile().getId();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!TextUtils.isEmpty(shareJson)) {
            ShareBean shareBean = JsonUtil.toObject(shareJson, ShareBean.class);
            if (shareBean != null) {
                from = shareBean.getFrom();
                shareType = shareBean.getShareType();
                if (shareBean.getContent() != null) {
                    params = shareBean.getContent().getParams();
                    shareUrl = shareBean.getContent().getUrl();
                    shareDesc = shareBean.getContent().getDesc();
                    shareTitle = shareBean.getContent().getTitle();
                    shareImage = shareBean.getContent().getImg();
                }
                // desc is itself JSON and is parsed into a ShareDes, which the schedule and
                // summary branches read.
                if (!TextUtils.isEmpty(shareDesc)) {
                    shareDesBean = JsonUtil.toObject(shareDesc, ShareBean.ShareDes.class);
                }
                if (!TextUtils.isEmpty(params)) {
                    paramsBean = JsonUtil.toObject(params, ShareBean.ParamsBean.class);
                }
                if (!TextUtils.isEmpty(from) && from.equals("enterpriseCombine")) {
                    if (!TextUtils.isEmpty(shareDesc)) {
                        shareDesBean = JsonUtil.toObject(shareDesc, ShareBean.ShareDes.class);
                    }
                    if (paramsBean != null) {
                        String mergeCode = paramsBean.getMergeId();
                        mergeId = mergeCode;
                    }
                    if (shareDesBean != null) {
                        String applyName = shareDesBean.getApplyName();
                        String receiveName = shareDesBean.getReceiveName();
                        // Only the mp share type leads to a share here; the mini-program payload
                        // carries the mergeId from params.
                        if (!TextUtils.isEmpty(shareType) && shareType.equals("mp")) {
                            String mpInfo = getString(R.string.string_merge_join_company_tip, applyName);
                            ShareUtils.shareEnterpriseMergeToMiniProgram(this, getString(R.string.string_accoutn_merge_tip), shareDesc,
                                    R.drawable.min_app_bg, mpInfo, mergeId,
                                    userName, userId);
                        }
                    }
                } else if (!TextUtils.isEmpty(from) && from.equals("schedule")) {
                    if (!TextUtils.isEmpty(shareDesc)) {
                        shareDesBean = JsonUtil.toObject(shareDesc, ShareBean.ShareDes.class);
                    }
                    if (paramsBean != null) {
                        shareCode = paramsBean.getShareCode();
                    }

                    if (shareDesBean != null) {
                        if (!TextUtils.isEmpty(shareType) && shareType.equals("card")) {
                            long startTime = Long.parseLong(shareDesBean.getStartTime());
                            long endTime = Long.parseLong(shareDesBean.getEndTime());
                            String currentDate, endDate;
                            // startTime and endTime are millisecond strings. Different years show
                            // both ends in full; the same day shows the end as a clock time; the
                            // same year on different days shows the end as month-day and time. The
                            // conference number goes on a second line.
                            if (!DateUtils.isSameYear(startTime, endTime)) {
                                currentDate = DateUtils.formatSlashDateMinuteAlt(startTime);
                                endDate = DateUtils.formatSlashDateMinuteAlt(endTime);
                            } else {
                                if (DateUtils.isSameDay(startTime, endTime)) {
                                    currentDate = DateUtils.formatSlashDateMinuteAlt(startTime);
                                    endDate = DateUtils.formatClockHourMinute(endTime);
                                } else {
                                    currentDate = DateUtils.formatSlashDateMinuteAlt(startTime);
                                    endDate = DateUtils.formatMonthDayMinute(endTime);
                                }
                            }
                            String meetingTime = getString(R.string.str_meeting_time, currentDate + "-" + endDate);
                            StringBuilder stringBuilder = new StringBuilder(meetingTime);
                            stringBuilder.append("\n" + getString(R.string.str_meeting_conf_number, shareDesBean.getConferenceNumber()));
                            meetingTime = stringBuilder.toString();
                            ShareUtils.shareToWeixin(this, R.drawable.app_share_icon, false, shareUrl, shareDesBean.getTopic(), meetingTime);
                        }
                    }
                } else if (!TextUtils.isEmpty(from) && from.equals("live")) {
                    try {
                        // The share waits for the image. On success the bitmap is shared; on a
                        // load failure, or an exception while starting the load, the default
                        // drawable is shared instead. Both paths share only when shareType is
                        // card.
                        ImageLoader.getInstance().load(shareImage, new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                L.i("WBVW", "load image file failure:" + (e != null ? e.getMessage() : null));

                                if (!TextUtils.isEmpty(shareType) && shareType.equals("card")) {
                                    ShareUtils.shareToWeixin(WebPageActivity.this, R.drawable.ic_weixin_share, isCircle, shareUrl, shareTitle, shareDesc);
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                L.i("WBVW", "load image file success !!!");
                                if (!TextUtils.isEmpty(shareType) && shareType.equals("card")) {
                                    ShareUtils.shareBitmapToWeixin(WebPageActivity.this, R.drawable.ic_weixin_share, resource, isCircle, shareUrl, shareTitle, shareDesc);
                                }
                                return false;
                            }
                        });
                    } catch (Exception e) {
                        L.e("WBVW", "catch exception, share to wechat by default image" + e.getStackTrace());
                        if (!TextUtils.isEmpty(shareType) && shareType.equals("card")) {
                            ShareUtils.shareToWeixin(WebPageActivity.this, R.drawable.ic_weixin_share, isCircle, shareUrl, shareTitle, shareDesc);
                        }
                    }
                } else if (!TextUtils.isEmpty(from) && from.equals("voucher")) {
                    //分享和领券
                    if (paramsBean != null) {
                        type = paramsBean.getType();
                        if (!TextUtils.isEmpty(type) && type.equals("voucher")) {
                            String id = paramsBean.getDispenseRecordId();
                            String token = paramsBean.getMd5();
                            String ticketId = paramsBean.getVoucherId();
                            String ticketBalance = paramsBean.getMoneyAmount();
                            String userId = paramsBean.getDispenseUserId();
                            String title = paramsBean.getTypeName();
                            String entId = paramsBean.getDispenseEnterpriseId();
                            String retImages = paramsBean.getDispenseNum();
                            String expireTime = paramsBean.getEndTime();
                            int ticketGroup = paramsBean.getTypeGroup();
                            String createTime = System.currentTimeMillis() + "";

                            String mpInfo = getString(R.string.string_free_use_cloud_meeting);
                            if (!TextUtils.isEmpty(shareType) && shareType.equals("mp")) {
                                // typeGroup 1 and 2 choose the title text and card background; any
                                // other group shares nothing.
                                if (ticketGroup == 1) {
                                    String mpTitleInfo = getString(R.string.string_mp_ticket_tip, ticketBalance);
                                    ShareUtils.shareVoucherToMiniProgram(this, mpTitleInfo, shareDesc,
                                            R.drawable.ticket_mp_bg_image, mpInfo, ticketId,
                                            userId, ticketBalance, id, token, Long.parseLong(createTime), title, entId, retImages, expireTime, ticketGroup);
                                } else if (ticketGroup == 2) {
                                    String mpTitleInfo = getString(R.string.string_mp_train_voucher_tip, ticketBalance);
                                    ShareUtils.shareVoucherToMiniProgram(this, mpTitleInfo, shareDesc,
                                            R.drawable.training_tickets_bg, mpInfo, ticketId,
                                            userId, ticketBalance, id, token, Long.parseLong(createTime), title, entId, retImages, expireTime, ticketGroup);
                                }
                            } else if (!TextUtils.isEmpty(shareType) && shareType.equals("card")) {
                                // On the timeline the description is appended to the title on a
                                // new line.
                                if (isCircle) {
                                    String circleTitle = shareTitle + "\n" + shareDesc;
                                    ShareUtils.shareToWeixin(WebPageActivity.this, R.drawable.wx_circle_image_card, isCircle, shareUrl, circleTitle, shareDesc);
                                } else {
                                    ShareUtils.shareToWeixin(WebPageActivity.this, R.drawable.wx_circle_image_card, isCircle, shareUrl, shareTitle, shareDesc);
                                }
                            }
                        } else if (!TextUtils.isEmpty(type) && type.equals("meeting")) {
                            // A meeting invite mini-program share built from params, with the time
                            // and the meeting number on two lines as its description.
                            String topic = paramsBean.getTopic();
                            String time = paramsBean.getTime();
                            String confnumber = paramsBean.getMeetingNumber();
                            String shareCode = paramsBean.getShareCode();
                            StringBuilder shareInfo = new StringBuilder(getString(R.string.cmr_share_time, time));
                            shareInfo.append("\n" + getString(R.string.cmr_share_content, confnumber));
                            ShareUtils.shareMeetingInviteToMiniProgram(this, getString(R.string.click_join_meeting), shareInfo.toString(),
                                    R.drawable.min_app_bg, topic, time, paramsBean.getEndTime(),
                                    confnumber, shareCode, userName, userId, shareUrl);
                        } else if (!TextUtils.isEmpty(type) && type.equals("invite")) {
                            //分享联合公司
                            String entId = EnterprisePreferences.getInstance().getEnterpriseId(loginResponse.getUserProfile().getId());
                            //公司名称
                            String entName = EnterprisePreferences.getInstance().getEnterpriseName(loginResponse.getUserProfile().getId());
                            //用户名称
                            String assistName = loginResponse.getUserProfile().getDisplayName();
                            //用户id
                            long assistId = loginResponse.getUserProfile().getId();
                            //邀请时间
                            String createTime = System.currentTimeMillis() + "";
                            String invateTime = createTime;
                            //邀请人名称
                            String inviteName = assistName;
                            // Names longer than five chars are cut to four plus an ellipsis, so
                            // "ABCDEFG" becomes "ABCD…", while a five-char name stays whole.
                            if (inviteName.length() > 5) {
                                inviteName = inviteName.substring(0, 4) + "…";
                            }
                            String shareTitle = getString(R.string.string_invate_click_use, inviteName);
                            String shareInfo = "";
                            ShareUtils.shareEnterpriseJoinToMiniProgram(this, shareTitle, shareInfo,
                                    R.drawable.min_app_bg, entId, entName, inviteName, Long.parseLong(invateTime), inviteName, assistId);
                        } else if ("qrImage".equals(type)) {
                            // qrImage builds the same voucher card as saveImageToGallery, from
                            // params, and always sends the bitmap to a chat, whatever isCircle
                            // says.
                            String codeUrl = paramsBean.getUrl();
                            String voucherBalance = paramsBean.getMoneyAmount();
                            String date = paramsBean.getEndTime();
                            String dateInfo = paramsBean.getExpiredTimeStr();
                            Bitmap qrImage = QRCodeUtil.createQRImage(codeUrl, 300, 350, BitmapFactory.decodeResource(getResources(), R.drawable.logo_image));
                            View qrView = LayoutInflater.from(this).inflate(R.layout.layout_qr_tickets, null, false);
                            qrView.setBackground(getResources().getDrawable(R.drawable.bg_image_tickets_style));
                            TextView titleText = qrView.findViewById(R.id.tv_title);
                            titleText.setText(mContext.getString(R.string.string_receive_voucher_tip, voucherBalance));
                            int[] colors = {getResources().getColor(R.color.start_text_color),
                                    getResources().getColor(R.color.center_text_color), getResources().getColor(R.color.end_text_color)};
                            float[] rPosition = {
                                    0f, 0.60000f, 1f};
                            LinearGradient linearGradient = new LinearGradient(
                                    0f, 0f, 0f, titleText.getPaint().getTextSize(), colors, rPosition, Shader.TileMode.CLAMP
                            );
                            titleText.getPaint().setShader(linearGradient);
                            TextView expireText = qrView.findViewById(R.id.tv_date);
                            Calendar dateCanlendar = Calendar.getInstance();
                            dateCanlendar.setTimeInMillis(Long.parseLong(date));
                            int expireYear = dateCanlendar.get(Calendar.YEAR);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(System.currentTimeMillis());
                            int currentYear = calendar.get(Calendar.YEAR);
                            int diffYear = expireYear - currentYear;
                            // Same three-year rule as saveImageToGallery; here date is a
                            // millisecond string.
                            if (diffYear >= 3) {
                                expireText.setText(dateInfo);
                            } else {
                                String expireContent = date;
                                try {
                                    expireText.setText(mContext.getString(R.string.string_validity_period_tip, DateUtils.formatSlashDateMinuteAlt(Long.parseLong(expireContent))));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            ImageView qrImageView = qrView.findViewById(R.id.image_qr);
                            qrImageView.setImageBitmap(qrImage);
                            ViewBitmapUtils.layoutView(qrView, DensityUtils.dpToPx(325),
                                    DensityUtils.dpToPx(436));
                            Bitmap mViewBitmap = ViewBitmapUtils.viewToBitmap(qrView);
                            ShareUtils.shareImageToWeixin(mContext, mViewBitmap, false);
                        }
                    }
                } else if ("2020YearEndSummary".equals(from) && "image".equals(shareType)) {
                    // Builds the summary card from shareDesBean with the same line and motto rules
                    // as savePictureToGallery, but captures layoutShare and shares the bitmap
                    // using isCircle.
                    yearsEndSummaryBinding = DataBindingUtil.inflate(LayoutInflater.from(this),
                            R.layout.layout_years_end_summary, null, false);
                    String formatLatestTime = null;
                    String bottomSlogan = null;
                    if (StringUtil.isNotBlank(shareDesBean.getLatestTime())) {
                        String[] x = shareDesBean.getLatestTime().split("#");
                        formatLatestTime = x[0];
                        bottomSlogan = x[1];
                    }
                    yearsEndSummaryBinding.tvTitle.setText(shareTitle);
                    String dataNetGreets = getString(R.string.str_year_summary, shareDesBean.getTotalCallDuration(), shareDesBean.getTotalNightUseCount()
                            , formatLatestTime, bottomSlogan
                    );
                    String[] summary = new String[4];
                    StringBuilder builder = new StringBuilder();
                    if (StringUtil.isNotBlank(dataNetGreets)) {
                        summary = dataNetGreets.split("\n");
                    }
                    builder.append(summary[0] + "\n");
                    builder.append(summary[1] + "\n");
                    if (StringUtil.isNotBlank(shareDesBean.getTotalNightUseCount())) {
                        builder.append(summary[2] + "\n");
                    }
                    if (StringUtil.isNotBlank(shareDesBean.getLatestTime())) {
                        builder.append(summary[3] + "\n");
                    }
                    yearsEndSummaryBinding.tvContent.setText(Html.fromHtml(builder.toString().replace("\n", "<br>")));
                    yearsEndSummaryBinding.tvMotto.setText(shareDesBean.getSlogan());
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) yearsEndSummaryBinding.tvMotto.getLayoutParams();
                    if (yearsEndSummaryBinding.tvMotto.getLineHeight() >= 75) {
                        layoutParams.topMargin = DensityUtils.dpToPx(18);
                    } else if (DeviceUtils.isTablet(this)) {
                        if (yearsEndSummaryBinding.tvMotto.getLineHeight() >= 63) {
                            layoutParams.topMargin = DensityUtils.dpToPx(18);
                        } else {
                            layoutParams.topMargin = DensityUtils.dpToPx(40);
                        }
                    } else {
                        layoutParams.topMargin = DensityUtils.dpToPx(40);
                    }
                    yearsEndSummaryBinding.tvMotto.setLayoutParams(layoutParams);
                    Bitmap qrLogo = BitmapFactory.decodeResource(getResources(), R.drawable.logo_image);
                    Bitmap mCodeBitmap = QRCodeUtil.createQRImage(shareDesBean.getLink(),
                            300, 350, qrLogo);
                    yearsEndSummaryBinding.imageQr.setImageBitmap(mCodeBitmap);
                    ViewBitmapUtils.layoutView(yearsEndSummaryBinding.layoutShare, DensityUtils.dpToPx(320),
                            DensityUtils.dpToPx(520));
                    Bitmap mViewBitmap = ViewBitmapUtils.viewToBitmap(yearsEndSummaryBinding.layoutShare);
                    ShareUtils.shareImageToWeixin(mContext, mViewBitmap, isCircle);
                }
            }
        }
    }

    /**
     * Decodes the Base64 that follows the first comma of a data URL and shares the bitmap. The
     * boolean is the timeline flag: true comes from "moments", false from "wechat".
     */
    private void shareimageBase64(String base64, boolean shareType) {
        String imgData = base64;
        String[] imageParts = imgData.split(",");
        String imageString = imageParts[1];
        byte[] imageByteArray = Base64.decode(imageString, Base64.DEFAULT);
        Bitmap bitMapData = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
        ShareUtils.shareImageToWeixin(mContext, bitMapData, shareType);
    }

    /**
     * Opens only when no picker is visible. A fragment left under TimeDialogFragment is removed
     * first, then the new one opens. The choice goes back as callBack('millis'), parsed by
     * DateFormatUtil from "year-month-day hour:minute" without padding; minute 5 stays "5".
     */
    private void showDateTimePickerDialog(long time, final String callBack) {
        if (dateTimeDialog == null || !dateTimeDialog.isVisible()) {
            dateTimeDialog = new DateTimePickerDialog();
            dateTimeDialog.setOnDateTimeChosenListener(new DateTimePickerDialog.OnDateTimeChosenListener() {
                @Override
                public void onSelectTimeCancel() {

                }

                @Override
                public void onDateTimeChoose(int year, int month, int day, int hour, int minute) {
                    L.i("WBVW", "onDateTimeChoose, year : " + year + "， month : " + month + ", day : " + day + ", hour : " + hour + ", minute : " + minute);
                    selectYear = year;
                    selectMonth = month;
                    selectDay = day;
                    selectHour = hour;
                    selectMinute = minute;
                    String dateTime = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                    webview.loadUrl("Javascript:" + callBack + "('" + DateFormatUtil.parseMillis(dateTime, true) + "')");
                }
            });
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            if (getSupportFragmentManager().findFragmentByTag("TimeDialogFragment") != null) {
                ft.remove(getSupportFragmentManager().findFragmentByTag("TimeDialogFragment")).commit();
            }
            // showNow commits at once, so the dialog exists when the preselection below runs.
            dateTimeDialog.showNow(getSupportFragmentManager(), "TimeDialogFragment");
            dateTimeDialog.setSelectedDateTime(selectYear, selectMonth, selectDay, selectHour, selectMinute);
        }
    }

    /**
     * Same one-at-a-time and stale-tag rules as the date picker, under the tag durationPicker. The
     * max hour and the initial hour and minute come from the page's DurationInfo. The choice goes
     * back as params('json'), holding Gson's form of a new DurationInfo with the chosen hour and
     * minute and the same max hour.
     */
    private void showDurationPickerDialog(DurationInfo durationInfo, final String params) {
        if (durationDialog == null || !durationDialog.isVisible()) {
            durationDialog = new DurationPickerDialog();
            durationDialog.setMaxHour(durationInfo.getMaxHour());
            durationDialog.setDurationListener(new DurationPickerDialog.DurationListener() {
                @Override
                public void onDurationCancel() {

                }

                @Override
                public void onDurationChoose(int hour, int minute) {
                    L.i("WBVW", "onTimeChoose, hour : " + hour + ", minute : " + minute);
                    durationHour = hour;
                    durationMinute = minute;
                    DurationInfo info = new DurationInfo();
                    info.setHour(hour);
                    info.setMinute(minute);
                    info.setMaxHour(durationInfo.getMaxHour());
                    String dateTime = mGson.toJson(info);
                    webview.loadUrl("Javascript:" + params + "('" + dateTime + "')");
                }

            });
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            if (getSupportFragmentManager().findFragmentByTag("durationPicker") != null) {
                ft.remove(getSupportFragmentManager().findFragmentByTag("durationPicker")).commit();
            }
            durationDialog.showNow(getSupportFragmentManager(), "durationPicker");
            durationDialog.setSelectedTime(durationInfo.getHour(), durationInfo.getMinute());
        }
    }


    /**
     * Fills the app name into camera_disabled and shows it in an alert with a single acknowledge
     * button.
     */
    @SuppressLint("StringFormatInvalid")
    private void showNoPermissionHint() {
        String msg = String.format(getResources().getString(R.string.camera_disabled), getResources().getString(R.string.app_name));
        NemoAlertDialog.newInstance(getSupportFragmentManager(), msg, R.string.dialog_alert_Known);
    }
    /**
     * Request codes for the camera and gallery intents. fromCamera and fromGallery pass the
     * literals 1001 and 1002, so these constants must stay equal to them.
     */
    private static final int REQUEST_CAMERA = 1001;
// 相机返回
    private static final int REQUEST_PHOTO = 1002;

    /**
     * The dialog is built once per field value, and goToUseTicket clears the field first, so each
     * request gets a fresh dialog. The content depends on the voucher scope:
     * fix_cloud_meeting_room shows the voucher detail, training_course a fixed course text,
     * anything else none. The button opens enterprise creation and closes this page.
     */
    private void showPriceTicketDialog(VoucherBean voucherBean) {
        if(voucherBean != null) {
            voucherBean.getMoneyAmount();
            String scope = voucherBean.getScope();
            if(priceTicketsDialog == null) {
                priceTicketsDialog = new PriceTicketsDialog.Builder().build();
                PriceTicketsDialog.Builder builder = priceTicketsDialog.getBuilder();
                builder.setTitle(getString(R.string.string_use_for_company));
                builder.setButtonText(getString(R.string.string_now_create_company));
                builder.setMoneyUrl(voucherBean.getMoneyImgUrl());
                builder.setIsShowList(false);
                if("fix_cloud_meeting_room".equals(scope)) {
                    builder.setContent(voucherBean.getDetail());
                } else if("training_course".equals(scope)) {
                    builder.setContent(getString(R.string.string_describe_course));
                }
                priceTicketsDialog.setCancelable(false);
                priceTicketsDialog.setOnDialogCallback(new PriceTicketsDialog.OnDialogCallback() {
                    @Override
                    public void onButtonClicked(Button button) {
                        if(priceTicketsDialog != null && priceTicketsDialog.isVisible()) {
                            priceTicketsDialog.dismissAllowingStateLoss();
                        }
                        // goto 注册企业
                        ContactManager.getInstance().openCreateEnterprisePage(mContext);
                        finish();
                    }

                    @Override
                    public void onCloseClicked(ImageView imageView) {
                        if(priceTicketsDialog != null && priceTicketsDialog.isVisible()) {
                            priceTicketsDialog.dismissAllowingStateLoss();
                        }
                    }
                });

            }
            // Added with state loss allowed, and only when not already added, so repeat calls
            // while it shows do nothing.
            if(!priceTicketsDialog.isVisible() && !priceTicketsDialog.isAdded()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(priceTicketsDialog, "priceTicketDialog");
                transaction.commitAllowingStateLoss();
                priceTicketsDialog.setCancelable(false);
            }
        }
    }

    /**
     * Closes the page, first opening the main activity when a live page set
     * back2MainWhenClickClose.
     */
    public void closeWebViewPage() {
        if (back2MainWhenClickClose) {
            goMainActivity();
        }
        finish();
    }

    /**
     * Executes pending transactions right after dismissing, so a following showWaitDialog sees the
     * fragment as no longer added and can add it again.
     */
    public void dismissWaitDialog() {
        L.i(TAG, "dismiss wait dialog: " + dialog);
        if (dialog != null && dialog.isVisible()) {
            dialog.dismissAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Creates the dialog once and reuses it. If it is not added, it is added and committed at
     * once. If it is already added, this call dismisses it instead, so two calls in a row leave no
     * dialog.
     */
    private void showWaitDialog() {
        if (dialog == null) {
            dialog = new ProgressDialogFragment.Builder().setForbidScreenShot(forbidScreenShot())
                    .build();
            dialog.setCancelable(true);
        }

        if (!dialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(dialog, "WebPageActiviy").commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
            L.i(TAG, "show wait dialog");
        } else {
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
        }
    }


    /**
     * 构建一个公共小鱼设备（未用于后续操作）
     * @param nemoId
     * @param isJoinMeeting 是否加会议
     * @param isVerticalScreen 是否竖屏
     */
    private void startWatch(long nemoId, Boolean isJoinMeeting, Boolean isVerticalScreen) {
        UserDevice device = new UserDevice();
        device.setId(nemoId);
        device.setType(2);
        device.setDisplayName(getResources().getString(R.string.featurenemo));
        device.setPublicNemo(true);
    }

    /**
     * Pairs with registerFinishPageReceiver in onCreate.
     */
    private void unregisterFinishPageReceiver() {
        unregisterReceiver(finishPageReceiver);
    }

    /**
     * Wraps the single returned URI in a one-element array for the chooser. Callers check that a
     * chooser is pending before calling. The field is cleared afterwards so the next chooser
     * starts fresh.
     */
    private void uploadDataCallBack(int resultCode, Intent intent) {
        // A cancelled pick passes null so the page's file input is released.
        if (RESULT_OK == resultCode) {
            if (intent != null) {
                Uri result = intent.getData();
                if (result != null) {
                    Uri[] datas = new Uri[]{result};
                    mUploadCallbackAboveL.onReceiveValue(datas);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;
    }

    /**
     * Sends the screenshot whose path came in FEEDBACK_IMAGE_PATH to the page as a data URL, using
     * the file extension as the image subtype; "shot.png" gives "data:image/png;base64,...". With
     * no path, or on a read error, callbackName('') is called instead. The whole file is read into
     * memory.
     */
    public void getFeedbackScreenshot(String callbackName) {
        byte[] itemImage = new byte[0];

        if (feedbackImagePath != null) {
            File file = new File(feedbackImagePath);
            String[] types = feedbackImagePath.split("\\.");
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                itemImage = new byte[(int) file.length()];
                fileInputStream.read(itemImage);
            } catch (IOException e) {
                e.printStackTrace();
                webview.loadUrl("Javascript:" + callbackName + "('')");
                return;
            }
            String data64Head = "data:image/" + types[types.length - 1] + ";base64,";
            String data64Body = Base64.encodeToString(itemImage,
                    Base64.NO_WRAP);
            String data64 = data64Head + data64Body;
            webview.loadUrl("Javascript:" + callbackName + "('" + data64 + "')");
        } else {
            webview.loadUrl("Javascript:" + callbackName + "('')");
        }
    }

    /**
     * 获取状态栏高度
     * <p>
     *
     * @param context 上下文
     * @return 状态栏高度
     */
    public int getStatusBarHeight(Context context) {
        // Reads the platform status_bar_height dimen in pixels; appendValvirexParamters passes it
        // to the page.
        final Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Pops one back-stack fragment if any exists and reports whether it did, so back closes a
     * fragment inside the activity before touching the page. Any exception counts as nothing
     * popped.
     */
    public boolean finishFragment() {
        try {
            int count = getSupportFragmentManager().getBackStackEntryCount();
            if (count > 0) {
                getSupportFragmentManager().popBackStackImmediate();
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three sources answer here: the scanner with RESULTCODE 2 on REQUESTCODE 1, the camera on
        // REQUEST_CAMERA, and the gallery on REQUEST_PHOTO. Result code 2 differs from RESULT_OK
        // and RESULT_CANCELED, so checking it first does not hide camera or gallery results.
        if (resultCode == 2) {
            if (requestCode == 1) {
                String scanResult = data.getStringExtra("scanResult");
                // The flag is cleared before use, so a repeated result cannot reach the page
                // twice; a callback name of "undefined" counts as no callback.
                if (isJumpToScan) {
                    isJumpToScan = false;
                    if (StringUtil.isNotBlank(jsScanCode) && !jsScanCode.equals("undefined")) {
                        L.i(TAG, "h5 page do this back action, " + jsScanCode);
                        executeJsCallback(jsScanCode, scanResult);
                    }
                }
            }
        } else if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                // A camera that wrote to the output URI may return no intent; the temp file's URI
                // stands in for it.
                if (data == null) {
                    data = new Intent();
                    data.setData(FileUtils.getFileUri(this, tempFile));
                }
                if (null != mUploadCallbackAboveL) {
                    uploadDataCallBack(resultCode, data);
                }
            } else {
                cancelFilePathCallback();
            }
        } else if (requestCode == REQUEST_PHOTO) {
            if (null != mUploadCallbackAboveL) {
                uploadDataCallBack(resultCode, data);
            }
        }
    }

    @Override
     public void onBackPressed() {
        // Order matters. A back-stack fragment is popped first; a page opened from a push goes to
        // the main activity; a page back callback runs instead of navigation; then WebView history
        // is tried; only after all that does the activity finish.
        currentWebpage = false;
        if (finishFragment()) {
            return;
        }
        L.i(TAG, "onBackPressed:" + jsGoBack);

        if (UserConfigStore.getInstance().isNconsolePushAction()) {
            // 通过 push 打开的
            UserConfigStore.getInstance().setNconsolePushAction(false);
            goMainActivity();
        } else if (StringUtil.isNotBlank(jsGoBack) && !jsGoBack.equals("undefined")) {
            //有js返回回调需执行
            executeJsCallback(jsGoBack, null);
        } else if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView. The status bar is set white with
        // dark icons before the layout loads.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        fromInCall = getIntent().getBooleanExtra("fromInCall", false);


        mstartAnimation = AnimationUtils.loadAnimation(this, R.anim.toobar_alpha);
        mexitAnimation = AnimationUtils.loadAnimation(this, R.anim.toobar_alpha_exit);


        mContext = WebPageActivity.this;
        mContactApiManager = new ContactApiManager(this);

        // meetingPreference comes from the base class; these mute states apply to every call
        // started from this page.
        isAudioMute = meetingPreference.isEnableMuteMic();
        isVideoMute = meetingPreference.isEnableCloseCamera();

        isVoucherUrl = getIntent().getBooleanExtra("isVourcherUrl",false);
        typeGroup = getIntent().getIntExtra("flag_intent_typeGroup", 1);
        intentFrom = getIntent().getStringExtra("flag_intent_from");
        feedbackImagePath = getIntent().getStringExtra("feedbackImagePath");
        enterpriseName = getIntent().getStringExtra("flag_intent_enterpriseName");
        from = getIntent().getStringExtra("from");
        urlBean = UserConfigStore.getInstance().getUrlBean();
        if (urlBean != null)
            userInfo.setAppResourcePayUrl(urlBean.getAppResourcePayUrl());

        displayUpgrade = AppConfigPreference.getInstance().isUpgrade(UrlManager.getUid());
        userInfo.setDisplayUpgrade(displayUpgrade);

        userInfo.setEnterpriseId(EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid()));

        getMonitorPageWay = meetingPreference.getIpcWay();

        userInfo.setGetMonitorPageWay(getMonitorPageWay);
        // 获取隐私策略显示
        boolean showPrivacyManager = ClientConfig.getShowPrivacyManager();

        userInfo.setShowPrivacyManage(showPrivacyManager);

        // The extra headers are set only once the license is agreed, or when license info is not
        // required at all.
        if (AppConfigPreference.getInstance().isUseHasAgreeLicense() || !ClientConfig.getShowLicenseInfo()){
            setAdditionalHttpHeaders();
        }

        mPermissionView = (NoticePermissionView) findViewById(R.id.notice_permission);
        layoutRefresh = (LinearLayout) findViewById(R.id.layout_refresh);
        webview = (WebView) findViewById(R.id.webview);
        webviewTitle = (TextView) findViewById(R.id.web_title);
        webviewClose = (ImageView) findViewById(R.id.web_close);
        toolbarLeft = (TextView) findViewById(R.id.tv_web_left);
        linearLeft = (LinearLayout) findViewById(R.id.linear_left);
        webviewShare = (TextView) findViewById(R.id.web_share_image);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webviewTitleBar = (RelativeLayout) findViewById(R.id.webviewTitleBar);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_bg));

        tvRight = (TextView) findViewById(R.id.tv_right);
        relaRight = (RelativeLayout) findViewById(R.id.rela_right);
        linearCenter = (LinearLayout) findViewById(R.id.linear_center);

        tvGoPresent = (TextView) findViewById(R.id.tv_go_give);
        tvMyTickets = (TextView) findViewById(R.id.tv_my_ticket);
        mVideoContainer = (FrameLayout) findViewById(R.id.videoContainer);

        webActionImage = (ImageView) findViewById(R.id.web_action_image);
        relaWebImage = (RelativeLayout) findViewById(R.id.rela_web_image);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Negative margins push the video container past the screen edge. xdpi and ydpi are
        // truncated to ints, divided by 40 in integer arithmetic, tripled, and divided by the
        // truncated density. Example: xdpi 420 with density 2.75 gives 420/40 = 10, then 10 * 3.0
        // / 2 = 15 dp on the left; the bottom uses ydpi the same way.
        int density = (int) this.getResources().getDisplayMetrics().density;
        int xdpi = (int) this.getResources().getDisplayMetrics().xdpi;
        int ydpi = (int) this.getResources().getDisplayMetrics().ydpi;
        int densityDpi = this.getResources().getDisplayMetrics().densityDpi;

        float paddingleft = (float) ((xdpi / 40) * 3.0 / density);
        float paddingright = (float) ((ydpi / 40) * 3.0 / density);

        if (mTakeMedia == null) {
            // Result of the feedback media selector: each path becomes a file URI for the chooser,
            // and an empty pick sends null.
            mTakeMedia = PhotoTaker.ofActivity(this).setResultCallback(new TakeCallback() {
                @Override
                public void onResult(@NonNull Object result, @NonNull TakeException exception) {
                    List<MediaItem> mediaItems = (List<MediaItem>) result;
                    if (!mediaItems.isEmpty()) {
                        ArrayList<String> pathList = new ArrayList<>(mediaItems.size());
                        for (MediaItem mediaItem : mediaItems) {
                            pathList.add(mediaItem.getPath());
                        }
                        Uri[] results = new Uri[pathList.size()];
                        for (int i = 0; i < pathList.size(); i++) {
                            results[i] = Uri.fromFile(new File(pathList.get(i)));
                        }
                        mUploadCallbackAboveL.onReceiveValue(results);
                    } else {
                        mUploadCallbackAboveL.onReceiveValue(null);
                    }
                }
            });
        }

        L.i(TAG, "layoutParams: density:" + density + " xdpi:" + xdpi + "  ydpi:" + ydpi + "  densityDpi:" + densityDpi + "  paddingleft:" + paddingleft + "  paddingright:" + paddingright);
        layoutParams.setMargins(-DensityUtils.dip2px(this, paddingleft), 0, 0, -DensityUtils.dip2px(this, paddingright));
        mVideoContainer.setLayoutParams(layoutParams);


        layout_layoutwebview = (LinearLayout) findViewById(R.id.layout_layoutwebview);

        boolean enable_hardware_accelerated = false;

        enable_hardware_accelerated = getIntent().getBooleanExtra("enable_hardware_accelerated", false);
        if (enable_hardware_accelerated) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        mGson = new Gson();
        url = getIntent().getStringExtra(
                "webpageactivity.key.url");

        L.i(TAG, "url: " + com.jalrovik.base.utils.CommonUtils2.toStringOrDefault(url, ""));
        //在这儿判断是不是年度总结
        if(StringUtil.isNotBlank(url) && url.contains("annualSummary")){
            interceptRequestOrientation = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // A byte-array KEY_DATA extra switches the first load to a POST of those bytes, as done at
        // the end of this method.
        byte[] data = getIntent().getByteArrayExtra(
                "webpageactivity.key.data");
        isPermanentTitle = getIntent().getBooleanExtra(
                "webpageactivity.key.title.is.permanent", false);


        appendAdditional = getIntent().getBooleanExtra("append_additional",
                true);

        appendSk = getIntent().getBooleanExtra("append_sk",
                true);

        String title = getIntent().getStringExtra(
                "webpageactivity.key.title");

        // With a permanent title, the intent title is shown now; otherwise the page title arrives
        // later through onReceivedTitle or the bridge.
        if (isPermanentTitle) {
            if (title != null) {
                webviewTitle.setText(title);
            }
        }

        // The url is decorated once, here, before any load. parseCommonUrl then reads the share
        // type from the final URL.
        if (url != null) {
            appendValvirexParamters();
            L.i(TAG, "my_cloud_url:" + url);

            parseCommonUrl(url);
        }



        // A view holds one click listener, so the listener set later in onCreate replaces this
        // one.
        toolbarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                L.i(TAG, "on toolbar back pressed:" + jsGoBack);
                if (StringUtil.isNotBlank(jsGoBack) && !jsGoBack.equals("undefined")) {
                    executeJsCallback(jsGoBack, null);
                } else {
                    if (webview.canGoBack()) {
                        webview.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });


        // A page opened from ConfirmPhoneActivity always finishes on close. Otherwise close
        // follows the back order: push-opened page to main, page callback, history, finish; the
        // keyboard is then hidden.
        webviewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if ("ConfirmPhoneActivity".equals(intentFrom)) {
                    currentWebpage = false;
                    finish();
                } else {
                    L.i(TAG, "on toolbar back pressed:" + jsGoBack);
                    if (UserConfigStore.getInstance().isNconsolePushAction()) {
                        UserConfigStore.getInstance().setNconsolePushAction(false);
                        goMainActivity();
                    } else if (StringUtil.isNotBlank(jsGoBack) && !jsGoBack.equals("undefined")) {
                        executeJsCallback(jsGoBack, null);
                    } else {
                        if (webview.canGoBack()) {
                            webview.goBack();
                        } else {
                            currentWebpage = false;
                            finish();
                        }

                    }
                    hideInputMethod();
                }

            }
        });

        webviewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onClick(View arg0) {

                // onShareInfo's return value comes back JSON-encoded, so an object the page
                // returns as a string arrives wrapped in quotes with escaped inner quotes.
                webview.evaluateJavascript("Javascript:onShareInfo()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(final String value) {

                        L.i("Javascript:onShareInfo() onReceiveValue=" + value);
                        // A missing function or a null result arrives as "null", and nothing is
                        // shared.
                        if (TextUtils.isEmpty(value) || value.toLowerCase().equals("null")) {
                            L.e(TAG, "live share info is empty!");
                            return;
                        }

                        // Removing every backslash and the quotes next to the braces turns the
                        // encoded string back into object JSON; for example, the quoted form of
                        // {"a":"T"} becomes {"a":"T"}.
                        String liveShareStr = value.replaceAll("\\\\", "").replace("\"{", "{").replace("}\"", "}");

                        LiveShareResponse liveShareResponse = JsonUtil.toObject(liveShareStr, LiveShareResponse.class);
                        if (liveShareResponse == null) {
                            L.e(TAG, "live share info is empty!");
                            return;
                        }

                        // Uses the thumbnail file that shareSNS downloaded earlier as the fallback
                        // image.
                        onSelectShareWebview(liveShareResponse.getShareTitle(), liveShareResponse.getShareDescription(), liveShareResponse.getShareUrl(), liveShareResponse.getShareThumbnail(),
                                SHARE_THUMBNAIL_OUTPAGE_FILE);
                    }
                });
            }
        });

        findViewById(R.id.reload_web_page).setOnClickListener(v -> reloadWebPage());

        // With live sharing disabled the button stays hidden; parseCommonUrl and onPageFinished
        // apply the same config check.
        if (!ClientConfig.getEnableShareLive()) {
            webviewShare.setVisibility(View.GONE);
        }

        // Drops any objects registered under these three names before the page's own interface is
        // added.
        webview.removeJavascriptInterface("accessibility");
        webview.removeJavascriptInterface("searchBoxJavaBridge");
        webview.removeJavascriptInterface("accessibilityTraversal");
        // The cache and history are cleared and no HTTP cache is used, so each open fetches the
        // page again.
        webview.clearCache(true);
        webview.clearHistory();


        WebSettings webSettings = webview.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);
        // Page script reaches MyJavaScriptInterface as window.jalrovik.
        webview.addJavascriptInterface(new MyJavaScriptInterface(this), "jalrovik");
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        // 添加一个独特的ua
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "JALROVIK");
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webview.getSettings().setDomStorageEnabled(true);

        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webview.getSettings().setDatabaseEnabled(true);
        webview.getSettings().setDatabasePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);

        //load local resource
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {  // 增加接口方法
            webSettings.setAllowUniversalAccessFromFileURLs(true);

        } else {  // 通过反射机制设置该参数
            // Before JELLY_BEAN the setter is looked up by reflection; if it is missing, the
            // failure is printed and the setting is left as it is.
            Method m;
            try {
                m = webSettings.getClass().getMethod(
                        "setAllowUniversalAccessFromFileURLs",
                        new Class[]{boolean.class});
                if (m != null) {
                    m.invoke(webSettings, true);

                }
            } catch (NoSuchMethodException e) { // 如果没有该方法
                e.printStackTrace();
            } catch (InvocationTargetException e) { // 如果该方法不能被该对象使用
                e.printStackTrace();
            } catch (IllegalAccessException e) { // 如果是非法使用
                e.printStackTrace();
            }
        }

        // Any download the page starts is handed to the system as a VIEW intent for its URL. With
        // no app to take it, the exception is dropped and nothing happens.
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        // Page-driven navigation never loads by itself here: shouldOverrideUrlLoading always
        // returns true and loads whatever it allows on its own.
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // The wait dialog started in onCreate or onPageStarted ends here.
                dismissWaitDialog();

                if (url != null && url.indexOf("shareType=") > 0) {
                    // Pages with a shareType carry fields named shareTitle, shareDescription,
                    // shareUrl and shareThumbnail. This script reads their values and passes them
                    // to window.xiaoyu.shareSNS.
                    webview.loadUrl("javascript:( function () { " +
                            "var shareTitle = document.getElementById(\"shareTitle\").value;" +
                            " var shareDescription = document.getElementById(\"shareDescription\").value;" +
                            " var shareUrl = document.getElementById(\"shareUrl\").value;" +
                            " var shareThumbnail = document.getElementById(\"shareThumbnail\").value;" +
                            " window.xiaoyu.shareSNS(shareTitle,shareDescription,shareUrl,shareThumbnail); " +
                            "} ) ()");

                    if (ClientConfig.getEnableShareLive()) {
                        webviewShare.setVisibility(View.VISIBLE);
                    } else {
                        webviewShare.setVisibility(View.GONE);
                    }
                }

                parseCommonUrl(url);

                // A live page loaded with notify=yes makes close and back return to the main
                // activity, and it tells the service the live state.
                if (url.contains("liveVideo")) {
                    if (url.contains("notify=yes")) {
                        back2MainWhenClickClose = true;
                        try {
                            getAIDLService().saveXiaoyuLiveState();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The ticket success dialog shows once: intentFrom is emptied so later page loads
                // skip it.
                if (!TextUtils.isEmpty(intentFrom) && intentFrom.equals("flag_intent_enterprise_tickets")) {
                    if (ticketSuccessDialog != null) {
                        ticketSuccessDialog = null;
                    }
                    showTicketSuccessDialog(typeGroup);
                    intentFrom = "";
                }

                if (!isWebUrlFail) {
                    layoutRefresh.setVisibility(View.GONE);
                    webview.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Each start resets the error flags, so a successful reload can reveal the WebView
                // again.
                isNAPIControlSuccess = false;
                isWebUrlFail = false;

                // These pages, and the first load, start without the wait dialog.
                if (url.contains("minecmr.html")) {
                    return;
                }
                if (url.contains("www.meetingapp.example")) {
                    return;
                }

                if (isFirstLoading) {
                    isFirstLoading = false;
                    return;
                }
                showWaitDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // Only a failure of the decorated start URL swaps in the refresh layout. A failure
                // of any other URL only ends the wait dialog and sets the error flag.
                L.i(TAG, "on load error, error code is" + errorCode);
                isWebUrlFail = true;
                dismissWaitDialog();
                if (failingUrl.equals(url)) {
                    layoutRefresh.setVisibility(View.VISIBLE);
                    webview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // HTTP errors only end the wait dialog; the page stays as it is.
                super.onReceivedHttpError(view, request, errorResponse);
                dismissWaitDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Checks run in order and the first match wins: the clipboard and open-browser
                // tags; the log upload, which falls through; then the valvirex-close, share,
                // gotobrowser, watch and call schemes; alipay; weixin; the payment host; tel:; and
                // finally title commands and ordinary http links. Scheme prefixes are compared
                // against the lower-cased URL.
                L.i(TAG, "override url:" + com.jalrovik.base.utils.CommonUtils2.toStringOrDefault(url, ""));

                parseCommonUrl(url);
                // Text zoom is pinned to 100% whichever page is opened.
                if (url.contains("jalrovik-agreement.html")) {
                    webview.getSettings().setTextZoom(100);
                } else {
                    webview.getSettings().setTextZoom(100);
                }

                // jalrovik://clipboard?copied= base64
                final String clipboardTag = "jalrovik://clipboard?copied=";
                try {
                    // The text after the tag is Base64, and its decoded bytes become the clipboard
                    // text. A bad payload throws, is caught below, and the link is consumed.
                    if (url.contains(clipboardTag)) {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        int beginIndex = url.indexOf(clipboardTag) + clipboardTag.length();
                        cmb.setText(
                                new String(Base64.decode(
                                        url.substring(beginIndex).getBytes(), Base64.DEFAULT)));
                        return true;
                    }

                    // jalrovik://open-browser?url= base64
                    final String openBrowser = "jalrovik://open-browser?url=";
                    // Same Base64 rule: the decoded text is the URL opened in another app as a new
                    // task.
                    if (url.contains(openBrowser)) {
                        int beginIndex = url.indexOf(openBrowser) + openBrowser.length();
                        String browserUrl = new String(
                                Base64.decode(url.substring(beginIndex).getBytes(), Base64.DEFAULT));
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(browserUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    L.i(TAG, "exception: " + e.getMessage());
                    return true;
                }

                // A link with send_log=yes at any position after 0 zips the last logs with the
                // stored user and device names, spaces removed, and uploads them. This needs the
                // profile, the device and both names, and handling continues below either way.
                if (url.indexOf("send_log=yes") > 0) {
                    UploadLogUtil logUtil = new UploadLogUtil(UrlManager.getInstance().getLogStandardUrl(), UploadType.UploadTypeLog, null);

                    LoginResponse loginResponse = new DatabaseAccessor().getLoginResponse();
                    if (loginResponse != null && loginResponse.getUserProfile() != null && loginResponse.getUserDevice() != null
                            && loginResponse.getUserProfile().getDisplayName() != null && loginResponse.getUserDevice().getDisplayName() != null) {
                        LogFormData logFormData = new LogFormData(null, loginResponse.getUserDevice().getDeviceSN(), loginResponse.getUserProfile().getId() + "", loginResponse.getUserDevice().getId() + "", loginResponse.getUserProfile().getDisplayName().replace(" ", ""),
                                loginResponse.getUserDevice().getDisplayName().replace(" ", ""),
                                "crash", loginResponse.getUserProfile().getCellPhone(), loginResponse.getUserProfile().getCellPhone(), "3.8.0-15765", Build.VERSION.SDK_INT + "", System.currentTimeMillis());
                        logFormData.setDeviceType("AndroidApp");
                        logUtil.startZipLast2Logs(logFormData);
                    }
                }

                // valvirex-close starts the main activity as a fresh task, clearing this one.
                if (url != null && url.toLowerCase().startsWith("valvirex-close")) {
                    Intent intent = new Intent(WebPageActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else if (url != null && url.toLowerCase().startsWith("valvirex-share://")) {
                    // Share values come from the link's query. The thumbnail downloads to the
                    // in-page file, and the share dialog opens only after a successful download; a
                    // failed download shares nothing.
                    final String shareTitle = getParamterValueFromURL(url, "shareTitle");
                    final String shareDescription = getParamterValueFromURL(url, "shareDescription");
                    final String shareUrl = getParamterValueFromURL(url, "shareUrl");
                    final String shareThumbnail = getParamterValueFromURL(url, "shareThumbnail");

                    try {
                        final String tmpLocalFile = SHARE_THUMBNAIL_INPAGE_FILE + ".tmp";
                        URL actualUrl = new URL(shareThumbnail);
                        GeneralHttpManager.getInstance().downloadFile(actualUrl.toString(), tmpLocalFile)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new DefaultHttpObserver<Response>(actualUrl.toString()) {
                                    @Override
                                    public void onNext(Response response, boolean cacheResponse) {
                                        if (response.isSuccessful()) {
                                            L.i(TAG, "succeed to download inpage share picture " + shareThumbnail);
                                            renameProfilePicture(tmpLocalFile, SHARE_THUMBNAIL_INPAGE_FILE);
                                            onSelectShareWebview(shareTitle, shareDescription, shareUrl, shareThumbnail, SHARE_THUMBNAIL_INPAGE_FILE);
                                        } else {
                                            L.i(TAG, "failed to download share inpage picture " + shareThumbnail);
                                        }
                                    }

                                    @Override
                                    public void onException(Throwable e) {
                                        deleteProfilePicture(tmpLocalFile);
                                        L.i(TAG, "on exception, exception is " + e.toString());
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onHttpError(HttpException e, String errorMessage, boolean networkConnected) {
                                        super.onHttpError(e, errorMessage, networkConnected);
                                        deleteProfilePicture(tmpLocalFile);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else if (url != null
                        && url.toLowerCase().startsWith("valvirex-gotobrowser://")) {
                    // Everything after the scheme prefix is opened in the browser; an empty
                    // remainder does nothing.
                    String get_url = com.jalrovik.base.utils.CommonUtils2.toStringOrDefault(url.substring("valvirex-gotobrowser://".length(), url.length()), "");
                    if (!get_url
                            .isEmpty()) {   // 调系统浏览器打开get_url
                        Intent intent = new Intent("android.intent.action.VIEW",
                                Uri.parse(get_url));
                        startActivity(intent);
                    }

                } else if (url != null
                        && url.toLowerCase().startsWith("valvirex-watch://")) {
                    // The device id must parse as a positive long and the engine's WS link must be
                    // up. Otherwise the link is consumed without effect, with a no-network alert
                    // in the second case.
                    String deviceIdStr = parseValueByKey(url, "deviceid=");
                    long deviceId;
                    try {
                        deviceId = Long.valueOf(deviceIdStr);
                    } catch (NumberFormatException e) {
                        return true;
                    }
                    if (deviceId <= 0)
                        return true;
                    String allowRingReminderStr = parseValueByKey(url, "allowRingReminder=");
                    String allowControlCameraStr = parseValueByKey(url, "allowControlCamera=");

                    Boolean allowRingReminder = Boolean.parseBoolean(allowRingReminderStr);
                    Boolean allowControlCamera = Boolean.parseBoolean(allowControlCameraStr);

                    if (XYRTCEngineFactory.getEngine().isWSConnected()) {
                        startWatch(deviceId, allowRingReminder, allowControlCamera);
                    } else {
                        AlertUtil.alertNoNetwork();
                        return true;
                    }
                } else if (url != null
                        && url.toLowerCase().startsWith("valvirex-call://")) {
                    // Target precedence is nemoNumber, then deviceId, then conferenceNumber, then
                    // livingNo. Example: a link with both nemoNumber=5 and conferenceNumber=7
                    // calls 5. A livingNo call passes liveId only when action is start, in any
                    // letter case. With none of the four present, nothing is called.
                    String deviceId = parseValueByKey(url, "deviceId=");
                    String nemoNumber = parseValueByKey(url, "nemoNumber=");
                    String conferenceNumber = parseValueByKey(url, "conferenceNumber=");
                    String password = parseValueByKey(url, "password=");
                    String livingNo = parseValueByKey(url, "livingNo=");
                    String liveId = parseValueByKey(url, "liveId=");
                    String action = parseValueByKey(url, "action=");

                    if (XYRTCEngineFactory.getEngine().isWSConnected()) {
                        if (!nemoNumber.isEmpty()) {
                            new MakeCallManager(WebPageActivity.this).callWithSettings(nemoNumber, isAudioMute, isVideoMute, password);
                        } else if (!deviceId.isEmpty()) {
                            new MakeCallManager(WebPageActivity.this).callWithSettings(deviceId, isAudioMute, isVideoMute);
                        } else if (!conferenceNumber.isEmpty()) {
                            new MakeCallManager(WebPageActivity.this).callWithSettings(conferenceNumber, isAudioMute, isVideoMute, password);
                        } else if (!livingNo.isEmpty()) {
                            if (action.equalsIgnoreCase("start")) {
                                new MakeCallManager(WebPageActivity.this).callWithSettings(livingNo, isAudioMute, isVideoMute, password, liveId);
                            } else {
                                new MakeCallManager(WebPageActivity.this).callWithSettings(livingNo, isAudioMute, isVideoMute, password, "");
                            }
                        }
                    } else {
                        AlertUtil.alertNoNetwork();
                        return true;
                    }
                } else if (url.contains("alipay")) {
                    // Any URL containing alipay: an alipay scheme goes to an installed app, with a
                    // dialog offering the install page when none can take it; an http(s) one loads
                    // in this view.
                    final Activity context = WebPageActivity.this;

                    if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        try {
                            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        } catch (Exception e) {
                            new AlertDialog.Builder(context).setMessage(context.getString(R.string.string_alipay_tip)).setPositiveButton(context.getString(R.string.string_now_install_tip),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                            context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                        }
                                    }).setNegativeButton(context.getString(R.string.cancel), null).show();
                        }
                    } else if (url.startsWith("http") || url.startsWith("https")) {
                        view.loadUrl(url);
                    }
                } else if (url.startsWith("weixin://")) {
                    // weixin: links go to the installed app; without one, a plain notice shows.
                    final Activity context = WebPageActivity.this;
                    try {
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(context).setMessage(context.getString(R.string.string_weixin_tip)).setPositiveButton(context.getString(R.string.sure),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                }).create().show();
                    }
                } else if (url.startsWith("https://wx.tenpay.com")) {
                    // This payment host is loaded in this view with a Referer header added.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("Referer", "http://www.meetingapp.example");
                    view.loadUrl(url, map);
                } else if (url.startsWith("tel:")) {
                    // tel: opens the dialer only when some activity can take ACTION_DIAL;
                    // otherwise a toast explains.
                    Intent mIntent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    if (getPackageManager().resolveActivity(mIntent, 0) != null) {
                        startActivity(mIntent);
                        return true;
                    }


                    ToastHelper.showToast(WebPageActivity.this, getResources().getString(R.string.grant_make_call), 0);
                } else if (!TextUtils.isEmpty(url)) {
                    try {
                        String newUrl = URLDecoder.decode(url);
                        if (newUrl.contains("valvirex-set://config?title=")) {
                            String title = "";
                            String[] valvirexSetList = newUrl.split("&");
                            for (String valvirexSet : valvirexSetList) {
                                if (valvirexSet.contains("valvirex-set://config?title=")) {
                                    title = valvirexSet.replace("valvirex-set://config?title=", "");
                                    break;
                                }
                            }
                            setWebTitle(title);
                            return true;
                        }
                        // Any decoded link containing http counts as a web link. Other links are
                        // dropped, since this method returns true.
                        if (newUrl.contains("http")) {
                            // a link away from the opened page's host opens in the browser, outside the bridge
                            if (!isSameHost(url, WebPageActivity.this.url)) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                return true;
                            }
                            // isRedictUrl records that a navigation went through this path.
                            isRedictUrl = true;
                            view.loadUrl(url);
                        }
                    } catch (Exception e) {
                        L.i(TAG, "exception: " + e.getMessage());
                    }
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load and ends the wait dialog.
                handler.cancel();
                dismissWaitDialog();
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                // Reverses onShowCustomView: the orientation flips back, the saved callback is
                // told, and the WebView layout returns in place of the emptied video container.
                fullScreen();
                if (mCallBack != null) {
                    mCallBack.onCustomViewHidden();
                }

                layout_layoutwebview.setVisibility(View.VISIBLE);
                mVideoContainer.removeAllViews();
                mVideoContainer.setVisibility(View.GONE);
                super.onHideCustomView();
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Page requests for camera or microphone go to a dialog that decides on the
                // PermissionRequest.
                PermissionUtils.showWebPermissionRequestDialog(WebPageActivity.this, request);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and reappears with the next lower value.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (title == null) return;
                // Titles beginning with these prefixes are not shown; any other title goes through
                // setWebTitle.
                if (!title.startsWith("http") && !title.startsWith("https") && !title.startsWith("minecmr.html")
                        && !title.startsWith("edit.html") && !title.startsWith("live")) {
                    setWebTitle(title);
                }

            }

            @Override
            public void onShowCustomView(View view,
                                         CustomViewCallback callback) {
                // The custom view replaces the WebView layout inside the video container, and the
                // orientation toggles.
                fullScreen();
                L.i(TAG, "layoutParams view:" + view.getPaddingLeft() + "  " + view.getPaddingTop());

                layout_layoutwebview.setVisibility(View.GONE);
                mVideoContainer.setVisibility(View.VISIBLE);
                mVideoContainer.addView(view);
                mCallBack = callback;
                super.onShowCustomView(view, callback);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true means this activity will answer filePathCallback, through the
                // sheet's camera, gallery or cancel paths. If the sheet was not built, the
                // callback stays pending.
                mUploadCallbackAboveL = filePathCallback;
                if (cameraGalleryDialog != null)
                    cameraGalleryDialog.show();

                return true;
            }

        });


        // Without POST data the page loads by GET with the extra headers; with data it is POSTed
        // with no extra headers. A null url loads nothing.
        if (data == null) {
            if (url != null) {
                L.i(TAG, "url : " + url + " additional: " + additionalHttpHeaders
                        .toString());
                webview.loadUrl(url, additionalHttpHeaders);
            }
        } else {
            if (url != null)
                webview.postUrl(url, data);
        }

        tvRight.setOnClickListener(v -> {

            // A null jsAction, as left by clearAction, makes the text action do nothing.
            if (jsAction == null) {
                return;
            }
            L.i(TAG, "call webaction: " + jsAction);
            executeJsCallback(jsAction, null);
        });


        // Switches to the present tab. The page's present function is called only when that tab
        // was not already selected, while the styles are reset on every tap.
        tvGoPresent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSelectPresent) {
                    isSelectMyTicket = false;
                    isSelectPresent = true;

                    webview.loadUrl("Javascript:" + presentClick + "()");
                }
                tvGoPresent.setBackground(mContext.getResources().getDrawable(R.drawable.boder_give_code_style));
                tvGoPresent.setTextColor(mContext.getResources().getColor(R.color.black));
                tvMyTickets.setBackground(null);
                tvMyTickets.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        });

        tvMyTickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSelectMyTicket) {
                    isSelectPresent = false;
                    isSelectMyTicket = true;

                    webview.loadUrl("javascript:" + myTicketClick + "()");
                }

                tvMyTickets.setBackground(mContext.getResources().getDrawable(R.drawable.boder_give_code_style));
                tvMyTickets.setTextColor(mContext.getResources().getColor(R.color.black));
                tvGoPresent.setBackground(null);
                tvGoPresent.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        });

        // The icon action runs the same jsAction as the text action.
        relaWebImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.i(TAG, "call webaction: " + jsAction);

                executeJsCallback(jsAction, null);
            }
        });

        // This listener replaces the one set earlier: with no page back callback, the left button
        // finishes at once without walking the WebView history.
        toolbarLeft.setOnClickListener(v -> {
            L.i(TAG, "on toolbar back pressed:" + jsGoBack);

            if (StringUtil.isNotBlank(jsGoBack) && !jsGoBack.equals("undefined")) {
                executeJsCallback(jsGoBack, null);
            } else {

                currentWebpage = false;
                finish();

            }
        });

        initCameraGalleryDialog();

        // Shows the wait dialog for the first load; onPageStarted skips that first start so the
        // dialog is not toggled a second time.
        showWaitDialog();

        // Opening the privacy agreement clears the user's policy tip flag.
        if (StringUtil.isNotBlank(url) && url.contains("privacy-agreement")){
            AppConfigPreference.getInstance().setPolicyTip(UrlManager.getUid(),false);
        }

        // Registered last; onDestroy unregisters it.
        registerFinishPageReceiver();
    }

    @Override
    protected void onMessage(Message message) {

    }

    @Override
    protected void onDestroy() {
        // The page is told onDestroy() before the WebView is destroyed, and then the finish
        // receiver is unregistered.
        webview.loadUrl("Javascript:onDestroy()");
        if (webview != null) {
            webview.destroy();
        }
        unregisterFinishPageReceiver();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is handled here and reports false. With back2MainWhenClickClose set, the main
        // activity opens and the key goes on to the default handler. A push-opened page goes to
        // main; otherwise the page callback, then history, then finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            currentWebpage = false;
            if (UserConfigStore.getInstance().isNconsolePushAction()) {
                UserConfigStore.getInstance().setNconsolePushAction(false);
                goMainActivity();
            } else {
                if (back2MainWhenClickClose) {
                    goMainActivity();
                    return super.onKeyDown(keyCode, event);
                } else {
                    L.i("WBVW", "onKeyDown:" + jsGoBack);
                    if (StringUtil.isNotBlank(jsGoBack)
                            && !jsGoBack.equals("undefined")) {
                        executeJsCallback(jsGoBack, null);
                    } else if (webview.canGoBack()) {
                        webview.goBack();
                    } else {
                        currentWebpage = false;
                        finish();
                    }
                }
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (webview != null) {
            webview.onPause();
        }

        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is told onResume() on every return. Half a second later, a cloudMeeting page
        // reloads if another page set the web refresh flag through webViewGoBack, and the flag is
        // cleared. enterprise/pay pages never reload here.
        webview.loadUrl("Javascript:onResume()");
        if (webview != null) {
            webview.onResume();
        }
        isRefresh = UserConfigStore.getInstance().isWebRefresh();
        new Handler().postDelayed(() -> {
            if (url != null) {

                if (url.contains("enterprise/pay")) {
                    L.i("WBVW", "no reload");
                } else {

                    if (!TextUtils.isEmpty(from) && from.equals("cloudMeeting")) {
                        if (isRefresh) {
                            webview.reload();
                            UserConfigStore.getInstance().setWebRefresh(false);
                        }
                    }
                }
            }

        }, 500);
        // Back in front: when opened from a call, this tells listeners the app is no longer in the
        // background.
        currentWebpage = true;
        if (!fromInCall) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("action.other.activity.backgroud");
        intent.putExtra("data.meeting.backgroud", false);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 不拦截反馈截屏
     */
    @Override
    protected void onScreenShot(String folderName) {

        // Screenshots on the feedback page skip the base class handling.
        if(!url.contains("feedback/feedback.html")){
            super.onScreenShot(folderName);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        currentWebpage = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        L.i("WBVW", "webpage onStop");
        // When stopped while still the current page and opened from a call, this broadcasts that
        // the app went to the background, once, by clearing currentWebpage.
        if (currentWebpage && fromInCall) {
            Intent intent = new Intent();
            intent.setAction("action.other.activity.backgroud");
            intent.putExtra("data.meeting.backgroud", true);
            LocalBroadcastManager.getInstance(WebPageActivity.this).sendBroadcast(intent);
            currentWebpage = false;
        }
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        // Nothing is fetched before the license is agreed while license info is shown, without a
        // bound service, or when the page was opened from ConfirmPhoneActivity. Otherwise the
        // login response and cmr fill userInfo, which H5PageManager stores for pages, and userName
        // and userId become available to the shares.
        if (!AppConfigPreference.getInstance().isUseHasAgreeLicense() && ClientConfig.getShowLicenseInfo()) {
            return;
        }
        if (getAIDLService() == null || "ConfirmPhoneActivity".equals(intentFrom)) {
            return;
        }
        mContactApiManager.setRemoteService(service);
        String customizationString;
        try {
            customizationString = JsonUtil.toJson(CustomizationPreferences.getInstance()
                    .getAll());
            getAIDLService().getPushAdvertUrl(
                    urlKeyId);
            cmr = getAIDLService().getCmr();
            loginResponse = getAIDLService().getLoginResponse();
            if (loginResponse != null && loginResponse.getUserProfile() != null) {
                userName = loginResponse.getUserProfile().getDisplayName();
                userId = loginResponse.getUserProfile().getId();
                userInfo.copyFromLoginResponse(loginResponse,
                        cmr == null ? null : cmr.getMeetingNumber(), VersionUtil.getCodeVersionName(),
                        customizationString);
            }
            if (cmr != null) {
                userInfo.setCmrId(cmr.getId());
                userInfo.setCmrName(cmr.getDisplayName());
            }
            displayUpgrade = AppConfigPreference.getInstance().isUpgrade(UrlManager.getUid());
            userInfo.setDisplayUpgrade(displayUpgrade);
            H5PageManager.getInstance().saveH5NeedData(this, userInfo);
        } catch (RemoteException e) {
            L.e("service getPushfullUrl error", e);
        }

    }

    class MyJavaScriptInterface {

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        @JavascriptInterface
        /**
         * 更换页面标题栏颜色
         */
        public void changeTitleColor(String color, boolean changeTitle) {
            // color is a colour string for Color.parseColor, such as "#FF3366". changeTitle true
            // animates the bar to that colour and disables the tab and action views. false
            // restores white, or the mode chosen by changeToobarState, and re-enables them; in
            // dark mode they are left as they were.
            L.i("WBVW", "changeTitleColor color: " + color);
            runOnUiThread(() -> {
                if (changeTitle) {
                    webviewTitleBar.startAnimation(mstartAnimation);
                    webviewTitleBar.setBackgroundColor(Color.parseColor(color));
                    tvGoPresent.setEnabled(false);
                    tvMyTickets.setEnabled(false);
                    tvRight.setEnabled(false);
                } else if (isChangeToobarColor) {
                    //变黑
                    if (isBlackColor) {
                        webviewTitleBar.setBackgroundColor(getResources().getColor(R.color.color_dark_actionbar_background));
                    } else { //变白
                        webviewTitleBar.setBackgroundColor(Color.WHITE);
                        tvGoPresent.setEnabled(true);
                        tvMyTickets.setEnabled(true);
                        tvRight.setEnabled(true);
                    }
                } else {
                    webviewTitleBar.setBackgroundColor(Color.WHITE);
                    tvGoPresent.setEnabled(true);
                    tvMyTickets.setEnabled(true);
                    tvRight.setEnabled(true);
                }
            });
        }

        // 更换基础Toolbar，目前只支持变白变黑两种场景
        @JavascriptInterface
        public void changeToobarState(boolean changeColor) {
            // Flips the toolbar, close icon, title colour and status bar between dark and white
            // modes, and records the mode for changeTitleColor and setAction. Below M the bar
            // colour is set without the light-icon flag.
            isChangeToobarColor = true;
            runOnUiThread(() -> {
                if (changeColor) {
                    isBlackColor = true;
                    webviewTitleBar.setBackgroundColor(getResources().getColor(R.color.color_dark_actionbar_background));
                    webviewClose.setImageResource(R.drawable.image_white_back);
                    webviewTitle.setTextColor(Color.WHITE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getWindow().setStatusBarColor(getResources().getColor(R.color.color_dark_actionbar_background));
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    } else {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        getWindow().setStatusBarColor(getResources().getColor(R.color.color_dark_actionbar_background));
                    }
                } else {
                    isBlackColor = false;
                    webviewTitleBar.setBackgroundColor(getResources().getColor(R.color.WHITE));
                    webviewClose.setImageResource(R.drawable.image_back_new);
                    webviewTitle.setTextColor(getResources().getColor(R.color.text_color_90393946));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);    //将状态栏字体颜色改为黑色 View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    } else {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
                    }
                }
            });
        }

        @JavascriptInterface
        public void callPhone(String phoneNum) {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNum));
                if (getPackageManager().resolveActivity(intent, 0) != null) {
                    startActivity(intent);
                } else {
                    ToastHelper.showToast(WebPageActivity.this, getResources().getString(R.string.grant_make_call), 0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void clearAction() {
            L.i("WBVW", "clear action");
            // Hides both right-hand actions and forgets jsAction, on the main thread.
            Observable.just("s")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        jsAction = null;
                        relaWebImage.setVisibility(View.GONE);
                        tvRight.setVisibility(View.GONE);
                    });
        }

        @JavascriptInterface
        public void clickConfigLinkControl(String pageControl) {
            // pageControl is JSON such as {"pageType":"1","url":"..."}. pageType 1 opens the url
            // in an app page, 2 in the system browser, and any other type does nothing. A missing
            // or non-numeric pageType is caught and logged.
            try {
                Map<String, String> params = JsonUtil.toObject(pageControl, new TypeToken<Map<String, String>>() {
                }.getType());
                int pageType = Integer.parseInt(params.get("pageType"));

                String pageUrl = params.get("url");
                if (pageType == 1) {
                    //打开app内页面
                    UiConfigManager.loadInternalWebPage(WebPageActivity.this, pageUrl);
                } else if (pageType == 2) {
                    //打开系统内置浏览器
                    UiConfigManager.loadBrowserWebPage(WebPageActivity.this, pageUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
                L.i("WBVW","clickConfigLinkControl fail. " + e.getMessage());
            }
        }

        @JavascriptInterface
        public void close() {
            L.i("WBVW", "close web view called");
            finish();
        }

        /**
         * 一键呼叫/一键入会
         *
         * @param params {
         *               clickAction: 1 -> 一键呼叫； 2 -> 一键入会  ；
         *               clickNumber：呼叫号码 ；
         *               isLogin: 1登录 0 未登录
         *               inMeeting: 1在会中，0不在会中
         *               }
         */
        @JavascriptInterface
        public void controlJoinMeeting(String params) {
            // Every key read as an int must be present and numeric, or the call is dropped with a
            // log entry. Example:
            // {"clickAction":"2","clickNumber":"9001","isLogin":"1","inMeeting":"0"} makes a
            // meeting call to 9001 as logged in and not in a meeting; clickAction 1 makes a system
            // phone call instead.
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                try {
                    Map<String, String> paramsMap = JsonUtil.toObject(params, new TypeToken<Map<String, String>>() {
                    }.getType());
                    String clickNumber = paramsMap.get("clickNumber");
                    int clickAction = Integer.parseInt(paramsMap.get("clickAction"));
                    int inMeeting = Integer.parseInt(paramsMap.get("inMeeting"));
                    int isLogin = Integer.parseInt(paramsMap.get("isLogin"));
                    if (1 == clickAction) {
                        //1 -> 一键呼叫
                        UiConfigManager.makeSystemCall(WebPageActivity.this, clickNumber);
                    } else if (2 == clickAction) {
                        UiConfigManager.makeMeetingCall(WebPageActivity.this, clickNumber, isLogin == 1, inMeeting == 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    L.i("WBVW","controlJoinMeeting fail. " + e.getMessage());
                }
            });
        }

        @JavascriptInterface
        public void createEnterprise(String params) {
            // Opens enterprise creation and closes this page; params is only logged.
            L.i("WBVW", "createEnterprise: " + params);
            ContactManager.getInstance().openCreateEnterprisePage(mContext);
            WebPageActivity.this.finish();
        }

        @JavascriptInterface
        public void customShareFunc(String data) {
            // Runs customShare on the main thread.
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> customShare(data));
        }

        @JavascriptInterface
        public void dismissLoading() {
            AppExecutors.getInstance().getMainThreadExecutor().execute(WebPageActivity.this::dismissWaitDialog);
        }

        @JavascriptInterface
        public void downloadFile(String url) {
            // Hands the URL to whichever app views it.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri Url = Uri.parse(url);
            intent.setData(Url);
            startActivity(intent);
        }

        @JavascriptInterface
        public void forward(String url, String title, boolean isAbsolute) {
            // A relative url gets the H5 page header prefixed, so "a.html" becomes header plus
            // "a.html". The new page replaces this one: it starts and this activity finishes.
            L.i("WBVW", "forward url is " + url + "title: " + title + "isAbsolute: " + isAbsolute);
            String url1 = url;
            if (!isAbsolute) {
                url1 = H5PageManager.getInstance().getH5PageUrlHeader() + url;
            }
            Intent intent = new Intent(ctx, WebPageActivity.class);
            intent.putExtra("webpageactivity.key.url", url1);
            intent.putExtra("webpageactivity.key.title", title);
            startActivity(intent);
            currentWebpage = false;
            finish();
        }

        @JavascriptInterface
        public String getApiGatewayParams() {
            // Returns the engine's gateway parameters to the page synchronously.
            return XYRTCEngineProvider.getEngine().getApiGatewayParams();
        }

        @JavascriptInterface
        public String getCacheData(String key) {
            // Reads a value stored through setCacheData; the singleton store is shared by every
            // page instance.
            L.i("WBVW", "getCacheData key: " + key);
            return H5DataPreferences.getInstance().getValue(key);
        }

        @JavascriptInterface
        public String getFunctionEnable() {
            String functionEnable = H5PageManager.getInstance().getFunctionEnable();
            L.i("WBVW", "getFunctionEnable called: " + functionEnable);
            return functionEnable;
        }

        @JavascriptInterface
        public void getScreenshot(String data) {
            // With storage write permission, the screenshot goes out at once. Without it, only a
            // page opened with intentFrom feedbackDialog asks for storage and sends the screenshot
            // if granted; any other page gets data('') straight away. data is the page callback
            // name.
            runOnUiThread(() -> {
                if (ContextCompat.checkSelfPermission(WebPageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    getFeedbackScreenshot(data);
                } else {
                    if(WebPageActivity.this.intentFrom != null && WebPageActivity.this.intentFrom.equals("feedbackDialog")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if(PermissionUtils.isStoragePermission(WebPageActivity.this)) {
                                getFeedbackScreenshot(data);
                            } else {
                                String permissionArray[] = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                boolean isPermissionDenied = PermissionUtils.showCustomPermissionDialog(WebPageActivity.this, permissionArray);
                                if (!isPermissionDenied) {
                                    mPermissionView.setTitleAndContent(getString(R.string.str_picture_info), PermissionUtils.getAlbumInfoDescribe(WebPageActivity.this));
                                    mPermissionView.setNoticeVisible(true, permissionArray);
                                }
                                PermissionUtils.requestStorage(WebPageActivity.this, true, isGranted -> {
                                    if (isGranted) {
                                        getFeedbackScreenshot(data);
                                    }
                                    mPermissionView.setNoticeVisible(false, permissionArray);
                                });
                            }
                        } else {
                            getFeedbackScreenshot(data);
                        }
                    }else {
                        webview.loadUrl("Javascript:" + data + "('')");
                    }
                }
            });
        }

        @JavascriptInterface
        public String getUserProfile() {
            // Returns userInfo as JSON. Unless the server host is one of the three named here,
            // displayUpgrade is set to false on userInfo itself, so the change carries into later
            // calls.
            L.i("WBVW", "get user profile called, profile: " + JsonUtil.toJson(userInfo));
            if ("cloud.host.example".equals(ServerAddressUtil.getHost())
                    || "testqa.host.example".equals(ServerAddressUtil.getHost())
                    || "precloud.host.example".equals(ServerAddressUtil.getHost())) {

            } else {
                userInfo.setDisplayUpgrade(false);
            }
            return JsonUtil.toJson(userInfo);
        }

        @JavascriptInterface
        public void goCalendar() {
            // Opens the schedule page and closes this one.
            L.i("WBVW", "web goCalendar");
            WebPageActivity.this.goToCalendar();
        }

        @JavascriptInterface
        public void goMain() {
            WebPageActivity.this.goMainActivity();
        }

        /**
         * 打开权限设置页面
         */
        @JavascriptInterface
        public void goSetPermission() {
            // Opens the permission settings screen on the main thread.
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                Intent intent = new Intent(WebPageActivity.this,
                        PermissionActivity.class);
                startActivity(intent);
            });

        }

        @JavascriptInterface
        public void goToUseTicket(String data, String voucherBean) {
            // A user who is in an enterprise with an id gets the page's data() callback run;
            // anyone else sees the price ticket dialog built from the voucherBean JSON.
            runOnUiThread(() -> {
                boolean b = EnterprisePreferences.getInstance().isUserInEnterprise(UrlManager.getUid());
                String enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
                if (b && !TextUtils.isEmpty(enterpriseId)) {
                    webview.loadUrl("Javascript:" + data + "()");
                } else {
                    VoucherBean mVoucherBean = mGson.fromJson(voucherBean, VoucherBean.class);
                    if (priceTicketsDialog != null) {
                        priceTicketsDialog = null;
                    }
                    WebPageActivity.this.showPriceTicketDialog(mVoucherBean);
                }
            });
        }

        @JavascriptInterface
        public void makeCall(String number, boolean isMeeting, boolean isMute) {
            // Every makeCall overload funnels into makeCallWithCheckPermission.
            makeCallWithCheckPermission(number, isMeeting, isMute, false, null, null, null);
        }

        /**
         * monitorList
         *
         * @return 返回base64编码的数据
         */
        @JavascriptInterface
        public String monitorList() {
            // The current monitor list as JSON, Base64-encoded, so the page receives a plain
            // string.
            String monitorData = Base64Utils2.encodeBase64(JsonUtil.toJson(IpcFormListManager.getInstance().getList()));
            L.i("WBVW", "monitorList monitorData: " + monitorData);
            return monitorData;
        }

        /**
         * 参数page设置参数 about表示设置中的关于nemo
         *
         * @param page app页面，目前只定义了about关于nemo页面
         */
        @JavascriptInterface
        public void navigateToAppPage(String page) {
            // Only "about" opens a page, the settings screen; any other value does nothing.
            WebPageActivity.this.runOnUiThread(() -> {
                if ("about".equals(page)) {
                    Intent intent = new Intent(WebPageActivity.this, SettingActivity.class);
                    WebPageActivity.this.startActivity(intent);
                }
            });
        }

        private Context ctx;

        @JavascriptInterface
        public void redirect(String url, String title, boolean isAbsolute){
            // Same prefix rule as forward, but this page stays open underneath the new one.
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
                // Asks the service to send feedback for issueId, with an empty first argument.
                getAIDLService().sendFeedback("", issueId);
                L.i("WBVW", "sendNativeLog, issueId : " + issueId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void setCloseCallback(String backName) {
            // Registers the page function that replaces back handling; "undefined" or a blank name
            // restores native behaviour.
            L.i("WBVW", "set close call back, function is " + backName);
            jsGoBack = backName;
        }

        @JavascriptInterface
        public void setCloseCallback(String backName, String leftCloseFlag) {
            L.i("WBVW", "set close call back, function is " + backName);
            // leftCloseFlag "close" shows the close icon alone; any other non-blank text becomes
            // the left button's label; blank or "undefined" restores the default close button.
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
            // Stores functionName as jsAction and lays out the action on the main thread. Example:
            // type 4 with title "Save" shows a 68 x 30 dp button styled bg_schedule_button_style;
            // type 0 with an empty title hides both views; type 2 shows the add icon in the colour
            // matching the toolbar mode.
            jsAction = functionName;
            Observable.just(title)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(title1 -> {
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
            // The subscriber runs on the main thread because observeOn, not subscribeOn, decides
            // where it runs; setWebTitle posts the view update in any case.
            Observable.just(title)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(webviewTileString -> setWebTitle(title));
        }

        @JavascriptInterface
        public void setWebViewTitle (String webviewTileString) {
            // Called straight from the bridge thread; setWebTitle posts the view update itself.
            setWebTitle(webviewTileString);
        }

        @JavascriptInterface
        public void setTicketAction (String title, String showOrHide) {
            L.i("WBVW","params "+title+"showOrHide :"+showOrHide);
            // title carries the tab list JSON, and showOrHide the "1"/"0" row switch, for
            // changeTicketState.
            runOnUiThread(()-> changeTicketState(title,showOrHide));
        }

        @JavascriptInterface
        public void shareSNS(String title, String descript, String url, String thumbnailURL) {
            L.i("WBVW", "shareSNS called. ");
            // Stores the page's share values for the title-bar share and sendShareEvent, and
            // fetches the thumbnail into the out-page file when one is given.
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
            // Sets the shared refresh flag before closing, so a cloudMeeting page resumed
            // underneath reloads once.
            UserConfigStore.getInstance().setWebRefresh(true);
            runOnUiThread(() -> finish());
        }

        @JavascriptInterface
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void shareToWeChat(String params) {
            L.i("WBVW", "share to we chat: " + params);
            // Chat share; shareToMoments below passes true for the timeline.
            runOnUiThread(() -> shareWx(params, false));
        }

        @JavascriptInterface
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        public void shareToMoments(String params) {
            L.i("WBVW", "share to we chat moments: " + params);
            runOnUiThread(() -> shareWx(params, true));
        }

        @JavascriptInterface
        public void shareToEnterpriseWeixin(String params) {
            L.i("WBVW", "shareToEnterpriseWeixin: "+ params);
            // Runs shareQyWeixin directly on the calling bridge thread.
            shareQyWeixin(params);
        }


        @JavascriptInterface
        public void setStatusBarColor(boolean isBlackColor) {
            // Acts from M on only. true gives a white status bar with dark icons and content drawn
            // under the status and navigation bars; false gives the dark action bar colour with
            // light icons, using the same layout flags.
            runOnUiThread(()-> {
                if (isBlackColor) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
            // Hiding the bar also makes the status and navigation bars transparent and lets
            // content draw beneath them; showing only restores the bar's visibility.
            runOnUiThread(() -> {
                if (isShow) {
                    webviewTitleBar.setVisibility(View.VISIBLE);
                } else {
                    webviewTitleBar.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
            // Shows or hides the bar and the progress bar together. From M on, the status bar
            // turns white with dark icons when shown, and black with light icons when hidden.
            runOnUiThread(() -> {
                if (isShow) {
                    webviewTitleBar.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
                        // set lightmode status bar, set fontcolor to black
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                } else {
                    webviewTitleBar.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
            // Opens url in a new page with the user's securityKey, id, name, walletLevel=0 and the
            // gift permission appended after '?'. Example: ".../v" becomes
            // ".../v?securityKey=K&userId=7&userName=N&walletLevel=0&present=true". Without the
            // voucher entrance, the login data or the URL config, nothing happens.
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

            // the user's key goes only to the host of the voucher page the server config names
            if (entranceBean != null && loginResponse != null && loginResponse.getUserProfile() != null
                    && urlBean != null && isSameHost(url, urlBean.getAppVoucherUrl())) {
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
            // Stores a string under key for later getCacheData calls, from this page or any other.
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
            // The argument goes to saveImageToGallery, which parses it as QrVoucher JSON. Here the
            // notice view always shows while storage is requested, without the custom dialog check
            // that the other save paths make.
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
            // Gated on storage like saveImageToAlbum, but feeds savePictureToGallery, which parses
            // the argument as ContentDesBean JSON.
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
                    // Remembers the page callback, starts the scanner with REQUESTCODE and sets
                    // isJumpToScan; a page opened from enterpriseResource passes that origin on to
                    // the scanner.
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
            // Converts the timestamp into the select* fields, shifting Calendar's zero-based month
            // to one-based: a March timestamp gives MONTH 2 and selectMonth 3. The picker opens on
            // the UI thread, after any open duration picker is closed.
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
            // durationInfo is parsed here on the bridge thread; the date picker closes before the
            // duration picker opens.
            DurationInfo durationInfoObj = mGson.fromJson(durationInfo, DurationInfo.class);
            runOnUiThread(() -> {
                hideDateTimePickerDialog();
                showDurationPickerDialog(durationInfoObj, callback);
            });
        }

        @JavascriptInterface
        public void notifyUploadCount(String count){
            try {
                // Sets the feedback picker cap; a non-number resets it to 4.
                feedbackUploadCount = Integer.parseInt(count);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                feedbackUploadCount = 4;
            }
        }

        @JavascriptInterface
        public void optionMonitorItem(String type, String base64Data) {
            // base64Data becomes JSON for an IpcFormListData, or "" when it cannot be decoded.
            // call joins the item to the meeting, select adds it to the shared monitor list, and
            // cancel removes it; other types do nothing.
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
            // Only a createEntp notice acts: the new enterprise id and name are saved for the
            // current user, the user is marked as a member, and contacts refresh.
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

    /**
     * Shows the claimed-ticket notice; type 1 and 2 pick the voucher or training text, filled with
     * enterpriseName and the stored amount. The dialog is built once per field value, and
     * onPageFinished clears the field first. Both buttons remove it, and its commit does not allow
     * state loss.
     */
    public void showTicketSuccessDialog(int type) {
        int moneyAmount = TicketPreferences.getInstance().getMoneyAmount();
        if (ticketSuccessDialog == null) {
            NoticeDialog.Builder builder = new NoticeDialog.Builder();
            builder.setTitle(mContext.getString(R.string.string_receive_success));
            builder.setCloseVisible(false);
            builder.setCancelableOnTouchOutside(false);
            builder.setShowButton(true);
            if (type == 1) {
                builder.setContent(getString(R.string.string_ticket_dialog_tip, enterpriseName,
                        String.valueOf(moneyAmount)));
            } else if (type == 2) {
                builder.setContent(getString(R.string.string_train_ticket_dialog_tip, enterpriseName,
                        String.valueOf(moneyAmount)));

            }

            builder.setButtonText(getString(R.string.bind_nemo_succeed_dialog));
            builder.setForbidScreenshot(forbidScreenShot());
            builder.build();
            ticketSuccessDialog = builder.build();
        }


        ticketSuccessDialog.setCancelable(false);
        ticketSuccessDialog.setListener(new NoticeDialog.ClickListener() {
            @Override
            public void onCloseClicked(ImageView view) {
                getSupportFragmentManager().beginTransaction().remove(ticketSuccessDialog).commit();
            }

            @Override
            public void onButtonClicked(Button button) {
                getSupportFragmentManager().beginTransaction().remove(ticketSuccessDialog).commit();
            }
        });
        getSupportFragmentManager().beginTransaction().add(ticketSuccessDialog, "showReceiveTicketSuccessDialog").commit();
    }

    /** Throws the throwable as it is (checked ones too), the way a sneaky-throws block does. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        // The cast to T is erased at compile time, so no check runs and the original throwable,
        // checked or not, propagates; the RuntimeException return type only lets callers write
        // throw.
        throw (T) throwable;
    }
}
