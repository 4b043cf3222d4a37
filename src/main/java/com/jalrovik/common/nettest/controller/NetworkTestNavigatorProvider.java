/*
 * Supplies the navigator through ModuleProvider. provide asks getOrCreate for the instance keyed
 * by the interface class, and createModule builds a new NetworkTestNavigatorImpl.
 */
package com.jalrovik.common.nettest.controller;

import android.content.Context;

import com.jalrovik.base.xyapp.viewmodel.ModuleProvider;

public class NetworkTestNavigatorProvider extends ModuleProvider<NetworkTestNavigator> {


    @Override
    protected Object createModule(Context context) {
        return new NetworkTestNavigatorImpl();
    }

    @Override
    public NetworkTestNavigator provide(Context context) {
        return getOrCreate(context, NetworkTestNavigator.class);
    }
}
