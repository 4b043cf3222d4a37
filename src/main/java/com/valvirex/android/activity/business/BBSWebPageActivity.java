package com.valvirex.android.activity.business;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.log.L;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.utils.UploadLogUtil;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.jalrovik.net.manager.UrlManager;

import java.net.URLDecoder;

/**
 * This is web browser activity. It encapsulates the original WebView object,
 * shows the header title passed with the intent and can start a log upload
 * requested by the loaded page.
 * 
 */
public class BBSWebPageActivity extends BaseMobileActivity {

	public static final String KEY_URL = "bbs.key.url";
	public static final String KEY_TITLE = "bbs.key.title";
	public static final String KEY_DATA = "bbs.key.data";

	private WebView webview;
	private ProgressDialog progressBar;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bbs_webpage);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

		webview = (WebView) findViewById(R.id.bbs_webview);

		// Obtain and judge URL
		String url = getIntent().getStringExtra(KEY_URL);
		byte[] data = getIntent().getByteArrayExtra(KEY_DATA);
		if (url == null) {
			this.finish();
			return;
		}

		// Set a header title.
		String title = getIntent().getStringExtra(KEY_TITLE);
		TextView titleview = (TextView) this.findViewById(R.id.bbs_title);

		if (title != null) {
			if (
					titleview.getText() == null
					|| !title.equalsIgnoreCase(titleview.getText().toString())
			) {
				titleview.setText(title);
			}
		}

		WebSettings settings = webview.getSettings();
		// Set JavaScript functions can be invoked.
		settings.setJavaScriptEnabled(true);

		// Modify the WebView agent.
		String userAgent = settings.getUserAgentString();
		L.i("current user agent:" + userAgent);
		userAgent = userAgent + " valvirex/" + VersionUtil.getAppVersionName(this);
		settings.setUserAgentString(userAgent);

		L.i("current user agent new :" + settings.getUserAgentString());

		// Scrollbars overlay the content outside the padding.
		webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		
		// Enable the localStorage of HTML5 and databases.
		webview.getSettings().setDomStorageEnabled(true);

		webview.getSettings().setDatabaseEnabled(true);
		webview.getSettings().setDatabasePath(getApplicationContext().getCacheDir().getAbsolutePath());

		// Initialize the progress dialog box.
		progressBar = ProgressDialog.show(BBSWebPageActivity.this, getString(R.string.webview_loading_title),
			getString(R.string.webview_loading_content), false, true);
		
		// Handle resource loading, page finish and load errors.
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onLoadResource(WebView view, String url) {
				// detect if loading send log
				if (url.indexOf("send_log=yes") > 0) {
					UploadLogUtil util = new UploadLogUtil(null, null,
							UrlManager.getInstance().getLogStandardUrl(),
							UploadLogUtil.UploadType.UploadTypeLog);
					String logCategory = "Android_feedback_"
							+ VersionUtil.getAppVersionName(BBSWebPageActivity.this)
							+ "_";
					String categoryName = "From BBS Log";
					String[] logCategoryParts = url.split("title=");
					if (logCategoryParts.length > 1 && logCategoryParts[1] != null) {
						try {
							categoryName = URLDecoder
									.decode(logCategoryParts[1]);
						} catch (IllegalArgumentException e) {
							L.i("invalid log title:" + e.getMessage());
						}
					}
					logCategory += categoryName;
					// 发送日志前主动上传最近的2个log
					util.startZipLast2Logs(logCategory, true);
				}

				super.onLoadResource(view, url);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				if (progressBar.isShowing()) {
					progressBar.dismiss();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// 网页加载失败时不直接退出，只隐藏网页
				webview.setVisibility(View.INVISIBLE);
			}
		});

		if (data == null) {
			webview.loadUrl(url);
		} else {
			webview.postUrl(url, data);
		}
	}

	/**
	 * Close the current page.
	 * 
	 * @param view
	 *            which triggers this operation.
	 */
	public void closeBBSPage(View view) {
		this.finish();
	}

	@Override
	protected void onPause() {
		if (webview != null) {
			webview.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webview != null) {
			webview.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		if (progressBar != null && progressBar.isShowing()) {
			progressBar.dismiss();
		}
		if (webview != null) {
			webview.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes back in the web history, or closes the page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				this.finish();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
}
