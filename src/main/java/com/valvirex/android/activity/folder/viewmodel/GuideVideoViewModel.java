/*
 * Wraps a GuideVideoViewModel2 and exposes its list and its loading, empty and refresh states
 * through the inherited ListViewModel fields. The repository exists only after init, so init must
 * run before bindActivity, startGuide or stopGuide.
 */
package com.valvirex.android.activity.folder.viewmodel;

import android.app.Activity;

import androidx.lifecycle.LiveData;

import com.valvirex.android.activity.base2.ListViewModel;
import com.valvirex.android.activity.viewmodel.GuideVideoViewModel2;
import com.valvirex.android.activity.folder.model.GuideVideoBean;

import java.util.List;

/**
 * 管理新手引导
 */

public class GuideVideoViewModel extends ListViewModel {

  private GuideVideoViewModel2    repository;
  private LiveData<List<GuideVideoBean.PageBean.DataBean>> guideVideos;

  public void bindActivity(Activity activity){
    repository.setActivity(activity);
  }

  public LiveData<List<GuideVideoBean.PageBean.DataBean>> getGuideVideos() {
    return guideVideos;
  }

  public GuideVideoViewModel2 getRepository() {
    return repository;
  }

  public void init(){
    // If any one reference is missing, the repository and all four references are recreated; once
    // they are set, repeated calls keep the existing instances and their observers.
    if (guideVideos == null || loadingState == null || refreshState == null || emptyState == null){
      repository = new GuideVideoViewModel2();
      guideVideos = repository.getExtensionList();
      loadingState =   repository.getLoadingState();
      emptyState =     repository.getEmptyState();
      refreshState =   repository.getRefreshState();
    }
  }

  public void startGuide(){
     repository.loadNextPage();
  }

  public void stopGuide(){
    repository.refreshExtensions();
  }

}
