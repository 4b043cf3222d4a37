/*
 * Supplies the module's AnnotationEngine. provide delegates to the base class's getOrCreate, keyed
 * by the AnnotationEngine interface, and createModule returns a new AnnotationEngineImpl each time
 * it is called.
 */
package com.annotation.api;

import android.content.Context;

import com.jalrovik.base.xyapp.viewmodel.ModuleProvider;

public class AnnotationEngineProvider extends ModuleProvider<AnnotationEngine> {

    @Override
    protected Object createModule(Context context) {
        return new AnnotationEngineImpl();
    }

    @Override
    public AnnotationEngine provide(Context context) {
        return getOrCreate(context, AnnotationEngine.class);
    }
}
