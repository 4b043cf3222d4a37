/*
 * Hosts a web page in a WebView under a toolbar and progress bar, taking the URL, title and append
 * flag from the arguments in onCreate. onViewCreated sets up the toolbar, configures the WebView
 * and its clients, rewrites the URL through buildUrl and loads it. Client events route to
 * protected hooks that subclasses can override: a starting page shows a wait dialog, and finishing
 * or failing dismisses it. A bridge registered under the name "jalrovik" lets page script close
 * the page, read a profile from the callback, set the title and register a close function that the
 * toolbar's navigation button then calls. onDestroyView destroys the WebView, detaches the bridge
 * and clears the view fields.
 */
package com.jalrovik.base.xyapp.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.log.L;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.ScreenUtil;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.R;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.utils.VersionUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.logging.Logger;

public class WebPageFragment<T extends WebPageFragment.WebPageCallback>
        extends Fragment {

    public static final String LOG_TAG = "WebPageFragment";
    public static final String KEY_APPEND_ADDITIONAL =
            "web_append_additional";
    public static final String KEY_TITLE = "web_key_title";
    public static final String KEY_URL = "web_url";
    protected final Logger logger = Logger.getLogger(LOG_TAG);
    /**
     * When true, buildUrl also appends addDefaultParams after the extra params; the key defaults
     * to true when missing.
     */
    protected boolean appendAdditional = true;
    /**
     * Set in both onAttach overloads by casting, so a host that is not an AppCompatActivity makes
     * attach throw ClassCastException.
     */
    public AppCompatActivity activity;
    protected T callback;
    /**
     * Name of a page function set through the bridge; when non-blank and not "undefined" the
     * navigation button calls it instead of going back or closing.
     */
    protected String closeCallbackName;
    protected WebJsBridge jsBridge;
    /**
     * progress bar
     */
    protected ProgressBar progressBar;
    protected FrameLayout videoContainer;
    protected Toolbar toolbar;
    /**
     * web view
     */
    public WebView webView;
    /**
     * url
     */
    protected String url;
    /**
     * toolbar title
     */
    protected String title;
    /**
     * wait dialog
     */
    protected ProgressDialogFragment waitDialog;

    public WebPageFragment() {
    }

    /**
     * Each chrome event is forwarded to an overridable method of this fragment, so subclasses
     * change behaviour without replacing the client.
     */
    private WebChromeClient createChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                onPagePermissionRequest(request);
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                onPageLoadProgress(webView, progress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                updateTitle(webView, title);
            }


            @Override
            public boolean onShowFileChooser(WebView webView,
                    ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                return showFileChooser(webView, filePathCallback,
                        fileChooserParams);
            }
        };
    }

    private WebViewClient createWebViewClient() {
        return new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                onPageLoadFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                onPageLoadStarted(view, url, bitmap);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest
                    request, WebResourceError error) {
                onLoadError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest
                    request, WebResourceResponse errorResponse) {
                onHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view,
                    SslErrorHandler handler, SslError error) {
                onSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                    WebResourceRequest request) {
                return shouldOverrideUrl(view, request);
            }
        };
    }

    /**
     * Must run after webView is looked up and before loadUrl. It removes three named JavaScript
     * interfaces, clears cache and history, applies the settings, registers a fresh bridge and
     * installs both clients. "JALROVIK" is appended to the user agent with no separator.
     */
    @SuppressLint("JavascriptInterface")
    private void configureWebView() {
        WebView webView = this.webView;
        // Remove the vulnerability code of the system interface
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("searchBoxJavaBridge");
        webView.removeJavascriptInterface("accessibilityTraversal");

        //clear before load.
        webView.clearCache(true);
        webView.clearHistory();
        WebSettings s = webView.getSettings();
        s.setSavePassword(false);
        s.setJavaScriptEnabled(true);
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);

        // Kept in a field so onDestroyView can detach it.
        jsBridge = createJsBridge();
        webView.addJavascriptInterface(jsBridge, "jalrovik");
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        s.setAllowUniversalAccessFromFileURLs(false);
        s.setUserAgentString(s.getUserAgentString() + "JALROVIK");
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        /**
         * html5 support
         */
        webView.getSettings().setDomStorageEnabled(true); // Determine whe
        // ther to use the DOM storage API. The default value is false

        //Set whether to allow webView to use the file domain. The default
        // is allowed . Use Webkit to load
        s.setAllowFileAccess(true);
        s.setAppCacheEnabled(true);
        s.setAppCacheMaxSize(8 * 1024 * 1024);
        // App cache and database files both go in the application's cache directory.
        s.setAppCachePath(getActivity().getApplicationContext().getCacheDir()
                .getAbsolutePath());

        //connect to db
        webView.getSettings()
                .setDatabaseEnabled(true); //Determine whether to use DataBase
        // storage API. The default value is false.
        webView.getSettings().setDatabasePath(getActivity()
                .getApplicationContext().getCacheDir()
                .getAbsolutePath());    //Setting DataBase API database
        // file path
        s.setJavaScriptCanOpenWindowsAutomatically(true);

        //not block
        s.setBlockNetworkLoads(false);
        s.setBlockNetworkImage(false);
        s.setLoadsImagesAutomatically(true);
        s.setAllowUniversalAccessFromFileURLs(false);

        webView.setWebChromeClient(createChromeClient());
        webView.setWebViewClient(createWebViewClient());

    }

    /**
     * The dialog is built once and reused. The isAdded check stops a second add while it is
     * showing. commitAllowingStateLoss lets it be added after state is saved, and
     * executePendingTransactions applies the add at once so later isAdded and isVisible checks see
     * it.
     */
    private void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog =
                    new ProgressDialogFragment.Builder().setForbidScreenShot(
                            forbidScreenShot()).build();
            waitDialog.setCancelable(true);
        }
        if (!waitDialog.isAdded()) {
            FragmentManager supportFragmentManager =
                    activity.getSupportFragmentManager();
            supportFragmentManager.beginTransaction().add(waitDialog, "ProgressDialog").commitAllowingStateLoss();
            supportFragmentManager.executePendingTransactions();
            logger.info("show wait dialog");
        } else {
            logger.info("wait dialog already shown");
        }

    }

    public void setCallback(T callback) {
        this.callback = callback;
    }

    /**
     * Null titles are ignored, and so are titles starting with "http" (which also covers "https"),
     * so a URL-like title never replaces the toolbar text.
     */
    protected void updateTitle(WebView webView, String title) {
        if (title == null) {
            return;
        }

        if ((!title.startsWith("http") && !title.startsWith("https"))) {
            toolbar.setTitle(title);
        }
    }

    /**
     * Splits off the part after "#", appends the params, then puts the anchor back so it stays
     * after the query. Example: "p?a=1#top" with extra {b=2} becomes "p?a=1&b=2", then gets any
     * default params, and finally gets "#top".
     */
    protected String buildUrl(String url) {
        String anchor = null;
        if (url.contains("#")) {
            String[] vs = url.split("#");
            if (vs.length >= 2) {
                url = vs[0];
                anchor = vs[1];
            }
        }
        // One map serves both passes and is cleared between them, so each appendParams call sees
        // only its own group. Extra params go first, so a default with the same key is then
        // skipped by hasParam.
        Map<String, Object> map = new HashMap<>();
        addExtraParams(map);
        url = appendParams(url, map);
        if (appendAdditional) {
            map.clear();
            addDefaultParams(map);
            url = appendParams(url, map);
            map.clear();
        }
        if (anchor != null) {
            return url += "#" + anchor;
        }
        return url;
    }

    /**
     * Only a visible dialog is dismissed. executePendingTransactions completes the removal at
     * once, so a following showWaitDialog finds it no longer added and adds it again.
     */
    public void dismissWaitDialog() {
        L.i(LOG_TAG, "dismiss wait dialog: " + waitDialog);
        if (waitDialog != null) {
            if (waitDialog.isVisible()) {
                waitDialog.dismissAllowingStateLoss();
                activity.getSupportFragmentManager().executePendingTransactions();
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.activity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an arguments bundle the fields keep their initial values and onArgumentsRead is
        // not called.
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString(KEY_URL, "");
            appendAdditional = arguments.getBoolean(KEY_APPEND_ADDITIONAL,
                    true);
            title = arguments.getString(KEY_TITLE, "");
            onArgumentsRead(arguments);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_page, container, false);
    }

    /**
     * The interface is removed before destroy. Detaching makes the bridge drop its reference to
     * this fragment. The navigation listener is cleared because its anonymous class holds this
     * fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView.removeJavascriptInterface("jalrovik");
        webView.destroy();
        jsBridge.detach();
        callback = null;
        webView = null;
        progressBar = null;
        videoContainer = null;
        toolbar.setNavigationOnClickListener(null);
        toolbar = null;
    }

    /**
     * protected method allows subclass to modify.
     */
    protected void onArgumentsRead(Bundle arguments) {

    }

    protected void onHttpError(WebView webView, WebResourceRequest request,
            WebResourceResponse error) {
        dismissWaitDialog();
    }

    /**
     * All requested resources are granted only when the requesting origin has the same scheme and
     * authority (host and port) as url, which by then includes the appended params. Any other
     * origin, such as the same host over http when the page is https, is denied. A url with no
     * scheme or authority denies every request.
     */
    protected void onPagePermissionRequest(PermissionRequest request) {
        Uri page = Uri.parse(url);
        Uri origin = request.getOrigin();
        if (page.getScheme() != null && page.getScheme().equals(origin.getScheme())
                && page.getAuthority() != null && page.getAuthority().equals(origin.getAuthority())) {
            request.grant(request.getResources());
        } else {
            request.deny();
        }
    }

    /**
     * At 100 the bar hides. Any lower value shows it again if hidden and sets the value, so each
     * new navigation brings it back.
     */
    protected void onPageLoadProgress(WebView webView, int progress) {
        if (progress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            if (View.GONE == progressBar.getVisibility()) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(progress);
        }
    }

    protected void onLoadError(WebView webView, WebResourceRequest request,
            WebResourceError rerror) {
        dismissWaitDialog();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = (AppCompatActivity) activity;
    }

    protected void addExtraParams(Map<String, Object> map) {

    }

    /**
     * Each entry is added as key=value, led by "?" while the builder has no "?" and by "&" after
     * that. Keys hasParam already finds are skipped. Example: "p" with {a=1}, then {b=2}, gives
     * "p?a=1" and then "p?a=1&b=2". Values pass through "%s", so a null value becomes "null".
     * Nothing is URL-encoded, and order within one call follows HashMap iteration.
     */
    private String appendParams(String url, Map<String, Object> map) {
        if (!map.isEmpty()) {
            Set<Map.Entry<String, Object>> set = map.entrySet();
            StringBuilder sb = new StringBuilder(url);
            for (Map.Entry<String, Object> entry : set) {
                String key = entry.getKey() + "=";
                if (!hasParam(sb.toString(), key)) {
                    Object value = entry.getValue();
                    String additionParams =
                            String.format(entry.getKey() + "=" + "%s", value);
                    if (sb.toString().contains("?")) {
                        //not the first
                        sb.append("&");
                        sb.append(additionParams);
                    } else {
                        sb.append("?");
                        sb.append(additionParams);
                    }
                }
            }
            url = sb.toString();
        }
        return url;
    }

    /**
     * Matching only "?key=" or "&key=" means "ab=" is not found inside "&xab=".
     */
    private static boolean hasParam(String url, String key) {
        return url.contains("?" + key) || url.contains("&" + key);
    }

    /**
     * Cancelling the handler stops the load on any certificate error, and the wait dialog is
     * closed here.
     */
    protected void onSslError(WebView webView, SslErrorHandler handler,
            SslError error) {
        handler.cancel();
        dismissWaitDialog();
    }

    /**
     * Returning true tells WebView this method takes charge of the chooser request.
     */
    protected boolean showFileChooser(WebView webView,
            ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        return true;
    }

    protected boolean shouldOverrideUrl(WebView webView,
            WebResourceRequest request) {
        // a link away from the page's own host opens in the browser, outside the bridge
        if (TextUtils.equals(Uri.parse(url).getHost(), request.getUrl().getHost())) {
            // A link to the same host as url loads in place. TextUtils.equals also counts two null
            // hosts as equal.
            return false;
        }
        // Other hosts go to an ACTION_VIEW intent, and returning true keeps the WebView from
        // loading them.
        startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
        return true;
    }

    protected void onPageLoadFinished(WebView view, String url) {
        dismissWaitDialog();
    }

    protected void onPageLoadStarted(WebView view, String url, Bitmap bitmap) {
        showWaitDialog();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // consume touches so they do not reach the views underneath
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        toolbar = view.findViewById(R.id.toolbar);
        // Makes the toolbar this activity's action bar, using the activity cast in onAttach.
        activity.setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.white));
        toolbar.setTitle(title);
        // Checks run in order: a registered JavaScript close function first, then WebView back
        // history, then callback.onClose if a callback is set.
        toolbar.setNavigationOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (StringUtil.isNotBlank(closeCallbackName)
                        && !closeCallbackName.equals("undefined")) {
                    callJavascript(closeCallbackName, null);
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        if (callback != null) {
                            callback.onClose();
                        }
                    }
                }
            }
        });
        progressBar = view.findViewById(R.id.progressBar);
        videoContainer = view.findViewById(R.id.videoContainer);
        webView = view.findViewById(R.id.webview);

        // Configuring before loading puts the bridge and clients in place for the first page and
        // its onPageStarted.
        configureWebView();
        url = buildUrl(url);

        logger.info("start load url: " + url);

        // The load fires onPageStarted and so shows the wait dialog until the page finishes or an
        // error arrives.
        webView.loadUrl(url);

    }

    /**
     * Read only when the wait dialog is first built; override to return true to pass that flag to
     * the dialog builder.
     */
    protected boolean forbidScreenShot() {
        return false;
    }

    /**
     * add default params
     */
    protected void addDefaultParams(Map<String, Object> map) {
        // Values are read again on each buildUrl call. The "r" entry is a new random int from 0 to
        // 9998 each time. navigateBarHeight is a fixed 60 dp converted to pixels.
        map.put("appVersion", VersionUtil.getCodeVersionName());
        map.put("platform", "android");
        map.put("r", new Random().nextInt(9999));
        map.put("locale", CommonUtils2.getLanguageLocale());
        map.put("statusBarHeight", ScreenUtil.getStatusBarHeight(activity));
        //toolbar height
        map.put("navigateBarHeight",
                DensityUtils.dpToPx(60.0F));
        map.put("bottomNavigateBarHeight",
                ScreenUtil.getNavigationBarHeight((Context) activity));
    }

    /**
     * Override to register a bridge subclass; configureWebView calls it each time the view is
     * created.
     */
    protected WebJsBridge createJsBridge() {
        return new WebJsBridge(this);
    }

    /**
     * Runs a page function through a javascript: URL. A non-null arg is passed as one
     * single-quoted string, giving methodName('arg'); a null arg calls methodName() with no
     * arguments.
     */
    protected void callJavascript(String methodName, String arg) {
        if (arg != null) {
            webView.loadUrl("Javascript:" + methodName + "('" + arg + "')");
        } else {
            //no parameter
            webView.loadUrl("Javascript:" + methodName + "()");
        }
    }


    /**
     * Host-side hooks with empty defaults. onClose is reached from the toolbar and from the
     * bridge's close. Whatever getProfile returns goes to page script through getUserProfile.
     */
    public static abstract class WebPageCallback {

        public void onClose() {

        }


        /**
         * user profile
         */
        public String getProfile() {
            return null;
        }
    }

    /**
     * js interface <b>for internal use</b>
     */
    public static class WebJsBridge<T extends WebPageFragment> {

        /**
         * Cleared by detach in onDestroyView; every bridge method reads it.
         */
        public T fragment;

        public WebJsBridge(T fragment) {
            this.fragment = fragment;
        }

        public void detach() {
            fragment = null;
        }


        /**
         * Bridge methods run on a WebView background thread, so onClose is posted to the main
         * thread. The callback is read first, so clearing the field later does not affect the
         * posted call.
         */
        @JavascriptInterface
        public void close() {
            fragment.logger.info("close web view called");

            final WebPageCallback callback = fragment.callback;
            if (callback == null) {
                return;
            }

            AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    callback.onClose();
                }
            });
        }


        /**
         * Returns the callback's profile to script synchronously on the bridge thread, so
         * getProfile runs off the main thread.
         */
        @JavascriptInterface
        public String getUserProfile() {
            String result = fragment.callback.getProfile();
            fragment.logger
                    .info("get user profile called");
            return result;
        }

        /**
         * The fragment is captured before posting, so the main-thread task still uses it if detach
         * runs first. The toolbar check skips the update once onDestroyView has cleared the
         * toolbar.
         */
        @JavascriptInterface
        public void setWebViewTitle(final String title) {
            final T f = fragment;
            AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (f.toolbar != null) {
                        f.toolbar.setTitle(title);
                    }
                }
            });
        }

        @JavascriptInterface
        public void setCacheData(String key, String data) {
            fragment.logger
                    .info("setCacheData key: " + key + ",value: " + data);
        }


        @JavascriptInterface
        public String getCacheData(String key) {
            fragment.logger.info("getCacheData key: " + key);
            return "";
        }

        @JavascriptInterface
        public String getFunctionEnable() {
            fragment.logger.info("getFunctionEnable called: ");
            return "";
        }

        /**
         * Stores the name read by the navigation listener, which treats blank or "undefined" as no
         * function registered.
         */
        @JavascriptInterface
        public void setCloseCallback(String methodName) {
            fragment.logger
                    .info("set close call back, function is " + methodName);
            fragment.closeCallbackName = methodName;

        }

    }

}
