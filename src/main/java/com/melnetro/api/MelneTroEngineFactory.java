package com.melnetro.api;

import android.content.Context;

import com.jalrovik.base.xyapp.viewmodel.ModuleProvider;

/**
 * MelneTroEngineImpl is package-private, so this is how code outside com.melnetro.api gets an
 * engine.
 */
public class MelneTroEngineFactory extends ModuleProvider<MelneTroEngine> {
    @Override // com.jalrovik.base.xyapp.viewmodel.ModuleProvider
    protected Object createModule(Context context) {
        return new MelneTroEngineImpl();
    }

    @Override // com.jalrovik.base.xyapp.viewmodel.ModuleProvider
    public MelneTroEngine provide(Context context) {
        return getOrCreate(context, MelneTroEngine.class);
    }
}
