/*
 * Callback interface the annotation module reports to; AnnotationEngineImpl keeps the registered
 * instance and hands it back from getAnnotationCallback.
 */
package com.annotation.api;

public interface AnnotationCallback {

    void onOpenAnnotation();

    void backToApp();

    void enableShareScreenAudioCapture(boolean b);

    void onMarkbarExpand(boolean isExpand);

    void sendCleaAnnotationMsg();

    void stopShareScreen();

    void sendReceivedAnnotationMsg(String sendMsg);

    void sendAnnotationMessage(String sendMsg);

}
