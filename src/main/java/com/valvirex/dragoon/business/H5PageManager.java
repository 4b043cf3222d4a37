/*
 * Keeps a bundle of HTML pages in sync with a server and tells callers where to load those pages
 * from. The single instance comes from getInstance and must get a Context through init first. It
 * stores the installed version in SharedPreferences as "versionCode-devRevision", where "0-0"
 * means nothing has been installed and page URLs point into the app's assets. syncH5Page fetches
 * the server's version description and compares it with the stored one; only when the server's
 * version is newer does it hand the server's app URL to HotFixUtils.StartHotFixTask. On success it
 * stores the new version, calls the listener and removes the previous version's folder.
 * forceUpdate does the same without the guard or the comparison, and each version lives in its own
 * "h5page-<version>" folder under the app's files directory.
 */
package com.valvirex.dragoon.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.log.L;

import com.valvirex.util.JsonUtils;
import com.valvirex.dragoon.server.H5PageUrlProvider;
import com.valvirex.dragoon.model.H5PageResponse;
import com.valvirex.dragoon.utils.HotFixUtils;

import network.http.request.HttpRequest;
import network.http.HttpClient;
import network.http.response.HttpResponse;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;

public class H5PageManager {

    /**
     * Serves both as the SharedPreferences file name and as the key inside that file for the
     * stored version string.
     */
    private static final String H5_VERSION = "h5_version";

    /**
     * Stored version until an update succeeds; getH5PageUrlHeader maps it to the asset folder, and
     * syncH5Page parses it as versionCode 0, devRevision 0.
     */
    private static final String DEFAULT_VERSION = "0-0";

    /**
     * Prefix of each per-version folder under getFilesDir(); for example, version "3-2" lives in
     * "h5page-3-2".
     */
    private static final String FOLDER_NAME = "h5page-";

    private static final String H5_PAGE_VERSION = "h5_page_version";

    private static final String TAG = H5PageManager.class.getSimpleName();

    /**
     * Held weakly so the singleton does not keep the Context alive; every method that touches
     * files or preferences calls mContext.get(), so init must have run and the Context must still
     * be reachable.
     */
    private WeakReference<Context> mContext;

    /**
     * Stops syncH5Page runs from overlapping; it is set before the request and cleared on every
     * exit path of that sync, including those inside the asynchronous callbacks.
     */
    private boolean isLoading = false;

    private static H5PageManager manager;

    private OnH5PageUpDateListener listener;

    /**
     * Last parsed server response, overwritten by syncH5Page and forceUpdate even when no download
     * follows; getH5Folder builds its folder name from this version.
     */
    private H5PageResponse h5PageResponse;

    private static final String SDCARD_HEADER = "file://";

    private static final String ASSET_HEADER = "file:///android_asset/native/";

    private H5PageManager(){

    }

    /**
     * The outer null check skips locking once the instance exists; the inner check keeps two
     * threads that both passed the first check from each creating an instance.
     */
    public static H5PageManager getInstance(){
        if(null == manager){
            synchronized (H5PageManager.class){
                if(null == manager){
                    manager = new H5PageManager();
                }
            }
        }

        return manager;
    }

    /**
     * Must run before any method that reads preferences or files; calling it again replaces the
     * held Context.
     */
    public void init(Context context){
        this.mContext = new WeakReference<>(context);
    }

    public void setH5PageUpdateListener(OnH5PageUpDateListener listener){
        L.i(TAG, "set call back");
        this.listener = listener;
    }

