/*
 * Hosts a WebView that loads a monitor page from the stored URL bean, adds query parameters and
 * request headers, and exposes a JavaScript bridge to the page under the name "jalrovik". initView
 * sets up the WebView and its clients, then starts the first load. Page events switch a spinner
 * overlay and a reload layout, and after each page finishes, the result of the page's
 * NAPIControl() function decides which of the two is shown. The bridge lets the page read and
 * write cached data, read a profile that prepareH5Data fills, and select, cancel or call monitor
 * devices through IpcFormListManager. A call can only be placed after prepareH5Data has stored the
 * cloud meeting room. The activity-scoped contact view model's selection-mode signal drives back
 * navigation inside the page.
 */
package com.dalralia.addmore.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.log.L;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.activity.base.ServiceBoundFragment;
import com.valvirex.android.business.H5PageManager;
import com.valvirex.android.business.MakeCallManager;
import com.valvirex.android.contact.viewmodel.ContactListViewModel;
import com.valvirex.android.databinding.AddMoreMonitorViewBinding;
import com.valvirex.android.net.bean.UrlBean;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.H5DataPreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.UserInfoOFWebPage;
import com.valvirex.android.view.dialog.NemoAlertDialog;
import com.google.gson.Gson;
import com.jalrovik.app.base.BasePresenter;
import com.jalrovik.app.base.BaseViewModel;
import com.jalrovik.app.base.MvpView;
import com.jalrovik.base.uikit.permission.PermissionRequester;
import com.jalrovik.base.utils.Base64Utils2;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.common.R;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;

import api.IServiceAidl;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.model.http.IpcFormListData;

