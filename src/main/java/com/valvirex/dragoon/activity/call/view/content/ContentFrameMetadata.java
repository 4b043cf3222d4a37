/*
 * Serializable, list-based form of frame metadata, holding a sequence number, the frame size, the
 * slice size and one ContentSliceInfo per slice. It is filled either through setters or by
 * converting an InternalContentFrameMetadata, whose slice map from cell id to file name becomes
 * the list.
 */
package com.valvirex.dragoon.activity.call.view.content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class ContentFrameMetadata implements Serializable {

	private static final long serialVersionUID = -2891929702959990009L;
	
	private long seq;
    
    private int width;
    
    private int height;
    
    private int sliceWidth;
    
    private int sliceHeight;
    
    private ArrayList<ContentSliceInfo> slices;
    
    /**
     * Leaves slices null until setSlices is called.
     */
    public ContentFrameMetadata(){
    	
    }
    
    /**
     * Copies the scalar fields, then builds a new list with one entry per map entry, in the source
     * map's iteration order; the source's slice map must not be null. For example, a map {0=a,
     * 1=b} yields two entries with cell ids 0 and 1 and file names a and b.
     */
    public ContentFrameMetadata(InternalContentFrameMetadata internalcontentFrameMetadata){
    	seq = internalcontentFrameMetadata.getSeq();
    	width = internalcontentFrameMetadata.getWidth();
    	height = internalcontentFrameMetadata.getHeight();
    	sliceWidth = internalcontentFrameMetadata.getSliceWidth();
    	sliceHeight = internalcontentFrameMetadata.getSliceHeight();
    	
    	slices = new ArrayList<>();
    	for (Map.Entry<Integer, String> entry : internalcontentFrameMetadata.getSlices().entrySet()) {  
			Integer cellId = entry.getKey();
			String filename = entry.getValue();
			
			ContentSliceInfo contentSliceInfo= new ContentSliceInfo();
			contentSliceInfo.setCellId(cellId);
			contentSliceInfo.setFileName(filename);
			
			slices.add(contentSliceInfo);
		} 
    }

	public long getSeq() {
		return seq;
	}

	public void setSeq(long seq) {
		this.seq = seq;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	
	public int getSliceWidth() {
		return sliceWidth;
	}

	public void setSliceWidth(int sliceWidth) {
		this.sliceWidth = sliceWidth;
	}

	public int getSliceHeight() {
		return sliceHeight;
	}

	public void setSliceHeight(int sliceHeight) {
		this.sliceHeight = sliceHeight;
	}

	/**
	 * Returns the list itself, not a copy, so changes made through it affect this object.
	 */
	public ArrayList<ContentSliceInfo> getSlices() {
		return slices;
	}

	public void setSlices(ArrayList<ContentSliceInfo> slices) {
		this.slices = slices;
	}

	@Override
	public String toString() {
		return "ContentFrameMetadata [seq=" + seq + ", width=" + width + ", height=" + height + ", sliceWidth="
				+ sliceWidth + ", sliceHeight=" + sliceHeight + ", slices=" + slices + "]";
	}

}