    /**
     * Returns at once if a sync is running or no sync URI exists; otherwise the outcome arrives
     * later through the HTTP callback. autoRestart allows one retry when the server reports 0-0,
     * and the retry passes false, so it happens at most once.
     */
    public void syncH5Page(final boolean autoRestart){

        if(isLoading){
            L.i(TAG, "in progress, exit this task");
            return;
        }

        isLoading = true;
        URI syncH5PageUri = H5PageUrlProvider.getH5PageSyncUri();
        if(syncH5PageUri == null){
            isLoading = false;
            L.e(TAG, "fail to get sync h5 page url");
            return;
        }

        L.i(TAG, "from local: " + syncH5PageUri.toString());
        HttpClient.execute(new HttpRequest(syncH5PageUri), new HttpClient.ResponseCallback() {
            @Override
            public void onDone(HttpResponse response) {
                L.i(TAG, "response code: " + response.getStatusCode());
                // Any non-200 status only clears isLoading; there is no retry.
                if (response.getStatusCode() == 200) {
                    h5PageResponse = JsonUtils.fromJson(response.getContent(), H5PageResponse.class);
                    if (h5PageResponse == null ) {
                        isLoading = false;
                        L.i(TAG, "response data is null");
                        return;
                    }

                    // A server version with both numbers at zero is taken as a bad response, not
                    // as a real version 0-0.
                    if(h5PageResponse.getDevRevision() == 0 && h5PageResponse.getVersionCode() == 0){
                        L.i(TAG, "wrong response, re sync: " + autoRestart);
                        isLoading = false;
                        if(autoRestart){
                            syncH5Page(false);
                        }

                        return;
                    }

                    final String current = getCurrentVersion();
                    L.i(TAG, "local version: " + current);
                    // Splits the stored value at its first dash: "12-3" gives 12 and 3, and the
                    // default "0-0" gives 0 and 0. A stored value without a dash, or with
                    // non-numeric parts, throws here.
                    String f = current.substring(0, current.indexOf("-"));
                    String s = current.substring(current.indexOf("-") + 1);

                    L.i(TAG, "first: " + f + " second: " + s);

                    int versionCode = Integer.valueOf(f);
                    int devRevision = Integer.valueOf(s);

                    L.i(TAG, "local version: versionCode" + versionCode + " devRevision: " + devRevision + " server version: versionCode"
                        + h5PageResponse.getVersionCode() + " devRevision: " + h5PageResponse.getDevRevision());

                    // Compares versionCode first and uses devRevision only to break a tie. Local
                    // 12-3 against server 12-3 means no update; server 12-4 means update; local
                    // 13-0 against server 12-9 means no update.
                    if(versionCode > h5PageResponse.getVersionCode() || (versionCode == h5PageResponse.getVersionCode() && devRevision >= h5PageResponse.getDevRevision())){
                        isLoading = false;
                        L.i(TAG, "do not update");
                        return;
                    }

                    L.i(TAG, "down load url: " + h5PageResponse.getAppUrl());
                    final String version = h5PageResponse.getVersionCode() + "-" + h5PageResponse.getDevRevision();

                    HotFixUtils.StartHotFixTask(h5PageResponse.getAppUrl(), new HotFixUtils.HotFixTaskCallback() {
                        @Override
                        public void onFinish(boolean isHotFixUpdate) {

                            // The new version is stored before the listener runs, so a listener
                            // that calls getMainPageUrl already gets the new folder.
                            if(isHotFixUpdate){
                                L.i(TAG, "h5 source update success, start workaround");
                                updateH5PageVersion(version);
                                if(listener != null){
                                    L.i(TAG, "update h5 page because of new version success download and call bacK not null");
                                    listener.onUpdate();
                                }

                                // The previous folder is removed on a separate thread about 2
                                // seconds later; if the wait is interrupted, it ends early and the
                                // deletion still runs. With the default "0-0" the folder
                                // "h5page-0-0" is usually absent, so nothing is deleted.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            synchronized (this){
                                                // Waits on the Runnable's own monitor, which nothing
                                                // notifies, so this acts as a timed pause.
                                                wait(2000);
                                                L.i(TAG, "wait for 2s then delete old h5 file");
                                            }
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        deleteH5FileByVersion(current);
                                    }
                                }).start();


                                L.i(TAG, "h5 source update success workaround finished");
                            }else{
                                L.e(TAG, "on error");
                                // On failure, removes the folder of the version that was being
                                // installed; the stored version and the current folder stay as
                                // they were.
                                deleteH5FileByVersion(version);
                            }

                            isLoading = false;
                        }
                    });

                } else {
                    /*
                     * error occurs.
                     */
                    isLoading = false;
                }
            }

            @Override
            public void onException(Exception e) {
                isLoading = false;
                L.e("sync h5page http error.", e.getMessage());
            }
        });
    }

    /**
     * Sends the same request as syncH5Page but installs whatever version the server reports: there
     * is no isLoading guard, no 0-0 check and no version comparison.
     */
    public void forceUpdate(){
        URI syncH5PageUri = H5PageUrlProvider.getH5PageSyncUri();
        if(syncH5PageUri == null){
            L.e(TAG, "fail to get sync h5 page url");
            return;
        }

        L.i(TAG, "from local: " + syncH5PageUri.toString());
        L.i(TAG, "delete current files down resource");

        HttpClient.execute(new HttpRequest(syncH5PageUri), new HttpClient.ResponseCallback() {
            @Override
            public void onDone(HttpResponse response) {
                L.i(TAG, "response code: " + response.getStatusCode());
                if (response.getStatusCode() == 200) {
                    h5PageResponse = JsonUtils.fromJson(response.getContent(), H5PageResponse.class);
                    if (h5PageResponse == null ) {
                        L.i(TAG, "response data is null");
                    } else {
                        final String oldVersion = getCurrentVersion();
                        L.i(TAG, "local version: " + oldVersion + " server version: " + h5PageResponse.getLatestVersion());
                        L.i(TAG, "down load url: " + h5PageResponse.getAppUrl());
                        // download hot fix source

                        final String version = h5PageResponse.getVersionCode() + "-" + h5PageResponse.getDevRevision();
                        HotFixUtils.StartHotFixTask(h5PageResponse.getAppUrl(), new HotFixUtils.HotFixTaskCallback() {
                            @Override
                            public void onFinish(boolean isHotFixUpdate) {
                                if(isHotFixUpdate){
                                    updateH5PageVersion(version);

                                    if(listener != null){
                                        listener.onUpdate();
                                    }
                                    // Skips deletion when the same version is reinstalled, because
                                    // the old and new folder paths would be identical; unlike
                                    // syncH5Page, deletion here is immediate.
                                    if(!oldVersion.equals(version)){
                                        deleteH5FileByVersion(oldVersion);
                                    }
                                }else{
                                    L.e(TAG, "on error");
                                }
                            }
                        });
                    }

                } else {
                    L.e(TAG, "error occurs: " + response.toString());
                }
            }

            @Override
            public void onException(Exception e) {
                isLoading = false;
                L.e("sync h5page http error.", e.getMessage());
            }
        });
    }

    /**
     * Builds the folder for the last fetched server version, first deleting any existing folder of
     * that name so the new one starts empty. Returns null if mkdirs fails or a SecurityException
     * occurs, and needs a fetched response in h5PageResponse.
     */
    public File getH5Folder(){

        final String version = h5PageResponse.getVersionCode() + "-" + h5PageResponse.getDevRevision();
        String folderName =  FOLDER_NAME + version;
        File fileFolder = new File(mContext.get().getFilesDir(), folderName);
        L.i(TAG, "h5 folder file is: " + fileFolder.toString());
        try {
            if(fileFolder.exists()){
                L.i(TAG, "file exist, delete it");
                deleteDir(fileFolder);
            }

            if(fileFolder.mkdirs()){
                L.i(TAG, "create success");
                return fileFolder;
            }

        } catch (SecurityException e) {
            e.printStackTrace();
        }

        L.e(TAG, "create file failed");
        return null;
    }


    public String getMainPageUrl(){
        return getH5PageUrlHeader() + "home.html";
    }

    public String getH5PageUrlHeader(){

        String version = getCurrentVersion();

        if(version.equals(DEFAULT_VERSION)){
            return ASSET_HEADER;
        }else{
            return SDCARD_HEADER + mContext.get().getFilesDir().toString() + File.separator + FOLDER_NAME + version + "/";
        }

    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * getCurrentVersion sees the new value straight away.
     */
    public void updateH5PageVersion(String version){
        SharedPreferences preferences =  mContext.get().getSharedPreferences(H5_VERSION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(H5_VERSION, version);
        editor.apply();
    }

    public String getCurrentVersion(){
        SharedPreferences preferences =  mContext.get().getSharedPreferences(H5_VERSION, Context.MODE_PRIVATE);
        return preferences.getString(H5_VERSION, DEFAULT_VERSION);
    }


    private void deleteH5FileByVersion(String version){
        String folderName =  FOLDER_NAME + version;
        File fileFolder = new File(mContext.get().getFilesDir(), folderName);

        if(fileFolder.exists()){
            L.i(TAG, "old version exist");
            if(deleteDir(fileFolder)){
                L.i(TAG ,"success delete older version");
            }
        }
    }

    /**
     * Recursively deletes a file or a folder with everything under it.
     */
    private static boolean deleteDir(File dir) {
        // Children are deleted first because a directory must be empty before it can be removed;
        // the first child that fails ends the walk with false and leaves the remaining entries in
        // place.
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

    /**
     * Called after a new version has been stored, on the thread that runs the HotFixUtils
     * callback.
     */
    public interface OnH5PageUpDateListener{
        void onUpdate();
    }
}
