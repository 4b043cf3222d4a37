package com.valvirex.android.activity.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.log.L;
import android.log.LogFormData;
import android.log.upload.UploadLogUtil;
import android.log.upload.UploadType;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.MakeCallManager;
import com.valvirex.android.contact.api.ContactApiManager;
import com.valvirex.android.net.bean.UrlBean;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.UserInfoOFWebPage;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.config.ClientConfig;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.live.bean.LiveShareResponse;
import com.dalralia.call.widget.call.NoticePermissionView;
import com.jalrovik.base.uikit.dialog.NoticeDialog;
import com.jalrovik.base.uikit.photo.PhotoTaker;
import com.jalrovik.base.uikit.photo.TakeException;
import com.jalrovik.base.uikit.photo.TakeCallback;
import com.jalrovik.base.uikit.photo.model.MediaItem;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.net.http.DefaultHttpObserver;
import com.jalrovik.net.manager.GeneralHttpManager;
import com.jalrovik.net.manager.UrlManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.jalrovik.rtc.XYRTCEngineFactory;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import retrofit2.HttpException;

public class WebPageActivity extends BaseMobileActivity {

    private static final String TAG = "WBVW";

    public static final String SHARE_THUMBNAIL_OUTPAGE_FILE = Environment.getExternalStorageDirectory().getPath() + "/.nemo/share_thumbnail_file";

    public static final String SHARE_THUMBNAIL_INPAGE_FILE = Environment.getExternalStorageDirectory().getPath() + "/.nemo/share_thumbnail_inpage_file";


    private Context mContext;

    private WebView webview;
    private LinearLayout layout_layoutwebview;
    private TextView webviewTitle;
    private ImageView webviewClose;
    private TextView toolbarLeft;
    private LinearLayout linearLeft;
    private TextView webviewShare;
    private ProgressBar progressBar;
    private RelativeLayout webviewTitleBar;
    private FrameLayout mVideoContainer;

    private TextView tvRight;
    private RelativeLayout relaRight;
    private LinearLayout linearCenter;
    private TextView tvGoPresent;
    private TextView tvMyTickets;
    private ImageView webActionImage;
    private RelativeLayout relaWebImage;

    private boolean currentWebpage;

    private String url;

    private boolean isPermanentTitle;

    private String jsAction,jsGoBack;

    private boolean isSelectMyTicket, isSelectPresent;


    private String presentClick, myTicketClick;

    private int typeGroup;
    private String intentFrom;
    private boolean isAudioMute;
    private boolean isVideoMute;
    private boolean isVoucherUrl;

    private String feedbackImagePath;
    private String enterpriseName;

    private NoticePermissionView mPermissionView;
    private LinearLayout layoutRefresh;

    private boolean back2MainWhenClickClose;

    private Map<String, String> additionalHttpHeaders = new HashMap<String, String>();

    private boolean appendAdditional = true;
    private boolean appendSk = true;

    private LoginResponse loginResponse;

    private boolean isRedictUrl;

    private UrlBean urlBean;

    private boolean displayUpgrade;

    private String getMonitorPageWay;

    private boolean fromInCall;
    private String from;


    private Animation mstartAnimation;
    private Animation mexitAnimation;

