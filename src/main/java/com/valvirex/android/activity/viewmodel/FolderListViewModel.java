/*
 * Keeps the folder list shown under parentFolderId, with paging, search and sort, and carries out
 * rename, delete and share requests against the REST API, mirroring changes into a local database
 * table. fetchFolderList remembers the query so later pages and refreshes repeat it.
 * handleFolderListResponse uses the LoadPage reload flag to replace or append, skips
 * "transcription" items, and hands a copy of the list to cacheFolderList. A failed request at
 * folder id 0 with nothing shown and no keyword falls back to the database copy. Outcomes of the
 * other operations reach the UI through selectedFolder and the inherited dataChanged, selectMode
 * and editable values, and setActivity must be called before a rename that can fail with code 423.
 */
package com.valvirex.android.activity.viewmodel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvirex.android.R;
import com.valvirex.android.activity.base2.StatusViewModel;
import com.valvirex.android.activity.folder.model.LoadPage;
import com.valvirex.android.activity.folder.model.MyFolderResponse;
import com.valvirex.android.bean.VideoPlayerInfo;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.net.bean.ThirdVideoResponse;
import com.valvirex.android.observer.BusinessHttpObserver;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.FolderPreferences;
import com.valvirex.android.rest.model.ShareFolderContactParams;
import com.bumptech.glide.request.transition.Transition;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.CollectionUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.rx.RxSchedulers;
import com.jalrovik.net.config.MediaTypes;
import com.jalrovik.net.config.RequestBodies;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;

import app.share.ShareUtils;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.RequestBody;

