/*
 * Supplies ShareContentEngine through the ModuleProvider base. provide asks getOrCreate for the
 * interface type, and createModule builds the package-private ShareContentEngineImpl.
 */
package com.norrezo.api;

import android.content.Context;

import com.jalrovik.base.xyapp.viewmodel.ModuleProvider;

/**
 * @Description: ShareContentEngine 初始化provider
 */
public class ShareContentEngineProvider extends ModuleProvider<ShareContentEngine> {
    @Override
    protected Object createModule(Context context) {
        return new ShareContentEngineImpl();
    }

    @Override
    public ShareContentEngine provide(Context context) {
        return getOrCreate(context, ShareContentEngine.class);
    }
}
