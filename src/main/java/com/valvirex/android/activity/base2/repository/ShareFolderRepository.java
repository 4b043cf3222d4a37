/*
 * Loads the share-center folder list page by page from a REST endpoint, publishes it through
 * LiveData, and mirrors the first unfiltered page into a local database that serves as the
 * fallback when a load fails. `searchFolders` starts a new query. `refresh` and `loadMore` reuse
 * the keyword and sort stored by the last request and move the paging state. Every response
 * funnels into `applyLoadResult`, which either appends to the list or replaces it. Rename, delete
 * and external video events change beans in the published list in place, re-emit it, and update
 * the database on the io scheduler.
 */
package com.valvirex.android.activity.base2.repository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvirex.android.R;
import com.valvirex.android.activity.folder.model.LoadPage;
import com.valvirex.android.activity.folder.model.ShareFolderCenterBean;
import com.valvirex.android.activity.base2.StatusViewModel;
import com.valvirex.android.bean.VideoPlayerInfo;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.net.bean.ThirdVideoResponse;
import com.valvirex.android.observer.BusinessHttpObserver;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.FolderPreferences;
import com.valvirex.android.rest.model.ShareFolderContactParams;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.CollectionUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.rx.RxSchedulers;
import com.jalrovik.net.config.MediaTypes;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.HttpException;

public class ShareFolderRepository extends StatusViewModel {

    /**
     * Used only from io-scheduler subscriptions, so database work stays off the main thread.
     */
    private final DatabaseAccessor databaseAccessor = new DatabaseAccessor();

    /**
     * The list object is mutated in place and then set again, so observers always receive the same
     * instance.
     */
    private final MutableLiveData<List<ShareFolderCenterBean.DataBeanX.DataBean>> folderList = new MutableLiveData<>();

    private final LoadPage paging = new LoadPage();

    private final MutableLiveData<ShareFolderCenterBean.DataBeanX.DataBean> selectedFolder
            = new MutableLiveData<>();

    /**
     * Sent as "" when empty, and only an empty value lets results be cached or restored from the
     * database.
     */
    private String shareFolderId;

    /**
     * Remembered from the last request so paging calls repeat the same query; it is also copied
     * onto each loaded bean.
     */
    private String keyword;

    private String sort;

    private String sortOrder;

    /**
     * Read from preferences on the first request only and reused for the lifetime of this object.
     */
    private String accessToken;


    /**
     * Needed only to build the toast for the sensitive-word rename error, so `setActivity` must
     * run before any rename.
     */
    private Activity activity;

    public LiveData<ShareFolderCenterBean.DataBeanX.DataBean> observeSelectedFolder() {
        return selectedFolder;
    }

    public LiveData<List<ShareFolderCenterBean.DataBeanX.DataBean>> observeFolderList() {
        return folderList;
    }


    public boolean hasFolders() {
        List<ShareFolderCenterBean.DataBeanX.DataBean> data = folderList.getValue();
        return data != null && !data.isEmpty();
    }

    /**
     * With 40 items loaded and a total count of 45, `hasMoreFolders` is true, so the page advances
     * and a request is sent. With 45 loaded, the error flag is set and no request is made.
     */
    public void loadMore() {
        checkNetwork();
        paging.loadMore();

        if (hasMoreFolders()) {
            paging.nextPage();
            loadFolders();
        } else {
            error.setValue(true);
        }
    }

    /**
     * Reuses the stored keyword and sort, so a search must have run first for the query to be
     * meaningful.
     */
    public void refresh() {
        checkNetwork();
        paging.refresh();
        loadFolders();
    }

