/*
 * Hosts a web page in a WebView, with the page's URL and the API gateway parameters coming from
 * the listener of a FullLayerView that onCreate gets from FullLayerViewProvider. onViewCreated
 * sizes the rounded container for the current orientation, wipes any earlier WebView state,
 * applies the settings, exposes a JavaScript bridge and starts the load. A WebViewClient refuses
 * navigation to other origins, spins a progress image while a page loads, and swaps the WebView
 * for a refresh layout when the main frame fails. Tapping that layout reloads the URL. The binding
 * made in onCreateView must exist before any of the later callbacks run.
 */
package com.jalrovik.common.fulllayer.host;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.common.fulllayer.R;
import com.jalrovik.common.fulllayer.controller.FullLayerView;
import com.jalrovik.common.fulllayer.controller.FullLayerViewProvider;
import com.jalrovik.common.fulllayer.databinding.FragmentHostBinding;

import java.util.logging.Logger;

public class CallHostFragment extends Fragment {

  public static final String TAG = "CallHostFragment";
  private final Logger logger = Logger.getLogger(TAG);
  private FragmentHostBinding binding;
  private FullLayerView callInfo;
  private ImageView progressImage;
  private RotateAnimation progressAnimation;

  /**
   * Called from onViewCreated after the cache, history and form data are cleared and before the
   * bridge is added and the first loadUrl runs, so the first page load already uses these
   * settings.
   */
  private void configureWebSettings() {

    WebSettings settings = binding.webView.getSettings();

    settings.setDomStorageEnabled(true);
    settings.setLoadWithOverviewMode(true);
    settings.setLoadsImagesAutomatically(true); // 开启自动加载图片

    settings.setAllowFileAccess(true); // 设置可以访问文件
    settings.setAppCacheEnabled(true);

    settings.setJavaScriptEnabled(true); // 设置支持javaScript脚本

    // 设置推荐使用的窗口，使html界面自适应屏幕
    settings.setUseWideViewPort(true);

    settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭WebView中缓存
  }

