/*
 * Supplies the LabelController: provide asks ModuleProvider.getOrCreate for it by context and
 * interface type, and createModule is the factory that builds a LabelControllerImpl.
 */
package com.jalrovik.common.labellayer.controller;

import android.content.Context;

import com.jalrovik.base.xyapp.viewmodel.ModuleProvider;

public class LabelControllerProvider extends ModuleProvider<LabelController> {

    @Override
    protected Object createModule(Context context) {
        return new LabelControllerImpl();
    }

    @Override
    public LabelController provide(Context context) {
        return getOrCreate(context, LabelController.class);
    }
}
