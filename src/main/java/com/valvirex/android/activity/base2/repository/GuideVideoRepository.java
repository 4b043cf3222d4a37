/*
 * Loads guide videos page by page from a REST endpoint into an observable list, and falls back to
 * a local database table when a request fails while nothing is shown. fetchGuideVideoPage runs the
 * request on an IO thread and hands the parsed result to handleGuideVideoResponse on the main
 * thread. The handler replaces or appends items according to the loadingMore and refreshing flags,
 * or on failure steps the page counter back. cacheGuideVideoPage stores the row count and rewrites
 * the table only for a first page with a newer version. Callers set the paging flags through
 * loadNextPage or resetToFirstPage before the fetch, because the handler reads them when the
 * response arrives.
 */
package com.valvirex.android.activity.base2.repository;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvirex.android.activity.base2.StatusViewModel;
import com.valvirex.android.activity.folder.model.GuideVideoBean;
import com.valvirex.android.bean.VideoPlayerInfo;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.observer.BusinessHttpObserver;
import com.valvirex.android.preferences.FolderPreferences;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.net.manager.RestManager;

import app.share.ShareUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

public class GuideVideoRepository extends StatusViewModel {

    private final AppExecutors executors = AppExecutors.getInstance();
    private final DatabaseAccessor databaseAccessor = new DatabaseAccessor();

    /**
     * Not final because handleGuideVideoResponse recreates it when null; its list is changed in
     * place when a page is appended and then set again so observers are notified.
     */
    private MutableLiveData<List<GuideVideoBean.PageBean.DataBean>> mVideoList;
    /** paging forward: the next response is appended instead of replacing the list */
    private final MutableLiveData<Boolean> loadingMore = new MutableLiveData<>(false);

    /**
     * Paging starts at page 1 with 20 items per page, the same values resetToFirstPage restores.
     */
    public GuideVideoRepository() {
        page.setValue(1);
        pageSize.setValue(20);
        total.setValue(1);
        mVideoList = new MutableLiveData<>();
    }

    /**
     * Runs on the async executor and ignores a response with no page data. Example: the stored
     * version is 4 and page 1 arrives with version 5, so the stored version becomes 5 and the
     * table is rewritten; page 2, or page 1 still at version 4, only updates the stored count.
     */
    private void cacheGuideVideoPage(GuideVideoBean guideVideoBean, int page) {
        executors.getAsyncExecutor().execute(() -> {
            int version = FolderPreferences.getInstance().getManualVersion();
            if (guideVideoBean == null || guideVideoBean.getPage() == null || guideVideoBean.getPage().getData() == null) {
                return;
            }
            // The row count is stored for every page that carries data, not only the first.
            FolderPreferences.getInstance().setManualCount(guideVideoBean.getPage().getTotalRows());
            if (page==1 && guideVideoBean.getVersion() > version) {
                FolderPreferences.getInstance().setManualVersion(guideVideoBean.getVersion());
                saveGuideVideosToDb(guideVideoBean.getPage().getData());
            }
        });
    }

    /**
     * The database read happens off the main thread, and the result is posted back to the main
     * thread because LiveData.setValue must be called there.
     */
    private void loadGuideVideosFromCache() {
        executors.getAsyncExecutor().execute(() -> {
            List<GuideVideoBean.PageBean.DataBean> data = databaseAccessor.getGuideVideoList();
            executors.getMainThreadExecutor().execute(() -> mVideoList.setValue(data));
        });
    }

    public LiveData<List<GuideVideoBean.PageBean.DataBean>> getGuideVideoList() {
        return mVideoList;
    }

    /**
     * The cached list is read on another thread, so the network fetch starts without waiting for
     * it.
     */
    public void reloadGuideVideos() {
        loadGuideVideosFromCache();
        loadCurrentPage();
    }

    /**
     * Refetches whatever page the counter holds, with the current page size.
     */
    public void loadCurrentPage() {
        fetchGuideVideoPage(this.page.getValue(), this.pageSize.getValue());
    }

    public void loadNextPage() {
        checkNetwork();
        // With loadingMore true and refreshing false, handleGuideVideoResponse appends the next
        // page instead of replacing the list.
        loadingMore.setValue(true);
        refreshing.setValue(false);
        // With total still 1 from the constructor, no next page is requested. For example,
        // page 3 and total 3 sets error instead of fetching.
        if (this.page.getValue() < total.getValue()) {
            // The counter moves before the request, and handleGuideVideoResponse steps it back if
            // the request fails. Example: page 2 becomes 3, and a failed response returns it to 2.
            this.page.setValue(this.page.getValue() + 1);
            fetchGuideVideoPage(this.page.getValue(), this.pageSize.getValue());
        } else {
            checkNetwork();
            loadingMore.setValue(false);
            error.setValue(true);
        }
    }

    /**
     * With refreshing true the handler clears the list before adding page 1, and with loadingMore
     * false a failure does not decrement the page.
     */
    public void resetToFirstPage() {
        checkNetwork();
        refreshing.setValue(true);
        loadingMore.setValue(false);
        page.setValue(1);
        pageSize.setValue(20);
        loadCurrentPage();
    }