  /**
   * Runs once in onViewCreated and again on each configuration change. In landscape the page sits
   * in a 375 dp wide panel with no toolbar and two rounded corners. In portrait it fills the width
   * with square corners. For any other orientation value only the height is reset and the width
   * stays as it was.
   */
  private void updateLayout() {
    //noinspection ConstantConditions
    ConstraintLayout.LayoutParams layoutParams =
        (ConstraintLayout.LayoutParams) binding.roundLayout.getLayoutParams();
    // Without layout params there is nothing to resize, so the container keeps its inflated size.
    if (layoutParams == null) {
      return;
    }
    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    int orientation = getResources()
        .getConfiguration()
        .orientation;

    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      binding.toolbar.setVisibility(View.GONE);
      layoutParams.width = DensityUtils.dp2px(requireContext(), 375.0f);
      binding.roundLayout.setCornerRadius(10.0f, 0.0f, 10.0f, 0.0f);
    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      binding.toolbar.setVisibility(View.VISIBLE);
      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      binding.roundLayout.setCornerRadius(0, 0, 0, 0);
    }
    // Setting the params again is what makes the view lay itself out anew; changing the fields
    // alone would not be picked up.
    binding.roundLayout.setLayoutParams(layoutParams);
  }

  /**
   * Builds a fresh rotation on each page start: one full turn every 1000 ms around the image's
   * centre (0.5 of its own width and height), repeating forever at even speed until hideProgress
   * clears it. progressImage is looked up in onViewCreated, so this works only after that.
   */
  private void showProgress() {
    binding.progressDialog.setVisibility(View.VISIBLE);
    progressAnimation = new RotateAnimation(
        0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    progressAnimation.setDuration(1000);
    progressAnimation.setRepeatCount(Animation.INFINITE);
    progressAnimation.setInterpolator(new LinearInterpolator());
    progressAnimation.setRepeatMode(Animation.RESTART);
    progressImage.setAnimation(progressAnimation);
    progressImage.startAnimation(progressAnimation);
  }

  /**
   * Called from onPageFinished and from both error callbacks, so it can run more than once for one
   * load; hiding a gone view and clearing a cleared animation do no harm.
   */
  public void hideProgress() {
    binding.progressDialog.setVisibility(View.GONE);
    progressImage.clearAnimation();
  }

  /**
   * Compares scheme and host ignoring case, and compares port exactly. A null scheme or host on
   * the first URI gives false. A port that is not written reads as -1, so the same https host with
   * and without ":443" counts as two origins (-1 against 443).
   */
  private boolean isSameOrigin(Uri a, Uri b) {
    return a.getScheme() != null && a.getScheme().equalsIgnoreCase(b.getScheme())
        && a.getHost() != null && a.getHost().equalsIgnoreCase(b.getHost())
        && a.getPort() == b.getPort();
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    updateLayout();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Got once per fragment instance from the host activity. The page URL, the back action and the
    // bridge all go through this object's listener afterwards.
    callInfo = new FullLayerViewProvider().provide(requireActivity());
  }

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_host, container, false);
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Frees the WebView's resources when the view goes away. The binding field still points at the
    // destroyed view.
    binding.webView.destroy();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    progressImage = view.findViewById(R.id.progress_image_iv);
    updateLayout();
    // Stops any load and drops the cache (disk files included), back history and saved form data,
    // so a new view starts with nothing left over from an earlier page.
    binding.webView.stopLoading();
    binding.webView.clearCache(true);
    binding.webView.clearHistory();
    binding.webView.clearFormData();
    configureWebSettings();
    // Pages see this object as "jalrovik". Only methods marked @JavascriptInterface can be called
    // from the page.
    binding.webView.addJavascriptInterface(new JsBridge(), "jalrovik");
    // The refresh layout is shown only after a main-frame error. A tap swaps it back for the
    // WebView and reloads whatever URL the listener returns at that moment.
    binding.refreshLayout.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View view1) {
        String url = callInfo.getListener().getWebPageUrl();
        logger.info("layoutRefresh reload: " + url);
        binding.refreshLayout.setVisibility(View.GONE);
        binding.webView.setVisibility(View.VISIBLE);
        binding.webView.loadUrl(url);
      }
    });

    binding.toolbar.setNavigationOnClickListener(
        (View clickView) -> callInfo.getListener().onNavigationBack());

    String url = callInfo.getListener().getWebPageUrl();
    logger.info("load url: " + url);
    binding.webView.loadUrl(callInfo.getListener().getWebPageUrl());
    binding.webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The allowed origin is read again from the listener on each navigation. A link to another
        // path on the same host returns false and loads in place. A link to another host returns
        // true, and because nothing else opens it the navigation simply does not happen.
        Uri page = Uri.parse(callInfo.getListener().getWebPageUrl());
        return !isSameOrigin(request.getUrl(), page);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        hideProgress();
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Each page start, redirects included, replaces progressAnimation with a new one.
        showProgress();
      }

      // This overload also runs when a sub-resource fails; only a failed main page is swapped
      // for the refresh layout.
      @Override
      public void onReceivedError(WebView view, WebResourceRequest webResourceRequest,
          WebResourceError webResourceError) {
        super.onReceivedError(view, webResourceRequest, webResourceError);
        logger.info(
            "host meeting onReceivedError: " + webResourceRequest.toString() + ",WebResourceError: "
                + webResourceError.toString());
        if (!webResourceRequest.isForMainFrame()) {
          return;
        }
        hideProgress();
        binding.webView.setVisibility(View.GONE);
        binding.refreshLayout.setVisibility(View.VISIBLE);
      }

      @Override
      public void onReceivedHttpError(WebView view, WebResourceRequest webResourceRequest,
          WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, webResourceRequest, errorResponse);
        logger.info("host meeting onReceivedHttpError: " + webResourceRequest.toString()
            + ",errorResponse: " + errorResponse.toString());
        // HTTP error statuses, including those on sub-resources, only stop the spinner. The page
        // stays visible and the refresh layout is not shown.
        hideProgress();
      }
    });
  }

  class JsBridge {

    @JavascriptInterface
    public String getApiGatewayParams() {
      return callInfo.getListener().getApiGatewayParams();
    }
  }
}
