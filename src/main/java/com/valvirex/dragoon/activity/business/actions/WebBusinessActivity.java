package com.valvirex.dragoon.activity.business.actions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.log.L;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.utils.StringUtils;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvirex.android.dialog.ShareWebViewSelectDialog;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.thirdparty.ShareUtil;
import com.valvirex.android.utils.ClipboardUtil;
import com.valvirex.json.JsonUtils;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.activity.business.SelectContactActivity;
import com.valvirex.dragoon.activity.business.SelectEnterpriseContactActivity;
import com.valvirex.dragoon.activity.business.WebPageActivity;
import com.valvirex.dragoon.business.H5PageManager;
import com.valvirex.dragoon.business.MakeCallManager;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.valvirex.dragoon.model.UserInfoOFWebPage;
import com.valvirex.dragoon.utils.DialogUtils;
import com.growingio.android.sdk.agent.VdsAgent;

import api.IServiceAidl;
import http.client.FileDownloader;
import http.client.HttpClient;
import http.client.model.HttpResponse;
import reactive.Observable;
import reactive.android.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 承载H5业务页面的WebView
 * 
 * 1. 重写WebViewClient，使得目标网页仍然在当前WebView中显示。 2. 使用WebSettings，让WebView支持JavaScript脚本。 3.
 * 使用addJavascriptInterface在JavaScript和java两端传递变量。
 * 
 */

public class WebBusinessActivity extends BaseMobileActivity {

  /**
   * Intent extra key for the start URL; initView loads it, reloadWebPage reloads it,
   * onReceivedError matches failures against it and shouldOverrideUrlLoading compares link hosts
   * with it.
   */
  public static final String WEB_BUSINESS_URL = "web_business_url";

  /**
   * Intent extra key for the toolbar title; when it is absent the title view keeps its layout
   * visibility until the page calls setTitle.
   */
  public static final String WEB_BUSINESS_TITLE = "web_business_title";

  /**
   * Request code shared by both contact pickers; onActivityResult reacts only to this code
   * combined with RESULT_OK.
   */
  public static final int SELECT_CONTACT_CODE = 100;

  private String TAG = "WebBusinessActivity";

  /**
   * Profile handed to the page as JSON by getUserProfile; it keeps whatever its no-argument
   * constructor set until onViewAndServiceReady copies the login data into it.
   */
  private UserInfoOFWebPage me = new UserInfoOFWebPage();

  /**
   * Start URL from the Intent; the error frame's reload button loads this URL again rather than
   * the page currently shown.
   */
  private String webUrl;

  private String title;

  private TextView toolbarTitle;

  private TextView toolbarShare;

  private TextView toolbarActionText;

  private ImageView toolbarBack;

  private WebView webView;

  private ImageView toolbarActionImage;

  private ProgressBar progressBar;

  /**
   * Page function run on toolbar back and hardware back instead of finishing; set by
   * setCloseCallback, and a null or empty value means the activity finishes normally.
   */
  private String jsGoBack;

  /**
   * Page function run when the toolbar action container is tapped; clearAction sets it to null,
   * after which taps do nothing.
   */
  private String jsAction;

  private View webAction;

  private CloudMeetingRoom cmr;

  /**
   * Page function run when the share text is tapped; set by either setShare overload and cleared
   * by clearShare.
   */
  private String shareCallback;

  public static final int SHARE_TO_WEXIN = 0;

  public static final int SHARE_TO_EMAIL = 1;

  public static final int SHARE_TO_SMS = 2;

  public static final int SHARE_TO_CLIPBOARD = 3;

  private View onErrorFrame;

  /**
   * Set when the start URL itself reports an error; onPageStarted resets it for each load, and
   * onPageFinished keeps the error frame visible while it is set.
   */
  private boolean webPageLoadFailed = false;

  /**
   * Page function that receives the picked-contact JSON in onActivityResult; each call to
   * selectContact or selectTerminalContact overwrites it, so the latest caller gets the result.
   */
  private String selectContactCallback;

  /**
   * Values for setAction's type argument: 0 shows text, 2 shows the add icon, 3 shows the white
   * dot image, and 1 or any other value falls back to the blue dot image.
   */
  public static final int WEB_ACTION_TYPE_TEXT = 0;
  public static final int WEB_ACTION_TYPE_IMAGE_DOT_BLUE = 1;
  public static final int WEB_ACTION_TYPE_IMAGE_ADD = 2;
  public static final int WEB_ACTION_TYPE_IMAGE_DOT_WHITE = 3;

  /**
   * 分享的数据
   */
  private String shareUriString;
  private String shareThumbnailString;
  private String shareTitleString;
  private String shareDescriptString;
  /**
   * Set in onSelectShareWebview to WEIBO, MOMENTS or WECHAT and reported with shareUriString by
   * sendShareEvent.
   */
  private String shareTypeString;

