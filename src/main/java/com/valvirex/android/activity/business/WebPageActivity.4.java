package com.valvirex.android.activity.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.log.L;
import android.os.Build;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;

import app.share.ShareUtils;
import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.bean.DurationInfo;
import com.valvirex.android.databinding.LayoutYearsEndSummaryBinding;
import com.valvirex.android.net.bean.ShareBean;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.view.dialog.NemoAlertDialog;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.jalrovik.base.utils.DateUtils;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.datepicker.dialog.DurationPickerDialog;
import com.jalrovik.base.xyapp.datepicker.util.DateFormatUtil;
import com.jalrovik.base.xyapp.datepicker.week.DateTimePickerDialog;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.utils.QRCodeUtil;
import com.jalrovik.base.xyapp.utils.ViewBitmapUtil;
import java.util.Calendar;

/**
 * This activity hosts a WebView. It shares page content to WeChat according to JSON sent by the
 * page, and reports date, time and duration picks back to the page through JavaScript callbacks.
 */
public class WebPageActivity extends BaseMobileActivity {

    private DateTimePickerDialog dateTimeDialog;

    private DurationPickerDialog durationDialog;
    private int selectYear, selectMonth, selectDay, selectHour, selectMinute;

    private String userName;

    private long userId;

    private String url;

    private WebView webview;

    private String from;

    private String shareUrl;

    private String shareDesc;

    private String params;

    private String shareType;

    private LoginResponse loginResponse;

    private String shareTitle;

    private String shareImage;

    private String shareCode;

    private int durationHour = 0, durationMinute = 0;

    private String voucherId;

    private int typeGroup;

    private String type;

    private String mergeId;

    private ShareBean.ShareDes shareDesBean;

    private ShareBean.ParamsBean paramsBean;

    private Context mContext;

    private Gson mGson;

    private LayoutYearsEndSummaryBinding yearsEndSummaryBinding;

