/*
 * Continues a gallery pick after the storage permission prompt, opening the picker when permission
 * is granted and otherwise answering the pending file chooser with null.
 */
package com.jalrovik.common.fulllayer.web;

import com.jalrovik.base.uikit.permission.PermissionCallback;

class GalleryPermissionCallback implements PermissionCallback {

    final InMeetingWebFragment fragment;

    GalleryPermissionCallback(InMeetingWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean alloweded) {
        if (alloweded) {
            fragment.fromGallery();
        } else {
            fragment.createChromeClient();
        }    }
}
