package com.valvirex.android.activity.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.databinding.DataBindingUtil;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.bean.ContentDesBean;
import com.valvirex.android.databinding.LayoutYearsEndSummaryBinding;
import com.valvirex.android.net.bean.ShareBean;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.utils.QRCodeUtil;
import com.jalrovik.base.xyapp.utils.ViewBitmapUtils;
import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import app.share.ShareUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WebPageActivity extends BaseMobileActivity {
    private Map<String,String> additionalHttpHeaders = new HashMap<>();
    private String shareTitle;
    private String shareDesc;
    private String shareUrl;
    private String shareImage;
    private Context mContext;

    private String shareTypeString;
    private String shareUriString;

    private String webviewTileString;
    private boolean isPermanentTitle = false;

    private Handler changeTitleHandler = new Handler();
    private Runnable changeTitleRunnable = new Runnable() {
        @Override
        public void run() {
            webviewTitle.setText(webviewTileString);
        }
    };

    private String from;
    private String shareType;
    private String params;
    private ShareBean.ParamsBean paramsBean;
    private String type;

    private LayoutYearsEndSummaryBinding yearsEndSummaryBinding;

    /**
     * 生成年度总结图片并保存到相册
     *
     * @param params 年度总结内容的 JSON
     */
    private void savePictureToGallery(String params) {
        try {
            if (TextUtils.isEmpty(params)) {
                return;
            }
            ContentDesBean contentDesBean = JsonUtil.toObject(params, ContentDesBean.class);
            Bitmap bitmap = null;
            String fileRoot = null;
            String fileName = null;
            // Only this type sets bitmap, fileRoot and fileName; the file steps after this block
            // use the values set here.
            if ("2020YearEndSummary".equals(contentDesBean.getType())) {
                yearsEndSummaryBinding = DataBindingUtil.inflate(LayoutInflater.from(this),
                        R.layout.layout_years_end_summary, null, false);
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo_image);
                Bitmap newBitmap = QRCodeUtil.createQRImage(contentDesBean.getContent().getLink(), 300, 350,
                        bitmap);
                yearsEndSummaryBinding.coverImage.setImageBitmap(newBitmap);
                yearsEndSummaryBinding.descriptionText.setText(contentDesBean.getContent().getTitle());

                String answeringString = null;
                String latestTimeString = null;
                if (StringUtil.isNotBlank(contentDesBean.getContent().getLatestTime())) {
                    // The value is expected as two parts joined by '#', e.g. "x#y" gives
                    // answeringString "x" and latestTimeString "y"; text without a '#' leaves
                    // split with one element.
                    String[] split = contentDesBean.getContent().getLatestTime().split("#");
                    answeringString = split[0];
                    latestTimeString = split[1];
                }
                // This replaces the title set just above with shareTitle, which holds whatever the
                // last shareQyWeixin call parsed.
                yearsEndSummaryBinding.descriptionText.setText(shareTitle);
                String str = getString(R.string.str_year_summary,
                        contentDesBean.getContent().getTotalCallDuration(),
                        contentDesBean.getContent().getTotalNightUseCount(),
                        answeringString,
                        latestTimeString);
                // Indexes 0 to 3 are read below, so the formatted resource must produce at least
                // four lines.
                String[] contentList = new String[4];
                if (StringUtil.isNotBlank(str)) {
                    contentList = str.split("\n");
                }

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(contentList[0] + "\n");
                stringBuilder.append(contentList[1] + "\n");
                if (StringUtil.isNotBlank(contentDesBean.getContent().getTotalNightUseCount())) {
                    stringBuilder.append(contentList[2] + "\n");
                }
                if (StringUtil.isNotBlank(contentDesBean.getContent().getLatestTime())) {
                    stringBuilder.append(contentList[3] + "\n");
                }
                // Html.fromHtml treats "\n" as plain whitespace, so line breaks must become <br>
                // to survive.
                yearsEndSummaryBinding.titleText.setText(Html.fromHtml(
                        stringBuilder.toString().replace("\n", "<br>")));
                yearsEndSummaryBinding.valueText.setText(contentDesBean.getContent().getSlogan());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        yearsEndSummaryBinding.valueText.getLayoutParams();
                // Taller text lines get the smaller 18 dp gap; tablets switch at 63 px instead of
                // 75 px, and everything else gets 40 dp.
                if (yearsEndSummaryBinding.valueText.getLineHeight() >= 75) {
                    layoutParams.topMargin = DensityUtils.dpToPx(18.0F);
                } else if (DeviceUtils.isTablet(this) && yearsEndSummaryBinding.valueText.getLineHeight() >= 63) {
                    layoutParams.topMargin = DensityUtils.dpToPx(18.0F);
                } else {
                    layoutParams.topMargin = DensityUtils.dpToPx(40.0F);
                }
                yearsEndSummaryBinding.valueText.setLayoutParams(layoutParams);
                //保存图片
                ViewBitmapUtils.setViewSize(yearsEndSummaryBinding.headerBar, DensityUtils.dpToPx(320.0F), DensityUtils.dpToPx(520.0F));
                bitmap = ViewBitmapUtils.captureViewBitmap(yearsEndSummaryBinding.headerBar);
                fileRoot = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "years_end_summary";
                fileName = "jalrovik_years_end_summary_" + System.currentTimeMillis() + ".png";
            }
            File file = new File(fileRoot);
            if (!file.exists()) {
                // mkdir creates only the last directory; its parent is the external storage root.
                file.mkdir();
            }
            File appDir = file;
            String fileName1 = fileName;
            File file1 = new File(appDir, fileName1);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file1);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Flush and close run in finally so the stream is released even when compress
                // fails.
                try {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Uri uri = Uri.fromFile(file1);
            // The media scanner broadcast makes the new file visible to gallery apps.
            mContext.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            ToastHelper.showToast(this, R.string.save_success, Toast.LENGTH_SHORT);
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, is handed to rethrow$ and thrown from there.
            throw rethrow$(throwable);
        }
    }

    private void sendShareEvent() {
        ServiceAidl.IServiceAidl aidlService = getAIDLService();
        // Without a bound service the share event is silently dropped; a RemoteException is only
        // logged.
        if (aidlService != null) {
            try {
                aidlService.prepareCall(shareTypeString, shareUriString);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void setAdditionalHttpHeaders() {
        additionalHttpHeaders.put("n-ua", XYRTCEngineProvider.getEngine().getNemoUA());
        // Locale.toString uses underscores, e.g. "en_US", while the header takes "en-US".
        additionalHttpHeaders.put("Accept-Language", Locale.getDefault().toString().replace("_", "-"));
    }

    private void setWebTitle(String tmpWebviewTitle) {

        // A permanent title ignores every page title passed in later.
        if (isPermanentTitle) {
            return;
        }
        // A null or empty title clears the shown title.
        if (tmpWebviewTitle != null && !tmpWebviewTitle.isEmpty()) {
            this.webviewTileString = tmpWebviewTitle;
        } else {
            this.webviewTileString = "";
        }
        // Posting runs the update on the looper of the thread that created the activity, which may
        // differ from the caller's thread.
        changeTitleHandler.post(changeTitleRunnable);

    }

    private void shareQyWeixin(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        ShareBean shareBean = JsonUtil.toObject(json, ShareBean.class);
        if (shareBean == null) {
            return;
        }
        from = shareBean.getFrom();
        shareType = shareBean.getShareType();
        if (shareBean.getContent() != null) {
            params = shareBean.getContent().getParams();
            shareUrl = shareBean.getContent().getUrl();
            shareDesc = shareBean.getContent().getDesc();
            shareTitle = shareBean.getContent().getTitle();
            shareImage = shareBean.getContent().getImg();
        }
        // paramsBean is only replaced when params is non-empty, so an earlier value stays
        // otherwise; params also keeps its old value when content is null.
        if(!TextUtils.isEmpty(params)){
            paramsBean = JsonUtil.toObject(params, ShareBean.ParamsBean.class);
        }
        // Only the voucher flow continues, and it needs both from and the params type to be
        // "voucher".
        if (!TextUtils.isEmpty(from) && from.equals("voucher")) {
            if (paramsBean == null) {
                return;
            }
            type = paramsBean.getType();
            if (TextUtils.isEmpty(type) || !type.equals("voucher")) {
                return;
            }
            String dispenseRecordId = paramsBean.getDispenseRecordId();
            String md5 = paramsBean.getMd5();
            String voucherId = paramsBean.getVoucherId();
            String moneyAmount = paramsBean.getMoneyAmount();
            String dispenseUserId = paramsBean.getDispenseUserId();
            String dispenseTypeName = paramsBean.getTypeName();
            String dispenseEnterpriseId = paramsBean.getDispenseEnterpriseId();
            Integer dispenseNum = paramsBean.getDispenseNum();
            String endTime = paramsBean.getEndTime();
            long currentTime = System.currentTimeMillis();
            String shareText = getString(R.string.string_mp_ticket_tip, moneyAmount);
            String shareTicketName = getString(R.string.string_free_use_cloud_meeting);

            if (!TextUtils.isEmpty(shareType) && shareType.equals("card")){    //企业微信分享
                // Title, description and the link are sent as three lines of plain text.
                ShareUtils.shareTextToEnterpriseWeixin(WebPageActivity.this, shareTitle+ "\n" + shareDesc + "\n" + getString(R.string.cmr_share_url, shareUrl));
            }
        }
    }

}
