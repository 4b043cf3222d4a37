/*
 * Backs a folder screen with two lists: video entries paged from the server, and album pictures
 * merged with local upload records. Video pages are requested on the io scheduler and handled on
 * the main thread. Each page is appended to or replaces videoList, depending on the
 * networkAvailable and refreshing flags. The first page is cached in the database, and an empty or
 * failed reply falls back to that cache. Pictures from the server are merged on a background
 * executor with upload rows from the database, so each record shows once, newest first. Rename,
 * delete and player actions update the in-memory list and the database together.
 */
package com.valvirex.android.activity.viewmodel;

import api.IServiceAidl;
import android.app.Activity;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvirex.android.R;
import com.valvirex.android.activity.base2.StatusViewModel;
import com.valvirex.android.activity.folder.model.XyPictureBean;
import com.valvirex.android.activity.folder.model.XyTerminalBean;
import com.valvirex.android.bean.VideoPlayerInfo;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.rest.TypeDefine;
import com.valvirex.android.net.bean.ThirdVideoResponse;
import com.valvirex.android.observer.BusinessHttpObserver;
import com.valvirex.android.rest.model.UploadFile;
import com.valvirex.android.rest.model.UserProfile;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.SafeHandler;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.net.config.MediaTypes;
import com.jalrovik.net.config.RequestBodies;
import com.jalrovik.net.manager.RestManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.RequestBody;

import retrofit2.HttpException;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The paging fields come from StatusViewModel. Here page holds the start index of the last page
 * that loaded successfully, not a page number, and count holds the server's total number of items.
 */
public class FolderVideoViewModel extends StatusViewModel {

    private AppExecutors executors = AppExecutors.getInstance();

    private DatabaseAccessor database = new DatabaseAccessor();

    /**
     * Only read when a rename is rejected with code 423, to show a toast.
     */
    private Activity activity;

    /**
     * cancelUpload, deleteVideos and renameFolder call this directly, so setListener must run
     * before any of them.
     */
    private IServiceAidl listener;

    /**
     * Read by every server request and upload-file query here, so setFolderId must be called
     * before any load.
     */
    private MutableLiveData<Long> folderId;

    /**
     * The list instance inside is changed in place by the handlers below and then set again, so
     * observers are notified of each change.
     */
    private MutableLiveData<List<XyTerminalBean.DataBeanX.DataBean>> videoList;

    private MutableLiveData<List<XyPictureBean>> pictureList;

    /**
     * Start index 0 and page size 10 give the first request range 0 to 9. Count starts at 0, so
     * loadNextPage refuses to page until a reply sets it.
     */
    public FolderVideoViewModel() {
        super();
        page.setValue(0);
        defaultPageSize.setValue(10);
        count.setValue(0);
        folderId = new MutableLiveData<>();
        videoList = new MutableLiveData<>();
        pictureList = new MutableLiveData<>();
    }

    /**
     * Reads the cached rows off the main thread, then hops back to the main thread because
     * setValue must run there.
     */
    private void loadLocalFolderVideos() {
        executors.getAsyncExecutor().execute(() -> {
            List<XyTerminalBean.DataBeanX.DataBean> folders = database.getXyVideoFolderList();
            executors.getMainThreadExecutor().execute(() -> {
                videoList.setValue(folders);
            });
        });
    }

