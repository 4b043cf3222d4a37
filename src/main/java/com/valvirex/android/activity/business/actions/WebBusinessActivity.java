/*
 * Hosts a WebView page that reaches native features through a JavaScript bridge registered as
 * "jalrovik". Through it the page can read the user profile and cached data, restyle the toolbar,
 * place calls, open contact, date and duration pickers, and share through several targets. The
 * start URL and title come from the launching Intent. initView builds the toolbar,
 * WebChromeClient, WebViewClient and settings, then loads the URL with extra headers. Native
 * results return by loading "Javascript:" URLs that call a function name the page registered
 * earlier, and `me` is filled only once onViewAndServiceReady runs.
 */
package com.valvirex.android.activity.business.actions;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.log.L;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.business.WebPageActivity;
import com.valvirex.android.activity.folder.activity.FolderPlayerActivity;
import com.valvirex.android.activity.folder.model.MyFolderResponse;
import com.valvirex.android.bean.DurationInfo;
import com.valvirex.android.bean.H5DataInfo;
import com.valvirex.android.bean.VideoPlayerInfo;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.H5PageManager;
import com.valvirex.android.business.MakeCallManager;
import com.valvirex.android.contact.activity.ContactSelectActivity;
import com.valvirex.android.contact.activity.ContactSelectedActivity;
import com.valvirex.android.enterprise2.ContactManager;
import com.valvirex.android.net.bean.ShareBean;
import com.valvirex.android.net.bean.UrlBean;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.H5DataPreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.UserInfoOFWebPage;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.CloseMultActivityControl;
import com.valvirex.android.utils.DialogUtil;
import com.valvirex.android.utils.PermissionUtils;
import com.valvirex.android.utils.config.ClientConfig;
import com.valvirex.android.view.dialog.NemoAlertDialog;
import com.valvirex.android.view.dialog.ShareWebViewSelectDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.dalralia.call.widget.call.NoticePermissionView;
import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.Base64Utils2;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.utils.DateUtils;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.IntentActions;
import com.jalrovik.base.xyapp.datepicker.dialog.DurationPickerDialog;
import com.jalrovik.base.xyapp.datepicker.util.DateFormatUtil;
import com.jalrovik.base.xyapp.datepicker.week.DateTimePickerDialog;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.file.FileUtils;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.utils.QRCodeUtil;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.base.xyapp.utils.ViewBitmapUtils;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.http.DefaultHttpObserver;
import com.jalrovik.net.manager.GeneralHttpManager;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;

import api.IServiceAidl;
import app.meetingkit.MeetingKitHelper;
import app.share.ShareUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.jalrovik.rtc.XYRTCEngineFactory;
import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.internal.model.RemoteType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.Response;

import retrofit2.HttpException;
import io.reactivex.rxjava3.core.Observable;

/**
 * 自定义webview，可提供h5获取特定数据，如UserProfile等信息，供js上的打电话等业务调用
 */
public class WebBusinessActivity extends BaseMobileActivity {

    private String TAG = "webBusinessActivity";

    /**
     * Fixed name of the camera output file in the app's external "image" folder. fromCamera
     * deletes and recreates it on each capture, so only the latest photo is kept there.
     */
    private static final String PHOTO_FILE_NAME = "web_photo.jpg";


    /**
     * Headers sent with the first load and with reloadWebPage. setAdditionalHttpHeaders fills them
     * only when the license gate in onCreate passes; otherwise the map stays empty. URLs that
     * shouldOverrideUrlLoading loads inside the page go without them.
     */
    private Map<String, String> additionalHttpHeaders = new HashMap<>();
    /**
     * Start URL from the WEB_BUSINESS_URL extra. Callers must supply it, because initView and
     * onStop call contains on it directly. It also decides when the error frame shows, which host
     * counts as trusted, whether cookies are wiped in onDestroy and whether a WebViewClient is
     * installed.
     */
    private String webUrl;
    private String title;

    private ProgressBar progressBar;
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private View onErrorFrame;
    private DatabaseAccessor mDBA;
    private IServiceAidl mProxy;
    /**
     * Profile that getUserProfile returns as JSON. initView sets only the resource pay URL and
     * onViewAndServiceReady fills the rest, so a page asking earlier gets a mostly empty object.
     */
    private UserInfoOFWebPage me = new UserInfoOFWebPage();
    private WebView webView;
    /**
     * Mute defaults read from meeting preferences in onCreate. Every call placed from this screen
     * uses these two fields, whether it starts from a bridge method, a call link or a joinMeeting
     * link.
     */
    private boolean isAudioMute;
    private boolean isVideoMute;
    /**
     * Pending file-chooser answer from onShowFileChooser. It must be answered once with
     * onReceiveValue and then cleared; uploadDataCallBack and cancelFilePathCallback both do that.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private boolean isRedictUrl;


    /**
     * Set by onReceivedError and cleared in onPageStarted. onPageFinished reads it so that a
     * failed load keeps the error frame instead of showing the WebView again.
     */
    private boolean isWebUrlFail;

    private TextView toolbarLeft;
    private TextView toolbarShare;
    /**
     * Names the page registers through setMessageCallback. Being a set, a name registered twice is
     * kept once, and names build up across calls.
     */
    private Set<String> h5Callbacks = new HashSet<>();
    private Handler mHandler = new Handler();
    private ImageView imageShare;
    private View webAction;
    /**
     * Page function run when the share icon is tapped. Set by either setShare overload and cleared
     * by clearShare.
     */
    private String shareCallback;

    /**
     * Page function run when the toolbar action is tapped. It also steers sharing: when it equals
     * "nativeHandleMeetingManage", shareToMoments and onSelectShareWebview send a meeting invite
     * instead of a plain link.
     */
    private String jsAction;
    /**
     * Page function that takes over back handling. When it is blank or the literal "undefined",
     * the system back key, the back icon and the left label close the screen instead.
     */
    private String jsGoBack;
    /**
     * Intent extra keys read in initView. forward and redirect use the same keys to open another
     * instance of this screen.
     */
    public static final String WEB_BUSINESS_URL = "web_business_url";
    public static final String WEB_BUSINESS_TITLE = "web_business_title";
    /**
     * Toolbar whose background changeTitleColor fades in and tints, or resets to white.
     */
    private RelativeLayout toobar;
    /**
     * Loaded in onCreate from R.anim.toobar_alpha and replayed on each colored title change.
     */
    private Animation mAnimation;
    private String shareUrl;
    private String shareTitle;
    private String shareDesc;
    private String shareType;
    /**
     * Filled by shareWx from the page's share JSON. Each call overwrites only the fields its JSON
     * provides, so the others keep values from earlier calls.
     */
    private String from;
    private String params;
    private ShareBean.ParamsBean paramsBean;
    private ShareBean.ShareDes shareDesBean;
    private String mergeId;
    private String shareCode;
    private com.valvirex.android.rest.model.LoginResponse loginResponse;
    /**
     * Logged-in user's id and display name. They come from the login response in
     * onViewAndServiceReady, or lazily in shareWx, and are passed to the mini-program shares.
     */
    private long userId;
    private String userName;
    private Gson mGson;
    /**
     * Camera output file made by fromCamera. onActivityResult turns it into a URI when the camera
     * returns no data Intent.
     */
    private File tempFile;
    private BottomSheetDialog cameraGalleryDialog;
    private ImageView toolbarActionImage;
    private TextView toolbarActionText;

    /**
     * Page function that receives the contact picker result. selectContact and
     * selectTerminalContact share it, so the latest request replaces an earlier pending one.
     */
    private String selectContactCallback;
    public static final int SHARE_TO_WEXIN = 0;
    public static final int SHARE_TO_EMAIL = 1;
    public static final int SHARE_TO_SMS = 2;
    public static final int SHARE_TO_CLIPBOARD = 3;
    /**
     * Type codes the page passes to setAction. 0 and 4 show text, and 4 adds a button background.
     * 2 shows the add icon and 3 the white-dot image, while 1 or any other value shows the
     * blue-dot image.
     */
    public static final int WEB_ACTION_TYPE_TEXT = 0;
    public static final int WEB_ACTION_TYPE_IMAGE_DOT_BLUE = 1;
    public static final int WEB_ACTION_TYPE_IMAGE_ADD = 2;
    public static final int WEB_ACTION_TYPE_IMAGE_DOT_WHITE = 3;
    public static final int WEB_ACTION_TYPE_Button = 4;
    private CloudMeetingRoom cmr;
    private NoticePermissionView mPermissionView;

    /**
     * Last date and time for the picker. selectTime seeds them from the page's default and
     * onDateTimeChoose replaces them with the user's choice. selectMonth is 1-based, unlike
     * Calendar.MONTH.
     */
    private int selectYear;
    private int selectMonth;
    private int selectDay;
    private int selectHour;
    private int selectMinute;
    private DateTimePickerDialog dateTimeDialog;
    private DurationPickerDialog durationDialog;
    /**
     * Last duration chosen in the duration picker, as whole hours and minutes.
     */
    private int durationHour = 0;
    private int durationMinute = 0;

    private String shareImage;
    private boolean displayUpgrade;
    private String shareTitleString;
    private String shareDescriptString;
    private String shareTypeString;
    private String shareThumbnailString;
    private String shareUriString;

    public static final String WECHAT = "wechat";
    public static final String MOMENTS = "moments";
    public static final String MESSAGE = "message";
    /**
     * Prefix of a link that only retitles the toolbar. shouldOverrideUrlLoading takes everything
     * after it in the decoded URL as the new title and loads nothing.
     */
    public static final String URL_TITLE = "valvirex-set://config?title=";
    public static final String MAIL = "mail";
    public static final String COPY = "copy";
    /**
     * Request code for both contact pickers. The camera uses 1001 and the gallery 1002, so the
     * three codes must stay distinct for onActivityResult to route them.
     */
    public static final int SELECT_CONTACT_CODE = 100;
    private ProgressDialogFragment dialog;
    private UrlBean urlBean;
    private boolean isNAPIControlSuccess;

