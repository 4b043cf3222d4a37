/*
 * Supplies the effects module as an EffectEngine: createModule builds a new EffectEngineImpl, and
 * provide obtains it from the ModuleProvider base's getOrCreate under EffectEngine.class.
 */
package com.jalrovik.common.effect.api;

import android.content.Context;

import com.jalrovik.base.xyapp.viewmodel.ModuleProvider;

public class EffectEngineProvider extends ModuleProvider<EffectEngine> {
    @Override
    protected Object createModule(Context context) {
        return new EffectEngineImpl();
    }

    @Override
    public EffectEngine provide(Context context) {
        return getOrCreate(context, EffectEngine.class);
    }
}
