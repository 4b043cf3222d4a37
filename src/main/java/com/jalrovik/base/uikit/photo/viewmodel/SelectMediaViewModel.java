/*
 * Holds a media picker's state as LiveData: the folder list, the folder being shown, the items
 * shown and a loading flag. It also holds the all-media folder name, read once from resources.
 * Callers write through the setters and observe the read-only getters. Every write uses setValue,
 * so calls must come from the main thread.
 */
package com.jalrovik.base.uikit.photo.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalrovik.base.uikit.R;
import com.jalrovik.base.uikit.photo.model.MediaFolder;
import com.jalrovik.base.uikit.photo.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class SelectMediaViewModel extends AndroidViewModel {
  private final String allFolderName;

  private final MutableLiveData<List<MediaFolder>> folders = new MutableLiveData<>();
  private final MutableLiveData<MediaFolder> currentFolder = new MutableLiveData<>();
  private final MutableLiveData<List<MediaItem>> mediaItems = new MutableLiveData<>();
  private final MutableLiveData<Boolean> loading = new MutableLiveData<>();

  public SelectMediaViewModel(@NonNull Application application) {
    super(application);
    allFolderName = application.getString(R.string.str_all_media_folder);
    // Seeded with an empty list, so getMediaItemList returns a list rather than null until
    // setMediaItems replaces it.
    mediaItems.setValue(new ArrayList<>());
  }

  public void setCurrentFolder(@NonNull MediaFolder folder) {
    currentFolder.setValue(folder);
  }

  public void setFolders(List<MediaFolder> folders) {
    this.folders.setValue(folders);
  }

  public String getAllFolderName() {
    return allFolderName;
  }

  public LiveData<MediaFolder> getCurrentFolder() {
    return currentFolder;
  }

  public LiveData<Boolean> getLoading() {
    return loading;
  }

  public LiveData<List<MediaFolder>> getFolders() {
    return folders;
  }

  public LiveData<List<MediaItem>> getMediaItems() {
    return mediaItems;
  }

  /**
   * Returns the current value directly, for synchronous reads without observing.
   */
  public List<MediaItem> getMediaItemList() {
    return mediaItems.getValue();
  }

  public void initFolders(List<MediaFolder> list) {
    // The first folder is made current before the list is published, so list observers can already
    // read it. An empty list throws IndexOutOfBoundsException here.
    setCurrentFolder(list.get(0));
    setFolders(list);
  }

  public void showLoading() {
    loading.setValue(true);
  }

  public void setMediaItems(List<MediaItem> list) {
    mediaItems.setValue(list);
  }

  public void hideLoading() {
    loading.setValue(false);
  }
}