    public void setShareFolderId(String shareFolderId) {
        this.shareFolderId = shareFolderId;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Resets paging before the request, so `applyLoadResult` sees a reload and clears the old list
     * instead of appending to it.
     */
    public void searchFolders(@Nullable String keyword, @NonNull String sort, @NonNull String sortOrder) {
        loading.setValue(true);
        error.setValue(false);
        paging.reset();
        requestFolderPage(keyword, sort, sortOrder, paging.getPage(), paging.getPageSize());
    }

    /**
     * The stored query fields are overwritten before the request, so a later `loadMore` continues
     * this query.
     */
    public void requestFolderPage(@Nullable String keyword, @NonNull String sort, @NonNull String sortOrder,
                                  int page, int pageSize) {
        this.keyword = keyword;
        this.sort = sort;
        this.sortOrder = sortOrder;
        if (accessToken == null) {
            accessToken = EnterprisePreferences.getInstance()
                    .getEnterpriseShareCenterId(UrlManager.getUid());
        }

        Map<String, Object> params = new HashMap<>();
        params.put("name", keyword == null ? "" : keyword);
        params.put("sort", sort);
        params.put("sortOrder", sortOrder);
        // This is an offset, not a page number. Page 2 with a page size of 20 gives a startIndex
        // of 40.
        params.put("startIndex", page * pageSize);
        params.put("limit", pageSize);
        params.put("shareFolderId", TextUtils.isEmpty(shareFolderId) ? "" : shareFolderId);

        RequestBody requestBody = RequestBody.create(MediaTypes.getJsonMediaType(),
                JsonUtil.toJson(params));
        // `ioMainScheduler` delivers the callbacks on the main thread, where `setValue` on the
        // LiveData is allowed.
        RestManager.getInstance().setContactByKey(accessToken, requestBody)
                .compose(RxSchedulers.ioMainScheduler())
                .subscribe(new BusinessHttpObserver<Object>("shareFolderVideo") {

                    @Override
                    public void onNext(Object data, boolean isSuccess) {
                        super.onNext(data, isSuccess);
                        // Re-serializing the untyped payload and parsing it again turns it into
                        // the typed bean.
                        if (isSuccess) {
                            ShareFolderCenterBean responseBean = JsonUtil.toObject(JsonUtil.toJson(data),
                                    ShareFolderCenterBean.class);
                            applyLoadResult(responseBean);
                        }
                    }

                    // Failures pass null, which sends `applyLoadResult` down its no-data branch.
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        applyLoadResult(null);
                    }

                    @Override
                    public void onHttpError(HttpException httpException, String jsonErrors, boolean isSuccess) {
                        super.onHttpError(httpException, jsonErrors, isSuccess);
                        applyLoadResult(null);
                    }
                });
    }

    /**
     * Flags are cleared first so the loading indicator ends on both success and failure.
     */
    private void applyLoadResult(@Nullable ShareFolderCenterBean responseBean) {
        loading.setValue(false);
        error.setValue(false);

        List<ShareFolderCenterBean.DataBeanX.DataBean> list = folderList.getValue();
        if (list == null) {
            list = new ArrayList<>();
        }

        // The reload state is captured before its flags are reset, because the clear-or-append
        // decision below still depends on it.
        boolean isReload = paging.isReload();
        if (isReload) {
            paging.setLoadMore(false);
            paging.setRefresh(false);
        }


        List<ShareFolderCenterBean.DataBeanX.DataBean> dataList = extractFolderList(responseBean);
        if (dataList == null) {
            // The cached copy is used only when nothing is shown, there is no folder id and there
            // is no keyword, which matches the only case `cacheFolderPage` writes.
            if (TextUtils.isEmpty(shareFolderId) && list.isEmpty() && TextUtils.isEmpty(keyword)) {
                //失败从持久化数据中加载一次
                loadCachedFolders();
            } else {
                // On a failed reload the old rows are dropped and an empty list is published. On a
                // failed page load the existing rows stay.
                if (isReload) {
                    list.clear();
                }
                folderList.setValue(list);
            }
            return;
        }

        if (isReload) {
            list.clear();
        }

        // Safe here because `extractFolderList` returned non-null, which means `getData()` was
        // non-null. The count feeds `hasMoreFolders`.
        paging.setTotalCount(responseBean.getData().getCount());

        if (CollectionUtils.isNotEmpty(dataList)) {
            for (ShareFolderCenterBean.DataBeanX.DataBean bean: dataList) {
                bean.keyword = keyword;
                list.add(bean);
            }
        }

        // The page is cached after publishing, and the current page number decides whether the
        // database is written.
        folderList.setValue(list);
        cacheFolderPage(responseBean, paging.getPage());
    }

    private void removeCachedFolder(@NonNull ShareFolderCenterBean.DataBeanX.DataBean bean) {
        // The delete runs asynchronously on io, with no result or error handling on this path.
        Single.just(bean).subscribeOn(Schedulers.io())
                .subscribe(databaseAccessor::deleteShareFolderData);
    }

    @Nullable
    private ShareFolderCenterBean.DataBeanX.DataBean findFolderById(@NonNull ShareFolderCenterBean.DataBeanX.DataBean folder) {
        List<ShareFolderCenterBean.DataBeanX.DataBean> list = folderList.getValue();
        if (CollectionUtils.isNotEmpty(list)) {
            for (ShareFolderCenterBean.DataBeanX.DataBean folderBean : list) {
                if (TextUtils.equals(folderBean.getId(), folder.getId())) {
                    return folderBean;
                }
            }
        }
        return null;
    }


    private void updateCachedFolder(@NonNull ShareFolderCenterBean.DataBeanX.DataBean folder) {
        Single.just(folder).subscribeOn(Schedulers.io())
                .subscribe(databaseAccessor::updateShareFolderData);
    }

