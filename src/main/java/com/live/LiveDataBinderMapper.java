/*
 * Maps the live_fragment layout to its generated data-binding class for the data-binding runtime.
 * A layout id is first turned into a local constant through INTERNAL_LAYOUT_ID_LOOKUP. An unknown
 * id gives 0 and a null binder, which leaves the lookup to the mappers returned by
 * collectDependencies. For a known layout, the root view's tag must equal the layout tag string,
 * or construction fails with an exception.
 */
package com.live;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.live.databinding.LiveFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveDataBinderMapper extends DataBinderMapper {
  private static final int LAYOUT_LIVE_FRAGMENT = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_fragment, LAYOUT_LIVE_FRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, which is why only values above 0 count as
    // known layouts.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LIVE_FRAGMENT: {
          // This is the same tag string that LayoutIds maps back to R.layout.live_fragment in
          // getLayoutId.
          if ("layout/live_fragment_0".equals(tag)) {
            return new LiveFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // A known layout still needs a tag on the first view, but no binding is built from an array of
    // views, so every path ends in null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.layouts.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localizedLayoutId) {
    // Key 0 is the "_all" entry and key 1 is liveModel; any other id gives null from
    // SparseArray.get.
    return VariableNames.names.get(localizedLayoutId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists the base-adapters mapper and the uikit module's mapper, so the runtime can resolve
    // layouts that this mapper does not know.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new DataBinderMapperImpl());
    result.add(new com.jalrovik.base.uikit.DataBinderMapperImpl());
    return result;
  }

  private static class VariableNames {
    static final SparseArray<String> names = new SparseArray<String>(2);

    static {
      names.put(0, "_all");
      names.put(1, "liveModel");
    }
  }

  private static class LayoutIds {
    static final HashMap<String, Integer> layouts = new HashMap<String, Integer>(1);

    static {
      layouts.put("layout/live_fragment_0", R.layout.live_fragment);
    }
  }
}
