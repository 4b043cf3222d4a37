/*
 * Manages the downloadable H5 web pages shown inside the app: where they load from, how they
 * update, and the data they read. A singleton holds a weak Context set by init and a version
 * string of the form "versionCode-devRevision" stored in MMKV. syncH5Page and forceUpdate fetch
 * the server version, download a zip through DownZipFileTask, store the new version, notify the
 * listener and delete the old folder. getH5PageUrlHeader turns the stored version into a
 * configured address, the bundled asset path or the downloaded folder. saveH5NeedData writes user,
 * system and config JSON to H5DataPreferences, and gotoCloudMeeting opens a cloud meeting page in
 * WebPageActivity.
 */
package com.valvirex.android.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.log.L;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.valvirex.android.R;
import com.valvirex.android.activity.business.WebPageActivity;
import com.valvirex.android.bean.CustomConfigInfo;
import com.valvirex.android.bean.H5DataInfo;
import com.jalrovik.base.xyapp.data.WebPageSystemInfo;
import com.valvirex.android.enterprise2.CustomRestAccessor;
import com.valvirex.android.net.bean.UrlBean;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.H5DataPreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.H5PageResponse;
import com.valvirex.android.rest.model.UserInfoOFWebPage;
import com.valvirex.android.utils.DownZipFileTask;
import com.valvirex.android.utils.config.ClientConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.storage.MmkvUtils;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.http.DefaultHttpObserver;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;


