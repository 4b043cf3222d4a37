/*
 * Holds vote display state: a vote type, a web view URL, a title, a process type and two
 * visibility flags, as a plain mutable bean with getters and setters. It can travel through a
 * Parcel or through Java serialization. The only coupling between members is that writeToParcel
 * and the Parcel constructor must agree on field order.
 */
package com.melnetro.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Vote state handed to MelneTroCallback.showVoteView. It implements both Parcelable and
 * Serializable.
 */
public class VoteEntity implements Parcelable, Serializable {
  /**
   * Android's Parcelable machinery uses CREATOR to rebuild instances. createFromParcel delegates
   * to the protected Parcel constructor, and newArray returns an array of the requested size
   * filled with nulls.
   */
  public static final Creator<VoteEntity> CREATOR = new Creator<VoteEntity>() {
    @Override
    public VoteEntity createFromParcel(Parcel parcel) {
      return new VoteEntity(parcel);
    }

    @Override
    public VoteEntity[] newArray(int size) {
      return new VoteEntity[size];
    }
  };
  private boolean isBarVisible;
  private boolean isViewVisible;
  private String processType;
  private String title;
  private int voteType;
  private String webViewUrl;

  /**
   * Returns 0 because no field holds a file descriptor.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  public VoteEntity() {
  }

  public String getProcessType() {
    return this.processType;
  }

  public String getTitle() {
    return this.title;
  }

  public int getVoteType() {
    return this.voteType;
  }

  public String getWebViewUrl() {
    return this.webViewUrl;
  }

  public boolean isBarVisible() {
    return this.isBarVisible;
  }

  public boolean isViewVisible() {
    return this.isViewVisible;
  }

  public void setBarVisible(boolean isBarVisible) {
    this.isBarVisible = isBarVisible;
  }

  public void setProcessType(String processType) {
    this.processType = processType;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setViewVisible(boolean isViewVisible) {
    this.isViewVisible = isViewVisible;
  }

  public void setVoteType(int voteType) {
    this.voteType = voteType;
  }

  public void setWebViewUrl(String webViewUrl) {
    this.webViewUrl = webViewUrl;
  }

  /**
   * Fields are written in a fixed order: voteType, webViewUrl, isBarVisible, isViewVisible, title,
   * processType. Each boolean goes out as one byte, 1 for true and 0 for false.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeInt(this.voteType);
    parcel.writeString(this.webViewUrl);
    parcel.writeByte((byte) (this.isBarVisible ? 1 : 0));
    parcel.writeByte((byte) (this.isViewVisible ? 1 : 0));
    parcel.writeString(this.title);
    parcel.writeString(this.processType);
  }

  /**
   * Reads fields back in exactly the order writeToParcel wrote them, so adding, removing or
   * reordering a field in only one of the two methods shifts every later read. Any nonzero byte is
   * read as true.
   */
  protected VoteEntity(Parcel parcel) {
    this.voteType = parcel.readInt();
    this.webViewUrl = parcel.readString();
    this.isBarVisible = parcel.readByte() != 0;
    this.isViewVisible = parcel.readByte() != 0;
    this.title = parcel.readString();
    this.processType = parcel.readString();
  }
}
