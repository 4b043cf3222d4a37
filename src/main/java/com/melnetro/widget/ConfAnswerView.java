/*
 * Shows the sign-in answer page in a WebView overlay and ties it to the shared view model.
 * setMeetingActivity must be called after construction: it registers the keyboard listener and the
 * model observers. Those observers open the overlay and load a page when a VoteEntity arrives, and
 * show, hide or clear it on other changes. The page talks back through command link URLs caught in
 * shouldOverrideUrlLoading and through the jalrovik JavaScript bridge, while the view pushes
 * keyboard height and remaining time into the page by loading javascript: URLs. Gateway parameters
 * go to the page only while it shares scheme, host and port with the last loaded answer URL.
 */
package com.melnetro.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.log.L;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.melnetro.R;
import com.melnetro.api.MelneTroEngine;
import com.melnetro.api.MelneTroEngineFactory;
import com.melnetro.bean.VoteEntity;
import com.melnetro.viewmodel.MelneTroViewModel;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.base.xyapp.keyboard.EmojiKeyboard;
import com.jalrovik.base.xyapp.keyboard.SoftKeyboardObserver;

/**
 * @Description 签到答题webView
 */
public class ConfAnswerView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "ConfAnswerView";

    private Context context;
    private WebView webView;
    private RelativeLayout progressDialog;
    private ImageView progressImage;
    private LinearLayout refreshLayout;
    private Button reloadButton;
    private String answerUrl;
    private MelneTroViewModel viewModel;
    private TextView closeView;
    private View lineView;
    private RelativeLayout titleBar;
    private TextView centerTitle;
    private CardView cardView;
    /**
     * Last visible flag passed to updateVisibility, read back by isAnswerShowing.
     */
    private boolean answerShowing = false;
    private EmojiKeyboard keyboardHelper;
    /**
     * Keyboard height sent to the page; it is refreshed from the helper only while it is still
     * negative.
     */
    private int keyboardHeight;
    private MelneTroEngine signEngine;
    private VoteEntity voteEntity;
    private RotateAnimation rotateAnimation;
    /**
     * Written by onPageStarted on the UI thread and read by getApiGatewayParams, which the WebView
     * calls on its own background thread, hence volatile.
     */
    private volatile boolean answerPageShown = false;

    public ConfAnswerView(Context context) {
        super(context);
        initView(context);
    }

    public ConfAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void setSoftKeyBoardListener(FragmentActivity keyboardActivity) {
        keyboardHelper = new EmojiKeyboard(keyboardActivity);
        keyboardHeight = keyboardHelper.getKeyboardHeight();
        SoftKeyboardObserver keyboardObserver = new SoftKeyboardObserver(keyboardActivity);
        keyboardObserver.setKeyboardListener(new SoftKeyboardObserver.KeyboardHeightListener() {
            @Override
            public void keyBoardShow(int height) {
                keyboardHelper.measureKeyboardLater();
                // Only a negative stored height is replaced with the helper's current value, so a
                // height already known stays fixed for later keyboard events.
                if (keyboardHeight < 0) {
                    keyboardHeight = keyboardHelper.getKeyboardHeight();
                }
                // Calls the page's changeView with the height as a quoted string and true; the
                // hide callback sends the same height with false.
                webView.loadUrl("Javascript:changeView('" + keyboardHeight + "',true)");
            }

            @Override
            public void keyBoardHide(int height) {
                webView.loadUrl("Javascript:changeView('" + keyboardHeight + "',false)");
            }
        });
    }

    private void setLayoutVisible(boolean visible) {
        if (visible) {
            titleBar.setVisibility(VISIBLE);
            lineView.setVisibility(VISIBLE);
            // Portrait is full screen with a title bar, so the corners are square; landscape shows
            // a floating card with 10dp corners and no title bar.
            cardView.setRadius(0);
        } else {
            titleBar.setVisibility(GONE);
            lineView.setVisibility(GONE);
            cardView.setRadius(DensityUtils.dpToPx(10));
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no active input method there is nothing to hide; the window token ties the request
        // to this view's window.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Same effect as closeWeb and the closePublishAnswer link. It hides the view without
        // clearing the WebView, then sets the bar title again, which makes MelneTroBar reappear.
        if (v.getId() == R.id.tv_close) {
            updateVisibility(false, false);
            // Both checks are needed because a click can come before setMeetingActivity or before
            // any VoteEntity has arrived.
            if (viewModel != null && voteEntity != null) {
                viewModel.setBarTitle(voteEntity.getProcessType());
            }
        }
    }

    public ConfAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public boolean isAnswerShowing() {
        return answerShowing;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForOrientation();
    }

    public void updateLayoutForOrientation() {
        // Worked case: a phone in landscape gets a card 345dp wide, full height with 10dp top and
        // bottom margins, and centred. A tablet gets a 400dp tall card instead. Orientations other
        // than landscape and portrait leave the layout unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LayoutParams params = (LayoutParams) cardView.getLayoutParams();
            params.width = DensityUtils.dpToPxWithContext(getContext(), 345);
            if (DeviceUtils.isTablet(context)) {
                params.height = DensityUtils.dpToPx(400);
            } else {
                params.height = LayoutParams.MATCH_PARENT;
            }
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.setMargins(0, DensityUtils.dpToPx(10), 0, DensityUtils.dpToPx(10));
            cardView.setLayoutParams(params);
            setLayoutVisible(false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            LayoutParams params = (LayoutParams) cardView.getLayoutParams();
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
            // Portrait fills the parent with no margins; the ALIGN_PARENT_RIGHT rule is removed
            // before the params are reapplied.
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, 0, 0, 0);
            cardView.setLayoutParams(params);
            setLayoutVisible(true);
        }
    }

    public void setMeetingActivity(FragmentActivity activity) {
        setSoftKeyBoardListener(activity);
        viewModel = new ViewModelProvider(activity).get(MelneTroViewModel.class);
        // Observers are tied to the activity lifecycle. voteEntity is stored first because
        // loadAnswerUrl reads its title and the close paths read its process type.
        viewModel.getVoteEntityLiveData().observe(activity, entity -> {
            voteEntity = entity;
            updateVisibility(true, true);
            loadAnswerUrl(entity.getWebViewUrl());
        });

        viewModel.getAnswerUrlLiveData().observe(activity, s -> {
            // Opens the overlay on a detail click only while not signed; the URL value itself is
            // ignored here.
            if (!viewModel.isSigned()) {
                updateVisibility(false, true);
            }
        });

        viewModel.getDetailVisibleLiveData().observe(activity, visible -> {
            // This is the same condition under which the bar hides itself, so the overlay takes
            // its place.
            if (visible && viewModel.isVoteVisible() && !viewModel.isAnswerSubmitted()) {
                updateVisibility(false, true);
            }
        });

        // Any bar title change, including the one sent when the overlay closes, dismisses the soft
        // keyboard.
        viewModel.getBarTitleLiveData().observe(activity, s -> hideKeyboard());
        // Hiding through barVisible also clears the WebView, because needKillWebView is true.
        viewModel.getBarVisibleLiveData().observe(activity, visible -> updateVisibility(true, visible));
        viewModel.getRemainingTimeLiveData().observe(activity, aLong -> sendTimeIsEnd(aLong));
    }

    // Replaces the 43-character value after "sk=" so it is not written to the log
    private String maskSecretKey(String url) {
        // Example: with 43 or more characters after the first "sk=", those 43 become six
        // asterisks; with fewer, the URL is logged unchanged. String.replace swaps every
        // occurrence of that substring, not only the first.
        if (url.contains("sk=")) {
            int start = url.indexOf("sk=") + "sk=".length();
            int end = start + 43;
            if (start < url.length() && end <= url.length()) {
                url = url.replace(url.substring(start, end), "******");
            }
        }
        return url;
    }

    private boolean isAnswerOrigin(String url) {
        // If no answer URL has been loaded yet, or the page URL is empty, there is no match.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(answerUrl)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri answer = Uri.parse(answerUrl);
        // Only scheme, host and port are compared, the first two ignoring case, so path and query
        // may differ. getPort is -1 when no port is written, so an implicit default port does not
        // equal an explicit one.
        return page.getHost() != null && page.getHost().equalsIgnoreCase(answer.getHost())
                && page.getScheme() != null && page.getScheme().equalsIgnoreCase(answer.getScheme())
                && page.getPort() == answer.getPort();
    }

    private void reloadWebPage() {
        // Called by the reload button after a main-frame error. It swaps the error layout back for
        // the WebView and loads the last answer URL again.
        L.i(TAG, "reloadWebPage page : " + maskSecretKey(answerUrl));
        refreshLayout.setVisibility(GONE);
        webView.setVisibility(VISIBLE);
        webView.loadUrl(answerUrl);
    }


    /**
     * description 发送剩余时间给h5
     */
    public void sendTimeIsEnd(long endTime) {
        if (webView != null) {
            /** 倒计时结束，通知h5 */
            webView.loadUrl("Javascript:timeIsEnd('" + endTime + "')");
        }
    }

    /**
     * needKillWebView only matters when hiding: the WebView stops, drops its cache and history and
     * goes to about:blank, so reopening needs a new loadAnswerUrl. Showing always reapplies the
     * orientation layout.
     */
    public void updateVisibility(boolean needKillWebView, boolean visible) {
        answerShowing = visible;
        if (visible) {
            setVisibility(VISIBLE);
            updateLayoutForOrientation();
        } else {
            setVisibility(GONE);
            if (needKillWebView) {
                webView.stopLoading();
                webView.clearCache(true);
                webView.clearHistory();
                webView.loadUrl("about:blank");
            }
        }
    }

    private void initWebView() {
        // Only the JsBridge named "jalrovik" is added. These three names are removed so they are not
        // exposed to the page.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("searchBoxJavaBridge");
        webView.removeJavascriptInterface("accessibilityTraversal");

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        JsBridge jsBridge = new JsBridge(context);
        // Exposes JsBridge to page scripts as the global object jalrovik; only its methods marked
        // @JavascriptInterface can be called.
        webView.addJavascriptInterface(jsBridge, "jalrovik");
        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        // Appends JALROVIK directly after the default user agent, with no separator.
        settings.setUserAgentString(settings.getUserAgentString() + "JALROVIK");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // finished loading page hide loading animation
                hideLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Re-evaluated for every navigation, so a link or redirect away from the answer
                // origin turns off getApiGatewayParams until a matching page starts again.
                answerPageShown = isAnswerOrigin(url);
                showLoading();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors for images, scripts and other subresources are ignored; only a failed
                // main document swaps the WebView for the reload layout.
                if (!request.isForMainFrame()) {
                    return;
                }
                hideLoading();
                webView.setVisibility(GONE);
                refreshLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // HTTP error statuses only stop the spinner, and the page stays visible.
                hideLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.i(TAG, "shouldOverrideUrlLoading url=" + url);
                if (!TextUtils.isEmpty(url)) {
                    // Link URLs act as commands, checked in this order with contains. A URL
                    // matching several keywords takes the first branch: one containing both
                    // closePublishAnswer and submitAnswer only closes.
                    if (url.contains("closePublishAnswer")) {
                        updateVisibility(false, false);
                        if (viewModel != null && voteEntity != null) {
                            viewModel.setBarTitle(voteEntity.getProcessType());
                        }
                    } else if (url.contains("submitEvaluation")) {
                        viewModel.setEvaluationSubmitted(true);
                    } else if (url.contains("submitVote")) {
                        viewModel.setVoteSubmitted(true);
                    } else if (url.contains("submitAnswer")) {
                        viewModel.setAnswerSubmitted(true);
                    } else {
                        // Other links load in this same WebView. Returning true below stops the
                        // WebView's own handling, so each non-empty URL is loaded once and an
                        // empty one not at all.
                        webView.loadUrl(url);
                    }
                }
                return true;
            }
        });
    }

    private void initView(Context context) {
        this.context = context;
        // The engine supplies the gateway parameters that JsBridge returns.
        signEngine = new MelneTroEngineFactory().provide(context);
        inflate(context, R.layout.sign_layout_answer_item, this);
        webView = findViewById(R.id.web_answer);
        titleBar = findViewById(R.id.title_bar);
        centerTitle = findViewById(R.id.tv_center);
        lineView = findViewById(R.id.view_line);
        cardView = findViewById(R.id.card_view);
        closeView = findViewById(R.id.tv_close);
        progressDialog = findViewById(R.id.progress_dialog);
        progressImage = findViewById(R.id.progress_image_iv);
        refreshLayout = findViewById(R.id.layout_refresh);
        reloadButton = findViewById(R.id.reload_web_page);
        reloadButton.setOnClickListener(v -> reloadWebPage());

        closeView.setOnClickListener(this);
        // Runs after the views are found because initWebView configures webView.
        initWebView();
    }

    public void hideLoading() {
        progressDialog.setVisibility(View.GONE);
        progressImage.clearAnimation();
    }
    private void showLoading() {
        progressDialog.setVisibility(View.VISIBLE);

        // A new rotation is built on each call: one full turn about the image centre every 1000
        // ms, linear, repeating until hideLoading clears it.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatMode(Animation.RESTART);
        progressImage.setAnimation(rotateAnimation);
        progressImage.startAnimation(rotateAnimation);
    }

    public void loadAnswerUrl(String url) {
        L.i(TAG, "loadAnswerUrl: " + maskSecretKey(url));
        // Stored before loading so onPageStarted can compare the new page's origin against it and
        // the reload button can load it again.
        answerUrl = url;
        // Requires voteEntity to be set, which the VoteEntity observer does before calling this.
        centerTitle.setText(voteEntity.getTitle());
        showLoading();
        webView.loadUrl(url);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch keeps taps on the overlay from reaching the views behind it.
        return true;
    }

    class JsBridge {
        private Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void closeWeb() {
            ((FragmentActivity) ConfAnswerView.this.context).runOnUiThread(() -> {
                updateVisibility(false, false);
                if (viewModel != null && voteEntity != null) {
                    viewModel.setBarTitle(voteEntity.getProcessType());
                }
            });
        }

        @JavascriptInterface
        public String getApiGatewayParams() {
            // Returns null to any page outside the answer origin, using the flag set in
            // onPageStarted.
            if (!answerPageShown) {
                L.i(TAG, "getApiGatewayParams ignored for page outside answer origin");
                return null;
            }
            return signEngine.getMelneTroCallback().getApiGatewayParams();
        }
    }
}
