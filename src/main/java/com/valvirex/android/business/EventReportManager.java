/*
 * Builds analytics reports and sends them as JSON to the log-report URL. Each public report method
 * fills a report object with its own fields. The private reportEvent then adds shared device data
 * through fillBasicInformation, wraps the result in a CollectionReport under a fixed collection
 * name, and passes the JSON to the public reportEvent, which posts it through CustomRestAccessor.
 * initEventReportManager must run before any report method, because they send on the stored
 * handler rather than one passed in. reportShareEvent assembles its shared fields itself instead.
 */
package com.valvirex.android.business;

import android.content.Context;
import android.log.L;
import android.os.Build;
import android.os.PowerManager;

import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.business.po.report.AppStatusReport;
import com.valvirex.android.business.po.report.BaseContent;
import com.valvirex.android.business.po.report.CmrShareReport;
import com.valvirex.android.business.po.report.CollectionReport;
import com.valvirex.android.business.po.report.OperationActivityReport;
import com.valvirex.android.business.po.report.PromotionReport;
import com.valvirex.android.business.po.report.ShareReport;
import com.valvirex.android.business.po.report.UpgradeReport;
import com.valvirex.android.business.po.report.UserActionReport;
import com.valvirex.android.business.po.report.VerficationCodeReport;
import com.valvirex.android.enterprise2.CustomRestAccessor;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.utils.ThreadedHandler;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.net.config.RequestBodies;
import com.jalrovik.net.manager.UrlManager;

import io.jalrovik.rtc.utils.AndroidUtils;

import okhttp3.RequestBody;

public class EventReportManager {

    public String TAG = EventReportManager.class.getSimpleName();
    /**
     * Handler used by every report method except the public reportEvent. It stays null until
     * initEventReportManager runs, and until then null is what gets passed on.
     */
    private ThreadedHandler threadedHandler;
    /**
     * Used for the app version code and the power service; device info comes from the
     * application's own context instead.
     */
    private Context mContext;

    public EventReportManager(Context context) {
        mContext = context;
    }

    public void initEventReportManager(ThreadedHandler threadedHandler) {
        this.threadedHandler = threadedHandler;
    }


    /**
     * Sends an already serialized JSON report to the log-report URL from UrlManager. The caller's
     * handler and the request code 5029 are handed to CustomRestAccessor, which performs the send;
     * no JSON is built or checked here.
     */
    public void reportEvent(ThreadedHandler threadedHandler, String reportInfo) {
        L.i(TAG, "bindDeviceByCode, reportInfo:" + reportInfo);
        String url = UrlManager.getInstance().getLogReportUrl();
        RequestBody body = RequestBodies.create(reportInfo);
        CustomRestAccessor.getInstance().sendRequestChained(threadedHandler, url, body,
                5029, null, null);
    }

    /**
     * Shared path for most report methods. Content is completed with device fields first, so the
     * serialized CollectionReport carries both kinds of field in one content object. For example,
     * collection "user_action_statistics" holds the page and view fields next to the model and OS
     * fields.
     */
    private void reportEvent(String event, BaseContent content) {
        fillBasicInformation(content);
        CollectionReport report = new CollectionReport();
        report.setCollection(event);
        report.setContent(content);
        String reportInfo = JsonUtil.toJson(report);
        reportEvent(this.threadedHandler, reportInfo);
    }

