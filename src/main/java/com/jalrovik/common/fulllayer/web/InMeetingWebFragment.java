/*
 * Shows a web page over a meeting screen and gives it a JavaScript bridge for opening links,
 * dialling or joining meetings, fetching a feedback image as a base64 data URL, logging, cache
 * reads and writes, and setting an upload limit. Bridge calls that change the UI are posted to the
 * main thread executor and forward to the WebHostDelegate callback; they do nothing when the
 * callback is null. Launch options (an in-meeting flag, a feedback image path and a caller source)
 * come from the fragment arguments. When the page asks for files, the fragment keeps the WebView's
 * ValueCallback and shows a gallery-or-cancel bottom sheet. The picker and cancel paths then
 * answer that callback, with file URIs or with null through createChromeClient.
 */
package com.jalrovik.common.fulllayer.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.jalrovik.base.uikit.dialog.ForbidScreenshotBottomSheetDialog;
import com.jalrovik.base.uikit.permission.PermissionCallback;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.StreamUtil;
import com.jalrovik.base.xyapp.data.ImageParams;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.web.WebPageFragment;
import com.jalrovik.common.fulllayer.R;
import com.jalrovik.common.fulllayer.picker.MultipleImageChooserFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InMeetingWebFragment extends WebPageFragment<InMeetingWebFragment.WebHostDelegate> {

    /**
     * Sent to the page as the "inMeeting" default parameter; it is 0 unless IN_MEETING_KEY is
     * given.
     */
    private int inMeeting = 0;

    /**
     * Path of the image that getScreenshot returns to the page; an empty string means there is
     * none.
     */
    private String feedbackImagePath;
    /**
     * Caller source; getScreenshot compares it with FEEDBACK_DIALOG to decide whether it may
     * prompt for storage permission.
     */
    private String intentFrom;
    /**
     * The WebView file chooser result, held from showFileChooser until the picker or a cancel path
     * answers it.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Image limit used both at start and whenever the page sends a count that does not parse.
     */
    public static final int DEFAULT_UPLOAD_COUNT = 4;

    /**
     * Values expected in the INTENT_FROM_KEY argument.
     */
    public @interface WebPageSource {
        String FEEDBACK_DIALOG = "feedbackDialog";
    }

    /**
     * Passed to the image picker as its maximum selection; the page can change it through
     * notifyUploadCount.
     */
    private int uploadCount = DEFAULT_UPLOAD_COUNT;

    /**
     * Argument keys read in onArgumentsRead.
     */
    public static final String IN_MEETING_KEY = "web_in_meeting";
    public static final String FEEDBACK_IMG_PATH_KEY = "web_feedback_img_path";
    public static final String INTENT_FROM_KEY = "web_intent_from";

    @Override
    protected boolean forbidScreenShot() {

        // Screenshots are blocked only when a delegate exists and asks for it.
        if (callback != null) {
            return callback.shouldForbidScreenShot();
        }

        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 添加此操作，屏蔽后面的webview 相应， 等于父View 不再分发
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void reportLog(String s, String s1) {
        // Without a delegate the log entry is dropped.
        if (callback != null) {
            callback.recordNativeLog(s, s1);
        }
    }

    public static class JsBridge extends WebPageFragment.WebJsBridge<InMeetingWebFragment> {

        public JsBridge(InMeetingWebFragment webFragment) {
            super(webFragment);
        }

        @JavascriptInterface
        public void clickConfigLinkControl(String params) {

            AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {

                    try {
                        // Expects a JSON object whose pageType and url are read as strings.
                        Map<String, String> map = JsonUtil.toObject(params, new TypeToken<Map<String, String>>() {}.getType());
                        String pageTypeString = map.get("pageType");
                        // A missing pageType becomes 0, which matches neither branch, so nothing
                        // opens. A non-numeric pageType throws and is only logged below.
                        int pageType = pageTypeString == null ? 0 : Integer.parseInt(pageTypeString);
                        String link = map.get("url");

                        // pageType 1 routes the url to the delegate's openLinkInBrowser and 2
                        // routes it to openLinkInApp.
                        if (pageType == 1) {
                            if (fragment.callback != null) {
                                fragment.callback.openLinkInBrowser(fragment.activity, link);
                            }
                        } else if (pageType == 2) {
                            if (fragment.callback != null) {
                                fragment.callback.openLinkInApp(fragment.activity, link);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        fragment.logger.info("clickConfigLinkControl fail. " + e.getMessage());
                    }

                }
            });
        }

        @JavascriptInterface
        public void controlJoinMeeting(String params) {

            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                try {
                    Map<String, String> map = JsonUtil.toObject(params, new StringMapTypeToken(JsBridge.this).getType());

                    String clickNumber = map.get("clickNumber");
                    String clickString = map.get("clickAction");
                    // A missing clickAction, inMeeting or isLogin defaults to 0. This inMeeting is
                    // a local value taken from the params; it shadows the fragment field.
                    int clickAction = clickString == null ? 0 : Integer.parseInt(clickString);

                    String inMeetingString = map.get("inMeeting");
                    int inMeeting = inMeetingString == null ? 0 : Integer.parseInt(inMeetingString);

                    String fromLogin = map.get("isLogin");
                    int login = fromLogin == null ? 0 : Integer.parseInt(fromLogin);

                    // clickAction 1 passes clickNumber to dialNumber. clickAction 2 passes it to
                    // joinMeeting with isLogin and inMeeting as booleans, true only for the value
                    // 1. For example, {"clickAction":"2","clickNumber":"123","isLogin":"1"} joins
                    // with login true and inMeeting false.
                    if (1 == clickAction) {
                        if (fragment.callback != null) {
                            fragment.callback.dialNumber(fragment.activity, clickNumber);
                        }
                    } else if (2 == clickAction) {

                        if (fragment.callback != null) {
                            fragment.callback.joinMeeting(fragment.activity, clickNumber, 1 == login, 1 == inMeeting);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    fragment.logger.info("controlJoinMeeting fail. " + e.getMessage());
                }
            });
        }

        @JavascriptInterface
        public void getScreenshot(String callbackMethod) {

            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {

                int hasWriteExternalPermission = ContextCompat.checkSelfPermission(fragment.getContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // When write permission is already granted, the image is sent at once whatever the
                // caller source.
                if (hasWriteExternalPermission == PackageManager.PERMISSION_GRANTED) {
                    fragment.sendImageToJs(callbackMethod);
                } else {

                    // Without permission, pages not opened from the feedback dialog get an
                    // empty-string answer instead of a permission prompt.
                    if (!fragment.intentFrom.equals(WebPageSource.FEEDBACK_DIALOG)) {
                        fragment.webView.loadUrl("Javascript:" + callbackMethod + "('')");
                    } else {

                        boolean hasSdcardPermission;

                        // Below API 23 permissions are granted at install time, so the image is
                        // read directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Both write and read storage permissions must be granted before the
                            // file is read.
                            hasSdcardPermission = ContextCompat.checkSelfPermission(fragment.activity,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(fragment.activity,
                                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

                            if (hasSdcardPermission) {
                                try {
                                    fragment.sendImageToJs(callbackMethod);
                                } catch (SecurityException e) {
                                    e.printStackTrace();
                                    ToastHelper.showToast(fragment.activity, R.string.permission_sdcard_tips, Toast.LENGTH_LONG);
                                    fragment.webView.loadUrl("Javascript:" + callbackMethod + "('')");
                                }
                            } else {
                                //request permission
                                if (fragment.callback != null) {
                                    // ScreenshotPermissionCallback receives the result and either
                                    // sends the image or answers with an empty string.
                                    fragment.callback.requestStoragePermission(new ScreenshotPermissionCallback(this, callbackMethod));
                                }
                            }

                        } else {
                            fragment.sendImageToJs(callbackMethod);
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void sendNativeLog(String issueID) {
            AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    fragment.logger.info("sendNativeLog, issueId : " + issueID);
                    // Forwards the page's issue id as the second argument, with an empty first
                    // argument.
                    fragment.reportLog("", issueID);
                }
            });
        }

        @Override
        @JavascriptInterface
        public String getFunctionEnable() {
            // Reports feature flags as JSON; the only flag is callNewMeeting, so the page receives
            // {"callNewMeeting":1}.
            Map<String, Integer> map = new HashMap<>();
            map.put("callNewMeeting", 1);

            return JsonUtil.toJson(map);
        }

        @Override
        @JavascriptInterface
        public String getCacheData(String key) {
            fragment.logger.info("getCacheData key: " + key);
            // Returns null when there is no delegate.
            if (fragment.callback != null) {
                return fragment.callback.getCacheData(key);
            }
            return null;
        }

        @Override
        @JavascriptInterface
        public void setCacheData(String key, String value) {
            // The superclass handling runs first, then the delegate also stores the pair.
            super.setCacheData(key, value);

            if (fragment.callback != null) {
                fragment.callback.putCacheData(key, value);
            }
        }

        @JavascriptInterface
        public String getApiGatewayParams() {
            fragment.logger.info("getApiGatewayParams");
            if (fragment.callback != null) {
                return fragment.callback.getApiGatewayParams();
            }
            // Returns an empty string, not null, when there is no delegate.
            return "";
        }

        @JavascriptInterface
        public void notifyUploadCount(String count) {
            try {
                // A value that does not parse resets the limit to DEFAULT_UPLOAD_COUNT instead of
                // keeping the earlier one; for example "abc" gives 4.
                fragment.uploadCount = Integer.parseInt(count);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                fragment.uploadCount = DEFAULT_UPLOAD_COUNT;
            }
        }


    }

    /**
     * Builds and shows the image-source bottom sheet for the pending file chooser. The camera
     * entry is hidden, so only the gallery and cancel entries respond.
     */
    private void createWebViewClient() {

        final ForbidScreenshotBottomSheetDialog bottomSheetDialog = new ForbidScreenshotBottomSheetDialog(activity, R.style.BottomSheetTransparentDialog);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        // The sheet follows the same screenshot rule as the page.
        bottomSheetDialog.setForbidScreenshot(forbidScreenShot());
        @SuppressLint("InflateParams") View view = View.inflate(activity, R.layout.dialog_select_image_source, null);
        bottomSheetDialog.setContentView(view);
        // 从相机
        View cameraLayout = view.findViewById(R.id.tv_camera);
        // Hidden, which leaves the gallery as the only source offered.
        cameraLayout.setVisibility(View.GONE);

        // 从相册
        View galleryLayout = view.findViewById(R.id.tv_gallery);
        galleryLayout.setOnClickListener(c -> {
            // On API 23 and above both storage permissions are checked. If either one is missing,
            // the delegate prompts and GalleryPermissionCallback continues with fromGallery or
            // answers null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean result = ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (result) {
                    fromGallery();
                } else {
                    //request storage permission
                    if (callback != null) {
                        callback.requestStoragePermission(new GalleryPermissionCallback(this));
                    }
                }
            } else {
                // Below API 23 the picker opens directly; a SecurityException is only printed.
                try {
                    fromGallery();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
            // The sheet closes after a gallery click whatever the permission outcome. dismiss does
            // not fire the cancel listener, so closing here does not answer the chooser.
            if (bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }

        });

        // 取消
        View tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(v -> {
            if (bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
            // The cancel entry must answer the chooser itself, because the dismiss above does not
            // reach the cancel listener.
            createChromeClient();
        });

        // A back press or a touch outside cancels the dialog, and that also answers the chooser
        // with null.
        bottomSheetDialog.setOnCancelListener(dialog -> createChromeClient());

        bottomSheetDialog.show();
    }



    /**
     * Answers the pending chooser with null, meaning nothing was picked, and clears the field so a
     * second call does nothing.
     */
    final void createChromeClient() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    /**
     * Reads the whole feedback image into memory and passes it to the named JavaScript function as
     * a data URL. When no path is set, the function gets an empty string.
     */
    public void sendImageToJs(String callbackMethod) {

        byte[] buffer = new byte[0];
        String base64Data;
        if (!TextUtils.isEmpty(feedbackImagePath)) {
            File file = new File(feedbackImagePath);

            // The text after the last dot becomes the MIME subtype; for example /x/shot.png
            // produces data:image/png;base64,... .
            String[] imageSuffix = feedbackImagePath.split("\\.");
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // The buffer is sized from file.length() cast to int. A read that returns fewer
                // bytes is logged, and encoding goes on with the buffer as it is.
                buffer = new byte[(int) file.length()];
                int readSize = fis.read(buffer);
                if (readSize != file.length()) {
                    logger.info("maybe read feedbackImagePath fail.");
                }

            } catch (IOException e) {
                e.printStackTrace();
                // On an IO failure the page still gets a reply, an empty string, and the method
                // returns without sending anything else.
                webView.loadUrl("Javascript:" + callbackMethod + "('')");
                return;
            } finally {
                StreamUtil.closeQuietly(fis);
            }
            // NO_WRAP keeps the base64 on one line, so it fits inside the single-quoted JavaScript
            // string literal.
            base64Data = "data:image/" + imageSuffix[imageSuffix.length - 1] + ";base64," + Base64.encodeToString(buffer, Base64.NO_WRAP);
        } else {
            base64Data = "";
        }

        // Calls the page function through a javascript: URL, for example
        // cb('data:image/png;base64,...').
        webView.loadUrl("Javascript:" + callbackMethod + "('" + base64Data + "')");
    }

    @Override
    public WebPageFragment.WebJsBridge createJsBridge() {
        // Stores the bridge in the inherited jsBridge field as well as returning it.
        jsBridge = new JsBridge(this);
        return jsBridge;
    }

    @Override
    protected void onArgumentsRead(Bundle arguments) {
        super.onArgumentsRead(arguments);
        // Missing keys fall back to 0 and to empty strings, so intentFrom is not null once this
        // has run.
        inMeeting = arguments.getInt(IN_MEETING_KEY, 0);
        feedbackImagePath = arguments.getString(FEEDBACK_IMG_PATH_KEY, "");
        intentFrom = arguments.getString(INTENT_FROM_KEY, "");
    }

    @Override
    protected void addDefaultParams(Map<String, Object> params) {
        super.addDefaultParams(params);
        // The in-meeting flag goes in after the inherited defaults, and the delegate then adds
        // entries or overwrites them.
        params.put("inMeeting", inMeeting);

        if (callback != null) {
            callback.fillExtraParams(params);
        }
    }

    @Override
    protected boolean showFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true tells WebView that this fragment handles the request; the callback is
        // kept until the picker or a cancel path answers it.
        this.filePathCallback = filePathCallback;

        createWebViewClient();

        return true;
    }

    final void fromGallery() {
        MultipleImageChooserFragment chooserFragment = new MultipleImageChooserFragment();

        // A fresh fragment has no arguments, so a new Bundle is used. The picker gets uploadCount
        // as its limit and multiple_preview_image set to false.
        Bundle bundle = chooserFragment.getArguments() == null ? new Bundle() : chooserFragment.getArguments();
        bundle.putInt("multiple_max_image", uploadCount);
        bundle.putBoolean("multiple_preview_image", false);
        chooserFragment.setArguments(bundle);

        // Added through the child fragment manager into the view with id root.
        // commitAllowingStateLoss lets the transaction go ahead even after the state has been
        // saved.
        getChildFragmentManager().beginTransaction()
                .add(R.id.root, chooserFragment, "MultipleImageChooserFragment")
                .commitAllowingStateLoss();

       chooserFragment.setChooserCallback(new MultipleImageChooserFragment.ChooserCallback() {
           @Override
           public void onBackRequested() {
               // Back removes the picker and answers the chooser with null.
               getChildFragmentManager().beginTransaction()
                       .remove(chooserFragment)
                       .commitAllowingStateLoss();
               createChromeClient();
           }

           @Override
           public void onSendRequested(ArrayList<ImageParams> selectedParams) {
               getChildFragmentManager().beginTransaction()
                       .remove(chooserFragment)
                       .commitAllowingStateLoss();

               if (!selectedParams.isEmpty()) {
                   List<String> imageArray = new ArrayList<>(selectedParams.size());
                   for (ImageParams params : selectedParams) {
                       imageArray.add(params.path);
                   }

                   Uri[] uris = new Uri[imageArray.size()];
                   for (int i = 0; i < imageArray.size(); i++) {
                       uris[i] = Uri.fromFile(new File(imageArray.get(i)));
                   }

                   filePathCallback.onReceiveValue(uris);
               } else {
                   filePathCallback.onReceiveValue(null);
               }
           }
       });
    }


    /**
     * Host-side hooks for the fragment and its bridge. Each use of callback in this class checks
     * it for null first, so a feature does nothing when no delegate is set.
     */
    public static abstract class WebHostDelegate extends WebPageFragment.WebPageCallback {

        public abstract String getCacheData(String key);

        public abstract void putCacheData(String key, String value);

        public abstract String getApiGatewayParams();

        public abstract void recordNativeLog(String s, String s1);

        public abstract void dialNumber(FragmentActivity activity, String clickNumber);

        /**
         * isLogin and inMeeting come from the page's params, not from the fragment's inMeeting
         * field.
         */
        public abstract void joinMeeting(FragmentActivity activity, String number, boolean isLogin, boolean inMeeting);

        public abstract void openLinkInBrowser(FragmentActivity activity, String url);

        public abstract void openLinkInApp(FragmentActivity activity, String url);

        public abstract void fillExtraParams(Map<String, Object> params);

        public abstract boolean shouldForbidScreenShot();

        /**
         * The given callback has to be called with the outcome, because the gallery and screenshot
         * flows continue only from its onResult.
         */
        public abstract void requestStoragePermission(PermissionCallback callback);
    }


}
