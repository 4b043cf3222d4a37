/*
 * Connects the live web page to the host app. The constructor reads LiveViewModel and
 * MeetingViewModel from the context's ViewModelStore, fetches the LiveEngine and builds a photo
 * sheet and a share sheet. JsBridge calls from page script are posted to the main thread and
 * stored in the view model, and share JSON from the page opens the share sheet, which forwards to
 * the engine's callback. The photo sheet asks for permission and publishes a camera or gallery
 * intent, and the chooser result is later returned through the WebView callback set by
 * setFilePathCallback. startLive and stopLive use the model's liveStarted flag, so each notifies
 * the callback only once per change of state.
 */
package com.live.repository;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebStorage;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.live.R;
import com.live.api.LiveEngine;
import com.live.api.LiveEngineProvider;
import com.live.bean.LiveInfo;
import com.live.bean.LiveShareResponse;
import com.live.viewmodel.LiveViewModel;
import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.file.FileUtils;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

public class LiveRepository {
    private static final String TAG = "LiveRepository";

    private static final String PHOTO_FILE_NAME = "web_photo.jpg";

    private Context context;

    private LiveViewModel viewModel;
    private MeetingViewModel baseViewModel;

    private LiveEngine liveEngine;

    private LiveShareResponse shareInfo;

    private BottomSheetDialog photoDialog;
    private BottomSheetDialog shareDialog;

    /**
     * Set from outside when the WebView opens a file chooser; cleared after each answer so it is
     * answered at most once.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private File photoFile;

    private final Logger logger = Logger.getLogger(TAG);

    private ProgressDialogFragment progressDialog;

    public LiveRepository(Context context) {
        this.context = context;
        // The cast requires context to be a ViewModelStoreOwner, such as an activity. Both models
        // then come from the same store as the rest of that screen.
        viewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(LiveViewModel.class);
        baseViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(MeetingViewModel.class);

        // getLiveCallback on this engine returns whatever was last registered, so the sheets and
        // the bridge expect a callback to be registered first.
        liveEngine = new LiveEngineProvider().provide(context);

        initShareDialog();
        initPhotoDialog();
    }

    /**
     * Builds a capture intent that writes into a fixed file and publishes it through
     * setStartIntent instead of starting it here.
     */
    private void launchCamera() {
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takeIntent.putExtra("android.intent.extras.CAMERA_FACING", 1); // 调用前置摄像头
        takeIntent.putExtra("autofocus", true); // 自动对焦
        takeIntent.putExtra("fullScreen", false); // 非全屏
        takeIntent.putExtra("showActionIcons", false);

        // Deleting and recreating the file under the same name means each capture starts from an
        // empty file; getPhotoFile later returns this same File.
        photoFile = new File(context.getExternalFilesDir("image"), PHOTO_FILE_NAME);
        if (photoFile.exists()) {
            L.i("delete temp file");
            photoFile.delete();
        }
        try {
            photoFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Both branches send the same output Uri; on N and later the intent also carries the
        // read-grant flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            takeIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(context, photoFile));
        } else {
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(context, photoFile));
        }

