package com.valvirex.dragoon.activity.call.view.content;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The frame description a ContentFrame keeps: the slices as a map of cell id to file name, so a
 * slice's image is found by its cell.
 */
public class InternalContentFrameMetadata implements Serializable {
    private static final long serialVersionUID = 1L;

    private long seq;
    private int width;
    private int height;
    private int sliceWidth;
    private int sliceHeight;
    private HashMap<Integer, String> slices;

    /**
     * From the parsed metadata.txt: the list of slices becomes the cell id map; a later slice of
     * the same cell replaces the earlier one.
     */
    public InternalContentFrameMetadata(ContentFrameMetadata metadata) {
        seq = metadata.getSeq();
        width = metadata.getWidth();
        height = metadata.getHeight();
        sliceWidth = metadata.getSliceWidth();
        sliceHeight = metadata.getSliceHeight();
        if (metadata.getSlices() != null) {
            slices = new HashMap<>();
            for (ContentSliceInfo slice : metadata.getSlices()) {
                slices.put(slice.getCellId(), slice.getFileName());
            }
        }
    }

    /**
     * A copy with its own slice map.
     */
    public InternalContentFrameMetadata(InternalContentFrameMetadata metadata) {
        seq = metadata.seq;
        width = metadata.width;
        height = metadata.height;
        sliceWidth = metadata.sliceWidth;
        sliceHeight = metadata.sliceHeight;
        slices = metadata.slices == null ? null : new HashMap<>(metadata.slices);
    }

    public long getSeq() {
        return seq;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getSliceWidth() {
        return sliceWidth;
    }

    public int getSliceHeight() {
        return sliceHeight;
    }

    public Map<Integer, String> getSlices() {
        return slices;
    }

    @Override
    public String toString() {
        return "InternalContentFrameMetadata [seq=" + seq + ", width=" + width + ", height=" + height
                + ", sliceWidth=" + sliceWidth + ", sliceHeight=" + sliceHeight + ", slices=" + slices + "]";
    }
}
