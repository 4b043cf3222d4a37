/*
 * Supplies the FullLayerView module: createModule builds a new FullLayerViewImpl, and provide asks
 * the base getOrCreate for the instance registered under FullLayerView.class.
 */
package com.jalrovik.common.fulllayer.controller;

import android.content.Context;

import com.jalrovik.base.xyapp.viewmodel.ModuleProvider;

public class FullLayerViewProvider extends ModuleProvider<FullLayerView> {

  @Override
  protected Object createModule(Context context) {
    return new FullLayerViewImpl();
  }

  @Override
  public FullLayerView provide(Context context) {
    return getOrCreate(context, FullLayerView.class);
  }

}
