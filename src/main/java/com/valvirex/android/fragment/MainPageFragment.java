/*
 * Shows the home screen as a WebView page loaded from the URL that H5PageManager supplies, and
 * links that page to the native app. Once the remote service binds, onServiceConnected fills in
 * the user profile and the recent-call list, and the page can pull both through the JavaScript
 * interface. The page registers callback names through setMessageCallback. Only registered names
 * are later pushed back through callJsCallback, which runs the page's messageHandler function.
 * Messages handled by MainPageHandler drive the no-network tip, recent-call pushes and
 * customization pushes, and a one-time guidance popup covers the screen while its preference says
 * to show it.
 */
package com.valvirex.android.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.log.L;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import android.util.DisplayMetrics;
import android.utils.DeviceInfo;
import com.jalrovik.base.utils.SafeHandler;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.BaseFragment;
import com.valvirex.android.activity.business.WebPageActivity;
import com.valvirex.android.activity.business.actions.WebBusinessActivity;
import com.valvirex.android.business.BaiduLocationManager;
import com.valvirex.android.business.CallRecord;
import com.valvirex.android.business.H5PageManager;
import com.valvirex.android.business.MakeCallManager;
import com.valvirex.android.preferences.AppPreferences;
import com.valvirex.android.preferences.NoviceGuidancePrefs;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.UserInfoOFWebPage;
import com.valvirex.android.rest.model.WebRecentCallModel;
import com.jalrovik.base.utils.JsonUtil;
import com.valvirex.shared.call.NetworkState;
import com.jalrovik.net.manager.ConferenceUrlManager;
import api.IServiceAidl;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MainPageFragment extends BaseFragment implements H5PageManager.OnH5PageUpDateListener {

    private static final String TAG = "MainPageFragment";

    /**
     * The page must register this callback name through setMessageCallback before customization
     * data is pushed to it; updateCustomState checks for it.
     */
    private static final String CALLBACK_NAME_CONFIG_CUSTOM = "configCustom";

    /**
     * Registered name that lets updateRecentCall push the refreshed call list to the page.
     */
    private static final String CALLBACK_NAME_RECENT_CALL_UPDATE = "recentCallUpdate";

    private String mainPageUrl = "http://devcdn.example/noa/home.html?1323324";

    private String tmpHtml = "file:///android_asset/native/home.html";

    /**
     * web content
     */
    private WebView mWebContent;

    /**
     * Filled once by setAdditionalHttpHeaders, before initWebPage makes the first load. It is
     * reused for every reload from the error frame.
     */
    private Map<String, String> additionalHttpHeaders = new HashMap<>();

    /**
     * Serialized afresh on each getUserProfile call. It is filled only in onServiceConnected, so a
     * page that asks before the service binds gets the default object.
     */
    private UserInfoOFWebPage webMe = new UserInfoOFWebPage();

    /**
     * Null until the service binds, and also when the service returns none. In that case
     * hostMeeting only logs an error.
     */
    private CloudMeetingRoom cmr;

    /**
     * Replaced as a whole on every refresh, never modified in place, so a reader that takes the
     * field once sees one complete list.
     */
    private volatile ArrayList<WebRecentCallModel> recentCallJson = new ArrayList<>();

    private LinearLayout layNoviceGuidance;


    //error frame
    private View onErrorFrame;

    /**
     * Set only by onReceivedError for the main URL and cleared at each onPageStarted. While it is
     * true, onPageFinished leaves the error frame showing.
     */
    private boolean webPageLoadFailed = false;

    private Set<String> h5Callbacks = Collections.synchronizedSet(new HashSet<>());

    private ProgressBar progressBar;

    //nemo service remote binder
    private IServiceAidl mProxy;

    private RelativeLayout mNoNetworkTipView;

    // 当前的ui customization信息
    private Map<String, Object> mUICustiomizations = Collections.EMPTY_MAP;

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout_main_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebContent = view.findViewById(R.id.main_page_web_content);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar.setProgressDrawable(getResources().getDrawable(
                R.drawable.progress_bar_bg));
        mNoNetworkTipView = view.findViewById(R.id.tip_no_network);
        onErrorFrame = view.findViewById(R.id.load_error_page);
        // The reload button on the error frame reloads the main URL with the extra headers.
        // onPageStarted then clears the failure flag.
        view.findViewById(R.id.reload_web_page).setOnClickListener(v -> reloadWebPage());

        initNoviceGuidance(view);
        // The headers must exist before initWebPage, because its first loadUrl passes this map.
        setAdditionalHttpHeaders();
        initWebPage();
    }

    /**
     * Shows the no-network tip while disconnected and hides it once connected. The null check
     * covers messages that arrive before onViewCreated has found the view.
     */
    private void handleWebsocketStateChanged(boolean connected) {
        if (mNoNetworkTipView != null) {
            mNoNetworkTipView.setVisibility(connected ? View.GONE : View.VISIBLE);
        }
    }

    private void initNoviceGuidance(View v) {

        NoviceGuidancePrefs pref = new NoviceGuidancePrefs(getActivity());

        if(v == null || pref == null){
            return;
        }

        // Must be assigned before popWindow, which posts the popup's display onto this view.
        layNoviceGuidance = (LinearLayout) v.findViewById(R.id.layout_novice_guidance);

        if(pref.shouldShow()){
            popWindow(pref);
        }
    }

    /**
     * Shows a popup that covers the whole screen and stays until it is tapped. It is skipped if
     * the activity is already finishing.
     */
    public void popWindow(final NoviceGuidancePrefs pref){
        if(getActivity().isFinishing()){
            return;
        }
        PopupWindow popWindow = new PopupWindow(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_main,null);
        popWindow.setBackgroundDrawable(null);
        popWindow.setContentView(view);
        popWindow.setFocusable(true);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // DecimalFormat("0") formats the pixel count with no fraction digits, and parseInt turns
        // it back into an int. For example, 1080 becomes "1080" and then 1080 again.
        popWindow.setWidth(Integer.parseInt(new DecimalFormat("0").format(screenWidth)));
        popWindow.setHeight(Integer.parseInt(new DecimalFormat("0").format(screenHeight)));
        // Posting delays showAtLocation until the anchor view is attached, because a PopupWindow
        // needs the anchor's window token to show.
        layNoviceGuidance.post(() -> popWindow.showAtLocation(layNoviceGuidance, Gravity.CENTER,0,0));


        // A tap anywhere on the popup content stores that the guidance was seen, so
        // initNoviceGuidance stops showing it on later view creations.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pref.setShouldShow(false);
                popWindow.dismiss();
            }
        });

    }

    @Override
    protected void onServiceConnected(IServiceAidl service) {


        L.i(TAG, "onServiceConnected called");
        super.onServiceConnected(service);
        // Keeps the binder for getRecentCallRecord and the service getters below.
        mProxy = service;
        //获取call record
        try {
            mUICustiomizations = (Map<String, Object>) AppPreferences.getInstance().getUICustomizations();

            // The customization map travels to the page inside the profile JSON as a serialized
            // string.
            String mNemoUiCustomizationJson = JsonUtil.toJson(mUICustiomizations);
            cmr = mProxy.getCmr();

            // With a cloud meeting room, the profile gets its meeting number, id and display name.
            // Without one, the meeting number passed is null and the id and name are left unset.
            if (cmr != null) {
                webMe.copyFromLoginResponse(mProxy.getLoginResponse(), cmr.getMeetingNumber(),
                    VersionUtil.getAppVersionName(getActivity()), mNemoUiCustomizationJson);
                webMe.setCmrId(cmr.getId());
                webMe.setCmrName(cmr.getDisplayName());
            } else {
                webMe.copyFromLoginResponse(mProxy.getLoginResponse(), null, VersionUtil.getAppVersionName(getActivity()),
                    mNemoUiCustomizationJson);
            }

            // Fills recentCallJson so the page can pull it with getRecentCall.
            getRecentCallRecord();

            // Pushes the list only if the page has already registered the callback, and it
            // re-reads the records from the service first.
            updateRecentCall();

            NetworkState state = mProxy.getNetworkState();

            // Only a missing or unknown state shows the tip here. A known state leaves the tip as
            // it is until handler messages arrive.
            if (state == null || state.getType() == NetworkState.NetworkType.UN_KNOWN) {
                handleWebsocketStateChanged(false);
            }

        } catch (Exception e) {
            // Any failure here, such as a RemoteException or a failed cast, is only printed and
            // can leave the profile partly filled.
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * h5页面资源已更新, 通知app webView加载更新后的页面
     */
    @Override
    public void onUpdate() {
        L.i(TAG, "h5 page update, load page url: " + H5PageManager.getInstance().getMainPageUrl());
        // Unlike initWebPage and reloadWebPage, this load passes no extra headers.
        mWebContent.loadUrl(H5PageManager.getInstance().getMainPageUrl());
    }

    /**
     * 获取近期通话记录
     */
    public void getRecentCallRecord() {
        try {
            List<CallRecord> records = mProxy.getCallRecord();
            L.i(TAG, "getRecentCallRecord:records:" + records);
            ArrayList<WebRecentCallModel> recentCalls = new ArrayList<>();

            // A null result from the service leaves the published list empty.
            if (records != null) {
                // Reverses the list returned by the service before converting it, so the page gets
                // the records in the opposite order to the service's.
                Collections.reverse(records);
                for (CallRecord record : records) {
                    WebRecentCallModel callRecord = new WebRecentCallModel();
                    callRecord.copyFromCallRecord(record);
                    recentCalls.add(callRecord);
                }
            }
            // The list is published as a whole. On a RemoteException the assignment is skipped and
            // the previous list stays.
            recentCallJson = recentCalls;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    private void updateCustomState() {
        L.i(TAG, "updateCustomState called");
        // Runs after every finished page load and on the customization-changed message, but it
        // sends nothing until the page has registered the callback.
        if (h5Callbacks.contains(CALLBACK_NAME_CONFIG_CUSTOM)) {
            if (getActivity() != null) {
                SharedPreferences pref = getActivity().getSharedPreferences("customizationstate", Context.MODE_PRIVATE);
                if (pref != null) {
                    // Reads all entries of the preference file, not the AppPreferences source used
                    // at bind time.
                    mUICustiomizations = (Map<String, Object>) pref.getAll();
                    callJsCallback(CALLBACK_NAME_CONFIG_CUSTOM, mUICustiomizations);
                }
            }
            L.i(TAG, "updateCustomState: uiCustomData:" + mUICustiomizations);
        } else {
            L.i(TAG, "do nothing because no " + CALLBACK_NAME_CONFIG_CUSTOM + " callback");
        }
    }

    public void updateRecentCall() {
        L.i(TAG, "updateRecentCall called");
        if (h5Callbacks != null && h5Callbacks.contains(CALLBACK_NAME_RECENT_CALL_UPDATE)) {
            getRecentCallRecord();
            // Reads the field once, so the logged list and the sent list are the same object even
            // if another refresh replaces the field.
            ArrayList<WebRecentCallModel> recentCalls = recentCallJson;
            L.i(TAG, "getRecentCallRecord:recentCallJson:" + recentCalls);
            callJsCallback(CALLBACK_NAME_RECENT_CALL_UPDATE, recentCalls);
        } else {
            L.i(TAG, "do nothing because no " + CALLBACK_NAME_RECENT_CALL_UPDATE + " callback");
        }
    }


    public void notifyScheduleChanged(String cmrId) {
        // Only logs the id; nothing is sent to the page.
        L.i(TAG, "send schedule message, id: " + cmrId);
    }

    private String getRecentCallJson() {
        // Serializes whichever list is current at call time, so it may be empty before the service
        // binds.
        return JsonUtil.toJson(recentCallJson);
    }

    private void setAdditionalHttpHeaders() {
        DeviceInfo.Details mDeviceInfoDetails = DeviceInfo.getInstance();

        StringBuffer sbua = new StringBuffer();
        // Builds the n-ua value as '&'-separated key=value pairs. They cover platform, version
        // code, a fixed DR value, resolution as width*height (for example RL=1080*1920),
        // manufacturer, model, OS version, API level, longitude and latitude.
        sbua.append("PL=ANDROID").append("&AV=" + VersionUtil.getAppVersionCode(getActivity()))
            .append("&DR=4437").append("&RL=" + mDeviceInfoDetails.getScreenWidth() + "*" + mDeviceInfoDetails.getScreenHeight())
            .append("&MF=" + mDeviceInfoDetails.getManufacturer()).append("&MO=" + mDeviceInfoDetails.getModel()).append("&OS=" + mDeviceInfoDetails.getOsVersion())
            .append("&API=" + mDeviceInfoDetails.getApiLevel()).append("&LCLO=" + BaiduLocationManager.instance().getBdLocation().getLongitude())
            .append("&LCLA=" + BaiduLocationManager.instance().getBdLocation().getLatitude());
        additionalHttpHeaders.put("n-ua", sbua.toString());
        // Locale.toString joins language and country with an underscore. Replacing it gives the
        // hyphenated form, so zh_CN is sent as zh-CN.
        additionalHttpHeaders.put("Accept-Language", Locale.getDefault().toString().replace("_", "-"));

    }


    private void initWebPage() {

        WebSettings mWebSettings = mWebContent.getSettings();
        // JavaScript must be enabled for the page to reach the bridge and for messageHandler
        // pushes to run.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Shows page alerts as a native dialog that can't be cancelled. The only way out
                // confirms the JsResult that the page's alert call is waiting on.
                new AlertDialog.Builder(getActivity()).setTitle("javaScript dialog").setMessage(message).setPositiveButton(
                    android.R.string.ok, (dialog, which) -> result.confirm()).setCancelable(false).create().show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and reappears on the next progress value below 100, for
                // example when a reload starts.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebContent.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    // HTTP error statuses are only logged; they never show the error frame.
                    L.i(TAG, "error code is " + errorResponse.getStatusCode());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                L.i(TAG, "on load finished");
                if (!webPageLoadFailed) {
                    onErrorFrame.setVisibility(View.GONE);
                }
                // Each finished load pushes the customization again, so a reloaded page that
                // re-registers the callback gets current data.
                updateCustomState();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                webPageLoadFailed = false;
                L.i(TAG, "on load started");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                L.i(TAG, "on receive error, url=" + failingUrl);
                // Failures of subresources or other URLs are ignored. Only a failure of the exact
                // main URL shows the error frame.
                if (failingUrl.equals(H5PageManager.getInstance().getMainPageUrl())) {
                    onErrorFrame.setVisibility(View.VISIBLE);
                    webPageLoadFailed = true;
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // a link away from the home page's host opens in the browser, outside the bridge
                if (TextUtils.equals(Uri.parse(H5PageManager.getInstance().getMainPageUrl()).getHost(), Uri.parse(url).getHost())) {
                    return false;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }

        });

        // Exposes the @JavascriptInterface methods of JavaScriptCallback to page scripts under the
        // given object name.
        mWebContent.addJavascriptInterface(new JavaScriptCallback(), "jalrovik");
        L.i(TAG, "h5 page update, load page url: " + H5PageManager.getInstance().getMainPageUrl());
        mWebContent.loadUrl(H5PageManager.getInstance().getMainPageUrl(), additionalHttpHeaders);
    }

    private void reloadWebPage() {
        L.i(TAG, "reloadWebPage page");
        mWebContent.loadUrl(H5PageManager.getInstance().getMainPageUrl(), additionalHttpHeaders);
    }


    /**
     * js callback
     *
     * @param name callback name
     * @param data callback content
     */
    private void callJsCallback(String name, Object data) {

        L.i(TAG, "callJsCallback=" + name + ", param=" + data);

        // Pushes that arrive before onViewCreated, or after the view is gone, are dropped.
        if (mWebContent == null) {
            L.e(TAG, "receive event but web view is null ?");
            return;
        }

        // The page receives one object whose name field tells it which callback the data field
        // belongs to.
        Map<String, Object> message = new HashMap<>();
        message.put("name", name);
        message.put("data", data);

        String messageJson = JsonUtil.toJson(message);

        L.i(TAG, "ready to exceute callJsCallback , message=" + messageJson);

        // escape so the json stays inside the single-quoted js string literal
        String escapedJson = messageJson.replace("\\", "\\\\").replace("'", "\\'");
        // A "javascript:" URL runs messageHandler inside the current page. Backslashes are doubled
        // first so JSON escapes such as \" survive JavaScript string parsing, and then a single
        // quote such as it's becomes it\'s so it can't close the literal early.
        this.mWebContent.loadUrl("Javascript:messageHandler('" + escapedJson + "')");

    }

    @Override
    protected Messenger getMessenger() {
        // Each call builds a new Messenger whose handler routes service messages back to this
        // fragment.
        return new Messenger(new MainPageHandler(this));
    }


    /**
     * js call java
     */
    private class JavaScriptCallback {

        @JavascriptInterface
        public void redirect(String url, String title, boolean isAbsolute) {
            L.i(TAG, "js redirect called, url=" + url + ", title=" + title + ", isAbsolute=" + isAbsolute);
            // A relative path is joined to the H5 URL header by plain concatenation, with no
            // separator added. A header ending in a slash plus "list.html" gives the two joined as
            // they are.
            if (!isAbsolute) {
                String baseUrl = H5PageManager.getInstance().getH5PageUrlHeader();
                url = baseUrl + url;
            }
            L.i(TAG, "js redirect url=" + url);
            Intent webPageIntent = new Intent(getActivity(), WebBusinessActivity.class);
            webPageIntent.putExtra("web_business_url", url);
            webPageIntent.putExtra("web_business_title", title);
            startActivity(webPageIntent);
        }

        @JavascriptInterface
        public void makeCall(String number) {
            L.i(TAG, "js makeCall called, number=" + number);
            // Bridge calls arrive off the UI thread, so the number is moved to the main thread
            // before MakeCallManager places the call.
            Observable.just(number).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<String>) s -> {
                new MakeCallManager(getActivity()).call(s);
            });
        }

        @JavascriptInterface
        public void makeCall(String confNumber, boolean isNomute, boolean isNoVideo) {
            L.i(TAG, "js makeCall called, confNumber=" + confNumber + " , videoMute=" + isNoVideo + ", audioMute=" + isNomute);
            Observable.just(confNumber).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<String>) s -> {
                // The booleans are passed to callWithSettings in the order video flag, then audio
                // flag, the reverse of this method's parameters.
                new MakeCallManager(getActivity()).callWithSettings(s, isNoVideo, isNomute);
            });

        }

        /**
         * 无密码直接呼叫会议
         *
         * @param confNumber
         * @param audioMute
         * @param videoMute
         * @param confPwd
         */
        @JavascriptInterface
        public void makeCall(String confNumber, boolean audioMute, boolean videoMute, boolean confPwd) {
            L.i(TAG, "js makeCall called, number=" + confNumber + " , audioMute=" + audioMute + ", videoMute=" + videoMute + ", noPwd=" + confPwd);
            // Unlike the other overloads, this one calls MakeCallManager directly on the bridge
            // thread.
            new MakeCallManager(getActivity()).callWithSettings(confNumber, audioMute, videoMute, confPwd);
        }

        @JavascriptInterface
        public String getUserProfile() {
            L.i(TAG, "js getUserProfile called");
            // Returned to the calling script as a string. The page must parse it itself.
            String profileJson = JsonUtil.toJson(webMe);
            L.i(TAG, "js getUserProfile end, json= " + profileJson);
            return profileJson;
        }

        @JavascriptInterface
        public void hostMeeting() {
            L.i(TAG, "js hostMeeting called");

            // The host-meeting URL is built from the cloud meeting room id, so nothing opens
            // before the service supplies a room.
            if (cmr != null) {
                String id = cmr.getId();
                String url = ConferenceUrlManager.getInstance().getHostMeetingUrl(id);
                Intent webPageIntent = new Intent(getActivity(), WebPageActivity.class);
                webPageIntent.putExtra("webpageactivity.key.url", url);
                webPageIntent.putExtra("enable_hardware_accelerated", true);
                startActivity(webPageIntent);
            } else {
                L.e(TAG, "can not get cmr");
            }

        }

        @JavascriptInterface
        public String getRecentCall() {
            L.i(TAG, "js getRecentCall called");
            String json = getRecentCallJson();
            L.i(TAG, "js getRecentCall end, json= " + json);
            return json;
        }

        @JavascriptInterface
        public void webLog(String errorMessage, String level) {
            // Only logs; the page's messages go nowhere else.
            L.i(TAG, "js webLog called, tag=" + errorMessage + ", message=" + level);
        }

        @JavascriptInterface
        public void setMessageCallback(String[] callbacks) {
            StringBuffer sb = new StringBuffer();
            sb.append("js setMessageCallback called, callbacks=");
            for (int i = 0; i < callbacks.length; ++i) {
                sb.append(callbacks[i] + ",");
                // Registrations build up across page loads and are never cleared, so a name stays
                // active after the page that set it is replaced.
                h5Callbacks.add(callbacks[i]);
            }
            L.i(TAG, sb.toString());
        }

    }

    private static final class MainPageHandler extends SafeHandler<MainPageFragment> {

        private MainPageHandler(MainPageFragment who) {
            super(who);
        }

        @Override
        public void handleMessage(MainPageFragment who, Message msgObj) {
            // These message codes come from the bound service; unlisted codes are ignored.
            switch (msgObj.what) {
                // websocket connected
                case 1000: {
                    who.handleWebsocketStateChanged(true);
                    break;
                }
                // websocket disconnected
                case 1001: {
                    who.handleWebsocketStateChanged(false);
                    break;
                }
                // network state changed
                case 2000:
                    NetworkState netState = (NetworkState) msgObj.obj;
                    // An inactive network shows the tip, but becoming active does not hide it;
                    // only the connected message hides it.
                    if (!netState.isActive()) {
                        who.handleWebsocketStateChanged(false);
                    }
                    break;
                // call records changed
                case 5017:
                    who.updateRecentCall();
                    break;
                // ui customization changed
                case 5018:
                    who.updateCustomState();
                    break;
                default:
                    break;
            }
        }
    }
}
