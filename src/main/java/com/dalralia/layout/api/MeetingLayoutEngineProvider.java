/*
 * Supplies the layout engine through ModuleProvider: createModule builds a
 * MeetingLayoutEngineImpl, and provide obtains it through getOrCreate, keyed by the
 * MeetingLayoutEngine interface.
 */
package com.dalralia.layout.api;

import android.content.Context;

import com.jalrovik.base.xyapp.viewmodel.ModuleProvider;

/**
 * Description: 布局引擎提供类
 */
public class MeetingLayoutEngineProvider extends ModuleProvider<MeetingLayoutEngine> {
    @Override
    protected Object createModule(Context context) {
        return new MeetingLayoutEngineImpl();
    }

    @Override
    public MeetingLayoutEngine provide(Context context) {
        return getOrCreate(context, MeetingLayoutEngine.class);
    }

}
