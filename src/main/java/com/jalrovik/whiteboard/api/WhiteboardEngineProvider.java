/*
 * Supplies the whiteboard engine module: createModule builds a new WhiteboardEngineImpl, and
 * provide returns the inherited getOrCreate result for the WhiteboardEngine interface.
 */
package com.jalrovik.whiteboard.api;

import android.content.Context;

import com.jalrovik.base.xyapp.viewmodel.ModuleProvider;

public class WhiteboardEngineProvider extends ModuleProvider<WhiteboardEngine> {

    @Override
    protected Object createModule(Context context) {
        return new WhiteboardEngineImpl();
    }

    @Override
    public WhiteboardEngine provide(Context context) {
        return getOrCreate(context, WhiteboardEngine.class);
    }
}
