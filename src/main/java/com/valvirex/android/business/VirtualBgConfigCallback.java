/*
 * Adapts the config-export callback to the owning BusinessModuleProcessor's effectEngine: clearing
 * delegates directly, and an image file becomes a file Uri before the engine saves it and returns
 * its string result.
 */
package com.valvirex.android.business;

import android.net.Uri;

import com.valvirex.android.utils.config.ClientConfigExportCallback;

import java.io.File;

class VirtualBgConfigCallback implements ClientConfigExportCallback {

    final BusinessModuleProcessor owner;

    VirtualBgConfigCallback(BusinessModuleProcessor processor) {
        owner = processor;
    }

    @Override
    public boolean onClearVirtualBgConfig() {
        return owner.effectEngine.clearConfigVirtualBg();
    }

    @Override
    public String onVirtualBgConfigImg(File imgFile, String config) {
        Uri fileUri = Uri.fromFile(imgFile);
        return owner.effectEngine.saveConfigVirtualBg(fileUri);
    }
}
