/*
 * Persists folder sync versions, item counts, changed and clicked flags, a JSON-encoded folder
 * list and an activity hash in the "folderstate" store behind a lazily created singleton. Setters
 * write with commit(), and getters fall back to 0, false or null, so unwritten values read as
 * empty or unchanged. The list is round-tripped through Gson: setNemoFolders serializes it and
 * getNemoFolders rebuilds it. clear() wipes the whole store, shared and per-user entries alike.
 */
package com.valvirex.android.preferences;

import android.content.SharedPreferences;

import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.net.bean.FolderCount;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrovik.base.xyapp.storage.MmkvUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Folder state store. The version, count, changed flags, nemo list and activity hash keys are
 * global. Only the click, jalrovik-changed and first-app flags are prefixed with a user ID.
 */
public class FolderPreferences {

    public static final String PREF_NAME = "folderstate";
    public static final String KEY_MANUAL_VERSION = "_manualVersion";
    public static final String KEY_DISTRIBUTOR_VERSION = "_distributorVersion";
    public static final String KEY_MANUAL_COUNT = "_manualCount";
    public static final String KEY_DISTRIBUTOR_DATA_COUNT = "_distributorDataCount";
    public static final String KEY_MANUAL_CHANGED = "_manualChanged";
    public static final String KEY_DISTRIBUTOR_CHANGED = "_distributorChanged";
    public static final String KEY_MY_FOLDER_COUNT = "_myFolderCount";
    public static final String KEY_SHARE_FOLDER_COUNT = "_shareFolderCount";
    /**
     * Despite its name, this key holds the JSON text of the whole folder list, not a number.
     */
    public static final String KEY_NEMO_LIST_COUNT = "_nemoListCount";
    public static final String KEY_SHARE_FOLDER_CHANGED = "_shareFolderChanged";
    public static final String KEY_MY_FOLDER_CHANGED = "_myFolderChanged";
    public static final String KEY_JALROVIK_FOLDER_CHANGED = "_jalrovikFolderChanged";
    public static final String KEY_IS_CLICK_GUIDE_FOLDER = "_isClickGuideFolder";
    public static final String KEY_IS_CLICK_EXTEN_FOLDER = "_isClickExtenFolder";
    public static final String KEY_IS_CLICK_SHARE_FOLDER = "_isClickShareFolder";
    public static final String KEY_IS_FIRST_APP = "_isFirstApp";
    public static final String KEY_ACTIVITY_HASH_CODE = "_activityHashCode";
    private static final String KEY_SHARE_CENTER_VERSION = "_shareCenterVersion";
    /**
     * Opened when the singleton is constructed on the first getInstance() call.
     */
    private SharedPreferences prefs = MmkvUtils.getMmkv(MobileApplication.getContext(), PREF_NAME);

    public void setManualVersion(int version) {
        // Discards commit()'s result, so a failed write goes unreported.
        prefs.edit().putInt(KEY_MANUAL_VERSION, version).commit();
    }

    public void setDistributorVersion(int version) {
        prefs.edit().putInt(KEY_DISTRIBUTOR_VERSION, version).commit();
    }

    public boolean setManualCount(int count) {
        // The only setter here that returns commit()'s success flag; the others discard it.
        return prefs.edit().putInt(KEY_MANUAL_COUNT, count).commit();
    }

    public void setDistributorDataCount(int count) {
        prefs.edit().putInt(KEY_DISTRIBUTOR_DATA_COUNT, count).commit();
    }

    public void setMyFolderCount(int count) {
        prefs.edit().putInt(KEY_MY_FOLDER_COUNT, count).commit();
    }

    public void setShareCenterVersion(int version) {
        prefs.edit().putInt(KEY_SHARE_CENTER_VERSION, version).commit();
    }

    public void setShareFolderCount(int count) {
        prefs.edit().putInt(KEY_SHARE_FOLDER_COUNT, count).commit();
    }

    public void setNemoFolders(List<FolderCount.DataBean.NemosFolderBean> nemos) {
        Gson gson = new Gson();
        // A null list serializes to the text "null" and an empty list to "[]"; getNemoFolders
        // reads these back as null and as an empty list respectively.
        String json = gson.toJson(nemos);
        prefs.edit().putString(KEY_NEMO_LIST_COUNT, json).commit();
    }

    public void setClickGuideFolder(long userId, boolean isClickGuideFolder) {
        // Keyed per user: user 7 writes "7_isClickGuideFolder".
        prefs.edit().putBoolean(userId + KEY_IS_CLICK_GUIDE_FOLDER, isClickGuideFolder).commit();
    }

    public void setMyFolderChanged(boolean isMyFolderChanged) {
        // Not user-scoped, so one flag serves all user IDs.
        prefs.edit().putBoolean(KEY_MY_FOLDER_CHANGED, isMyFolderChanged).commit();
    }

    public void setShareFolderChanged(boolean isShareFolderChanged) {
        prefs.edit().putBoolean(KEY_SHARE_FOLDER_CHANGED, isShareFolderChanged).commit();
    }

    public void setManualChanged(boolean isManualChanged) {
        prefs.edit().putBoolean(KEY_MANUAL_CHANGED, isManualChanged).commit();
    }

    public void setDistributorChanged(boolean isManualChanged) {
        prefs.edit().putBoolean(KEY_DISTRIBUTOR_CHANGED, isManualChanged).commit();
    }

