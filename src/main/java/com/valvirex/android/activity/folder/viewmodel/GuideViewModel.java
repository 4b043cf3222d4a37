/*
 * Owns a GuideVideoRepository and shares its list and its select, empty, refresh and loading
 * states through the inherited fields. It starts the first load as soon as it is built. startGuide
 * fetches the next page and stopGuide returns to the first page, while a ready flag is held
 * alongside for the screen.
 */
package com.valvirex.android.activity.folder.viewmodel;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvirex.android.activity.base2.ListViewModel;
import com.valvirex.android.activity.base2.repository.GuideVideoRepository;
import com.valvirex.android.activity.folder.model.GuideVideoBean;

import java.util.List;

public class GuideViewModel extends ListViewModel {

  private LiveData<List<GuideVideoBean.PageBean.DataBean>> guideVideos;
  private   GuideVideoRepository guideRepository ;
  private MutableLiveData<Boolean>    ready   =  new MutableLiveData<>();

  public GuideViewModel() {
    guideRepository = new GuideVideoRepository();
    guideVideos = guideRepository.getGuideVideoList();

    selectState  =   guideRepository.getSelectState();
    emptyState = guideRepository.getEmptyState(); //用户显示为空视图
    refreshState = guideRepository.getRefreshState();
    loadingState = guideRepository.getLoadingState();
    // setValue has to run on the main thread, so this view model must be created there.
    ready.setValue(true);
    guideRepository.reloadGuideVideos();
  }

  public void showGuide(@NonNull Activity activity, String page, GuideVideoBean.PageBean.DataBean dataBean){
    guideRepository.shareGuideVideo(activity, page, dataBean);
  }

  public LiveData<List<GuideVideoBean.PageBean.DataBean>> getGuideVideos() {
    return guideVideos;

  }

  public boolean isReady() {
    // Reads true from construction until setReady changes it; a null value would count as false.
    return ready.getValue() != null ? ready.getValue():false;
  }

  public GuideVideoRepository getGuideRepository() {
    return guideRepository;
  }

  public void startGuide(){
    guideRepository.loadNextPage();
  }

  public void stopGuide(){
    guideRepository.resetToFirstPage();
  }

  public void setReady(boolean ready){
    this.ready.setValue(ready);
  }

}
