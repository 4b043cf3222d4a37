/*
 * Checks a server for a newer app build and then either prompts the user, reuses an
 * already-downloaded package or downloads a new one. A caller first sets flags with
 * startUpgradeCheck; start() then runs startCheck (the version query) when checkMode is 0, and
 * stopCheck (the package download) otherwise. startCheck compares the installed version code and
 * the constant revision 15765 with the server response and records the result in AppPreferences.
 * It keeps a cached file whose MD5 matches, or else alerts or starts a download through stopCheck.
 * saveApkFile writes the stream, checks the MD5 and offers installation; the paths that end a
 * check or download stop the view's service and clear downloading.
 */
package com.jalrovik.app.module.update;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.log.L;
import android.os.RemoteException;

import com.valvirex.android.enterprise2.CustomRestAccessor;
import com.valvirex.android.preferences.AppPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.rest.model.UserProfile;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.NetworkUtil;
import com.jalrovik.base.xyapp.file.FileManager;
import com.jalrovik.base.xyapp.file.FileUtils;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.net.client.rest.RestClient;
import com.jalrovik.net.http.DefaultHttpObserver;
import com.jalrovik.net.manager.GatewayApiManager;
import com.jalrovik.net.manager.UrlManager;

import api.IServiceAidl;

import app.server.AppConfigManager;

import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import retrofit2.HttpException;

public class AppUpgradePresenter implements UpdateContracts.UpdatePresenter {

    private static final String TAG = "AppUpgradePresenter";

    private static final String DEFAULT_APK_NAME = "ExampleApp.apk";

    private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Receives every UI callback and also supplies the bound AIDL service used for user lookup and
     * cache clearing.
     */
    private UpdateContracts.UpdateView view;

    /**
     * Set by startUpgradeCheck and raised to true by isNewVersionAvailable when the installed
     * build is below the server minimum; nothing here sets it back to false.
     */
    private boolean forceUpdate;

    /**
     * When true, an alert is shown even if one was shown less than a day ago.
     */
    private boolean needAlert;

    /**
     * Read only by start(): 0 runs the version query, any other value runs the download.
     */
    private int checkMode;

    /**
     * Highest percentage already sent to the view, so repeated or lower values from the progress
     * callback are not reported again.
     */
    private int lastProgress = 0;

    private int appVersionCode;

    /**
     * Filled either from the network in startCheck or by the caller through handleVersionResponse;
     * the path, name, MD5 and notes helpers all derive from it.
     */
    private NetVersionResponse versionResponse;

    /**
     * Must be set, by startCheck or handleVersionResponse, before stopCheck or saveApkFile run,
     * since both build a File from it.
     */
    private String apkFilePath;

    private Context context;

    /**
     * Set true when a check starts and cleared when it ends, fails or hands off to a finished
     * download; isChecking reports it.
     */
    private boolean downloading = false;

    AppUpgradePresenter(Context ctx, UpdateContracts.UpdateView view) {
        this.view = view;
        context = ctx;
        appVersionCode = VersionUtil.getAppVersionCode(ctx);
    }

    /**
     * Uses the last encoded path segment of the package URL, so a URL ending in
     * /files/app-2.apk?x=1 gives app-2.apk with the query dropped; it falls back to the default
     * name when there is no response, no URL or the URL does not parse.
     */
    private String getApkName() {
        String apkName = DEFAULT_APK_NAME;
        if (versionResponse != null && versionResponse != null && versionResponse.getAppUrl() != null) {
            HttpUrl httpUrl = HttpUrl.parse(versionResponse.getAppUrl());
            if (httpUrl != null) {
                List<String> strings = httpUrl.encodedPathSegments();
                apkName = strings.get(strings.size() - 1);
            }
        }
        L.i(TAG, "apkName:" + apkName);
        return apkName;
    }

