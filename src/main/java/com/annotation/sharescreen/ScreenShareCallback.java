/*
 * Extends the toolbar callbacks with starting capture, stopping the share and toggling audio
 * capture.
 */
package com.annotation.sharescreen;

import android.content.Context;

public interface ScreenShareCallback extends ToolbarCallback {

    void startCapture(Context context);

    void stopShare();

    void setAudioCapture(boolean enableAudioCapture);

}
