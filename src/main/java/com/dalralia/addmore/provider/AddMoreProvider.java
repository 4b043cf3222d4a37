/*
 * Supplies the add-more module by creating AddMoreViewImpl instances and handing them out through
 * ModuleProvider's getOrCreate, keyed by AddMoreManager.
 */
package com.dalralia.addmore.provider;

import android.content.Context;

import com.jalrovik.base.xyapp.viewmodel.ModuleProvider;
import com.jalrovik.common.addmore.AddMoreManager;

public class AddMoreProvider extends ModuleProvider<AddMoreManager> {

    @Override
    protected Object createModule(Context context) {
        return new AddMoreViewImpl();
    }

    @Override
    public AddMoreManager provide(Context context) {
        return getOrCreate(context, AddMoreManager.class);
    }
}