    /**
     * Called only from the async executor in cacheGuideVideoPage, so both database steps run off
     * the main thread.
     */
    private void saveGuideVideosToDb(List<GuideVideoBean.PageBean.DataBean> dataList) {
        //1-清空旧数据
        databaseAccessor.cleanOperateGuideVideoTable();
        //2-保存新数据
        databaseAccessor.saveOperateGuideVideo(dataList);
    }

    /**
     * Obtain guide video information according to page number and size
     *
     * @param page     page Page number, starting from 1
     * @param pageSize number of items per page
     */
    public void fetchGuideVideoPage(final int page, final int pageSize) {
        // The loading state is raised only when nothing is shown yet, so paging or refreshing over
        // a filled list does not set it.
        if (mVideoList == null || mVideoList.getValue() == null || mVideoList.getValue().size() <= 0) {
            loading.setValue(true);
        }

        // Subscribed on IO and observed on the main thread, so every callback below may set
        // LiveData values directly.
        RestManager.getInstance().getOperationGuideVideo(page, pageSize)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>("getOperationGuideVideo") {
                    @Override
                    public void onNext(Object result, boolean isJson) {
                        super.onNext(result, isJson);
                        if (isJson) {
                            // The result is converted back to JSON and parsed into GuideVideoBean;
                            // non-JSON results reach neither the cache nor the handler.
                            GuideVideoBean workFlowInfo = JsonUtil.toObject(JsonUtil.toJson(result), GuideVideoBean.class);
                            // Caching is scheduled on its own thread before the handler updates
                            // the list from the same bean.
                            cacheGuideVideoPage(workFlowInfo, page);
                            handleGuideVideoResponse(workFlowInfo);
                        }
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        // A null response tells the handler the request failed.
                        handleGuideVideoResponse(null);
                    }

                    @Override
                    public void onHttpError(HttpException httpException, String s, boolean isJson) {
                        super.onHttpError(httpException, s, isJson);
                        handleGuideVideoResponse(null);
                    }
                });
    }

    /**
     * Runs on the main thread and clears loading and error first, whatever the outcome.
     */
    private void handleGuideVideoResponse(GuideVideoBean response) {
        if (mVideoList == null) {
            mVideoList = new MutableLiveData<>();
        }
        loading.setValue(false);
        error.setValue(false);

        List<GuideVideoBean.PageBean.DataBean> temp = mVideoList.getValue();
        if (temp == null) {
            temp = new ArrayList<>();
        }

        if (response == null) {
            if (loadingMore.getValue() == true && refreshing.getValue() != true) {
                // Undoes the increment made by loadNextPage, so a retry requests the same page.
                page.setValue(page.getValue() - 1);
            }
            loadingMore.setValue(false);
            // With nothing shown, the database copy is loaded instead; otherwise the unchanged
            // list is set again.
            if (temp.size() <= 0) {
                loadGuideVideosFromCache();
            }else{
                mVideoList.setValue(temp);
            }
            return;
        }

        // An empty or missing page leaves total unchanged and re-emits the list as it was.
        if (response != null && response.getPage() != null && response.getPage().getData() != null && response.getPage().getData().size() > 0) {
            total.setValue(response.getPage().getTotalPages());
            // Append only while paging forward and not refreshing. Otherwise this is a first page
            // or a refresh, so the old items are dropped and refreshing is cleared. loadingMore is
            // cleared below in every case.
            if (loadingMore.getValue() == true && refreshing.getValue() != true) {

            } else {
                temp.clear();
                refreshing.setValue(false);
            }
            // Example: 20 items are shown and page 2 returns 15 while paging forward, giving 35;
            // during a refresh the result is those 15 alone.
            temp.addAll(response.getPage().getData());
        }
        loadingMore.setValue(false);
        mVideoList.setValue(temp);
    }

    /**
     * The player info is built from the video before the null check. The share waits for Glide to
     * load the preview bitmap and is skipped if the activity is finishing by then. It does nothing
     * for types other than "weixin" and "weixinCircle", which differ only in the boolean passed to
     * the share helper.
     */
    public void shareGuideVideo(@Nullable final Activity activity, String type, GuideVideoBean.PageBean.DataBean video) {
        VideoPlayerInfo mVideoInfo = new VideoPlayerInfo();
        mVideoInfo.copyFromGuideExtention(video, false);

        if(activity == null){
            return;
        }

        com.bumptech.glide.Glide.with(activity)
                .asBitmap().load(video.getPreviewUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(
                            @NonNull Bitmap resource,
                            @Nullable Transition<? super Bitmap> transition) {
                        if (activity.isFinishing()) {
                            return;
                        }
                        if ("weixin".equals(type)) {
                            ShareUtils.shareVideoToWeixin(activity, false, mVideoInfo, resource);
                        } else if ("weixinCircle".equals(type)) {
                            ShareUtils.shareVideoToWeixin(activity, true, mVideoInfo, resource);
                        }
                    }
                });
    }
}
