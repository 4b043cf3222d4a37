/*
 * Handles the result of the storage permission request made by the bridge's getScreenshot call.
 * When permission is granted, it sends the feedback image through the bridge's fragment. When
 * permission is denied, or the read throws SecurityException, it shows the storage-permission
 * toast. It then calls the JavaScript function with an empty string, so the page still gets an
 * answer.
 */
package com.jalrovik.common.fulllayer.web;

import android.widget.Toast;

import com.jalrovik.base.uikit.permission.PermissionCallback;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.common.fulllayer.R;

class ScreenshotPermissionCallback implements PermissionCallback {

    final InMeetingWebFragment.JsBridge bridge;
    /**
     * Name of the page's JavaScript function that receives the result.
     */
    final String callbackName;

    ScreenshotPermissionCallback(InMeetingWebFragment.JsBridge jsBridge, String callbackName) {
        this.bridge = jsBridge;
        this.callbackName = callbackName;
    }

    @Override
    public void onResult(boolean alloweded) {
        if (alloweded) {
            try {
                bridge.fragment.sendImageToJs(this.callbackName);
            } catch (SecurityException e) {
                e.printStackTrace();
                ToastHelper.showToast(bridge.fragment.activity, R.string.permission_sdcard_tips, Toast.LENGTH_LONG);
                bridge.fragment.webView.loadUrl("Javascript:" + this.callbackName + "('')");
            }
        } else {
            ToastHelper.showToast(bridge.fragment.activity, R.string.permission_sdcard_tips, Toast.LENGTH_LONG);
            bridge.fragment.webView.loadUrl("Javascript:" + this.callbackName + "('')");
        }
    }
}
