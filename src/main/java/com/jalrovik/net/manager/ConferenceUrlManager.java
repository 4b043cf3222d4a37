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
}