    /**
     * A no-op when the view has no bound service; a RemoteException is logged and swallowed so the
     * update flow continues.
     */
    private void releaseAidlService() {
        IServiceAidl aidlService = view.getAIDLService();
        if (aidlService != null) {
            try {
                aidlService.clearCache();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    private boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // False when there is no ConnectivityManager, no active network, or the active network is
        // connected but not Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @Override
    public void start() {
        if (this.checkMode == 0) {
            startCheck();
        } else {
            stopCheck();
        }
    }

    /**
     * Resets stored update state after the app itself has been upgraded. With installed code 120
     * and stored 118, it clears the stored flag and URL and stores 120 with revision 15765. With
     * equal codes, only a stored revision below 15765 triggers the same reset. In every other case
     * preferences are left unchanged.
     */
    private void checkCacheVersion() {
        L.i(TAG, "checkCacheVersion");
        L.i(TAG, "安装的versionCode:" + VersionUtil.getAppVersionCode(context) + ", reversion:15765");
        L.i(TAG, "存储的versionCode:" + AppPreferences.getInstance().getVersionCode() + ", reversion:" + AppPreferences.getInstance().getRevision());
        int clientVersion = VersionUtil.getAppVersionCode(context);
        if (clientVersion > AppPreferences.getInstance().getVersionCode()) {
            L.i("安装版本clientVersion比sp存储版本新");
            savePromptState(false, false);
            AppPreferences.getInstance().setVersionCode(clientVersion);
            AppPreferences.getInstance().setRevision(15765);
            AppPreferences.getInstance().setHasNewVersion(false);
            AppPreferences.getInstance().setNewVersionUrl("");
            releaseAidlService();
        } else if (clientVersion == AppPreferences.getInstance().getVersionCode() && 15765 > AppPreferences.getInstance().getRevision()) {
            L.i("安装版本version比sp存储版本新");
            AppPreferences.getInstance().setRevision(15765);
            AppPreferences.getInstance().setHasNewVersion(false);
            AppPreferences.getInstance().setNewVersionUrl("");
            releaseAidlService();
        }
    }

    private String getApkFilePath() {
        // The file name depends on versionResponse, so the same path is only produced again once
        // the same response is in place.
        File apkFile = new File(FileManager.getInstallPackageDir(context), getApkName());
        return apkFile.getAbsolutePath();
    }

    /**
     * Never returns null: a missing response or a missing MD5 both yield an empty string.
     */
    private String getServerApkMd5() {
        String serverApkMD5 = versionResponse == null ? "" : versionResponse.getMd5();
        if (serverApkMD5 == null) {
            serverApkMD5 = "";
        }
        L.i(TAG, "serverApkMD5:" + serverApkMD5);
        return serverApkMD5;
    }

    /**
     * Builds a GET on the default scheme, host and port for the v2 version path. The enterpriseId
     * is looked up with UrlManager's uid, while the ud parameter carries the id from the AIDL
     * service's logged-in user.
     */
    private Observable<Response> buildVersionRequest() {
        long uid = UrlManager.getUid();
        String enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(uid);
        String platform = "android";
        String parameter = "/api/rest/v2/version";
        HttpUrl.Builder builder = new HttpUrl.Builder().scheme(UrlManager.getDefaultScheme()).host(UrlManager.getDefaultHost())
                .port(UrlManager.getDefaultPort())
                .addEncodedPathSegments(parameter)
                .addEncodedQueryParameter("platform", platform)
                .addEncodedQueryParameter("type", "release")
                .addEncodedQueryParameter("ud", String.valueOf(getUserId()))
                .addEncodedQueryParameter("enterpriseId", enterpriseId);

        builder.addEncodedQueryParameter("customizedkey", "jalrovik");
        // Connection close asks the server not to keep the socket alive after this one-off
        // request.
        Request.Builder builder2 = new Request.Builder()
                .get()
                .url(builder.build())
                .header("RestVersion", "EMPTY")
                .header("Connection", "close");

        GatewayApiManager urlManager = GatewayApiManager.getInstance();
        urlManager.addCommonHeaders(builder2, 2);

        Request request = builder2.build();
        return CustomRestAccessor.getInstance().fetchRawRequest(request);
    }

    private long getUserId() {
        IServiceAidl aidlService = view.getAIDLService();
        // Stays -1 when the service is not bound, no user is logged in, or the remote call throws.
        long uid = -1;

        if (aidlService != null) {
            try {
                UserProfile profile = aidlService.getLoginUser();

                if (profile != null) {
                    uid = profile.getId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return uid;
    }

    private String getReleaseNotes() {
        if (versionResponse == null) {
            return context.getResources().getString(0);
        }
        return versionResponse.getReleaseNotes();
    }

    /**
     * Besides answering, this refreshes appVersionCode and may force the update. Example: server
     * code 120, minimum 118, installed 117 gives forceUpdate true and returns true. With installed
     * 120, a server dev revision of 15800 is greater than 15765, so the result is also true.
     */
    private boolean isNewVersionAvailable() {
        if (versionResponse == null) {
            L.i(TAG, "versionResponse is null");
            return false;
        }

        appVersionCode = VersionUtil.getAppVersionCode(context);

        L.i(TAG, String.format(Locale.US, "isHaveNewVersion : versionResponse.getVersionCode():%d , versionResponse.min:%d clientVersion:%d, versionResponse.getDevRevision():%d, VersionUtil.getDevRevision():%d",
                versionResponse.getVersionCode(), versionResponse.getMinSupportVersion(), appVersionCode, versionResponse.getDevRevision(), 15765));
        if (versionResponse.getMinSupportVersion() > appVersionCode) {
            forceUpdate = true;
        }

        return versionResponse.getVersionCode() > appVersionCode ? true : (versionResponse.getVersionCode() == appVersionCode && versionResponse.getDevRevision() > 15765 ? true : false);
    }

    private boolean shouldAlertUpgrade() {
        boolean needAlertUpgrade = false;

        long lastAlertTime = AppPreferences.getInstance().getLastAlertTime();
        long now = System.currentTimeMillis();
        // abs means a clock moved back by more than a day also counts as due; e.g. 25 hours since
        // the last alert gives true, 23 hours gives false.
        if (Math.abs(now - lastAlertTime) > ONE_DAY_MILLIS) {
            needAlertUpgrade = true;
        }

        L.i(TAG, "lastAlertTime: " + lastAlertTime + ", now: " + now + ", needAlertUpgrade: " + needAlertUpgrade);

        return needAlertUpgrade;
    }

    @Override
    public void startCheck() {
        // Marked busy before the request is sent so isChecking is true for the whole network round
        // trip.
        downloading = true;
        checkCacheVersion();

        buildVersionRequest()
                .subscribeOn(Schedulers.io())
                .map((response) -> {
                    // The body is read and parsed on the io thread; an unsuccessful response is
                    // closed here so its connection is released before null is returned.
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        String json = response.body().string();
                        versionResponse = JsonUtil.toObject(json, NetVersionResponse.class);
                        L.i(TAG, "checkVersion:" + versionResponse);
                        apkFilePath = getApkFilePath();
                        L.i(TAG, "filePath:" + apkFilePath);
                        return versionResponse;
                    }
                    if (response != null) {
                        response.close();
                    }
                    return null;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultHttpObserver<NetVersionResponse>("CheckAppVersion") {
                    @Override
                    public void onNext(NetVersionResponse response, boolean isSuccess) {
                        super.onNext(response, isSuccess);

                        // isNewVersionAvailable must run before the branches below, because it can
                        // set forceUpdate, which they read.
                        if (isNewVersionAvailable()) {
                            L.i(TAG, "有新版本!!!");
                            savePromptState(false, true);
                            releaseAidlService();

                            // A package left by an earlier download is reused only if its MD5
                            // matches the server's; otherwise it is deleted and handled as
                            // missing.
                            File file = new File(getApkFilePath());
                            if (file.exists()) {
                                boolean validateApkFile = FileUtils.isValidateFile(versionResponse.getMd5(), file.getAbsolutePath());
                                if (validateApkFile) {
                                    // A valid cached package is offered for install when the
                                    // update is forced, the caller asked for an alert, or a day
                                    // has passed since the last alert.
                                    if (forceUpdate || needAlert || shouldAlertUpgrade()) {
                                        AppPreferences.getInstance().setLastAlertTime(System.currentTimeMillis());
                                        view.showInstallAlert(getServerApkMd5(), forceUpdate, getApkFilePath(), getReleaseNotes(), versionResponse.getVersionName());
                                    }

                                    view.stopService();
                                    downloading = false;
                                    return;
                                } else {
                                    L.i(TAG, "file exists but invalidate, prepare delete file");
                                    boolean del = file.delete();
                                    L.i(TAG, "delete file:" + del);
                                }
                            }

                            // Reached when no package was ever saved or the invalid one was just
                            // deleted.
                            if (!file.exists()) {
                                if (forceUpdate) {
                                    // A forced update downloads silently on Wi-Fi with auto-update
                                    // enabled; otherwise it always shows the download alert,
                                    // ignoring the daily limit. After handing off to stopCheck,
                                    // downloading stays true and the service keeps running until
                                    // the download ends.
                                    if (NetworkUtil.isNetworkAvailable(context) && isWifiConnected() && AppPreferences.getInstance().isWifiAutoUpdateEnabled()) {
                                        view.showDownloadToast();
                                        stopCheck();
                                    } else {
                                        AppPreferences.getInstance().setLastAlertTime(System.currentTimeMillis());
                                        // show alert to download
                                        view.showDownloadAlert(getServerApkMd5(), forceUpdate, getReleaseNotes(), JsonUtil.toJson(versionResponse), versionResponse.getVersionName());
                                        view.stopService();
                                        downloading = false;
                                    }
                                    return;
                                }

                                // Same choice for an optional update, except that the alert obeys
                                // needAlert or the one-day limit.
                                if (NetworkUtil.isNetworkAvailable(context) && isWifiConnected() && AppPreferences.getInstance().isWifiAutoUpdateEnabled()) {
                                    view.showDownloadToast();
                                    stopCheck();
                                } else {
                                    if (needAlert || shouldAlertUpgrade()) {
                                        AppPreferences.getInstance().setLastAlertTime(System.currentTimeMillis());
                                        view.showDownloadAlert(getServerApkMd5(), forceUpdate, getReleaseNotes(), JsonUtil.toJson(versionResponse), versionResponse.getVersionName());
                                    }

                                    view.stopService();
                                    downloading = false;
                                }
                            }

                        } else {
                            L.i(TAG, "没有新版本!!!");
                            savePromptState(false, false);
                            releaseAidlService();
                            view.stopService();
                            downloading = false;
                        }

                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        view.stopService();
                        downloading = false;
                    }

                    @Override
                    public void onHttpError(HttpException httpException, String message, boolean isDoAuth) {
                        super.onHttpError(httpException, message, isDoAuth);
                        view.stopService();
                        downloading = false;
                    }
                });
    }

    // Downloads the new apk and saves it to apkFilePath.
    @Override
    public void stopCheck() {
        // Ends at once, stopping the service, when there is nothing to download.
        if (versionResponse == null || (versionResponse != null && versionResponse.getAppUrl() == null)) {
            L.i(TAG, "cancel download: versionResponse is null or app url is null");
            view.stopService();
            downloading = false;
            return;
        }

        L.i(TAG, "downloadApk, thread:" + Thread.currentThread().getId());
        File file = new File(apkFilePath);
        // Any earlier file at the target path is removed so saveApkFile writes a fresh copy.
        if (file.exists()) {
            L.i(TAG, "file exists, delete file~");
            boolean del = file.delete();
            L.i(TAG, "delete file:" + del);
        }

        view.showDownloadNotification();

        RestClient restClient = new RestClient("https://cloud.example", (long bytesRead, long contentLength, boolean done) -> {
            if (done) {
                L.i(TAG, "download read done");
            } else {
                // Percentage of the body read so far, e.g. 512000 of 2048000 bytes gives 25; zero
                // and non-increasing values are skipped.
                int currentProgress = (int) (100 * bytesRead / contentLength);
                if (currentProgress != 0 && currentProgress > lastProgress) {
                    lastProgress = currentProgress;
                    view.showDownloadProgress(currentProgress);
                }
            }
        });

        // Unlike startCheck there is no observeOn here, so the stream is read and written to disk
        // off the main thread.
        restClient
                .download(versionResponse.getAppUrl())
                .subscribeOn(Schedulers.io())
                .map(responseBody -> {
                    L.i(TAG, "map thread:" + Thread.currentThread().getId());
                    return responseBody.source();
                })
                .subscribe(new DefaultHttpObserver<BufferedSource>("DownloadNewApk") {
                    @Override
                    public void onNext(BufferedSource source, boolean isSuccess) {
                        super.onNext(source, isSuccess);

                        saveApkFile(source);
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        view.cancelNotification();
                        view.stopService();
                        downloading = false;
                    }

                    @Override
                    public void onHttpError(HttpException httpException, String message, boolean isDoAuth) {
                        super.onHttpError(httpException, message, isDoAuth);
                        view.cancelNotification();
                        view.stopService();
                        downloading = false;
                    }
                });
    }

    @Override
    public void startUpgradeCheck(boolean needAlert,boolean isForceUpdate, int checkMode) {
        // Must be called before start(), since start reads checkMode and the check paths read both
        // flags.
        this.forceUpdate = isForceUpdate;
        this.needAlert = needAlert;
        this.checkMode = checkMode;
    }

    @Override
    public void handleVersionResponse(NetVersionResponse response) {
        // Lets a caller supply a response it already has, so a later download has its URL and
        // target path without querying the server.
        this.versionResponse = response;
        this.apkFilePath = getApkFilePath();
    }

    @Override
    public boolean isChecking() {
        return this.downloading;
    }

    /**
     * Copies the stream in 1 KB chunks into the target file. Okio.sink opens it without append, so
     * it replaces any existing content.
     */
    private void saveApkFile(BufferedSource source) {
        L.i(TAG, "start save file thread:" + Thread.currentThread().getId());

        File file = new File(apkFilePath);
        BufferedSink sink = null;
        try {
            if (!file.exists()) {
                L.i(TAG, "file not exists!");
                boolean newBie = file.createNewFile();
                L.i(TAG, "create file:" + newBie);
            }
            sink = Okio.buffer(Okio.sink(file));
            byte[] buffer = new byte[1024];
            int len;
            while ((len = source.read(buffer)) != -1) {
                sink.write(buffer, 0, len);
            }
            sink.flush();
            downloading = false;
            // The install alert is shown only for a file whose MD5 matches the server's; a
            // mismatch deletes the file without telling the view.
            if (FileUtils.isValidateFile(versionResponse.getMd5(), file.getAbsolutePath())) {
                view.showInstallAlert(getServerApkMd5(), forceUpdate, getApkFilePath(), getReleaseNotes(), versionResponse.getVersionName());
            } else {
                L.i(TAG, "downloaded file invalidate, prepare delete file");
                boolean del = file.delete();
                L.i(TAG, "delete file:" + del);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A partly written file is removed so a later check does not treat it as a cached
            // package.
            if (file.exists()) {
                file.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (file.exists()) {
                file.delete();
            }
        } finally {
            // Runs after success or failure: both streams are closed, the notification is removed,
            // the service is stopped and the busy flag is cleared.
            try {
                if (sink != null) {
                    sink.close();
                }
                if (source != null) {
                    source.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            view.cancelNotification();
            view.stopService();
            this.downloading = false;
        }

        L.i(TAG, "end save file");
    }

    private void savePromptState(boolean isNotify, boolean hasVesionUpdate) {
        // Stores an empty URL when there is no response; both calls in this class pass false for
        // isNotify.
        AppPreferences.getInstance().setNewVersionUrl(versionResponse == null ? "" : versionResponse.getAppUrl());
        AppPreferences.getInstance().setNotify(isNotify);
        AppPreferences.getInstance().setHasNewVersion(hasVesionUpdate);
    }
}