        viewModel.setStartIntent(takeIntent);
    }

    /**
     * Publishes a pick intent limited to images; as with the camera, starting it is left to
     * whoever observes the view model.
     */
    private void launchGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        viewModel.setShareIntent(intent);
    }

    private void initPhotoDialog() {
        photoDialog = new BottomSheetDialog(context, R.style.Live_BottomSheetTransparentDialog);
        photoDialog.setCanceledOnTouchOutside(true);

        View rootView = View.inflate(context, R.layout.live_dialog_select_user_head_item, null);
        photoDialog.setContentView(rootView);

        // On M and later the permission is requested at runtime first, and a refusal answers the
        // file chooser with null so the page is not left waiting.
        rootView.findViewById(R.id.tv_camera).setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                liveEngine.getLiveCallback().requestCameraPermission(isGranted -> {
                    if (isGranted) {
                        launchCamera();
                    } else {
                        cancelFilePathCallback();
                    }
                });
            } else {
                launchCamera();
            }

            // The sheet closes right after the request is sent, without waiting for the permission
            // answer.
            if (null != photoDialog && photoDialog.isShowing()) {
                photoDialog.dismiss();
            }
        });

        rootView.findViewById(R.id.tv_gallery).setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                liveEngine.getLiveCallback().requestStoragePermission(isGranted -> {
                    if (isGranted) {
                        launchGallery();
                    } else {
                        cancelFilePathCallback();
                    }
                });
            } else {
                launchGallery();
            }

            if (null != photoDialog && photoDialog.isShowing()) {
                photoDialog.dismiss();
            }
        });

        rootView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (null != photoDialog && photoDialog.isShowing()) {
                photoDialog.dismiss();
            }
            cancelFilePathCallback();
        });

        // Back presses and outside touches cancel the sheet, which also answers the chooser with
        // null.
        photoDialog.setOnCancelListener(dialog -> cancelFilePathCallback());
    }

    private void initShareDialog() {
        shareDialog = new BottomSheetDialog(context, R.style.Live_BottomSheetTransparentDialog);
        shareDialog.setCanceledOnTouchOutside(true);

        View rootView = View.inflate(context, R.layout.live_pop_video_share, null);
        shareDialog.setContentView(rootView);

        // The two share entries differ only in shareToTimeline: false here, true for the circle
        // entry.
        rootView.findViewById(R.id.ll_share_wechat).setOnClickListener(v -> {
            shareLive(false);
            shareDialog.dismiss();
        });

        rootView.findViewById(R.id.ll_share_wechat_circle).setOnClickListener(v -> {
            shareLive(true);
            shareDialog.dismiss();
        });

        rootView.findViewById(R.id.btn_share_cancel).setOnClickListener(v -> {
            shareDialog.dismiss();
        });
    }

    private void shareLive(boolean shareToTimeline) {
        // Without share info parsed by setShareInfo, a tap forwards nothing.
        if (null == shareInfo) {
            return;
        }

        liveEngine.getLiveCallback().watchLiveShare(shareInfo.getShareThumbnail(),
                shareInfo.getShareUrl(),
                shareInfo.getShareTitle(),
                shareInfo.getShareDescription(),
                shareToTimeline);
    }

    /**
     * Rejects empty input and the literal text null. It then strips every backslash and unquotes
     * embedded objects, for example {"data":"{\"k\":1}"} becomes {"data":{"k":1}} before parsing.
     */
    public void setShareInfo(String shareInfo) {
        if (TextUtils.isEmpty(shareInfo) || shareInfo.equalsIgnoreCase("null")) {
            logger.info("live share info is empty!");
            return;
        }

        // 去掉转义的反斜杠，并把被引号包住的 JSON 对象还原
        String replaceAll = shareInfo.replaceAll("\\\\", "")
                .replace("\"{", "{")
                .replace("}\"", "}");
        this.shareInfo = JsonUtil.toObject(replaceAll, LiveShareResponse.class);
        if (null == this.shareInfo) {
            logger.info("live share info is empty!");
            return;
        }

        // The share sheet opens only after a successful parse, so a tap can always read shareInfo.
        if (null != shareDialog) {
            shareDialog.show();
        }
    }

    public JsBridge createJsBridge() {
        return new JsBridge(context);
    }

    /**
     * Resets the start time, and notifies the callback only when a live was marked as started, so
     * repeated calls do nothing.
     */
    public void stopLive() {
        if (viewModel.isLiveStarted()) {
            viewModel.setLiveStarted(false);
            viewModel.setTimeStart(0L);
            liveEngine.getLiveCallback().stopWatchLive();
        }
    }

    public ValueCallback<Uri[]> getFilePathCallback() {
        return filePathCallback;
    }

    public void showPhotoDialog() {
        if (null != photoDialog) {
            photoDialog.show();
        }
    }

    public File getPhotoFile() {
        return photoFile;
    }

    public void clearWebCookies(Context context) {
        // createInstance must run before the CookieSyncManager.getInstance call in the older
        // branch.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // The null callback leaves the asynchronous removal's result unobserved; flush then
            // writes the cleared store to disk.
            cookieManager.removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }

        // Removes web storage such as localStorage as well as the cookies.
        WebStorage.getInstance().deleteAllData();
    }

    public void startLive(String viewId, String cmsUrl) {
        // The flag is set after the callback, and only when it was clear, so a second call for a
        // running live is ignored.
        if (!viewModel.isLiveStarted()) {
            liveEngine.getLiveCallback().startWatchLive(viewId, cmsUrl);
            viewModel.setLiveStarted(true);
        }
    }

    public void setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }

    public void cancelFilePathCallback() {
        if (null != this.filePathCallback) {
            // The WebView expects an answer for each chooser request; null tells it no file was
            // picked.
            this.filePathCallback.onReceiveValue(null);
            this.filePathCallback = null;
        }
    }

    public void handleFileChooserResult(int resultCode, Intent intent) {
        // Any other result code answers the chooser with null.
        if (Activity.RESULT_OK == resultCode) {
            if (null != intent) {
                Uri data = intent.getData();
                if (null != data) {
                    // A picked image arrives as the intent's data Uri and is passed on as a
                    // one-element array.
                    filePathCallback.onReceiveValue(new Uri[]{data});
                } else {
                    filePathCallback.onReceiveValue(null);
                }
            }
        } else {
            filePathCallback.onReceiveValue(null);
        }

        // Cleared so a later cancelFilePathCallback does not answer the same request again.
        filePathCallback = null;
    }

    public class JsBridge {

        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String getApiGatewayParams() {
            // Returns its value to the page right away, on the bridge thread.
            return liveEngine.getLiveCallback().getApiGatewayParams();
        }

        @JavascriptInterface
        public void onLiveException(String str) {
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                logger.info("onLiveException: " + str);
                // The exception text from the page is stored as the view URL.
                viewModel.setViewUrl(str);
            });
        }

        @JavascriptInterface
        public void setLiveInfo(String str) {
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                // Parsing runs on the main thread, and the parsed object goes straight into the
                // model.
                LiveInfo liveInfo = JsonUtil.toObject(str, LiveInfo.class);
                viewModel.setLiveInfo(liveInfo);
            });
        }

        @JavascriptInterface
        public void setTitle(String str) {
            // The log line is written on the bridge thread, before the main-thread hop.
            logger.info("set title: " + str);
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                viewModel.setConferenceNo(str);
            });
        }
    }

    /**
     * Reuses one dialog fragment across calls, so the hint text comes from the first msg only.
     */
    public void showProgressDialog(AppCompatActivity activity, String msg) {
        logger.info("showProgressDialog, msg : " + msg);
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialogFragment.Builder()
                        .setKey(baseViewModel.getDialogKey())
                        .setHintText(msg)
                        .build();
            }
            String tag = this.getClass().getSimpleName() + "_XYBA";
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // Any fragment already under this tag is removed and the removal is executed at once,
            // so re-adding the same instance under the same tag does not fail.
            if (activity.getSupportFragmentManager().findFragmentByTag(tag) != null) {
                transaction.remove(activity.getSupportFragmentManager().findFragmentByTag(tag)).commitAllowingStateLoss();
                activity.getSupportFragmentManager().executePendingTransactions();
            }
            activity.getSupportFragmentManager().beginTransaction().add(progressDialog, tag).commitAllowingStateLoss();
            // Executing pending transactions shows the dialog before this method returns.
            activity.getSupportFragmentManager().executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
            L.e("showProgressDialog has Error Msg : " + e.getMessage());
        }
    }

    public void hideProgressDialog(AppCompatActivity activity) {
        // Only a visible dialog is dismissed; the built instance is kept for the next show.
        if (progressDialog != null && progressDialog.isVisible()) {
            try {
                progressDialog.dismissAllowingStateLoss();
                activity.getSupportFragmentManager().executePendingTransactions();
            } catch (Exception e) {
                e.printStackTrace();
                L.e("hideProgressDialog has Error Msg : " + e.getMessage());
            }
        }
    }
}