    /**
     * This parses the page's share JSON and sends the matching share to WeChat. Empty JSON, or
     * JSON that fails to parse, does nothing.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void shareWx(String shareJson, boolean isCircle) {
        // The user is looked up from the service only while userName is empty. If the lookup
        // fails, userName stays empty and userId stays 0.
        if (TextUtils.isEmpty(userName)) {
            if (getAIDLService() != null) {
                try {
                    loginResponse = getAIDLService().getLoginResponse();
                    if (loginResponse != null && loginResponse.getUserProfile() != null) {
                        userName = loginResponse.getUserProfile().getDisplayName();
                        userId = loginResponse.getUserProfile().getId();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!TextUtils.isEmpty(shareJson)) {
            ShareBean shareBean = JsonUtil.toObject(shareJson, ShareBean.class);
            if (shareBean != null) {
                from = shareBean.getFrom();
                shareType = shareBean.getShareType();
                // If content is null, the share fields keep the values from the previous call.
                if (shareBean.getContent() != null) {
                    params = shareBean.getContent().getParams();
                    shareUrl = shareBean.getContent().getUrl();
                    shareDesc = shareBean.getContent().getDesc();
                    shareTitle = shareBean.getContent().getTitle();
                    shareImage = shareBean.getContent().getImg();
                }
                // shareDesBean and paramsBean are fields. When desc or params is empty, the beans
                // parsed on an earlier call are kept and used.
                if (!TextUtils.isEmpty(shareDesc)) {
                    shareDesBean = JsonUtil.toObject(shareDesc, ShareBean.ShareDes.class);
                }
                if (!TextUtils.isEmpty(params)) {
                    paramsBean = JsonUtil.toObject(params, ShareBean.ParamsBean.class);
                }
                // The "from" value picks the branch, and shareType then picks the kind of share
                // inside it. An empty or unknown "from" shares nothing.
                if (!TextUtils.isEmpty(from) && from.equals("enterpriseCombine")) {
                    if (!TextUtils.isEmpty(shareDesc)) {
                        shareDesBean = JsonUtil.toObject(shareDesc, ShareBean.ShareDes.class);
                    }
                    if (paramsBean != null) {
                        String mergeCode = paramsBean.getMergeId();
                        mergeId = mergeCode;
                    }
                    if (shareDesBean != null) {
                        String applyName = shareDesBean.getApplyName();
                        String receiveName = shareDesBean.getReceiveName();
                        if (!TextUtils.isEmpty(shareType) && shareType.equals("mp")) {
                            String mpInfo = getString(R.string.string_merge_join_company_tip, applyName);
                            ShareUtils.shareEnterpriseMergeToMiniProgram(this, getString(R.string.string_accoutn_merge_tip), shareDesc,
                                    R.drawable.min_app_bg, mpInfo, mergeId,
                                    userName, userId);
                        }
                    }
                } else if (!TextUtils.isEmpty(from) && from.equals("schedule")) {
                    if (!TextUtils.isEmpty(shareDesc)) {
                        shareDesBean = JsonUtil.toObject(shareDesc, ShareBean.ShareDes.class);
                    }
                    if (paramsBean != null) {
                        shareCode = paramsBean.getShareCode();
                    }

                    if (shareDesBean != null) {
                        if (!TextUtils.isEmpty(shareType) && shareType.equals("card")) {
                            // Start and end times must be decimal millisecond strings, or
                            // parseLong throws.
                            long startTime = Long.parseLong(shareDesBean.getStartTime());
                            long endTime = Long.parseLong(shareDesBean.getEndTime());
                            String currentDate, endDate;
                            // Across different years both ends get the full date. On the same day
                            // the end shows only the clock time, and otherwise only month, day and
                            // time.
                            if (!DateUtils.isSameYear(startTime, endTime)) {
                                currentDate = DateUtils.formatSlashDateMinuteAlt(startTime);
                                endDate = DateUtils.formatSlashDateMinuteAlt(endTime);
                            } else {
                                if (DateUtils.isSameDay(startTime, endTime)) {
                                    currentDate = DateUtils.formatSlashDateMinuteAlt(startTime);
                                    endDate = DateUtils.formatClockHourMinute(endTime);
                                } else {
                                    currentDate = DateUtils.formatSlashDateMinuteAlt(startTime);
                                    endDate = DateUtils.formatMonthDayMinute(endTime);
                                }
                            }
                            String meetingTime = getString(R.string.str_meeting_time, currentDate + "-" + endDate);
                            StringBuilder stringBuilder = new StringBuilder(meetingTime);
                            stringBuilder.append("\n" + getString(R.string.str_meeting_conf_number, shareDesBean.getConferenceNumber()));
                            meetingTime = stringBuilder.toString();
                            ShareUtils.shareToWeixin(this, R.drawable.app_share_icon, false, shareUrl, shareDesBean.getTopic(), meetingTime);
                        }
                    }
                } else if (!TextUtils.isEmpty(from) && from.equals("live")) {
                    try {
                        // The image loads asynchronously, and the share happens in the callback.
                        // Both success and failure share, and failure falls back to the default
                        // icon. Returning false leaves Glide's normal handling of the target in
                        // place.
                        ImageLoader.getInstance().load(shareImage, new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                L.i("WBVW", "load image file failure:" + e.getMessage());

                                if (!TextUtils.isEmpty(shareType) && shareType.equals("card")) {
                                    ShareUtils.shareToWeixin(WebPageActivity.this, R.drawable.ic_weixin_share, isCircle, shareUrl, shareTitle, shareDesc);
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                L.i("WBVW", "load image file success !!!");
                                if (!TextUtils.isEmpty(shareType) && shareType.equals("card")) {
                                    ShareUtils.shareBitmapToWeixin(WebPageActivity.this, R.drawable.ic_weixin_share, resource, isCircle, shareUrl, shareTitle, shareDesc);
                                }
                                return false;
                            }
                        });
                    } catch (Exception e) {
                        L.e("WBVW", "catch exception, share to wechat by default image" + e.getStackTrace());
                        if (!TextUtils.isEmpty(shareType) && shareType.equals("card")) {
                            ShareUtils.shareToWeixin(WebPageActivity.this, R.drawable.ic_weixin_share, isCircle, shareUrl, shareTitle, shareDesc);
                        }
                    }
                } else if (!TextUtils.isEmpty(from) && from.equals("voucher")) {
                    //分享和领券
                    if (paramsBean != null) {
                        type = paramsBean.getType();
                        if (!TextUtils.isEmpty(type) && type.equals("voucher")) {
                            String id = paramsBean.getDispenseRecordId();
                            String token = paramsBean.getMd5();
                            String ticketId = paramsBean.getVoucherId();
                            String ticketBalance = paramsBean.getMoneyAmount();
                            // This local userId is the dispensing user's id as a String and
                            // shadows the logged-in user's userId field.
                            String userId = paramsBean.getDispenseUserId();
                            String title = paramsBean.getTypeName();
                            String entId = paramsBean.getDispenseEnterpriseId();
                            String retImages = paramsBean.getDispenseNum();
                            String expireTime = paramsBean.getEndTime();
                            int ticketGroup = paramsBean.getTypeGroup();
                            // The current time is turned into a string here and parsed back to a
                            // long when it is passed on.
                            String createTime = System.currentTimeMillis() + "";

                            String mpInfo = getString(R.string.string_free_use_cloud_meeting);
                            if (!TextUtils.isEmpty(shareType) && shareType.equals("mp")) {
                                // ticketGroup 1 and 2 choose the title and background. Any other
                                // value shares nothing in mini-program mode.
                                if (ticketGroup == 1) {
                                    String mpTitleInfo = getString(R.string.string_mp_ticket_tip, ticketBalance);
                                    ShareUtils.shareVoucherToMiniProgram(this, mpTitleInfo, shareDesc,
                                            R.drawable.ticket_mp_bg_image, mpInfo, ticketId,
                                            userId, ticketBalance, id, token, Long.parseLong(createTime), title, entId, retImages, expireTime, ticketGroup);
                                } else if (ticketGroup == 2) {
                                    String mpTitleInfo = getString(R.string.string_mp_train_voucher_tip, ticketBalance);
                                    ShareUtils.shareVoucherToMiniProgram(this, mpTitleInfo, shareDesc,
                                            R.drawable.training_tickets_bg, mpInfo, ticketId,
                                            userId, ticketBalance, id, token, Long.parseLong(createTime), title, entId, retImages, expireTime, ticketGroup);
                                }
                            } else if (!TextUtils.isEmpty(shareType) && shareType.equals("card")) {
                                if (isCircle) {
                                    // When isCircle is true, the description is appended to the
                                    // title on a new line.
                                    String circleTitle = shareTitle + "\n" + shareDesc;
                                    ShareUtils.shareToWeixin(WebPageActivity.this, R.drawable.wx_circle_image_card, isCircle, shareUrl, circleTitle, shareDesc);
                                } else {
                                    ShareUtils.shareToWeixin(WebPageActivity.this, R.drawable.wx_circle_image_card, isCircle, shareUrl, shareTitle, shareDesc);
                                }
                            }
                        } else if (!TextUtils.isEmpty(type) && type.equals("meeting")) {
                            String topic = paramsBean.getTopic();
                            String time = paramsBean.getTime();
                            String confnumber = paramsBean.getMeetingNumber();
                            // This local shareCode shadows the shareCode field.
                            String shareCode = paramsBean.getShareCode();
                            StringBuilder shareInfo = new StringBuilder(getString(R.string.cmr_share_time, time));
                            shareInfo.append("\n" + getString(R.string.cmr_share_content, confnumber));
                            ShareUtils.shareMeetingInviteToMiniProgram(this, getString(R.string.click_join_meeting), shareInfo.toString(),
                                    R.drawable.min_app_bg, topic, time, paramsBean.getEndTime(),
                                    confnumber, shareCode, userName, userId, shareUrl);
                        } else if (!TextUtils.isEmpty(type) && type.equals("invite")) {
                            //分享联合公司
                            String entId = EnterprisePreferences.getInstance().getEnterpriseId(loginResponse.getUserProfile().getId());
                            //公司名称
                            String entName = EnterprisePreferences.getInstance().getEnterpriseName(loginResponse.getUserProfile().getId());
                            //用户名称
                            String assistName = loginResponse.getUserProfile().getDisplayName();
                            //用户id
                            long assistId = loginResponse.getUserProfile().getId();
                            //邀请时间
                            String createTime = System.currentTimeMillis() + "";
                            String invateTime = createTime;
                            //邀请人名称
                            String inviteName = assistName;
                            // Names longer than 5 characters are cut to their first 4 plus "…". A
                            // 6-character name becomes 4 characters plus the ellipsis, and a
                            // 5-character name is kept whole.
                            if (inviteName.length() > 5) {
                                inviteName = inviteName.substring(0, 4) + "…";
                            }
                            String shareTitle = getString(R.string.string_invate_click_use, inviteName);
                            String shareInfo = "";
                            ShareUtils.shareEnterpriseJoinToMiniProgram(this, shareTitle, shareInfo,
                                    R.drawable.min_app_bg, entId, entName, inviteName, Long.parseLong(invateTime), inviteName, assistId);
                        } else if ("qrImage".equals(type)) {
                            String codeUrl = paramsBean.getUrl();
                            String voucherBalance = paramsBean.getMoneyAmount();
                            String date = paramsBean.getEndTime();
                            String dateInfo = paramsBean.getExpiredTimeStr();
                            // The QR image is built at 300x350 with the app logo in the middle.
                            Bitmap qrImage = QRCodeUtil.createQRImage(codeUrl, 300, 350, BitmapFactory.decodeResource(getResources(), R.drawable.logo_image));
                            View qrView = LayoutInflater.from(this).inflate(R.layout.layout_qr_tickets, null, false);
                            qrView.setBackground(getResources().getDrawable(R.drawable.bg_image_tickets_style));
                            TextView titleText = qrView.findViewById(R.id.tv_title);
                            titleText.setText(mContext.getString(R.string.string_receive_voucher_tip, voucherBalance));
                            int[] colors = {getResources().getColor(R.color.start_text_color),
                                    getResources().getColor(R.color.center_text_color), getResources().getColor(R.color.end_text_color)};
                            // The stop positions must match the three colors one to one. The
                            // gradient runs vertically over one text height and switches from the
                            // centre to the end color at 60%.
                            float[] rPosition = {
                                    0f, 0.60000f, 1f};
                            LinearGradient linearGradient = new LinearGradient(
                                    0f, 0f, 0f, titleText.getPaint().getTextSize(), colors, rPosition, Shader.TileMode.CLAMP
                            );
                            titleText.getPaint().setShader(linearGradient);
                            TextView expireText = qrView.findViewById(R.id.tv_date);
                            Calendar dateCanlendar = Calendar.getInstance();
                            dateCanlendar.setTimeInMillis(Long.parseLong(date));
                            int expireYear = dateCanlendar.get(Calendar.YEAR);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(System.currentTimeMillis());
                            int currentYear = calendar.get(Calendar.YEAR);
                            int diffYear = expireYear - currentYear;
                            // Only calendar years are compared. An expiry anywhere in the year
                            // three ahead of the current one counts, even if fewer than three full
                            // years remain. In that case the server's expiredTimeStr text is shown
                            // instead of a formatted date.
                            if (diffYear >= 3) {
                                expireText.setText(dateInfo);
                            } else {
                                String expireContent = date;
                                try {
                                    expireText.setText(mContext.getString(R.string.string_validity_period_tip, DateUtils.formatSlashDateMinuteAlt(Long.parseLong(expireContent))));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            ImageView qrImageView = qrView.findViewById(R.id.image_qr);
                            qrImageView.setImageBitmap(qrImage);
                            // The inflated QR card is detached and unmeasured. It must be laid out
                            // at 325x436dp before loadBitmapFromView can draw it.
                            ViewBitmapUtil.layoutView(qrView, DensityUtils.dpToPx(325),
                                    DensityUtils.dpToPx(436));
                            Bitmap mViewBitmap = ViewBitmapUtil.loadBitmapFromView(qrView);
                            // This image is always shared with false as the last argument,
                            // whatever isCircle is.
                            ShareUtils.shareImageToWeixin(mContext, mViewBitmap, false);
                        }
                    }
                } else if ("2020YearEndSummary".equals(from) && "image".equals(shareType)) {
                    yearsEndSummaryBinding = DataBindingUtil.inflate(LayoutInflater.from(this),
                            R.layout.layout_years_end_summary, null, false);
                    String formatLatestTime = null;
                    String bottomSlogan = null;
                    // latestTime is expected as two parts joined by '#': the formatted time first,
                    // then the bottom slogan. Both stay null when latestTime is blank.
                    if (StringUtil.isNotBlank(shareDesBean.getLatestTime())) {
                        String[] x = shareDesBean.getLatestTime().split("#");
                        formatLatestTime = x[0];
                        bottomSlogan = x[1];
                    }
                    yearsEndSummaryBinding.tvTitle.setText(shareTitle);
                    String dataNetGreets = getString(R.string.str_year_summary, shareDesBean.getTotalCallDuration(), shareDesBean.getTotalNightUseCount()
                            , formatLatestTime, bottomSlogan
                    );
                    String[] summary = new String[4];
                    StringBuilder builder = new StringBuilder();
                    if (StringUtil.isNotBlank(dataNetGreets)) {
                        summary = dataNetGreets.split("\n");
                    }
                    builder.append(summary[0] + "\n");
                    builder.append(summary[1] + "\n");
                    if (StringUtil.isNotBlank(shareDesBean.getTotalNightUseCount())) {
                        builder.append(summary[2] + "\n");
                    }
                    if (StringUtil.isNotBlank(shareDesBean.getLatestTime())) {
                        builder.append(summary[3] + "\n");
                    }
                    // Html.fromHtml collapses plain newlines, so each one is turned into <br> to
                    // keep the line breaks.
                    yearsEndSummaryBinding.tvContent.setText(Html.fromHtml(builder.toString().replace("\n", "<br>")));
                    yearsEndSummaryBinding.tvSlogan.setText(shareDesBean.getSlogan());
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) yearsEndSummaryBinding.tvSlogan.getLayoutParams();
                    // The slogan's top margin follows its line height in pixels. At 75 or more it
                    // is 18dp on any device, and on tablets 63 or more is enough. Otherwise it is
                    // 40dp.
                    if (yearsEndSummaryBinding.tvSlogan.getLineHeight() >= 75) {
                        layoutParams.topMargin = DensityUtils.dpToPx(18);
                    } else if (DeviceUtils.isTablet(this)) {
                        if (yearsEndSummaryBinding.tvSlogan.getLineHeight() >= 63) {
                            layoutParams.topMargin = DensityUtils.dpToPx(18);
                        } else {
                            layoutParams.topMargin = DensityUtils.dpToPx(40);
                        }
                    } else {
                        layoutParams.topMargin = DensityUtils.dpToPx(40);
                    }
                    yearsEndSummaryBinding.tvSlogan.setLayoutParams(layoutParams);
                    Bitmap qrLogo = BitmapFactory.decodeResource(getResources(), R.drawable.logo_image);
                    Bitmap mCodeBitmap = QRCodeUtil.createQRImage(shareDesBean.getLink(),
                            300, 350, qrLogo);
                    yearsEndSummaryBinding.ivQrCode.setImageBitmap(mCodeBitmap);
                    // The binding was inflated without a parent and has no size, so it is laid out
                    // at a fixed 320x520dp before being drawn into a bitmap.
                    ViewBitmapUtil.layoutView(yearsEndSummaryBinding.layoutShare, DensityUtils.dpToPx(320),
                            DensityUtils.dpToPx(520));
                    Bitmap mViewBitmap = ViewBitmapUtil.loadBitmapFromView(yearsEndSummaryBinding.layoutShare);
                    ShareUtils.shareImageToWeixin(mContext, mViewBitmap, isCircle);
                }
            }
        }
    }

    private void shareimageBase64(String base64, boolean shareType) {
        String imgData = base64;
        // The input is expected to be a data URL of the form "prefix,payload". Only the text after
        // the first comma is Base64-decoded, so input without a comma throws here.
        String[] imageParts = imgData.split(",");
        String imageString = imageParts[1];
        byte[] imageByteArray = Base64.decode(imageString, Base64.DEFAULT);
        // BitmapFactory returns null when the bytes are not a decodable image, and that null is
        // passed straight on to the share call.
        Bitmap bitMapData = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
        ShareUtils.shareImageToWeixin(mContext, bitMapData, shareType);
    }

    private void showDateTimePickerDialog(long time, final String callBack) {
        if (dateTimeDialog == null) {
            dateTimeDialog = new DateTimePickerDialog();
            // The listener is created only once, with the first dialog, so the JavaScript callback
            // name from the first call is used for every later choice.
            dateTimeDialog.setDateTimeListener(new DateTimePickerDialog.DateTimeChooseListener() {
                @Override
                public void onSelectTimeCancel() {

                }

                @Override
                public void onDateTimeChoose(int year, int month, int day, int hour, int minute) {
                    L.i("WBVW", "onDateTimeChoose, year : " + year + "， month : " + month + ", day : " + day + ", hour : " + hour + ", minute : " + minute);
                    selectYear = year;
                    selectMonth = month;
                    selectDay = day;
                    selectHour = hour;
                    selectMinute = minute;
                    // The fields are joined without zero padding, so hour 9 and minute 5 become
                    // "9:5" in the string given to parseMillis.
                    String dateTime = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                    // The chosen time goes back to the page by running the named JavaScript
                    // function with the parsed millis as a quoted string.
                    webview.loadUrl("Javascript:" + callBack + "('" + DateFormatUtil.parseMillis(dateTime, true) + "')");
                }
            });
        }
        // A dialog that is already visible is not shown again, so repeated requests do not stack.
        if (!dateTimeDialog.isVisible()) {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            // This tag must match the one given to showNow below so that a dialog left from an
            // earlier show is found.
            if (getSupportFragmentManager().findFragmentByTag("TimeDialogFragment") != null) {
                ft.d(getSupportFragmentManager().findFragmentByTag("TimeDialogFragment")).e();
            }
            dateTimeDialog.showNow(getSupportFragmentManager(), "TimeDialogFragment");
            // showNow commits at once, so the dialog is attached before the last selection is
            // pushed into it. On the first show all the fields are still 0.
            dateTimeDialog.setSelectedDateTime(selectYear, selectMonth, selectDay, selectHour, selectMinute);
        }
    }

    private void showDurationPickerDialog(DurationInfo durationInfo, final String params) {
        if (durationDialog == null) {
            durationDialog = new DurationPickerDialog();
            durationDialog.setMaxHour(durationInfo.getMaxHour());
            // The listener is created only once, with the first dialog. It keeps that call's
            // callback name and max hour for every later choice, and the max hour is also set only
            // at that point.
            durationDialog.setDurationListener(new DurationPickerDialog.DurationListener() {
                @Override
                public void onDurationCancel() {

                }

                @Override
                public void onDurationChoose(int hour, int minute) {
                    L.i("WBVW", "onTimeChoose, hour : " + hour + ", minute : " + minute);
                    durationHour = hour;
                    durationMinute = minute;
                    DurationInfo info = new DurationInfo();
                    info.setHour(hour);
                    info.setMinute(minute);
                    info.setMaxHour(durationInfo.getMaxHour());
                    // The page receives a JSON object holding the chosen hour, the chosen minute
                    // and the original max hour.
                    String dateTime = mGson.toJson(info);
                    webview.loadUrl("Javascript:" + params + "('" + dateTime + "')");
                }

            });
        }

        if (!durationDialog.isVisible()) {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            if (getSupportFragmentManager().findFragmentByTag("durationPicker") != null) {
                ft.d(getSupportFragmentManager().findFragmentByTag("durationPicker")).e();
            }
            durationDialog.showNow(getSupportFragmentManager(), "durationPicker");
            // Unlike the date picker, the starting value comes from the caller's durationInfo
            // every time, not from the last choice.
            durationDialog.setSelectedTime(durationInfo.getHour(), durationInfo.getMinute());
        }
    }


    @SuppressLint("StringFormatInvalid")
    private void showNoPermissionHint() {
        String msg = String.format(getResources().getString(R.string.camera_disabled), getResources().getString(R.string.app_name));
        NemoAlertDialog.newInstance(getSupportFragmentManager(), msg, R.string.dialog_alert_Known);
    }

}