    public void setJalrovikFolderChanged(long userId, boolean isJalrovikFolderChanged) {
        // Unlike the other changed flags, this one is scoped to a user ID.
        prefs.edit().putBoolean(userId + KEY_JALROVIK_FOLDER_CHANGED, isJalrovikFolderChanged).commit();
    }

    public void setClickExtenFolder(long userId, boolean clickExtenFolder) {
        prefs.edit().putBoolean(userId + KEY_IS_CLICK_EXTEN_FOLDER, clickExtenFolder).commit();
    }

    public void setFirstApp(long userId, boolean isFirstApp) {
        prefs.edit().putBoolean(userId + KEY_IS_FIRST_APP, isFirstApp).commit();
    }

    public void setClickShareFolder(long userId, boolean isClickShareFolder) {
        prefs.edit().putBoolean(userId + KEY_IS_CLICK_SHARE_FOLDER, isClickShareFolder).commit();
    }


    public void setActivityHashCode(int hashCode) {
        // Stored globally; getActivityHashCode returns 0 when none was saved.
        prefs.edit().putInt(KEY_ACTIVITY_HASH_CODE, hashCode).commit();
    }

    public int getManualVersion() {
        // Returns 0 when no version was stored.
        return prefs.getInt(KEY_MANUAL_VERSION, 0);
    }

    public int getDistributorVersion() {
        return prefs.getInt(KEY_DISTRIBUTOR_VERSION, 0);
    }

    public int getManualCount() {
        return prefs.getInt(KEY_MANUAL_COUNT, 0);
    }

    public int getDistributorDataCount() {
        return prefs.getInt(KEY_DISTRIBUTOR_DATA_COUNT, 0);
    }

    public int getShareCenterVersion() {
        // KEY_SHARE_CENTER_VERSION is private, so only this getter and its setter reach it.
        return prefs.getInt(KEY_SHARE_CENTER_VERSION, 0);
    }

    public int getMyFolderCount() {
        return prefs.getInt(KEY_MY_FOLDER_COUNT, 0);
    }

    public int getShareFolderCount() {
        return prefs.getInt(KEY_SHARE_FOLDER_COUNT, 0);
    }

    public boolean isMyFolderChanged() {
        return prefs.getBoolean(KEY_MY_FOLDER_CHANGED, false);
    }

    public boolean isDistributorChanged() {
        return prefs.getBoolean(KEY_DISTRIBUTOR_CHANGED, false);
    }

    public boolean isManualChanged() {
        return prefs.getBoolean(KEY_MANUAL_CHANGED, false);
    }

    public boolean isShareFolderChanged() {
        return prefs.getBoolean(KEY_SHARE_FOLDER_CHANGED, false);
    }

    public boolean isClickGuideFolder(long userId) {
        return prefs.getBoolean(userId + KEY_IS_CLICK_GUIDE_FOLDER, false);
    }

    public boolean isJalrovikFolderChanged(long userId) {
        // Per-user flag, so user 7 reads "7_jalrovikFolderChanged"; false when absent.
        return prefs.getBoolean(userId + KEY_JALROVIK_FOLDER_CHANGED, false);
    }

    public boolean isFirstApp(long userId) {
        // False until true is stored for this user ID.
        return prefs.getBoolean(userId + KEY_IS_FIRST_APP, false);
    }

    public int getActivityHashCode() {
        return prefs.getInt(KEY_ACTIVITY_HASH_CODE, 0);
    }

    public boolean isClickExtenFolder(long userId) {
        return prefs.getBoolean(userId + KEY_IS_CLICK_EXTEN_FOLDER, false);
    }

    public boolean isClickShareFolder(long userId) {
        return prefs.getBoolean(userId + KEY_IS_CLICK_SHARE_FOLDER, false);
    }

    public List<FolderCount.DataBean.NemosFolderBean> getNemoFolders() {
        List<FolderCount.DataBean.NemosFolderBean> nemos;
        // Null when the list was never stored; Gson returns null for a null input, so callers must
        // null-check the result.
        String json = prefs.getString(KEY_NEMO_LIST_COUNT, null);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type at runtime, which
        // erasure would otherwise lose, so Gson builds NemosFolderBean elements rather than
        // generic maps.
        Type listType = new TypeToken<List<FolderCount.DataBean.NemosFolderBean>>() {
        }.getType();

        // Malformed stored text makes fromJson throw rather than return null.
        nemos = gson.fromJson(json, listType);
        return nemos;
    }

    private FolderPreferences() {
    }

    public void clear() {
        // Uses apply() rather than commit(), so no success flag is available.
        prefs.edit().clear().apply();
    }

    private static class Holder {
        /**
         * Created once, thread-safely, the first time getInstance() touches Holder.
         */
        private static FolderPreferences instance = new FolderPreferences();
    }

    public static FolderPreferences getInstance() {
        return Holder.instance;
    }

    // ---- names FolderListFragment uses (the "clicked" flags) ----

    /** Written under the key isClickGuideFolder reads; nothing wrote it before. */
    public void setGuideFolderVisited(long userId, boolean visited) {
        // Writes exactly the same key as setClickGuideFolder, so either setter can be used.
        prefs.edit().putBoolean(userId + KEY_IS_CLICK_GUIDE_FOLDER, visited).commit();
    }

    /** An unread family album marks the user's folder changed (MyFolderActivity clears it). */
    public void markUnreadAlbum() {
        // The changed flag is global, so this marks it for every user, not only the current one.
        setMyFolderChanged(true);
    }
}
