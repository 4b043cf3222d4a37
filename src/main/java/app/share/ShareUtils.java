/*
 * Static helpers that hand text, images, links and rendered cards to other apps: the clipboard,
 * SMS apps through intents, and several chat apps through ThirdPushManager. Each chat share first
 * asks ThirdPushManager whether its target app is installed, and shows a toast and returns when it
 * is not. Image shares build a small cover from one of three sources, tried in order: a supplied
 * bitmap or file, then a custom enterprise icon from CustomizationPreferences that passes its
 * checks, then a bundled drawable. Mini program shares inflate a layout and fill it, lay it out at
 * screen width by four fifths of that, and render it to a 500×400 bitmap. They send that bitmap as
 * bytes along with a page path built from URL-encoded query values.
 */
package app.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.valvirex.android.R;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.bean.VideoPlayerInfo;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.utils.CommonUtils;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.DateUtils;
import com.jalrovik.base.utils.ScreenUtil;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.file.FileUtils;
import com.jalrovik.base.xyapp.utils.BitmapUtil;
import com.jalrovik.base.xyapp.utils.ImageUtil;
import com.jalrovik.net.manager.UrlManager;

import push.ThirdPushManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

public class ShareUtils {

    /**
     * Names the java.util.logging logger below; the result callbacks log through android.util.Log
     * with the class name instead.
     */
    private static final String TAG = "ShareUtils";
    private static final Logger LOG = Logger.getLogger(TAG);

    /**
     * THUMB_WIDTH and THUMB_HEIGHT are the size a video cover is scaled to before it is cropped
     * and framed in shareVideoToWeixin; 260×146 is close to a 16:9 shape (260/146 ≈ 1.78).
     */
    public static final int THUMB_WIDTH = 260;
    public static final int THUMB_HEIGHT = 146;

    /**
     * Built once when the class loads, from the root of external storage; it is public and not
     * final, so any code can reassign it.
     */
    public static String SHARE_THUMBNAIL_FILE = Environment.getExternalStorageDirectory().getPath() + "/.nemo/share_thumbnail_file";

