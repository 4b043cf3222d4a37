/*
 * Implements the public engine by forwarding each call to a ShareContentRepository, often under a
 * different method name. registerShareContentCallback stores the app callback and lazily creates
 * the repository. Every other method dereferences that repository, so registration must happen
 * before any of them.
 */
package com.norrezo.api;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.norrezo.ShareContentRepository;

/**
 * 共享功能库的对外接口api提供implement
 */
class ShareContentEngineImpl implements ShareContentEngine {
    /**
     * Stays null until the first registerShareContentCallback call and is never reassigned
     * afterwards.
     */
    private ShareContentRepository engine;
    private ShareContentCallback callback;

    @Override
    public void moveTobackSharingScreen() {
        // On devices below API 23 (M) this call does nothing; the same gate guards
        // onContentShareStateChanged, onStart and onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) engine.moveToBackSharingScreen();
    }

    @Override
    public void stopSharingScreen() {
        engine.stopShareScreen();
    }

    @Override
    public void startDualStream(int mode, int contentType) {
        engine.onSharingStarted(mode, contentType);
    }

    @Override
    public void stopDualStream() {
        engine.stopSharingInternal();
    }

    @Override
    public void shareSafeCheck(int interval) {
        engine.checkIllegalKeywords(interval);
    }

    @Override
    public void dismissShareSafeDialog() {
        engine.dismissDialogs();
    }

    @Override
    public void enableShareScreenAudioCapture(boolean enable) {
        engine.setContentAudioOpenChanged(enable);
    }

    @Override
    public void floatWindowToStopShareScreen() {
        // Pauses the repository before asking the app to close its float window, so a callback
        // must already be registered.
        engine.onPause();
        callback.closeShareScreenFloatWindow();
    }

    @Override
    public void floatWindowToBackApp() {
        engine.onResume();
    }

    @Override
    public void registerShareContentCallback(LifecycleOwner lifecycleOwner, ShareContentCallback shareContentCallback) {
        callback = shareContentCallback;
        if (engine == null) {
            // The owner must also be a Context, such as an Activity, or the cast throws
            // ClassCastException. Only the first registration builds the repository, so later
            // registrations replace the callback but keep the repository bound to the first
            // Context.
            engine = new ShareContentRepository((Context) lifecycleOwner);
        }
    }

    @Override
    public ShareContentCallback getShareContentCallback() {
        return callback;
    }

    @Override
    public void onContentShareStateChanged(int state, int type, int errorcode, String errMsg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) engine.onContentShareStateChanged(state, type, errorcode, errMsg);
    }

    @Override
    public void onStart() {
        // Does the same as moveTobackSharingScreen, including the API 23 gate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) engine.moveToBackSharingScreen();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) engine.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Unlike the lifecycle calls above, release runs on every API level.
        engine.release();
    }
}
