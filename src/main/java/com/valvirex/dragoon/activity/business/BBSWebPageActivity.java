/*
 * Shows a forum page in a WebView, taking the URL, an optional POST body and a title from the
 * intent extras. JavaScript is enabled and the user agent carries the app version. A loading
 * dialog shows until a page finishes, and a load error hides the WebView. Any loaded resource
 * whose URL contains send_log=yes triggers zipping and uploading the last logs, named from the
 * URL's title parameter. Back walks the WebView history before closing the screen.
 */
package com.valvirex.dragoon.activity.business;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.log.L;
import android.os.Bundle;
import android.utils.UploadLogUtil;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.links.ApiUris;

import java.net.URLDecoder;

/**
 * use webview to show BBS web page
 * 
 * 
 */
public class BBSWebPageActivity extends BaseMobileActivity {
	public static final String KEY_URL = "bbs.key.url";
	public static final String KEY_DATA = "bbs.key.data";
	public static final String KEY_TITLE = "bbs.key.title";

	WebView webview;
	ProgressDialog progressBar;

	/** Called when the activity is first created. */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is set, so it comes before
		// super.onCreate and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs_webpage);
		webview = (WebView) findViewById(R.id.bbs_webview);
		String url = getIntent().getStringExtra(KEY_URL);
		byte[] data = getIntent().getByteArrayExtra(KEY_DATA);
		// Without a URL the activity finishes at once. webview is set but never loaded, and
		// progressBar stays null, which onDestroy checks for.
		if (url == null) {
			finish();
		} else {
			String title = getIntent().getStringExtra(KEY_TITLE);
			TextView titleView = (TextView) findViewById(R.id.bbs_title);
			// The title is applied only when one is given and it differs, ignoring case, from the
			// current text.
			if (title != null && (titleView.getText() == null || !title.equalsIgnoreCase(titleView.getText().toString()))) {
				titleView.setText(title);
			}
			WebSettings settings = webview.getSettings();
			settings.setJavaScriptEnabled(true);
			String userAgent = settings.getUserAgentString();
			L.i("current user agent:" + userAgent);
			// The user agent gains " valvirex/<version name>" after the WebView default.
			settings.setUserAgentString(userAgent + " valvirex/" + VersionUtil.getVersionName(this));
			L.i("current user agent new :" + settings.getUserAgentString());
			webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			// The arguments are indeterminate false and cancelable true, so the user can dismiss
			// the dialog with back.
			progressBar = ProgressDialog.show(BBSWebPageActivity.this, getString(R.string.webview_loading_title),
					getString(R.string.webview_loading_content), false, true);
			webview.setWebViewClient(new WebViewClient() {
				@Override
				public void onLoadResource(WebView view, String url) {
					// The check is indexOf greater than 0, not at least 0, so a URL that begins
					// with send_log=yes is not matched.
					if (url.indexOf("send_log=yes") > 0) {
						UploadLogUtil uploadLogUtil = new UploadLogUtil(null, null,
								ApiUris.getUploadLogUri().toString(), UploadLogUtil.UploadType.UploadTypeLog);
						// The text between the first title= and any second one is decoded into the
						// suffix. For example, ...&title=Crash%20report gives
						// Android_feedback_<version>_Crash report. A missing or undecodable title
						// gives the suffix From BBS Log.
						String[] splitUrl = url.split("title=");
						String logName = "Android_feedback_" + VersionUtil.getVersionName(BBSWebPageActivity.this) + "_";
						if (splitUrl.length > 1 && splitUrl[1] != null) {
							try {
								logName = logName + URLDecoder.decode(splitUrl[1]);
							} catch (IllegalArgumentException e) {
								logName = logName + "From BBS Log";
							}
						} else {
							logName = logName + "From BBS Log";
						}
						 uploadLogUtil.startZipLast2Logs(logName,true);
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
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					// Only the WebView is hidden; the loading dialog is not dismissed here.
					webview.setVisibility(View.INVISIBLE);
				}
			});
			// A POST body in the extras switches the load from a GET to postUrl.
			if (data == null) {
				webview.loadUrl(url);
			} else {
				webview.postUrl(url, data);
			}
		}
	}

	public void closeBBSPage(View view) {
		finish();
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
		// The dialog is dismissed before the WebView is destroyed so that its window does not
		// outlive the activity.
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
		// Back is handled here in both branches and never reaches super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				finish();
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
