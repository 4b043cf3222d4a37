/*
 * Shows a QR code for the app download URL, together with share buttons that send the same URL to
 * two social targets or by SMS. onCreate colors the status bar, wires the buttons and converts the
 * QR size from dp to pixels. The code is drawn only when onViewAndServiceReady is called. Two
 * one-shot global-layout listeners run in sequence: the first measures the bottom share bar, then
 * the second sets the description area's height to its own measured height plus that bar's height
 * plus 10 dp.
 */
package com.valvirex.android.activity.business.actions;

import android.content.ActivityNotFoundException;
import android.graphics.Color;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import api.IServiceAidl;
import app.share.ShareUtils;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.rest.model.UserProfile;
import com.google.zxing.WriterException;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.utils.QRCodeUtil;
import com.jalrovik.net.manager.UrlManager;

public class RecommendDownloadActivity extends BaseMobileActivity {

    private static final String TAG = "RecommendDownloadActivi";
    private ImageView mProfileQRCodePicture;
    private ImageView imageBackClose;
    private QRCodeUtil qrcodeUtil;
    /**
     * Given in dp. onCreate multiplies it by the display density to get the pixel size passed to
     * the encoder.
     */
    private int dimension = 230;

    private UserProfile loginUser;
    /**
     * Captured once from the share bar's first layout pass and passed into
     * setLayoutDescribeHeight.
     */
    private int shareLayoutHeight;
    /**
     * These one-shot flags stop the listeners from re-running. The listeners are never removed,
     * and setLayoutParams triggers another layout pass that would otherwise grow the height again.
     */
    private boolean isDescribeCompletedDraw;
    private boolean isShareCompletedDraw;
    private RelativeLayout layoutDescribe;
    private RelativeLayout layoutBottomShare;

    public RecommendDownloadActivity() {
        this.qrcodeUtil = new QRCodeUtil();
    }

    /**
     * Encodes the download URL at the current pixel dimension. If encoding throws, the error is
     * logged and the image view keeps whatever it showed before.
     */
    private void loadAppDownloadQrCode() {
        try {
            String userShareUrl = UrlManager.getInstance().getAppDownloadUrl();
            this.mProfileQRCodePicture.setImageBitmap(this.qrcodeUtil
                    .encodeString(userShareUrl, dimension));
        } catch (WriterException e) {
            L.e(TAG, e);
        }
    }

    /**
     * Registers the second listener only after the share bar is measured, so shareHeight is always
     * a real measurement. The cast requires the description area's parent to be a FrameLayout.
     */
    private void setLayoutDescribeHeight(int shareHeight) {
        layoutDescribe.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isDescribeCompletedDraw){
                    isDescribeCompletedDraw = true;
                    int describeHeight = layoutDescribe.getMeasuredHeight();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutDescribe.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    // Example: at a measured 500 px, a 150 px share bar and 10 dp equal to 28 px,
                    // the height becomes 678 px.
                    params.height = DensityUtils.dpToPx(10.0F) + describeHeight + shareHeight;
                    layoutDescribe.setLayoutParams(params);
                    L.i(TAG,"describeHeight: " + describeHeight);
                }

            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int color = Color.rgb(19,21,23);
        // From API 23 the dark status bar color is set directly with SYSTEM_UI_FLAG_LAYOUT_STABLE.
        // On API 21 and 22 the translucent flag is cleared first, since setStatusBarColor needs
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and no translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().setStatusBarColor(color);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
        }
        setContentView(R.layout.activity_recommend_download);

        layoutDescribe = findViewById(R.id.rela_describe);
        layoutBottomShare = findViewById(R.id.rela_bottom_share);
        // The share bar is measured on its first layout, then the description area is sized from
        // it.
        layoutBottomShare.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // measure the share bar only once, then size the description area
                if (!isShareCompletedDraw){
                    isShareCompletedDraw = true;
                    shareLayoutHeight = layoutBottomShare.getMeasuredHeight();
                    L.i(TAG,"shareLayoutHeight: " + shareLayoutHeight);
                    setLayoutDescribeHeight(shareLayoutHeight);
                }
            }
        });
        this.imageBackClose = findViewById(R.id.image_close);
        this.mProfileQRCodePicture = findViewById(R.id.user_profile_qrcode);

        // The pixel size uses the full display density. At density 2.75 the QR code is about
        // 633 px.
        dimension = DensityUtils.dpToPx(this, dimension);
        this.imageBackClose.setOnClickListener(view ->{
            finish();
        });
        // The two share calls differ in the boolean (false here, true below) and in the order of
        // the title and description strings passed.
        findViewById(R.id.share_wx_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareToWeixin(RecommendDownloadActivity.this, R.drawable.ic_weixin_share, false,
                        UrlManager.getInstance().getAppDownloadUrl(),
                        getString(R.string.app_share_title),
                        getString(R.string.app_share_to_friend_desc));
            }
        });
        findViewById(R.id.share_wx_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareToWeixin(RecommendDownloadActivity.this, R.drawable.ic_weixin_share, true,
                        UrlManager.getInstance().getAppDownloadUrl(),
                        getString(R.string.app_share_to_circle_desc),
                        getString(R.string.app_share_title));
            }
        });
        findViewById(R.id.share_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SMS body is the prefix text followed directly by the URL, with no separator
                // added. The recipient is empty. A missing SMS handler is caught and printed, so
                // the tap just does nothing.
                String text = getResources().getString(R.string.app_share_to_msg) + UrlManager.getInstance().getAppDownloadUrl();
                try {
                    ShareUtils.sendSms(RecommendDownloadActivity.this, "", text);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A RemoteException while fetching the profile leaves loginUser unchanged. The QR code is
     * still generated afterwards.
     */
    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        try {
            loginUser = service.getLoginUser();
        } catch (RemoteException e) {
            // ignored: the QR code does not depend on the profile
        }
        loadAppDownloadQrCode();
    }

}
