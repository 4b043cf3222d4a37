/*
 * Declares the event codes 0 to 7 and the single callback, onControlEvent, which receives one of
 * them together with a drag progress value.
 */
package com.valvirex.dragoon.activity.business.recording;

public interface ControlEventListener {

	static final int EVENT_PLAY = 0;
	
	static final int EVENT_PAUSE = 1;

	static final int EVENT_STOP = 2;
	
	static final int EVENT_PROGRESS_START = 3;
	
	static final int EVENT_PROGRESS_STOP = 4;
	
	static final int EVENT_PROGRESS_DRAGING = 5;
	
	static final int EVENT_SHARE = 6;
	
	static final int EVENT_RELOAD = 7;
	
	void onControlEvent(int eventCode, int dragProgress);
	
}
