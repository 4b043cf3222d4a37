/*
 * Supplies the chat engine through ModuleProvider's getOrCreate keyed by the ChatEngine class,
 * with createModule building a new ChatEngineImpl.
 */
package com.api;

import android.content.Context;

import com.jalrovik.base.xyapp.viewmodel.ModuleProvider;

public class ChatEngineProvider extends ModuleProvider<ChatEngine> {

    @Override
    protected ChatEngine createModule(Context context) {
        return new ChatEngineImpl();
    }

    @Override
    public ChatEngine provide(Context context) {
        return getOrCreate(context, ChatEngine.class);
    }
}
