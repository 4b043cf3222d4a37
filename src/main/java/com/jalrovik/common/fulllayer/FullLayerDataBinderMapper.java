/*
 * Maps this module's data-binding layouts to their generated binding classes and chains in other
 * mappers. A layout resource id is first turned into a small local code through `LAYOUT_IDS`. The
 * view's tag must then equal the expected "layout/<name>_0" string before the binding is built.
 * `getLayoutId` performs the reverse lookup from tag to resource id. `collectDependencies` gives
 * the framework the base-adapters mapper and the uikit `DataBinderMapperImpl`, so their layouts
 * resolve too.
 */
package com.jalrovik.common.fulllayer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.base.uikit.DataBinderMapperImpl;
import com.jalrovik.common.fulllayer.databinding.FragmentHostBindingImpl;
import com.jalrovik.common.fulllayer.databinding.LayerPublicTitleLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * merge other modules
 */
public class FullLayerDataBinderMapper extends DataBinderMapper {
  /**
   * Codes start at 1 because `SparseIntArray.get` returns 0 for unknown keys, and 0 must mean "not
   * a layout of this module".
   */
  private static final int LAYOUT_FRAGMENT_HOST = 1;

  private static final int LAYOUT_LAYER_TITLE = 2;

  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(2);

  static {
    LAYOUT_IDS.put(R.layout.fragment_host, LAYOUT_FRAGMENT_HOST);
    LAYOUT_IDS.put(R.layout.layer_public_title_layout, LAYOUT_LAYER_TITLE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    // Unknown layout ids fall through to null, leaving them to other mappers.
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        // For a layout this module owns, a missing tag is an error rather than a fallthrough.
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_FRAGMENT_HOST: {
          // The tag must match exactly; a known layout with any other tag throws instead of
          // returning null.
          if ("layout/fragment_host_0".equals(tag)) {
            return new FragmentHostBindingImpl(component, view);
          }
          throw new IllegalArgumentException(
              "The tag for fragment_host is invalid. Received: " + tag);
        }
        case LAYOUT_LAYER_TITLE: {
          if ("layout/layer_public_title_layout_0".equals(tag)) {
            return new LayerPublicTitleLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException(
              "The tag for layer_public_title_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Only the first view's tag is checked. No multi-root binding is built here, so every path
    // returns null.
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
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
    // Tags not in the map give 0, the same "unknown" value used for layout codes.
    Integer tmpVal = LayoutIdLookup.LAYOUT_ID_MAP.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is mapped; any other id yields null from the `SparseArray`.
    String tmpVal = DataKeyLookup.DATA_KEYS.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new DataBinderMapperImpl());
    return result;
  }

  private static class DataKeyLookup {
    final static SparseArray<String> DATA_KEYS = new SparseArray<>(1);

    static {
      DATA_KEYS.put(0, "_all");
    }
  }

  private static class LayoutIdLookup {
    /**
     * The keys must stay identical to the tag strings checked in `getDataBinder`, or tag-to-layout
     * lookups and binding creation disagree.
     */
    final static HashMap<String, Integer> LAYOUT_ID_MAP = new HashMap<>(2);

    static {
      LAYOUT_ID_MAP.put("layout/fragment_host_0", R.layout.fragment_host);
      LAYOUT_ID_MAP.put("layout/layer_public_title_layout_0",
          R.layout.layer_public_title_layout);
    }
  }
}
