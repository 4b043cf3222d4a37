/*
 * Singleton facade that looks up modules in a ModuleContainer by tag and forwards calls to them.
 * Event reports, logout, notifications, meeting-state changes and face-recognition toggles go to
 * the business module. Meeting disconnects, resets and text go to the activity-proxy module.
 * setModuleRegistry must be called first. The business and network getters use the registry
 * without a null check, so they throw NullPointerException before that call, while activity-proxy
 * calls quietly do nothing.
 */
package com.valvirex.android.enterprise2;

import com.valvirex.android.business.BusinessModule;
import com.valvirex.android.notify.NotificationModule;

import io.jalrovik.rtc.model.meeting.ConnectState;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;
import io.jalrovik.rtc.model.reportevent.ReportEvent;
import io.jalrovik.rtc.model.ws.BusinessNotification;
import io.jalrovik.rtc.model.ws.RealtimeNotification;

import java.util.logging.Logger;

import vulture.module.base.Module;
import vulture.module.base.ModuleContainer;
import vulture.module.base.ModuleTag;
import vulture.module.call.sdk.CallModule;
import vulture.module.network.NetworkModule;

public class ModuleManager {

    private static final String TAG = ModuleManager.class.getSimpleName();

    private final Logger logger = Logger.getLogger(ModuleManager.class.getSimpleName());

    private ModuleContainer moduleRegistry;

    /**
     * Returns null when the registry is unset or has no module under that tag; a module of another
     * type under the tag would raise ClassCastException at the cast.
     */
    private NotificationModule getActivityProxyModule() {
        if (moduleRegistry != null) {
            Module module = moduleRegistry.getModule(ModuleTag.ACTIVITY_PROXY_MODULE);
            if (module != null) {
                return (NotificationModule) module;
            }
        }
        return null;
    }

    /**
     * No null check: if the registry is unset, or the business module is not registered, each
     * forwarding method below that calls this fails with NullPointerException.
     */
    private BusinessModule getBusinessModule() {
        return (BusinessModule) moduleRegistry.getModule(ModuleTag.BUSINESS_MODULE);
    }
    private CallModule getCallModule() { return (CallModule) moduleRegistry.getModule(ModuleTag.CALL_MODULE); }

    private static class ModuleManagerHolder {
        private final static ModuleManager instance = new ModuleManager();
    }

    public static ModuleManager getInstance() {
        return ModuleManagerHolder.instance;
    }

    /**
     * Replaces the registry that every getter reads; it is not volatile, so it should be set
     * before other threads call in.
     */
    public void setModuleRegistry(ModuleContainer moduleRegistry) {
        this.moduleRegistry = moduleRegistry;
    }

    public void reportEvent(String event) {
        getBusinessModule().onEventReport(event);
    }

    public void logOut() {
        getBusinessModule().localLogOut();
    }

    private ModuleManager() {
    }

    /**
     * 通知长连接通知
     */
    public void notifyBusiness(BusinessNotification notification) {
        getBusinessModule().onBusinessNotified(notification);
    }

    public NetworkModule getNetworkModule() {
        return (NetworkModule) moduleRegistry.getModule(ModuleTag.NETWORK_MODULE);
    }

    /**
     * 通知长连接通知
     */
    public void notifyRealtime(RealtimeNotification notification) {
        getBusinessModule().onRealtimeNotified(notification);
    }

    /**
     * 通知会议状态
     */
    public void notifyMeetingEnableStateChange(ConnectState connectState) {
        getBusinessModule().onMeetingEnableStateChange(connectState);
    }

    public void enableFaceRecognition(boolean enable) {
        getBusinessModule().enableFaceRecognize(enable);
    }

    public void notifyMeetingDisconnect(MeetingStateInfo info) {
        // Each getActivityProxyModule call repeats the registry lookup, so the logged value and
        // the one used below come from separate lookups.
        logger.info("meetingDisconnect getActivityProxyModule(): "+getActivityProxyModule()+",info: "+info);
        // If no activity-proxy module is registered, the meeting state is dropped without any
        // error.
        if (getActivityProxyModule() != null) {
            getActivityProxyModule().postMeetingState(info);
        }
    }

    public void resetActivityProxy() {
        if (getActivityProxyModule() != null) {
            getActivityProxyModule().postAction();
        }
    }

    public void forwardToActivityProxy(String text) {
        if (getActivityProxyModule() != null) {
            getActivityProxyModule().postTextMessage(text);
        }
    }

    public void reportCdr(ReportEvent reportEvent) {
        getBusinessModule().onCDRReport(reportEvent);
    }
}
