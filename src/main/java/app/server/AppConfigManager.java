/*
 * Holds one process-wide OkHttpClient for ad-hoc requests and manages which host and ports
 * ServerAddressUtil points at. The singleton is created lazily by its holder class, and init must
 * run before the address-switching methods because they use the application context and the
 * MMKV-backed preferences it sets. replaceServerTemporarily saves each original value it
 * overwrites, and recoverOrigServer writes those values back and blanks them. Every address change
 * ends by resetting UrlManager and re-initialising RestManager so later requests use the new
 * address. The zone methods compare the host with the common cloud host and update
 * AppConfigPreference flags.
 */
package app.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.log.L;
import android.net.Uri;
import android.text.TextUtils;

import com.valvirex.android.preferences.AppConfigPreference;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.storage.MmkvUtils;
import com.jalrovik.net.client.CommonHttpLoggingInterceptor;
import com.jalrovik.net.client.SignatureInterceptor;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class AppConfigManager {
    private static final String TAG = "AppConfigManager";

    /**
     * These keys hold the originals saved by replaceServerTemporarily; an empty value means
     * nothing is waiting to be restored, which is also what recoverOrigServer writes back after
     * restoring.
     */
    private static final String KEY_ORIG_HOST_URL = "orig_host_url";
    private static final String KEY_ORIG_HTTP_PORT = "orig_http_port";
    private static final String KEY_ORIG_HTTPS_PORT = "orig_https_port";
    private SharedPreferences prefs;
    private Context appContext;

    /**
     * The signature interceptor is added first, so the logging interceptor runs after it in the
     * chain; logged request and response bodies are cut at a limit of 2000 each.
     */
    private AppConfigManager() {
        CommonHttpLoggingInterceptor.Logger2 logger = new CommonHttpLoggingInterceptor.Logger2() {
            @Override
            public void log(String message) {
                L.i("RestApi", message);
            }
        };
        CommonHttpLoggingInterceptor logInterceptor = new CommonHttpLoggingInterceptor(logger);
        logInterceptor.setLevel(CommonHttpLoggingInterceptor.Level.BODY);
        logInterceptor.setRequestBodyLimit(2000L);
        logInterceptor.setResponseBodyLimit(2000L);

        // 10-second connect, read and write timeouts apply to every call made through this client.
        httpClient = new OkHttpClient().newBuilder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new SignatureInterceptor()).addInterceptor(logInterceptor).build();
    }

    /**
     * The common cloud host when that zone is selected, otherwise the configured host.
     */
    public static String getCommonServerHost() {
        if (AppConfigPreference.getInstance().isCommonCloudZone()) {
            return "cloud.example";
        }
        return ServerAddressUtil.getHost();
    }

    public static AppConfigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE on first access to the holder class, giving a lazily built single
     * instance without explicit locking.
     */
    private static class SingletonHolder {
        private static final AppConfigManager INSTANCE = new AppConfigManager();
    }

    public void init(Context context) {
        // The application context outlives any activity passed in; prefs is named after TAG.
        appContext = context.getApplicationContext();
        prefs = MmkvUtils.getMmkv(context, TAG);
    }

    public void correctServerAddress() {
        L.i(TAG, "correctServerAddress, getZoneHasChangedByUser : " + AppConfigPreference.getInstance().isZoneHasChanged() + ", host : " + ServerAddressUtil.getHost());
        // Acts only when the user never changed the zone and the host already is the common cloud
        // host, recording that the zone was set before login; every other case changes nothing.
        if (!AppConfigPreference.getInstance().isZoneHasChanged()) {
            if ("cloud.example".equals(ServerAddressUtil.getHost())) {
                AppConfigPreference.getInstance().setZoneBeforeLogin(true);
            }
        }
    }

    private OkHttpClient httpClient;

    /**
     * Enqueues an asynchronous GET whose callback runs on an OkHttp worker thread, not the main
     * thread; fetchUrl does exactly the same.
     */
    public void requestUrl(String url, Callback callback) {
        Request request = new Request.Builder().url(url).build();
        Call call = httpClient.newCall(request);
        call.enqueue(callback);
    }

    public void fetchUrl(String url, Callback callback) {
        Request request = new Request.Builder().url(url).build();
        Call call = httpClient.newCall(request);
        call.enqueue(callback);
    }

    public void requestCurrentDomain(String account, Callback callback) {
        // Uri.encode escapes the account, so "a b@c" becomes "a%20b%40c" in the query.
        Request request = new Request.Builder().url("https://zone.example/currentDomain/user?account=" + Uri.encode(account)).build();
        Call call = httpClient.newCall(request);
        call.enqueue(callback);
    }

    /**
     * Returns the Call unexecuted, so the caller must execute or enqueue it; the POST body is a
     * JSON object whose ids array holds the single string "10675".
     */
    public Call requestUsersInfo() {

        JsonObject object = new JsonObject();
        JsonArray ids = new JsonArray();
        ids.add("10675");
        object.add("ids", ids);
        RequestBody body = RequestBody.create(null, JsonUtil.toJson(object));

        Request request = new Request.Builder().post(body).url("https://matrixtestdev.example/ai/face/usersInfo").build();
        return httpClient.newCall(request);
    }

    public void correctCommonServer() {
        L.i(TAG, "correctCommonServer, host : " + getCommonServerHost());
        // Switches only when a host is set and differs from the common host; clearing
        // zoneHasChanged afterwards lets correctServerAddress act on a later call.
        if (ServerAddressUtil.getHost() != null && !ServerAddressUtil.getHost().equals(getCommonServerHost())) {
            ServerAddressUtil.setHost(getCommonServerHost());
            UrlManager.resetToDefaults();
            RestManager.getInstance().init(appContext);
            AppConfigPreference.getInstance().setZoneHasChanged(false);
        }
    }

    public void replaceServerTemporarily(String host, String httpPort, String httpsPort) {
        L.i(TAG, "replaceServerTemply, host : " + host + ", httpPort : " + httpPort + ", httpsPort : " + httpsPort);

        // All three empty is a no-op with no reset; a single empty argument leaves that part of
        // the address untouched.
        if (TextUtils.isEmpty(host) && TextUtils.isEmpty(httpPort) && TextUtils.isEmpty(httpsPort)) {
            return;
        }

        if (!TextUtils.isEmpty(host)) {
            // Each original is saved with commit() before it is overwritten. A second call before
            // recovery saves the first replacement as the original: host A, replaced with B, then
            // with C, recovers to B, not A.
            prefs.edit().putString(KEY_ORIG_HOST_URL, ServerAddressUtil.getHost()).commit();
            ServerAddressUtil.setHost(host);
        }
        if (!TextUtils.isEmpty(httpPort)) {
            prefs.edit().putString(KEY_ORIG_HTTP_PORT, ServerAddressUtil.getHttpPort()).commit();
            ServerAddressUtil.setHttpPort(httpPort);
        }
        if (!TextUtils.isEmpty(httpsPort)) {
            prefs.edit().putString(KEY_ORIG_HTTPS_PORT, ServerAddressUtil.getHttpsPort()).commit();
            ServerAddressUtil.setHttpsPort(httpsPort);
        }

        // Rebuilding the URLs and RestManager makes later requests use the new address; appContext
        // must already be set by init.
        UrlManager.resetToDefaults();
        RestManager.getInstance().init(appContext);
    }

    public void recoverOrigServer() {
        // Blank keys mean nothing to restore, so a second call right after a recovery returns
        // early.
        String origHost = prefs.getString(KEY_ORIG_HOST_URL, "");
        String origHttpPort = prefs.getString(KEY_ORIG_HTTP_PORT, "");
        String origHttpsPort = prefs.getString(KEY_ORIG_HTTPS_PORT, "");
        if (TextUtils.isEmpty(origHost) && TextUtils.isEmpty(origHttpPort) && TextUtils.isEmpty(origHttpsPort)) {
            return;
        }
        if (!TextUtils.isEmpty(origHost)) {
            L.i(TAG, "recoverOrigServer, origHost : " + origHost);
            ServerAddressUtil.setHost(origHost);
            // Each key is blanked once its value is restored, so one saved value is restored at
            // most once.
            prefs.edit().putString(KEY_ORIG_HOST_URL, "").commit();
        }
        if (!TextUtils.isEmpty(origHttpPort)) {
            L.i(TAG, "recoverOrigServer, origHttpPort : " + origHttpPort);
            ServerAddressUtil.setHttpPort(origHttpPort);
            prefs.edit().putString(KEY_ORIG_HTTP_PORT, "").commit();
        }

        if (!TextUtils.isEmpty(origHttpsPort)) {
            L.i(TAG, "recoverOrigServer, origHttpsPort : " + origHttpsPort);
            ServerAddressUtil.setHttpsPort(origHttpsPort);
            prefs.edit().putString(KEY_ORIG_HTTPS_PORT, "").commit();
        }

        UrlManager.resetToDefaults();
        RestManager.getInstance().init(appContext);
    }
}
