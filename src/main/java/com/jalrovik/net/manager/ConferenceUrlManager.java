package com.jalrovik.net.manager;

import android.text.TextUtils;

import com.jalrovik.net.bean.NetServerConfig;

/**
 * Addresses of the web pages that the screens open, read from the server configuration that
 * UrlManager holds.
 */
public class ConferenceUrlManager {

    private static final ConferenceUrlManager INSTANCE = new ConferenceUrlManager();

    public static ConferenceUrlManager getInstance() {
        return INSTANCE;
    }

    /** The help page on terminal numbers (nemoNumberHelpUrl); without one, the terminal help page. */
    public String getWhatIsNemoUrl() {
        NetServerConfig config = UrlManager.getServerConfig();
        if (config != null && !TextUtils.isEmpty(config.getNemoNumberHelpUrl())) {
            return config.getNemoNumberHelpUrl();
        }
        return UrlManager.getInstance().getNemoHelpPage();
    }

    /** A scheduled meeting's page: the server configuration's scheduled-meeting page, for that meeting. */
    public String getMeetingUrl(String scheduledMeetingId) {
        NetServerConfig config = UrlManager.getServerConfig();
        String page = config != null ? config.getPcScheduledMeetingUrl() : null;
        if (TextUtils.isEmpty(page)) {
            return null;
        }
        return page + (page.contains("?") ? "&" : "?") + "scheduledMeetingId=" + scheduledMeetingId;
    }
}
