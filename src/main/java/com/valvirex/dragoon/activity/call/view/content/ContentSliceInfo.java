package com.valvirex.dragoon.activity.call.view.content;

import java.io.Serializable;

/**
 * One slice of a content frame: the cell it fills and the name of its image file in the frame's zip.
 */
public class ContentSliceInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int cellId;
    private String fileName;

    public int getCellId() {
        return cellId;
    }

    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return "ContentSliceInfo [cellId=" + cellId + ", fileName=" + fileName + "]";
    }
}