    /**
     * Mutates content in place with the fields common to these CollectionReport payloads; nothing
     * is returned.
     */
    private void fillBasicInformation(BaseContent content) {
        AndroidUtils.DeviceInfo deviceInfo = AndroidUtils.getDeviceInfo(MobileApplication.getInstance().getApplicationContext());
        content.setVersion("1.0");
        content.setTimestamp(System.currentTimeMillis());
        content.setClient_version_code(VersionUtil.getAppVersionCode(mContext));
        content.setMf(deviceInfo.manufacturer);
        content.setModel(deviceInfo.model);
        content.setOsversion(deviceInfo.os);
        content.setOsapi(deviceInfo.api);
        content.setImei(""); //TODO 上报json中imei待填充
        // Resolution is written as width*height, e.g. a 1080 by 2400 screen gives "1080*2400".
        content.setRl(deviceInfo.screenWidth + "*" + deviceInfo.screenHeight);
        content.setSn(""); // TODO 上报json中sn待填充

        // isIgnoringBatteryOptimizations exists only from API 23 (M). Older devices therefore get
        // "NA", and the method returns before touching PowerManager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            content.setAndroid6PowerWLST("NA");
            return;
        }
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // Records whether the app is exempt from battery optimizations: "YES" when exempt,
        // otherwise "NO".
        boolean isIgnoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(mContext.getPackageName());
        if (isIgnoringBatteryOptimizations) {
            content.setAndroid6PowerWLST("YES");
        } else {
            content.setAndroid6PowerWLST("NO");
        }
    }


    /**
     * APP启动、关闭时的状态信息统计
     *
     * @param status
     * @param deviceID
     * @param userID
     */
    public void reportAppStatus(String status, long deviceID, long userID) {
        AppStatusReport report = new AppStatusReport();
        report.setStatus(status);
        report.setDeviceid(deviceID);
        report.setUserid(userID);
        // Sent under collection "app_status_statistics"; the private reportEvent adds the shared
        // device fields.
        reportEvent("app_status_statistics", report);
    }


    /**
     * 分享
     *
     * @param shareType
     * @param deviceId
     * @param uid
     * @param shareToPlatform
     */
    public void reportShareEvent(String shareType, long deviceId, long uid, String shareToPlatform) {
        // Unlike most report methods, this one fills the common fields by hand instead of through
        // fillBasicInformation. Its content therefore has version "1" and reads manufacturer,
        // model and OS release straight from Build, with no resolution or battery-exemption
        // fields.
        ShareReport.Detail detail = new ShareReport.Detail();
        detail.setShare_type(shareType);
        // The shareToPlatform argument is stored in the share_url field.
        detail.setShare_url(shareToPlatform);
        ShareReport share = new ShareReport();
        share.setDetail(detail);
        share.setDeviceid(deviceId);
        share.setUid(uid);
        share.setVersion("1");
        share.setTimestamp(System.currentTimeMillis());
        share.setClient_version_code(VersionUtil.getAppVersionCode(mContext));
        share.setMf(android.os.Build.MANUFACTURER);
        share.setModel(android.os.Build.MODEL);
        share.setOsversion(android.os.Build.VERSION.RELEASE);
        CollectionReport report = new CollectionReport();
        report.setCollection("share_activity");
        report.setContent(share);
        String reportInfo = JsonUtil.toJson(report);
        L.d(reportInfo);
        // Sent on the stored handler, so initEventReportManager must have run.
        reportEvent(this.threadedHandler, reportInfo);
    }

    /**
     * 云会议室分享码及入会按钮被点击统计
     *
     * @param shareCode
     * @param view_id
     * @param deviceID
     * @param userID
     */
    public void reportCmrShare(String shareCode, String view_id, long deviceID, long userID) {
        // Fields are set through the CmrShareReport constructor; the collection is
        // "app_cloud_meeting_room_sharing".
        CmrShareReport report = new CmrShareReport(shareCode, view_id, deviceID, userID);
        reportEvent("app_cloud_meeting_room_sharing", report);
    }

    /**
     * 运营活动上报
     *
     * @param bizType
     * @param type
     * @param deviceID
     * @param userID
     * @param msgID
     */
    public void reportOperationActivity(String bizType, String type, long deviceID, long userID, String msgID) {
        OperationActivityReport report = new OperationActivityReport();
        report.setType(type);
        report.setBiztype(bizType);
        report.setDeviceid(deviceID);
        report.setUserid(userID);
        report.setMsgid(msgID);
        // Shares the collection name "system_notice_statistics" with reportPromotion; the two
        // differ only in content type.
        reportEvent("system_notice_statistics", report);
    }

    /**
     * 升级统计上报上报
     *
     * @param type
     * @param deviceID
     * @param userID
     */
    public void reportUpgradeEvent(String type, long deviceID, long userID) {
        UpgradeReport report = new UpgradeReport();
        report.setType(type);
        report.setDeviceid(deviceID);
        report.setUserid(userID);
        reportEvent("system_upgrade_statistics", report);
    }

    /**
     * 运营系统通知被点击统计上报
     *
     * @param prompted_way
     * @param deviceID
     * @param userID
     * @param msgID
     */
    public void reportPromotion(String prompted_way, long deviceID, long userID, String msgID) {
        PromotionReport report = new PromotionReport();
        // The prompted_way argument is written into the report's type field.
        report.setType(prompted_way);
        report.setDeviceid(deviceID);
        report.setUserid(userID);
        report.setMsgid(msgID);
        reportEvent("system_notice_statistics", report);
    }

    /**
     * 用户行为上报统计
     *
     * @param page
     * @param viewId
     * @param viewDesc
     * @param action
     * @param deviceID
     * @param userID
     */
    public void reportUserAction(String page, String viewId, String viewDesc, String action, long deviceID, long userID) {
        UserActionReport report = new UserActionReport();
        report.setPage(page);
        report.setViewId(viewId);
        report.setViewDesc(viewDesc);
        report.setAction(action);
        report.setDeviceid(deviceID);
        report.setUserid(userID);
        reportEvent("user_action_statistics", report);
    }

    /**
     * 验证请求点击统计上报
     *
     * @param type
     * @param prompted_way
     * @param action
     * @param phone_number
     */
    public void reportVerificationCodeEvent(String type, String prompted_way, String action, String phone_number) {
        // Carries no device or user id; only the common fields from fillBasicInformation identify
        // the device.
        VerficationCodeReport report = new VerficationCodeReport();
        report.setBiztype(type);
        report.setAction(action);
        report.setPhonenumber(phone_number);
        report.setPromotedway(prompted_way);
        reportEvent("verification_code_statistics", report);
    }
}
