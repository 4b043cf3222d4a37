/*
 * Hosts the app's home screen as a web page in a WebView and links that page to native features
 * through a JavaScript bridge. When the view is created, it builds extra request headers, sets up
 * the WebView and loads the home URL supplied by H5PageManager, and it reloads that URL whenever
 * the manager reports an update. Once the remote service connects, the user's profile and meeting
 * room are copied into webMe and the call history into recentCallJson, and the page reads both
 * back as JSON through the bridge. The page can register names of JavaScript functions, which are
 * later called with fresh recent-call data on each onStart or with a schedule ID from
 * notifyScheduleChanged. A failed load of the home URL shows a local error frame whose button
 * retries the load.
 */
package com.valvirex.dragoon.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.log.L;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.support.annotation.Nullable;
import android.utils.DeviceInfoUtil;
import com.jalrovik.base.xyapp.utils.VersionUtil;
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
import android.widget.ProgressBar;

import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.util.JsonUtils;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.activity.base.BaseFragment;
import com.valvirex.dragoon.activity.business.WebPageActivity;
import com.valvirex.dragoon.activity.business.actions.WebBusinessActivity;
import com.valvirex.dragoon.api.business.CallRecord;
import com.valvirex.dragoon.business.BaiduLocationManager;
import com.valvirex.dragoon.business.H5PageManager;
import com.valvirex.dragoon.business.MakeCallManager;
import com.valvirex.dragoon.url.H5PageUrlProvider;
import com.valvirex.dragoon.model.UserInfoOFWebPage;
import com.valvirex.dragoon.model.WebRecentCallModel;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import api.IServiceAidl;

/**
 * 首页
 */
public class MainPageFragment extends BaseFragment implements H5PageManager.OnH5PageUpDateListener {
    private static final String TAG = MainPageFragment.class.getSimpleName();

    private String mainPageUrl = "http://devcdn.vendor.example/noa/home.html?1323324";
    private String tmpHtml = "file:///android_asset/native/home.html";

    private WebView mWebContent;
    private View onErrorFrame;
    private ProgressBar progressBar;

    /**
     * Set only in onServiceConnected; getRecentCallRecord dereferences it, so it must run after
     * the service is connected.
     */
    private IServiceAidl mProxy;

    private Map<String,String> additionalHttpHeaders = new HashMap<String, String>();

    /**
     * Profile object that getUserProfile serializes on every call, so values copied in later by
     * onServiceConnected show up on the page's next read.
     */
    private UserInfoOFWebPage webMe = new UserInfoOFWebPage();

    /**
     * Replaced as a whole on every refresh, never modified in place, so a reader that takes the
     * field once sees one complete list.
     */
    private volatile ArrayList<WebRecentCallModel> recentCallJson = new ArrayList<WebRecentCallModel>();
    /**
     * Name of a page-side JavaScript function; it stays null until the page registers it through
     * the bridge, and while null, updateRecentCall does nothing.
     */
    private String recentCallUpdateCallback;
    private String updateScheduleCallback;

    /**
     * Meeting room from the service; hostMeeting only acts when it is non-null.
     */
    private CloudMeetingRoom cmr;

