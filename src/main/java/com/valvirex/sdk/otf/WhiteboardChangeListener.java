/*
 * Signals whiteboard start and stop, messages as WhiteBoardInfo or raw strings, and annotation
 * sending.
 */
package com.valvirex.sdk.otf;

import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

public interface WhiteboardChangeListener {

    void onWhiteboardStart();

    void onWhiteboardStop();

    void onWhiteboardMessages(WhiteBoardInfo whiteBoardInfo);


    void onWhiteboardMessage(String response);

    void onAnnotationSending();
}
