/*
 * Holds one media file's path, modification time and selection flag. Two items are equal when
 * their paths are equal, with null matching null, and the hash comes from the path alone, so time
 * and selection never affect set or map lookups.
 */
package com.jalrovik.base.uikit.photo.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;

public class MediaItem {
  private String path;
  private long modifiedTime;
  private boolean selected;

  public void setModifiedTime(long modifiedTime) {
    this.modifiedTime = modifiedTime;
  }

  public String getPath() {
    return path;
  }

  public long getModifiedTime() {
    return modifiedTime;
  }

  public boolean isSelected() {
    return selected;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || MediaItem.class != o.getClass()) {
      return false;
    }
    MediaItem mediaItem = (MediaItem) o;
    return TextUtils.equals(path, mediaItem.path);
  }

  @Override
  public int hashCode() {
    return path != null ? path.hashCode() : 0;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  @NonNull
  public String getFolderName() {
    // "/sdcard/DCIM/a.jpg" yields "DCIM"; a null or empty path, or one with no parent such as
    // "a.jpg", yields "unknown".
    if (!TextUtils.isEmpty(path)) {
      File file = new File(path);
      File parentFile = file.getParentFile();
      if (parentFile != null) {
        return parentFile.getName();
      }
    }
    return "unknown";
  }
}
