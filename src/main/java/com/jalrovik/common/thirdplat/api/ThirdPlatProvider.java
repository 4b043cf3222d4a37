/*
 * Supplies the ThirdPlatImpl singleton as the module behind ThirdPlatApi. provide looks it up
 * through getOrCreate, keyed by the interface class.
 */
package com.jalrovik.common.thirdplat.api;

import android.content.Context;

import com.jalrovik.base.xyapp.viewmodel.ModuleProvider;

public class ThirdPlatProvider extends ModuleProvider<ThirdPlatApi> {



    @Override
    protected Object createModule(Context context) {
        return ThirdPlatImpl.getInstance();
    }

    @Override
    public ThirdPlatApi provide(Context context) {
        return getOrCreate(context, ThirdPlatApi.class);
    }
}