    private BottomSheetDialog cameraGalleryDialog;
    private boolean isNAPIControlSuccess;
    private boolean isWebUrlFail;
    private WebChromeClient.CustomViewCallback mCallBack;
    private ContactApiManager mContactApiManager;
    private Gson mGson;
    private PhotoTaker mTakeMedia;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private NoticeDialog ticketSuccessDialog;
    private UserInfoOFWebPage userInfo = new UserInfoOFWebPage();
    private boolean isFirstLoading = true;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {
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

        isAudioMute = meetingPreference.isAudioMute();
        isVideoMute = meetingPreference.isVideoMute();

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

        getMonitorPageWay = meetingPreference.getMonitorPageWay();

        userInfo.setGetMonitorPageWay(getMonitorPageWay);
        // 获取隐私策略显示
        boolean showPrivacyManager = ClientConfig.getShowPrivacyManager();

        userInfo.setShowPrivacyManage(showPrivacyManager);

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
        int density = (int) this.getResources().getDisplayMetrics().density;
        int xdpi = (int) this.getResources().getDisplayMetrics().xdpi;
        int ydpi = (int) this.getResources().getDisplayMetrics().ydpi;
        int densityDpi = (int) this.getResources().getDisplayMetrics().densityDpi;

        float paddingleft = (float) ((xdpi / 40) * 3.0 / density);
        float paddingright = (float) ((ydpi / 40) * 3.0 / density);

        if (mTakeMedia == null) {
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

        if (isPermanentTitle) {
            if (title != null) {
                webviewTitle.setText(title);
            }
        }

        if (url != null) {
            appendValvirexParamters();
            L.i(TAG, "my_cloud_url:" + url);

            parseCommonUrl(url);
        }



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

                webview.evaluateJavascript("Javascript:onShareInfo()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(final String value) {

                        L.i("Javascript:onShareInfo() onReceiveValue=" + value);
                        if (TextUtils.isEmpty(value) || value.toLowerCase().equals("null")) {
                            L.e(TAG, "live share info is empty!");
                            return;
                        }

                        String liveShareStr = value.replaceAll("\\\\", "").replace("\"{", "{").replace("}\"", "}");

                        LiveShareResponse liveShareResponse = JsonUtil.toObject(liveShareStr, LiveShareResponse.class);
                        if (liveShareResponse == null) {
                            L.e(TAG, "live share info is empty!");
                            return;
                        }

                        onSelectShareWebview(liveShareResponse.getShareTitle(), liveShareResponse.getShareDescription(), liveShareResponse.getShareUrl(), liveShareResponse.getShareThumbnail(),
                                SHARE_THUMBNAIL_OUTPAGE_FILE);
                    }
                });
            }
        });

        findViewById(R.id.reload_web_page).setOnClickListener(v -> reloadWebPage());

        if (!ClientConfig.getEnableShareLive()) {
            webviewShare.setVisibility(View.GONE);
        }

        webview.removeJavascriptInterface("accessibility");
        webview.removeJavascriptInterface("searchBoxJavaBridge");
        webview.removeJavascriptInterface("accessibilityTraversal");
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

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                dismissWaitDialog();

                if (url != null && url.indexOf("shareType=") > 0) {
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

                if (url.contains("liveVideo")) {
                    if (url.contains("notify=yes")) {
                        back2MainWhenClickClose = true;
                        try {
                            getAIDLService().notifyLiveVideo();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }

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

                isNAPIControlSuccess = false;
                isWebUrlFail = false;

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
                super.onReceivedHttpError(view, request, errorResponse);
                dismissWaitDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.i(TAG, "override url:" + com.jalrovik.base.utils.CommonUtils2.toStringOrDefault(url, ""));

                parseCommonUrl(url);
                if (url.contains("jalrovik-agreement.html")) {
                    webview.getSettings().setTextZoom(100);
                } else {
                    webview.getSettings().setTextZoom(100);
                }

                // jalrovik://clipboard?copied= base64
                final String clipboardTag = "jalrovik://clipboard?copied=";
                try {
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

                if (url != null && url.toLowerCase().startsWith("valvirex-close")) {
                    Intent intent = new Intent(WebPageActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else if (url != null && url.toLowerCase().startsWith("valvirex-share://")) {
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
                    String get_url = com.jalrovik.base.utils.CommonUtils2.toStringOrDefault(url.substring("valvirex-gotobrowser://".length(), url.length()), "");
                    if (!get_url
                            .isEmpty()) {   // 调系统浏览器打开get_url
                        Intent intent = new Intent("android.intent.action.VIEW",
                                Uri.parse(get_url));
                        startActivity(intent);
                    }

                } else if (url != null
                        && url.toLowerCase().startsWith("valvirex-watch://")) {
                    String deviceIdStr = parseValueByKey(url, "deviceid=");
                    long deviceId = Long.valueOf(deviceIdStr);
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
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("Referer", "http://www.meetingapp.example");
                    view.loadUrl(url, map);
                } else if (url.startsWith("tel:")) {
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
                        if (newUrl.contains("http")) {
                            isRedictUrl = true;
                            view.loadUrl(newUrl);
                        }
                    } catch (Exception e) {
                        L.i(TAG, "exception: " + e.getMessage());
                    }
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onHideCustomView() {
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
                request.grant(request.getResources());
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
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
                if (!title.startsWith("http") && !title.startsWith("https") && !title.startsWith("minecmr.html")
                        && !title.startsWith("edit.html") && !title.startsWith("live")) {
                    setWebTitle(title);
                }

            }

            @Override
            public void onShowCustomView(View view,
                                         CustomViewCallback callback) {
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
                mUploadCallbackAboveL = filePathCallback;
                if (cameraGalleryDialog != null)
                    cameraGalleryDialog.show();

                return true;
            }

        });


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

            if (jsAction == null) {
                return;
            }
            L.i(TAG, "call webaction: " + jsAction);
            executeJsCallback(jsAction, null);
        });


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

        relaWebImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.i(TAG, "call webaction: " + jsAction);

                executeJsCallback(jsAction, null);
            }
        });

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

        showWaitDialog();

        if (StringUtil.isNotBlank(url) && url.contains("privacy-agreement")){
            AppConfigPreference.getInstance().setPolicyTip(UrlManager.getUid(),false);
        }

        registerFinishPageReceiver();
    }
}
