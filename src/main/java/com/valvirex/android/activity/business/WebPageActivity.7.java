package com.valvirex.android.activity.business;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.log.L;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.c_2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.business.actions.PermissionActivity;
import com.valvirex.android.business.H5PageManager;
import com.valvirex.android.contact.api.ContactApiManager;
import com.valvirex.android.enterprise2.ContactManager;
import com.valvirex.android.net.bean.VoucherBean;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.H5DataPreferences;
import com.valvirex.android.preferences.TicketPreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.UserInfoOFWebPage;
import com.valvirex.android.utils.PermissionUtils;
import com.valvirex.android.utils.config.ClientConfig;
import com.valvirex.android.utils.config.UiConfigManager;
import com.valvirex.android.view.dialog.PriceTicketsDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalralia.call.widget.call.NoticePermissionView;
import com.jalrovik.base.uikit.dialog.NoticeDialog;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.Base64Utils2;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.UrlManager;

import api.IServiceAidl;
import app.callrecord.IpcFormListManager;
import io.reactivex.rxjava3.core.g0;
import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import java.util.Map;

/**
 * 内部打开的Web页面. 用于简短的业务页面,有简单的回退和跳转等操作
 * <p>
 * 需要在打开的Activity的intent中putExtra "webpageactivity.key.url"
 */
public class WebPageActivity extends BaseMobileActivity {

    private TextView tvGoPresent;
    private TextView tvMyTickets;
    private TextView tvRight;
    private Context mContext;
    private WebView webview;

    private RelativeLayout relaWebImage;

    private TextView webviewTitle;

    private String urlKeyId;
    // 是否刷新页面
    private boolean isRefresh;
    // 是否从呼叫界面进入
    private boolean fromInCall;
    private String url;
    private ImageView webviewClose;
    private RelativeLayout webviewTitleBar;
    private String from;
    private String jsAction;
    // H5设置的返回键回调
    private String jsGoBack;
    // 点击关闭按钮后 是否回到主页
    private boolean back2MainWhenClickClose;
    // 当前页面是否在前台
    private boolean currentWebpage;

    /**
     * 用于监听网页是否改变toolbar颜色
     * true变色
     */
    private boolean isChangeToobarColor;
    // Toolbar是否为黑色
    private boolean isBlackColor;
    private long userId;
    private LoginResponse loginResponse;
    private String userName;
    private String enterpriseName;

    private NoticeDialog ticketSuccessDialog;

    private boolean displayUpgrade;
    private UserInfoOFWebPage userInfo = new UserInfoOFWebPage();
    /**
     * cloudMeetingRoom
     */
    private CloudMeetingRoom cmr;
    private String intentFrom;
    private NoticePermissionView mPermissionView;
    private PriceTicketsDialog priceTicketsDialog;
    private Gson mGson;
    private ContactApiManager mContactApiManager;
    private Animation mstartAnimation;

    @Override
    protected void onMessage(Message message) {

    }

