/*
 * Groups media items under a folder name. The first item's path is the cover and the list size is
 * the count. Both constructors create an empty list, and getItems returns that same list, so
 * callers fill the folder through it.
 */
package com.jalrovik.base.uikit.photo.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class MediaFolder {
  private String name;
  private ArrayList<MediaItem> items;

  public void setName(String name) {
    this.name = name;
  }

  @Nullable
  public String getCoverPath() {
    // An empty folder has no cover and returns null.
    return items.size() > 0 ? items.get(0).getPath() : null;
  }

  @NonNull
  public ArrayList<MediaItem> getItems() {
    return items;
  }

  public String getName() {
    return name;
  }

  public int getCount() {
    return items == null ? 0 : items.size();
  }

  public MediaFolder(String name) {
    this.name = name;
    items = new ArrayList<>();
  }

  public MediaFolder() {
    items = new ArrayList<>();
  }
}