    /**
     * Builds the progress dialog once and reuses it. If it is not attached, it is added with
     * commitAllowingStateLoss so this works after state is saved, and executePendingTransactions
     * attaches it at once. If it is already attached, the call dismisses it instead of showing it
     * again.
     */
    private void showWaitDialog() {
        if (dialog == null) {
            dialog = new ProgressDialogFragment.Builder().setForbidScreenShot(forbidScreenShot()).build();
            dialog.setCancelable(true);
        }
        if (!dialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(dialog, "WebBusinessActiviy").commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
            L.i(TAG, "show wait dialog");
        } else {
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }

        }

    }

    /**
     * Dismisses without state checks and runs pending transactions, so isAdded is false right away
     * and the next showWaitDialog can add the dialog again.
     */
    public void dismissWaitDialog() {
        L.i(TAG, "dismiss wait dialog");
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }


    private class JavaScriptInterface {

        private FragmentActivity mActivity;

        JavaScriptInterface(FragmentActivity activity) {
            mActivity = activity;
        }

        /**
         * Parses the color with Color.parseColor, for example "#1E90FF", then plays the fade and
         * tints the toolbar; isShow false resets it to white. A string Color.parseColor cannot
         * read throws IllegalArgumentException inside the main-thread task.
         */
        @JavascriptInterface
        public void changeTitleColor(final String color, final boolean isShow) {
            L.i(TAG, "changeTitleColor color: " + color);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isShow) {
                        toobar.startAnimation(mAnimation);
                        toobar.setBackgroundColor(Color.parseColor(color));
                    } else {
                        toobar.setBackgroundColor(Color.WHITE);
                    }
                }
            });
        }

        /**
         * Reads call targets from key=value pairs in the URL with parseValueByKey, which yields ""
         * for a missing key. At most one call is placed, checked in the order nemoNumber,
         * deviceId, conferenceNumber, livingNo; with none present nothing happens. For example,
         * "...?deviceId=42&password=1" calls 42 without the password, because only the nemoNumber,
         * conferenceNumber and live paths pass it.
         */
        @JavascriptInterface
        public void valvirexCall(String url) {
            L.i(TAG, "valvirex call, url: " + url);
            String deviceId = parseValueByKey(url, "deviceId=");
            String nemoNumber = parseValueByKey(url, "nemoNumber=");
            String conferenceNumber = parseValueByKey(url, "conferenceNumber=");
            String password = parseValueByKey(url, "password=");
            String livingNo = parseValueByKey(url, "livingNo="); //直播房间Id
            String liveId = parseValueByKey(url, "liveId=");
            String action = parseValueByKey(url, "action="); //开始直播请求

            // When the engine reports its WS link as down, the page gets the no-network alert and
            // no call is attempted.
            if (!XYRTCEngineFactory.getEngine().isWSConnected()) {
                AlertUtil.alertNoNetwork();
                return;
            }


            // NEMO号打电话方式
            if (!nemoNumber.isEmpty()) {
                new MakeCallManager(WebBusinessActivity.this).callWithSettings(nemoNumber, isAudioMute, isVideoMute, password);
            } else if (!deviceId.isEmpty()) {
                new MakeCallManager(WebBusinessActivity.this)
                        .callWithSettings(deviceId, isAudioMute, isVideoMute);
            } else if (!conferenceNumber.isEmpty()) {
                new MakeCallManager(WebBusinessActivity.this)
                        .callWithSettings(conferenceNumber, isAudioMute, isVideoMute, password);
            } else if (!livingNo.isEmpty()) {
                // For a live room, an action of "start" in any letter case passes liveId on; any
                // other action passes an empty live id.
                if (action.equalsIgnoreCase("start")) {
                    new MakeCallManager(WebBusinessActivity.this)
                            .callWithSettings(livingNo, isAudioMute, isVideoMute, password, liveId);
                } else {
                    new MakeCallManager(WebBusinessActivity.this)
                            .callWithSettings(livingNo, isAudioMute, isVideoMute, password, "");
                }
            }
        }

        /**
         * Stores the callback at once, so a tap works as soon as the control shows; the view
         * update runs on the main thread. Text type with empty text hides both the text and the
         * image but leaves the container's visibility as it was. Every other case makes the
         * container visible and shows either the text or the icon for the type.
         */
        @JavascriptInterface
        public void setAction(final String text, final boolean highlight, String callback, final int type) {
            L.i(TAG, "set action called, " + text + " " + highlight + " " + callback + " type=" + type);
            jsAction = callback;
            Observable.just(text)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String realText) throws Exception {
                            if (type == WEB_ACTION_TYPE_TEXT && TextUtils.isEmpty(realText)) {
                                toolbarActionText.setVisibility(View.GONE);
                                toolbarActionImage.setVisibility(View.GONE);
                            } else {
                                webAction.setVisibility(View.VISIBLE);
                                if (type == WEB_ACTION_TYPE_TEXT) {
                                    toolbarActionImage.setVisibility(View.GONE);
                                    toolbarActionText.setVisibility(View.VISIBLE);
                                    toolbarActionText.setText(text);
                                    if (highlight) {
                                        toolbarActionText.setTextColor(getResources().getColor(R.color.language_jalrovik_blue));
                                    } else {
                                        toolbarActionText.setTextColor(getResources().getColor(R.color.text_color_FF393946));
                                    }
                                    toolbarActionText.setBackground(null);
                                } else if (type == WEB_ACTION_TYPE_Button) {
                                    // The button type matches the text type except for the rounded
                                    // background. In both, highlight picks the blue text color and
                                    // otherwise the dark text color.
                                    toolbarActionImage.setVisibility(View.GONE);
                                    toolbarActionText.setVisibility(View.VISIBLE);
                                    toolbarActionText.setText(text);
                                    if (highlight) {
                                        toolbarActionText.setTextColor(getResources().getColor(R.color.language_jalrovik_blue));
                                    } else {
                                        toolbarActionText.setTextColor(getResources().getColor(R.color.text_color_FF393946));
                                    }
                                    toolbarActionText.setBackground(getResources().getDrawable(R.drawable.bg_schedule_button_style));
                                } else {
                                    toolbarActionText.setVisibility(View.GONE);
                                    toolbarActionImage.setVisibility(View.VISIBLE);
                                    if (type == WEB_ACTION_TYPE_IMAGE_DOT_WHITE) {
                                        toolbarActionImage.setImageResource(R.drawable.action_more_image);
                                    } else if (type == WEB_ACTION_TYPE_IMAGE_ADD) {
                                        toolbarActionImage.setImageResource(R.drawable.image_add);
                                    } else {
                                        toolbarActionImage.setImageResource(R.drawable.web_page_action_more_blue);
                                    }
                                }
                            }
                        }

                    });
        }

        /**
         * Clears the callback and hides the views in the same main-thread task, so a tap cannot
         * run an old callback on a container that is already hidden.
         */
        @JavascriptInterface
        public void clearAction() {
            L.i(TAG, "clear action");
            Observable.just("s")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            jsAction = null;
                            webAction.setVisibility(View.GONE);
                            toolbarActionImage.setVisibility(View.GONE);
                            toolbarActionText.setVisibility(View.GONE);
                        }

                    });
        }

        /**
         * Asks CloseMultActivityControl to close activityNum tracked screens. This screen can be
         * one of them because onCreate adds it to that control.
         */
        @JavascriptInterface
        public void closeMultiple(int activityNum) {
            CloseMultActivityControl.getInstance().closeActivityNumber(activityNum);
        }

        /**
         * The JSON is only logged; the create-enterprise page opens without any arguments from it.
         */
        @JavascriptInterface
        public void createEnterprise(String json) {
            L.i(TAG, "createEnterprise: " + json);
            ContactManager.getInstance().openCreateEnterprisePage(WebBusinessActivity.this);
        }

        /**
         * backNative picks the left control. "close" shows the close icon, any other non-blank
         * value except "undefined" shows that text as a label, and blank or "undefined" restores
         * the back icon. The callback name is stored before the UI task, so back presses go to the
         * page at once.
         */
        @JavascriptInterface
        public void setCloseCallback(final String functionName, final String backNative) {
            L.i(TAG, "set close call back, function is " + functionName);
            jsGoBack = functionName;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (StringUtil.isNotBlank(backNative) && !backNative.equals("undefined")) {
                        if (backNative.equals("close")) {
                            toolbarBack.setVisibility(View.VISIBLE);
                            toolbarLeft.setVisibility(View.GONE);
                            toolbarBack.setImageResource(R.drawable.scan_login_close_image);
                        } else {
                            toolbarBack.setVisibility(View.GONE);
                            toolbarLeft.setVisibility(View.VISIBLE);
                            toolbarLeft.setText(backNative);
                        }
                    } else {
                        toolbarBack.setVisibility(View.VISIBLE);
                        toolbarLeft.setVisibility(View.GONE);
                    }

                }
            });

        }

        /**
         * Sets only the back handler and leaves the toolbar controls as they are.
         */
        @JavascriptInterface
        public void setCloseCallback(String functionName) {
            L.i(TAG, "set close call back, function is " + functionName);
            jsGoBack = functionName;
        }

        /**
         * Replaces the stored title and the toolbar text in a consumer that runs on the main
         * thread. An align of "center" gives centered normal text; any other value gives
         * left-aligned bold text.
         */
        @JavascriptInterface
        public void setTitle(final String newTitle, final String align) {
            L.i(TAG, "set title, title " + newTitle);
            Observable.just(newTitle)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String text) throws Exception {
                            title = text;
                            toolbarTitle.setText(text);
                            toolbarTitle.setVisibility(View.VISIBLE);
                            if ("center".equals(align)) {
                                toolbarTitle.setGravity(Gravity.CENTER);
                                toolbarTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                            } else {
                                toolbarTitle.setGravity(Gravity.LEFT);
                                toolbarTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            }
                        }
                    });
        }

        /**
         * Returns the engine's gateway parameter string to the page unchanged.
         */
        @JavascriptInterface
        public String getApiGatewayParams() {
            return XYRTCEngineProvider.getEngine().getApiGatewayParams();
        }

        /**
         * Serializes `me` as it stands at call time, so what the page gets depends on whether
         * onViewAndServiceReady has run yet.
         */
        @JavascriptInterface
        public String getUserProfile() {
            L.i(TAG, "get user profile called");
            return JsonUtil.toJson(me);
        }

        @JavascriptInterface
        public String getRecentCall() {
            L.i(TAG, "js getRecentCall called");
            return null;
        }

        /**
         * Adds each name to h5Callbacks and logs all of them in one line; names from earlier calls
         * stay in the set.
         */
        @JavascriptInterface
        public void setMessageCallback(String[] messages) {
            int num = messages.length;
            StringBuffer mulString = new StringBuffer();
            mulString.append("js setMessageCallback called, callbacks=");
            for (int index = 0; index < num; index++) {
                mulString.append(messages[index] + ",");
                h5Callbacks.add(messages[index]);
            }
            L.i(TAG, mulString.toString());
        }

        /**
         * Only the callback name is kept; the description array adds just its length to the log.
         * The share icon is made visible on the main thread.
         */
        @JavascriptInterface
        public void setShare(String[] shareDesc, String callback) {
            L.i(TAG, " shareDesc=" + shareDesc.length + " ,callback=" + callback);
            shareCallback = callback;
            Observable.just(callback)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String text) throws Exception {
                            imageShare.setVisibility(View.VISIBLE);
                        }
                    });

        }


        /**
         * Clears the callback together with hiding the icon on the main thread, so the icon cannot
         * be tapped with an old callback.
         */
        @JavascriptInterface
        public void clearShare() {
            L.i(TAG, "clear share");
            Observable.just("s")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            shareCallback = null;
                            imageShare.setVisibility(View.GONE);
                        }
                    });
        }

        @JavascriptInterface
        public void share(String url, String title, String image, String desc, int destination) {
            L.i(TAG, "share called, url=" + url + ", title=" + title + ", image=" + image +
                    ", desc=" + desc + ", destination" + destination);
        }

        @JavascriptInterface
        public void shareToEmail(String title, String content) {
            L.i(TAG, "share to email, title: " + title + ", content: " + content);
            ShareUtils.shareHtml(WebBusinessActivity.this, "", title, content);
        }

        @JavascriptInterface
        public void shareToSMS(String content) {
            L.i(TAG, "share to sms, content: " + content);
            ShareUtils.sendSms(WebBusinessActivity.this, "", content);
        }

        /**
         * Copies the text on the bridge thread, then shows toastText on the main thread, because
         * toasts need a thread with a looper.
         */
        @JavascriptInterface
        public void shareToClipboard(String content, String toastText) {
            L.i(TAG, "share to clipboard, content: " + content);
            ShareUtils.copyText(WebBusinessActivity.this, content);
            Observable.just(content)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            ToastHelper.showShortToast(WebBusinessActivity.this, toastText);
                        }
                    });
        }

        /**
         * Delegates to shareWx with the moments flag off; the JSON format and its routes are
         * described there.
         */
        @JavascriptInterface
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void shareToWeChat(final String shareJson) {
            shareWx(shareJson, false);
        }

        /**
         * Without an image, on an image-load failure or on an exception starting the load, it
         * shares without a bitmap; with a loaded image it shares the bitmap. When jsAction is
         * "nativeHandleMeetingManage", desc must be ShareDes JSON. It then becomes a mini-program
         * meeting invite on three fixed server hosts and an app-name link elsewhere, and nothing
         * is shared if desc does not parse.
         */
        @JavascriptInterface
        public void shareToMoments(String url, String title, String desc, String image) {
            if (TextUtils.isEmpty(image)) {
                L.i(TAG, "no image ,use default, url : " + url);
                if (!TextUtils.isEmpty(jsAction) && jsAction.equals("nativeHandleMeetingManage")) {
                    String shareCode = ShareUtils.getFileNameFromUrl(url);
                    L.i(TAG, "shareToWeixin shareCode=" + shareCode);
                    ShareBean.ShareDes shareContent = JsonUtil.toObject(desc, ShareBean.ShareDes.class);
                    if (shareContent != null) {
                        if ("cloud.vendor.example".equals(ServerAddressUtil.getHost()) || "testqa.vendor.example".equals(ServerAddressUtil.getHost()) || "precloud.vendor.example".equals(ServerAddressUtil.getHost())) {
                            ShareUtils.shareMeetingInviteToMiniProgram(WebBusinessActivity.this, WebBusinessActivity.this.getString(R.string.click_join_meeting), desc, R.drawable.min_app_bg, shareContent.getTopic(), shareContent.getStartTime(), shareContent.getEndTime(), shareContent.getConferenceNumber(), shareCode, userName, userId, url);
                        } else {
                            ShareUtils.shareToWeixin(WebBusinessActivity.this, R.drawable.ic_weixin_share, false, url, WebBusinessActivity.this.getString(R.string.app_name), WebBusinessActivity.this.getString(R.string.click_join_meeting));
                        }
                    }
                } else {
                    ShareUtils.shareToWeixin(WebBusinessActivity.this, R.drawable.ic_weixin_share, true, url, title, desc);
                }

            } else {
                try {
                    // Both callbacks return false, so Glide goes on with its own handling after
                    // the share has been sent.
                    ImageLoader.getInstance().load(image, new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            L.i(TAG, "load image file failure:" + (e != null ? e.getMessage() : null));
                            if (!TextUtils.isEmpty(jsAction) && jsAction.equals("nativeHandleMeetingManage")) {
                                String shareCode = ShareUtils.getFileNameFromUrl(url);
                                L.i(TAG, "shareToWeixin shareCode=" + shareCode);
                                ShareBean.ShareDes shareContent = JsonUtil.toObject(desc, ShareBean.ShareDes.class);
                                if (shareContent != null) {
                                    if ("cloud.vendor.example".equals(ServerAddressUtil.getHost()) || "testqa.vendor.example".equals(ServerAddressUtil.getHost()) || "precloud.vendor.example".equals(ServerAddressUtil.getHost())) {
                                        ShareUtils.shareMeetingInviteToMiniProgram(WebBusinessActivity.this, WebBusinessActivity.this.getString(R.string.click_join_meeting), desc, R.drawable.min_app_bg, shareContent.getTopic(), shareContent.getStartTime(), shareContent.getEndTime(), shareContent.getConferenceNumber(), shareCode, userName, userId, url);
                                    } else {
                                        ShareUtils.shareToWeixin(WebBusinessActivity.this, R.drawable.ic_weixin_share, false, url, WebBusinessActivity.this.getString(R.string.app_name), WebBusinessActivity.this.getString(R.string.click_join_meeting));
                                    }
                                }
                            } else {
                                ShareUtils.shareToWeixin(WebBusinessActivity.this, R.drawable.ic_weixin_share, true, url, title, desc);
                            }

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            L.i(TAG, "load image file success !!!");
                            if (!TextUtils.isEmpty(jsAction) && jsAction.equals("nativeHandleMeetingManage")) {
                                String shareCode = ShareUtils.getFileNameFromUrl(url);
                                L.i(TAG, "shareToWeixin shareCode=" + shareCode);
                                ShareBean.ShareDes shareContent = JsonUtil.toObject(desc, ShareBean.ShareDes.class);
                                if (shareContent != null) {
                                    if ("cloud.vendor.example".equals(ServerAddressUtil.getHost()) || "testqa.vendor.example".equals(ServerAddressUtil.getHost()) || "precloud.vendor.example".equals(ServerAddressUtil.getHost())) {
                                        ShareUtils.shareMeetingInviteToMiniProgram(WebBusinessActivity.this, WebBusinessActivity.this.getString(R.string.click_join_meeting), desc, R.drawable.min_app_bg, shareContent.getTopic(), shareContent.getStartTime(), shareContent.getEndTime(), shareContent.getConferenceNumber(), shareCode, userName, userId, url);
                                    } else {
                                        ShareUtils.shareToWeixin(WebBusinessActivity.this, R.drawable.ic_weixin_share, false, url, WebBusinessActivity.this.getString(R.string.app_name), WebBusinessActivity.this.getString(R.string.click_join_meeting));
                                    }
                                }
                            } else {
                                ShareUtils.shareBitmapToWeixin(WebBusinessActivity.this, R.drawable.ic_weixin_share, bitmap, true, url, title, desc);
                            }
                            return false;
                        }
                    });
                } catch (Exception e) {
                    // If starting the load throws, the same route choice is made without a bitmap.
                    L.e(TAG, "catch exception, share to wechat by default image");
                    if (!TextUtils.isEmpty(jsAction) && jsAction.equals("nativeHandleMeetingManage")) {
                        String shareCode = ShareUtils.getFileNameFromUrl(url);
                        L.i(TAG, "shareToWeixin shareCode=" + shareCode);
                        ShareBean.ShareDes shareContent = JsonUtil.toObject(desc, ShareBean.ShareDes.class);
                        if (shareContent != null) {
                            if ("cloud.vendor.example".equals(ServerAddressUtil.getHost()) || "testqa.vendor.example".equals(ServerAddressUtil.getHost()) || "precloud.vendor.example".equals(ServerAddressUtil.getHost())) {
                                ShareUtils.shareMeetingInviteToMiniProgram(WebBusinessActivity.this, title, desc, R.drawable.min_app_bg, shareContent.getTopic(), shareContent.getStartTime(), shareContent.getEndTime(), shareContent.getConferenceNumber(), shareCode, userName, userId, url);
                            } else {
                                ShareUtils.shareToWeixin(WebBusinessActivity.this, R.drawable.ic_weixin_share, false, url, WebBusinessActivity.this.getString(R.string.app_name), WebBusinessActivity.this.getString(R.string.click_join_meeting));
                            }
                        }
                    } else {
                        ShareUtils.shareToWeixin(WebBusinessActivity.this, R.drawable.ic_weixin_share, true, url, title, desc);
                    }

                    e.printStackTrace();
                }
            }
        }

        /**
         * These overloads serve scripts that pass fewer arguments. Each one calls
         * makeCallWithCheckPermission, with null for the missing password, live id and action.
         */
        @JavascriptInterface
        public void makeCall(String number, boolean isAudioMute, boolean isVideoMute) {
            makeCallWithCheckPermission(number, isAudioMute, isVideoMute, false, null, null, null);
        }

        @JavascriptInterface
        public void makeCall(String number, boolean isAudioMute, boolean isVideoMute, boolean needPwd) {
            makeCallWithCheckPermission(number, isAudioMute, isVideoMute, needPwd, null, null, null);
        }

        @JavascriptInterface
        public void makeCall(String number, boolean isAudioMute) {
            makeCallWithCheckPermission(number, isAudioMute, false, false, null, null, null);
        }

        @JavascriptInterface
        public void makeCall(String number, boolean isAudioMute, boolean isVideoMute, boolean needPwd, String password) {
            makeCallWithCheckPermission(number, isAudioMute, isVideoMute, needPwd, password, null, null);
        }

        @JavascriptInterface
        public void makeCall(String number, boolean isAudioMute, boolean isVideoMute, boolean needPwd, String password, String liveId, String extra3) {
            makeCallWithCheckPermission(number, isAudioMute, isVideoMute, needPwd, password, liveId, extra3);
        }

        /**
         * A relative path gets the H5 page header in front, so a header ending in "/app/" plus
         * "meet" gives ".../app/meet". It opens a new instance of this screen and finishes this
         * one, so the new page takes this one's place in the back stack.
         */
        @JavascriptInterface
        public void forward(String url, String title, boolean isAbsolute) {
            L.i(TAG, "forward url is " + url + "isAbsolute: " + isAbsolute);
            if (!isAbsolute) {
                url = H5PageManager.getInstance().getH5PageUrlHeader() + url;
            }
            Intent intent = new Intent(mActivity, WebBusinessActivity.class);
            intent.putExtra(WEB_BUSINESS_URL, url);
            intent.putExtra(WEB_BUSINESS_TITLE, title);
            startActivity(intent);
            finish();
        }

        /**
         * Uses the same prefixing as forward, but this screen stays open underneath. URLs
         * containing "live/v" open WebPageActivity with hardware acceleration on and no extra
         * parameters appended; all other URLs open a new WebBusinessActivity.
         */
        @JavascriptInterface
        public void redirect(String url, String title, boolean isAbsolute) {
            L.i(TAG, "redirect url is "+ url);
            L.i(TAG, "redirect h5 page, url=" + url + ", title=" + title + ", is absolute: " + isAbsolute);
            if (!isAbsolute) {
                url = H5PageManager.getInstance().getH5PageUrlHeader() + url;
            }
            L.i(TAG, "redirect url:" + url);
            if (url.contains("live/v")) {
                Intent intent = new Intent(mActivity, WebPageActivity.class);
                intent.putExtra("webpageactivity.key.url", url);
                intent.putExtra("enable_hardware_accelerated", true);
                intent.putExtra("append_additional", false);
                startActivity(intent);
            }else {
                Intent intent = new Intent(mActivity, WebBusinessActivity.class);
                intent.putExtra(WEB_BUSINESS_URL, url);
                intent.putExtra(WEB_BUSINESS_TITLE, title);
                startActivity(intent);
            }
        }

        /**
         * Finishing also removes this screen from CloseMultActivityControl through the finish
         * override.
         */
        @JavascriptInterface
        public void close() {
            L.i(TAG, "close web view called");
            finish();
        }

        /**
         * Key-value store shared by every page through H5DataPreferences, so a value saved by one
         * page can be read by a later one.
         */
        @JavascriptInterface
        public String getCacheData(String key) {
            L.i(TAG, "getCacheData key: " + key);
            return H5DataPreferences.getInstance().getValue(key);
        }

        @JavascriptInterface
        public void setCacheData(String key, String value) {
            L.i(TAG, "setCacheData key: " + key + ",value: " + value);
            H5DataPreferences.getInstance().setValue(key, value);
        }

        /**
         * Hands the URL to whatever app handles ACTION_VIEW for it. With no such app,
         * startActivity throws ActivityNotFoundException.
         */
        @JavascriptInterface
        public void downloadFile(String url) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }

        /**
         * Bridges to the activity's selectContact; the result comes back later through
         * onActivityResult and the stored callback.
         */
        @JavascriptInterface
        public void selectContact(String callBack) {
            L.i(TAG, "select contact, callback=" + callBack);
            WebBusinessActivity.this.selectContact(callBack);
        }

        /**
         * json preselects users and mail addresses in the picker, as described at
         * selectTerminalContact.
         */
        @JavascriptInterface
        public void openTerminalSelect(String json, String callBack, String title, boolean emptyContactCanSubmit) {
            L.i(TAG, "select contact, json data: " + json + " , callback: " + callBack + " title: " + title
                    + ",emptyContactCanSubmit: " + emptyContactCanSubmit);
            selectTerminalContact(json, callBack, title, emptyContactCanSubmit);
        }

        /**
         * Writes str under the tag the page chooses, and also under this class's tag.
         */
        @JavascriptInterface
        public void webLog(String name, String str) {
            L.i(TAG, "web log called, message=" + str);
            L.i(name, str);
        }

        /**
         * Parses the folder JSON on the main thread, copies it into a VideoPlayerInfo and opens
         * the folder player with it.
         */
        @JavascriptInterface
        public void goToFilePlayer(String folderJson) {
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                MyFolderResponse.Data.Folder folder = JsonUtil.toObject(folderJson, MyFolderResponse.Data.Folder.class);
                VideoPlayerInfo videoPlayerInfo = new VideoPlayerInfo();
                videoPlayerInfo.copyFromH5(folder);
                Intent intent = new Intent(WebBusinessActivity.this, FolderPlayerActivity.class);
                intent.putExtra("videoPlayerInfo", videoPlayerInfo);
                startActivity(intent);
            });
        }


        /**
         * Starts the meeting kit in watch-live mode, with roomNumber as the conference number and
         * roomId as the live id.
         */
        @JavascriptInterface
        public void goToWatchLive(String roomId, String roomNumber) {
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                CallMeetingParam callMeetingParam = new CallMeetingParam();
                callMeetingParam.setAction(IntentActions.Call.WATCH_LIVE);
                callMeetingParam.setConferenceNo(roomNumber);
                callMeetingParam.setLiveId(roomId);
                callMeetingParam.setWatchLive(true);
                MeetingKitHelper.startMeetingWithParam(WebBusinessActivity.this, callMeetingParam);
            });
        }

        /**
         * Unlike the array overload, this one stores the callback only inside the main-thread
         * task, and only when ClientConfig enables live sharing; otherwise nothing changes.
         */
        @JavascriptInterface
        public void setShare(String callback) {
            if (ClientConfig.getEnableShareLive()) {
                Observable.just(callback)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                shareCallback = callback;
                                imageShare.setVisibility(View.VISIBLE);
                            }
                        });
            } else {
                L.i(TAG, "custom app, ban share option");
            }
        }

        /**
         * Splits the page's epoch milliseconds into the select fields in the device time zone.
         * Calendar.MONTH counts from 0, so the first month is stored as 1. On the main thread it
         * then closes any open duration picker, so only one picker shows.
         */
        @JavascriptInterface
        public void selectTime(long defaultTimeLong, String callBack) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(defaultTimeLong);

            selectYear = calendar.get(Calendar.YEAR);
            selectMonth = calendar.get(Calendar.MONTH) + 1;
            selectDay = calendar.get(Calendar.DAY_OF_MONTH);
            selectHour = calendar.get(Calendar.HOUR_OF_DAY);
            selectMinute = calendar.get(Calendar.MINUTE);

            runOnUiThread(() -> {
                hideDurationPickerDialog();
                showDateTimePickerDialog(defaultTimeLong, callBack);
            });

        }


        /**
         * 选择时分
         *
         * @param durationInfoJson
         * @param callBack
         */
        @JavascriptInterface
        public void selectTimeLong(String durationInfoJson, String callBack) {
            // The page's DurationInfo JSON is parsed with Gson on the bridge thread. Any open date
            // picker is then closed and the duration picker shown on the main thread.
            DurationInfo info = mGson.fromJson(durationInfoJson, DurationInfo.class);
            runOnUiThread(() -> {
                hideDateTimePickerDialog();
                showDurationPickerDialog(info, callBack);
            });
        }

        /**
         * Below Android M no runtime permission is needed, so it saves at once. From M on it saves
         * if storage is granted. Otherwise it shows the in-page notice unless PermissionUtils
         * shows its own dialog, then requests storage, saves only when granted and hides the
         * notice either way.
         */
        @JavascriptInterface
        public void saveImageToLocal(final String shareJson) {
            runOnUiThread(() -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (PermissionUtils.isStoragePermission(WebBusinessActivity.this)) {
                                savePictureToGallery(shareJson);
                            } else {
                                String[] select = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                if (!PermissionUtils.showCustomPermissionDialog(WebBusinessActivity.this, select)) {
                                    mPermissionView.setTitleAndContent(WebBusinessActivity.this.getString(R.string.str_picture_info), PermissionUtils.getAlbumInfoDescribe(WebBusinessActivity.this));
                                    mPermissionView.setNoticeVisible(true, select);
                                }
                                PermissionUtils.requestStorage(WebBusinessActivity.this, true, granted -> {
                                    if (granted) {
                                        savePictureToGallery(shareJson);
                                    }
                                    mPermissionView.setNoticeVisible(false, select);
                                });

                            }
                        } else {
                            savePictureToGallery(shareJson);
                        }

                    }

            );
        }

        /**
         * desc must be ShareDes JSON. The shared text is the formatted start time, a newline, then
         * the theme label and the topic, and nothing is shared when desc does not parse.
         */
        @JavascriptInterface
        public void shareToDingding(String url, String titlej, String desc, String image) {
            L.i(TAG, "shareToDingding, url: " + url + ", titlej:" + titlej + ", desc:" + desc + ", " + image);
            ShareBean.ShareDes shareContent = JsonUtil.toObject(desc, ShareBean.ShareDes.class);
            if (shareContent != null) {
                String des = getString(R.string.cmr_share_time, shareContent.getStartTime()) + "\n" + getString(R.string.theme) + ":" + getString(R.string.themevalue, shareContent.getTopic());
                ShareUtils.shareToDingding(WebBusinessActivity.this, url, titlej, des, image);
            }
        }

        /**
         * Builds the same text as shareToDingding and shares it together with the URL as a text
         * message.
         */
        @JavascriptInterface
        public void shareToEnterpriseWeixin(String url, String titlej, String desc, String image) {
            L.i(TAG, "shareToEnterpriseWeixin, url: " + url + ", titlej:" + titlej + ", desc:" + desc + ", " + image);
            ShareBean.ShareDes shareContent = JsonUtil.toObject(desc, ShareBean.ShareDes.class);
            L.i(TAG, "shareToEnterpriseWeixin, shareContent: " + shareContent);
            if (shareContent != null) {
                String des = getString(R.string.cmr_share_time, shareContent.getStartTime()) + "\n" + getString(R.string.theme) + ":" + getString(R.string.themevalue, shareContent.getTopic());
                ShareUtils.shareTextToEnterpriseWeixin(WebBusinessActivity.this, des, url);
            }
        }

    }

    /**
     * Drops session and persistent cookies, then writes the empty store to disk: LOLLIPOP_MR1 and
     * later use removeAllCookies and flush, older releases use CookieSyncManager.sync. Web storage
     * such as localStorage is deleted too. createInstance comes first because
     * CookieSyncManager.getInstance needs an existing instance on older releases.
     */
    public static void clearCookies(Context context) {

        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            cookieManager.removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
        WebStorage.getInstance().deleteAllData();


    }

    /**
     * 调用js函数
     *
     * @param func 函数名称
     * @param data 参数
     */
    private void executeJsCallback(final String func, final String data) {
        // data goes inside single quotes as it is. For example, func "onPick" with data {"a":1}
        // loads Javascript:onPick('{"a":1}'), so data must not contain an unescaped single quote.
        // Null data gives a call with no arguments.
        if (data != null) {
            webView.loadUrl("Javascript:" + func + "('" + data + "')");
        } else {
            webView.loadUrl("Javascript:" + func + "()");
        }
    }

    /**
     * Opens the plain contact picker with no preselection under SELECT_CONTACT_CODE.
     */
    private void selectContact(final String callBack) {
        this.selectContactCallback = callBack;
        L.i(TAG, "open contact");
        startActivityForResult(new Intent(this, ContactSelectActivity.class), SELECT_CONTACT_CODE);
    }

    /**
     * Turns the page's DataModel JSON into picker extras: each user becomes a selected
     * AddMoreDataModel and each mail address a string. The page's JSON must include the user list,
     * while the mail list is optional. Parse errors are logged and the picker opens without
     * preselection. The result comes back under SELECT_CONTACT_CODE, just as for selectContact.
     */
    public void selectTerminalContact(String json, String callBack, String title, boolean emptyContactCanSubmit) {
        this.selectContactCallback = callBack;
        Intent intent = new Intent(this, ContactSelectedActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("selected_contact_from", "webBusiness");
        if (StringUtil.isNotBlank(json)) {
            try {
                DataModel dataModel = JsonUtil.toObject(json, DataModel.class);
                if (dataModel != null) {
                    ArrayList<SelectContactModel> userGroup = dataModel.getUser();
                    ArrayList<AddMoreDataModel> selectContactModels = new ArrayList<>();
                    ArrayList<String> mailGroup = new ArrayList<>();
                    for (SelectContactModel contactModel : userGroup) {
                        // Only the logged-in user, matched by id and arriving without a picture,
                        // gets a picture, which is looked up in the local database.
                        if (contactModel.getPictureUrl() == null && loginResponse != null
                                && loginResponse.getUserProfile() != null && contactModel.getId()
                                .equals(String.valueOf(loginResponse.getUserProfile().getId()))) {
                            contactModel.setPictureUrl(mDBA.getUserPicture(Long.parseLong(contactModel.getId())));
                        }
                        AddMoreDataModel model = contactModel.convert2AddMoreDataModel();
                        model.setSelected(true);
                        selectContactModels.add(model);
                    }
                    if (dataModel.getMail() != null) {
                        for (SelectEmailModel email : dataModel.getMail()) {
                            mailGroup.add(email.getEmail());
                        }
                    }
                    intent.putParcelableArrayListExtra("selected_contact_result", selectContactModels);
                    intent.putStringArrayListExtra("select_mail_contact", mailGroup);
                    intent.putExtra("emptyContactCanSubmit", emptyContactCanSubmit);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        startActivityForResult(intent, SELECT_CONTACT_CODE);
    }

    /**
     * Registered in onCreate for "show_prompt_dialog" only. Such a broadcast shows the
     * meeting-ended dialog with the "reason" extra as its message, and other actions are ignored.
     */
    private BroadcastReceiver webViewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!IntentActions.Receiver.CALL_STATE_CHANGE.equals(action) && "show_prompt_dialog".equals(action)) {
                String message = intent.getExtras().getString("reason");
                DialogUtil.showMeetingEndPromptDialog(WebBusinessActivity.this,message);
            }
        }
    };

    /**
     * Handles ShareBean JSON routed by its "from" field. "enterpriseCombine" with type "mp" sends
     * an enterprise merge mini-program, and "schedule" with type "card" sends a meeting link with
     * a time line. "live" with type "card" sends a link with the loaded image, and "meetingQrcode"
     * sends a rendered QR card. Any other value, an empty string or JSON that fails to parse
     * shares nothing.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void shareWx(final String shareJson, boolean isCircleShare) {
        L.i(TAG, "content : " + shareJson);
        // The user's id and name are fetched from the service here if onViewAndServiceReady has
        // not set them yet; with no bound service they stay empty.
        if (TextUtils.isEmpty(userName) && getAIDLService() != null) {
            try {
                loginResponse = getAIDLService().getLoginResponse();
                if (null != loginResponse && null != loginResponse.getUserProfile()) {
                    userId = loginResponse.getUserProfile().getId();
                    userName = loginResponse.getUserProfile().getDisplayName();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(shareJson)) {
            return;
        }
        ShareBean shareBean = JsonUtil.toObject(shareJson, ShareBean.class);
        if (null != shareBean) {
            from = shareBean.getFrom();
            shareType = shareBean.getShareType();
            if (shareBean.getContent() != null) {
                params = shareBean.getContent().getParams();
                shareUrl = shareBean.getContent().getUrl();
                shareDesc = shareBean.getContent().getDesc();
                shareTitle = shareBean.getContent().getTitle();
                shareImage = shareBean.getContent().getImg();
            }
            // params is itself a JSON string nested in the share JSON, so it is parsed a second
            // time into ParamsBean.
            if (!TextUtils.isEmpty(params)) {
                paramsBean = JsonUtil.toObject(params, ShareBean.ParamsBean.class);
            }
            if (!TextUtils.isEmpty(from) && from.equals("enterpriseCombine")) {
                if (!TextUtils.isEmpty(shareDesc)) {
                    // desc is nested ShareDes JSON as well, parsed only when it is non-empty.
                    shareDesBean = JsonUtil.toObject(shareDesc, ShareBean.ShareDes.class);
                }
                if (paramsBean != null) {
                    mergeId = paramsBean.getMergeId();
                }
                if (shareDesBean != null) {
                    String applyName = shareDesBean.getApplyName();
                    String receiveName = shareDesBean.getReceiveName();
                    if (!TextUtils.isEmpty(shareType) && shareType.equals("mp")) {
                        String mergeTip = getString(R.string.string_merge_join_company_tip, applyName);
                        ShareUtils.shareEnterpriseMergeToMiniProgram(WebBusinessActivity.this, getString(R.string.string_accoutn_merge_tip), shareDesc, R.drawable.min_app_bg, mergeTip, mergeId, userName, userId);
                    }
                }
            } else if (!TextUtils.isEmpty(from) && from.equals("schedule")) {
                if (!TextUtils.isEmpty(shareDesc)) {
                    shareDesBean = JsonUtil.toObject(shareDesc, ShareBean.ShareDes.class);
                }
                if (paramsBean != null) {
                    shareCode = paramsBean.getShareCode();
                }
                if (shareDesBean != null && !TextUtils.isEmpty(shareType) && shareType.equals("card")) {
                    // Start and end must be epoch milliseconds in string form. The end format
                    // shrinks with overlap: different years show the full end date and time, the
                    // same day only the clock time, and the same year the month, day and time.
                    long st = Long.parseLong(shareDesBean.getStartTime());
                    long et = Long.parseLong(shareDesBean.getEndTime());
                    String timeStr;
                    if (!DateUtils.isSameYear(st, et)) {
                        timeStr = DateUtils.formatSlashDateMinuteAlt(st) + "-" + DateUtils.formatSlashDateMinuteAlt(et);
                    } else if (DateUtils.isSameDay(st, et)) {
                        timeStr = DateUtils.formatSlashDateMinuteAlt(st) + "-" + DateUtils.formatClockHourMinute(et);
                    } else {
                        timeStr = DateUtils.formatSlashDateMinuteAlt(st) + "-" + DateUtils.formatMonthDayMinute(et);
                    }
                    timeStr = getString(R.string.str_meeting_time, timeStr);
                    timeStr += "\n" + getString(R.string.str_meeting_conf_number, shareDesBean.getConferenceNumber());
                    ShareUtils.shareToWeixin(this, R.drawable.app_share_icon, false, shareUrl, shareDesBean.getTopic(), timeStr);
                }
            } else if (!TextUtils.isEmpty(from) && from.equals("live")) {
                try {
                    ImageLoader.getInstance().load(shareImage, new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            L.i(TAG, "load image file failure:" + (e != null ? e.getMessage() : null));
                            if (!TextUtils.isEmpty(shareType) && shareType.equals("card")) {
                                ShareUtils.shareToWeixin(WebBusinessActivity.this, R.drawable.ic_weixin_share, isCircleShare, shareUrl, shareTitle, shareDesc);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            L.i(TAG, "load image file success !!!");
                            if (!TextUtils.isEmpty(shareType) && shareType.equals("card")) {
                                ShareUtils.shareBitmapToWeixin(WebBusinessActivity.this, R.drawable.ic_weixin_share, bitmap, isCircleShare, shareUrl, shareTitle, shareDesc);
                            }
                            return false;
                        }
                    });

                } catch (Exception e) {
                    L.e(TAG, "catch exception, share to wechat by default image" + e.getStackTrace());
                    if (!TextUtils.isEmpty(shareType) && shareType.equals("card")) {
                        ShareUtils.shareToWeixin(this, R.drawable.ic_weixin_share, isCircleShare, shareUrl, shareTitle, shareDesc);
                    }
                }

            } else if (!TextUtils.isEmpty(from) && from.equals("meetingQrcode")) {
                // The QR card is laid out off screen at 325 by 440 dp before being drawn, since a
                // view that was never measured has no size to draw into a bitmap.
                View view = initShareQRCodeData(shareJson);
                ViewBitmapUtils.layoutView(view, DensityUtils.dpToPx(325f), DensityUtils.dpToPx(440f));
                ShareUtils.shareImageToWeixin(WebBusinessActivity.this, ViewBitmapUtils.viewToBitmap(view), isCircleShare);
            }
        }

    }

    /**
     * Leaves CloseMultActivityControl on every finish path, matching the add in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        CloseMultActivityControl.getInstance().close(this);
    }

    /**
     * Routes three requests. SELECT_CONTACT_CODE builds a DataModel from the picker result and
     * sends its JSON to selectContactCallback. 1001 is the camera and 1002 the gallery, and both
     * answer the pending file chooser.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled contact picker sends nothing back, so the page's callback is not called at
        // all.
        if (requestCode == SELECT_CONTACT_CODE && resultCode == Activity.RESULT_OK) {
            L.i(TAG, "on select contact ok");
            ArrayList<AddMoreDataModel> list = data.getParcelableArrayListExtra("selected_contact_result");
            ArrayList<String> mailList = data.getStringArrayListExtra("select_mail_contact");
            ArrayList<SelectContactModel> userModel = new ArrayList<>();
            ArrayList<SelectEmailModel> mailModel = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (AddMoreDataModel contactModel : list) {
                    SelectContactModel d = new SelectContactModel(contactModel);
                    userModel.add(d);
                }
            }
            if (mailList != null && mailList.size() > 0) {
                for (String mail : mailList) {
                    SelectEmailModel e = new SelectEmailModel(mail);
                    mailModel.add(e);
                }
            }

            DataModel dataModel = new DataModel();
            dataModel.setMail(mailModel);
            dataModel.setUser(userModel);
            String dataString = JsonUtil.toJson(dataModel);
            L.i(TAG, "select contact result: " + dataString);
            if (selectContactCallback != null) {
                executeJsCallback(selectContactCallback, dataString);
            }
        } else {
            if (requestCode == 1001) {
                if (resultCode == RESULT_OK) {
                    // With EXTRA_OUTPUT set, the camera can return no Intent; the photo is then in
                    // tempFile, so its URI is wrapped in a new Intent.
                    if (data == null) {
                        data = new Intent();
                        Uri uri = FileUtils.getFileUri(this, tempFile);
                        data.setData(uri);
                    }
                    if (mUploadCallbackAboveL != null) {
                        uploadDataCallBack(resultCode, data);
                    }
                } else {
                    // A cancelled capture still answers the chooser with null, so the WebView can
                    // open another chooser later.
                    cancelFilePathCallback();
                }

            } else {
                if (requestCode == 1002) {
                    if (mUploadCallbackAboveL != null) {
                        uploadDataCallBack(resultCode, data);
                    }
                }
            }
        }

    }

    /**
     * When the page registered jsGoBack, the page decides what back does, for example by calling
     * close() on the bridge; otherwise the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (StringUtil.isNotBlank(jsGoBack) && !jsGoBack.equals("undefined")) {
            L.i(TAG, "h5 page do this back action, " + jsGoBack);
            executeJsCallback(jsGoBack, null);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Renders the QR card at a fixed 325 by 436 dp. It writes it as JPEG at quality 90 to a
     * "voucher_qrcode" folder at the root of external storage, under a name with the current
     * millisecond time. It then asks the media scanner to index the file. It returns quietly on
     * empty JSON, on an IOException or when compress returns false; the success toast comes only
     * after a full write.
     */
    private void savePictureToGallery(String shareJson) {
        if (TextUtils.isEmpty(shareJson)) {
            return;
        }
        final View qrView = initShareQRCodeData(shareJson);
        int viewWidth = DensityUtils.dpToPx(325f); //宽度固定
        int viewHeight = DensityUtils.dpToPx(436f);
        ViewBitmapUtils.layoutView(qrView, viewWidth, viewHeight);
        Bitmap bitmap = ViewBitmapUtils.viewToBitmap(qrView);
        String fileName = "vendor_voucher_qrcode_" + System.currentTimeMillis() + ".jpg";
        String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "voucher_qrcode";
        File folderFile = new File(folder);
        // mkdir creates only the last folder of the path.
        if (!folderFile.exists()) {
            folderFile.mkdir();
        }
        File file = new File(folderFile, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // When compress returns false the method ends before the scan and the toast, while the
            // finally block still flushes and closes the stream.
            if (fos != null && !bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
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

        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        sendBroadcast(intent);
        ToastHelper.showToast(this, R.string.save_success, 0);
    }

    /**
     * requestFeature must run before any content is added, so it comes before super.onCreate and
     * setContentView. On M and later the status bar is white with dark icons; older releases get
     * only the white color.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        super.onCreate(savedInstanceState);
        initCameraGalleryDialog();
        mDBA = new DatabaseAccessor();
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.toobar_alpha);
        IntentFilter filter = new IntentFilter();
        filter.addAction("show_prompt_dialog");
        // Registered as not exported, so outside apps cannot deliver this broadcast; onDestroy
        // unregisters it.
        ContextCompat.registerReceiver(this, webViewReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        setContentView(R.layout.activity_web_business);
        isAudioMute = meetingPreference.isEnableMuteMic();
        isVideoMute = meetingPreference.isEnableCloseCamera();
        // The headers are added only when the license was accepted or the license notice is turned
        // off. onViewAndServiceReady uses the same gate, so until it passes the page gets no
        // profile data either.
        if (AppConfigPreference.getInstance().isUseHasAgreeLicense() || !ClientConfig.getShowLicenseInfo()) {
            setAdditionalHttpHeaders();
        }
        initView();
        mGson = new Gson();
        CloseMultActivityControl.getInstance().add(this);
    }

    /**
     * Builds the bottom sheet that onShowFileChooser shows. Camera and gallery check their
     * permission on M and later, show the in-page notice unless PermissionUtils shows its own
     * dialog, and start the source only on grant. The sheet is dismissed right after a choice.
     * Cancel and a tap outside answer the chooser with null through cancelFilePathCallback.
     */
    private void initCameraGalleryDialog() {
        this.cameraGalleryDialog = new BottomSheetDialog(this, R.style.BottomSheetTransparentDialog);
        cameraGalleryDialog.setCanceledOnTouchOutside(true);
        View view = View.inflate(this, R.layout.dialog_select_user_head_item, null);
        cameraGalleryDialog.setContentView(view);

        view.findViewById(R.id.tv_camera).setOnClickListener(view1 -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!PermissionUtils.isCameraPermission(this)) {
                    if (!PermissionUtils.showCustomPermissionDialog(this, Manifest.permission.CAMERA)) {
                        mPermissionView.setTitleAndContent(getString(R.string.str_camera_permission_tip), PermissionUtils.getVideoInfoDescribe(WebBusinessActivity.this));
                        mPermissionView.setNoticeVisible(true, new String[]{Manifest.permission.CAMERA});
                    }
                    PermissionUtils.requestCamera(WebBusinessActivity.this, granted -> {
                        if (granted) {
                            fromCamera();
                        }
                        mPermissionView.setNoticeVisible(false, new String[]{Manifest.permission.CAMERA});
                    });
                } else {
                    fromCamera();
                }
            } else {
                fromCamera();
            }
            if (cameraGalleryDialog != null && cameraGalleryDialog.isShowing()) {
                cameraGalleryDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_gallery).setOnClickListener(view1 -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils.isStoragePermission(this)) {
                    fromGallery();
                } else {
                    String[] select = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (!PermissionUtils.showCustomPermissionDialog(this, select)) {
                        mPermissionView.setTitleAndContent(getString(R.string.str_picture_info), PermissionUtils.getAlbumInfoDescribe(WebBusinessActivity.this));
                        mPermissionView.setNoticeVisible(true, select);
                    }
                    PermissionUtils.requestStorage(WebBusinessActivity.this, true, granted -> {
                        if (granted) {
                            fromGallery();
                        }
                        mPermissionView.setNoticeVisible(false, select);
                    });
                }
            } else {
                fromGallery();
            }
            if (cameraGalleryDialog != null && cameraGalleryDialog.isShowing()) {
                cameraGalleryDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(view1 -> {
            if (cameraGalleryDialog != null && cameraGalleryDialog.isShowing()) {
                cameraGalleryDialog.dismiss();
            }
            cancelFilePathCallback();
        });
        cameraGalleryDialog.setOnCancelListener(dialog -> cancelFilePathCallback());
    }

    /**
     * Answers the pending chooser with null and clears it. A second call finds null and does
     * nothing, so several cancel paths may call it.
     */
    private void cancelFilePathCallback() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }

    /**
     * Inflates the QR card and fills it from ShareBean JSON whose content.desc is nested ShareDes
     * JSON. The QR code encodes content.url at 230 by 230 with a center image. With ClientConfig's
     * meeting QR resources on, a remote logo loads through Glide, with no center image on failure,
     * and a remote extra icon whose failure hides it and its dividers. Otherwise the bundled share
     * icon is used.
     */
    private View initShareQRCodeData(String json) {
        ShareBean bean = JsonUtil.toObject(json, ShareBean.class);
        View view = LayoutInflater.from(this).inflate(R.layout.qrcode_share_wx, null, false);
        ImageView qrCode = (ImageView) view.findViewById(R.id.image_qrcode);
        ImageView logoImage = (ImageView) view.findViewById(R.id.logoImage);
        TextView qrDesc = (TextView) view.findViewById(R.id.tv_describe);
        View logoImageLeft = view.findViewById(R.id.v_logoImage_left);
        View logoImageRight = view.findViewById(R.id.v_logoImage_right);

        TextView tvDuration = (TextView) view.findViewById(R.id.tv_duration);
        TextView tvTimeZone = (TextView) view.findViewById(R.id.tv_time_zone);
        if (ClientConfig.enableMeetingQRResource()) {
            String codeUrl = ClientConfig.getMeetingQRLogo();
            Glide.with(this).asBitmap().load(codeUrl).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    qrCode.setImageBitmap(QRCodeUtil.createQRCodeImage(bean.getContent().getUrl(),
                            230, 230, null));
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    qrCode.setImageBitmap(QRCodeUtil.createQRCodeImage(bean.getContent().getUrl(),
                            230, 230, resource));
                }
            });

            qrDesc.setText(ClientConfig.getMeetingQRScanPrompt());
            String logoUrl = ClientConfig.getMeetingQRExtIcon();
            Glide.with(this).asBitmap().load(logoUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);

                    logoImage.setVisibility(View.GONE);
                    logoImageLeft.setVisibility(View.GONE);
                    logoImageRight.setVisibility(View.GONE);
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    logoImage.setImageBitmap(resource);
                }
            });
        } else {
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.app_share_icon);
            qrCode.setImageBitmap(QRCodeUtil.createQRCodeImage(bean.getContent().getUrl(),
                    230, 230, logo));
        }

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_conf_name);
        TextView tvMeetingNumber = (TextView) view.findViewById(R.id.tv_conf_number);
        TextView tvFrom = (TextView) view.findViewById(R.id.left_time);
        TextView tvFromData = (TextView) view.findViewById(R.id.left_data);
        TextView tvTo = (TextView) view.findViewById(R.id.right_time);
        TextView tvToData = (TextView) view.findViewById(R.id.right_data);
        tvTitle.setText(bean.getContent().getTitle());
        ShareBean.ShareDes shareDes = JsonUtil.toObject(bean.getContent().getDesc(), ShareBean.ShareDes.class);
        tvMeetingNumber.setText(shareDes.getConferenceNumber());
        tvDuration.setText(shareDes.getDuration());
        tvTimeZone.setText(shareDes.getTimezone());

        SimpleDateFormat format2 = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        // One Date serves both times: after the start date and time are set as text, setTime moves
        // it to the end. Both use the default time zone, with "yyyy/MM/dd" for dates and "HH:mm"
        // for times.
        Date date = new Date(Long.parseLong(shareDes.getStartTime()));
        tvFromData.setText(format2.format(date));
        tvFrom.setText(format.format(date));

        date.setTime(Long.parseLong(shareDes.getEndTime()));
        tvToData.setText(format2.format(date));
        tvTo.setText(format.format(date));

        return view;
    }

    @Override
    protected void onMessage(Message msg) {
        L.i(TAG, "onMessage msg.what=" + msg.what);
        switch (msg.what) {
            default:
                break;
        }
    }

    /**
     * Destroys the WebView and unregisters the receiver from onCreate. For URLs containing
     * "host-meeting" it also wipes cookies and web storage, so the next visit starts without that
     * page's session.
     */
    @Override
    protected void onDestroy() {
        webView.destroy();
        unregisterReceiver(webViewReceiver);
        if (webUrl != null && webUrl.contains("host-meeting")) {
            clearCookies(this);
        }
        L.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        L.i(TAG, "onPause");
        super.onPause();
    }

    /**
     * Each resume calls the page's global onResume() function, if the page defines one, after the
     * WebView itself resumes.
     */
    @Override
    protected void onResume() {
        webView.onResume();
        webView.loadUrl("Javascript:onResume()");
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * For URLs containing the same domain string that initView exempts from the WebViewClient, the
     * screen closes once it is hidden instead of staying in the back stack.
     */
    @Override
    protected void onStop() {
        super.onStop();
        L.i(TAG, "onStop");
        if (webUrl.contains("qq.com")) {
            finish();
        }
    }

    /**
     * Runs when the service binding is ready and the license gate passes. It fills `me` from the
     * login response, the cloud meeting room (number, id and name when present), the app version,
     * the customization preferences as JSON and the upgrade flag. It then hands `me` to
     * H5PageManager and caches the user id and name. A RemoteException is logged and keeps
     * whatever was set so far.
     */
    @Override
    protected void onViewAndServiceReady(IServiceAidl aidl) {
        super.onViewAndServiceReady(aidl);
        if (!AppConfigPreference.getInstance().isUseHasAgreeLicense() && ClientConfig.getShowLicenseInfo()) {
            return;
        }

        mProxy = aidl;
        try {
            String customizedKey = JsonUtil.toJson(CustomizationPreferences.getInstance().getAll());
            cmr = mProxy.getCmr();
            if (cmr != null) {
                me.copyFromLoginResponse(mProxy.getLoginResponse(), cmr.getMeetingNumber(), VersionUtil.getCodeVersionName(), customizedKey);
                me.setCmrId(cmr.getId());
                me.setCmrName(cmr.getDisplayName());
            } else {
                me.copyFromLoginResponse(mProxy.getLoginResponse(), null, VersionUtil.getCodeVersionName(), customizedKey);
            }

            displayUpgrade = AppConfigPreference.getInstance().isUpgrade(UrlManager.getUid());
            me.setDisplayUpgrade(displayUpgrade);

            H5PageManager.getInstance().saveH5NeedData(WebBusinessActivity.this, me);
            loginResponse = mProxy.getLoginResponse();
            if (null != loginResponse && null != loginResponse.getUserProfile()) {
                userId = loginResponse.getUserProfile().getId();
                userName = loginResponse.getUserProfile().getDisplayName();
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void saveH5Data(UserInfoOFWebPage page) {
        H5DataInfo info = new H5DataInfo();
        info.setCellPhone(page.getCellPhone());
        UrlBean bean = UserConfigStore.getInstance().getUrlBean();
        if (bean != null) {
            info.setAppResourcePayUrl(bean.getAppResourcePayUrl());
        }
        boolean isDisplayUpgrade = AppConfigPreference.getInstance().isUpgrade(UrlManager.getUid());
        info.setCmrId(page.getCmrId());
        info.setCmrName(page.getCmrName());
        info.setCmrNumber(page.getCmrNumber());
        info.setCountryCode(page.getCountryCode());
        info.setCustomizedKey(page.getCustomizedKey());
        info.setDebug(page.isDebug());
        info.setDisplayUpgrade(isDisplayUpgrade);
        info.setEmail(page.getEmail());
        info.setHost(page.getHost());
        info.setName(page.getName());
        info.setProfileID(page.getProfileID());
        info.setProfilePicture(page.getProfilePicture());
        info.setSecurityKey(page.getSecurityKey());
    }

    /**
     * Places the call on the main thread through MakeCallManager with the activity's own mute
     * fields and the source tag "scheduledPage"; password, live id and action pass through
     * unchanged.
     */
    private void makeCallWithCheckPermission(final String number, final boolean isAudioMute, final boolean isVideoMute,
                                             final boolean needPassword, final String password,
                                             final String livingId, final String action) {
        runOnUiThread(() -> new MakeCallManager(WebBusinessActivity.this).callWithSettings(number, WebBusinessActivity.this.isAudioMute,
                WebBusinessActivity.this.isVideoMute, false, password,
                livingId, action, "scheduledPage"));
    }

    /**
     * Only one picker at a time: a new dialog is built only when none is visible. A leftover
     * fragment with the same tag is removed first. showNow commits at once, so the preselection
     * from the select fields is applied to an attached dialog. Errors while showing are logged.
     */
    private void showDateTimePickerDialog(long millis, final String callBack) {
        if (dateTimeDialog == null || !dateTimeDialog.isVisible()) {
            dateTimeDialog = new DateTimePickerDialog();
            dateTimeDialog.setOnDateTimeChosenListener(new DateTimePickerDialog.OnDateTimeChosenListener() {
                // Stores the choice and sends it to the page as epoch milliseconds inside a quoted
                // string. The text given to DateFormatUtil.parseMillis has no zero padding: month
                // 3, day 7, hour 9 and minute 5 give "-3-7 9:5" after the year.
                @Override
                public void onDateTimeChoose(int selectYear, int selectMonth, int selectDay, int selectHour, int selectMinute) {
                    L.i(TAG, "onDateTimeChoose, year : " + selectYear + "， month : " + selectMonth +
                            ", day : " + selectDay + ", hour : " + selectHour + ", minute : " + selectMinute);

                    WebBusinessActivity.this.selectYear = selectYear;
                    WebBusinessActivity.this.selectMonth = selectMonth;
                    WebBusinessActivity.this.selectDay = selectDay;
                    WebBusinessActivity.this.selectHour = selectHour;
                    WebBusinessActivity.this.selectMinute = selectMinute;

                    String defaultTime = selectYear + "-" + selectMonth + "-" + selectDay + " " + selectHour + ":"
                            + selectMinute;
                    webView.loadUrl("Javascript:" + callBack + "('" + DateFormatUtil.parseMillis(defaultTime, true)
                            + "')");

                }

                @Override
                public void onSelectTimeCancel() {

                }
            });

            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            if (getSupportFragmentManager().findFragmentByTag("TimeDialogFragment") != null) {
                mTransaction.remove(getSupportFragmentManager().findFragmentByTag("TimeDialogFragment")).commit();
            }

            try {
                dateTimeDialog.showNow(getSupportFragmentManager(), "TimeDialogFragment");
                dateTimeDialog.setSelectedDateTime(selectYear, selectMonth, selectDay, selectHour, selectMinute);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same single-dialog and stale-tag handling as the date picker, with the page's
     * maxHour limiting the hours. The choice goes back as DurationInfo JSON carrying hour, minute
     * and the same maxHour. For example, 1 hour 30 minutes with a maximum of 24 returns hour 1,
     * minute 30 and maxHour 24.
     */
    private void showDurationPickerDialog(DurationInfo durationInfo, final String callBack) {

        if (durationDialog == null || !durationDialog.isVisible()) {
            durationDialog = new DurationPickerDialog();
            durationDialog.setMaxHour(durationInfo.getMaxHour());
            durationDialog.setDurationListener(new DurationPickerDialog.DurationListener() {
                @Override
                public void onDurationChoose(int hour, int minute) {

                    L.i(TAG, "onTimeChoose, hour : " + hour + ", minute : " + minute);
                    durationHour = hour;
                    durationMinute = minute;

                    DurationInfo info = new DurationInfo();
                    info.setHour(hour);
                    info.setMinute(minute);
                    info.setMaxHour(durationInfo.getMaxHour());
                    String json = mGson.toJson(info);

                    webView.loadUrl("Javascript:" + callBack + "('" + json + "')");

                }

                @Override
                public void onDurationCancel() {

                }
            });

            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            if (getSupportFragmentManager().findFragmentByTag("durationPicker") != null) {
                mTransaction.remove(getSupportFragmentManager().findFragmentByTag("durationPicker")).commit();
            }
            durationDialog.showNow(getSupportFragmentManager(), "durationPicker");
            durationDialog.setSelectedTime(durationInfo.getHour(), durationInfo.getMinute());
        }
    }

    private void showNoPermissionHint() {
        NemoAlertDialog.newInstance(getSupportFragmentManager(),
                String.format(getResources().getString(R.string.camera_disabled),
                        getResources().getString(R.string.app_name)),
                R.string.dialog_alert_Known);
    }

    /**
     * Dismisses only a visible picker, allowing state loss because it can run after state is
     * saved.
     */
    private void hideDateTimePickerDialog() {
        if (dateTimeDialog != null && dateTimeDialog.isVisible()) {
            dateTimeDialog.dismissAllowingStateLoss();

        }
    }

    private void hideDurationPickerDialog() {
        if (durationDialog != null && durationDialog.isVisible()) {
            durationDialog.dismissAllowingStateLoss();
        }
    }


    /**
     * Reads the URL and title from the Intent, binds toolbar views and their handlers, and always
     * installs the chrome client. The navigation client is installed only when the URL lacks the
     * exempt domain string. It then configures WebSettings, adds the bridge and finally loads the
     * URL with the extra headers.
     */
    private void initView() {
        Intent dataIntent = getIntent();
        webUrl = dataIntent.getStringExtra(WEB_BUSINESS_URL);
        title = dataIntent.getStringExtra(WEB_BUSINESS_TITLE);

        toobar = (RelativeLayout) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.web_title);
        mPermissionView = findViewById(R.id.notice_permission);
        // With an empty title the toolbar title keeps its layout state until the page calls
        // setTitle.
        if (!TextUtils.isEmpty(title)) {
            toolbarTitle.setVisibility(View.VISIBLE);
            toolbarTitle.setText(title);
        }

        toolbarActionImage = (ImageView) findViewById(R.id.web_action_image);
        toolbarActionText = (TextView) findViewById(R.id.web_action_text);
        toolbarShare = (TextView) findViewById(R.id.web_share);
        imageShare = (ImageView) findViewById(R.id.image_share);
        toolbarBack = (ImageView) findViewById(R.id.web_cancel);
        toolbarLeft = (TextView) findViewById(R.id.tv_web_left);
        urlBean = UserConfigStore.getInstance().getUrlBean();
        if (null != urlBean) {
            me.setAppResourcePayUrl(urlBean.getAppResourcePayUrl());
        }

        // The share icon runs shareCallback; both setShare overloads store the callback before or
        // together with making the icon visible.
        imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                executeJsCallback(shareCallback, null);
            }
        });
        onErrorFrame = findViewById(R.id.load_error_page);
        // Retry reloads the start URL with the custom headers, not the page that failed last.
        findViewById(R.id.reload_web_page).setOnClickListener(view -> {
            reloadWebPage();
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        Drawable drawable = getResources().getDrawable(R.drawable.progress_bar_bg);
        progressBar.setProgressDrawable(drawable);
        // The back icon and the left label act like the system back key: the page's jsGoBack if
        // set, otherwise finish.
        toolbarBack.setOnClickListener(view -> {
            L.i(TAG, "on toolbar back pressed:" + jsGoBack);
            if (StringUtil.isNotBlank(jsGoBack) && !jsGoBack.equals("undefined")) {
                executeJsCallback(jsGoBack, null);
            } else {
                finish();
            }
        });
        toolbarLeft.setOnClickListener(view -> {
            L.i(TAG, "on toolbar back pressed:" + jsGoBack);
            if (StringUtil.isNotBlank(jsGoBack) && !jsGoBack.equals("undefined")) {
                executeJsCallback(jsGoBack, null);
            } else {
                finish();
            }
        });
        webAction = findViewById(R.id.web_action_container);
        // Taps before setAction or after clearAction are ignored because jsAction is null then.
        webAction.setOnClickListener(view -> {
            if (jsAction == null) {
                return;
            }
            L.i(TAG, "call webaction: " + jsAction);
            executeJsCallback(jsAction, null);
        });
        webView = (WebView) findViewById(R.id.web_view);
        webView.setWebChromeClient(new WebChromeClient() {

            // Camera and microphone requests from the page go to a PermissionUtils dialog together
            // with the PermissionRequest.
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                PermissionUtils.showWebPermissionRequestDialog(WebBusinessActivity.this, request);
            }

            // Hides the bar at 100 and shows it again when a later load reports less. For example,
            // 100 hides it and a following 10 shows it filled to 10%.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else if (View.GONE == progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            // Returning true takes ownership of filePathCallback: the WebView waits until
            // onReceiveValue is called, which uploadDataCallBack or cancelFilePathCallback do once
            // before clearing the field. fileChooserParams are ignored and the camera-or-gallery
            // sheet is shown.
            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;
                if (cameraGalleryDialog != null) {
                    cameraGalleryDialog.show();
                }
                return true;
            }
        });
        //qq空间不做过多处理
        if (!webUrl.contains("qq.com")) {
            webView.setWebViewClient(new WebViewClient() {
                // Shows the WebView and hides the error frame unless an error was reported since
                // this load started.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    L.i(TAG, "on load finished : " + url);
                    if (!isWebUrlFail) {
                        onErrorFrame.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                    }
                }

                // Each new load clears the failure flag, so an earlier error does not keep the
                // error frame over a page that then loads.
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    isNAPIControlSuccess = false;
                    isWebUrlFail = false;
                    L.i(TAG, "on load started : " + url);

                }

                // Marks the load as failed on every error, but the error frame replaces the
                // WebView only when the failing URL is exactly the start URL. A failure on a page
                // reached through a link keeps the WebView visible.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    L.i(TAG, "on receive error, error code : " + errorCode +
                            ", description: " + description + " failing url: " + failingUrl);
                    isWebUrlFail = true;
                    if (failingUrl.equals(webUrl)) {
                        onErrorFrame.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                    }
                }

                // HTTP error statuses are only logged, and the page stays as loaded.
                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        L.i(TAG, "receive http error, request: " + request.getUrl());
                        L.e(TAG, "response: " + errorResponse.getStatusCode()
                                + " reason: " + errorResponse.getReasonPhrase());
                    }
                }

                // Any certificate error cancels the load, so pages with an invalid certificate do
                // not open.
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();
                }

                // Always returns true, so the WebView never follows a link on its own. Each URL
                // goes through the branches in order: app call links, app share links, vote links,
                // package links, tel: links and joinMeeting links. A final step then applies title
                // links or loads http URLs. Only the no-network alert, joinMeeting and the
                // untrusted-host case return early; the other branches fall through to the final
                // step.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    L.i(TAG, "shouldOverrideUrlLoading : " + url);
                    if (url != null && url.toLowerCase().startsWith("valvirex-call://")) {

                        // Uses the same target order and connection check as valvirexCall, except
                        // that the deviceId path passes a null password.
                        String deviceId = parseValueByKey(url, "deviceId=");
                        String nemoNumber = parseValueByKey(url, "nemoNumber=");
                        String conferenceNumber = parseValueByKey(url, "conferenceNumber=");
                        String password = parseValueByKey(url, "password=");
                        String livingNo = parseValueByKey(url, "livingNo="); //直播房间Id
                        String liveId = parseValueByKey(url, "liveId="); //直播的liveId
                        String action = parseValueByKey(url, "action="); //开始结束的单独aciton参数

                        if (!XYRTCEngineFactory.getEngine().isWSConnected()) {
                            AlertUtil.alertNoNetwork();
                            return true;
                        }

                        if (!nemoNumber.isEmpty()) {
                            new MakeCallManager(WebBusinessActivity.this).callWithSettings(nemoNumber, isAudioMute, isVideoMute, password);
                        } else if (!deviceId.isEmpty()) {
                            new MakeCallManager(WebBusinessActivity.this).callWithSettings(deviceId, isAudioMute, isVideoMute, null);
                        } else if (!conferenceNumber.isEmpty()) {
                            new MakeCallManager(WebBusinessActivity.this).callWithSettings(conferenceNumber, isAudioMute, isVideoMute, password);
                        } else if (!livingNo.isEmpty()) {
                            if (action.equalsIgnoreCase("start")) {
                                new MakeCallManager(WebBusinessActivity.this).callWithSettings(livingNo, isAudioMute, isVideoMute, password, liveId);
                            } else {
                                new MakeCallManager(WebBusinessActivity.this).callWithSettings(livingNo, isAudioMute, isVideoMute, password, "");
                            }
                        }

                    } else if (url != null && url.toLowerCase().startsWith("valvirex-share://")) {
                        String shareTitle = getParamterValueFromURL(url, "shareTitle");
                        String shareDescription = getParamterValueFromURL(url, "shareDescription");
                        String shareUrl = getParamterValueFromURL(url, "shareUrl");
                        String shareThumbnail = getParamterValueFromURL(url, "shareThumbnail");
                        L.i(TAG, "share url: " + shareUrl);
                        L.i(TAG, "share thumbnail: " + shareThumbnail);
                        L.i(TAG, "share description: " + shareDescription);
                        L.i(TAG, "share title: " + shareTitle);

                        // The thumbnail goes to a temporary file and is renamed to the shared name
                        // only after a successful response, after which the share target dialog
                        // opens. Failures delete the temporary file and share nothing. A malformed
                        // thumbnail URL throws before any download and is only logged.
                        try {
                            final String tempThumbnailFile = WebPageActivity.SHARE_THUMBNAIL_INPAGE_FILE + ".tmp";
                            final URL imgUrl = new URL(shareThumbnail);
                            GeneralHttpManager.getInstance()
                                    .downloadFile(imgUrl.toString(), tempThumbnailFile)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new DefaultHttpObserver<Response>(imgUrl.toString()) {
                                        @Override
                                        public void onException(Throwable t) {
                                            deleteProfilePicture(tempThumbnailFile);
                                            L.i(TAG, "on exception, exception is " + t.toString());
                                            t.printStackTrace();
                                        }

                                        @Override
                                        public void onHttpError(HttpException e, String errorMsg, boolean isCached) {
                                            super.onHttpError(e, errorMsg, isCached);
                                            deleteProfilePicture(tempThumbnailFile);
                                            L.i(TAG, "on exception, exception is " + e.toString());
                                            e.printStackTrace();
                                        }


                                        @Override
                                        public void onNext(Response response, boolean isCached) {
                                            if (response.isSuccessful()) {
                                                L.i(TAG, "succeed to download inpage share picture " + shareThumbnail);
                                                renameProfilePicture(tempThumbnailFile, WebPageActivity.SHARE_THUMBNAIL_INPAGE_FILE);
                                                onSelectShareWebview(shareTitle, shareDescription, shareUrl, shareThumbnail,
                                                        WebPageActivity.SHARE_THUMBNAIL_INPAGE_FILE);
                                            } else {
                                                L.i(TAG, "failed to download share inpage picture " + shareThumbnail);
                                            }

                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (url != null && (url.indexOf("vendor.example/vote") >= 0 || url.indexOf("vendor.example/pre/vote") >= 0 || url.indexOf("learn-vendor.example/vote") >= 0 || url.indexOf("/vote") >= 0) && isVoteServerHost(url)) {

                        //投票跳转，要附带参数
                        url = url + "&h=" + UrlManager.getWebServerHost() + "&uid=" + ((mDBA.getLoginUser() != null) ? mDBA.getLoginUser().getId() : "")
                                + "&sk=" + RestManager.getSecurityKey() +
                                "&deviceId=" + ((mDBA.getLoginDevice() != null) ? mDBA.getLoginDevice().getId() : "") + "&deviceType=" + RemoteType.SOFT.getValue() +
                                "&randomUUID=" + UUID.randomUUID().toString() + "&locale=" + CommonUtils2.getLanguageLocale() +
                                "&scene=scan" + "&direction=vertical" + "&version=" + VersionUtil.getCodeVersionName();
                        // After the session parameters are appended with "&", the vote link loads
                        // in the final trusted-host step. The title comes from the path, checked
                        // in the order answer, sign, evaluation, vote/mobileVote and vote/survey.
                        // A URL matching none keeps the old text.
                        toolbarTitle.setVisibility(View.VISIBLE);
                        if (url.contains("answer") || url.contains("Answer")) {
                            toolbarTitle.setText(getString(R.string.answer));
                        } else if (url.contains("sign") || url.contains("Sign")) {
                            toolbarTitle.setText(getString(R.string.action_sign));
                        } else if (url.contains("evaluation") || url.contains("Evaluation")) {
                            toolbarTitle.setText(getString(R.string.string_evaluation));
                        } else if (url.contains("vote/mobileVote")) {
                            toolbarTitle.setText(getString(R.string.string_vote));
                        } else if (url.contains("vote/survey")) {
                            toolbarTitle.setText(getString(R.string.string_survey));
                        }

                    } else if (url.contains("vendor.example") && url.contains(".apk")) {
                        // A link containing ".apk" and the vendor domain string opens a fixed
                        // app-store page in an external app instead of downloading.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("http://sj.qq.com/myapp/detail.htm?apkName=com.valvirex.dragoon"));
                        startActivity(intent);
                    } else if (url.startsWith("tel:")) {
                        // tel: links open the dialer when some app resolves ACTION_DIAL; otherwise
                        // a short toast with R.string.grant_make_call shows.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        PackageManager pkMag = getPackageManager();
                        if (pkMag.resolveActivity(intent, 0) != null) {
                            startActivity(intent);
                        } else {
                            ToastHelper.showToast(WebBusinessActivity.this, getResources().getString(R.string.grant_make_call), Toast.LENGTH_SHORT);
                        }
                    } else if (url.contains("joinMeeting")) {
                        // joinMeeting links carry the meeting number in "number" and the password
                        // in "pwd". A password that looks like Base64 is decoded, with "" as the
                        // fallback when decoding fails. The call starts at once and nothing else
                        // is loaded.
                        Uri uri = Uri.parse(url);
                        String meetingId = uri.getQueryParameter("number");
                        String password = uri.getQueryParameter("pwd");
                        if (Base64Utils2.isBase64(password)) {
                            password = Base64Utils2.decodeBase64OrDefault(password, "");
                        }
                        new MakeCallManager(WebBusinessActivity.this).callWithSettings(meetingId, isAudioMute, isVideoMute, password, "");
                        return true;
                    }

                    if (!TextUtils.isEmpty(url)) {
                        // A "%" not followed by two hex digits is escaped as "%25" so that
                        // URLDecoder does not throw. For example, a title "50%off" becomes
                        // "50%25off" and decodes back to "50%off".
                        String decodedUrl = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                        decodedUrl = URLDecoder.decode(decodedUrl);
                        if (decodedUrl.contains(URL_TITLE)) {
                            title = decodedUrl.substring(decodedUrl.indexOf(URL_TITLE) + URL_TITLE.length());
                            toolbarTitle.setText(title);
                        } else if (url.contains("http")) {
                            // Only http URLs on the start URL's host or a vote host stay in this
                            // WebView; other URLs open in an external app. URLs that stay are
                            // loaded without the custom headers.
                            if (!isTrustedUrl(url)) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                return true;
                            }
                            isRedictUrl = true;
                            view.loadUrl(url);
                        }
                    }
                    return true;
                }
            });
        }

        // 移除存在远程代码执行漏洞的js接口
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("searchBoxJavaBridge");
        webView.removeJavascriptInterface("accessibilityTraversal");

        // Cache and history are cleared before the first load, so each screen starts without
        // earlier visits in the back history.
        webView.clearCache(true);//清除缓存
        webView.clearHistory();//清除记录
        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        // 设置JavaScript可打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBlockNetworkLoads(false);
        // 是否阻塞加载网络图片协议:http, https, ftp
        settings.setBlockNetworkImage(false);
        // 开启dom storage api 功能
        settings.setDomStorageEnabled(true);
        // 设置自适应屏幕，两者合用
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);//设定自动加载图片
        settings.setAllowFileAccess(true);//设定可以访问文件
        settings.setAppCacheEnabled(true);
        // The app cache is capped at 8 MiB (1024 * 1024 * 8 bytes) and kept in the app's cache
        // folder.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setDatabaseEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(true);

        // 获取User Agent，后面会添加到WebView默认的User Agent后面
        String userAgent = settings.getUserAgentString();
        // The fixed suffix is attached directly to the default agent string, without a space.
        userAgent += "JALROVIK";
        settings.setUserAgentString(userAgent);
        webView.getSettings().setDatabaseEnabled(true);
        // 禁止使用密码管理功能，避免明文保存密码
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setDatabasePath(getApplicationContext().getCacheDir().getAbsolutePath());
        // Script reaches the bridge as window.jalrovik. An added interface takes effect on the
        // next load, so this call must stay ahead of loadUrl.
        webView.addJavascriptInterface(new JavaScriptInterface(this), "jalrovik");
        webView.loadUrl(webUrl, additionalHttpHeaders);
        L.i(TAG, "loadUrl : " + webUrl);

    }

    private void reloadWebPage() {
        L.i(TAG, "reloadWebPage page : " + webUrl);
        webView.loadUrl(webUrl, additionalHttpHeaders);
    }

    /**
     * Accepts the two fixed vendor domains and any of their subdomains. It also accepts a host
     * equal to the configured server, web server or H5 page host. All comparisons use lowercase
     * hosts from hostOf, and a URL with no host returns false.
     */
    private boolean isVoteServerHost(String url) {
        String host = hostOf(url);
        if (host == null) {
            return false;
        }
        if (host.equals("vendor.example") || host.endsWith(".vendor.example")
                || host.equals("learn-vendor.example") || host.endsWith(".learn-vendor.example")) {
            return true;
        }
        return host.equals(hostOf(String.valueOf(ServerAddressUtil.getHost())))
                || host.equals(hostOf(String.valueOf(UrlManager.getWebServerHost())))
                || host.equals(hostOf(String.valueOf(H5PageManager.getInstance().getH5PageUrlHeader())));
    }

    private String hostOf(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String host = Uri.parse(value.contains("://") ? value : "http://" + value).getHost();
        return TextUtils.isEmpty(host) ? null : host.toLowerCase(Locale.ROOT);
    }

    /**
     * True for the start URL's host or a vote host; a URL without a host is never trusted.
     */
    private boolean isTrustedUrl(String url) {
        String host = hostOf(url);
        return host != null && (host.equals(hostOf(webUrl)) || isVoteServerHost(url));
    }

    /**
     * Returns the text after keyWord up to the next "&". The key must appear after position 0, so
     * a source that starts with it yields "". For example, "x?nemoNumber=123&password=9" with
     * "nemoNumber=" gives "123". A null source or a missing key also gives "".
     */
    private String parseValueByKey(String source, String keyWord) {
        if (source == null) {
            return "";
        }
        if (source.indexOf(keyWord) > 0) {
            String sourceArray[] = source.split(keyWord);
            if (sourceArray.length > 1) {
                return sourceArray[1].split("&")[0];
            } else {
                return "";
            }
        } else {
            return "";
        }

    }


    /**
     * Contact shape exchanged with the page: it is built from a picker AddMoreDataModel for
     * results and converted back for preselection.
     */
    public class SelectContactModel {

        private String id;

        private int type;

        private String pictureUrl;

        private String name;

        private int originDeviceType;

        private int deviceType;

        private String phone;

        private String callUri;

        private long expirationTime;

        public SelectContactModel(AddMoreDataModel addMoreDataModel) {
            this.deviceType = addMoreDataModel.getDeviceType();
            // H323 and BRUCE device types use the dial number as the id when one is present; all
            // other types use the device id as text.
            this.id = (this.deviceType == RemoteType.H323.getValue() || this.deviceType == RemoteType.BRUCE.getValue()) && !TextUtils.isEmpty(addMoreDataModel.getDialNumber()) ?
                    addMoreDataModel.getDialNumber() : String.valueOf(addMoreDataModel.getDeviceId());
            this.name = addMoreDataModel.getDisplayName();
            this.originDeviceType = addMoreDataModel.getOriginDeviceType();
            this.type = (addMoreDataModel.getDeviceType() == RemoteType.SOFT.getValue()
                    || addMoreDataModel.getDeviceType() == RemoteType.DESK.getValue()) ? 1 : 2;
            this.pictureUrl = addMoreDataModel.getPictureUrl();
            this.phone = addMoreDataModel.getPhone();
            this.type = addMoreDataModel.getType();
            this.callUri = addMoreDataModel.getCallUri();
            this.expirationTime = addMoreDataModel.getExpirationTime();
        }

        public AddMoreDataModel convert2AddMoreDataModel() {
            AddMoreDataModel dataModel = new AddMoreDataModel();
            dataModel.setDeviceType(this.deviceType);
            // An id that is not a number, such as "abc", becomes device id -1.
            dataModel.setDeviceId(CommonUtils2.parseLongOrDefault(this.id, -1L));
            dataModel.setPhone(this.phone);
            dataModel.setDisplayName(this.name);
            dataModel.setOriginDeviceType(this.originDeviceType);
            dataModel.setPictureUrl(this.pictureUrl);
            dataModel.setType(this.type);
            dataModel.setCallUri(this.callUri);
            dataModel.setExpirationTime(this.expirationTime);

            return dataModel;
        }

        public long getExpirationTime() {
            return expirationTime;
        }

        public String getId() {
            return id;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setExpirationTime(long expirationTime) {
            this.expirationTime = expirationTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }
    }

    public class SelectEmailModel {
        String email;

        public SelectEmailModel(String email) {
            this.email = email;
        }

        public String getEmail() {
            return email;
        }
    }

    /**
     * Payload for both directions: the page's preselection JSON is parsed into it, and picker
     * results are serialized from it for selectContactCallback.
     */
    public class DataModel {

        private ArrayList<SelectContactModel> userGroup;

        private ArrayList<SelectEmailModel> mailGroup;

        public ArrayList<SelectEmailModel> getMail() {
            return mailGroup;
        }

        public ArrayList<SelectContactModel> getUser() {
            return userGroup;
        }

        public void setMail(ArrayList<SelectEmailModel> mail) {
            this.mailGroup = mail;
        }

        public void setUser(ArrayList<SelectContactModel> user) {
            this.userGroup = user;
        }

    }

    /**
     * Answers the chooser with a one-item URI array on success, or null for any other result code.
     * It then clears the field so the next chooser can be stored. Callers check that the field is
     * non-null first.
     */
    private void uploadDataCallBack(int resultCode, Intent data) {
        if (RESULT_OK == (resultCode)) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    Uri[] result= {uri};
                    mUploadCallbackAboveL.onReceiveValue(result);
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
     * Recreates an empty tempFile in the app's external "image" folder and passes the URI from
     * FileUtils.getFileUri as EXTRA_OUTPUT, so the camera writes the full photo there. On N and
     * later the Intent also grants read access to that URI. The result returns under 1001.
     */
    private void fromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        intent.putExtra("autofocus", true); // 自动对焦
        intent.putExtra("fullScreen", false); // 全屏
        intent.putExtra("showActionIcons", false);
        tempFile = new File(getExternalFilesDir("image"), PHOTO_FILE_NAME);
        if (tempFile.exists()) {
            L.i("delete temp file");
            tempFile.delete();
        }
        try {
            tempFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileUtils.getFileUri(this, tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            Uri uri = FileUtils.getFileUri(this, tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        startActivityForResult(intent, 1001);
    }

    /**
     * Opens any app that picks images; the chosen URI returns as the Intent data under 1002.
     */
    private void fromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 1002);
    }

    /**
     * Moves the downloaded thumbnail to its final name only when the temporary file exists.
     */
    private void renameProfilePicture(String source, String newFileName) {
        File file = new File(source);
        if (file.exists()) {
            file.renameTo(new File(newFileName));
        }
    }

    private void deleteProfilePicture(String tempThumbnailFile) {
        File file = new File(tempThumbnailFile);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Shows the share target dialog. When jsAction is "nativeHandleMeetingManage", the description
     * is parsed as ShareDes for a meeting invite; otherwise the downloaded thumbnail file is
     * shared with the link. A share event is reported after either path.
     */
    private void onSelectShareWebview(String shareTitle, String shareDescription, String shareUrl,
                                      String shareThumbnail, String shareThumbnailFile) {
        ShareWebViewSelectDialog.newInstance(getSupportFragmentManager(),
                new ShareWebViewSelectDialog.InputCallback() {
                    @Override
                    public void onCallback(ShareWebViewSelectDialog.ShareType shareType) {

                        boolean isWeixinCircle;
                        // Only WEIXIN_CIRCLE changes the outcome, by turning on the moments flag;
                        // every other type shares to a chat.
                        if (shareType == ShareWebViewSelectDialog.ShareType.WEIXIN_CIRCLE) {
                            isWeixinCircle = true;
                        } else {
                            isWeixinCircle = false;
                        }
                        if (!TextUtils.isEmpty(jsAction) && jsAction.equals("nativeHandleMeetingManage")) {
                            String shareCode = ShareUtils.getFileNameFromUrl(shareUrl);
                            L.i(TAG, "shareToWeixin shareCode=" + shareCode);
                            ShareBean.ShareDes shareContent = JsonUtil.toObject(shareDescription, ShareBean.ShareDes.class);
                            if (shareContent != null) {
                                if ("cloud.vendor.example".equals(ServerAddressUtil.getHost()) || "testqa.vendor.example".equals(ServerAddressUtil.getHost()) || "precloud.vendor.example".equals(ServerAddressUtil.getHost())) {
                                    ShareUtils.shareMeetingInviteToMiniProgram(WebBusinessActivity.this, WebBusinessActivity.this.getString(R.string.click_join_meeting), shareUrl, R.drawable.min_app_bg, shareContent.getTopic(), shareContent.getStartTime(), shareContent.getEndTime(), shareContent.getConferenceNumber(), shareCode, userName, userId, shareUrl);
                                } else {
                                    ShareUtils.shareToWeixin(WebBusinessActivity.this, R.drawable.ic_weixin_share, false, WebBusinessActivity.this.shareUrl, WebBusinessActivity.this.getString(R.string.app_name), WebBusinessActivity.this.getString(R.string.click_join_meeting));
                                }
                            }
                        } else {
                            ShareUtils.shareFileToWeixin(WebBusinessActivity.this, R.drawable.ic_weixin_share, shareThumbnailFile, isWeixinCircle, shareUrl, shareTitle, shareDescription);
                        }
                        sendShareEvent();
                    }
                });
    }

    /**
     * Reports the share to the service when it is bound; a RemoteException is only logged.
     */
    private void sendShareEvent() {
        IServiceAidl aidl = getAIDLService();
        if (aidl != null) {
            try {
                aidl.reportShareEvent(shareTypeString, shareUriString);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private String getParamterValueFromURL(String url, String key) {
        String result = "";
        if (url.contains("?")) {
            url = url.substring(url.indexOf("?") + 1);
        } else {
            return result;
        }

        String[] params = url.split("&");
        if (params == null) {
            return result;

        }
        for (int i = 0; i < params.length; i++) {
            if (params[i].contains(key)) {
                return CommonUtils2.urlDecode(params[i].substring(key.length() + 1), "");
            }
        }
        return result;
    }

    /**
     * Sends the engine's user-agent string as "n-ua". Accept-Language is the default locale with
     * "_" changed to "-", so en_US becomes en-US.
     */
    private void setAdditionalHttpHeaders() {
        String NAPIParams = XYRTCEngineProvider.getEngine().getNemoUA();
        additionalHttpHeaders.put("n-ua", NAPIParams);
        additionalHttpHeaders.put("Accept-Language", Locale.getDefault().toString().replace("_", "-"));
    }

    /**
     * Wraps the name and data into one map with "name" and "data" entries and passes its JSON to
     * the page's global messageHandler function. It logs and returns early when the WebView does
     * not exist.
     */
    private void callJsCallback(String funName, Object param) {
        L.i(TAG, "executeJsCallback=" + funName + ", param=" + param);
        if (webView == null) {
            L.e(TAG, "receive event but web view is null ?");
            return;
        }
        Map<String, Object> callbackMessage = new HashMap<>();
        callbackMessage.put("name", funName);
        callbackMessage.put("data", param);
        String messageStr = JsonUtil.toJson(callbackMessage);
        L.i(TAG, "ready to exceute callJsCallback , message=" + messageStr);
        webView.loadUrl("Javascript:messageHandler('" + messageStr + "')");
    }


}
