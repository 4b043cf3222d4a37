/*
 * Keeps the server host, the HTTP and HTTPS ports, and a network-test host and port in static
 * fields, backed by an MMKV-based SharedPreferences store. init loads each value once and prefers
 * stored values over the defaults it is given. init must run before any setter or clear method,
 * because those methods write through prefs. Setters update memory at once and persist
 * asynchronously with apply. Clear methods remove the stored key and leave an empty string in
 * memory, so a later init falls back to its defaults.
 */
package com.jalrovik.net.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.log.L;
import android.text.TextUtils;

import com.jalrovik.base.xyapp.storage.MmkvUtils;

/**
 * 存储服务器地址到sp
 */
public class ServerAddressUtil {
    private static final String TAG = "ServerAddressUtil";
    private static final String SP_NAME = "ServerAddressSp";
    private static final String KEY_HOST = "host";
    private static final String KEY_HTTP_PORT = "httpPort";
    private static final String KEY_HTTPS_PORT = "httpsPort";
    private static final String KEY_NET_TEST_HOST = "netTestHost";
    private static final String KEY_NET_TEST_PORT = "netTestPort";

    public static final String TEST_QA_HOST = "testqa.meetcloud.example";
    public static final String TEST_DEV_HOST = "testdev.meetcloud.example";
    public static final String CLOUD_HOST = "cloud.meetcloud.example";
    public static final String PRE_CLOUD_HOST = "precloud.meetcloud.example";
    public static final String PROXY_PRE_HOST = "proxypre.meetedu.example";

    private static String host;
    private static String httpsPort;
    private static String httpPort;
    private static String netTestHost;
    private static String netTestPort;

    /**
     * Null until init runs; every set and clear method dereferences it.
     */
    private static SharedPreferences prefs;

    public static void init(Context ctx, String defaultHost, String defaultHttpPort, String defaultHttpsPort) {
        prefs = MmkvUtils.getMmkv(ctx, SP_NAME);
        host = prefs.getString(KEY_HOST, defaultHost);
        httpPort = prefs.getString(KEY_HTTP_PORT, defaultHttpPort);
        httpsPort = prefs.getString(KEY_HTTPS_PORT, defaultHttpsPort);
        // The fallback is the field's own current value. That value is null on a first init in a
        // fresh process, so no default test host exists.
        netTestHost = prefs.getString(KEY_NET_TEST_HOST, netTestHost);
        // With nothing stored, the test port defaults to "80".
        netTestPort = prefs.getString(KEY_NET_TEST_PORT, String.valueOf(80));

        L.i(TAG, "host:" + defaultHost);
        L.i(TAG, "httpPort:" + httpPort);
        L.i(TAG, "httpsPort:" + httpsPort);
        L.i(TAG, "netTestHost:" + netTestHost);
        L.i(TAG, "netTestPort:" + netTestPort);
    }

    /**
     * Returns false before init when the default host is null or empty, and also after clearHost,
     * which leaves an empty string.
     */
    public static boolean hasHost() {
        return !TextUtils.isEmpty(host);
    }

    public static String getHttpsPort() {
        return httpsPort;
    }

    public static String getHttpPort() {
        return httpPort;
    }

    public static void setHost(String daHost) {
        host = daHost;
        // The field changes first, so readers see the new host at once, while apply writes to disk
        // asynchronously.
        prefs.edit().putString(KEY_HOST, daHost).apply();
    }

    public static void clearHost() {
        // The key is removed rather than set to an empty string, so the next init uses the
        // caller's default host.
        prefs.edit().remove(KEY_HOST).apply();
        host = "";
    }

    public static void setHttpPort(String httpPort) {
        ServerAddressUtil.httpPort = httpPort;
        prefs.edit().putString(KEY_HTTP_PORT, httpPort).apply();
    }

    public static void clearHttpPort() {
        prefs.edit().remove(KEY_HTTP_PORT).apply();
        httpPort = "";
    }

    public static void setHttpsPort(String httpsPort) {
        ServerAddressUtil.httpsPort = httpsPort;
        prefs.edit().putString(KEY_HTTPS_PORT, httpsPort).apply();
    }

    public static void clearHttpsPort() {
        prefs.edit().remove(KEY_HTTPS_PORT).apply();
        httpsPort = "";
    }

    public static String getHost() {
        return host;
    }

    public static void setNetTestHost(String testHost) {
        L.i(TAG, "setNetTestHost, testHost:" + testHost);
        ServerAddressUtil.netTestHost = testHost;
        prefs.edit().putString(KEY_NET_TEST_HOST, testHost).apply();
    }

    public static void setNetTestPort(String testPort) {
        L.i(TAG, "setNetTestHost, testPort:" + testPort);
        ServerAddressUtil.netTestPort = testPort;
        prefs.edit().putString(KEY_NET_TEST_PORT, testPort).apply();
    }

    public static String getNetTestHost() {
        return netTestHost;
    }

    public static String getNetTestPort() {
        return netTestPort;
    }

    public static void clearNetTestHost() {
        // A later init in the same process reads this empty string back as its fallback test host.
        prefs.edit().remove(KEY_NET_TEST_HOST).apply();
        ServerAddressUtil.netTestHost = "";
    }

    public static void clearNetTestPort() {
        prefs.edit().remove(KEY_NET_TEST_PORT).apply();
        ServerAddressUtil.netTestPort = "";
    }
}
