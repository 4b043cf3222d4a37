/*
 * provide asks ModuleProvider.getOrCreate for the FaceEngine type, and createModule supplies a new
 * FaceEngineImpl whenever one must be built.
 */
package com.evvemex.api;

import android.content.Context;

import com.jalrovik.base.xyapp.viewmodel.ModuleProvider;

public class FaceEngineProvider extends ModuleProvider<FaceEngine> {
    @Override
    protected Object createModule(Context context) {
        return new FaceEngineImpl();
    }

    @Override
    public FaceEngine provide(Context context) {
        return getOrCreate(context, FaceEngine.class);
    }
}