import retrofit2.HttpException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class FolderListViewModel extends StatusViewModel {

    private final DatabaseAccessor databaseAccessor = new DatabaseAccessor();

    private final MutableLiveData<List<MyFolderResponse.Data.Folder>> folderList = new MutableLiveData<>();
    /**
     * Holds the page number, page size, server total and the load-more and refresh flags that
     * decide whether a response replaces or extends the list.
     */
    private final LoadPage paging = new LoadPage();
    private final MutableLiveData<MyFolderResponse.Data.Folder> selectedFolder = new MutableLiveData<>();
    /**
     * Query of the last fetchFolderList call, reused by fetchCurrentPage for load-more and
     * refresh.
     */
    private String sortField;
    private String sortOrder;
    private String searchKeyword;
    /**
     * Sent with every list request; the value 0 is also one of the conditions for the database
     * fallback and for caching.
     */
    private long parentFolderId;
    /**
     * Used only to build the toast for a rename rejected with code 423.
     */
    private Activity activity;
    private boolean pending;

    /**
     * Single.just(1) only starts the chain; the database read runs on IO and the list is set on
     * the main thread, replacing whatever was shown.
     */
    private void loadCachedFolders() {
        Single.just(1)
                .map(integer -> databaseAccessor.getMyFolderList())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(folderList::setValue);
    }

    /**
     * Repeats the remembered query for the page LoadPage currently holds; the loading state is
     * raised only when the list is empty.
     */
    private void fetchCurrentPage() {
        if (!hasFolders()) {
            loading.setValue(true);
        }
        fetchFolderList(searchKeyword, sortField, sortOrder, paging.getPage(), paging.getPageSize());
    }

    /**
     * Compares the shown items with the server total. Example: 40 shown and a total of 45 gives
     * true; a null list gives false.
     */
    private boolean hasMoreFolders() {
        List<MyFolderResponse.Data.Folder> currentList = folderList.getValue();
        return currentList != null && currentList.size() < paging.getTotalCount();
    }

    /**
     * Setting the same list instance again notifies observers after it was changed in place.
     */
    private void notifyFolderListChanged() {
        folderList.setValue(folderList.getValue());
    }

    public LiveData<MyFolderResponse.Data.Folder> getSelectedFolder() {
        return selectedFolder;
    }

    public LiveData<List<MyFolderResponse.Data.Folder>> getFolderList() {
        return folderList;
    }

    public boolean hasFolders() {
        List<MyFolderResponse.Data.Folder> list = folderList.getValue();
        return list != null && !list.isEmpty();
    }

    /**
     * LoadPage.loadMore is called before the check, and the page advances only when more items
     * remain; otherwise error is set and no request is made.
     */
    public void loadMoreFolders() {
        checkNetwork();
        paging.loadMore();
        if (hasMoreFolders()) {
            paging.nextPage();
            fetchCurrentPage();
        } else {
            error.setValue(true);
        }
    }

    /**
     * Refetches with the remembered keyword and sort after LoadPage.refresh.
     */
    public void refreshFolders() {
        checkNetwork();
        paging.refresh();
        fetchCurrentPage();
    }

    /**
     * Sends the new display name with the profile id converted by StringUtil.parseLongSafe. On
     * success the folder object is renamed in place, selected and written to the database.
     * dataChanged is true on success and false on failure, except for a 423 rejection, which shows
     * a toast and leaves dataChanged unset.
     */
    public void renameFolder(@NonNull String newName, @NonNull MyFolderResponse.Data.Folder folder) {
        Map<String, Object> params = new HashMap<>();
        params.put("displayName", newName);
        RequestBody requestBody = RequestBodies.create(params);

        RestManager.getInstance().putFavorite(folder.id, StringUtil.parseLongSafe(folder.userProfileId),
                        requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>("reNameFolderName") {
                    @Override
                    public void onNext(Object result, boolean isJson) {
                        super.onNext(result, isJson);
                        dataChanged.setValue(true);
                        folder.displayName = newName;
                        selectedFolder.setValue(folder);
                        updateFolderInDb(folder);
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        dataChanged.setValue(false);
                    }

                    @Override
                    public void onHttpError(HttpException httpException, String errorMsg, boolean isJson) {
                        super.onHttpError(httpException, errorMsg, isJson);
                        // When the error code is 423, it is an inappropriate word
                        if (isJson) {
                            ThirdVideoResponse reponseBody = JsonUtil.toObject(errorMsg, ThirdVideoResponse.class);
                            // Code 423 shows the server message inside the sensitive-word string
                            // and returns before dataChanged is set; this path needs the activity
                            // passed to setActivity.
                            if (reponseBody.getCode() == 423) {
                                ToastHelper.showToast(activity, String.format(activity.getString(
                                        R.string.str_sensitive_word), reponseBody.getMsg()), Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                        dataChanged.setValue(false);
                    }
                });
    }

    public void setParentFolderId(long parentFolderId) {
        this.parentFolderId = parentFolderId;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts the share with the link now stored on the folder, then marks the folder shared and
     * reselects it.
     */
    private void onShareLinkReady(Activity activity, String type, MyFolderResponse.Data.Folder folder) {
        shareFolderWithThumbnail(activity, folder, type);
        onFolderShared(true, type, folder);
    }

    /**
     * Starts a new query: LoadPage is reset and the loading state is raised even when items are
     * shown, unlike in fetchCurrentPage.
     */
    public void searchFolders(@Nullable String searchKeyword, @NonNull String orderField, @NonNull String sortDirection) {
        loading.setValue(true);
        error.setValue(false);
        paging.reset();
        fetchFolderList(searchKeyword, orderField, sortDirection, paging.getPage(), paging.getPageSize());
    }

    /**
     * Database update on an IO thread; the result is not observed.
     */
    private void updateFolderInDb(@NonNull MyFolderResponse.Data.Folder folder) {
        Single.just(folder)
                .subscribeOn(Schedulers.io())
                .subscribe(databaseAccessor::updateMyFolderData);
    }

    /**
     * Obtain personal folder list according to page number and size
     */
    private void fetchFolderList(@Nullable String searchKeyword, @NonNull String orderField, @NonNull String sortDirection, int page,
            int pageSize) {
        // Stored before the request so fetchCurrentPage and handleFolderListResponse see this
        // query.
        this.searchKeyword = searchKeyword;
        this.sortField = orderField;
        this.sortOrder = sortDirection;

        Map<String, Object> params = new HashMap<>();
        // A null keyword is sent as an empty name.
        params.put("name", searchKeyword == null ? "" : searchKeyword);
        params.put("sort", orderField);
        params.put("sortOrder", sortDirection);
        params.put("page", page);
        params.put("size", pageSize);
        String json = JsonUtil.toJson(params);
        RequestBody bodyStr = RequestBody.create(MediaTypes.getJsonMediaType(), json);
        RestManager.getInstance().listUserVodFolders(parentFolderId, bodyStr)
                .compose(RxSchedulers.ioMainScheduler())
                .subscribe(new BusinessHttpObserver<Object>("getPersonalFolderList") {
                    @Override
                    public void onNext(Object result, boolean isJson) {
                        super.onNext(result, isJson);
                        if (isJson) {
                            // The result is converted back to JSON and parsed into
                            // MyFolderResponse; non-JSON results are ignored.
                            MyFolderResponse response = JsonUtil.toObject(JsonUtil.toJson(result),
                                    MyFolderResponse.class);
                            handleFolderListResponse(response);
                        }
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        // Both failure paths pass null, which the handler treats as no data.
                        handleFolderListResponse(null);
                    }

                    @Override
                    public void onHttpError(HttpException httpException, String s, boolean isJson) {
                        super.onHttpError(httpException, s, isJson);
                        handleFolderListResponse(null);
                    }
                });
    }

    /**
     * Runs on the main thread for every list response, with null meaning failure.
     */
    private void handleFolderListResponse(@Nullable MyFolderResponse response) {
        // Update the loading state
        loading.setValue(false);
        error.setValue(false);
        List<MyFolderResponse.Data.Folder> currentList = folderList.getValue();
        if (currentList == null) {
            currentList = new ArrayList<>();
        }
        // Is it a paging page flip or a full reload
        boolean isReload = paging.isReload();
        // After a reload both LoadPage flags are cleared here; on an append they are left as they
        // were.
        if (isReload) {
            paging.setLoadMore(false);
            paging.setRefresh(false);
        }

        if (response == null || response.data == null) {
            // 1-No response and no data loaded, fall back to the cache
            if (parentFolderId == 0 && currentList.isEmpty() && TextUtils.isEmpty(searchKeyword)) {
                loadCachedFolders();
                return;
            }

            // 2-No response on a full reload clears the list
            if (isReload) {
                currentList.clear();
            }
            // Otherwise the list is set again, cleared on a reload and unchanged on an append.
            folderList.setValue(currentList);
            return;
        }

        // full reload clears the collection
        if (isReload) {
            currentList.clear();
        }

        // Add the response data to the collection
        paging.setTotalCount(response.data.total);
        List<MyFolderResponse.Data.Folder> tempData = response.data.list;
        if (CollectionUtils.isNotEmpty(tempData)) {
            for (MyFolderResponse.Data.Folder folder : tempData) {
                // remove transcription file
                if ("transcription".equals(folder.showType)) {
                    continue;
                }
                // Each kept folder records the keyword it was found with.
                folder.keyword = searchKeyword;
                currentList.add(folder);
            }
        }

        folderList.setValue(currentList);
        // A copy of the list shown in the UI is handed to the cache step, together with the current
        // page number.
        cacheFolderList(new ArrayList<>(currentList), paging.getPage());
    }

    /**
     * Linear search by id that returns the first match, or null for an empty list or no match.
     */
    @Nullable
    private MyFolderResponse.Data.Folder findFolderById(@NonNull List<MyFolderResponse.Data.Folder> folderList,
            @NonNull MyFolderResponse.Data.Folder folderInfo) {
        if (CollectionUtils.isNotEmpty(folderList)) {
            for (MyFolderResponse.Data.Folder folder : folderList) {
                if (folder.id == folderInfo.id) {
                    return folder;
                }
            }
        }
        return null;
    }

    /**
     * Any emitted result counts as success and any exception as failure.
     */
    public void deleteFolder(String profileId, @NonNull MyFolderResponse.Data.Folder folder) {
        RestManager.getInstance().deleteMeetingRoomVod(profileId, folder.id)
                .compose(RxSchedulers.ioMainScheduler())
                .subscribe(new BusinessHttpObserver<Object>("deleteAcmeFile") {
                    @Override
                    public void onNext(Object result, boolean isJson) {
                        super.onNext(result, isJson);
                        onFolderDeleted(folder, true);
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        onFolderDeleted(folder, false);
                    }

                    @Override
                    public void onHttpError(HttpException httpException, String s, boolean isJson) {
                        super.onHttpError(httpException, s, isJson);
                        // A 204 (no content) is a completed delete; every other HTTP error reports failure.
                        onFolderDeleted(folder, httpException.code() == 204);
                    }
                });
    }

    /**
     * On success the folder is removed from the shown list by id, and the list is re-emitted even
     * if no match was found. selectMode then becomes true and the database row is removed; on
     * failure only selectMode becomes false.
     */
    private void onFolderDeleted(@NonNull MyFolderResponse.Data.Folder deletedFolder, boolean success) {
        if (success) {
            List<MyFolderResponse.Data.Folder> currentList = folderList.getValue();
            if (CollectionUtils.isNotEmpty(currentList)) {
                MyFolderResponse.Data.Folder folderToRemove = findFolderById(currentList, deletedFolder);
                if (folderToRemove != null) {
                    currentList.remove(folderToRemove);
                }
            }
            notifyFolderListChanged();

            selectMode.setValue(true);

            removeFolderFromDb(deletedFolder);
        } else {
            selectMode.setValue(false);
        }
    }

    /**
     * The "shareToShareCenter" type posts the folder to the enterprise share center and reports
     * through onFolderShared; every other type first requests a public link, and the share
     * continues once it arrives.
     */
    public void shareFolder(@NonNull Activity activity, String type, @NonNull MyFolderResponse.Data.Folder folder) {
        if ("shareToShareCenter".equals(type)) {
            // The share center id is looked up for the current user id.
            String enterpriseShareCenterId = EnterprisePreferences.getInstance().getEnterpriseShareCenterId(
                    UrlManager.getUid());
            ShareFolderContactParams shareFolderParams = new ShareFolderContactParams();
            shareFolderParams.setDisplayName(folder.displayName);
            shareFolderParams.setAuthor(StringUtil.parseLongSafe(folder.author));
            shareFolderParams.setEnterpriseShareCenterId(enterpriseShareCenterId);
            shareFolderParams.setFavoriteVodId(folder.favoriteId);
            // Scope 0 is sent with every recipient list set to null.
            shareFolderParams.setShareScope(0);
            shareFolderParams.setUsers(null);
            shareFolderParams.setGroups(null);
            shareFolderParams.setDevices(null);
            shareFolderParams.setDepartments(null);

            String paramStr = JsonUtil.toJson(shareFolderParams);

            RequestBody bodyStr = RequestBody.create(MediaTypes.getJsonMediaType(), paramStr);
            RestManager.getInstance().importContacts(bodyStr)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BusinessHttpObserver<Object>("shareFolderToShare") {
                        @Override
                        public void onNext(Object result, boolean isJson) {
                            super.onNext(result, isJson);
                            onFolderShared(true, type, folder);
                        }

                        @Override
                        public void onException(Throwable e) {
                            super.onException(e);
                            onFolderShared(false, type, folder);
                        }

                        @Override
                        public void onHttpError(HttpException httpException, String s, boolean isJson) {
                            super.onHttpError(httpException, s, isJson);
                            onFolderShared(false, type, folder);
                        }
                    });
        } else {
            getPublicUrl(activity, type, folder, false);
        }
    }

    private void onFolderShared(boolean success, String type, @NonNull MyFolderResponse.Data.Folder folder) {
        if ("shareToShareCenter".equals(type)) {
            // editable reflects the result only for the share-center type. The shared flag is set
            // and the folder re-selected only when the request succeeded.
            editable.setValue(success);
        }
        if (success) {
            folder.shared = true;
            selectedFolder.setValue(folder);
        }
    }

    /**
     * Only success is handled here; on failure the base observer runs and no share starts.
     */
    public void getPublicUrl(@NonNull Activity activity, String type, @NonNull MyFolderResponse.Data.Folder folder,
            boolean isShare) {
        (isShare ? RestManager.getInstance().createPublicVodLink(UrlManager.getUid(), folder.id,
                        StringUtil.parseLongSafe(folder.userProfileId))
                : RestManager.getInstance().createPublicVodLink(UrlManager.getUid(), folder.id,
                        StringUtil.parseLongSafe(folder.userProfileId)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>("vodPublicUrl") {
                    @Override
                    public void onNext(Object result, boolean isJson) {
                        super.onNext(result, isJson);
                        // A JSON result is stored as its JSON text, any other result as the string
                        // itself.
                        String publicId = isJson ? JsonUtil.toJson(result) : (String) result;
                        folder.publicId = publicId;
                        onShareLinkReady(activity, type, folder);
                    }
                });
    }

    /**
     * A thumbnail URL is loaded with Glide, and the default video image is used if loading fails.
     * Without a URL, folder type "6" uses the mp4 folder icon and every other type the default
     * video image.
     */
    private void shareFolderWithThumbnail(@NonNull Activity activity, @NonNull MyFolderResponse.Data.Folder folder, String type) {
        VideoPlayerInfo playerInfo = new VideoPlayerInfo();
        playerInfo.copyFromPersonalFolder(folder);
        if (!TextUtils.isEmpty(folder.thumbnailUrl)) {
            Glide.with(activity)
                    .asBitmap().load(folder.thumbnailUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            Bitmap defaultBitmap = BitmapFactory.decodeResource(activity.getResources(),
                                    R.drawable.image_default_video);
                            shareToWeixin(activity, type, playerInfo, defaultBitmap);
                        }

                        @Override
                        public void onResourceReady(
                                @NonNull Bitmap resource,
                                @Nullable Transition<? super Bitmap> transition) {
                            shareToWeixin(activity, type, playerInfo, resource);
                        }
                    });
        } else {
            Bitmap defaultBitmap;
            if (Objects.equals(folder.type, "6")) {
                defaultBitmap = BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.ic_folder_mp4);
            } else {
                defaultBitmap =BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.image_default_video);
            }
            shareToWeixin(activity, type, playerInfo, defaultBitmap);
        }
    }

    /**
     * Returns without sharing if the activity is finishing, and types other than "weixin" and
     * "weixinCircle" share nothing. Those two differ only in the boolean passed to the share
     * helper.
     */
    private void shareToWeixin(@NonNull Activity activity, String type, VideoPlayerInfo playerInfo, Bitmap resource) {
        if (activity.isFinishing()) {
            return;
        }
        if ("weixin".equals(type)) {
            ShareUtils.shareVideoToWeixin(activity, false, playerInfo, resource);
        } else if ("weixinCircle".equals(type)) {
            ShareUtils.shareVideoToWeixin(activity, true, playerInfo, resource);
        }
    }

    /**
     * Finds the shown folder whose id equals the player's file id and applies the action to it.
     * "delete" removes the database row and then the list entry. Any other action, including an
     * unrecognised one, selects the folder and writes it to the database. Example: "reName" copies
     * the player's display name and saves it.
     */
    public void applyFolderAction(String action, VideoPlayerInfo playerInfo) {
        List<MyFolderResponse.Data.Folder> currentList = folderList.getValue();
        if (!CollectionUtils.isNotEmpty(currentList)) {
            return;
        }

        MyFolderResponse.Data.Folder targetFolder = null;
        for (MyFolderResponse.Data.Folder folder : currentList) {
            if (folder.id != playerInfo.getFileId()) {
                continue;
            }

            targetFolder = folder;
            if ("reName".equals(action)) {
                targetFolder.displayName = playerInfo.getDisplayName();
            } else if ("delete".equals(action)) {
                removeFolderFromDb(targetFolder);
            } else if ("share".equals(action)) {
                targetFolder.shared = true;
            }
            break;
        }

        if (targetFolder == null) {
            return;
        }

        if ("delete".equals(action)) {
            currentList.remove(targetFolder);
            notifyFolderListChanged();
        } else {
            selectedFolder.setValue(targetFolder);
            updateFolderInDb(targetFolder);
        }
    }

    private void cacheFolderList(@NonNull List<MyFolderResponse.Data.Folder> folderList, int page) {
        // The keyword is read now, on the calling thread, while the total count and parentFolderId
        // are read when the IO task runs.
        boolean unfiltered = TextUtils.isEmpty(searchKeyword);
        Single.just(folderList)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    FolderPreferences.getInstance().setMyFolderCount(paging.getTotalCount());
                    // The stored count is updated for every page. The table is replaced only for
                    // page 0 under folder id 0 with no search keyword, the first unfiltered page.
                    if (page == 0 && parentFolderId == 0 && unfiltered) {
                        saveFolderListToDb(folderList);
                    }
                });
    }

    /**
     * Runs on the IO thread from cacheFolderList; the table is emptied before the new list is
     * written.
     */
    private void saveFolderListToDb(List<MyFolderResponse.Data.Folder> folderList) {
        databaseAccessor.cleanMyFolderTable();
        databaseAccessor.saveMyFolderDataList(folderList);
    }

    /**
     * Database delete on an IO thread; the result is not observed.
     */
    private void removeFolderFromDb(@NonNull MyFolderResponse.Data.Folder folder) {
        Single.just(folder)
                .subscribeOn(Schedulers.io())
                .subscribe(databaseAccessor::deleteMyFolderData);
    }
}
