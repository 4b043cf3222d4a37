/*
 * Creates one FolderListViewModel, keeps it for its lifetime, mirrors its state LiveData and
 * forwards folder operations to it: rename, delete, share, search, paging and an action that takes
 * a VideoPlayerInfo. A separate local loading flag is set to true when a refresh or search starts
 * and to false when the next page is requested. The selected id and the enabled flag are plain
 * fields kept only for the screen.
 */
package com.valvirex.android.activity.folder.viewmodel;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvirex.android.activity.base2.ListViewModel;
import com.valvirex.android.activity.viewmodel.FolderListViewModel;
import com.valvirex.android.activity.folder.model.MyFolderResponse;
import com.valvirex.android.bean.VideoPlayerInfo;

import java.util.List;

/**
 * 我的文件夹
 */

public class MyFolderViewModel extends ListViewModel {
  private String   selectedId;
  private  FolderListViewModel    myFolderRepository;
  /**
   * Local to this view model and not wired to the repository's loadingState; only startLoading,
   * stopLoading and loadFolders change it.
   */
  protected  MutableLiveData<Boolean>   loading = new MutableLiveData<>();
  private  Boolean enabled = false;

  public MyFolderViewModel() {
    super();
    myFolderRepository = new FolderListViewModel();
    loadingState =   myFolderRepository.getLoadingState();
    emptyState =     myFolderRepository.getEmptyState();
    errorState =     myFolderRepository.getErrorState();
    moreState  =     myFolderRepository.getMoreState();
    selectState  =   myFolderRepository.getSelectState();
    refreshState =   myFolderRepository.getRefreshState();
  }

  public void bindActivity(Activity activity){
    myFolderRepository.setActivity(activity);
  }

  /**
   * Forwards the new name and the target folder to renameFolder on the repository.
   */
  public void loadFolder(@NonNull  String name , @NonNull MyFolderResponse.Data.Folder folder){
    this.myFolderRepository.renameFolder(name, folder);
  }

  public String getSelectedId() {
    return selectedId;
  }


  public LiveData<MyFolderResponse.Data.Folder>  getFolderLiveData(){
    return myFolderRepository.getSelectedFolder();
  }

  public boolean isEnabled() {
    return enabled;
  }

  @NonNull
  public LiveData<List<MyFolderResponse.Data.Folder>> getFolderList(){
    return myFolderRepository.getFolderList();
  }

  public FolderListViewModel getRepository() {
    return myFolderRepository;
  }

  public boolean isLoading(){
    // Treats an unset flag as false, which is its state until startLoading or loadFolders runs.
    return !(loading.getValue() == null)? loading.getValue():false;
  }

  public void stopLoading(){
    loading.setValue(false);
    // The flag is cleared before the next page is requested, so isLoading reads false while
    // paging.
    myFolderRepository.loadMoreFolders();
  }

  public void startLoading(){
    loading.setValue(true);
    myFolderRepository.refreshFolders();
  }

  public void loadPlayer( String name, @NonNull VideoPlayerInfo url){
    this.myFolderRepository.applyFolderAction(name,url);

  }

  public void selectFolder(@NonNull String name , @NonNull MyFolderResponse.Data.Folder folder){
    // Forwards to deleteFolder on the repository.
    myFolderRepository.deleteFolder(name, folder);
  }

  public void setNemoId(long nemoId) {
    // Passes the id to setParentFolderId on the repository created in the constructor.
    if (myFolderRepository != null) myFolderRepository.setParentFolderId(nemoId);
  }

  public void openFolder(@NonNull Activity activity , String name, @NonNull MyFolderResponse.Data.Folder folder){
    myFolderRepository.shareFolder(activity, name, folder);
  }

  public void setSelectedId(String selectedId) {
    this.selectedId = selectedId;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void loadFolders(String query, String orderBy, String orderType){
    this.loading.setValue(true);
    myFolderRepository.searchFolders(query, orderBy, orderType);
  }
}