import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.HttpException;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class H5PageManager {

    private static final String TAG = H5PageManager.class.getSimpleName();
    private static H5PageManager manager = null;
    private static final String SDCARD_HEADER = "file://";
    private static final String ASSET_HEADER = "file:///android_asset/h5page/native/";
    private static final String H5_VERSION = "h5_version";
    private static final String H5_PAGE_VERSION = "h5_page_version";
    /**
     * Version reported before any download is stored; it selects the pages bundled in assets.
     */
    private static final String DEFAULT_VERSION = "0-0";
    /**
     * Downloaded pages live under filesDir in a folder named with this prefix plus the version,
     * e.g. "h5page-12-3".
     */
    private static final String FOLDER_NAME = "h5page-";
    /**
     * Last version response from the server, set in the sync callbacks. getH5Folder dereferences
     * it, so that method can run only after a response has arrived.
     */
    private H5PageResponse h5PageResponse;
    /**
     * Held weakly, and every use calls get() without a null check. init must therefore run first,
     * and the Context must still be alive.
     */
    private WeakReference<Context> mContext;
    /**
     * Guards syncH5Page against overlapping runs; the sync callbacks reset it to false when they
     * finish or fail.
     */
    private boolean isLoading = false;
    private OnH5PageUpDateListener listener;
    private Gson mGson = new Gson();

    private String enterpriseId;
    private String enterpriseName;
    private H5PageManager() {
    }

    /**
     * Lazy singleton. The second null check inside the lock stops two first callers from creating
     * two instances.
     */
    public static H5PageManager getInstance() {
        if (manager == null) {
            synchronized (H5PageManager.class) {
                if (manager == null) {
                    manager = new H5PageManager();
                }
            }
        }

        return manager;
    }

    /**
     * Deletes children depth first, because File.delete removes only empty directories. It stops
     * and returns false at the first entry that cannot be deleted, leaving the rest in place.
     */
    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    L.e(TAG, "delete failed");
                    return false;
                }
            }
        }
        return dir.delete();
    }

    public void init(Context context) {
        mContext = new WeakReference<>(context);
    }

    /**
     * get h5 page host url
     *
     * @return
     */
    public String getH5PageHost() {
        // Unlike getH5PageUrlHeader, this ignores downloaded versions: a non-empty configured
        // address wins, otherwise the bundled asset path is used. The isEmpty call needs a
        // non-null address.
        String pageHost = UserConfigStore.getInstance().getH5Address();
        if (pageHost.isEmpty()) {
            pageHost = ASSET_HEADER;
        }
        return pageHost;
    }

    public String getH5PageUrlHeader() {
        String h5PageUrlPattern = UserConfigStore.getInstance().getH5Address();
        if (StringUtil.isNotBlank(h5PageUrlPattern)) {
            return h5PageUrlPattern;
        }
        String curVersion = getCurrentVersion();
        if (curVersion.equals(DEFAULT_VERSION)) {
            // use default one
            return ASSET_HEADER;
        } else {
            String path = mContext.get().getFilesDir().toString()
                    + File.separator + FOLDER_NAME + curVersion + "/";
            return SDCARD_HEADER + path;
        }
    }

    /**
     * Builds three JSON blobs for the web pages and stores them in H5DataPreferences under the
     * keys userInfo, systemInfo and customConfigInfo. Each call overwrites all three.
     */
    public void saveH5NeedData(Context context, UserInfoOFWebPage userInfoOFWebPage){
        H5DataInfo h5DataInfo = new H5DataInfo();
        h5DataInfo.setCellPhone(userInfoOFWebPage.getCellPhone());
        UrlBean urlBean = UserConfigStore.getInstance().getUrlBean();
        if (null!=urlBean){
            h5DataInfo.setAppResourcePayUrl(urlBean.getAppResourcePayUrl());
            h5DataInfo.setAppNoAuthorityUrl(urlBean.getAppNoAuthorityUrl());
        }
        boolean isUpgrade = AppConfigPreference.getInstance().isUpgrade(UrlManager.getUid());
        h5DataInfo.setCmrId(userInfoOFWebPage.getCmrId());
        h5DataInfo.setCmrName(userInfoOFWebPage.getCmrName());
        h5DataInfo.setCmrNumber(userInfoOFWebPage.getCmrNumber());
        h5DataInfo.setCountryCode(userInfoOFWebPage.getCountryCode());
        h5DataInfo.setCustomizedKey(userInfoOFWebPage.getCustomizedKey());
        h5DataInfo.setDebug(userInfoOFWebPage.isDebug());
        // The upgrade button shows only when the server host is one of three fixed hosts and
        // isUpgrade is true for the current uid; any other host gives false.
        boolean showUpgradeButton = "precloud.example".equals(ServerAddressUtil.getHost())
                || "testqa.example".equals(ServerAddressUtil.getHost())
                || "cloud.example".equals(ServerAddressUtil.getHost())
                ? isUpgrade : false;
        h5DataInfo.setDisplayUpgrade(showUpgradeButton);
        // A null email becomes a single space rather than being left out.
        if (userInfoOFWebPage.getEmail()!=null){
            h5DataInfo.setEmail(userInfoOFWebPage.getEmail());
        }else {
            h5DataInfo.setEmail(" ");
        }
        h5DataInfo.setHost(userInfoOFWebPage.getHost());
        h5DataInfo.setName(userInfoOFWebPage.getName());
        h5DataInfo.setProfileID(userInfoOFWebPage.getProfileID());
        h5DataInfo.setProfilePicture(userInfoOFWebPage.getProfilePicture());
        h5DataInfo.setSecurityKey(userInfoOFWebPage.getSecurityKey());
        // The enterpriseId and enterpriseName fields are refreshed from EnterprisePreferences on
        // every call.
        enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
        // Uses the stored enterprise id when a user profile id is present (not -1), otherwise a
        // fixed fallback id.
        h5DataInfo.setEnterpriseId(UserConfigStore.getInstance().getUserProfileId() != -1
                ? enterpriseId : "ff808081526e509201527780a6b10010");
        enterpriseName = EnterprisePreferences.getInstance().getEnterpriseName(UrlManager.getUid());
        h5DataInfo.setEnterpriseName(enterpriseName);
        h5DataInfo.setGetMonitorPageWay(new MeetingPreferences(context, String.valueOf(UrlManager.getUid())).getIpcWay());
        h5DataInfo.setShareMaxNumSetting(CustomizationPreferences.getInstance().getShareMaxNumSetting());
        // The log server is an empty string when no server config is loaded.
        h5DataInfo.setLogServer(UrlManager.getServerConfig() != null ? UrlManager.getServerConfig().getLogServer() : "");
        // Software version and device type are fixed strings, not read from the build.
        h5DataInfo.setSoftwareVersion("3.8.0-15765");
        h5DataInfo.setDeviceType("AndroidApp");
        h5DataInfo.setAppViewLive(CustomizationPreferences.getInstance().getAppViewLive());
        h5DataInfo.setProfilePictureBase64(UserConfigStore.getInstance().getUserPictureBase64());
        h5DataInfo.setShowPrivacyManage(userInfoOFWebPage.getShowPrivacyManage());
        h5DataInfo.setOpenTempAccount(CustomizationPreferences.getInstance().getOpenTempAccount());
        H5DataPreferences.getInstance().setValue("userInfo",mGson.toJson(h5DataInfo));

        WebPageSystemInfo systemInfo = new WebPageSystemInfo();
        // Status bar height is in pixels; touchbarHeight is always sent as 0.
        int statusHeight = getStatusBarHeight(context);
        systemInfo.statusBarHeight = statusHeight;
        Log.i(TAG, "statusHeight: " + statusHeight);
        systemInfo.language = CommonUtils2.getLanguageLocale();
        systemInfo.version = VersionUtil.getCodeVersionName();
        systemInfo.system = "android";
        systemInfo.touchbarHeight = 0;
        systemInfo.systemVersion = Build.VERSION.RELEASE;
        H5DataPreferences.getInstance().setValue("systemInfo", mGson.toJson(systemInfo));

        CustomConfigInfo customConfigInfo = new CustomConfigInfo();
        //隐藏会议邀请信息, 运营控制隐藏邀请类型
        List<String> schedule;
        // The operations config is a JSON array of invite types to hide; an empty value means
        // nothing is hidden by operations.
        String shiedMeetingTypes = CustomizationPreferences.getInstance().getHideInviteTypeConfig();
        if (TextUtils.isEmpty(shiedMeetingTypes)) {
            schedule = new ArrayList<>();
        } else {
            schedule = mGson.fromJson(shiedMeetingTypes, new TypeToken<List<String>>() {
            }.getType());
        }
        //setting是否显示复制会议邀请
        if (!ClientConfig.getMeetingShowCopyInvite()) {
            schedule.add("link");
        }
        //setting是否显示二维码
        if (!ClientConfig.getMeetingShowQrCodeInvite()) {
            schedule.add("qrcode");
        }
        // Example: empty config, copy invite disabled and QR code enabled gives ["link"]. With
        // nothing to hide, the list is set to null, which a default Gson leaves out of the JSON.
        if (schedule.isEmpty()) {
            customConfigInfo.getSchedule().setHideInviteTypeConfig(null);
        } else {
            customConfigInfo.getSchedule().setHideInviteTypeConfig(schedule);
        }
        H5DataPreferences.getInstance().setValue("customConfigInfo", mGson.toJson(customConfigInfo));
    }

    public int getStatusBarHeight(Context context) {
        // 获得状态栏高度
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the platform defines no status_bar_height dimen.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Fixed map, always serialized as {"callNewMeeting":1}.
     */
    public String getFunctionEnable() {
        HashMap<String,Integer> map = new HashMap<>();
        map.put("callNewMeeting", 1);
        return JsonUtil.toJson(map);
    }

    public String getMainPageUrl() {
        return getH5PageUrlHeader() + "home.html";
    }

    /**
     * Reads the version from the MMKV store named h5_version, returning "0-0" when nothing has
     * been saved.
     */
    public String getCurrentVersion() {
        String sharedPreferencesName = H5_VERSION;
        SharedPreferences sharedPreferences = MmkvUtils
                .getMmkv(mContext.get(), sharedPreferencesName);
        return sharedPreferences.getString(H5_VERSION, DEFAULT_VERSION);
    }

    /**
     * Replaces the stored version; getH5PageUrlHeader then resolves to the folder of the new
     * version.
     */
    public void updateH5PageVersion(String version) {
        String sharedPreferencesName = H5_VERSION;
        SharedPreferences sharedPreferences = MmkvUtils.getMmkv(mContext.get(), sharedPreferencesName);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(H5_VERSION, version);
        editor.apply();
    }

    /**
     * A missing folder, such as one for "0-0", is skipped without error.
     */
    private void deleteH5FileByVersion(String version) {
        String folderName = FOLDER_NAME + version;
        File path = new File(mContext.get().getFilesDir(), folderName);
        if (path.exists()) {
            L.i(TAG, "old version exist");
            if (deleteDir(path)) {
                L.i(TAG, "success delete older version");
            }
        }
    }

    /**
     * get folder by version code and dev revision
     *
     * @return
     */
    public File getH5Folder() {
        // "h5page-versionCode-devRevision"
        String versionCodedevRevision = h5PageResponse.getVersionCode() + "-" + h5PageResponse.getDevRevision();
        // The name comes from the last response, e.g. versionCode 12 and devRevision 3 give
        // h5page-12-3. A leftover folder with that name is removed first, so the returned folder
        // starts empty.
        String folderName = FOLDER_NAME + versionCodedevRevision;
        File path = new File(mContext.get().getFilesDir(), folderName);
        L.i(TAG, "h5 folder file is: " + path.toString());
        try {
            if (path.exists()) {
                L.i(TAG, "file exist, delete it");
                deleteDir(path);
            }
            // Returns null when mkdirs fails or a SecurityException is thrown.
            if (path.mkdirs()) {
                L.i(TAG, "create success");
                return path;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        L.e(TAG, "create file failed");
        return null;
    }

    public void syncH5Page(final boolean shouldSync) {
        // A second call while a sync is running returns at once.
        if (isLoading) {
            L.i(TAG, "in progress, exit this task");
            return;
        }
        isLoading = true;
        String versionUrl = UrlManager.getInstance().getVersionUrl();
        // With no version URL the flag is cleared, so a later call can try again.
        if (versionUrl == null) {
            isLoading = false;
            L.e(TAG, "fail to get sync h5 page url");
            return;
        }
        L.i(TAG, "from local: " + versionUrl);
        CustomRestAccessor.getInstance().fetchPage(versionUrl, 0L).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DefaultHttpObserver<Object>(versionUrl) {

                    @Override
                    public void onException(Throwable e) {
                        isLoading = false;
                    }

                    @Override
                    public void onHttpError(HttpException httpException, String message, boolean isJsonResponse) {
                        super.onHttpError(httpException, message, isJsonResponse);
                        isLoading = false;
                    }

                    @Override
                    public void onNext(Object o, boolean isJsonResponse) {
                        if (isJsonResponse) {
                            // Converts the parsed body back to JSON and then into H5PageResponse,
                            // replacing the response kept from earlier calls.
                            h5PageResponse = JsonUtil.toObject(JsonUtil.toJson(o), H5PageResponse.class);
                            if (h5PageResponse == null) {
                                isLoading = false;
                                L.i(TAG, "response data is null");
                                return;
                            }
                            // Version 0-0 from the server counts as a bad response. With
                            // shouldSync true it retries once, passing false so the retry cannot
                            // repeat.
                            if (h5PageResponse.getDevRevision() == 0 &&
                                    h5PageResponse.getVersionCode() == 0) {
                                L.i(TAG, "wrong response, re sync: " + shouldSync);
                                isLoading = false;
                                if (shouldSync) {
                                    // retry one more time
                                    syncH5Page(false);
                                }
                                return;
                            }
                            final String version = getCurrentVersion();
                            // compare server version and local version
                            L.i(TAG, "local version: " + version);
                            // Splits the stored version at the first dash, e.g. "12-3" into 12 and
                            // 3.
                            String first = version.substring(0, version.indexOf("-"));
                            String second = version.substring(version.indexOf("-") + 1);
                            L.i(TAG, "first: " + first + " second: " + second);
                            int versionCode = Integer.valueOf(first);
                            int devRevision = Integer.valueOf(second);
                            L.i(TAG, "local version: versionCode" + versionCode + " devRevision: " + devRevision +
                                    " server version: versionCode"
                                    + h5PageResponse.getVersionCode() + " devRevision: " + h5PageResponse.getDevRevision());
                            // Newer only when the server versionCode is not lower and, for equal
                            // codes, the server devRevision is higher. Local 12-3 downloads
                            // against 12-4 or 13-0, but not against 12-3 or 11-9.
                            boolean isNew = versionCode <= h5PageResponse.getVersionCode() &&
                                    !(versionCode == h5PageResponse.getVersionCode() &&
                                            devRevision >= h5PageResponse.getDevRevision());
                            if (isNew) {
                                L.i(TAG, h5PageResponse.getAppUrl());
                                final String latestVersion = h5PageResponse.getVersionCode()
                                        + "-" + h5PageResponse.getDevRevision();
                                // DownZipFileTask fetches the zip from appUrl and reports through
                                // onFinish; isLoading stays true until then.
                                new DownZipFileTask(new DownZipFileTask.HotFixTaskCallback() {
                                    @Override
                                    public void onFinish(boolean result) {
                                        if (result) {
                                            L.i(TAG, "h5 source update success, start workaround");
                                            // The version is saved before the listener runs, so
                                            // onUpdate already sees the new URL header.
                                            updateH5PageVersion(latestVersion);
                                            if (listener != null) {
                                                L.i(TAG, "update h5 page because of new version success download and call bacK not null");
                                                listener.onUpdate();
                                            }
                                            // make old file delay to delete
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // Waits two seconds on the Runnable's own monitor,
                                                        // which nothing notifies, then deletes the previous
                                                        // version's folder off the main thread. An interrupt
                                                        // ends the wait early, and the delete still runs.
                                                        synchronized (this) {
                                                            wait(2 * 1000);
                                                            L.i(TAG, "wait for 2s then delete old h5 file");
                                                        }
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                    deleteH5FileByVersion(version);
                                                }
                                            }).start();
                                            L.i(TAG, "h5 source update success workaround finished");
                                        } else {
                                            L.e(TAG, "on error");
                                            // On failure, the folder of the version being
                                            // downloaded is removed and the stored version stays
                                            // unchanged.
                                            deleteH5FileByVersion(latestVersion);
                                        }
                                        isLoading = false;
                                    }
                                }).execute(h5PageResponse != null ? h5PageResponse.getAppUrl() : "");
                            } else {
                                isLoading = false;
                                L.i(TAG, "do not update");
                            }
                        } else {
                            isLoading = false;
                        }
                    }
                });
    }

    /**
     * Same fetch and download as syncH5Page, but with no isLoading check or version comparison, so
     * it downloads whatever the server reports.
     */
    public void forceUpdate() {
        String versionUrl = UrlManager.getInstance().getVersionUrl();
        if (versionUrl == null) {
            L.e(TAG, "fail to get sync h5 page url");
            return;
        }
        L.i(TAG, "from local: " + versionUrl);
        L.i(TAG, "delete current files down resource");
        // get download link
        CustomRestAccessor.getInstance().fetchPage(versionUrl, 0L).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DefaultHttpObserver<Object>(versionUrl) {

                    @Override
                    public void onException(Throwable e) {
                        isLoading = false;
                        L.e("sync h5page http error.", e.getMessage());
                    }

                    @Override
                    public void onHttpError(HttpException httpException, String message, boolean isJsonResponse) {
                        super.onHttpError(httpException, message, isJsonResponse);
                        isLoading = false;
                    }

                    @Override
                    public void onNext(Object o, boolean isJsonResponse) {
                        // A non-JSON response is only logged; parsing still goes on.
                        if (!isJsonResponse) {
                            L.e(TAG, "response data is not json!");
                        }
                        h5PageResponse = JsonUtil.toObject(JsonUtil.toJson(o), H5PageResponse.class);
                        if (h5PageResponse == null) {
                            L.i(TAG, "response data is null");
                            return;
                        }
                        final String version = getCurrentVersion();
                        L.i(TAG, "local version: " + version +
                                " server version: " + h5PageResponse.getLatestVersion());
                        L.i(TAG, h5PageResponse.getAppUrl());
                        final String latestVersion = h5PageResponse.getVersionCode()
                                + "-" + h5PageResponse.getDevRevision();
                        new DownZipFileTask(new DownZipFileTask.HotFixTaskCallback() {
                            @Override
                            public void onFinish(boolean result) {
                                if (result) {
                                    updateH5PageVersion(latestVersion);
                                    if (listener != null) {
                                        listener.onUpdate();
                                    }
                                    // delete folder
                                    if (!version.equals(latestVersion)) {
                                        // Skipped when server and local versions match, since the
                                        // folder just written has that same name.
                                        deleteH5FileByVersion(version);
                                    }
                                } else {
                                    L.e(TAG, "on error");
                                }
                            }
                        }).execute(h5PageResponse != null ? h5PageResponse.getAppUrl() : "");
                    }
                });
    }

    public void gotoCloudMeeting(Activity activity, String cloudRoom) {
        // Uses getH5PageHost, so the page comes from the configured address or the bundled assets,
        // never from a downloaded folder.
        String h5Address = getH5PageHost();
        String cmrCliendId = RestManager.getSecurityKey();
        String appVersion = "3.8.0-15765";
        String host = UrlManager.getDefaultHost();
        int port = UrlManager.getDefaultPort();
        String platform = "ANDROID";
        String lang = CommonUtils2.getLanguageLocale();
        // v (0 to 99999) and r (0 to 9999) are drawn anew on each call, so URLs differ between
        // calls; h5versionCode is always 0.
        int v = (int) (Math.random() * 100000.0f);
        int r = (int) (Math.random() * 10000.0f);
        int h5versionCode = 0;
        String url = h5Address + "minecmr.html?v=" + v + "&host=https://" + host + ":" + port + "&cloudConfNo=" + cloudRoom +
                "&securityKey=" + cmrCliendId + "&appVersion=" + appVersion +
                "&platform=" + platform + "&locale=" + lang +
                "&r=" + r + "&h5versionCode=" + h5versionCode;

        String title = activity.getString(R.string.cmr_default_name_text);
        // keep the security key out of the log
        L.i(TAG, "redirect url:" + url.replace("&securityKey=" + cmrCliendId, "&securityKey=***"));
        gotoH5Page(activity, url, title);
    }

    private void gotoH5Page(Activity activity, String url, String title) {
        // Passes the url, the title, the source "cloudMeeting" and a hardware-acceleration flag as
        // extras.
        Intent intent = new Intent(activity, WebPageActivity.class);
        intent.putExtra("webpageactivity.key.url", url);
        intent.putExtra("webpageactivity.key.title", title);
        intent.putExtra("from", "cloudMeeting");
        intent.putExtra("enable_hardware_accelerated",true);
        activity.startActivity(intent);
    }

    public void setH5PageUpdateListener(OnH5PageUpDateListener listener) {
        L.i(TAG, "set call back");
        // Only one listener is kept; a new call replaces the previous one, and null clears it.
        this.listener = listener;
    }

    public interface OnH5PageUpDateListener {

        /**
         * Called after a successful download in syncH5Page or forceUpdate, once the new version
         * has been stored.
         */
        void onUpdate();
    }
}
