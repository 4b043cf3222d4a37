/*
 * Bridges a page running in a WebView to the native screen that hosts it. The page can start
 * calls, change the toolbar title, action button and share button, open other pages, pick
 * contacts, and share links to SMS, email, the clipboard, WeChat, Moments or Weibo. Page script
 * calls the bridge methods, and when one changes a toolbar view or shows a toast it moves that
 * work to the Android main thread through a one-item RxJava Observable. Callback names from the
 * page are kept in fields, and the three image-sharing methods all download into one temporary
 * file before renaming it to a fixed thumbnail path.
 */
package com.valvirex.android.utils;

import api.IServiceAidl;

import android.content.Intent;
import android.log.L;
import android.os.RemoteException;
import androidx.fragment.app.FragmentActivity;
import android.utils.ByteEncoder;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.business.SelectContactActivity;
import com.valvirex.android.activity.business.SelectEnterpriseContactActivity;
import com.valvirex.android.activity.business.WebPageActivity;
import com.valvirex.android.activity.business.actions.WebBusinessActivity;
import com.valvirex.android.business.H5PageManager;
import com.valvirex.android.business.MakeCallManager;
import com.valvirex.android.rest.model.AddMoreDataModel;
import com.valvirex.android.rest.model.UserInfoOFWebPage;
import com.valvirex.android.thirdparty.ShareHelper;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.common.widget.toast.ToastUtil;
import com.jalrovik.net.observer.DownloadObserver;
import com.jalrovik.net.manager.DownloadManager;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;

import okhttp3.Response;

import retrofit2.HttpException;

public class JavaScriptInterface {
    private String TAG = JavaScriptInterface.class.getSimpleName();
    /**
     * Values the page passes as actionType to setAction: 0 picks the text button, 2 the add icon
     * and 3 the white dots, while any other value, 1 included, falls through to the blue dots
     * icon.
     */
    public static final int WEB_ACTION_TYPE_TEXT = 0x00;
    public static final int WEB_ACTION_TYPE_IMAGE_DOT_BLUE = 0x01;
    public static final int WEB_ACTION_TYPE_IMAGE_ADD = 0x02;
    public static final int WEB_ACTION_TYPE_IMAGE_DOT_WHITE = 0x03;

    /**
     * Intent extra key under which redirect and forward pass the page title to
     * WebBusinessActivity.
     */
    public static final String WEB_BUSINESS_TITLE = "web_business_title";

    /**
     * Request code used by both contact pickers, selectContactData and selectTerminalContact, so a
     * result arriving with 100 does not by itself say which picker produced it.
     */
    public static final int SELECT_CONTACT_CODE = 100;

    /**
     * Name of the page function registered by setCloseCallback; this class only stores it.
     */
    private String jsGoBack;
    /**
     * Name of the page function for the toolbar action; setAction sets it at once on the bridge
     * thread, and clearAction nulls it on the main thread.
     */
    private String jsAction;
    /**
     * Share callback name; the two-argument setShare sets it directly, the one-argument setShare
     * sets it inside its main-thread consumer, and clearShare resets it to null.
     */
    private String shareCallback;
    private UserInfoOFWebPage me;
    /**
     * Service proxy, used here only for the network check in valvirexCall, where its
     * RemoteException is caught.
     */
    private IServiceAidl mProxy;
    /**
     * Callback name for whichever contact picker was opened last; each opening overwrites it.
     */
    private String selectContactCallback;

    /**
     * Serves as the Context for intents, helpers and resources, and is the screen that close and
     * forward finish.
     */
    private FragmentActivity mActivity;//webview所在活动
    private ImageView toolbarActionImage;//右边更多图标
    private TextView toolbarActionText; //右边文本
    private TextView toolbarShare;
    private TextView toolbarTitle;
    /**
     * Container of the right-hand action views; setAction shows it and clearAction hides it
     * together with both children.
     */
    private View webAction;

