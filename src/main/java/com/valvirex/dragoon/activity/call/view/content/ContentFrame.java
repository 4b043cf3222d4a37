/*
 * Holds one content frame: metadata whose slice map names each slice, and a map from those names
 * to raw byte arrays; it can be serialized and copied.
 */
package com.valvirex.dragoon.activity.call.view.content;

import java.io.Serializable;
import java.util.HashMap;

public class ContentFrame implements Serializable, Cloneable {
	private static final long serialVersionUID = 2901564874409054563L;
	
	private InternalContentFrameMetadata metadata;
	
	private HashMap<String, byte[]> data;
	
	public ContentFrame(){
	}
	
	/**
	 * Gets a new metadata object but only a shallow copy of the map, so the byte arrays are shared
	 * with the source; the source's data must not be null, or the clone call throws.
	 */
	public ContentFrame(ContentFrame contentFrame){
		metadata = new InternalContentFrameMetadata(contentFrame.getMetadata());
		data = (HashMap<String, byte[]>) contentFrame.getData().clone();
	}

	public InternalContentFrameMetadata getMetadata() {
		return metadata;
	}

	public void setMetadata(InternalContentFrameMetadata metadata) {
		this.metadata = metadata;
	}

	public HashMap<String, byte[]> getData() {
		return data;
	}

	public void setData(HashMap<String, byte[]> data) {
		this.data = data;
	}
	
	/**
	 * A frame is valid only when its metadata and slice map exist and every name in that map has a
	 * non-null entry in data; an empty slice map counts as valid.
	 */
	public boolean checkValid(){
		if (metadata == null || metadata.getSlices() == null){
			return false;
		}
		
		for (String idx : metadata.getSlices().values()){
			if (data == null || data.get(idx) == null){
				return false;
			}
		}
		
		return true;
	}

	@Override
	public String toString() {
		return "ContentFrame [metadata=" + metadata + ", data=" + data + "]";
	}
    
    @Override
    protected Object clone() throws CloneNotSupportedException {
    	// Object.clone copies field references only, so the clone shares its metadata and data
    	// with this frame.
    	return super.clone();
    }

}
