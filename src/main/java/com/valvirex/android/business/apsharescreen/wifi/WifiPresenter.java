package com.valvirex.android.business.apsharescreen.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.log.L;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Joins the AP of a share box (ssid and password from the scanned code) and reports the join to
 * its {@link WifiStatusInterface} on the main thread. The app's traffic is bound to the AP's
 * network while joined, so the box's socket is reached through it.
 */
public class WifiPresenter {
    private static final String TAG = "WifiPresenter";

    private final Context context;
    private final WifiManager wifiManager;
    private final ConnectivityManager connectivityManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WifiStatusInterface wifiStatusInterface;
    private ConnectivityManager.NetworkCallback networkCallback;
    private BroadcastReceiver legacyReceiver;

    public WifiPresenter(Context context) {
        this.context = context.getApplicationContext();
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void setWifiStatusInterface(WifiStatusInterface wifiStatusInterface) {
        this.wifiStatusInterface = wifiStatusInterface;
    }

    /**
     * Turns Wi-Fi on when needed and joins the AP; ping marks a probe connection (logged only,
     * the caller keeps the flag).
     */
    public void openAndConnectWifiAp(boolean ping, String ssid, String pwd) {
        L.i(TAG, "openAndConnectWifiAp ping=" + ping + ", ssid=" + ssid);
        if (wifiManager != null && !wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        connectToAp(ssid, pwd);
    }

    /** Requests the AP's network; an open AP is joined without a passphrase. */
    public void connectToAp(String ssid, String pwd) {
        releaseNetwork();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            connectLegacy(ssid, pwd);
            return;
        }
        WifiNetworkSpecifier.Builder specifier = new WifiNetworkSpecifier.Builder().setSsid(ssid);
        if (!TextUtils.isEmpty(pwd)) {
            specifier.setWpa2Passphrase(pwd);
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(specifier.build())
                .build();
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                L.i(TAG, "onAvailable ssid=" + ssid);
                connectivityManager.bindProcessToNetwork(network);
                mainHandler.post(() -> {
                    if (wifiStatusInterface != null) {
                        wifiStatusInterface.onNotifyWifiConnected(ssid);
                    }
                });
            }

            @Override
            public void onUnavailable() {
                L.i(TAG, "onUnavailable ssid=" + ssid);
                notifyFailed(ssid);
            }

            @Override
            public void onLost(Network network) {
                L.i(TAG, "onLost ssid=" + ssid);
                connectivityManager.bindProcessToNetwork(null);
                notifyFailed(ssid);
            }
        };
        connectivityManager.requestNetwork(request, networkCallback);
    }

    /** Before Android 10: adds the AP to the saved networks, enables it and waits for the join. */
    @SuppressWarnings("deprecation")
    private void connectLegacy(String ssid, String pwd) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (TextUtils.isEmpty(pwd)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + pwd + "\"";
        }
        int netId = wifiManager.addNetwork(config);
        if (netId == -1 || !wifiManager.enableNetwork(netId, true)) {
            notifyFailed(ssid);
            return;
        }
        legacyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null && info.isConnected()
                        && config.SSID.equals(wifiManager.getConnectionInfo().getSSID())) {
                    L.i(TAG, "legacy connected ssid=" + ssid);
                    if (wifiStatusInterface != null) {
                        wifiStatusInterface.onNotifyWifiConnected(ssid);
                    }
                }
            }
        };
        context.registerReceiver(legacyReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        wifiManager.reconnect();
    }

    private void notifyFailed(String ssid) {
        mainHandler.post(() -> {
            if (wifiStatusInterface != null) {
                wifiStatusInterface.onNotifyWifiConnectFailed(ssid);
            }
        });
    }

    /** The phone's IPv4 address on the Wi-Fi network, e.g. "192.168.43.20". */
    public String getIpAddress() {
        int ip = wifiManager == null ? 0 : wifiManager.getConnectionInfo().getIpAddress();
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }

    public void destroy() {
        releaseNetwork();
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void releaseNetwork() {
        if (legacyReceiver != null) {
            context.unregisterReceiver(legacyReceiver);
            legacyReceiver = null;
        }
        if (networkCallback != null) {
            connectivityManager.bindProcessToNetwork(null);
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }
}