    /**
     * Only stores references; no view is touched until a bridge method runs.
     */
    public JavaScriptInterface(FragmentActivity activity, ImageView toolbarActionImage, TextView toolbarActionText, TextView toolbarTitle, View webAction, TextView toolbarShare, UserInfoOFWebPage me, IServiceAidl proxy) {
        this.mActivity = activity;
        this.toolbarActionImage = toolbarActionImage;
        this.toolbarActionText = toolbarActionText;
        this.toolbarTitle = toolbarTitle;
        this.webAction = webAction;
        this.toolbarShare = toolbarShare;
        this.me = me;
        this.mProxy = proxy;
    }

    /**
     * Starts the call right on the bridge thread, unlike the two-argument overload, and passes
     * both mute flags through.
     */
    @JavascriptInterface
    public void makeCall(String number, boolean muteAudio, boolean muteVideo) {
        L.i(TAG, "make call, number is " + number + " , audio mute " + muteAudio + ", video mute " + muteVideo);
        MakeCallManager makeCallManager = new MakeCallManager(mActivity);
        makeCallManager.callWithSettings(number, muteAudio, muteVideo);
    }

    /**
     * Same as the three-argument overload, plus the disablePwd flag handed on to callWithSettings.
     */
    @JavascriptInterface
    public void makeCall(String number, boolean muteAudio, boolean muteVideo, boolean disablePwd) {
        L.i(TAG, "make call, number is " + number + " , audio mute " + muteAudio + ", video mute " + muteVideo + " no pwd:" + disablePwd);
        MakeCallManager makeCallManager = new MakeCallManager(mActivity);
        makeCallManager.callWithSettings(number, muteAudio, muteVideo, disablePwd);
    }