    /**
     * 重新从数据库加载所有数据
     */
    private void loadCachedFolders() {
        // The dummy value only gives `map` something to run, so the database read happens on io
        // and the result arrives on the main thread.
        Single.just(1).map((i) -> databaseAccessor.getShareCenterFolderList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(folderList::setValue);
    }

    /**
     * The loading flag is set only when nothing is shown yet, so paging over an existing list does
     * not raise it.
     */
    private void loadFolders() {
        if (!hasFolders()) {
            loading.setValue(true);
        }

        requestFolderPage(keyword, sort, sortOrder, paging.getPage(), paging.getPageSize());
    }

    private boolean hasMoreFolders() {
        List<ShareFolderCenterBean.DataBeanX.DataBean> data = folderList.getValue();
        return data != null && data.size() < paging.getTotalCount();
    }

    /**
     * Re-setting the same mutated list forces LiveData to notify observers after an in-place
     * change.
     */
    private void notifyFolderListChanged() {
        folderList.setValue(folderList.getValue());
    }

    /**
     * Only the display name changes. Author, center id, favorite id and scope are copied from the
     * bean, and the device, department and group lists are sent as null.
     */
    public void renameFolder(@NonNull String displayName, @NonNull ShareFolderCenterBean.DataBeanX.DataBean folder) {
        ShareFolderContactParams params = new ShareFolderContactParams();
        params.setDisplayName(displayName);
        params.setAuthor(folder.getAuthor());
        params.setEnterpriseShareCenterId(folder.getEnterpriseShareCenterId());
        params.setFavoriteVodId(folder.getFavoriteVodId());
        params.setShareScope(folder.getShareScope());
        params.setDevices(null);
        params.setDepartments(null);
        params.setGroups(null);
        RequestBody body = RequestBody.create(MediaTypes.getJsonMediaType(),
                JsonUtil.toJson(params));
        RestManager.getInstance().
                updateContactByKey(folder.getId(), body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>("updateShareCenterVideoName") {

            @Override
            public void onNext(Object data, boolean isSuccess) {
                super.onNext(data, isSuccess);
                if (isSuccess) {
                    ThirdVideoResponse responseBean = JsonUtil.toObject(JsonUtil.toJson(data),
                            ThirdVideoResponse.class);
                    // A success whose payload cannot be parsed is treated as a failure by passing
                    // a null folder.
                    boolean isError = responseBean == null;
                    applyDisplayName(isError ? null : folder, displayName);
                }
            }

            @Override
            public void onException(Throwable e) {
                super.onException(e);
                applyDisplayName(null, displayName);
            }

            @Override
            public void onHttpError(HttpException httpException, String jsonErrors, boolean isSuccess) {
                super.onHttpError(httpException, jsonErrors, isSuccess);
                if (isSuccess) {
                    ThirdVideoResponse errorResponse = JsonUtil.toObject(jsonErrors, ThirdVideoResponse.class);
                    // Code 423 shows a toast formatted with the server message and returns without
                    // calling `applyDisplayName`, so `dataChanged` is left unchanged in that case.
                    if (errorResponse != null && errorResponse.getCode() == 423) {
                        String content = String.format(activity.getString(R.string.str_sensitive_word),
                                errorResponse.getMsg());
                        ToastHelper.showToast(activity, content, 0);
                        return;
                    }
                }
                applyDisplayName(null, displayName);
            }
        });
    }

    /**
     * A null folder means the rename failed. Otherwise the given bean is renamed in place,
     * persisted and published as the selected folder.
     */
    private void applyDisplayName(@Nullable ShareFolderCenterBean.DataBeanX.DataBean folder, @NonNull String displayName) {
        if (folder != null) {
            // `dataChanged` is set before the bean changes, so its observers run before the name
            // is updated.
            dataChanged.setValue(true);
            folder.setDisplayName(displayName);
            updateCachedFolder(folder);
            selectedFolder.setValue(folder);
        } else {
            dataChanged.setValue(false);
        }
    }

    /**
     * The outcome is reported through `selectMode`: true after a successful delete, false
     * otherwise.
     */
    public void deleteFolder(@NonNull ShareFolderCenterBean.DataBeanX.DataBean folder) {
        RestManager.getInstance().
                deleteShareCenterFolder(folder.getId())
                .compose(RxSchedulers.ioMainScheduler())
                .subscribe(new BusinessHttpObserver<Object>("deleteShareCenterFolder") {

            @Override
            public void onNext(Object data, boolean isSuccess) {
                super.onNext(data, isSuccess);
                if (isSuccess) {
                    ThirdVideoResponse responseBean = JsonUtil.toObject(JsonUtil.toJson(data),
                            ThirdVideoResponse.class);
                    boolean isError = responseBean == null;
                    removeFolder(isError ? null : folder);
                }
            }

            @Override
            public void onException(Throwable e) {
                super.onException(e);
                removeFolder(null);
            }

            @Override
            public void onHttpError(HttpException httpException, String jsonErrors, boolean isSuccess) {
                super.onHttpError(httpException, jsonErrors, isSuccess);
                removeFolder(null);
            }
        });
    }

    /**
     * The list item is looked up by id rather than by reference, so a copy of the bean passed by
     * the caller still removes the right row.
     */
    private void removeFolder(@Nullable ShareFolderCenterBean.DataBeanX.DataBean folder) {
        if (folder != null) {
            selectMode.setValue(true);
            List<ShareFolderCenterBean.DataBeanX.DataBean> list = folderList.getValue();
            if (CollectionUtils.isNotEmpty(list)) {
                ShareFolderCenterBean.DataBeanX.DataBean beanX = findFolderInList(list, folder);
                if (beanX != null) {
                    list.remove(beanX);
                }
            }
            notifyFolderListChanged();

            removeCachedFolder(folder);
        } else {
            selectMode.setValue(false);
        }
    }

    @Nullable
    private ShareFolderCenterBean.DataBeanX.DataBean findFolderInList(@NonNull List<ShareFolderCenterBean.DataBeanX.DataBean> list,
                                                                      @NonNull ShareFolderCenterBean.DataBeanX.DataBean folder) {
        if (CollectionUtils.isNotEmpty(list)) {
            for (ShareFolderCenterBean.DataBeanX.DataBean folderBean : list) {
                if (TextUtils.equals(folderBean.getId(), folder.getId())) {
                    return folderBean;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the response or its data wrapper is missing, which callers treat as a
     * failed load as opposed to an empty page.
     */
    @Nullable
    private List<ShareFolderCenterBean.DataBeanX.DataBean> extractFolderList(@Nullable ShareFolderCenterBean responseBean) {
        if (responseBean == null) {
            return null;
        }
        ShareFolderCenterBean.DataBeanX dataBeanX = responseBean.getData();
        if (dataBeanX == null) {
            return null;
        }
        return dataBeanX.getData();
    }

    /**
     * Applies rename or delete events from video playback to the folder whose id equals the file
     * id as text. Other actions, or ids with no match, change nothing.
     */
    public void onVideoInfoChanged(String action, VideoPlayerInfo videoPlayerInfo) {
        ShareFolderCenterBean.DataBeanX.DataBean folder = null;
        List<ShareFolderCenterBean.DataBeanX.DataBean> list = folderList.getValue();
        if (CollectionUtils.isNotEmpty(list)) {
            for (ShareFolderCenterBean.DataBeanX.DataBean folderBean : list) {
                if (folderBean.getId().equals(String.valueOf(videoPlayerInfo.getFileId()))) {
                    folder = folderBean;
                    break;
                }
            }

            if (folder == null) {
                return;
            }

            // The action strings are compared case-sensitively, so "reName" has to match exactly.
            if ("reName".equals(action)) {
                folder.setDisplayName(videoPlayerInfo.getDisplayName());
                selectedFolder.setValue(folder);

                updateCachedFolder(folder);
            } else if ("delete".equals(action)) {
                list.remove(folder);
                notifyFolderListChanged();

                removeCachedFolder(folder);
            }
        }
    }

    /**
     * The total count is saved to preferences for every successful page. The database is written
     * only in the narrower case below.
     */
    private void cacheFolderPage(@Nullable ShareFolderCenterBean responseBean, int currentPage) {
        List<ShareFolderCenterBean.DataBeanX.DataBean> dataList = extractFolderList(responseBean);
        if (dataList == null) {
            return;
        }

        Single.just(dataList).subscribeOn(Schedulers.io())
                .subscribe((list) -> {
                    // `responseBean` is non-null here because `extractFolderList` returned a list.
                    FolderPreferences.getInstance().setShareFolderCount(responseBean.getData().getCount());
                    // 第一页才会缓存数据库，再加载更多是不会缓存数据库的
                    if (currentPage == 0 && TextUtils.isEmpty(shareFolderId) && TextUtils.isEmpty(keyword)) {
                        saveFoldersToDb(list);
                    }
                });
    }

    /**
     * Clearing first means the table holds exactly the latest first page. Saving before clearing
     * would wipe it.
     */
    private void saveFoldersToDb(@NonNull List<ShareFolderCenterBean.DataBeanX.DataBean> data) {
        databaseAccessor.cleanShareCenterFolderTable();
        databaseAccessor.saveShareCenterFolderVideo(data);
    }
}
