package com.valvirex.android.business.apsharescreen.wifi;

/**
 * Wi-Fi events of the AP share: the phone joined the box's AP or failed to, and the probe of the
 * box's socket that follows a join.
 */
public interface WifiStatusInterface {

    void onNotifyWifiConnectFailed(String ssid);

    void onNotifyWifiConnected(String ssid);

    void checkConnectSocket();
}
