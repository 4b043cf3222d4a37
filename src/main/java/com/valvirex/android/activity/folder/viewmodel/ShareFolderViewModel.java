/*
 * Creates one ShareFolderRepository, exposes its empty, loading, refresh, error and more states
 * through the inherited fields, and forwards paging, search, rename, delete and video-info changes
 * to it. The selected-folder and folder-list LiveData are fetched from the repository on each
 * call. The enabled flag is a plain field that only this class reads and writes.
 */
package com.valvirex.android.activity.folder.viewmodel;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.valvirex.android.activity.base2.ListViewModel;
import com.valvirex.android.activity.base2.repository.ShareFolderRepository;
import com.valvirex.android.activity.folder.model.ShareFolderCenterBean;
import com.valvirex.android.bean.VideoPlayerInfo;

import java.util.List;

/**
 * 共享文件夹
 */

public class ShareFolderViewModel extends ListViewModel {
  private Boolean enabled = false;
  private final ShareFolderRepository shareFolderRepository;

  public ShareFolderViewModel() {
    super();
    shareFolderRepository = new ShareFolderRepository();
    emptyState =     shareFolderRepository.getEmptyState();
    loadingState =   shareFolderRepository.getLoadingState();
    refreshState =   shareFolderRepository.getRefreshState();
    errorState =     shareFolderRepository.getErrorState();
    moreState  =     shareFolderRepository.getMoreState();
  }

  public void bindActivity(Activity activity){
    shareFolderRepository.setActivity(activity);
  }

  public LiveData<ShareFolderCenterBean.DataBeanX.DataBean> getShareFolderLiveData(){
    return shareFolderRepository.observeSelectedFolder();
  }

  public boolean isEnabled() {
    return enabled;
  }

  public LiveData<List<ShareFolderCenterBean.DataBeanX.DataBean>> getShareFolderList(){
    return shareFolderRepository.observeFolderList();
  }

  public void startShare(){
    // Requests the next page; stopShare reloads the list from the start.
    shareFolderRepository.loadMore();
  }

  public void stopShare(){
    shareFolderRepository.refresh();
  }

  public void loadPlayer( String name, @NonNull VideoPlayerInfo url){
    shareFolderRepository.onVideoInfoChanged(name,url);
  }

  public void selectFolder(String name , @NonNull ShareFolderCenterBean.DataBeanX.DataBean data){
    // Forwards to renameFolder with the given name and item; setFolder below forwards to
    // deleteFolder.
    shareFolderRepository.renameFolder(name, data);
  }

  public void setFolder(@NonNull ShareFolderCenterBean.DataBeanX.DataBean data){
    shareFolderRepository.deleteFolder(data);
  }

  public void setFolderId(String folderId) {
    // Passes the id through to setShareFolderId on the repository.
    if (shareFolderRepository != null) shareFolderRepository.setShareFolderId(folderId);
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void loadFolders(String query, String orderBy, String orderType){
    // Search arguments go to the repository unchanged; unlike MyFolderViewModel, no loading flag
    // is kept here.
    shareFolderRepository.searchFolders(query, orderBy, orderType);
  }
}
