/*
 * Supplies the NoticeLayerController for a Context: createModule builds a
 * NoticeLayerControllerImpl, and provide hands the interface class to the inherited getOrCreate.
 */
package com.jalrovik.common.noticelayer.controller;

import android.content.Context;

import com.jalrovik.base.xyapp.viewmodel.ModuleProvider;

public class NoticeLayerControllerFactory extends ModuleProvider<NoticeLayerController> {

    @Override
    protected Object createModule(Context context) {
        return new NoticeLayerControllerImpl();
    }

    @Override
    public NoticeLayerController provide(Context context) {
        return getOrCreate(context, NoticeLayerController.class);
    }
}
