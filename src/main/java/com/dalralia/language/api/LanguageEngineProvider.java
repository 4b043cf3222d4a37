/*
 * Supplies the LanguageEngine module: createModule builds a LanguageEngineImpl, and provide
 * obtains it through the base class's getOrCreate.
 */
package com.dalralia.language.api;

import android.content.Context;

import com.jalrovik.base.xyapp.viewmodel.ModuleProvider;

public class LanguageEngineProvider extends ModuleProvider<LanguageEngine> {
    @Override
    protected Object createModule(Context context) {
        return new LanguageEngineImpl();
    }

    @Override
    public LanguageEngine provide(Context context) {
        return getOrCreate(context, LanguageEngine.class);
    }
}
