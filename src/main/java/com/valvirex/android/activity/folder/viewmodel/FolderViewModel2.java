/*
 * Drives a folder screen that lists cloud videos (terminal beans) and pictures and uploads images
 * into the selected folder. initialize creates a FolderVideoViewModel and binds its LiveData to
 * this class's handles, including the list states inherited from ListViewModel. Nearly every other
 * method forwards to that repository, so initialize has to run before any of them. chooseFile
 * passes a service to the repository and also keeps it for the two upload methods.
 */
package com.valvirex.android.activity.folder.viewmodel;

import android.app.Activity;
import android.os.RemoteException;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvirex.android.activity.folder.model.XyPictureBean;
import com.valvirex.android.activity.folder.model.XyTerminalBean;
import com.valvirex.android.activity.base2.ListViewModel;
import com.valvirex.android.activity.viewmodel.FolderVideoViewModel;
import com.valvirex.android.bean.VideoPlayerInfo;

import java.util.List;

import api.IServiceAidl;

public class FolderViewModel2 extends ListViewModel {
    /**
     * Created by initialize; methods that delegate to it throw a NullPointerException if called
     * before then.
     */
    private FolderVideoViewModel folderRepository;

    private LiveData<List<XyTerminalBean.DataBeanX.DataBean>> terminalBeans;
    private LiveData<List<XyPictureBean>> pictureBeans;
    private LiveData<Long> folderId;
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /** the business service, set with chooseFile once it is connected */
    private IServiceAidl service;

    public void attachActivity(Activity activity) {
        folderRepository.setActivity(activity);
    }
    public void selectPicture(XyPictureBean xyPictureBean) {
        folderRepository.cancelUpload(xyPictureBean);
    }
    public long getFolderId() {
        // Gives 0 when the folder id has no value, and the uploads then use folder 0.
        return folderId.getValue() != null ? folderId.getValue() : 0;
    }

    public boolean isLoading() {
        // initialize sets loading to false, so after it this reads false until setLoading(true) is
        // called.
        return loading != null ? loading.getValue() : false;
    }
    public FolderVideoViewModel getRepository() {
        return folderRepository;
    }
    public List<XyPictureBean> getPictureBeans() {
        return pictureBeans.getValue() != null ? pictureBeans.getValue() : null;
    }

    public LiveData<List<XyPictureBean>> getPictureBeansLiveData() {
        return pictureBeans;
    }
    public List<XyTerminalBean.DataBeanX.DataBean> getTerminalBeans() {
        return terminalBeans.getValue() != null ? terminalBeans.getValue() : null;
    }

    public LiveData<List<XyTerminalBean.DataBeanX.DataBean>> getTerminalBeansLiveData() {
        return terminalBeans;
    }

    /**
     * 初始化
     */
    public void initialize() {
        // 数据已初始化，跳过
        if (null != terminalBeans && null != loadingState && null != refreshState
                && null != folderId && null != errorState && null != moreState
                && null != pictureBeans && null != emptyState) {
            // All eight handles being set means an earlier call already finished, so repeat calls
            // keep the existing repository together with the activity and listener already
            // attached to it.
            return;
        }
        // Reached on the first call, or when any handle is null. The new repository has received
        // no setActivity or setListener, so attachActivity and chooseFile must follow initialize.
        folderRepository = new FolderVideoViewModel();
        emptyState = folderRepository.getEmptyState();
        terminalBeans = folderRepository.getVideoList();
        pictureBeans = folderRepository.getPictureList();
        loadingState = folderRepository.getLoadingState();
        refreshState = folderRepository.getRefreshState();
        folderId = folderRepository.getFolderId();
        errorState = folderRepository.getErrorState();
        moreState = folderRepository.getMoreState();
        // Gives isLoading a starting value.
        loading.setValue(false);
    }

    public void startListening() {
        // These four methods only forward: startListening to loadNextPage, stopListening to
        // refreshPhotos, clearCache to reloadVideos and release to resetAndReload.
        folderRepository.loadNextPage();
    }

    public void stopListening() {
        folderRepository.refreshPhotos();
    }

    public void clearCache() {
        folderRepository.reloadVideos();
    }

    public void release() {
        folderRepository.resetAndReload();
    }

    public void chooseFile(IServiceAidl listener) {
        // Stored here for uploadPhoto and uploadImages; the same object also becomes the
        // repository's listener.
        service = listener;
        folderRepository.setListener(listener);
    }

    /**
     * Sends a taken photo to this folder's device album through the service. A RemoteException is
     * only printed.
     */
    public void uploadPhoto(String path) {
        if (service == null) {
            // Before chooseFile, the photo is dropped silently and the caller gets no error.
            return;
        }
        try {
            service.uploadOneImage(getFolderId(), path);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the chosen gallery images to this folder's device album through the service.
     */
    public void uploadImages(int[] ids) {
        if (service == null || ids == null) {
            // A missing service or a null id array is ignored silently, just as in uploadPhoto.
            return;
        }
        try {
            service.uploadImages(getFolderId(), ids);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void selectFolder(long id) {
        // Only the repository receives the id; getFolderId reads the repository's own folderId
        // LiveData.
        folderRepository.setFolderId(id);
    }

    public void addTerminal(String cloudFileId, XyTerminalBean.DataBeanX.DataBean dataBean) {
        // Forwards both arguments unchanged to the repository's renameVideo.
        folderRepository.renameVideo(cloudFileId, dataBean);
    }

    public void removeTerminal(XyTerminalBean.DataBeanX.DataBean dataBean) {
        folderRepository.deleteVideo(dataBean);
    }

    public void removePicture(XyPictureBean xyPictureBean) {
        folderRepository.deletePictureItem(xyPictureBean);
    }

    public void playVideo(String videoUri, VideoPlayerInfo videoPlayerInfo) {
        folderRepository.onPlayerAction(videoUri, videoPlayerInfo);
    }

    public void setLoading(boolean value) {
        loading.setValue(value);
    }

    public void deletePictures(int[] deletePicList) {
        // Passes the whole id array to the repository's deleteVideos in a single call.
        folderRepository.deleteVideos(deletePicList);
    }

    public void createFolder(String folderName) {
        // Forwards the name unchanged to the repository's renameFolder.
        folderRepository.renameFolder(folderName);
    }
}
