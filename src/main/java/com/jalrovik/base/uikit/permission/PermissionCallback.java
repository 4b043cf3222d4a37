package com.jalrovik.base.uikit.permission;

/**
 * Answer to a permission request made on the caller's behalf: true when every permission asked
 * for was granted.
 */
public interface PermissionCallback {
    void onResult(boolean granted);
}