  /**
   * Destination names; showSelectShareDialog maps each to one of its six views and passes the
   * tapped one to its callback.
   */
  public static final String WECHAT = "wechat";
  public static final String MOMENTS = "moments";
  public static final String WEIBO = "weibo";
  public static final String MESSAGE = "message";
  public static final String MAIL = "mail";
  public static final String COPY = "copy";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before any content is added, so this comes before
    // super.onCreate and setContentView; Android throws if it is requested later.
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web_business);
    // initView starts loading the page right away, so the page can run before
    // onViewAndServiceReady has filled the profile.
    initView();
  }

  private IServiceAidl mProxy;

  @Override
  protected void onViewAndServiceReady(IServiceAidl s) {
    super.onViewAndServiceReady(s);
    mProxy = s;
    try {
      cmr = mProxy.getCmr();
      if (cmr != null) {
        me.copyFromLoginResponse(mProxy.getLoginResponse(), cmr.getMeetingNumber(),
            VersionUtil.getVersionName(this));
        me.setCmrId(cmr.getId());
        me.setCmrName(cmr.getDisplayName());
      } else {
        me.copyFromLoginResponse(mProxy.getLoginResponse(), null, VersionUtil.getVersionName(this));
      }
      
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onResume() {
    // Resumes the WebView before the base class; pairs with webView.onPause in onPause.
    webView.onResume();
    super.onResume();
  }

  @Override
  protected void onPause() {
    webView.onPause();
    L.i(TAG, "onPause");
    super.onPause();
  }

  @Override
  protected void onStop() {
    super.onStop();
    L.i(TAG, "onStop");
  }

  @Override
  protected void onDestroy() {
    // Releases the WebView before the base class tears down the activity; the WebView must not be
    // used after this.
    webView.destroy();
    L.i(TAG, "onDestroy");
    super.onDestroy();
  }

  /**
   * Opens the enterprise picker with no preselection; the result comes back through
   * onActivityResult to the stored callback.
   */
  private void selectContact(String callback) {
    this.selectContactCallback = callback;
    L.i(TAG, "open contact");
    startActivityForResult(new Intent(this, SelectEnterpriseContactActivity.class), SELECT_CONTACT_CODE);
  }

  /**
   * Opens the terminal picker preselected from page JSON. Users become AddMoreDataModel entries
   * and mails a string list, both stored under the keys onActivityResult reads back. If parsing or
   * conversion throws (for example a missing user group makes getUser return null and the loop
   * fail), the exception is printed and the picker still opens without preselection.
   */
  public void selectTerminalContact(String dataString, String callback, String title) {
    this.selectContactCallback = callback;
    Intent intent = new Intent(this, SelectContactActivity.class);
    intent.putExtra("title", title);
    // A null or empty dataString skips parsing, so the picker opens with only the title.
    if (StringUtils.isNotEmpty(dataString)) {
      try {
        DataModel dataModel = JsonUtils.fromJson(dataString, DataModel.class);
        if (dataModel != null) {
          ArrayList<SelectContactModel> userGroup = dataModel.getUser();
          ArrayList<AddMoreDataModel> list = new ArrayList<>();
          ArrayList<String> mailList = new ArrayList<>();
          for (SelectContactModel user : userGroup) {
            list.add(user.convert2AddMoreDataModel());
          }

          // A missing mail group counts as empty, so user-only data still produces both extras.
          ArrayList<SelectEmailModel> mailGroup = dataModel.getMail() != null
              ? dataModel.getMail() : new ArrayList<SelectEmailModel>();
          for (SelectEmailModel selectEmailModel : mailGroup) {
            mailList.add(selectEmailModel.getEmail());
          }
          intent.putParcelableArrayListExtra("selected_contact_result", list);
          intent.putStringArrayListExtra("select_mail_contact", mailList);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    startActivityForResult(intent, SELECT_CONTACT_CODE);
  }

  private void reloadWebPage() {
    L.i(TAG, "reloadWebPage page");
    this.webView.loadUrl(webUrl);
  }

  /**
   * Reads the Intent, binds toolbar and error views to their handlers, configures the WebView and
   * its clients, and loads the start URL as the last step so the clients and the bridge are in
   * place first.
   */
  private void initView() {
    webUrl = this.getIntent().getStringExtra(WEB_BUSINESS_URL);
    title = this.getIntent().getStringExtra(WEB_BUSINESS_TITLE);

    toolbarTitle = (TextView) this.findViewById(R.id.web_title);
    // With no title extra, the title view stays as laid out until the page calls setTitle.
    if (title != null) {
      toolbarTitle.setVisibility(View.VISIBLE);
      toolbarTitle.setText(title);
    }

    toolbarActionImage = (ImageView) this.findViewById(R.id.web_action_image);
    toolbarActionText = (TextView) this.findViewById(R.id.web_action_text);
    toolbarShare = (TextView) this.findViewById(R.id.web_share);

    toolbarBack = (ImageView) this.findViewById(R.id.web_cancel);

    final String[] shareTypes = {WECHAT, MOMENTS, WEIBO};

    // Runs the page's share function without arguments; the button only becomes visible after
    // setShare has stored a function.
    toolbarShare.setOnClickListener(v -> {
      callJsCallback(shareCallback, null);
    });

    // error frame
    onErrorFrame = findViewById(R.id.load_error_page);

    View reloadWebPage = findViewById(R.id.reload_web_page);

    reloadWebPage.setOnClickListener(v -> {
      reloadWebPage();
    });

    progressBar = (ProgressBar) findViewById(R.id.progressBar);
    progressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.progress_bar_bg));

    // Same rule as onBackPressed: a page-provided back function takes over, otherwise the activity
    // finishes.
    toolbarBack.setOnClickListener(v -> {
      L.i(TAG, "on toolbar back pressed:" + jsGoBack);
      if (StringUtils.isNotEmpty(jsGoBack)) {
        callJsCallback(jsGoBack, null);
      } else {
        finish();
      }
    });

    webAction = findViewById(R.id.web_action_container);
    webAction.setOnClickListener(v -> {
      if (jsAction != null) {
        L.i(TAG, "call webaction: " + jsAction);
        callJsCallback(jsAction, null);
      }
    });

    webView = (WebView) findViewById(R.id.web_view);

    // Shows the bar while loading and hides it at 100; for example progress 40 makes a hidden bar
    // visible and sets it to 40, then 100 hides it.
    WebChromeClient mChromeClient = new WebChromeClient() {
      @Override 
      public void onProgressChanged(WebView view, int progress) {
        if (progress == 100) {
          progressBar.setVisibility(View.GONE);
        } else {
          if (View.GONE == progressBar.getVisibility()) {
            progressBar.setVisibility(View.VISIBLE);
          }

        }

        progressBar.setProgress(progress);
        super.onProgressChanged(view, progress);

      }

    };
    if (!(webView instanceof WebView)) {
      webView.setWebChromeClient(mChromeClient);
    } else {
      VdsAgent.setWebChromeClient((WebView) webView, mChromeClient);
    }

    // Every navigation goes through this method, and it returns true in every branch, so the
    // WebView never loads a link by itself; same-host links are loaded explicitly below.
    WebViewClient mWebViewClient = new WebViewClient() {
      // override method
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (url != null && url.toLowerCase().startsWith("valvirex-call://")) {
          String deviceId = parseValueByKey(url, "deviceId=");
          String password = parseValueByKey(url, "password=");
          String nemoId = parseValueByKey(url, "nemoNumber=");
          String confId = parseValueByKey(url, "conferenceNumber=");
          String liveRoomNumber = parseValueByKey(url, "livingNo=");
          String liveCode = parseValueByKey(url, "liveId=");
          String liveAction = parseValueByKey(url, "action=");
          try {
            // When the service reports it is disconnected, the unavailable notice is shown and the
            // link is consumed without dialing; a RemoteException is only printed and dialing goes
            // ahead.
            if (!getAIDLService().isConnected()) {
              ClipboardUtil.showServiceUnavailable();
              return true;
            }
          } catch (RemoteException e) {
            e.printStackTrace();
          }
          if (!nemoId.isEmpty()) {
            new MakeCallManager(WebBusinessActivity.this).callWithPassword(nemoId, password);
          } else if (!deviceId.isEmpty()) {
            new MakeCallManager(WebBusinessActivity.this).call(deviceId);
          } else if (!confId.isEmpty()) {
            new MakeCallManager(WebBusinessActivity.this).callWithPassword(confId, password);
          } else if (!liveRoomNumber.isEmpty()) {
            // An action of "start" in any letter case passes liveId to the call; any other action,
            // including none, joins with an empty code.
            if (liveAction.equalsIgnoreCase("start")) {
              new MakeCallManager(WebBusinessActivity.this).call(liveRoomNumber, password, liveCode);
            } else {
              // join the live room
              new MakeCallManager(WebBusinessActivity.this).call(liveRoomNumber, password, "");
            }
          }
        } else if (url != null && url.toLowerCase().startsWith("valvirex-share://")) {

          // Share link: unlike the call link, each value here is URL-decoded by
          // getParamterValueFromURL, so "shareTitle=Hi%20there" yields "Hi there".
          final String shareTitle = getParamterValueFromURL(url, "shareTitle");

          final String shareDescription = getParamterValueFromURL(url, "shareDescription");

          final String shareUrl = getParamterValueFromURL(url, "shareUrl");

          final String shareThumbnailURL = getParamterValueFromURL(url, "shareThumbnail");

          L.i(TAG, "share url: " + shareUrl);
          L.i(TAG, "share thumbnail: " + shareThumbnailURL);
          L.i(TAG, "share description: " + shareDescription);
          L.i(TAG, "share title: " + shareTitle);


          try {

            // The thumbnail downloads to a ".tmp" file and is renamed onto
            // SHARE_THUMBNAIL_INPAGE_FILE only after a successful response, and only then does the
            // share dialog open. A failed response or exception shows no dialog; an empty or
            // malformed thumbnail URL makes new URL throw, which the outer catch prints.
            String mSharingThumbnailPictureFile = WebPageActivity.SHARE_THUMBNAIL_INPAGE_FILE + ".tmp";
            FileDownloader.download(new URL(shareThumbnailURL), mSharingThumbnailPictureFile,
                new HttpClient.ResponseCallback() {
                  @Override
                  public void onDone(final HttpResponse hr) {
                    if (hr.isSuccessful()) {
                      L.i(TAG, "succeed to download inpage share picture " + shareThumbnailURL);

                      renameProfilePicture(mSharingThumbnailPictureFile,
                          WebPageActivity.SHARE_THUMBNAIL_INPAGE_FILE);


                      onSelectShareWebview(shareTitle, shareDescription, shareUrl,
                          shareThumbnailURL, WebPageActivity.SHARE_THUMBNAIL_INPAGE_FILE);

                    } else {
                      L.i(TAG, "failed to download share inpage picture " + shareThumbnailURL);
                    }


                  }

                  @Override
                  public void onException(final Exception e) {
                    deleteProfilePicture(mSharingThumbnailPictureFile);
                    L.i(TAG, "on exception, exception is " + e.toString());
                    e.printStackTrace();

                  }
                });

          } catch (Exception e) {
            e.printStackTrace();

          }



        } else if (!TextUtils.equals(Uri.parse(webUrl).getHost(), Uri.parse(url).getHost())) {
          // a link away from the opened page's host opens in the browser, outside the bridge
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
          // Same host as the start URL: the link stays in this WebView, where the page can keep
          // using the bridge.
          view.loadUrl(url);
        }

        return true;

      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        L.i(TAG, "on load finished");
        // onReceivedError for the start URL sets the flag before this runs, so the error frame
        // stays visible for that failed load and is hidden after any load that did not fail.
        if (!webPageLoadFailed) 
          onErrorFrame.setVisibility(View.GONE);
      }
      
      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        L.i(TAG, "on receive error, error code : " + errorCode + ", description: " + description + " failing url: " + failingUrl);
        // Only a failure of the start URL shows the error frame; failures on any other URL are
        // only logged.
        if (failingUrl.equals(webUrl)) {
          onErrorFrame.setVisibility(View.VISIBLE);
          webPageLoadFailed = true;
        }
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Reset per load so that pressing reload after an error and succeeding lets onPageFinished
        // hide the error frame.
        webPageLoadFailed = false;
        L.i(TAG, "on load started");
      }

      @Override
      public void onReceivedHttpError(WebView view, WebResourceRequest request,
          WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // The request and response accessors are read only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          L.i(TAG, "receive http error, request: " + request.getUrl());
          L.e(TAG, "response: " + errorResponse.getStatusCode() + " reason: "
              + errorResponse.getReasonPhrase());
        }
      }
    };
    webView.setWebViewClient(mWebViewClient);

    WebSettings webSettings = webView.getSettings();

    // JavaScript is required both for the bridge object and for the "Javascript:" URLs that
    // callJsCallback loads.
    webSettings.setJavaScriptEnabled(true);

    // Together with wide viewport and overview mode, the page is laid out at its viewport width
    // and then zoomed out to fit the screen.
    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    webSettings.setUseWideViewPort(true);

    // 自适应屏幕
    webSettings.setLoadWithOverviewMode(true);

    // 设置缓存
    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

    webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

    // Enables DOM storage so the H5 pages can use localStorage and sessionStorage.
    webSettings.setDomStorageEnabled(true);

    // 添加js交互接口类，并起别名
    webView.addJavascriptInterface(new JavaScriptInterface(this), "jalrovik");

    webView.loadUrl(webUrl);
  }

  /**
   * Calls a page function by loading a "Javascript:" URL. Backslashes are escaped first so the
   * backslashes added for quotes are not doubled again; quotes are escaped so the text stays
   * inside the single-quoted argument; "%" becomes the JavaScript escape \x25 so the URL layer
   * cannot read it as a percent-escape. For example "it's 50%" becomes cb('it\'s 50\x25').
   */
  private void callJsCallback(String functionName, String parameter) {
    if (parameter != null) {
      webView.loadUrl("Javascript:" + functionName + "('"
          + parameter.replace("\\", "\\\\").replace("'", "\\'").replace("%", "\\x25") + "')");
    } else {
      // With no parameter the function is called with no arguments.
      webView.loadUrl("Javascript:" + functionName + "()");
    }
  }

  /**
   * rename Profile Picture file
   * 
   * @param fromFileName
   * @param toFileName
   */
  private void renameProfilePicture(String fromFileName, String toFileName) {
    File file = new File(fromFileName);
    if (file.exists()) {
      file.renameTo(new File(toFileName));
    }
  }

  /**
   * delete Profile Picture file
   * 
   * @param fileName
   */
  private void deleteProfilePicture(String fileName) {
    File file = new File(fileName);
    if (file.exists()) {
      file.delete();
    }
  }


  /**
   * get value of paramter in URL
   * 
   * @param url
   * @param paramterName
   * @return the value, or "" if the paramter is not found
   */
  private String getParamterValueFromURL(String url, String paramterName) {

    String value = "";

    boolean hasParamters = url.contains("?");

    if (hasParamters) {
      String paramtersInfo = url.substring(url.indexOf("?") + 1);

      String[] paramters = paramtersInfo.split("&");

      if (paramters != null) {
        for (int index = 0; index < paramters.length; index++) {
          if (paramters[index].startsWith(paramterName + "=")) {

            value = paramters[index].substring(paramterName.length() + 1);
            value = StringUtils.defaultIfEmpty(value, "");
            try {
              value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
              e.printStackTrace();
            }
            break;
          }

        }

      }

    }

    return value;

  }

  /**
   * 显示分享选择界面
   */
  private void onSelectShareWebview(final String shareTitle, final String shareDescription,
      final String shareUrl, final String shareThumbnailURL, final String shareThumbnailFile) {
    ShareWebViewSelectDialog.show(getFragmentManager(), new ShareWebViewSelectDialog.ShareCallback() {
      
      @Override
      public void onCallback(ShareWebViewSelectDialog.ShareType shareType) {

        boolean shareToWeiXinFriend = shareType == ShareWebViewSelectDialog.ShareType.WEIXIN_CIRCLE;
        shareUriString = shareUrl;
        shareTypeString = shareType == ShareWebViewSelectDialog.ShareType.SINA_WEIBO ? WEIBO
            : (shareToWeiXinFriend ? MOMENTS : WECHAT);

        if (shareType == ShareWebViewSelectDialog.ShareType.SINA_WEIBO) {
          // share to sina web bo
          ShareUtil.share(WebBusinessActivity.this, shareTitle, shareDescription, shareUrl,
              shareThumbnailURL, shareThumbnailFile);
        } else {

          // share to wechat
          ShareUtil.share(WebBusinessActivity.this, R.drawable.ic_weixin_share,
              shareThumbnailFile, shareToWeiXinFriend, shareUrl, shareTitle, shareDescription);

        }
        sendShareEvent();
      }
    });
  }

  /**
   * 发送分享的事件
   */
  private void sendShareEvent() {
    // Uses the current proxy from getAIDLService rather than mProxy; when it is null the event is
    // skipped, and a RemoteException is only printed.
    IServiceAidl proxy = this.getAIDLService();
    if (proxy != null) {
      try {
        proxy.reportShareEvent(shareTypeString, shareUriString);
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Builds a bottom-anchored chooser with six destination views, showing only those named in
   * shareType; the rest keep their layout visibility. A tap passes the matching constant to
   * callback and dismisses the dialog.
   */
  public void showSelectShareDialog(final String[] shareType,
      final DialogUtils.OnSelectCallback callback) {
    final Dialog dialog = new Dialog(this, R.style.action_more_dialog);
    View selectView = getLayoutInflater().inflate(R.layout.dialog_share_select, null);
    View wxShare = selectView.findViewById(R.id.we_chat);
    View momentsShare = selectView.findViewById(R.id.moments);
    View weiboShare = selectView.findViewById(R.id.weibo);
    View messageShare = selectView.findViewById(R.id.message);
    View mailShare = selectView.findViewById(R.id.mail);
    View copyShare = selectView.findViewById(R.id.copy);

    View.OnClickListener shareClickListener = v -> {
      switch (v.getId()) {
        case R.id.we_chat:
          callback.onSelect(WECHAT);
          dialog.dismiss();
          break;
        case R.id.moments:
          callback.onSelect(MOMENTS);
          dialog.dismiss();
          break;
        case R.id.weibo:
          callback.onSelect(WEIBO);
          dialog.dismiss();
          break;
        case R.id.message:
          callback.onSelect(MESSAGE);
          dialog.dismiss();
          break;
        case R.id.mail:
          callback.onSelect(MAIL);
          dialog.dismiss();
          break;
        case R.id.copy:
          callback.onSelect(COPY);
          dialog.dismiss();
          break;
        default:
          break;
      }
    };
    wxShare.setOnClickListener(shareClickListener);
    momentsShare.setOnClickListener(shareClickListener);
    weiboShare.setOnClickListener(shareClickListener);
    messageShare.setOnClickListener(shareClickListener);
    mailShare.setOnClickListener(shareClickListener);
    copyShare.setOnClickListener(shareClickListener);

    // Unknown names are ignored and duplicates just make the same view visible again.
    for (int i = 0; i < shareType.length; i++) {
      switch (shareType[i]) {
        case WECHAT:
          wxShare.setVisibility(View.VISIBLE);
          break;
        case MOMENTS:
          momentsShare.setVisibility(View.VISIBLE);
          break;
        case WEIBO:
          weiboShare.setVisibility(View.VISIBLE);
          break;
        case MESSAGE:
          messageShare.setVisibility(View.VISIBLE);
          break;
        case MAIL:
          mailShare.setVisibility(View.VISIBLE);
          break;
        case COPY:
          copyShare.setVisibility(View.VISIBLE);
          break;
        default:
          break;

      }
    }

    // The content is sized to 342 by 188 dp, converted to pixels for the current screen density.
    dialog.setContentView(selectView, new ViewGroup.LayoutParams(
        StringUtils.dp2px(WebBusinessActivity.this, 342.0F),
        StringUtils.dp2px(WebBusinessActivity.this, 188.0F)));
    Window dialogWindow = dialog.getWindow();
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    // BOTTOM and CENTER_HORIZONTAL share no bits, so adding them gives the same value as OR-ing
    // them.
    lp.gravity = Gravity.BOTTOM + Gravity.CENTER_HORIZONTAL;
    dialogWindow.setAttributes(lp);
    VdsAgent.showDialog(dialog);
  }
  private String parseValueByKey(String sourceString, String subSourceString) {

    String value = "";

    if (sourceString == null) {
      return value;
    }

    int position = sourceString.indexOf(subSourceString);

    if (position > 0) {
      String[] valueList = sourceString.split(subSourceString);

      if (valueList.length > 1) {
        value = valueList[1].split("&")[0];
      }
    }

    return value;

  }

  /**
   * 监听物理back键
   */

  @Override
  public void onBackPressed() {
    if (StringUtils.isNotEmpty(jsGoBack)) {
      L.i(TAG, "h5 page do this back action, " + jsGoBack);
      callJsCallback(jsGoBack, null);
    } else {
      super.onBackPressed();
    }

  }

  /**
   * JavaScript调用Android接口
   * 
   */

  class JavaScriptInterface {
    private Activity mActivity;

    JavaScriptInterface(Activity activity) {
      this.mActivity = activity;
    }

    @JavascriptInterface
    public void makeCall(String number, boolean audioMute, boolean videoMute) {
      L.i(TAG, "make call, number is " + number + " , audio mute " + audioMute + ", video mute "
          + videoMute);
      // Dials directly on the calling thread, unlike the two-argument overload, which hops to the
      // main thread first.
      new MakeCallManager(mActivity).callWithSettings(number, audioMute, videoMute);
    }

    @JavascriptInterface
    public void makeCall(String number, boolean audioMute, boolean videoMute, boolean noPtw) {
      L.i(TAG, "make call, number is " + number + " , audio mute " + audioMute + ", video mute "
          + videoMute + " no pwd:" + noPtw);
      new MakeCallManager(mActivity).callWithSettings(number, audioMute, videoMute,noPtw);
    }

    @JavascriptInterface
    public void makeCall(String number, boolean audioMute) {
      L.i(TAG, "make call, number is " + number + " , audio mute " + audioMute);
      // Moves the call onto the main thread; the video-mute setting is fixed to false.
      Observable.just(number).subscribeOn(Schedulers.mainThread())
          .observeOn(Schedulers.mainThread()).subscribe((Serializable except) -> {
            new MakeCallManager(mActivity).callWithSettings(number, audioMute, false);
          });
    }

    @JavascriptInterface
    public void setTitle(String title) {
      L.i(TAG, "set title, title " + title);
      // Stores and shows the new title on the main thread and makes the title view visible even
      // when there was no title extra.
      Observable.just(title).observeOn(Schedulers.mainThread())
          .subscribeOn(Schedulers.mainThread()).subscribe(e -> {
            WebBusinessActivity.this.title = e;
            WebBusinessActivity.this.toolbarTitle.setText(e);
            WebBusinessActivity.this.toolbarTitle.setVisibility(View.VISIBLE);
          });
    }

    @JavascriptInterface
    public void setCloseCallback(String functionName) {
      L.i(TAG, "set close call back, function is " + functionName);
      // Stored directly; takes effect on the next toolbar or hardware back press.
      WebBusinessActivity.this.jsGoBack = functionName;

    }

    @JavascriptInterface
    public void close() {
      L.i(TAG, "close web view called");
      WebBusinessActivity.this.finish();

    }

    /**
     * jsAction is stored right away on the calling thread; the view changes run on the main
     * thread. Type 0 shows title as text, blue when isHighLight and white otherwise; other types
     * hide the text and pick an image as described at the type constants.
     */
    @JavascriptInterface
    public void setAction(String title, boolean isHighLight, String functionName, int type) {
      L.i(TAG, "set action called, " + title + " " + isHighLight + " " + functionName + " type="+type);
      WebBusinessActivity.this.jsAction = functionName;
      Observable.just(title).observeOn(Schedulers.mainThread()).subscribe(e -> {;

        WebBusinessActivity.this.webAction.setVisibility(View.VISIBLE);

        if (type == WEB_ACTION_TYPE_TEXT) {
          // show text
          WebBusinessActivity.this.toolbarActionImage.setVisibility(View.GONE);
          WebBusinessActivity.this.toolbarActionText.setVisibility(View.VISIBLE);
          WebBusinessActivity.this.toolbarActionText.setText(title);
          if (isHighLight) {
            WebBusinessActivity.this.toolbarActionText.setTextColor(WebBusinessActivity.this
                .getResources().getColor(R.color.jalrovik_main_blue));
          } else {
            WebBusinessActivity.this.toolbarActionText.setTextColor(WebBusinessActivity.this
                .getResources().getColor(R.color.valvirex_white));
          }
        } else {
          // show action image
          WebBusinessActivity.this.toolbarActionText.setVisibility(View.GONE);
          WebBusinessActivity.this.toolbarActionImage.setVisibility(View.VISIBLE);
          if (type == WEB_ACTION_TYPE_IMAGE_DOT_WHITE) {
            WebBusinessActivity.this.toolbarActionImage
                .setImageResource(R.drawable.web_page_action_more_white);
          } else if (type == WEB_ACTION_TYPE_IMAGE_ADD) {
            WebBusinessActivity.this.toolbarActionImage.setImageResource(R.drawable.action_item_add);
          } else {
            WebBusinessActivity.this.toolbarActionImage
                .setImageResource(R.drawable.web_page_action_more_blue);
          }
        }
      });
    }

    @JavascriptInterface
    public void clearAction() {
      L.i(TAG, "clear action");
      // Clears jsAction and hides the action container and both of its views on the main thread,
      // so later taps on the container do nothing.
      Observable.just("s").observeOn(Schedulers.mainThread()).subscribe((Serializable s) -> {
        WebBusinessActivity.this.jsAction = null;
        WebBusinessActivity.this.webAction.setVisibility(View.GONE);
        WebBusinessActivity.this.toolbarActionImage.setVisibility(View.GONE);
        WebBusinessActivity.this.toolbarActionText.setVisibility(View.GONE);
      });

    }

    /**
     * Stores the share function immediately and shows the share button on the main thread.
     */
    @JavascriptInterface
    public void setShare(String[] shareTypes, String functionName) {
      L.i(TAG, " shareDesc=" + shareTypes.length + " ,callback=" + functionName);
      WebBusinessActivity.this.shareCallback = functionName;
      Observable.just(functionName).observeOn(Schedulers.mainThread()).subscribe((Serializable s) -> WebBusinessActivity.this.toolbarShare.setVisibility(View.VISIBLE));
    }

    @JavascriptInterface
    public void setShare(String functionName) {
      // Both the function name and the button visibility change on the main thread.
      Observable.just(functionName).observeOn(Schedulers.mainThread()).subscribe((Serializable s) -> {
        WebBusinessActivity.this.shareCallback = functionName;
        WebBusinessActivity.this.toolbarShare.setVisibility(View.VISIBLE);
      });
    }

    @JavascriptInterface
    public void share(String url, String title, String image, String desc, int to) {
      L.i(TAG, "share called, url=" + url + ", title=" + title + ", image=" + image + ", desc="
          + desc + ", destination" + to);
    }

    @JavascriptInterface
    public void shareToSMS(String content) {
      L.i(TAG, "share to sms, content: " + content);
      // Hands the content to ShareUtil with an empty first text argument.
      ShareUtil.share(WebBusinessActivity.this, "", content);
    }

    @JavascriptInterface
    public void shareToClipboard(String content, String callback) {
      L.i(TAG, "share to clipboard, content: " + content);
      // Hands the content to ShareUtil and, on the main thread, also copies it to the clipboard.
      ShareUtil.share(WebBusinessActivity.this, content);

      Observable.just(content).observeOn(Schedulers.mainThread()).subscribe((Object e) -> ClipboardUtil.copyToClipboard(content) );
    }

    /**
     * Shares to a chat with the moments flag off. With no image the default drawable is used;
     * otherwise the image downloads to the temp file and is renamed onto the thumbnail file. Every
     * path, including a failed response, a download exception and a malformed image URL, ends in a
     * share, falling back to the default drawable when no thumbnail file is ready.
     */
    @JavascriptInterface
    public void shareToWeChat(String url, String title, String desc, String image) {
      L.i(TAG, "share to we chat, url: " + url + ", titlej:" + title + ", desc:" + desc + ", "
          + image);

      if (StringUtils.isEmpty(image)) {
        L.i(TAG, "no image ,use default");
        ShareUtil.share(WebBusinessActivity.this, R.drawable.ic_weixin_share, false, url, title,
            desc);
      } else {

        try {
          // share image
          String mSharingThumbnailPictureFile = WebPageActivity.SHARE_THUMBNAIL_INPAGE_FILE + ".tmp";
          FileDownloader.download(new URL(image), mSharingThumbnailPictureFile,
              new HttpClient.ResponseCallback() {
                @Override
                public void onDone(final HttpResponse hr) {
                  if (hr.isSuccessful()) {
                    L.i(TAG, "succeed to download inpage share picture " + image);

                    renameProfilePicture(mSharingThumbnailPictureFile,
                        WebPageActivity.SHARE_THUMBNAIL_INPAGE_FILE);

                    ShareUtil.share(WebBusinessActivity.this, R.drawable.ic_weixin_share,
                        WebPageActivity.SHARE_THUMBNAIL_INPAGE_FILE, false, url, title, desc);
                  } else {
                    L.i(TAG, "failed to download share inpage picture " + image);
                    ShareUtil.share(WebBusinessActivity.this, R.drawable.ic_weixin_share, false,
                        url, title, desc);
                  }

                }

                @Override
                public void onException(final Exception e) {
                  deleteProfilePicture(mSharingThumbnailPictureFile);
                  L.i(TAG, "on exception, exception is " + e.toString());
                  ShareUtil.share(WebBusinessActivity.this, R.drawable.ic_weixin_share, false, url,
                      title, desc);
                  e.printStackTrace();

                }
              });

        } catch (Exception e) {
          L.e(TAG, "catch exception, share to wechat by default image");
          ShareUtil.share(WebBusinessActivity.this, R.drawable.ic_weixin_share, false, url, title,
              desc);
          e.printStackTrace();

        }
      }
    }

    @JavascriptInterface
    public void shareToEmail(String title, String content) {
      L.i(TAG, "share to email, title: " + title + ", content: " + content);
      ShareUtil.share(WebBusinessActivity.this, "", title, content);
    }

    /**
     * Same flow as shareToWeChat but with the moments flag on, matching the WEIXIN_CIRCLE mapping
     * in onSelectShareWebview.
     */
    @JavascriptInterface
    public void shareToMoments(String url, String title, String desc, String image) {

      if (StringUtils.isEmpty(image)) {
        L.i(TAG, "no image ,use default");
        ShareUtil.share(WebBusinessActivity.this, R.drawable.ic_weixin_share, true, url, title,
            desc);

      } else {

        try {
          // share iamge
          String mSharingThumbnailPictureFile = WebPageActivity.SHARE_THUMBNAIL_INPAGE_FILE + ".tmp";
          FileDownloader.download(new URL(image), mSharingThumbnailPictureFile,
              new HttpClient.ResponseCallback() {
                @Override
                public void onDone(final HttpResponse hr) {
                  if (hr.isSuccessful()) {
                    L.i(TAG, "succeed to download inpage share picture " + image);

                    renameProfilePicture(mSharingThumbnailPictureFile,
                        WebPageActivity.SHARE_THUMBNAIL_INPAGE_FILE);

                    ShareUtil.share(WebBusinessActivity.this, R.drawable.ic_weixin_share,
                        WebPageActivity.SHARE_THUMBNAIL_INPAGE_FILE, true, url, title, desc);
                  } else {
                    L.i(TAG, "failed to download share inpage picture " + image);
                    ShareUtil.share(WebBusinessActivity.this, R.drawable.ic_weixin_share, true,
                        url, title, desc);
                  }

                }

                @Override
                public void onException(final Exception e) {
                  deleteProfilePicture(mSharingThumbnailPictureFile);
                  L.i(TAG, "on exception, exception is " + e.toString());
                  ShareUtil.share(WebBusinessActivity.this, R.drawable.ic_weixin_share, true, url,
                      title, desc);
                  e.printStackTrace();

                }
              });

        } catch (Exception e) {
          L.e(TAG, "catch exception, share to wechat by default image");
          ShareUtil.share(WebBusinessActivity.this, R.drawable.ic_weixin_share, true, url, title,
              desc);
          e.printStackTrace();

        }
      }
    }

    /**
     * Uses the title, description and URL overload. On a successful download the local thumbnail
     * path is passed for both image arguments; every other path passes null for both.
     */
    @JavascriptInterface
    public void shareToWeibo(String url, String title, String desc, String image) {
      if (StringUtils.isEmpty(image)) {
        L.i(TAG, "no image ,use default");
        ShareUtil.share(WebBusinessActivity.this, title, desc, url, null, null);
      } else {

        try {
          // share image
          String mSharingThumbnailPictureFile = WebPageActivity.SHARE_THUMBNAIL_INPAGE_FILE + ".tmp";
          FileDownloader.download(new URL(image), mSharingThumbnailPictureFile,
              new HttpClient.ResponseCallback() {
                @Override
                public void onDone(final HttpResponse hr) {                  
                  if (hr.isSuccessful()) {
                    L.i(TAG, "succeed to download inpage share picture " + image);

                    renameProfilePicture(mSharingThumbnailPictureFile,
                        WebPageActivity.SHARE_THUMBNAIL_INPAGE_FILE);

                    ShareUtil.share(WebBusinessActivity.this, title, desc, url,
                        WebPageActivity.SHARE_THUMBNAIL_INPAGE_FILE, WebPageActivity.SHARE_THUMBNAIL_INPAGE_FILE);
                  } else {
                    L.i(TAG, "failed to download share inpage picture " + image);
                    ShareUtil.share(WebBusinessActivity.this, title, desc, url, null, null);
                  }

                }

                @Override
                public void onException(final Exception e) {
                  deleteProfilePicture(mSharingThumbnailPictureFile);
                  L.i(TAG, "on exception, exception is " + e.toString());
                  ShareUtil.share(WebBusinessActivity.this, title, desc, url, null, null);
                  e.printStackTrace();

                }
              });

        } catch (Exception e) {
          e.printStackTrace();
          L.e(TAG, "catch exception, share to wei bo by default image");
          ShareUtil.share(WebBusinessActivity.this, title, desc, url, null, null);

        }
      }
    }

    /**
     * A relative url gets the H5 page URL header prepended by plain concatenation, so header "H"
     * and url "live/v1" give "Hlive/v1". Any result containing "live/v" opens WebPageActivity with
     * hardware acceleration and without appended data; anything else opens a new
     * WebBusinessActivity with the title. This activity stays open underneath.
     */
    @JavascriptInterface
    public void redirect(String url, String title, boolean isAbsolute) {
      L.i(TAG, "redirect url is " + url);
      L.i(TAG, "redirect h5 page, url=" + url + ", title=" + title + ", is absolute: " + isAbsolute);
      String redirectUrl = "";
      if (!isAbsolute) {
        redirectUrl = H5PageManager.getInstance().getH5PageUrlHeader() + url;
      } else {
        redirectUrl = url;
      }
      L.i(TAG, "redirect url:" + redirectUrl);
      if (redirectUrl.contains("live/v")) {
        Intent intent = new Intent(mActivity, WebPageActivity.class);
        intent.putExtra("webpageactivity.key.url", redirectUrl);
        intent.putExtra("enable_hardware_accelerated", true);
        intent.putExtra("append_additional", false);
        startActivity(intent);
      }else{
        Intent intent = new Intent(mActivity, WebBusinessActivity.class);
        intent.putExtra(WEB_BUSINESS_URL, redirectUrl);
        intent.putExtra(WEB_BUSINESS_TITLE, title);
        WebBusinessActivity.this.startActivity(intent);
      }
    }

    /**
     * Returns the profile JSON to the page synchronously as the method's return value; the profile
     * may still hold its defaults if the service was not ready yet.
     */
    @JavascriptInterface
    public String getUserProfile() {

      L.i(TAG, "get user profile called, profile: " + JsonUtils.toJson(me));
      return JsonUtils.toJson(me);

    }

    @JavascriptInterface
    public void webLog(String tag, String content) {
      // Writes the page's content under the page-supplied tag as well as under this activity's
      // tag.
      L.i(TAG, "web log called, message=" + content);
      L.i(tag, content);
    }

    /**
     * Builds the URL like redirect, without the "live/v" branch, then finishes this activity, so
     * the new page replaces this one on the back stack.
     */
    @JavascriptInterface
    public void forward(String url, String title, boolean isAbsolute) {
      L.i(TAG, "forward url is " + url + "isAbsolute: " + isAbsolute);
      String forwardUrl = "";
      if (!isAbsolute) {
        forwardUrl = H5PageManager.getInstance().getH5PageUrlHeader() + url;
      } else {
        forwardUrl = url;
      }
      Intent intent = new Intent(mActivity, WebBusinessActivity.class);
      intent.putExtra(WEB_BUSINESS_URL, forwardUrl);
      intent.putExtra(WEB_BUSINESS_TITLE, title);
      WebBusinessActivity.this.startActivity(intent);
      WebBusinessActivity.this.finish();
    }

    @JavascriptInterface
    public void selectContact(String callback) {
      L.i(TAG, "select contact, callback=" + callback);
      // Delegates to the activity; the result comes back to callback through onActivityResult.
      WebBusinessActivity.this.selectContact(callback);
    }

    @JavascriptInterface
    public void openTerminalSelect(String dataString, String callback, String title) {
      L.i(TAG, "select contact, json data: " + dataString + " , callback: " + callback + " title: " + title);
      WebBusinessActivity.this.selectTerminalContact(dataString, callback, title);
    }

    @JavascriptInterface
    public void clearShare() {
      L.i(TAG, "clear share");
      // Clears the share function and hides the share button on the main thread.
      Observable.just("s").observeOn(Schedulers.mainThread()).subscribe((Serializable s) -> {
        WebBusinessActivity.this.shareCallback = null;
        WebBusinessActivity.this.toolbarShare.setVisibility(View.GONE);
      });
    }

    @JavascriptInterface
    public void valvirexCall(String url) {
      // the url may carry a meeting password, so it is not logged
      L.i(TAG, "valvirex call");
      String deviceId = parseValueByKey(url, "deviceId=");
      String password = parseValueByKey(url, "password=");
      String nemoId = parseValueByKey(url, "nemoNumber=");
      String confId = parseValueByKey(url, "conferenceNumber=");
      String liveRoomNumber = parseValueByKey(url, "livingNo=");
      String liveCode = parseValueByKey(url, "liveId=");
      String liveAction = parseValueByKey(url, "action=");
      try {
        if (!getAIDLService().isConnected()) {
          ClipboardUtil.showServiceUnavailable();
          return;
        }
      } catch (RemoteException e) {
        e.printStackTrace();
      }
      if (!nemoId.isEmpty()) {
        new MakeCallManager(WebBusinessActivity.this).callWithPassword(nemoId, password);
      } else if (!deviceId.isEmpty()) {
        new MakeCallManager(WebBusinessActivity.this).call(deviceId);
      } else if (!confId.isEmpty()) {
        new MakeCallManager(WebBusinessActivity.this).callWithPassword(confId, password);
      } else if (!liveRoomNumber.isEmpty()) {
        if (liveAction.equalsIgnoreCase("start")) {
          new MakeCallManager(WebBusinessActivity.this).call(liveRoomNumber, password, liveCode);
        } else {
          // join the live room
          new MakeCallManager(WebBusinessActivity.this).call(liveRoomNumber, password, "");
        }
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    boolean isOk = resultCode == RESULT_OK;
    if (requestCode == SELECT_CONTACT_CODE && isOk) {
      L.i(TAG, "on select contact ok");
      ArrayList<AddMoreDataModel> contactModel =
          data.getParcelableArrayListExtra("selected_contact_result");
      ArrayList<String> selectMailContact =
          data.getStringArrayListExtra("select_mail_contact");

      ArrayList<SelectContactModel> users = new ArrayList<>();
      ArrayList<SelectEmailModel> mails = new ArrayList<>();
       
      for (AddMoreDataModel addMoreDataModel : contactModel) {
        users.add(new SelectContactModel(addMoreDataModel));
      }
      for (String mail : selectMailContact) {
        mails.add(new SelectEmailModel(mail));
      }
      DataModel dataModel = new DataModel();
      dataModel.setMail(mails);
      dataModel.setUser(users);

      L.i(TAG, "select contact result: " + JsonUtils.toJson(dataModel));

      if (selectContactCallback != null) {
        callJsCallback(selectContactCallback, JsonUtils.toJson(dataModel));
      }

    }

  }

  /**
   * Contact selection exchanged with the page as JSON in both directions: parsed from page data in
   * selectTerminalContact and serialized back in onActivityResult.
   */
  public class DataModel {
    private ArrayList<SelectEmailModel> mailGroup;
    private ArrayList<SelectContactModel> userGroup;

    public void setMail(ArrayList<SelectEmailModel> mailGroup) {
      this.mailGroup = mailGroup;
    }

    public void setUser(ArrayList<SelectContactModel> userGroup) {
      this.userGroup = userGroup;
    }

    public ArrayList<SelectContactModel> getUser() {
      return userGroup;
    }

    public ArrayList<SelectEmailModel> getMail() {
      return mailGroup;
    }

  }

  /**
   * One selected email address, built from the picker's string list and read back through getEmail
   * when preselecting.
   */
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
   * Page-side form of a picked contact. The numeric device id is kept as a string, and conversion
   * back parses it with -1 as the default: id 42 round-trips as "42" and then 42 again, while a
   * non-numeric "abc" becomes -1.
   */
  public class SelectContactModel {
    private int deviceType;
    private String name;
    private String id;

    public SelectContactModel(AddMoreDataModel model) {
      this.id = String.valueOf(model.getDeviceId());
      this.name = model.getDisplayName();
      this.deviceType = model.getDeviceType();
    }

    public AddMoreDataModel convert2AddMoreDataModel() {
      AddMoreDataModel model = new AddMoreDataModel();
      model.setDeviceType(this.deviceType);
      model.setDeviceId(StringUtils.toLong(this.id, -1L));
      model.setDisplayName(this.name);
      return model;
    }

  }

}
