/*
 * Builds analytics reports for app events and hands each one to the REST accessor as JSON. Each
 * public method fills a typed report object from its arguments and names a target collection. The
 * private reportEvent then stamps shared device and client details onto the report through
 * fillBasicInformation, wraps it in a CollectionReport, serializes it and sends it. Share events
 * take a separate path that sets its own device fields from Build instead. Both fields are set
 * only in the constructor, so the methods can be called in any order.
 */
package com.valvirex.dragoon.business;

import android.content.Context;
import android.log.L;
import android.os.Build;
import android.utils.DeviceInfo;
import com.jalrovik.base.xyapp.utils.VersionUtil;

import com.valvirex.json.BufferDecoder;
import com.valvirex.dragoon.business.po.report.AppStatusReport;
import com.valvirex.dragoon.business.po.report.BaseContent;
import com.valvirex.dragoon.business.po.report.CmrShareReport;
import com.valvirex.dragoon.business.po.report.CollectionReport;
import com.valvirex.dragoon.business.po.report.OperationActivityReport;
import com.valvirex.dragoon.business.po.report.PromotionReport;
import com.valvirex.dragoon.business.po.report.ShareReport;
import com.valvirex.dragoon.business.po.report.UpgradeReport;
import com.valvirex.dragoon.business.po.report.VerficationCodeReport;
import com.valvirex.dragoon.business.rest.RestApiAccessor;

public class EventReportManager {
    /**
     * Every path ends in this object's reportEvent(String) call with the serialized collection
     * report.
     */
    private RestApiAccessor mRestApiAccessor;

    /**
     * Used only to read the client version code when stamping reports.
     */
    private Context mContext;

    public EventReportManager(RestApiAccessor restApiAccessor, Context context){
        mRestApiAccessor = restApiAccessor;
        mContext = context;
    }

    /**
     * store the statistic of an operation activity notice
     */
    public void reportOperationActivity(String biztype, String type, long deviceId, long userId, String msgid) {
        OperationActivityReport status = new OperationActivityReport();
        status.setBiztype(biztype);
        status.setType(type);
        status.setDeviceid(deviceId);
        status.setUserid(userId);
        status.setMsgid(msgid);

        // Shares its collection name with reportPromotion, so both report types land in the same
        // collection.
        reportEvent("system_notice_statistics", status);
    }

    /**
     * store the statistic of promotion
     */
    public void reportPromotion(String reportType, long deviceId, long userId, String msgid) {
        PromotionReport status = new PromotionReport();
        status.setType(reportType);

        status.setMsgid(msgid);
        status.setDeviceid(deviceId);
        status.setUserid(userId);

        reportEvent("system_notice_statistics", status);
    }

    /**
     * store : upgrade event
     */
    public void reportUpgradeEvent(String revemstype, long deviceId, long userId) {
        UpgradeReport status = new UpgradeReport();
        status.setType(revemstype);

        status.setDeviceid(deviceId);
        status.setUserid(userId);

        reportEvent("system_upgrade_statistics", status);
    }

    /**
     * report a verification code event
     */
    public void reportVerificationCodeEvent(String bizType, String promotedWay, String action, String telNumber) {
        VerficationCodeReport verficationCodeReport = new VerficationCodeReport();
        verficationCodeReport.setBiztype(bizType);
        verficationCodeReport.setAction(action);
        verficationCodeReport.setPhonenumber(telNumber);
        verficationCodeReport.setPromotedway(promotedWay);

        // The phone number argument is placed in the report exactly as given.
        reportEvent("verification_code_statistics", verficationCodeReport);
    }

    /**
     * store
     * 说明：app状态上报服务器。
     */
    public void reportAppStatus(String status, long deviceId, long userId) {
        AppStatusReport appStatusReport = new AppStatusReport();
        appStatusReport.setStatus(status);

        appStatusReport.setDeviceid(deviceId);
        appStatusReport.setUserid(userId);

        reportEvent("app_status_statistics", appStatusReport);
    }

    /**
     * app_cloud_meeting_room_sharing
     * 说明：云视频会议室被发起分享时上报服务器。
     */
    public void reportCmrShare(String roomNumber, String roomPwd, long deviceId, long userId) {

        // Room number and room password go into the report as given, through the constructor
        // rather than through setters.
        CmrShareReport cmrShareReport = new CmrShareReport(roomNumber, roomPwd, deviceId, userId);
        reportEvent("app_cloud_meeting_room_sharing", cmrShareReport);
    }

    /**
     * Builds the share report without reportEvent, so fillBasicInformation never runs for it. The
     * version string is "1", manufacturer, model and OS release come straight from Build, and no
     * IMEI, resolution, serial or OS API level is set.
     */
    public void reportShareEvent(String shareType, long deviceId, long uid, String url) {

        ShareReport.Detail detail = new ShareReport.Detail();
        detail.setShare_type(shareType);
        detail.setShare_url(url);

        ShareReport shareReport = new ShareReport();
        shareReport.setDetail(detail);
        shareReport.setDeviceid(deviceId);
        shareReport.setUid(uid);
        shareReport.setVersion("1");
        shareReport.setTimestamp(System.currentTimeMillis());
        shareReport.setClient_version_code(VersionUtil.getVersionCode(mContext));
        shareReport.setMf(Build.MANUFACTURER);
        shareReport.setModel(Build.MODEL);
        shareReport.setOsversion(Build.VERSION.RELEASE);

        CollectionReport report = new CollectionReport();
        report.setCollection("share_activity");
        report.setContent(shareReport);

        String json = BufferDecoder.toJson(report);
        // Logs the whole JSON payload, whereas reportEvent logs only the collection name.
        L.d(json);
        mRestApiAccessor.reportEvent(json);
    }

    private void reportEvent(String tn, BaseContent content) {
        // Must run before serialization so that the shared fields are part of the JSON that is
        // sent.
        fillBasicInformation(content);
        CollectionReport report = new CollectionReport();
        report.setCollection(tn);
        report.setContent(content);

        String json = BufferDecoder.toJson(report);
        L.d("report event: " + tn);
        mRestApiAccessor.reportEvent(json);
    }

    private void fillBasicInformation(BaseContent content) {
        DeviceInfo.Info info = DeviceInfo.get();
        // The "1.0" written here differs from the "1" that reportShareEvent writes.
        content.setVersion("1.0");
        // The timestamp is taken when the report is built, in milliseconds since the epoch.
        content.setTimestamp(System.currentTimeMillis());
        content.setClient_version_code(VersionUtil.getVersionCode(mContext));
        content.setMf(info.getManufacturer());
        content.setModel(info.getModel());
        content.setOsversion(info.getOsVersion());
        content.setOsapi(info.getOsApi());
        content.setImei(info.getImei());
        content.setRl(info.getScreenSide() + "*" + info.getScreenSide());
        content.setSn(info.getSerialNumber());
    }
}