    /**
     * Both error paths pass null to mergePictures, so the pictures already shown are merged again
     * with upload rows instead of being cleared.
     */
    private void fetchPhotosFromServer() {
        loading.setValue(true);
        RestManager.getInstance().getAlbumRecords(folderId.getValue()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BusinessHttpObserver<Object>("getPhotoListFromServer") {
            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
                mergePictures(null);
            }

            @Override
            public void onHttpError(HttpException e, String body, boolean isBusinessError) {
                super.onHttpError(e, body, isBusinessError);
                mergePictures(null);
            }

            @Override
            public void onNext(Object response, boolean isBusinessSuccess) {
                super.onNext(response, isBusinessSuccess);
                if (isBusinessSuccess) {
                    // The untyped response is round-tripped through JSON to turn it into a typed
                    // list of pictures.
                    List<XyPictureBean> httpPhotos = JsonUtil.toObject(JsonUtil.toJson(response), TypeDefine.TYPE_PICTURE_LIST.getType());
                    mergePictures(httpPhotos);
                }
            }
        });
    }

    public LiveData<Long> getFolderId() {
        return folderId;
    }

    public LiveData<List<XyPictureBean>> getPictureList() {
        return pictureList;
    }

    public LiveData<List<XyTerminalBean.DataBeanX.DataBean>> getVideoList() {
        return videoList;
    }


    /**
     * Setting networkAvailable to true makes handleVideoResponse append the page instead of
     * replacing the list. For example, with count 25, 20 items loaded and offset 10, items 20 to
     * 29 are requested and the offset becomes 20 once the reply succeeds. Once the list holds count items, only error is
     * set.
     */
    public void loadNextPage() {
        checkNetwork();
        networkAvailable.setValue(true);
        refreshing.setValue(false);
        if (videoList != null && videoList.getValue() != null && videoList.getValue().size() < count.getValue()) {
            loadVideos(page.getValue() + defaultPageSize.getValue(), defaultPageSize.getValue());
        } else {
            error.setValue(true);
        }
    }

    /**
     * The flags are cleared so a later video reply replaces the video list rather than appending
     * to it. Pictures are then fetched from the server again.
     */
    public void refreshPhotos() {
        refreshing.setValue(false);
        networkAvailable.setValue(false);
        fetchPhotosFromServer();
    }

    /**
     * With networkAvailable false, handleVideoResponse replaces the list with the reply for the
     * current start index instead of appending it.
     */
    public void reloadVideos() {
        refreshing.setValue(false);
        networkAvailable.setValue(false);
        loadVideos(page.getValue(), defaultPageSize.getValue());
    }

    /**
     * Resets to start index 0 with page size 10, so the list is rebuilt from the first page.
     */
    public void resetAndReload() {
        checkNetwork();
        refreshing.setValue(true);
        networkAvailable.setValue(false);
        page.setValue(0);
        defaultPageSize.setValue(10);
        reloadVideos();
    }

    /**
     * Marks server items as coming from HTTP with state 2, the same state a completed upload gets.
     * It then merges in this folder's upload rows on a background thread and posts the sorted
     * result.
     */
    private void mergePictures(List<XyPictureBean> httpPhotos) {
        if (null != httpPhotos && httpPhotos.size() > 0) {
            for (XyPictureBean httpPhoto : httpPhotos) {
                httpPhoto.setFromType(XyPictureBean.BeanFrom.HTTP.ordinal());
                httpPhoto.setState(2);
            }
        }
        // Null means there is no fresh server data, so a copy of the list already shown is used. An empty
        // current list becomes a new empty list below.
        if (httpPhotos == null && pictureList != null && pictureList.getValue() != null && pictureList.getValue().size() > 0) {
            httpPhotos = new ArrayList<>(pictureList.getValue());
        }
        if (null == httpPhotos) {
            httpPhotos = new ArrayList<>();
        }
        // An effectively final copy is needed so the background lambda can capture the list.
        List<XyPictureBean> finalPhotos = httpPhotos;
        executors.getAsyncExecutor().execute(() -> {
            List<UploadFile> uploadFiles = database.queryUploadFiles(folderId.getValue());
            List<XyPictureBean> mergeList = new ArrayList<>();
            UserProfile currentUser = database.getLoginUser();
            // Each upload row becomes a picture whose thumbnails are the row's file URIs. If
            // mergeIntoList finds a matching server item, that item is overwritten with the row's
            // data; otherwise the new picture is queued in mergeList.
            if (uploadFiles != null && uploadFiles.size() > 0) {
                for (UploadFile uploadFile : uploadFiles) {
                    XyPictureBean xyPaper = new XyPictureBean();
                    xyPaper.setRecordid(uploadFile.getRecordid());
                    List<XyPictureBean.ItemsBean> items = new ArrayList<>();
                    for (String uri : uploadFile.getUploadFiles()) {
                        XyPictureBean.ItemsBean itemsBean = new XyPictureBean.ItemsBean();
                        itemsBean.setThumbnail(uri);
                        items.add(itemsBean);
                    }
                    // Status maps to state: UPLOAD becomes 0, UPLOAD_FAIL becomes 1 and
                    // UPLOAD_SUCCED becomes 2. Any other status leaves the bean's default state.
                    if (uploadFile.getStatus().equalsIgnoreCase(UploadFile.Status.UPLOAD.getStatus())) {
                        xyPaper.setState(0);
                    } else if (uploadFile.getStatus().equalsIgnoreCase(UploadFile.Status.UPLOAD_FAIL.getStatus())) {
                        xyPaper.setState(1);
                    } else if (uploadFile.getStatus().equalsIgnoreCase(UploadFile.Status.UPLOAD_SUCCED.getStatus())) {
                        xyPaper.setState(2);
                    }
                    xyPaper.setUploadFileId(uploadFile.getId());
                    xyPaper.setOperator(currentUser.getId());
                    xyPaper.setCount(uploadFile.getUploadFiles().size());
                    xyPaper.setItems(items);
                    xyPaper.setFromType(XyPictureBean.BeanFrom.UPLOADFILE.ordinal());
                    // Upload entries are stamped with the current time, and the newest-first sort
                    // below uses that stamp.
                    xyPaper.setTimestamp(System.currentTimeMillis());
                    if (!mergeIntoList(finalPhotos, xyPaper)) {
                        mergeList.add(xyPaper);
                    }
                }
                // New entries are added only after the loop, so mergeIntoList never matches one
                // upload row against another. Two rows with the same recordid and no server match
                // are both appended.
                finalPhotos.addAll(mergeList);
            } else {
                // With no upload rows, every item is marked state 2. Its origin is set from
                // whether it still carries an upload id.
                if (finalPhotos != null && finalPhotos.size() > 0) {
                    for (XyPictureBean picture : finalPhotos) {
                        if (picture.getUploadFileId() != 0) {
                            picture.setFromType(XyPictureBean.BeanFrom.UPLOADFILE.ordinal());
                        } else {
                            picture.setFromType(XyPictureBean.BeanFrom.HTTP.ordinal());
                        }
                        picture.setState(2);

                    }
                }
            }

            // newest first
            Collections.sort(finalPhotos, (o1, o2) -> Long.compare(o2.getTimestamp(), o1.getTimestamp()));
            // postValue is used because this runs on the background executor.
            loading.postValue(false);
            pictureList.postValue(finalPhotos);
        });
    }


    /**
     * The table is cleared before saving, so the cache holds only the latest first page. The
     * caller is expected to run this off the main thread, as cacheVideosFromResponse does.
     */
    private void saveLocalFolderVideos(List<XyTerminalBean.DataBeanX.DataBean> folders) {
        database.cleaXyVideoFolderTable();
        database.saveXyVideoFolderVideo(folders);
    }

    private void updateLocalFolderVideo(XyTerminalBean.DataBeanX.DataBean xyFoloder) {
        executors.getAsyncExecutor().execute(() -> {
            database.updateXyFolderData(xyFoloder);
        });
    }

    private void deleteLocalFolderVideo(XyTerminalBean.DataBeanX.DataBean xyFoloder) {
        executors.getAsyncExecutor().execute(() -> {
            database.deleteXyFolderData(xyFoloder);
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setListener(IServiceAidl listener) {
        this.listener = listener;
    }

    /**
     * Only a reply for start index 0 replaces the cache. Later pages are shown but never stored.
     */
    private void cacheVideosFromResponse(XyTerminalBean xyTerminalBean, int startIndex) {
        // handle database operation
        executors.getAsyncExecutor().execute(() -> {
            if (xyTerminalBean != null && xyTerminalBean.getData() != null && xyTerminalBean.getData().getData() != null) {
                if (startIndex == 0) {
                    saveLocalFolderVideos(xyTerminalBean.getData().getData());
                }
            }
        });
    }

    /**
     * @param startIndex 获取文件夹下的视频，最新数据
     *                   startIndex 开始位置
     *                   limit 获取个数
     */
    public void loadVideos(int startIndex, int limit) {
        // The loading indicator is shown only when nothing is on screen, so paging and reloads
        // keep the current list visible.
        if (getVideoList().getValue() == null || getVideoList().getValue().size() <= 0) {
            loading.setValue(true);
        }
        // The body asks for an empty name filter, sorted by time, newest first, covering limit
        // items from startIndex.
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("name", "");
        queryMap.put("sort", "time");
        queryMap.put("sortOrder", "desc");
        queryMap.put("startIndex", startIndex);
        queryMap.put("limit", limit);
        RequestBody body = RequestBody.create(MediaTypes.getJsonMediaType(), JsonUtil.toJson(queryMap));
        RestManager.getInstance().updateContactWithId(folderId.getValue(), body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>("XylinTerminalFolderVideo") {
                    @Override
                    public void onException(Throwable throwable) {
                        super.onException(throwable);
                        handleVideoResponse(null);
                    }

                    @Override
                    public void onHttpError(HttpException e, String body, boolean isBusinessError) {
                        super.onHttpError(e, body, isBusinessError);
                        handleVideoResponse(null);
                    }

                    @Override
                    public void onNext(Object response, boolean isBusinessSuccess) {
                        super.onNext(response, isBusinessSuccess);
                        if (isBusinessSuccess) {
                            // The start index is recorded only on business success. After a failed
                            // next page, page keeps the old offset, and the next attempt requests
                            // the same range again.
                            page.setValue(startIndex);
                            XyTerminalBean httpFolderVideos = JsonUtil.toObject(JsonUtil.toJson(response), XyTerminalBean.class);
                            cacheVideosFromResponse(httpFolderVideos, startIndex);
                            handleVideoResponse(httpFolderVideos);
                        }
                    }
                });
    }

    /**
     * Cancels a picture's upload: the service deletes its upload row (reply 4060).
     */
    public void cancelUpload(XyPictureBean xyPaperInfoBean) {
        try {
            listener.deleteUploadFile(xyPaperInfoBean.getUploadFileId());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread for every outcome, with null meaning failure. For example, with 20
     * videos shown, a loadNextPage reply of 10 makes the list 30. A reloadVideos reply of 10 makes
     * it 10.
     */
    private void handleVideoResponse(XyTerminalBean xyTerminalBean) {
        loading.setValue(false);
        error.setValue(false);
        List<XyTerminalBean.DataBeanX.DataBean> videos = videoList.getValue();
        if (videos == null) {
            videos = new ArrayList<>();
        }

        // Count changes only on a non-empty reply, so an empty page leaves the paging limit as it
        // was.
        if (xyTerminalBean != null && xyTerminalBean.getData() != null && xyTerminalBean.getData().getData() != null && xyTerminalBean.getData().getData().size() > 0) {
            count.setValue(xyTerminalBean.getData().getCount());
            // Replaces the list when the call did not come from loadNextPage or when a refresh is
            // pending.
            if (!networkAvailable.getValue() || refreshing.getValue()) {
                videos.clear();
                refreshing.setValue(false);
            }
            videos.addAll(xyTerminalBean.getData().getData());
            videoList.setValue(videos);
        } else {
            // On failure or an empty page, the database cache is loaded only when nothing is
            // shown. Otherwise the current list is set again, which notifies observers.
            if (videos.size() <= 0) {
                loadLocalFolderVideos();
            } else {
                videoList.setValue(videos);
            }
        }
    }

    /**
     * Sends the new displayName for the entry's id and operator. The result is reported through
     * dataChanged by onRenameResult.
     */
    public void renameVideo(String videoName, XyTerminalBean.DataBeanX.DataBean folder) {
        Map<String, String> renameMap = new HashMap<>();
        renameMap.put("displayName", videoName);
        RequestBody body = RequestBodies.create(renameMap);
        RestManager.getInstance().putFavorite(folder.getId(), folder.getOperator(), body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>("reNameFolerName") {
                    @Override
                    public void onException(Throwable throwable) {
                        super.onException(throwable);
                        onRenameResult(false, videoName, folder);
                    }

                    @Override
                    public void onHttpError(HttpException e, String body, boolean isBusinessError) {
                        super.onHttpError(e, body, isBusinessError);
                        // A business error with code 423 shows a toast built from the server
                        // message. It returns early, so dataChanged is not set for that case.
                        if (isBusinessError) {
                            ThirdVideoResponse response = JsonUtil.toObject(body, ThirdVideoResponse.class);
                            if (response.getCode() == 423) {
                                ToastHelper.showToast(activity, String.format(activity.getString(R.string.str_sensitive_word), response.getMsg()),
                                        Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                        onRenameResult(false, videoName, folder);
                    }

                    @Override
                    public void onNext(Object response, boolean isBusinessSuccess) {
                        super.onNext(response, isBusinessSuccess);
                        onRenameResult(true, videoName, folder);
                    }
                });
    }

    /**
     * On success, the first entry in the list with the same id gets the new name, both in memory
     * and in the database. dataChanged is true on success and false on failure.
     */
    private void onRenameResult(boolean result, String videoName, XyTerminalBean.DataBeanX.DataBean folder) {
        if (result) {
            dataChanged.setValue(true);
            if (videoList != null && videoList.getValue().size() > 0) {
                List<XyTerminalBean.DataBeanX.DataBean> videos = videoList.getValue();
                for (XyTerminalBean.DataBeanX.DataBean video : videos) {
                    if (folder.getId() == video.getId()) {
                        //update local video name
                        video.setDisplayName(videoName);
                        updateLocalFolderVideo(video);
                        break;
                    }
                }
                videoList.setValue(videos);
            }
        } else {
            dataChanged.setValue(false);
        }
    }

    /**
     * Outcome goes to onDeleteResult. An HTTP 204 reaching onHttpError is counted as success.
     */
    public void deleteVideo(XyTerminalBean.DataBeanX.DataBean video) {
        RestManager.getInstance().deleteFavoriteItem(video.getDevice(), video.getId(), video.getOperator())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>("deleteJalrovikFile") {
                    @Override
                    public void onException(Throwable throwable) {
                        super.onException(throwable);
                        onDeleteResult(false, video);
                    }

                    @Override
                    public void onHttpError(HttpException e, String body, boolean isBusinessError) {
                        super.onHttpError(e, body, isBusinessError);
                        if (e.code() == 204) {
                            onDeleteResult(true, video);
                        } else {
                            onDeleteResult(false, video);
                        }
                    }

                    @Override
                    public void onNext(Object response, boolean isBusinessSuccess) {
                        super.onNext(response, isBusinessSuccess);
                        onDeleteResult(true, video);
                    }
                });
    }

    /**
     * selectMode reports the outcome: true after the entry is removed from the list and the
     * database, false on failure. The list removal uses the bean's equals.
     */
    private void onDeleteResult(boolean result, XyTerminalBean.DataBeanX.DataBean video) {
        if (result) {
            selectMode.setValue(true);
            if (videoList != null && videoList.getValue().size() > 0) {
                List<XyTerminalBean.DataBeanX.DataBean> folders = videoList.getValue();
                if (folders != null && folders.size() > 0) {
                    folders.remove(video);
                }
                videoList.setValue(folders);
                //delete local db
                deleteLocalFolderVideo(video);
            }
        } else {
            selectMode.setValue(false);
        }
    }

    /**
     * Finds the entry whose id matches the player's file id and applies "reName", "delete" or
     * "share" to it. The break right after the match also stops the for-each once "delete" has
     * removed an element, so iteration never continues over the changed list.
     */
    public void onPlayerAction(String action, VideoPlayerInfo playerInfo) {
        if (videoList != null && videoList.getValue().size() > 0) {
            List<XyTerminalBean.DataBeanX.DataBean> videos = videoList.getValue();
            for (XyTerminalBean.DataBeanX.DataBean video : videos) {
                if (video.getId() == playerInfo.getFileId()) {
                    if ("reName".equals(action)) {
                        //update local video name
                        video.setDisplayName(playerInfo.getDisplayName());
                        updateLocalFolderVideo(video);
                    } else if ("delete".equals(action)) {
                        //delete local db
                        videos.remove(video);
                        deleteLocalFolderVideo(video);
                    } else if ("share".equals(action)) {
                        video.setShared(true);
                    }
                    break;
                }
            }
            videoList.setValue(videos);
        }
    }

    /**
     * Returns true after overwriting the first server item that has the same uploadFileId, or the
     * same non-null recordid, with the upload entry's fields. Returns false if no item matches.
     */
    private boolean mergeIntoList(List<XyPictureBean> httpPhotos, XyPictureBean xyPaperInfoBean) {
        for (XyPictureBean httpBean : httpPhotos) {
            if (xyPaperInfoBean.getUploadFileId() == httpBean.getUploadFileId()
                    || (httpBean.getRecordid() != null && Objects.equals(httpBean.getRecordid(), xyPaperInfoBean.getRecordid()))) {
                httpBean.setUploadFileId(xyPaperInfoBean.getUploadFileId());
                httpBean.setState(xyPaperInfoBean.getState());
                httpBean.setFromType(xyPaperInfoBean.getFromType());
                httpBean.setOperator(xyPaperInfoBean.getOperator());
                httpBean.setRecordid(xyPaperInfoBean.getRecordid());
                httpBean.setChannel(xyPaperInfoBean.getChannel());
                httpBean.setCount(xyPaperInfoBean.getCount());
                httpBean.setTimestamp(xyPaperInfoBean.getTimestamp());
                httpBean.setItems(xyPaperInfoBean.getItems());
                return true;
            }
        }
        return false;
    }

    /**
     * An item counts as held on the server if it came over HTTP, or if it is an upload in state 2.
     * For an upload, its local row is deleted first. Then the album record is deleted on the
     * server, and on success every shown item with that recordid is removed.
     */
    public void deletePictureItem(XyPictureBean xyPaperInfoBean) {
        boolean onServer = xyPaperInfoBean.getFromType() == XyPictureBean.BeanFrom.HTTP.ordinal()
                || (xyPaperInfoBean.getFromType() == XyPictureBean.BeanFrom.UPLOADFILE.ordinal() && xyPaperInfoBean.getState() == 2);
        if (onServer) {
            //delete picture item from server
            if (xyPaperInfoBean.getFromType() == XyPictureBean.BeanFrom.UPLOADFILE.ordinal()) {
                database.deleteUploadFile(xyPaperInfoBean.getUploadFileId());
            }
            RestManager.getInstance().deleteAlbum(folderId.getValue(), xyPaperInfoBean.getRecordid(), xyPaperInfoBean.getOperator())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BusinessHttpObserver<Object>("deleteAlbumFromNemo") {
                        @Override
                        public void onException(Throwable throwable) {
                            super.onException(throwable);
                            selectMode.setValue(false);
                        }

                        @Override
                        public void onHttpError(HttpException e, String body, boolean isBusinessError) {
                            super.onHttpError(e, body, isBusinessError);
                            selectMode.setValue(false);
                        }

                        @Override
                        public void onNext(Object response, boolean isBusinessSuccess) {
                            super.onNext(response, isBusinessSuccess);
                            if (pictureList != null && pictureList.getValue().size() > 0) {
                                List<XyPictureBean> content = pictureList.getValue();
                                Iterator<XyPictureBean> iterator = content.iterator();
                                while (iterator.hasNext()) {
                                    XyPictureBean bean = iterator.next();
                                    if (Objects.equals(bean.getRecordid(), xyPaperInfoBean.getRecordid())) {
                                        iterator.remove();
                                    }
                                }
                                pictureList.setValue(content);
                                selectMode.setValue(true);
                            }
                        }
                    });
        } else {
            // A local-only item, such as a pending or failed upload, is removed from the list and
            // its upload row is deleted on a background thread. The updates are posted back with
            // postValue.
            executors.getAsyncExecutor().execute(() -> {
                pictureList.getValue().remove(xyPaperInfoBean);
                if (null != pictureList && pictureList.getValue() != null) {
                    List<XyPictureBean> content = pictureList.getValue();
                    content.remove(xyPaperInfoBean);
                    pictureList.postValue(content);
                    //delete local
                    database.deleteUploadFile(xyPaperInfoBean.getUploadFileId());
                    selectMode.postValue(true);
                }
            });
        }

    }

    /**
     * The gallery images (MediaStore ids) go to this album through the service. A RemoteException
     * is only printed.
     */
    public void deleteVideos(int[] ids) {
        try {
            listener.uploadImages(folderId.getValue(), ids);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The picture file at this path goes to this album through the service. A RemoteException is
     * only printed.
     */
    public void renameFolder(String name) {
        try {
            listener.uploadOneImage(folderId.getValue(), name);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses setValue, so this must be called on the main thread.
     */
    public void setFolderId(long folderId) {
        this.folderId.setValue(folderId);
    }

    /**
     * SafeHandler is given the view model as its reference object, which it passes to
     * handleMessage.
     */
    public static class FolderMessageHandler extends SafeHandler<FolderVideoViewModel> {
        public FolderMessageHandler(FolderVideoViewModel object) {
            super(object);
        }

        @Override
        public void handleMessage(FolderVideoViewModel referenceObject, Message msg) {
            // reloads the picture list when a handled message carries a matching result code
            switch (msg.what) {
                case 4045:
                    // Every branch calls mergePictures(null), which re-reads upload rows against
                    // the list already shown and makes no server request.
                    if (msg.arg1 == 200 || msg.arg1 == 204) {
                        referenceObject.mergePictures(null);
                    }
                    break;
                case 4060:
                    referenceObject.mergePictures(null);
                    break;
                case 4044:
                case 4048:
                case 4120:
                case 4054:
                case 4055:
                case 4056:
                case 4200:
                case 4201:
                case 4202:
                case 4203:
                case 4603:
                case 4604:
                case 4605:
                case 4606:
                    if (msg.arg1 == 200 || msg.arg1 == 500) {
                        referenceObject.mergePictures(null);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