    /**
     * Stores the text with leading and trailing whitespace removed, so "  abc \n" is stored as
     * "abc"; a null text throws NullPointerException at trim.
     */
    public static void copyText(Context context, String text){
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text.trim());
    }

    /**
     * 分享消息
     */
    public static void shareTextToMms(Context context, String msgContent) {
        List<Intent> targetIntents = new ArrayList<>();
        Intent it2 = new Intent();
        it2.setAction(Intent.ACTION_SEND);
        it2.setType("text/plain");
        final PackageManager pm = context.getPackageManager();
        // Lists every activity that accepts a plain-text send; an empty result leaves
        // targetIntents empty.
        final List<ResolveInfo> activities = pm.queryIntentActivities(it2, 0);
        if (activities.size() > 0) {
            for (final ResolveInfo app : activities) {
                // Only activities whose package name contains the system messaging package are
                // kept, each as an explicit component, so the chooser offers no other targets.
                if (app.activityInfo.packageName.contains("com.android.mms")) {
                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, msgContent);
                    intent.setComponent(new ComponentName(app.activityInfo.packageName, app.activityInfo.name));
                    targetIntents.add(intent);
                }
            }
        }
        Intent chooserIntent = null;
        // With no match, remove(0) throws IndexOutOfBoundsException and the catch swallows it, so
        // nothing opens. Otherwise the first match becomes the chooser's main intent and the rest
        // become initial intents, so each match is listed once.
        try {
            // 创建;开启目标chooser
            chooserIntent = Intent.createChooser(targetIntents.remove(0), "");
            // 分解parcelable数组
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents
                    .toArray(new Parcelable[0]));
            // 启动目标chooser
            context.startActivity(chooserIntent);
        } catch (final Exception e) {
            // 没有短信app => no targets
            e.printStackTrace();
        }

    }

    /**
     * On devices whose Build.MANUFACTURER equals the string below, ignoring case, the body goes
     * through shareTextToMms and phone is not used. Elsewhere an smsto: intent addresses phone
     * directly, and an empty or null content opens nothing.
     */
    public static void sendSms(Context context, String phone, String content){
        if (Build.MANUFACTURER.equalsIgnoreCase("Huawei")) {
            shareTextToMms(context,content);
        }else{
            if (!TextUtils.isEmpty(content)) {
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
                // These are plain string extras, not Intent constants: sms_body carries the
                // message, and exit_on_sent asks the messaging app to close after sending.
                sendIntent.putExtra("exit_on_sent", true);
                sendIntent.putExtra("sms_body", content);
                context.startActivity(sendIntent);
            }
        }


    }

    /**
     * Offers HTML text with a subject to any app that accepts text/html, through a chooser with no
     * title.
     */
    public static void shareHtml(Context context, String dialogTitle, String mailSubject, String body){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Sends the full bitmap as the image; only the byte-encoded cover is limited to 200 pixels a
     * side.
     */
    public static void shareImageToWeixin(Context context, Bitmap bitmap, boolean isToTimeLineCircle){

        if(!ThirdPushManager.getInstance().isWechatInstalled()){
            ToastHelper.showBottomToast(context, context.getResources().getString(R.string.vod_share_no_weixin), Toast.LENGTH_SHORT);
            return;
        }

        Bitmap thumbBmp = bitmap;
        if (bitmap.getWidth() > 200 || bitmap.getHeight() > 200) {
            thumbBmp = ImageUtil.scaleBitmap(bitmap, 200, 200);
        }
        // The flag is true only when scaleBitmap returned a different object, so the caller's own
        // bitmap is never passed with true.
        byte[] cover = ImageUtil.bmpToByteArray(thumbBmp, thumbBmp != bitmap);

        ThirdPushManager.getInstance().sendImageMessage(bitmap, cover, isToTimeLineCircle);

    }



    public static void shareLinkToWeixin(Context context, String url, String title){
        if(!ThirdPushManager.getInstance().isWechatInstalled()){
            ToastHelper.showToast(context, R.string.vod_share_no_weixin, Toast.LENGTH_SHORT);
            return;
        }

        // Only the URL and title are shared here, as a web page to a chat. No thumbnail is built.
        ThirdPushManager.getInstance().sendFileMessage(url, title, null, null, false);
    }

    /**
     * Same as shareFileToWeixin with no file, so the cover comes from the custom enterprise icon
     * or from the img drawable.
     */
    public static void shareToWeixin(Context context, int img, boolean isToTimeLineCircle, String title, String description, String url){
        shareFileToWeixin(context, img, null, isToTimeLineCircle, title, description, url);
    }

    /**
     * Sends a link message with title, description and url. A non-empty filePath supplies the
     * cover; otherwise the custom enterprise icon or the img drawable does.
     */
    public static void shareFileToWeixin(Context context, int img, String filePath, boolean isToTimeLineCircle, String title, String description, String url){

        if(!ThirdPushManager.getInstance().isWechatInstalled()){
            ToastHelper.showBottomToast(context, context.getResources().getString(R.string.vod_share_no_weixin), Toast.LENGTH_SHORT);
            return;
        }

        // Registers a result callback that only logs whether the share succeeded.
        WXShareManager.getInstance().setResultCallback(new WXShareManager.ResultCallback() {
            @Override
            public void onResult(boolean isSucc) {
                Log.i(ShareUtils.class.getName(), "WXShareManager onResult:" + isSucc);
            }
        });

        Bitmap thumbBmp;
        byte[] cover;

        // The custom icon is decoded only when three checks pass: the icon setting is non-empty,
        // the local path and MD5 are both non-empty, and FileUtils.isValidateFile accepts them.
        // Every other case decodes the img resource, and this branch does not shrink the image to
        // 200 pixels.
        if (TextUtils.isEmpty(filePath)) {
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(CustomizationPreferences.getInstance().getCustomizedEnterpriseIcon())) {
                String customizedEnterpriseIcon = CustomizationPreferences.getInstance().getCustomizedLocalEnterpriseIcon();
                String customizedEnterpriseIconMd5 = CustomizationPreferences.getInstance().getCustomizedEnterpriseIconMd5();
                if (!TextUtils.isEmpty(customizedEnterpriseIcon) && !TextUtils.isEmpty(customizedEnterpriseIconMd5)
                        && FileUtils.isValidateFile(customizedEnterpriseIconMd5, customizedEnterpriseIcon)) {
                    bitmap = BitmapFactory.decodeFile(customizedEnterpriseIcon);
                } else {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), img);
                }
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), img);
            }
            thumbBmp = bitmap;
            cover = ImageUtil.bmpToByteArray(thumbBmp, true);
            thumbBmp.recycle();
        } else {
            // decodeFile returns null for a missing or undecodable file, which falls back to the
            // img drawable. A decoded 640×480 photo is larger than 200 on a side, so it goes
            // through scaleBitmap with a 200×200 bound.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), img);
            } else if (bitmap.getWidth() > 200 || bitmap.getHeight() > 200) {
                bitmap = ImageUtil.scaleBitmap(bitmap, 200, 200);
            }
            thumbBmp = bitmap;
            cover = ImageUtil.bmpToByteArray(thumbBmp, true);
            thumbBmp.recycle();
        }

        ThirdPushManager.getInstance().sendFileMessage(title, description, url, cover, isToTimeLineCircle);
    }

    /**
     * Like shareFileToWeixin, but the cover comes from an in-memory bitmap instead of a file; a
     * null bitmap falls back to the custom icon or the img drawable through the same checks.
     */
    public static void shareBitmapToWeixin(Context context, int img, Bitmap bitmap, boolean isToTimeLineCircle, String title, String description, String url){
        if(!ThirdPushManager.getInstance().isWechatInstalled()){
            ToastHelper.showBottomToast(context, context.getResources().getString(R.string.vod_share_no_weixin), Toast.LENGTH_SHORT);
            return;
        }

        WXShareManager.getInstance().setResultCallback(new WXShareManager.ResultCallback() {
            @Override
            public void onResult(boolean isSucc) {
                Log.i(ShareUtils.class.getName(), "WXShareManager onResult:" + isSucc);
            }
        });

        Bitmap thumbBmp;
        byte[] cover;
        if (bitmap == null) {
            Bitmap bitmap1 = null;
            if (!TextUtils.isEmpty(CustomizationPreferences.getInstance().getCustomizedEnterpriseIcon())) {
                String customizedEnterpriseIcon = CustomizationPreferences.getInstance().getCustomizedLocalEnterpriseIcon();
                String customizedEnterpriseIconMd5 = CustomizationPreferences.getInstance().getCustomizedEnterpriseIconMd5();
                if (!TextUtils.isEmpty(customizedEnterpriseIcon) && !TextUtils.isEmpty(customizedEnterpriseIconMd5)
                        && FileUtils.isValidateFile(customizedEnterpriseIconMd5, customizedEnterpriseIcon)) {
                    bitmap1 = BitmapFactory.decodeFile(customizedEnterpriseIcon);
                } else {
                    bitmap1 = BitmapFactory.decodeResource(context.getResources(), img);
                }
            } else {
                bitmap1 = BitmapFactory.decodeResource(context.getResources(), img);
            }
            thumbBmp = bitmap1;

            cover = ImageUtil.bmpToByteArray(thumbBmp, true);
            thumbBmp.recycle();
        } else {
            // A bitmap no larger than 200 on both sides is used as is and recycled after encoding,
            // so the caller must not draw it again. A larger one is replaced by the scaled result,
            // and that result is what gets recycled.
            if (bitmap.getWidth() > 200 || bitmap.getHeight() > 200) {
                bitmap = ImageUtil.scaleBitmap(bitmap, 200, 200);
            }

            thumbBmp = bitmap;

            cover = ImageUtil.bmpToByteArray(thumbBmp, true);
            thumbBmp.recycle();
        }

        ThirdPushManager.getInstance().sendFileMessage(title, description, url, cover, isToTimeLineCircle);
    }


    /**
     * Passes an empty from, which selects the plain card layout and leaves the from parameter out
     * of the path.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void shareMeetingInviteToMiniProgram(Context context, String title, String desc, int img, String topic, String time, String badDA, String number, String shareCode, String userName, long userId, String url){
        shareMeetingInviteToMiniProgram(context, title, desc, img, topic, time, badDA, number, shareCode, userName, userId, url, "");
    }

    /**
     * 分享到微信小程序
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void shareMeetingInviteToMiniProgram(Context context, String title, String desc, int img, String topic, String time, String badDA, String number, String shareCode, String userName, long userId, String url, String from){
        // Builds the mini program page path, renders a meeting card as the cover and sends both in
        // one rich message; shareCode goes into the path raw, and every other value is encoded.
        if(!ThirdPushManager.getInstance().isWechatInstalled()){
            ToastHelper.showToast(context, R.string.vod_share_no_weixin, Toast.LENGTH_SHORT);
            return;
        }
        // Each encoded value has every '+' turned into %20. In time, every '-' left after encoding
        // also becomes '/', so the date parts arrive separated by slashes.
        String path = "/pages/share/main?shareCode="+shareCode+"&time="+ StringUtil.urlEncode(time,"UTF-8").replaceAll("\\+", "%20").replaceAll("-", "/")+"&topic="+StringUtil.urlEncode(topic,"UTF-8").replaceAll("\\+", "%20");
        // badDA is sent under the name endTime and url under shareUrl.
        path = path + "&userName=" + StringUtil.urlEncode(userName, "UTF-8").replaceAll("\\+", "%20") + "&userId=" + StringUtil.urlEncode(String.valueOf(userId), "UTF-8").replaceAll("\\+", "%20")  + "&endTime=" + StringUtil.urlEncode(badDA,"UTF-8").replaceAll("\\+", "%20") + "&shareUrl=" + StringUtil.urlEncode(url, "UTF-8").replaceAll("\\+", "%20");

        // from is appended only when non-empty, so the short overload's path ends at shareUrl.
        if (!TextUtils.isEmpty(from)) {
            path = path + "&from=".concat(StringUtil.urlEncode(from,"UTF-8").replaceAll("\\+", "%20"));
        }

        View contentView;
        ImageView imageView;
        TextView nameTextView;
        // from picks the card. The value calling gives the plain card with a fixed invite label in
        // the time slot, and any other non-empty value gives the invite card with start and end.
        // An empty value gives the plain card showing time exactly as passed.
        if (!TextUtils.isEmpty(from)) {
            if ("calling".equals(from)) {
                contentView = LayoutInflater.from(context).inflate(R.layout.layout_minprogram_bg, null, false);

                TextView titleValue = contentView.findViewById(R.id.theme_value);
                TextView temporaryMeeting = contentView.findViewById(R.id.time_value);
                // Despite its name, timeValue is the number_value view and receives the meeting
                // number.
                TextView timeValue = contentView.findViewById(R.id.number_value);
                imageView = contentView.findViewById(R.id.iv_client_logo);
                nameTextView = contentView.findViewById(R.id.tv_client_name);

                temporaryMeeting.setText(R.string.cmr_invite_on_meeting);
                titleValue.setText(topic);
                timeValue.setText(number);
            } else {
                contentView = LayoutInflater.from(context).inflate(R.layout.layout_minprogram_invite_bg, null, false);

                TextView titleValue = contentView.findViewById(R.id.theme_value);
                TextView timeValue = contentView.findViewById(R.id.number_value);
                imageView = contentView.findViewById(R.id.iv_client_logo);
                nameTextView = contentView.findViewById(R.id.tv_client_name);
                TextView startTime = contentView.findViewById(R.id.start_time_value);
                TextView startDate = contentView.findViewById(R.id.start_date_value);
                TextView endTime = contentView.findViewById(R.id.end_time_value);
                TextView endDate = contentView.findViewById(R.id.end_date_value);

                // Here badDA must be a decimal long, or parseLong throws NumberFormatException.
                // Despite its name, endTimeTime holds the start time: ':00' is appended and dashes
                // become slashes before the deprecated Date.parse, which throws
                // IllegalArgumentException on text it cannot read.
                long endTimeLong = Long.parseLong(badDA);
                String endTimeTime = time.concat(":00").replace("-","/");
                long startTimeLong = Date.parse(endTimeTime);

                // Start and end are each formatted twice, by formatHourMinute and
                // formatYearMonthDay, one result per text field.
                String startTimeString = DateUtils.formatHourMinute(startTimeLong);
                String startDateString = DateUtils.formatYearMonthDay(startTimeLong);
                String endTimeString = DateUtils.formatHourMinute(endTimeLong);
                String endDateString = DateUtils.formatYearMonthDay(endTimeLong);

                startTime.setText(startTimeString);
                startDate.setText(startDateString);
                endTime.setText(endTimeString);
                endDate.setText(endDateString);

                titleValue.setText(topic);
                timeValue.setText(number);

            }

        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.layout_minprogram_bg, null, false);

            TextView titleValue = contentView.findViewById(R.id.theme_value);
            TextView timeValue = contentView.findViewById(R.id.time_value);
            TextView numberValue = contentView.findViewById(R.id.number_value);
            imageView = contentView.findViewById(R.id.iv_client_logo);
            nameTextView = contentView.findViewById(R.id.tv_client_name);

            titleValue.setText(topic);
            timeValue.setText(time);
            numberValue.setText(number);
        }

        // The enterprise logo and name replace the layout's defaults only when the custom icon
        // passes the same three checks used for the covers; otherwise the views keep what the
        // layout sets.
        if(!TextUtils.isEmpty(CustomizationPreferences.getInstance().getCustomizedEnterpriseIcon())) {
            String customizedEnterpriseIcon = CustomizationPreferences.getInstance().getCustomizedLocalEnterpriseIcon();
            String customizedEnterpriseIconMd5 = CustomizationPreferences.getInstance().getCustomizedEnterpriseIconMd5();
            if (!TextUtils.isEmpty(customizedEnterpriseIcon) && !TextUtils.isEmpty(customizedEnterpriseIconMd5)
                    && FileUtils.isValidateFile(customizedEnterpriseIconMd5, customizedEnterpriseIcon)) {
                imageView.setImageBitmap(BitmapFactory.decodeFile(customizedEnterpriseIcon));
                nameTextView.setText(CustomizationPreferences.getInstance().getCustomizedEnterpriseName());
            }

        }


        LOG.info("shareToMinProgram screenWidth=" + ScreenUtil.getRealWidth(context) + ",screenHeight=" + ScreenUtil.getRealHeight(context) + ",density=" + ScreenUtil.getSystemDensity() + ",densityDpi=" + ScreenUtil.getSystemDisplayMetrics().densityDpi);
        // A 1080-wide screen gives a 1080×864 layout. Integer division gives 1081 the same height,
        // 864 (4324 / 5, truncated). The render is then scaled to 500×400, which has the same 5:4
        // shape.
        int height = ScreenUtil.getRealWidth(context) * 4 / 5;
        LOG.info("shareToMinProgram  height=" + height);
        ImageUtil.layoutView(contentView, ScreenUtil.getRealWidth(context), height);
        Bitmap viewBitmap = ImageUtil.loadBitmapFromView(contentView);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(viewBitmap, 500, 400, true);
        // The full-size render is recycled once the scaled copy exists, and the scaled copy is
        // encoded with the flag set to true.
        viewBitmap.recycle();

        byte[] cover = ImageUtil.bmpToByteArray(scaledBitmap,true);
        // A fixed web page URL comes first, then the mini program path built above, title, desc
        // and the card bytes.
        ThirdPushManager.getInstance().sendRichMessage("http://www.qq.com",path, title, desc, cover);

    }

    /**
     * Joins a join-meeting line, desc, and a line formatted from cmr_share_url with url, separated
     * by newlines, and opens the enterprise chat app with that text.
     */
    public static void shareTextToEnterpriseWeixin(Activity activity, String desc, String url){
        LOG.info("shareTextToEnterpriseWeixin description="+desc +",shareUrl="+url);
        if(!ThirdPushManager.getInstance().isQyWeixinInstalled()){
            ToastHelper.showToast(activity, R.string.vod_share_no_qyweixin, Toast.LENGTH_SHORT);
            return;
        }
        String s = activity.getString(R.string.click_join_meeting) + "\n" + desc + "\n" + activity.getString(R.string.cmr_share_url, url);
        ThirdPushManager.getInstance().openPage(activity, s);
    }

    /**
     * Same as the three-argument version, but sends description unchanged.
     */
    public static void shareTextToEnterpriseWeixin(Activity activity, String description){
        LOG.info("shareTextToEnterpriseWeixin description="+description);
        if(!ThirdPushManager.getInstance().isQyWeixinInstalled()){
            ToastHelper.showToast(activity, R.string.vod_share_no_qyweixin, Toast.LENGTH_SHORT);
            return;
        }

        ThirdPushManager.getInstance().openPage(activity, description);
    }

    /**
     * Shares a link with a square cover bitmap. Both checks, app installed and API supported, show
     * their toasts through the application context rather than the given one.
     */
    public static void shareToDingding(Context context, String title, String description, String url, String filePath){
        if(!ThirdPushManager.getInstance().isDDAppInstalled()){
            Toast.makeText(MobileApplication.getContext(), MobileApplication.getContext().getString(R.string.vod_share_no_dingding), Toast.LENGTH_SHORT).show();
            return;
        }

        if(!ThirdPushManager.getInstance().isDingDingApiSupported()) {
            Toast.makeText(MobileApplication.getContext(), MobileApplication.getContext().getString(R.string.vod_share_nosupport_dingding), Toast.LENGTH_SHORT).show();
            return;
        }

        LOG.info("shareToDingding");



        Bitmap cover;
        // Only null selects the default icon. An empty string takes the file branch, where
        // decodeFile returns null and share_logo is used; the custom enterprise icon is not tried
        // there.
        if (filePath == null) {
            Bitmap bitmap = null;
            if(!TextUtils.isEmpty(CustomizationPreferences.getInstance().getCustomizedEnterpriseIcon())) {
                String customizedEnterpriseIcon = CustomizationPreferences.getInstance().getCustomizedLocalEnterpriseIcon();
                String customizedEnterpriseIconMd5 = CustomizationPreferences.getInstance().getCustomizedEnterpriseIconMd5();
                if (!TextUtils.isEmpty(customizedEnterpriseIcon) && !TextUtils.isEmpty(customizedEnterpriseIconMd5)
                        && FileUtils.isValidateFile(customizedEnterpriseIconMd5, customizedEnterpriseIcon)) {
                    bitmap = BitmapFactory.decodeFile(customizedEnterpriseIcon);
                }else {
                    bitmap = BitmapFactory.decodeResource(MobileApplication.getInstance().getResources(),R.drawable.share_logo);
                }
            }else{
                bitmap = BitmapFactory.decodeResource(MobileApplication.getInstance().getResources(),R.drawable.share_logo);
            }
            // The source is recycled after cropping, and shareBitmap receives the cropped result
            // as a Bitmap rather than as encoded bytes.
            Bitmap scaleBitmap = BitmapUtil.cropToSquare(bitmap);
            bitmap.recycle();
            cover = scaleBitmap;

        } else {
            Bitmap thumbBmp = BitmapFactory.decodeFile(filePath);
            //文件无法解码时使用默认的图标
            if (thumbBmp == null) {
                thumbBmp = BitmapFactory.decodeResource(MobileApplication.getInstance().getResources(),R.drawable.share_logo);
            } else if (thumbBmp.getWidth() > 200 || thumbBmp.getHeight() > 200) {
                thumbBmp = ImageUtil.scaleBitmap(thumbBmp, 200, 200);
            }
            Bitmap tmpBitmap = BitmapUtil.cropToSquare(thumbBmp);
            thumbBmp.recycle();
            cover = tmpBitmap;
        }

        ThirdPushManager.getInstance().shareBitmap(title, description, url, cover);
    }


    /**
     * Returns the text after the last '/'. When url contains dt anywhere, the text also stops at
     * the last '?', so .../dt/a.mp4?s=1 gives a.mp4. Without dt the query is kept, so
     * .../v/a.mp4?s=1 gives a.mp4?s=1. Empty or null input gives "".
     */
    public static String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("dt")) {
            return url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("?"));
        }
        return url.substring(url.lastIndexOf("/") + 1, url.length());

    }

    /**
     * Builds a join-enterprise page path, renders a card with a fixed invite tip, and sends both
     * as a rich message; badDA is written as the timestamp number.
     */
    public static void shareEnterpriseJoinToMiniProgram(Context context, String title, String desc, int img, String enterpriseId, String enterpriseName, String shareName, long badDA, String userName, long userId){
        String path;
        if(!ThirdPushManager.getInstance().isWechatInstalled()){
            ToastHelper.showToast(context, R.string.vod_share_no_weixin, Toast.LENGTH_SHORT);
            return;
        }
        String enterpriseNameNew = enterpriseName;
        String shareNameNew = shareName;
        String userNameNew = userName;
        try {
            //对编码进行编码
            if(!TextUtils.isEmpty(enterpriseName) && enterpriseName != null){
                enterpriseNameNew = URLEncoder.encode(enterpriseName, "UTF-8").replaceAll("\\+", "%20");
            }

            if(!TextUtils.isEmpty(shareName) && shareName != null){
                shareNameNew = URLEncoder.encode(shareName, "UTF-8").replaceAll("\\+", "%20");
            }

            if(!TextUtils.isEmpty(userName) && userName != null){
                userNameNew = URLEncoder.encode(userName, "UTF-8").replaceAll("\\+", "%20");
            }

            path = "pages/joinEnterprise/main?enterpriseId="+enterpriseId+"&enterpriseName="+enterpriseNameNew+"&shareName="+shareNameNew+"&timestamp="+badDA+"&userName="+userNameNew+"&userId="+URLEncoder.encode(String.valueOf(userId), "UTF-8").replaceAll("\\+", "%20");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            path = "pages/joinEnterprise/main?enterpriseId="+enterpriseId+"&enterpriseName="+enterpriseNameNew+"&shareName="+shareNameNew+"&timestamp="+badDA+"&userName="+userNameNew+"&userId="+userId;
        }

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_invate_enterprise_bg, null, false);

        TextView titleValue = contentView.findViewById(R.id.tv_invate_info);
        titleValue.setText(context.getString(R.string.string_card_enterprise_tip));

        // Rendered and scaled the same way as the meeting card: screen width by four fifths of it,
        // then 500×400.
        int height = ScreenUtil.getRealWidth(context) * 4 / 5;
        LOG.info("shareToMinProgram  height=" + height);
        ImageUtil.layoutView(contentView, ScreenUtil.getRealWidth(context), height);
        Bitmap viewBitmap = ImageUtil.loadBitmapFromView(contentView);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(viewBitmap, 500, 400, true);

        viewBitmap.recycle();
        byte[] cover = ImageUtil.bmpToByteArray(scaledBitmap,true);

        ThirdPushManager.getInstance().sendRichMessage("http://sj.qq.com/myapp/detail.htm?apkName=com.valvirex.dragoon",path, title, desc, cover);

    }

    /**
     * Like the enterprise join share, but with the merge page, inviteText as the card's message,
     * and mergeId, userName and userId as the path values.
     */
    public static void shareEnterpriseMergeToMiniProgram(Context context, String title, String desc, int img, String inviteText, String mergeId, String userName, long userId){
        String path;
        if(!ThirdPushManager.getInstance().isWechatInstalled()){
            ToastHelper.showToast(context, R.string.vod_share_no_weixin, Toast.LENGTH_SHORT);
            return;
        }
        String mergeNewId = mergeId;
        try {
            //对编码进行编码
            if(!TextUtils.isEmpty(mergeId) && mergeId != null){
                mergeNewId = URLEncoder.encode(mergeId, "UTF-8").replaceAll("\\+", "%20");
            }

            path = "pages/mergeEnterprise/main?mergeId="+mergeNewId+"&userName="+URLEncoder.encode(userName,"UTF-8").replaceAll("\\+", "%20")+"&userId="+URLEncoder.encode(String.valueOf(userId), "UTF-8").replaceAll("\\+", "%20");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            path ="pages/mergeEnterprise/main?mergeId="+ mergeNewId+"&userName="+userName+"&userId="+userId;
        }


        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_invate_enterprise_bg, null, false);

        TextView titleValue = contentView.findViewById(R.id.tv_invate_info);
        titleValue.setText(inviteText);

        int height = ScreenUtil.getRealWidth(context) * 4 / 5;
        LOG.info("shareToMinProgram  height=" + height);
        ImageUtil.layoutView(contentView, ScreenUtil.getRealWidth(context), height);
        Bitmap viewBitmap = ImageUtil.loadBitmapFromView(contentView);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(viewBitmap, 500, 400, true);

        viewBitmap.recycle();
        byte[] cover = ImageUtil.bmpToByteArray(scaledBitmap,true);

        ThirdPushManager.getInstance().sendRichMessage("http://sj.qq.com/myapp/detail.htm?apkName=com.valvirex.dragoon",path, title, desc, cover);

    }

    public static void shareVoucherToMiniProgram(Context context, String title, String desc, int img, String dispense_type_group, String voucher_id, String dispense_user_id, String dispense_type_title, String dispense_record_id, String md5, long timestamp, String dispense_type_name, String dispense_enterprise_id, String dispense_num, String overdue_date, int typeGroup){
        String path;
        if(!ThirdPushManager.getInstance().isWechatInstalled()){
            ToastHelper.showToast(context, R.string.vod_share_no_weixin, Toast.LENGTH_SHORT);
            return;
        }
        String voucherId= voucher_id;
        String dispenseUserId = dispense_user_id;
        String moneyAmount = dispense_type_title;
        String dispenseRecordId = dispense_record_id;
        String mD5 = md5;
        String typeName = dispense_type_name;
        String enterpriseId = dispense_enterprise_id;
        String dispenseNum = dispense_num;
        String endTime = overdue_date;
        // Each of the nine strings is encoded only when non-empty, with '+' turned into %20;
        // timestamp and typeGroup are numbers and go in as is. dispense_type_title is sent as
        // moneyAmount and overdue_date as endTime.
        try {
            //对编码进行编码
            if(!TextUtils.isEmpty(voucher_id) && voucher_id != null){
                voucherId = URLEncoder.encode(voucher_id, "UTF-8").replaceAll("\\+", "%20");
            }

            if(!TextUtils.isEmpty(dispense_user_id) && dispense_user_id != null){
                dispenseUserId = URLEncoder.encode(dispense_user_id, "UTF-8").replaceAll("\\+", "%20");
            }

            if(!TextUtils.isEmpty(dispense_type_title) && dispense_type_title != null){
                moneyAmount = URLEncoder.encode(dispense_type_title, "UTF-8").replaceAll("\\+", "%20");
            }

            if(!TextUtils.isEmpty(dispense_record_id) && dispense_record_id != null){
                dispenseRecordId = URLEncoder.encode(dispense_record_id, "UTF-8").replaceAll("\\+", "%20");
            }

            if(!TextUtils.isEmpty(md5) && md5 != null){
                mD5 = URLEncoder.encode(md5, "UTF-8").replaceAll("\\+", "%20");
            }

            if(!TextUtils.isEmpty(dispense_type_name) && dispense_type_name != null){
                typeName = URLEncoder.encode(dispense_type_name, "UTF-8").replaceAll("\\+", "%20");
            }

            if(!TextUtils.isEmpty(dispense_enterprise_id) && dispense_enterprise_id != null){
                enterpriseId = URLEncoder.encode(dispense_enterprise_id, "UTF-8").replaceAll("\\+", "%20");
            }

            if(!TextUtils.isEmpty(dispense_num) && dispense_num != null){
                dispenseNum = URLEncoder.encode(dispense_num, "UTF-8").replaceAll("\\+", "%20");
            }

            if(!TextUtils.isEmpty(overdue_date) && overdue_date != null){
                endTime = URLEncoder.encode(overdue_date, "UTF-8").replaceAll("\\+", "%20");
            }

            path = "pages/activity/voucher/main?dispenseRecordId="+dispenseRecordId+"&md5="+mD5+"&dispenseUserId="+dispenseUserId+"&timestamp="+timestamp+"&voucherId="+voucherId+"&moneyAmount="+moneyAmount+"&typeName="+typeName+"&dispenseEnterpriseId="+enterpriseId+"&dispenseNum="+dispenseNum+"&endTime="+endTime+"&typeGroup="+typeGroup;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            path = "pages/activity/voucher/main?dispenseRecordId=" + dispenseRecordId + "&md5=" + mD5 + "&dispenseUserId=" + dispenseUserId + "&timestamp=" + timestamp + "&voucherId=" + voucherId + "&moneyAmount=" + moneyAmount + "&typeName=" + typeName + "&dispenseEnterpriseId=" + enterpriseId + "&dispenseNum=" + dispenseNum + "&endTime=" + endTime + "&typeGroup="+typeGroup;
        }

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_tickets_mp_bg, null, false);

        TextView titleValue = contentView.findViewById(R.id.tv_invate_info);
        // The invite text view is hidden, so the card shows only the img drawable set as its
        // background.
        titleValue.setVisibility(View.GONE);

        RelativeLayout relativeLayout = contentView.findViewById(R.id.rela_root);
                relativeLayout.setBackground(context.getResources().getDrawable(img));

        int screenHeight = ScreenUtil.getRealWidth(context) * 4 / 5;
        LOG.info("shareToMinProgram  height=" + screenHeight);
        ImageUtil.layoutView(contentView, ScreenUtil.getRealWidth(context), screenHeight);
        Bitmap viewBitmap = ImageUtil.loadBitmapFromView(contentView);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(viewBitmap, 500, 400, true);

        viewBitmap.recycle();
        byte[] cover = ImageUtil.bmpToByteArray(scaledBitmap,true);
        ThirdPushManager.getInstance().sendRichMessage("http://sj.qq.com/myapp/detail.htm?apkName=com.valvirex.dragoon",path, title, desc, cover);

    }


    /**
     * Sends a video link: a VOD file uses the share URL that UrlManager builds from its public id,
     * and any other video uses its own URL.
     */
    public static void shareVideoToWeixin(final Activity context, boolean isToTimeLineCircle, VideoPlayerInfo videoPlayerInfo, Bitmap coverBitmap){
        if(!ThirdPushManager.getInstance().isWechatInstalled()){
            ToastHelper.showBottomToast(context, context.getResources().getString(R.string.vod_share_no_weixin), Toast.LENGTH_SHORT);
            return;
        }

        // Registers a callback that ignores the result.
        WXShareManager.getInstance().setResultCallback(new WXShareManager.ResultCallback() {
            @Override
            public void onResult(boolean isSucc) {

            }
        });


        String url;
        if (videoPlayerInfo.isVodFile()) {
            url = UrlManager.getInstance().getVideoShareUrl(videoPlayerInfo.getVideoPublicId());
        } else {
            url = videoPlayerInfo.getVideoUrl();
        }
        String title;
        if (videoPlayerInfo.isVodFile()) {
            // A VOD file without a display name gets a title from its start time, formatted with
            // the vod_file_date_format string; other videos use their display name even when it is
            // empty.
            title = TextUtils.isEmpty(videoPlayerInfo.getDisplayName()) ? DateUtils.formatWithLocale(context, context.getString(R.string.vod_file_date_format), videoPlayerInfo.getStartTime()) : videoPlayerInfo.getDisplayName();
        } else {
            title = videoPlayerInfo.getDisplayName();
        }
        String description = context.getString(R.string.video_share_desp);

        byte[] cover = null;
        // The cover is scaled to THUMB_WIDTH×THUMB_HEIGHT, passed through cropToSquare, combined
        // with the ic_video_share_thumb drawable by toConformBitmap, then encoded. A null
        // coverBitmap sends a null cover, and the caller's coverBitmap is not recycled here.
        if(coverBitmap != null){
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(coverBitmap, THUMB_WIDTH, THUMB_HEIGHT, true);
			Bitmap squareBitmap=BitmapUtil.cropToSquare(scaledBitmap);
			Bitmap bitmapBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_video_share_thumb);
            Bitmap conformBitmap = CommonUtils.toConformBitmap(squareBitmap, bitmapBg,true);
			cover = ImageUtil.bmpToByteArray(conformBitmap,true);

			scaledBitmap.recycle();
			squareBitmap.recycle();
			bitmapBg.recycle();
        }

        ThirdPushManager.getInstance().sendFileMessage(url, title, description, cover, isToTimeLineCircle);
    }

}
