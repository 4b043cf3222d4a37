/*
 * Combines a FolderRepository and a GuideVideoRepository for one screen. The constructor builds
 * both, caches their LiveData once and starts only the entrance request. refreshFolders asks the
 * folder repository whether the folder list is visible, then either refreshes the folders or
 * reloads the guide videos. Two nullable id/name pairs, an enabled flag and a selected name are
 * kept here as screen state that neither repository reads.
 */
package com.valvirex.android.activity.folder.viewmodel;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvirex.android.activity.base2.ListViewModel;
import com.valvirex.android.activity.viewmodel.FolderRepository;
import com.valvirex.android.activity.base2.repository.GuideVideoRepository;
import com.valvirex.android.activity.folder.model.GuideVideoBean;
import com.valvirex.android.bean.FolderTypeInfo;
import com.valvirex.android.net.bean.EntrancesBean;

import java.util.List;

/**
 * 执行文件夹和新手引导
 */

public class FolderViewModel extends ListViewModel {
  private LiveData<List<FolderTypeInfo>>                 folderTypes;
  private FolderRepository                               folderRepository;
  private GuideVideoRepository                           guideRepository;
  private LiveData<List<GuideVideoBean.PageBean.DataBean>>    guideVideos;
  private LiveData<List<EntrancesBean.DataBean.NemosBean>> entrances;
  private LiveData<Boolean>                              folderVisible;
  private Pair<String, String>                           folderPair;
  private Pair<String, String>                           secondaryPair;
  /**
   * Read through isEnabled, which reports false until setEnabled has run once.
   */
  private final MutableLiveData<Boolean>  enabled      = new MutableLiveData<>();

  private final MutableLiveData<String>  selectedName      = new MutableLiveData<>();

  public FolderViewModel() {
    folderRepository = new FolderRepository();
    guideRepository = new GuideVideoRepository();
    // The LiveData references are taken once here, so observers keep the same instances across
    // later refreshes.
    guideVideos = guideRepository.getGuideVideoList();
    folderTypes = folderRepository.getFolderTypes();
    folderVisible = folderRepository.getFolderVisible();
    entrances = folderRepository.getNemos();
    // Counts, share-folder visibility and the share-folder name are not requested here; they wait
    // for refreshFolders.
    folderRepository.fetchEntrances();
  }

  /**
   * Reports the guide repository's refresh state, so refresh progress follows the guide list even
   * when it is the folder list that is being refreshed.
   */
  @Override
  public LiveData<Boolean> getRefreshState(){
    return guideRepository.getRefreshState();
  }

  public void setSecondaryPair(String folderId, String folderName){
      this.secondaryPair = new Pair<>(folderId, folderName);
  }

  public void clearPairs(){
    folderPair = null;
    secondaryPair = null;
  }

  public String getSelectedName(){
    // Yields the current value either way, so null comes back until setSelectedName has run.
    return selectedName.getValue() != null?selectedName.getValue():null;
  }

  public FolderRepository getFolderRepository() {
    return folderRepository;
  }

  public LiveData<List<FolderTypeInfo>>     getFolderTypes(){
    return folderTypes;
  }

  public LiveData<List<GuideVideoBean.PageBean.DataBean>> getGuideVideos(){
    return guideVideos;
  }

  public boolean isEnabled(){
    return (enabled.getValue() != null) ? enabled.getValue():false;
  }


  public LiveData<Boolean> getFolderVisible() {
    return folderVisible;
  }

  @Nullable
  public Pair<String, String> getPrimaryPair() {
    return this.folderPair;
  }

  /**
   * Returns a snapshot rather than the LiveData, and it is null until the entrance response
   * started in the constructor has arrived.
   */
  public List<EntrancesBean.DataBean.NemosBean> getEntrances() {
    return entrances.getValue();
  }

  @Nullable
  public Pair<String, String> getSecondaryPair() {
    return this.secondaryPair;
  }

  public String getShareFolderName(){
    return  folderRepository.getShareFolderName();
  }

  public void refreshFolders(){
    // The visibility check also sets folderVisible. A visible folder list gets the full folder
    // refresh; otherwise only the guide videos are reloaded.
    boolean visible = folderRepository.refreshFolderVisibility();
    if (visible){
      folderRepository.refresh();
    }else {
      guideRepository.reloadGuideVideos();
    }
  }

  public void dismissGuide(){
    guideRepository.loadNextPage();
  }

  public LiveData<Boolean>      getGuideVisible(){
    return guideRepository.getLoadingState();
  }

  public void refreshGuide(){
    guideRepository.resetToFirstPage();
  }

  public void showGuide(@Nullable Activity activity, String page, GuideVideoBean.PageBean.DataBean dataBean){
    guideRepository.shareGuideVideo(activity, page,dataBean);
  }

  public void setEnabled(boolean enabled) {
    this.enabled.setValue(enabled);
  }

  public void setSelectedName(String name) {
    this.selectedName.setValue(name);
  }

  public void setPrimaryPair(String folder, String folderName){
    this.folderPair = new Pair<>(folder, folderName);
  }

}
