package com.jalrovik.base.uikit.callback;

/**
 * Result of a runtime permission request.
 */
public interface PermissionCallback {
    void onResult(boolean granted);
}