    @Override
    protected void onDestroy() {
        webview.loadUrl("Javascript:onDestroy()");
        if (webview != null) {
            webview.destroy();
        }
        unregisterFinishPageReceiver();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            currentWebpage = false;
            if (UserConfigStore.getInstance().isNconsolePushAction()) {
                UserConfigStore.getInstance().setNconsolePushAction(false);
                goMainActivity();
            } else {
                if (back2MainWhenClickClose) {
                    goMainActivity();
                    return super.onKeyDown(keyCode, event);
                } else {
                    L.i("WBVW", "onKeyDown:" + jsGoBack);
                    if (StringUtil.isNotBlank(jsGoBack)
                            && !jsGoBack.equals("undefined")) {
                        executeJsCallback(jsGoBack, null);
                    } else if (webview.canGoBack()) {
                        webview.goBack();
                    } else {
                        currentWebpage = false;
                        finish();
                    }
                }
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (webview != null) {
            webview.onPause();
        }

        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webview.loadUrl("Javascript:onResume()");
        if (webview != null) {
            webview.onResume();
        }
        isRefresh = UserConfigStore.getInstance().isWebRefresh();
        new Handler().postDelayed(() -> {
            if (url != null) {

                if (url.contains("enterprise/pay")) {
                    L.i("WBVW", "no reload");
                } else {

                    if (!TextUtils.isEmpty(from) && from.equals("cloudMeeting")) {
                        if (isRefresh) {
                            webview.reload();
                            UserConfigStore.getInstance().setWebRefresh(false);
                        }
                    }
                }
            }

        }, 500);
        currentWebpage = true;
        if (!fromInCall) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("action.other.activity.backgroud");
        intent.putExtra("data.meeting.backgroud", false);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 不拦截反馈截屏
     */
    @Override
    protected void onScreenShot(String folderName) {

        if(!url.contains("feedback/feedback.html")){
            super.onScreenShot(folderName);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        currentWebpage = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        L.i("WBVW", "webpage onStop");
        if (currentWebpage && fromInCall) {
            Intent intent = new Intent();
            intent.setAction("action.other.activity.backgroud");
            intent.putExtra("data.meeting.backgroud", true);
            LocalBroadcastManager.getInstance(WebPageActivity.this).sendBroadcast(intent);
            currentWebpage = false;
        }
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        if (!AppConfigPreference.getInstance().isUseHasAgreeLicense() && ClientConfig.getShowLicenseInfo()) {
            return;
        }
        if (getAIDLService() == null || "ConfirmPhoneActivity".equals(intentFrom)) {
            return;
        }
        mContactApiManager.setRemoteService(service);
        String customizationString;
        try {
            customizationString = JsonUtil.toJson(CustomizationPreferences.getInstance()
                    .getAll());
            getAIDLService().getPushfullUrl(
                    urlKeyId);
            cmr = getAIDLService().getCloudMeetingRoom();
            loginResponse = getAIDLService().getLoginResponse();
            if (loginResponse != null && loginResponse.getUserProfile() != null) {
                userName = loginResponse.getUserProfile().getDisplayName();
                userId = loginResponse.getUserProfile().getId();
                userInfo.copyFromLoginResponse(loginResponse,
                        cmr == null ? null : cmr.getMeetingNumber(), VersionUtil.getCodeVersionName(),
                        customizationString);
            }
            if (cmr != null) {
                userInfo.setCmrId(cmr.getId());
                userInfo.setCmrName(cmr.getDisplayName());
            }
            displayUpgrade = AppConfigPreference.getInstance().isUpgrade(UrlManager.getUid());
            userInfo.setDisplayUpgrade(displayUpgrade);
            H5PageManager.getInstance().saveH5NeedData(this, userInfo);
        } catch (RemoteException e) {
            L.e("service getPushfullUrl error", e);
        }

    }

    // JS调用Java的方法类
    class MyJavaScriptInterface {
        private Context ctx;

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        @JavascriptInterface
        /**
         * 更换页面标题栏颜色
         */
        public void changeTitleColor(String color, boolean changeTitle) {
            L.i("WBVW", "changeTitleColor color: " + color);
            runOnUiThread(() -> {
                if (changeTitle) {
                    webviewTitleBar.startAnimation(mstartAnimation);
                    webviewTitleBar.setBackgroundColor(Color.parseColor(color));
                    tvGoPresent.setEnabled(false);
                    tvMyTickets.setEnabled(false);
                    tvRight.setEnabled(false);
                } else if (isChangeToobarColor) {
                    //变黑
                    if (isBlackColor) {
                        webviewTitleBar.setBackgroundColor(getResources().getColor(R.color.color_dark_actionbar_background));
                    } else { //变白
                        webviewTitleBar.setBackgroundColor(Color.WHITE);
                        tvGoPresent.setEnabled(true);
                        tvMyTickets.setEnabled(true);
                        tvRight.setEnabled(true);
                    }
                } else {
                    webviewTitleBar.setBackgroundColor(Color.WHITE);
                    tvGoPresent.setEnabled(true);
                    tvMyTickets.setEnabled(true);
                    tvRight.setEnabled(true);
                }
            });
        }

        // 更换基础Toolbar，目前只支持变白变黑两种场景
        @JavascriptInterface
        public void changeToobarState(boolean changeColor) {
            isChangeToobarColor = true;
            runOnUiThread(() -> {
                if (changeColor) {
                    isBlackColor = true;
                    webviewTitleBar.setBackgroundColor(getResources().getColor(R.color.color_dark_actionbar_background));
                    webviewClose.setImageResource(R.drawable.image_white_back);
                    webviewTitle.setTextColor(Color.WHITE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getWindow().setStatusBarColor(getResources().getColor(R.color.color_dark_actionbar_background));
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    } else {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        getWindow().setStatusBarColor(getResources().getColor(R.color.color_dark_actionbar_background));
                    }
                } else {
                    isBlackColor = false;
                    webviewTitleBar.setBackgroundColor(getResources().getColor(R.color.WHITE));
                    webviewClose.setImageResource(R.drawable.image_back_new);
                    webviewTitle.setTextColor(getResources().getColor(R.color.text_color_90393946));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);    //将状态栏字体颜色改为黑色 View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    } else {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
                    }
                }
            });
        }

        @JavascriptInterface
        public void callPhone(String phoneNum) {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNum));
                if (getPackageManager().resolveActivity(intent, 0) != null) {
                    startActivity(intent);
                } else {
                    ToastHelper.show(WebPageActivity.this, getResources().getString(R.string.grant_make_call), 0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void clearAction() {
            L.i("WBVW", "clear action");
            g0.o("s")
                    .a(io.reactivex.v0.a.e.b.b())
                    .i(s -> {
                        jsAction = null;
                        relaWebImage.setVisibility(View.GONE);
                        tvRight.setVisibility(View.GONE);
                    });
        }

        @JavascriptInterface
        public void clickConfigLinkControl(String pageControl) {
            try {
                Map<String, String> params = JsonUtil.toObject(pageControl, new TypeToken<Map<String, String>>() {
                }.getType());
                int pageType = Integer.parseInt(params.get("pageType"));

                String pageUrl = params.get("url");
                if (pageType == 1) {
                    //打开app内页面
                    UiConfigManager.loadInternalWebPage(WebPageActivity.this, pageUrl);
                } else if (pageType == 2) {
                    //打开系统内置浏览器
                    UiConfigManager.loadBrowserWebPage(WebPageActivity.this, pageUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
                L.i("WBVW","clickConfigLinkControl fail. " + e.getMessage());
            }
        }

        @JavascriptInterface
        public void close() {
            L.i("WBVW", "close web view called");
            finish();
        }

        /**
         * 一键呼叫/一键入会
         *
         * @param params {
         *               clickAction: 1 -> 一键呼叫； 2 -> 一键入会  ；
         *               clickNumber：呼叫号码 ；
         *               isLogin: 1登录 0 未登录
         *               inMeeting: 1在会中，0不在会中
         *               }
         */
        @JavascriptInterface
        public void controlJoinMeeting(String params) {
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                try {
                    Map<String, String> paramsMap = JsonUtil.toObject(params, new TypeToken<Map<String, String>>() {
                    }.getType());
                    String clickNumber = paramsMap.get("clickNumber");
                    int clickAction = Integer.parseInt(paramsMap.get("clickAction"));
                    int inMeeting = Integer.parseInt(paramsMap.get("inMeeting"));
                    int isLogin = Integer.parseInt(paramsMap.get("isLogin"));
                    if (1 == clickAction) {
                        //1 -> 一键呼叫
                        UiConfigManager.makeSystemCall(WebPageActivity.this, clickNumber);
                    } else if (2 == clickAction) {
                        UiConfigManager.makeMeetingCall(WebPageActivity.this, clickNumber, isLogin == 1, inMeeting == 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    L.i("WBVW","controlJoinMeeting fail. " + e.getMessage());
                }
            });
        }

        @JavascriptInterface
        public void createEnterprise(String params) {
            L.i("WBVW", "createEnterprise: " + params);
            ContactManager.getInstance().openCreateEnterprisePage(mContext);
            WebPageActivity.this.finish();
        }

        @JavascriptInterface
        public void customShareFunc(String data) {
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> customShare(data));
        }

        @JavascriptInterface
        public void dismissLoading() {
            AppExecutors.getInstance().getMainThreadExecutor().execute(WebPageActivity.this::dismissWaitDialog);
        }

        @JavascriptInterface
        public void downloadFile(String url) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri Url = Uri.parse(url);
            intent.setData(Url);
            startActivity(intent);
        }

        @JavascriptInterface
        public void forward(String url, String title, boolean isAbsolute) {
            L.i("WBVW", "forward url is " + url + "title: " + title + "isAbsolute: " + isAbsolute);
            String url1 = url;
            if (!isAbsolute) {
                url1 = H5PageManager.getInstance().getH5PageUrlHeader() + url;
            }
            Intent intent = new Intent(ctx, WebPageActivity.class);
            intent.putExtra("webpageactivity.key.url", url1);
            intent.putExtra("webpageactivity.key.title", title);
            startActivity(intent);
            currentWebpage = false;
            finish();
        }

        @JavascriptInterface
        public String getApiGatewayParams() {
            return XYRTCEngineProvider.getEngine().getApiGatewayParams();
        }

        @JavascriptInterface
        public String getCacheData(String key) {
            L.i("WBVW", "getCacheData key: " + key);
            return H5DataPreferences.getInstance().getValue(key);
        }

        @JavascriptInterface
        public String getFunctionEnable() {
            String functionEnable = H5PageManager.getInstance().getFunctionEnable();
            L.i("WBVW", "getFunctionEnable called: " + functionEnable);
            return functionEnable;
        }

        @JavascriptInterface
        public void getScreenshot(String data) {
            runOnUiThread(() -> {
                if (c_2.a(WebPageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    getFeedbackScreenshot(data);
                } else {
                    if(WebPageActivity.this.intentFrom != null && WebPageActivity.this.intentFrom.equals("feedbackDialog")) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if(PermissionUtils.isStoragePermission(WebPageActivity.this)) {
                                getFeedbackScreenshot(data);
                            } else {
                                String permissionArray[] = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                boolean isPermissionDenied = PermissionUtils.showCustomPermissionDialog(WebPageActivity.this, permissionArray);
                                if (!isPermissionDenied) {
                                    mPermissionView.setTitleAndContent(getString(R.string.str_picture_info), PermissionUtils.getAlbumInfoDescribe(WebPageActivity.this));
                                    mPermissionView.setNoticeVisible(true, permissionArray);
                                }
                                PermissionUtils.requestStorage(WebPageActivity.this, true, isGranted -> {
                                    if (isGranted) {
                                        getFeedbackScreenshot(data);
                                    }
                                    mPermissionView.setNoticeVisible(false, permissionArray);
                                });
                            }
                        } else {
                            getFeedbackScreenshot(data);
                        }
                    }else {
                        webview.loadUrl("Javascript:" + data + "('')");
                    }
                }
            });
        }

        @JavascriptInterface
        public String getUserProfile() {
            L.i("WBVW", "get user profile called, profile: " + JsonUtil.toJson(userInfo));
            if ("cloud.host.example".equals(ServerAddressUtil.getHost())
                    || "testqa.host.example".equals(ServerAddressUtil.getHost())
                    || "precloud.host.example".equals(ServerAddressUtil.getHost())) {

            } else {
                userInfo.setDisplayUpgrade(false);
            }
            return JsonUtil.toJson(userInfo);
        }

        @JavascriptInterface
        public void goCalendar() {
            L.i("WBVW", "web goCalendar");
            WebPageActivity.this.goToCalendar();
        }

        @JavascriptInterface
        public void goMain() {
            WebPageActivity.this.goMainActivity();
        }

        /**
         * 打开权限设置页面
         */
        @JavascriptInterface
        public void goSetPermission() {
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                Intent intent = new Intent(WebPageActivity.this,
                        PermissionActivity.class);
                startActivity(intent);
            });

        }