    /**
     * Set when the home URL fails to load and cleared when any page starts loading, so
     * onPageFinished leaves the error frame visible after a failed load.
     */
    private boolean webPageLoadFailed = false ;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout_main_page, container, false);
    }

    /**
     * Builds the headers before initWebPage because initWebPage sends them with the first load.
     * The update listener is registered before syncH5Page runs, so an update found by that sync
     * can reach onUpdate.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebContent = (WebView) view.findViewById(R.id.main_page_web_content);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_bg));

        onErrorFrame = view.findViewById(R.id.load_error_page);
        // The retry button sits inside the error frame and reloads the home URL with the same
        // extra headers.
        view.findViewById(R.id.reload_web_page).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                reloadWebPage();
            }
        });

        setAdditionalHttpHeaders();
        initWebPage();

        H5PageManager.getInstance().setH5PageUpdateListener(this);
        H5PageManager.getInstance().syncH5Page(true);
    }


    /**
     * Fills webMe with the login response, adding the room's meeting number, ID and name when a
     * room exists, and otherwise passing null as the meeting number. It then takes a first
     * snapshot of the call history. A RemoteException is only printed, so webMe may be left partly
     * filled.
     */
    @Override
    protected void onServiceConnected(IServiceAidl remoteService) {
        super.onServiceConnected(remoteService);
        mProxy = remoteService;
        try {
            cmr = mProxy.getCmr();

            //set cmr information
            if(cmr!=null){
                webMe.copyFromLoginResponse(mProxy.getLoginResponse(),cmr.getMeetingNumber(), VersionUtil.getVersionName(getActivity()));
                webMe.setCmrId(cmr.getId());
                webMe.setCmrName(cmr.getDisplayName());
            }else{
                webMe.copyFromLoginResponse(mProxy.getLoginResponse(),null, VersionUtil.getVersionName(getActivity()));
            }

            // Fills recentCallJson so that getRecentCall has data even before the page registers
            // its update callback.
            getRecentCallRecord();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Pushes refreshed recent calls to the page each time the fragment becomes visible, provided
     * the page has registered a callback.
     */
    @Override
    public void onStart() {
        super.onStart();
        updateRecentCall();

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
     * Clears the listener so that the manager no longer calls onUpdate against a view that is
     * being torn down.
     */
    @Override
    public void onDestroyView() {
        H5PageManager.getInstance().setH5PageUpdateListener(null);
        super.onDestroyView();
    }

    /**
     * Reloads with the manager's current home URL; unlike reloadWebPage, this load passes no extra
     * headers.
     */
    @Override
    public void onUpdate() {
        L.i(TAG, "h5 page update, load page url: " + H5PageManager.getInstance().getMainPageUrl());
        mWebContent.loadUrl(H5PageManager.getInstance().getMainPageUrl());
    }

    /**
     * Converts the service's call records into page models in reversed order, then publishes the
     * new list with one assignment. If a RemoteException occurs, the previous list stays in place.
     */
    public void getRecentCallRecord(){
        try {
            List<CallRecord> records = mProxy.getCallRecord();
            ArrayList<WebRecentCallModel> recentCalls = new ArrayList<WebRecentCallModel>();
            if(records!=null){
                // Reverses the list returned by the service in place, e.g. records [A, B, C]
                // become [C, B, A] before conversion.
                Collections.reverse(records);
                for(CallRecord callRecord : records){
                    WebRecentCallModel webRecentCall = new WebRecentCallModel();
                    webRecentCall.copyFromCallRecord(callRecord);
                    recentCalls.add(webRecentCall);
                }
            }
            recentCallJson = recentCalls;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches fresh records and hands the whole list as one JSON string to the page's registered
     * function.
     */
    public void updateRecentCall(){
        L.i(TAG, "update recent call");
        if(recentCallUpdateCallback == null){
            L.i(TAG, "do nothing because no callback");
        }else{
            getRecentCallRecord();
            String param = getRecentCallJson();
            L.i(TAG, "recent call param: " + param);
            callJsCallback(recentCallUpdateCallback, param);
        }
    }

    /**
     * Passes the conference ID unchanged to the page's schedule callback; a null ID makes
     * callJsCallback call the function with no argument.
     */
    public void notifyScheduleChanged(String uniConfID){
        L.i(TAG, "send schedule message, id: " + uniConfID);
        if(updateScheduleCallback == null){
            L.i(TAG, "do nothing because no callback");
            return;
        }
        callJsCallback(updateScheduleCallback, uniConfID);
    }

    /**
     * Serializes whichever list recentCallJson holds at the moment of the call.
     */
    private String getRecentCallJson(){
        return JsonUtils.toJson(recentCallJson);
    }

    /**
     * Builds an "n-ua" header as ampersand-joined KEY=value pairs, e.g. "PL=ANDROID&AV=<version
     * code>&DR=218&RL=<width>*<height>&...", ending with the longitude and latitude from
     * BaiduLocationManager.
     */
    private void setAdditionalHttpHeaders(){
        final DeviceInfoUtil.DeviceInfo DI = DeviceInfoUtil.getDeviceInfo();
        StringBuffer n_ua = new StringBuffer();
        n_ua.append("PL=ANDROID")
                .append("&AV=" + VersionUtil.getVersionCode(getActivity()))
                .append("&DR=" + 218)
                .append("&RL=" + DI.getScreenWidth()+"*"+DI.getScreenHeight())
                .append("&MF=" + DI.getManufacturer())
                .append("&MO=" + DI.getModel())
                .append("&OS=" + DI.getOsVersion())
                .append("&API=" + DI.getApiLevel())
                .append("&LCLO=" + BaiduLocationManager.instance().getBdLocation().getLongitude())
                .append("&LCLA=" + BaiduLocationManager.instance().getBdLocation().getLatitude());
        additionalHttpHeaders.put("n-ua",n_ua.toString());
        // Turns the locale's underscore form into a hyphenated tag, e.g. "zh_CN" becomes "zh-CN".
        additionalHttpHeaders.put("Accept-Language", Locale.getDefault().toString().replace("_", "-"));
    }

    /**
     * Sets up JavaScript, the layout and viewport options, the page callbacks and the bridge, then
     * starts the first load with the extra headers.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebPage() {
        WebSettings settings = mWebContent.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);

        settings.setLoadWithOverviewMode(true);
        VdsAgent.setWebChromeClient(mWebContent, new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {

                AlertDialog alertDialog = new AlertDialog.Builder(MainPageFragment.this.getActivity())
                .setTitle("javaScript dialog")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(
                                    DialogInterface dialogInterface, int which) {
                                VdsAgent.onClick(this, dialogInterface, which);
                                result.confirm();
                            }
                        })
                .setCancelable(false).create();
                VdsAgent.showDialog(alertDialog);
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else if (View.GONE == progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(progress);
                super.onProgressChanged(view, progress);
            }
        });
        mWebContent.setWebViewClient(new WebViewClient(){

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (Build.VERSION.SDK_INT >= 21) {
                    L.i(TAG,"error code is " + errorResponse.getStatusCode());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                L.i(TAG, "on load finished");
                if(!webPageLoadFailed){
                    onErrorFrame.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                webPageLoadFailed = false ;
                L.i(TAG, "on load started");
            }

            // Only a failure of the home URL itself shows the error frame; failures of other
            // resources or pages are only logged.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                L.i(TAG, "on receive error, url=" + failingUrl);
                if(failingUrl.equals(H5PageManager.getInstance().getMainPageUrl())){
                    //show error page
                    onErrorFrame.setVisibility(View.VISIBLE);
                    webPageLoadFailed = true;
                }

            }

            // Returning false lets the WebView load a same-host URL itself, e.g. another page on
            // the home page's host, while a URL on any other host goes to an ACTION_VIEW intent
            // instead.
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
        // Exposes the bridge to page scripts as a global object named "jalrovik"; only methods
        // marked @JavascriptInterface are reachable from the page.
        mWebContent.addJavascriptInterface(new JavaScriptCallback(), "jalrovik");
        L.i(TAG, "h5 page update, load page url: " + H5PageManager.getInstance().getMainPageUrl());
        mWebContent.loadUrl(H5PageManager.getInstance().getMainPageUrl(), additionalHttpHeaders);
    }

    private void reloadWebPage(){
        L.i(TAG, "reloadWebPage page");
        mWebContent.loadUrl(H5PageManager.getInstance().getMainPageUrl(), additionalHttpHeaders);
    }

    /**
     * Runs page-side code by loading a "Javascript:" URL that calls the named function. Does
     * nothing if the WebView has not been created yet.
     */
    private void callJsCallback(String callback, String param){
        if (mWebContent == null) {
            L.e(TAG, "receive event but web view is null ?");
            return;
        }
        if(param != null){
            // escape so the parameter stays inside the single-quoted JS string
            String escaped = param.replace("\\", "\\\\").replace("'", "\\'");
            mWebContent.loadUrl("Javascript:" + callback + "('" + escaped + "')");
        }else{
            // A null parameter yields a call with no arguments, e.g. Javascript:cb().
            mWebContent.loadUrl("Javascript:" + callback + "()");
        }
    }

    /**
     * Methods called by page scripts; the WebView runs them on one of its own threads rather than
     * on the main thread, which is why recentCallJson is volatile.
     */
    class JavaScriptCallback {
        private JavaScriptCallback() {}

        @JavascriptInterface
        public void redirect(String url, String titleMode, boolean absolutePath) {
            L.i(TAG, "redirect h5 page, url=" + url + ", title=" + titleMode + ", is absolute: " + absolutePath);
            if (!absolutePath) {
                url = H5PageManager.getInstance().getH5PageUrlHeader() + url;
            }
            L.i(TAG, "redirect url:" + url);
            Intent intent = new Intent(getActivity(), WebBusinessActivity.class);
            intent.putExtra("web_business_url", url);
            intent.putExtra("web_business_title", titleMode);
            startActivity(intent);
        }

        /**
         * Only the callback given to the chain below places the call, by building a
         * MakeCallManager on the fragment's activity.
         */
        @JavascriptInterface
        public void makeCall(final String number) {
            L.i(TAG, "call from h5 page, number is " + number);
            h.d_2.b(number)
                    .d(h.a.b.a_2.a()).g( new h.d.c_2<String>() {
                @Override
                public void call(String number) {
                    MakeCallManager make = new MakeCallManager(getActivity());
                    make.call(number);
                }
            });
        }

        /**
         * Same as the one-argument makeCall, except that the call is placed with the given mute
         * settings.
         */
        @JavascriptInterface
        public void makeCall(final String number, final boolean videoMute, final boolean audioMute){
            L.i(TAG,"make call, number is " + number + " , audio mute " + audioMute + ", video mute " +videoMute);
            h.d_2.b(number)
                    .d(h.a.b.a_2.a()).g( new h.d.c_2<String>() {
                @Override
                public void call(String number) {
                    MakeCallManager make = new MakeCallManager(getActivity());
                    make.callWithSettings(number,audioMute,videoMute);
                }
            });
        }

        /**
         * Places the call directly on the calling thread, with the extra no-password flag passed
         * to MakeCallManager.
         */
        @JavascriptInterface
        public void makeCall(final String number, final boolean audioMute, final boolean videoMute, boolean noPwd){
            L.i(TAG,"make call, number is " + number + " , audio mute " + audioMute + ", video mute " +videoMute + " no pwd:" + noPwd);
            MakeCallManager make = new MakeCallManager(getActivity());
            make.callWithSettings(number,audioMute,videoMute,noPwd);
        }

        @JavascriptInterface
        public String getUserProfile(){
            L.i(TAG,"get user profile called: " + JsonUtils.toJson(webMe));
            return JsonUtils.toJson(webMe);
        }

        @JavascriptInterface
        public void hostMeeting() {
            L.i(TAG,"host meeting");
            if(cmr != null){
                URI url = H5PageUrlProvider.getHostMeetingUri(cmr.getId());
                Intent moreWebPage = new Intent(getActivity(), WebPageActivity.class);
                moreWebPage.putExtra("webpageactivity.key.url", url.toString());
                moreWebPage.putExtra("enable_hardware_accelerated", true);
                startActivity(moreWebPage);
            }else{
                L.e(TAG,"can not get cmr");
            }

        }

        @JavascriptInterface
        public String getRecentCall(){
            L.i(TAG, "get recent call, json: " + getRecentCallJson());
            return getRecentCallJson();
        }

        @JavascriptInterface
        public void webLog(String cust, String content){
            L.i(TAG,"web log call");
        }

        @JavascriptInterface
        public void setRecentCallUpdateCallback(String callback){
            L.i(TAG,"set update recent call callback:" + callback);
            recentCallUpdateCallback =  callback;
        }

        @JavascriptInterface
        public void setMyScheduleUpdateCallback(String callback){
            L.i(TAG,"set update schedule callback");
            updateScheduleCallback = callback;
        }

    }

}
