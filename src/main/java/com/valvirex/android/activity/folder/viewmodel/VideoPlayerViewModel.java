/*
 * Holds the player screen's state by pairing a VideoFolderViewModel, created in init, with three
 * locally owned LiveData values for URL, title and visibility. init must run before any method
 * that reaches the repository or reads the playing or loading LiveData, because those references
 * are null until then. startPlayback loads the play URL, stopPlayback reports the play count and
 * releasePlayer updates visibility, all through the repository.
 */
package com.valvirex.android.activity.folder.viewmodel;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvirex.android.activity.base2.ListViewModel;
import com.valvirex.android.activity.viewmodel.VideoFolderViewModel;
import com.valvirex.android.bean.ShareFolderPlayer;
import com.valvirex.android.bean.VideoPlayerInfo;

/**
 * 管理视频播放
 */

public class VideoPlayerViewModel extends ListViewModel {

  private LiveData<Boolean>            playing;
  private LiveData<VideoPlayerInfo>    playerInfo;
  private LiveData<String>             errorMessage;
  private LiveData<Boolean>            loading;
  /**
   * These three values are set and read only here and are never passed to the repository.
   */
  private MutableLiveData<String>                    playUrl = new MutableLiveData<>();
  private MutableLiveData<String>                    title   = new MutableLiveData<>();
  private MutableLiveData<Boolean>                   visible = new MutableLiveData<>();
  private LiveData<ShareFolderPlayer>  shareFolderPlayer;
  private VideoFolderViewModel repository ;

  public void bindActivity(Activity activity){
    repository.setActivity(activity);
  }

  public void setSource(String source){
    repository.rename(source);
  }
  public void setPlayUrl(String url) {
    playUrl.setValue(url);
  }
  public void setTitle(String name){
    title.setValue(name);
  }

  public void setErrorMessage(String msg){
    repository.shareVideo(msg);
  }

  /**
   * Returns null until setPlayUrl has stored a value.
   */
  public String getPlayUrl(){return playUrl == null? null:playUrl.getValue();};

  public boolean isVisible(){return !(visible.getValue() == null)? visible.getValue():false;};

  public String  getTitle(){return title.getValue();}

  public boolean isLoading(){
    // Dereferences loading, which init assigns from the repository's getShareVisible; an empty
    // value counts as false.
    return !(loading.getValue() == null)? loading.getValue():false;
  }

  public LiveData<Boolean>          getLoadingLiveData(){
    return loading;
  }

  public boolean                    isPlaying(){
    // Backed by the repository's getMenuVisible LiveData, and false while it holds nothing.
    return !(playing.getValue() == null)? playing.getValue():false;
  }
  public LiveData<Boolean>          getPlayingLiveData(){
    return playing;
  }

  public LiveData<ShareFolderPlayer> getShareFolderPlayerLiveData(){
    return shareFolderPlayer;
  }

  public VideoPlayerInfo getPlayerInfo(){
    // Unlike isPlaying and isLoading, this returns null instead of failing when init has not run.
    return playerInfo != null?playerInfo.getValue():null;
  }

  public LiveData<String> getErrorMessageLiveData(){
    return errorMessage;
  }

  public void startPlayback(){
    repository.loadPlayUrl();
  }

  public void init(){
      // If any one of the eight references is missing, all eight are recreated together, so a
      // second call after setup keeps the same repository and observers.
      if (playerInfo == null || playing == null || loading == null || errorState == null || errorMessage == null || moreState == null || selectState == null || shareFolderPlayer == null){
        repository = new VideoFolderViewModel();
        playing = repository.getMenuVisible();
        loading = repository.getShareVisible();
        playerInfo = repository.getVideoPlayerInfo();
        // Exposed through getErrorMessageLiveData, although its source is the repository's
        // getVideoUrl LiveData.
        errorMessage = repository.getVideoUrl();
        errorState =     repository.getErrorState();
        moreState  =     repository.getMoreState();
        selectState  =   repository.getSelectState();
        shareFolderPlayer = repository.getSharePlayer();
      }
  }

  public void stopPlayback(){
    repository.reportPlayCount();
  }

  public void releasePlayer(){
    repository.updateVisibility();
  }

  public void setPlayerInfo(VideoPlayerInfo playerInfo) {
    repository.setVideoPlayerInfo(playerInfo);
  }

  public void setSourceUrl(String path){
    repository.deleteFile(path);
  }

  public void setVisible(boolean visible){
    this.visible.setValue(visible);
  }

}