    /**
     * The number is wrapped in an Observable only to change threads: subscribeOn(io) emits on an
     * IO thread and observeOn(mainThread) delivers, so the MakeCallManager is built and the call
     * started on the main thread; video is never muted on this path.
     */
    @JavascriptInterface
    public void makeCall(String number, boolean muteAudio) {
        L.i(TAG, "make call, number is " + number + " , audio mute " + muteAudio);
        Observable.<Serializable>just(number).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<Serializable>) serializable -> {
                    MakeCallManager makeCallManager = new MakeCallManager(mActivity);
                    makeCallManager.callWithSettings(number, muteAudio, false);
                });

    }

    /**
     * observeOn(mainThread) comes before subscribeOn(io) here, but observeOn governs everything
     * downstream of it, so the consumer still runs on the main thread, as changing the TextView
     * requires.
     */
    @JavascriptInterface
    public void setTitle(String title) {
        L.i(TAG, "set title, title " + title);
        Observable.just(title).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe((Consumer<String>) value -> {
                    toolbarTitle.setText(value);
                    toolbarTitle.setVisibility(View.VISIBLE);
                });
    }

    /**
     * Only records the function name; nothing is closed here.
     */
    @JavascriptInterface
    public void setCloseCallback(String callback) {
        L.i(TAG, "set close call back, function is " + callback);
        jsGoBack = callback;
    }

    /**
     * Ends the host screen directly from the bridge thread, without consulting the stored close
     * callback.
     */
    @JavascriptInterface
    public void close() {
        L.i(TAG, "close web view called");
        //默认退出当前页面
        mActivity.finish();
    }

    /**
     * The emitted string is ignored; the single emission only carries the callback reset and the
     * hiding of the share button onto the main thread.
     */
    @JavascriptInterface
    public void clearShare() {
        L.i(TAG, "clear share");
        Observable.just("s").observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) value -> {
                    shareCallback = null;
                    toolbarShare.setVisibility(View.GONE);
                });
    }

    /**
     * Pulls query-style values out of url with parseValueByKey and dials the first non-empty one
     * in this order: nemoNumber with password, deviceId, conferenceNumber with password, then
     * livingNo; if none is present nothing is dialled. Example:
     * "...?deviceId=42&conferenceNumber=9" dials device 42, because deviceId is checked before the
     * conference.
     */
    @JavascriptInterface
    public void valvirexCall(String url) {
        L.i(TAG, "valvirex call");
        //加入呼叫
        String deviceId = parseValueByKey(url, "deviceId=");
        String terminalId = parseValueByKey(url, "nemoNumber=");
        String conf = parseValueByKey(url, "conferenceNumber=");
        String pwd = parseValueByKey(url, "password=");
        String livingNo = parseValueByKey(url, "livingNo=");
        String liveId = parseValueByKey(url, "liveId=");
        String action = parseValueByKey(url, "action=");
        //未开启网络时
        try {
            // Stops with a no-network alert when the service reports no network; if the remote
            // call itself throws, the stack trace is printed and the method goes on to dial as if
            // the network were up.
            if(!mProxy.isNetworkAvailable()) {
                AlertUtil.alertNoNetwork();
                return;
            }
        } catch (RemoteException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        // parseValueByKey returns "" rather than null, so these isEmpty checks cannot throw even
        // for a null url.
        if (!terminalId.isEmpty()) {
            MakeCallManager manager = new MakeCallManager(mActivity);
            manager.callWithPassword(terminalId, pwd);
        } else if (!deviceId.isEmpty()) {
            MakeCallManager manager = new MakeCallManager(mActivity);
            manager.call(deviceId);
        } else if (!conf.isEmpty()) {
            MakeCallManager manager = new MakeCallManager(mActivity);
            manager.callWithPassword(conf, pwd);
        } else if (!livingNo.isEmpty()) {
            // A live stream gets liveId only when action equals "start" ignoring case; any other
            // action, including an absent one, gets an empty id.
            if (action.equalsIgnoreCase("start")) {
                MakeCallManager manager = new MakeCallManager(mActivity);
                manager.call(livingNo, pwd, liveId);
            } else {
                MakeCallManager manager = new MakeCallManager(mActivity);
                manager.call(livingNo, pwd, "");
            }
        }
    }

    /**
     * Returns the text between key and the next '&', or "" when url is null, the key is absent or
     * the key starts at index 0, because indexOf must be greater than zero. Example: url
     * "a?livingNo=77&action=start" with key "livingNo=" splits into "a?" and "77&action=start",
     * and that second part split on '&' gives "77". split treats key as a regular expression and
     * matches it anywhere, including at the end of a longer parameter name.
     */
    private String parseValueByKey(String url, String key) {
        if (url == null) {
            return "";
        }
        if (url.indexOf(key) > 0) {
            String[] ss = url.split(key);
            if (ss.length > 1) {
                String value = ss[1];
                // If the value is the last parameter there is no '&', so dd[0] is the whole
                // remainder after the key.
                String[] dd = value.split("&");
                return dd[0];
            }
        }
        return "";
    }

    /**
     * 设置标题栏右侧操作按钮
     */
    @JavascriptInterface
    public void setAction(final String data, final boolean mobile, String callback, final int actionType) {
        // The callback name is stored straight away on the bridge thread, while all view changes
        // wait for the main-thread consumer.
        L.i(TAG, "set action called, " + data + " " + mobile + " " + callback + " type=" + actionType);
        jsAction = callback;
        Observable.just(data).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) value -> {
                    // The container is shown for both kinds of action, and exactly one of its text
                    // or image children is made visible below.
                    webAction.setVisibility(View.VISIBLE);
                    if (actionType == WEB_ACTION_TYPE_TEXT) {
                        //文字action
                        //显示文字
                        toolbarActionImage.setVisibility(View.GONE);
                        toolbarActionText.setVisibility(View.VISIBLE);
                        toolbarActionText.setText(data);
                        //设置文字颜色
                        if (mobile) {
                            toolbarActionText.setTextColor(mActivity.getResources().getColor(R.color.jalrovik_main_blue));
                        } else {
                            toolbarActionText.setTextColor(mActivity.getResources().getColor(R.color.valvirex_white));
                        }
                    } else {
                        //图片action
                        //显示图片
                        toolbarActionText.setVisibility(View.GONE);
                        toolbarActionImage.setVisibility(View.VISIBLE);
                        if(actionType == WEB_ACTION_TYPE_IMAGE_DOT_WHITE) {
                            toolbarActionImage.setImageResource(R.drawable.web_page_action_more_white);
                        } else if (actionType == WEB_ACTION_TYPE_IMAGE_ADD) {
                            toolbarActionImage.setImageResource(R.drawable.action_item_add);
                        } else {
                            toolbarActionImage.setImageResource(R.drawable.web_page_action_more_blue);
                        }

                    }
                });
    }

    @JavascriptInterface
    public void clearAction() {
        L.i(TAG, "clear action");
        // The callback reset happens inside the consumer, so jsAction becomes null only when the
        // main thread runs it, together with hiding the container and both children.
        Observable.just("s").observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) value -> {
                    jsAction = null;
                    webAction.setVisibility(View.GONE);
                    toolbarActionImage.setVisibility(View.GONE);
                    toolbarActionText.setVisibility(View.GONE);
                });
    }

    @JavascriptInterface
    public void setShare(String[] shareDesc, String callback) {
        // shareDesc is read only for its length in this log line; a null array throws here before
        // the callback is stored.
        L.i(TAG, " shareDesc=" + shareDesc.length + " ,callback=" + callback);
        shareCallback = callback;
        Observable.just(callback).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) value -> {
                    toolbarShare.setVisibility(View.VISIBLE);
                });
    }

    @JavascriptInterface
    public void setShare(String callback) {
        // Unlike the two-argument overload, this stores the callback inside the main-thread
        // consumer, not on the bridge thread, and logs nothing.
        Observable.just(callback).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) value -> {
                    shareCallback = callback;
                    toolbarShare.setVisibility(View.VISIBLE);
                });
    }

    @JavascriptInterface
    public void share(String href, String title, String imgHref, String imgTitle, int channel) {
        L.i(TAG, "share called, url=" + href + ", title=" + title + ", image=" + imgHref + ", desc=" + imgTitle + ", destination" + channel);
    }

    @JavascriptInterface
    public void shareToSMS(String content) {
        L.i(TAG, "share to sms, content: " + content);
        // An empty string goes to ShareHelper.shareToSms as its second argument, and the content
        // is passed on unchanged.
        ShareHelper.shareToSms(mActivity, "", content);
    }

    @JavascriptInterface
    public void shareToClipboard(String content, final String message) {
        L.i(TAG, "share to clipboard, content: " + content);
        // The copy happens on the bridge thread; only the toast that shows message is moved to the
        // main thread.
        ShareHelper.copyToClipboard(mActivity, content);
        Observable.just(content).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) path -> {
                    ToastUtil.show(mActivity, message);
                });
    }

    @JavascriptInterface
    public void shareToWeChat(final String url, final String title, final String desc, final String image) {
        L.i(TAG, "share to we chat, url: " + url + ", titlej:" + title + ", desc:" + desc + ", " + image);
        if (ByteEncoder.isEmpty(image)) {
            L.i(TAG, "no image ,use default");
            ShareHelper.shareToWeChat(mActivity, R.drawable.ic_weixin_share, false, url, title, desc);
            return;
        }
        try {

            // shareToWeChat, shareToMoments and shareToWeibo use the same temp path, so shares
            // that overlap download into one file.
            final String localFile = WebPageActivity.SHARE_THUMBNAIL_INPAGE_FILE + ".tmp";
            // new URL throws MalformedURLException for a string it cannot parse; that lands in the
            // catch below, which shares with the default icon.
            URL httpUrl = new URL(image);
            DownloadManager.getInstance().download(httpUrl.toString(), localFile)
                    .subscribeOn(Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new DownloadObserver<Response>(url) {
                        @Override
                        public void onException(Throwable exception) {
                            deleteProfilePicture(localFile);
                            L.i(TAG, "on exception, exception is " + exception.toString());
                            //使用默认图片
                            ShareHelper.shareToWeChat(mActivity, R.drawable.ic_weixin_share, false, url, title, desc);
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(exception);
                        }

                        @Override
                        public void onHttpError(HttpException e, String msg, boolean data) {
                            // The superclass handler runs first, then the partial download is
                            // removed and the share goes ahead with the bundled icon.
                            super.onHttpError(e, msg, data);
                            deleteProfilePicture(localFile);
                            L.i(TAG, "on exception, exception is " + e.toString());
                            //使用默认图片
                            ShareHelper.shareToWeChat(mActivity, R.drawable.ic_weixin_share, false, url, title, desc);
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }

                        @Override
                        public void onNext(Response response, boolean hasBody) {
                            // Only on success is the .tmp file renamed onto
                            // SHARE_THUMBNAIL_INPAGE_FILE, the path the image share then reads.
                            if (response.isSuccessful()) {
                                L.i(TAG, "succeed to download inpage share picture " + image);
                                //成功下载
                                renameProfilePicture(localFile, WebPageActivity.SHARE_THUMBNAIL_INPAGE_FILE);
                                ShareHelper.shareToWeChatWithImage(mActivity, R.drawable.ic_weixin_share, WebPageActivity.SHARE_THUMBNAIL_INPAGE_FILE, false, url, title, desc);
                            } else {
                                L.i(TAG, "failed to download share inpage picture " + image);
                                //使用默认图片
                                ShareHelper.shareToWeChat(mActivity, R.drawable.ic_weixin_share, false, url, title, desc);
                            }
                        }
                    });

        } catch (Exception e) {
            L.e(TAG, "catch exception, share to wechat by default image");
            ShareHelper.shareToWeChat(mActivity, R.drawable.ic_weixin_share, false, url, title, desc);
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @JavascriptInterface
    public void shareToEmail(String title, String content) {
        L.i(TAG, "share to email, title: " + title + ", content: " + content);
        ShareHelper.shareToEmail(mActivity, "", title, content);
    }

    @JavascriptInterface
    public void shareToMoments(final String url, final String title, final String desc, final String image) {
        // 使用默认图片
        if (ByteEncoder.isEmpty(image)) {
            L.i(TAG, "no image ,use default");
            ShareHelper.shareToWeChat(mActivity, R.drawable.ic_weixin_share, true, url, title, desc);
            return;
        }

        try {
            final String localFile = WebPageActivity.SHARE_THUMBNAIL_INPAGE_FILE + ".tmp";
            URL httpUrl = new URL(image);
            DownloadManager.getInstance().download(httpUrl.toString(), localFile)
                    .subscribeOn(Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new DownloadObserver<Response>(httpUrl.toString()) {
                        @Override
                        public void onException(Throwable exception) {
                            deleteProfilePicture(localFile);
                            L.i(TAG, "on exception, exception is " + exception.toString());
                            //使用默认图片
                            ShareHelper.shareToWeChat(mActivity, R.drawable.ic_weixin_share, true, url, title, desc);
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(exception);
                        }

                        @Override
                        public void onHttpError(HttpException e, String msg, boolean data) {
                            super.onHttpError(e, msg, data);
                            deleteProfilePicture(localFile);
                            L.i(TAG, "on exception, exception is " + e.toString());
                            //使用默认图片
                            ShareHelper.shareToWeChat(mActivity, R.drawable.ic_weixin_share, true, url, title, desc);
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }

                        @Override
                        public void onNext(Response response, boolean arg1) {
                            if (response.isSuccessful()) {
                                L.i(TAG, "succeed to download inpage share picture " + image);
                                //成功下载
                                renameProfilePicture(localFile, WebPageActivity.SHARE_THUMBNAIL_INPAGE_FILE);
                                ShareHelper.shareToWeChatWithImage(mActivity, R.drawable.ic_weixin_share, WebPageActivity.SHARE_THUMBNAIL_INPAGE_FILE, true, url, title, desc);
                            } else {
                                L.i(TAG, "failed to download share inpage picture " + image);
                                //使用默认图片
                                ShareHelper.shareToWeChat(mActivity, R.drawable.ic_weixin_share, true, url, title, desc);
                            }
                        }
                    });

        } catch (Exception e) {
            L.e(TAG, "catch exception, share to wechat by default image");
            ShareHelper.shareToWeChat(mActivity, R.drawable.ic_weixin_share, true, url, title, desc);
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @JavascriptInterface
    public void shareToWeibo(final String url, final String title, final String desc, final String image) {
        // 使用默认图片
        if (ByteEncoder.isEmpty(image)) {
            L.i(TAG, "no image ,use default");
            ShareHelper.shareToWeibo(mActivity, title, desc, url, null, null);
            return;
        }

        try {
            final String localFile = WebPageActivity.SHARE_THUMBNAIL_INPAGE_FILE + ".tmp";
            URL httpUrl = new URL(image);
            DownloadManager.getInstance().download(httpUrl.toString(), localFile)
                    .subscribeOn(Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new DownloadObserver<Response>(httpUrl.toString()) {
                        @Override
                        public void onException(Throwable exception) {
                            deleteProfilePicture(localFile);
                            L.i(TAG, "on exception, exception is " + exception.toString());
                            //使用默认图片
                            ShareHelper.shareToWeibo(mActivity, title, desc, url, null, null);
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(exception);
                        }

                        @Override
                        public void onHttpError(HttpException e, String msg, boolean data) {
                            super.onHttpError(e, msg, data);
                            deleteProfilePicture(localFile);
                            L.i(TAG, "on exception, exception is " + e.toString());
                            //使用默认图片
                            ShareHelper.shareToWeibo(mActivity, title, desc, url, null, null);
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }

                        @Override
                        public void onNext(Response response, boolean b) {
                            if (response.isSuccessful()) {
                                L.i(TAG, "succeed to download inpage share picture " + image);
                                //成功下载
                                renameProfilePicture(localFile, WebPageActivity.SHARE_THUMBNAIL_INPAGE_FILE);
                                ShareHelper.shareToWeibo(mActivity, title, desc, url, WebPageActivity.SHARE_THUMBNAIL_INPAGE_FILE, WebPageActivity.SHARE_THUMBNAIL_INPAGE_FILE);
                            } else {
                                L.i(TAG, "failed to download share inpage picture " + image);
                                //使用默认图片
                                ShareHelper.shareToWeibo(mActivity, title, desc, url, null, null);
                            }
                        }
                    });

        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            L.e(TAG, "catch exception, share to wei bo by default image");
            ShareHelper.shareToWeibo(mActivity, title, desc, url, null, null);
        }

    }

    /**
     * 加载一个web界面
     */
    @JavascriptInterface
    public void redirect(String url, String title, boolean isAbsUrl) {
        L.i(TAG, "redirect url is " + url);

        L.i(TAG, "redirect h5 page, url=" + url + ", title=" + title + ", is absolute: " + isAbsUrl);
        if (!isAbsUrl) {
            url = H5PageManager.getInstance().getH5PageUrlHeader() + url;
        }
        L.i(TAG, "redirect url:" + url);

        // The check runs on the full URL after prefixing, so "live/v" anywhere in it, the header
        // included, selects WebPageActivity.
        if (url.contains("live/v")) {
            //规定的地址才使用硬件加速
            Intent intent = new Intent(mActivity, WebPageActivity.class);
            intent.putExtra("webpageactivity.key.url", url);
            intent.putExtra("enable_hardware_accelerated", true);
            intent.putExtra("append_additional", false);
            mActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(mActivity, WebBusinessActivity.class);
            intent.putExtra("web_business_url", url);
            intent.putExtra(WEB_BUSINESS_TITLE, title);
            mActivity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public String getUserProfile() {
        L.i(TAG, "get user profile called, profile: " + JsonUtil.toJson(me));
        return JsonUtil.toJson(me);
    }

    @JavascriptInterface
    public void webLog(String tag, String msg) {
        L.i(TAG, "web log called, message=" + msg);
        L.i(tag, msg);
    }

    // 前进
    @JavascriptInterface
    public void forward(String url, String title, boolean isAbsUrl) {
        L.i(TAG, "forward url is " + url + "isAbsolute: " + isAbsUrl);

        if (!isAbsUrl) {
            url = H5PageManager.getInstance().getH5PageUrlHeader() + url;
        }
        Intent intent = new Intent(mActivity, WebBusinessActivity.class);
        intent.putExtra("web_business_url", url);
        intent.putExtra(WEB_BUSINESS_TITLE, title);
        mActivity.startActivity(intent);

        mActivity.finish();
    }

    @JavascriptInterface
    public void selectContact(String selectContactCallback) {
        L.i(TAG, "select contact, callback=" + selectContactCallback);
        selectContactData(selectContactCallback);
    }

    private void selectContactData(String selectContactCallback) {
        this.selectContactCallback = selectContactCallback;
        L.i(TAG, "open contact");
        Intent intent = new Intent(mActivity, SelectEnterpriseContactActivity.class);
        mActivity.startActivityForResult(intent,SELECT_CONTACT_CODE);
    }

    /**
     * JS提供需要选中的参数，直接在通讯录中跳转到JS提供的列表
     */
    @JavascriptInterface
    public void openTerminalSelect(String data, String selectContactCallback, String title) {
        // data is optional JSON; when it is empty or cannot be parsed, the picker opens with only
        // the title extra.
        L.i(TAG, "select contact, json data: " + data + " , callback: " + selectContactCallback + " title: " + title);
        selectTerminalContact(data, selectContactCallback, title);
    }

    private void selectTerminalContact(String data, String selectContactCallback, String title) {
        this.selectContactCallback = selectContactCallback;
        Intent intent = new Intent(mActivity, SelectContactActivity.class);
        intent.putExtra("title", title);

        // A parse failure, or a JSON object whose user list is missing, throws inside this try and
        // is caught; the intent still goes out but without either selection extra, because both
        // are added only after both loops finish.
        if (ByteEncoder.isNotEmpty(data)) {
            try {
                DataModel model = JsonUtil.toObject(data, DataModel.class);
                if (model != null) {

                    // Read user groups
                    ArrayList<SelectContactModel> user = model.getUser();
                    ArrayList<AddMoreDataModel> addContactList = new ArrayList<>();
                    ArrayList<String> addMailList = new ArrayList<>();

                    for (SelectContactModel model1 : user) {
                        addContactList.add(model1.convert2AddMoreDataModel());
                    }

                    // Read mail group
                    ArrayList<SelectEmailModel> mail = model.getMail();
                    // A missing mail list is treated as empty, so a payload with users only still
                    // yields an empty mail extra.
                    for (SelectEmailModel model1 : mail != null ? mail : new ArrayList<SelectEmailModel>()) {
                        addMailList.add(model1.getEmail());
                    }

                    intent.putParcelableArrayListExtra("selected_contact_result", addContactList);
                    intent.putStringArrayListExtra("select_mail_contact", addMailList);
                }
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }

        mActivity.startActivityForResult(intent, SELECT_CONTACT_CODE);
    }


    /**
     * Removes a partial or failed download; a missing file is ignored, and the result of delete is
     * not used.
     */
    private void deleteProfilePicture(final String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Moves the finished .tmp download onto the final thumbnail name; if the download left no
     * file, nothing happens.
     */
    private void renameProfilePicture(final String src, final String dst) {
        File file = new File(src);
        if (file.exists()) {
            file.renameTo(new File(dst));
        }
    }

    /**
     * Shape of the JSON payload for openTerminalSelect; a list that was never set reads back as
     * null from its getter.
     */
    public class DataModel {
        private ArrayList<SelectEmailModel> mailGroup;

        private ArrayList<SelectContactModel> userGroup;

        public void setMail(ArrayList<SelectEmailModel> mail) {
            this.mailGroup = mail;
        }

        public void setUser(ArrayList<SelectContactModel> user) {
            this.userGroup = user;
        }

        public ArrayList<SelectContactModel> getUser() {
            return userGroup;
        }

        public ArrayList<SelectEmailModel> getMail() {
            return mailGroup;
        }
    }

    /**
     * One email entry; selectTerminalContact copies only its email string into the mail extra.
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
     * A contact as exchanged with the page: the device id is held as a string, and both device
     * types as ints.
     */
    public class SelectContactModel {
        private String id;
        private String name;

        private int deviceType;
        private int originDeviceType;

        /**
         * Builds the string id from the numeric device id with String.valueOf;
         * convert2AddMoreDataModel turns it back into a number.
         */
        public SelectContactModel(AddMoreDataModel item) {
            this.id = String.valueOf(item.getDeviceId());
            this.name = item.getDisplayName();
            this.deviceType=item.getDeviceType();
            this.originDeviceType=item.getOriginDeviceType();
        }

        public AddMoreDataModel convert2AddMoreDataModel() {
            AddMoreDataModel addMoreDataModel = new AddMoreDataModel();
            addMoreDataModel.setDeviceType(deviceType);
            // The string id goes through ByteEncoder.parseLong with -1L as its second argument
            // before it is stored as the device id.
            addMoreDataModel.setDeviceId(ByteEncoder.parseLong(id, -1L));
            addMoreDataModel.setDisplayName(name);
            addMoreDataModel.setOriginDeviceType(originDeviceType);
            return addMoreDataModel;
        }
    }

}
