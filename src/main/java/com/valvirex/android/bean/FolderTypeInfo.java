/*
 * Describes one folder entry. The constructor sets its icon resource, name, type code, file count
 * and new-file flag. A count near cleanup, a numeric id and an attached UserDevice are set later
 * through setters.
 */
package com.valvirex.android.bean;

import com.valvirex.android.rest.model.UserDevice;

import java.io.Serializable;

/**
 * Java serialization of this object succeeds only if the UserDevice it holds is Serializable or
 * null.
 */
public class FolderTypeInfo implements Serializable {

    /**
     * Folder type codes are strings, so compare them with equals, for example
     * FOLDER_TYPE_LIVE.equals(getFolderType()).
     */
    public static final String FOLDER_TYPE_LIVE = "3";
    public static final String FOLDER_TYPE_MP4 = "6";

    private int folderCount;
    private String folderName;
    private String folderType;
    private int folderIcon;
    private boolean newFileChange;
    /**
     * Not set by the constructor; reads 0 until setCloseToCleanVodCount is called.
     */
    private int closeToCleanVodCount;

    /**
     * nemoId reads 0 and userDevice reads null until their setters run.
     */
    private long nemoId;
    private UserDevice userDevice;

    /**
     * Arguments go in the order icon, name, type, count, new flag; icon and count are both ints,
     * so swapping them still compiles.
     */
    public FolderTypeInfo(int folderIcon, String name, String folderType, int folderCount, boolean isNew) {
        this.folderIcon = folderIcon;
        this.folderName = name;
        this.folderType = folderType;
        this.folderCount = folderCount;
        this.newFileChange = isNew;
    }

    public int getCloseToCleanVodCount() {
        return closeToCleanVodCount;
    }

    public int getFolderCount() {
        return folderCount;
    }

    public int getFolderIcon() {
        return folderIcon;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFolderType() {
        return folderType;
    }

    public long getNemoId() {
        return nemoId;
    }

    public UserDevice getUserDevice() {
        return userDevice;
    }

    public boolean isNewFileChange() {
        return newFileChange;
    }

    public void setCloseToCleanVodCount(int closeToCleanVodCount) {
        this.closeToCleanVodCount = closeToCleanVodCount;
    }

    public void setFolderCount(int folderCount) {
        this.folderCount = folderCount;
    }

    public void setFolderIcon(int folderIcon) {
        this.folderIcon = folderIcon;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setFolderType(String folderType) {
        this.folderType = folderType;
    }

    public void setNemoId(long nemoId) {
        this.nemoId = nemoId;
    }

    public void setNewFileChange(boolean newFileChange) {
        this.newFileChange = newFileChange;
    }

    public void setUserDevice(UserDevice userDevice) {
        this.userDevice = userDevice;
    }
}