import app.callrecord.IpcFormListManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class AddMoreMonitorFragment extends ServiceBoundFragment {

    public static final String TAG = "AddMoreMonitorView";
    public static final String KEY_URL = "addMoreMonitor.key.url";
    public static final String KEY_TITLE = "addMoreMonitor.key.title";

    private WebView webView;
    private LinearLayout refreshLayout;
    private ImageView loadingImage;
    private RotateAnimation rotateAnimation;
    private RelativeLayout progressDialog;
    private AddMoreMonitorViewBinding binding;
    private String url;
    private String displayName;
    private long userId;
    private CloudMeetingRoom cloudMeetingRoom;
    /**
     * Read from meeting preferences in initView and passed unchanged to callIPCToMeeting when a
     * monitor device is called.
     */
    private boolean videoEnabled;
    private boolean audioEnabled;
    private UrlBean urlBean;
    private LoginResponse loginResponse;
    private FragmentActivity activity;
    private Gson gson;
    private MeetingPreferences monitorHelper;
    private IServiceAidl loginService;

    private String monitorPageWay;
    private String accessToken;
    /**
     * Sent with every loadUrl from setWebUrl and reloadWebPage. It is filled once by initHeaders.
     */
    private Map<String, String> headers = new HashMap<>();
    private ContactListViewModel viewModel;
    /**
     * Never reassigned in this class, so setWebUrl always runs appendQueryParams on a non-null
     * url.
     */
    private boolean autoAppendParams = true;

    /**
     * Filled in initView, then in prepareH5Data, and returned as JSON to the page by
     * getUserProfile.
     */
    private UserInfoOFWebPage userInfo = new UserInfoOFWebPage();

    /**
     * Set only when the main page URL itself fails to load. While it is set, onPageFinished does
     * not reveal the WebView.
     */
    private boolean loadError = false;

    @Override
    protected void initView(View containerView) {
        super.initView(containerView);

        // The preferences are keyed by the current user id, so each account reads its own media
        // and monitor settings.
        monitorHelper = new MeetingPreferences(this.getContext(), String.valueOf(UrlManager.getUid()));
        videoEnabled = monitorHelper.isEnableMuteMic();
        audioEnabled = monitorHelper.isEnableCloseCamera();
        //H5 page need Urls
        urlBean = UserConfigStore.getInstance().getUrlBean();
        // Without a stored URL bean the pay URL stays unset in the profile, and the monitor page
        // is not loaded at the end of initView.
        if (urlBean != null) {
            userInfo.setAppResourcePayUrl(urlBean.getAppResourcePayUrl());
        }
        userInfo.setEnterpriseId(EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid()));
        // Headers must be in place before the first loadUrl at the end of this method.
        initHeaders();

        refreshLayout = containerView.findViewById(R.id.layout_refresh);
        //webView init
        webView = containerView.findViewById(com.chat.R.id.webview);
        progressDialog = containerView.findViewById(R.id.progress_dialog);
        loadingImage = containerView.findViewById(com.chat.R.id.progress_image_iv);
        gson = new Gson();
        // The reload button reloads the already-built url without re-appending parameters.
        containerView.findViewById(com.chat.R.id.reload_web_page).setOnClickListener(view -> {
            reloadWebPage();
        });

        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("searchBoxJavaBridge");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // Clearing the cache and history here, together with LOAD_NO_CACHE, makes each load fetch
        // the page from the network.
        webView.clearCache(true);
        webView.clearHistory();
        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // The bridge receives the activity that onAttach stored. The page calls its methods as
        // jalrovik.methodName(...).
        webView.addJavascriptInterface(new MonitorJsBridge(activity), "jalrovik");
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        settings.setAllowUniversalAccessFromFileURLs(true);

        // The marker is appended with no separator. For example, "...Safari/537.36" becomes
        // "...Safari/537.36JALROVIK".
        settings.setUserAgentString(settings.getUserAgentString()+"JALROVIK");
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webView.getSettings().setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes of application cache.
        settings.setAppCacheMaxSize(8*1024*1024);
        String appCachePath = activity.getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);

        webView.getSettings().setDatabaseEnabled(true);
        String databasePath = activity.getCacheDir().getAbsolutePath();
        webView.getSettings().setDatabasePath(databasePath);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBlockNetworkLoads(false);
        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true);
        // On API 16 and above the setter is called directly. Below that it is looked up by
        // reflection, and any failure is only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowUniversalAccessFromFileURLs(true);
        } else {
            try {
                Method m =
                        settings.getClass().getMethod("setAllowUniversalAccessFromFileURLs", new Class[]{Boolean.TYPE});
                if (m != null) {
                    m.invoke(settings, true);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            // The spinner is always hidden here. The WebView is revealed unless a main-page error
            // was recorded, and about:blank skips the script check.
            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
                if (!loadError) {
                    webView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
                if("about:blank".equals(url)){
                    return;
                }
                // evaluateJavascript delivers the result JSON-encoded, so a JS string success
                // arrives as "\"success\"" with its quotes. Any other result, including "null"
                // when the function is missing, shows the reload layout instead.
                webView.evaluateJavascript("NAPIControl()", new ValueCallback<String>() {

                    @Override
                    public void onReceiveValue(String s) {
                        if(("\"success\"").equals(s)){
                            webView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        }else{
                            webView.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            // html5加载资源开始时会执行该方法
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                startLoadingAnimation();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webView.setVisibility(View.INVISIBLE);
                L.i(TAG, "on load error, error code is" + errorCode);

                if (failingUrl.equals(url)) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    loadError = true;
                }
                hideLoading();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                hideLoading();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel() aborts the load on any certificate error, and then the spinner is
                // hidden.
                handler.cancel();
                hideLoading();
            }
        });
        // The first load comes last, after both clients are installed, so events from the first
        // page reach them.
        UrlBean monitorUrlBean = UserConfigStore.getInstance().getUrlBean();
        if (null != monitorUrlBean) {
            setWebUrl(monitorUrlBean.getMonitorIndex());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoping the view model to the activity shares it with other fragments of the same
        // activity.
        viewModel = new ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(ContactListViewModel.class);
        // Each emission acts as a back signal. It goes back in the page history when possible.
        // Otherwise, if selection mode is on, it clears the error and turns selection mode off;
        // the resulting false emission then does nothing when there is no history.
        viewModel.observeSelectionMode().observe(getViewLifecycleOwner(), selectionMode -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else if (selectionMode) {
                viewModel.setError(false);
                viewModel.setSelectionMode(false);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads store the host activity, which the bridge, dialogs, permission
        // requests and calls rely on.
        activity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, com.valvirex.android.R.layout.add_more_monitor_view, container, false);
        return binding.getRoot();
    }

    //底部导航栏高度
    private int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
    }

    private void appendQueryParams() {
        String anchor = null;
        if (url.contains("#")) {
            String[] split = url.split("#");
            if (split.length >= 2) {
                url = split[0];
                anchor = split[1];
            }
        }

        // Every block below follows one rule. A key is added only if its "key=" text does not
        // already appear anywhere in the url, and it is joined with "?" when the url has no "?"
        // yet, otherwise with "&".
        String securityKeyValue = String.format("securityKey=%s", RestManager.getSecurityKey());
        if (!url.contains("securityKey=")) {
            if (url.contains("?")) {
                url += "&" + securityKeyValue;
            } else {
                url += "?" + securityKeyValue;
            }
        }

        String appVersionValue = String.format("appVersion=%s", VersionUtil.getCodeVersionName());
        if (!url.contains("appVersion=")) {
            if (url.contains("?")) {
                url += "&" + appVersionValue;
            } else {
                url += "?" + appVersionValue;
            }
        }

        String platformValue = "platform=android";
        if (!url.contains("platform=")) {
            if (url.contains("?")) {
                url += "&" + platformValue;
            } else {
                url += "?" + platformValue;
            }
        }

        String keyValue = String.format("customizedkey=%s",
                "jalrovik");

        if (!url.contains("customizedkey=")) {
            if (url.contains("?")) {
                url += "&" + keyValue;
            } else {
                url += "?" + keyValue;
            }
        }

        // A new value from 0 to 9998 on each call.
        String randomValue = String.format("r=%d", new Random().nextInt(9999));
        if (!url.contains("r=")) {
            if (url.contains("?")) {
                url += "&" + randomValue;
            } else {
                url += "?" + randomValue;
            }
        }

        String hostValue = String.format("host=%s", UrlManager.getInstance().getHostValue());
        if (!url.contains("host=")) {
            if (url.contains("?")) {
                url += "&" + hostValue;
            } else {
                url += "?" + hostValue;
            }
        }

        String localeValue = String.format("locale=%s", CommonUtils2.getLanguageLocale());
        if (!url.contains("locale=")) {
            if (url.contains("?")) {
                url += "&" + localeValue;
            } else {
                url += "?" + localeValue;
            }
        }

        // Status and bottom navigation bar heights are sent in pixels as read from system
        // resources, while the top bar height is a fixed 60 dp converted to pixels.
        String statusBarHeightValue = String.format("statusBarHeight=%s", getStatusBarHeight(activity));
        if (!url.contains("statusBarHeight=")) {
            if (url.contains("?")) {
                url += "&" + statusBarHeightValue;
            } else {
                url += "?" + statusBarHeightValue;
            }
        }

        String navigateBarHeightValue = String.format("navigateBarHeight=%s", DensityUtils.dpToPx(60.0F));
        if (!url.contains("navigateBarHeight=")) {
            if (url.contains("?")) {
                url += "&" + navigateBarHeightValue;
            } else {
                url += "?" + navigateBarHeightValue;
            }
        }

        String bottomNavigateBarHeightValue = String.format("bottomNavigateBarHeight=%s", getNavigationBarHeight(activity));
        if (!url.contains("bottomNavigateBarHeight=")) {
            if (url.contains("?")) {
                url += "&" + bottomNavigateBarHeightValue;
            } else {
                url += "?" + bottomNavigateBarHeightValue;
            }
        }

        // Restoring the anchor last keeps every added parameter before the "#".
        if (anchor != null) {
            url += "#" + anchor;
        }
    }

    // Hides the security key value before the url goes to the log
    private String maskSecurityKey(String value) {
        // Replaces each securityKey value up to the next "&" or "#". For example,
        // "p?securityKey=abc&r=1" becomes "p?securityKey=***&r=1".
        return value == null ? null : value.replaceAll("securityKey=[^&#]*", "securityKey=***");
    }

    /**
     * Hides the reload layout and shows the WebView before loading, so the spinner from
     * onPageStarted is visible during the retry.
     */
    private void reloadWebPage() {
        L.i(TAG, "reloadWebPage page : " + maskSecurityKey(url));
        refreshLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url, headers);
    }

    private void initHeaders() {
        headers.put("n-ua", XYRTCEngineProvider.getEngine().getNemoUA());
        // Turns the locale form into a language tag, for example "en_US" into "en-US".
        headers.put("Accept-Language", Locale.getDefault().toString().replace("_", "-"));
    }

    /**
     * The message names the app through the app_name string formatted into camera_disabled.
     */
    private void showCameraDisabledDialog() {
        NemoAlertDialog.newInstance(activity.getSupportFragmentManager(),
                String.format(activity.getString(com.valvirex.android.R.string.camera_disabled), activity.getString(com.chat.R.string.app_name)),
                com.valvirex.android.R.string.dialog_alert_Known);
    }

    /**
     * Builds a new animation on each page start: one full turn per 1000 ms around the image
     * centre, repeated without end until hideLoading clears it.
     */
    private void startLoadingAnimation() {
        progressDialog.setVisibility(View.VISIBLE);
        rotateAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatMode(Animation.RESTART);
        loadingImage.setAnimation(rotateAnimation);
        loadingImage.startAnimation(rotateAnimation);
    }

    /**
     * A null url skips parameter appending and logging but is still passed to loadUrl. Otherwise
     * the stored url is the one with parameters, which reloadWebPage reuses.
     */
    public void setWebUrl(String url) {
        this.url = url;

        if (url != null) {
            if (autoAppendParams) {
                appendQueryParams();
            }
            L.i(TAG, "setWebUrl: " + maskSecurityKey(this.url));
        }
        webView.loadUrl(this.url, headers);
    }

    /**
     * Called when a page finishes and from every error callback, so the spinner stops on both
     * success and failure.
     */
    public void hideLoading() {
        progressDialog.setVisibility(View.GONE);
        loadingImage.clearAnimation();
    }

    @Override
    public BaseViewModel createViewModel() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public MvpView createView() {
        return null;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    class MonitorJsBridge {
        private Context context;

        MonitorJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void setTitle(String title) {
            L.i(TAG, "set title, title " + title);
            Observable.just(title)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe((Consumer<String>) s -> {
                    });
        }

        @JavascriptInterface
        public void setWebViewTitle(String data){
        }

        @JavascriptInterface
        public void setAction(String url, boolean isAbsolute, String title, int type) {
            L.i(TAG, "set action called, " + url + " " + isAbsolute + " " + title + " type=" + type);
        }

        @JavascriptInterface
        public void setCloseCallback(String function) {
            L.i(TAG, "set close call back, function is " + function);
        }

        @JavascriptInterface
        public void redirect(String url, String title, boolean absolute) {
            L.i(TAG, "redirect url is " + url + "title: " + title + "isAbsolute: " + absolute);
            // A relative url is prefixed with the H5 page header. For example, with absolute
            // false, "list.html" becomes header + "list.html". The result is only logged.
            String redUrl = !absolute ? (H5PageManager.getInstance().getH5PageUrlHeader() + url) : url;
            L.i(TAG, "redirect url:" + redUrl);
        }

        @JavascriptInterface
        public void forward(String url, String title, boolean absolute) {
            L.i(TAG, "forward url is " + url + "title: " + title + "isAbsolute: " + absolute);
            String forwardUrl = !absolute ? (H5PageManager.getInstance().getH5PageUrlHeader() + url) : url;
        }

        @JavascriptInterface
        public void close() {
            L.i(TAG, "close web view called");
        }

        @JavascriptInterface
        public void webLog(String tag, String message) {
            L.i(TAG, "web log called, message=" + message);

            L.i(tag, message);
        }

        @JavascriptInterface
        public void closeMonitorPage() {
            L.i(TAG, "closeMonitorPage");
            // WebView and view-model updates must run on the UI thread, since the bridge call
            // arrives on another thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("");
                    viewModel.setError(false);
                }
            });
        }

        @JavascriptInterface
        public String getCacheData(String key) {
            L.i(TAG, "getCacheData key: " + key);
            // The key and value are whatever strings the page passes; storage and lookup go
            // through the H5DataPreferences singleton.
            return H5DataPreferences.getInstance().getValue(key);
        }

        @JavascriptInterface
        public void setCacheData(String key, String value) {
            L.i(TAG, "setCacheData key: " + key + ",value: " + value);
            H5DataPreferences.getInstance().setValue(key, value);
        }

        @JavascriptInterface
        public String monitorList(){
            // The selected device list is turned into JSON and then Base64, so the page receives a
            // single plain string.
            return Base64Utils2.encodeBase64(JsonUtil.toJson(IpcFormListManager.getInstance().getList()));
        }

        @JavascriptInterface
        public void optionMonitorItem(String option, String monitorData){
            // The page sends the item Base64-encoded. A string that fails to decode becomes "",
            // for which Gson returns null.
            monitorData = Base64Utils2.decodeBase64OrDefault(monitorData, "");
            IpcFormListData data = gson.fromJson(monitorData, IpcFormListData.class);
            // "call" places a call, "select" adds the item to the shared list, "cancel" removes
            // it, and any other option is ignored.
            if("call".equals(option)){
                callMonitorDevice(data);
            }else if("select".equals(option)){
                IpcFormListManager.getInstance().add(data);
            }else if("cancel".equals(option)){
                IpcFormListManager.getInstance().remove(data);
            }
        }

        @JavascriptInterface
        public String getUserProfile() {
            // Because && binds tighter than ||, upgrade display is turned off when the host is
            // neither of the first two hosts, or when it is the third. On the first two hosts the
            // flag keeps its earlier value.
            if(!"cloud.service.example".equals(ServerAddressUtil.getHost())
                    && !"testqa.service.example".equals(ServerAddressUtil.getHost())
                    || "precloud.service.example".equals(ServerAddressUtil.getHost())){
                userInfo.setDisplayUpgrade(false);
            }
            // The monitor page way is read again on each call, so a changed preference shows up on
            // the next profile request.
            monitorPageWay = monitorHelper.getIpcWay();
            userInfo.setGetMonitorPageWay(monitorPageWay);
            L.i(TAG, "get user profile called, profile: " + JsonUtil.toJson(userInfo));
            return JsonUtil.toJson(userInfo);
        }

        @JavascriptInterface
        public void webViewGoBack() {
            L.i(TAG, "webview go back, function is ");
            // Only raises the shared refresh flag; it does no navigation itself.
            UserConfigStore.getInstance().setWebRefresh(true);
        }
    }

    /**
     * Returns the system status bar height in pixels. It throws Resources.NotFoundException if the
     * dimension is absent.
     */
    public int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
    }

    /**
     * Asks for camera and microphone. When granted, the call needs the meeting room from
     * prepareH5Data; without one, nothing happens. When refused, the camera-disabled dialog is
     * shown.
     */
    private void callMonitorDevice(IpcFormListData data) {
        new PermissionRequester(activity)
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Boolean>) granted -> {
                    if (granted) {
                        if (cloudMeetingRoom != null) {
                            MakeCallManager makeCallManager = new MakeCallManager(activity);
                            makeCallManager.callIPCToMeeting(cloudMeetingRoom.getMeetingNumber(),
                                    videoEnabled, audioEnabled, data);
                        }
                    } else {
                        showCameraDisabledDialog();
                    }
                });
    }

    /**
     * Pulls the meeting room and login data from the bound service into fields and the page
     * profile, then saves the profile through H5PageManager. A RemoteException is logged, and
     * fields assigned before it keep their new values.
     */
    public void prepareH5Data(IServiceAidl loginService) {
        this.loginService = loginService;
        try {
            String customizationParams = JsonUtil.toJson(CustomizationPreferences.getInstance().getAll());
            // The stored token is pushed to the service only when one has been set.
            if (accessToken != null) {
                loginService.setAccessToken(accessToken);
            }
            cloudMeetingRoom = loginService.getCmr();
            loginResponse = loginService.getLoginResponse();
            if (loginResponse != null && loginResponse.getUserProfile() != null) {
                displayName = loginResponse.getUserProfile().getDisplayName();
                userId = loginResponse.getUserProfile().getId();
                // With no meeting room, a null meeting number goes into the profile.
                String meetingNumber = (cloudMeetingRoom == null ? null : cloudMeetingRoom.getMeetingNumber());
                String codeVersionName = VersionUtil.getCodeVersionName();
                userInfo.copyFromLoginResponse(loginResponse, meetingNumber, codeVersionName, customizationParams);
            }
            if (cloudMeetingRoom != null) {
                userInfo.setCmrId(cloudMeetingRoom.getId());
                userInfo.setCmrName(cloudMeetingRoom.getDisplayName());
            }
            H5PageManager.getInstance().saveH5NeedData(activity, userInfo);
        } catch (RemoteException e) {
            L.e("service getPushfullUrl error", e);
        }
    }
}
