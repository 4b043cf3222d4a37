package com.valvirex.android.activity.business;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.log.L;
import android.net.Uri;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.enterprise2.ContactManager;
import com.valvirex.android.net.bean.VoucherBean;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.view.dialog.PriceTicketsDialog;
import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.file.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class WebPageActivity extends BaseMobileActivity {

    private static final String TAG = "WBVW";
    private WebView webview;
    private Context mContext;
    private boolean isJumpToScan;
    private boolean currentWebpage;
    private boolean back2MainWhenClickClose;
    private String jsGoBack;
    private String jsScanCode;

    private PriceTicketsDialog priceTicketsDialog;

    private ProgressDialogFragment dialog;
    private FinishPageReceiver finishPageReceiver;
    private String feedbackImagePath;
    private static final int REQUEST_CAMERA = 1001;// 相机返回
    private static final int REQUEST_PHOTO = 1002;// 相册
    private ValueCallback< Uri[] > mUploadCallbackAboveL;
    private File tempFile;

    private void showPriceTicketDialog(VoucherBean voucherBean) {
        if(voucherBean != null) {
            voucherBean.getMoneyAmount();
            String scope = voucherBean.getScope();
            // The dialog is built once and reused. Title, content and image come from the first
            // voucher shown, and later vouchers only re-show it.
            if(priceTicketsDialog == null) {
                priceTicketsDialog = new PriceTicketsDialog.Builder().build();
                PriceTicketsDialog.Builder builder = priceTicketsDialog.getBuilder();
                builder.setTitle(getString(R.string.string_use_for_company));
                builder.setButtonText(getString(R.string.string_now_create_company));
                builder.setMoneyUrl(voucherBean.getMoneyImgUrl());
                builder.setIsShowList(false);
                // Content is set only for these two scopes, and any other scope leaves the body
                // empty.
                if("fix_cloud_meeting_room".equals(scope)) {
                    builder.setContent(voucherBean.getDetail());
                } else if("training_course".equals(scope)) {
                    builder.setContent(getString(R.string.string_describe_course));
                }
                // The dialog is not cancelable, so it closes only through its button or close
                // icon.
                priceTicketsDialog.setCancelable(false);
                priceTicketsDialog.setOnDialogCallback(new PriceTicketsDialog.OnDialogCallback() {
                    @Override
                    public void onButtonClicked(Button button) {
                        if(priceTicketsDialog != null && priceTicketsDialog.isVisible()) {
                            priceTicketsDialog.dismissAllowingStateLoss();
                        }
                        // goto 注册企业
                        ContactManager.getInstance().openCreateEnterprisePage(mContext);
                        // Choosing to create a company leaves this page entirely.
                        finish();
                    }

                    @Override
                    public void onCloseClicked(ImageView imageView) {
                        if(priceTicketsDialog != null && priceTicketsDialog.isVisible()) {
                            priceTicketsDialog.dismissAllowingStateLoss();
                        }
                    }
                });

            }
            // The guard keeps the same fragment instance from being added a second time while it
            // is showing or still attached.
            if(!priceTicketsDialog.isVisible() && !priceTicketsDialog.isAdded()) {
                androidx.fragment.app.m transaction = getSupportFragmentManager().a();
                transaction.a(priceTicketsDialog, "priceTicketDialog");
                transaction.f();
                priceTicketsDialog.setCancelable(false);
            }
        }
    }

    public void closeWebViewPage() {
        // With this flag set, the main screen is opened before this page finishes.
        if (back2MainWhenClickClose) {
            goMainActivity();
        }
        finish();
    }

    public void dismissWaitDialog() {
        L.i(TAG, "dismiss wait dialog: " + dialog);
        // The dialog is dismissed only while it is showing, so calling this without a visible
        // dialog does nothing.
        if (dialog != null && dialog.isVisible()) {
            dialog.dismissAllowingStateLoss();
            getSupportFragmentManager().b();
        }
    }

    private void showWaitDialog() {
        if (dialog == null) {
            dialog = new ProgressDialogFragment.Builder().setForbidScreenShot(forbidScreenShot())
                    .build();
            dialog.setCancelable(true);
        }

        // If the dialog is already attached, calling this dismisses it instead of showing it
        // again.
        if (!dialog.isAdded()) {
            getSupportFragmentManager().a().a(dialog, "WebPageActiviy").f();
            getSupportFragmentManager().b();
            L.i(TAG, "show wait dialog");
        } else {
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
        }
    }


    /**
     * 构建一个公共小鱼设备（未用于后续操作）
     * @param nemoId
     * @param isJoinMeeting 是否加会议
     * @param isVerticalScreen 是否竖屏
     */
    private void startWatch(long nemoId, Boolean isJoinMeeting, Boolean isVerticalScreen) {
        UserDevice device = new UserDevice();
        device.setId(nemoId);
        device.setType(2);
        device.setDisplayName(getResources().getString(R.string.featurenemo));
        device.setPublicNemo(true);
    }

    private void unregisterFinishPageReceiver() {
        unregisterReceiver(finishPageReceiver);
    }

    private void uploadDataCallBack(int resultCode, Intent intent) {
        // -1 is RESULT_OK. A cancelled pick passes null so the page's file input is released.
        if (-1 == resultCode) {
            if (intent != null) {
                Uri result = intent.getData();
                if (result != null) {
                    Uri[] datas = new Uri[]{result};
                    mUploadCallbackAboveL.onReceiveValue(datas);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        // The WebView callback is dropped after this so a later result cannot answer the same file
        // request twice.
        mUploadCallbackAboveL = null;
    }

    public void getFeedbackScreenshot(String callbackName) {
        byte[] itemImage = new byte[0];

        if (feedbackImagePath != null) {
            File file = new File(feedbackImagePath);
            String[] types = feedbackImagePath.split("\\.");
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                itemImage = new byte[(int) file.length()];
                fileInputStream.read(itemImage);
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the read fails, the body is the Base64 of an empty array, so the page gets only
            // the header.
            String data64Head = "data:image/" + types[types.length - 1] + ";base64,";
            String data64Body = Base64.encodeToString(itemImage,
                    Base64.NO_WRAP);
            String data64 = data64Head + data64Body;
            // The image travels inline as a data URI built from the file extension, so a path
            // ending in "shot.png" gives "data:image/png;base64,…". A null path still calls the JS
            // function, with an empty string.
            webview.loadUrl("Javascript:" + callbackName + "('" + data64 + "')");
        } else {
            webview.loadUrl("Javascript:" + callbackName + "('')");
        }
    }

    /**
     * 获取状态栏高度
     * <p>
     *
     * @param context 上下文
     * @return 状态栏高度
     */
    public int getStatusBarHeight(Context context) {
        final Resources resources = context.getResources();
        // The height is looked up by name from the platform's own dimensions and returned in
        // pixels.
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        int result = resources.getDimensionPixelSize(resourceId);
        return result;
    }

    public boolean finishFragment() {
        try {
            // A back press is consumed by popping a fragment when any fragment is on the back
            // stack. Errors are treated as nothing to pop.
            int count = getSupportFragmentManager().c();
            if (count > 0) {
                getSupportFragmentManager().j();
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 with request 1 is the scan reply. It runs the page's callback only once
        // per scan launch, because isJumpToScan is cleared here.
        if (resultCode == 2) {
            if (requestCode == 1) {
                String scanResult = data.getStringExtra("scanResult");
                if (isJumpToScan) {
                    isJumpToScan = false;
                    // The literal "undefined" from the page counts the same as no callback name.
                    if (StringUtil.isNotBlank(jsScanCode) && !jsScanCode.equals("undefined")) {
                        L.i(TAG, "h5 page do this back action, " + jsScanCode);
                        executeJsCallback(jsScanCode, scanResult);
                    }
                }
            }
        } else if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                // The camera result carries no data, so the capture is delivered as the URI of
                // tempFile.
                if (data == null) {
                    data = new Intent();
                    data.setData(FileUtils.getFileUri(this, tempFile));
                }
                if (null != mUploadCallbackAboveL) {
                    uploadDataCallBack(resultCode, data);
                }
            } else {
                cancelFilePathCallback();
            }
        } else if (requestCode == REQUEST_PHOTO) {
            if (null != mUploadCallbackAboveL) {
                uploadDataCallBack(resultCode, data);
            }
        }
    }

    @Override
     public void onBackPressed() {
        currentWebpage = false;
        // Back is resolved in this order: the fragment back stack, a page opened from a push
        // (which returns to the main screen), the page's own JS back handler, WebView history, and
        // finally closing the activity.
        if (finishFragment()) {
            return;
        }
        L.i(TAG, "onBackPressed:" + jsGoBack);

        if (UserConfigStore.getInstance().isNconsolePushAction()) {
            // 通过 push 打开的
            UserConfigStore.getInstance().setNconsolePushAction(false);
            goMainActivity();
        } else if (StringUtil.isNotBlank(jsGoBack) && !jsGoBack.equals("undefined")) {
            //有js返回回调需执行
            executeJsCallback(jsGoBack, null);
        } else if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

}