        @JavascriptInterface
        public void goToUseTicket(String data, String voucherBean) {
            runOnUiThread(() -> {
                boolean b = EnterprisePreferences.getInstance().isUserInEnterprise(UrlManager.getUid());
                String enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
                if (b && !TextUtils.isEmpty(enterpriseId)) {
                    webview.loadUrl("Javascript:" + data + "()");
                } else {
                    VoucherBean mVoucherBean = mGson.fromJson(voucherBean, VoucherBean.class);
                    if (priceTicketsDialog != null) {
                        priceTicketsDialog = null;
                    }
                    WebPageActivity.this.showPriceTicketDialog(mVoucherBean);
                }
            });
        }

        @JavascriptInterface
        public void makeCall(String number, boolean isMeeting, boolean isMute) {
            makeCallWithCheckPermission(number, isMeeting, isMute, false, null, null, null);
        }

        /**
         * monitorList
         *
         * @return 返回base64编码的数据
         */
        @JavascriptInterface
        public String monitorList() {
            String monitorData = Base64Utils2.encodeBase64(JsonUtil.toJson(IpcFormListManager.getInstance().getList()));
            L.i("WBVW", "monitorList monitorData: " + monitorData);
            return monitorData;
        }

        /**
         * 参数page设置参数 about表示设置中的关于nemo
         *
         * @param page app页面，目前只定义了about关于nemo页面
         */
        @JavascriptInterface
        public void navigateToAppPage(String page) {
            WebPageActivity.this.runOnUiThread(() -> {
                if ("about".equals(page)) {
                    Intent intent = new Intent(WebPageActivity.this, SettingActivity.class);
                    WebPageActivity.this.startActivity(intent);
                }
            });
        }
    }

    public void showTicketSuccessDialog(int type) {
        int moneyAmount = TicketPreferences.getInstance().getMoneyAmount();
        if (ticketSuccessDialog == null) {
            NoticeDialog.Builder builder = new NoticeDialog.Builder();
            builder.setTitle(mContext.getString(R.string.string_receive_success));
            builder.setShowCloseIcon(false);
            builder.setCancelableOnTouchOutside(false);
            builder.setShowButton(true);
            if (type == 1) {
                builder.setMessage(getString(R.string.string_ticket_dialog_tip, enterpriseName,
                        String.valueOf(moneyAmount)));
            } else if (type == 2) {
                builder.setMessage(getString(R.string.string_train_ticket_dialog_tip, enterpriseName,
                        String.valueOf(moneyAmount)));

            }

            builder.setButtonText(getString(R.string.bind_nemo_succeed_dialog));
            builder.setForbidScreenShot(forbidScreenShot());
            builder.build();
            ticketSuccessDialog = builder.build();
        }


        ticketSuccessDialog.setCancelable(false);
        ticketSuccessDialog.setOnButtonClickListener(new NoticeDialog.ClickListener() {
            @Override
            public void onCloseClicked(ImageView view) {
                getSupportFragmentManager().a().d(ticketSuccessDialog).e();
            }

            @Override
            public void onButtonClicked(Button button) {
                getSupportFragmentManager().a().d(ticketSuccessDialog).e();
            }
        });
        getSupportFragmentManager().a().a(ticketSuccessDialog, "showReceiveTicketSuccessDialog").e();
    }

}
