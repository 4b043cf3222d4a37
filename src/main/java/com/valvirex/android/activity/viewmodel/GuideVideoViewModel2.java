/*
 * Loads a paged list of guide-video entries into extensionList. When a request fails and nothing
 * is shown, it falls back to a database cache. Pages are 1-based: setActivity starts the first
 * load, loadNextPage advances while page is below total, and refreshExtensions restarts at page 1.
 * Each reply's total row count is stored in FolderPreferences. A first-page reply replaces the
 * cached rows only when its version is higher than the stored one.
 */
package com.valvirex.android.activity.viewmodel;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvirex.android.activity.base2.StatusViewModel;
import com.valvirex.android.activity.folder.model.GuideVideoBean;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.observer.BusinessHttpObserver;
import com.valvirex.android.preferences.FolderPreferences;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.net.manager.RestManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

public class GuideVideoViewModel2 extends StatusViewModel {

    private AppExecutors executors = AppExecutors.getInstance();

    private DatabaseAccessor database = new DatabaseAccessor();

    private Activity activity;

    /**
     * Total starts at 1, so loadNextPage refuses to page until a reply sets the real page count.
     */
    public GuideVideoViewModel2() {
        super();
        page.setValue(1);
        defaultPageSize.setValue(20);
        total.setValue(1);
        extensionList = new MutableLiveData<>();
    }

    private MutableLiveData<List<GuideVideoBean.PageBean.DataBean>> extensionList;

    /**
     * Runs on a background thread. For example, with stored version 3, a page 1 reply with version
     * 4 replaces the cache and stores 4. A page 2 reply never writes rows.
     */
    private void cacheExtensionResponse(GuideVideoBean body, int startIndex) {
        executors.getAsyncExecutor().execute(() -> {
            int distributorVersion = FolderPreferences.getInstance().getDistributorVersion();
            if (body != null && body.getPage() != null && body.getPage().getData() != null) {
                FolderPreferences.getInstance().setDistributorDataCount(body.getPage().getTotalRows());
                if (startIndex == 1 && body.getVersion() > distributorVersion) {
                    FolderPreferences.getInstance().setDistributorVersion(body.getVersion());
                    saveExtensionVideos(body.getPage().getData());
                }

            }
        });
    }

    private void loadLocalExtensions() {
        executors.getAsyncExecutor().execute(() -> {
            List<GuideVideoBean.PageBean.DataBean> folders = database.getExtentionList();
            executors.getMainThreadExecutor().execute(() -> {
                extensionList.setValue(folders);
            });
        });
    }

    public LiveData<List<GuideVideoBean.PageBean.DataBean>> getExtensionList() {
        return extensionList;
    }


    public void reloadPage() {
        loadExtensions(page.getValue(), defaultPageSize.getValue());
    }

    /**
     * page is advanced before the request. If the request fails, handleExtensionResponse steps it
     * back.
     */
    public void loadNextPage() {
        checkNetwork();
        networkAvailable.setValue(true);
        refreshing.setValue(false);
        if (page.getValue() < total.getValue()) {
            page.setValue(page.getValue() + 1);
            loadExtensions(page.getValue(), defaultPageSize.getValue());
        } else {
            error.setValue(true);
        }
    }

    /**
     * Restarts at page 1 with size 20. networkAvailable is false, so the reply replaces the list.
     */
    public void refreshExtensions() {
        checkNetwork();
        refreshing.setValue(true);
        networkAvailable.setValue(false);
        page.setValue(1);
        defaultPageSize.setValue(20);
        reloadPage();
    }

    private void saveExtensionVideos(List<GuideVideoBean.PageBean.DataBean> folders) {
        database.cleanExtentionTable();
        database.saveExtentionVideo(folders);
    }

    /**
     * Setting the activity also starts the first load.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        reloadPage();
    }

    public void loadExtensions(int startIndex, int limit) {
        if (getExtensionList().getValue() == null || getExtensionList().getValue().size() <= 0) {
            loading.setValue(true);
        }
        RestManager.getInstance().fetchContactPageIndex(startIndex, limit)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>("extensionVideo") {
                    @Override
                    public void onException(Throwable throwable) {
                        super.onException(throwable);
                        handleExtensionResponse(null);
                    }

                    @Override
                    public void onHttpError(HttpException e, String body, boolean isBusinessError) {
                        super.onHttpError(e, body, isBusinessError);
                        handleExtensionResponse(null);
                    }

                    @Override
                    public void onNext(Object response, boolean isBusinessSuccess) {
                        super.onNext(response, isBusinessSuccess);
                        if (isBusinessSuccess) {
                            GuideVideoBean videoBeans = JsonUtil.toObject(JsonUtil.toJson(response), GuideVideoBean.class);
                            cacheExtensionResponse(videoBeans, startIndex);
                            handleExtensionResponse(videoBeans);
                        }
                    }
                });
    }

    /**
     * Runs on the main thread for every outcome, with null meaning failure.
     */
    private void handleExtensionResponse(GuideVideoBean body) {
        loading.setValue(false);
        error.setValue(false);
        List<GuideVideoBean.PageBean.DataBean> extensions = extensionList.getValue();
        if (extensions == null) {
            extensions = new ArrayList<>();
        }

        if (body == null) {
            // A failed next page rolls page back by one. For example, if page 3 fails, page
            // returns to 2, so the next loadNextPage asks for 3 again.
            if (Boolean.TRUE.equals(networkAvailable.getValue())) {
                page.setValue(page.getValue() - 1);
                networkAvailable.setValue(false);
            }
            if (extensions.size() <= 0) {
                loadLocalExtensions();
            } else {
                extensionList.setValue(extensions);
            }
        } else {
            if (null != body && null != body.getPage() && null != body.getPage().getData() && body.getPage().getData().size() > 0) {
                total.setValue(body.getPage().getTotalPages());
                // Replaces the list unless the call came from loadNextPage with no refresh
                // pending. Empty pages leave the list and total unchanged.
                if (!networkAvailable.getValue() || refreshing.getValue()) {
                    extensions.clear();
                    networkAvailable.setValue(false);
                    refreshing.setValue(false);
                }
                extensions.addAll(body.getPage().getData());
            }
            // networkAvailable is cleared after every reply, so the next plain reload replaces the
            // list rather than appending.
            networkAvailable.setValue(false);
            extensionList.setValue(extensions);
        }
    }
}
