/*
 * Supplies the content layer controller through ModuleProvider: createModule builds the
 * package-private implementation, and provide returns getOrCreate's result for the
 * ContentLayerController type.
 */
package com.jalrovik.common.content.layer;

import android.content.Context;

import com.jalrovik.base.xyapp.viewmodel.ModuleProvider;

public class ContentLayerProvider extends ModuleProvider<ContentLayerController> {

    @Override
    protected Object createModule(Context context) {
        return new ContentLayerControllerImpl();
    }

    @Override
    public ContentLayerController provide(Context context) {
        return getOrCreate(context, ContentLayerController.class);
    }
}
