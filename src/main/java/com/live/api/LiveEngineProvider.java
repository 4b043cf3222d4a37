/*
 * Supplies the module's LiveEngine through the base class's getOrCreate, with createModule
 * building the LiveEngineImpl.
 */
package com.live.api;

import android.content.Context;

import com.jalrovik.base.xyapp.viewmodel.ModuleProvider;

public class LiveEngineProvider extends ModuleProvider<LiveEngine> {

    @Override
    protected Object createModule(Context context) {
        return new LiveEngineImpl();
    }

    @Override
    public LiveEngine provide(Context context) {
        return getOrCreate(context, LiveEngine.class);
    }
}
