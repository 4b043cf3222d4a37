/*
 * Plain holder of a string content and an int sub-type, read and written through unchecked getters
 * and setters.
 */
package com.valvirex.android.rest.model;

public class PeibanNotificationContent {
	private String content;
	private int subType;

	public String getContent() {
		return content;
	}

	public int getSubType() {
		return subType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

}
