/*
 * Lets the data binding framework turn an inflated fragment_network_test view into its generated
 * binding, and map layout tags and binding ids back to resources and names. A layout resource id
 * is first translated to a local constant. Only layouts known here get a binding; others yield
 * null, so the framework can try the mappers returned by collectDependencies.
 */
package com.jalrovik.common.nettest;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.base.uikit.DataBinderMapperImpl;
import com.jalrovik.common.nettest.databinding.FragmentNetworkTestBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NetworkTestDataBinderMapper extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENT_NETWORK_TEST = 1;

  private static final SparseIntArray LAYOUT_ID_MAP = new SparseIntArray(1);

  static {
    LAYOUT_ID_MAP.put(R.layout.fragment_network_test, LAYOUT_FRAGMENT_NETWORK_TEST);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an unknown key, so the > 0 test skips layouts that are not
    // listed here.
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENT_NETWORK_TEST: {
          // The tag must match the one recorded for this layout; a view of the right layout with
          // any other tag is rejected rather than bound.
          if ("layout/fragment_network_test_0".equals(tag)) {
            return new FragmentNetworkTestBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_network_test is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // This overload creates no binding: after the tag presence check it returns null even for a
    // known layout.
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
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
    Integer tmpVal = LayoutTagMap.LAYOUT_TAGS.get(tag);
    // A null or unknown tag gives 0; the one known tag gives the fragment_network_test resource
    // id.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name, "_all"; SparseArray.get returns null for every other id.
    String tmpVal = IdNameMap.ID_NAMES.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new DataBinderMapperImpl());
    return result;
  }

  private static class LayoutTagMap {
    static final HashMap<String, Integer> LAYOUT_TAGS = new HashMap<String, Integer>(1);

    static {
      LAYOUT_TAGS.put("layout/fragment_network_test_0", R.layout.fragment_network_test);
    }
  }

  private static class IdNameMap {
    static final SparseArray<String> ID_NAMES = new SparseArray<String>(1);

    static {
      ID_NAMES.put(0, "_all");
    }
  }
}
