/*
 * Maps Android layout resource ids to data-binding classes for six layouts of this module. A
 * layout id is first turned into a local code from 1 to 6 through INTERNAL_LAYOUT_ID_LOOKUP. The
 * single-view getDataBinder then checks the root view's tag against the expected "layout/<name>_0"
 * string and builds the matching binding. getLayoutId goes the other way, from tag string to
 * layout id, through InnerLayoutIdLookup, and convertBrIdToString resolves binding-variable ids
 * through InnerBrLookup. collectDependencies returns the base-adapters mapper so it is consulted
 * alongside this one.
 */
package com.jalrovik.base.uikit;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.base.uikit.databinding.DialogCustomLoadingBindingImpl;
import com.jalrovik.base.uikit.databinding.FragmentPreviewSelectBindingImpl;
import com.jalrovik.base.uikit.databinding.FragmentSelectMediaBindingImpl;
import com.jalrovik.base.uikit.databinding.ItemFolderBindingImpl;
import com.jalrovik.base.uikit.databinding.ItemMediaChooserBindingImpl;
import com.jalrovik.base.uikit.databinding.PicturePreviewBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so in
   * getDataBinder a 0 means the layout id is not one of these six.
   */
  private static final int LAYOUT_DIALOG_CUSTOM_LOADING = 1;

  private static final int LAYOUT_FRAGMENTPREVIEWSELECT = 2;

  private static final int LAYOUT_FRAGMENTSELECTMEDIA = 3;

  private static final int LAYOUT_ITEMFOLDER = 4;

  private static final int LAYOUT_ITEMMEDIACHOOSER = 5;

  private static final int LAYOUT_ITEMPAGERPREVIEW = 6;

  /**
   * Keyed by R.layout id, with the local code as the value; the capacity of 6 matches the six
   * entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_custom_loading, LAYOUT_DIALOG_CUSTOM_LOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_preview_select, LAYOUT_FRAGMENTPREVIEWSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_media, LAYOUT_FRAGMENTSELECTMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_folder, LAYOUT_ITEMFOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_media_chooser, LAYOUT_ITEMMEDIACHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pager_preview, LAYOUT_ITEMPAGERPREVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.item_folder yields 4, while any unregistered layout id yields 0, which
    // skips the block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a known layout, an untagged view is an error and throws, unlike an unknown layout id,
      // which quietly returns null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its one "_0" tag string; any other non-null tag for that layout
      // throws IllegalArgumentException naming the layout and the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOG_CUSTOM_LOADING: {
          if ("layout/dialog_custom_loading_0".equals(tag)) {
            return new DialogCustomLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_custom_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREVIEWSELECT: {
          if ("layout/fragment_preview_select_0".equals(tag)) {
            return new FragmentPreviewSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_preview_select is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTMEDIA: {
          if ("layout/fragment_select_media_0".equals(tag)) {
            return new FragmentSelectMediaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_media is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOLDER: {
          if ("layout/item_folder_0".equals(tag)) {
            return new ItemFolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_folder is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEDIACHOOSER: {
          if ("layout/item_media_chooser_0".equals(tag)) {
            return new ItemMediaChooserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_media_chooser is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPAGERPREVIEW: {
          if ("layout/item_pager_preview_0".equals(tag)) {
            // The item_pager_preview layout is bound by PicturePreviewBinding, whose name does not
            // follow its layout name as the other five classes do.
            return new PicturePreviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pager_preview is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from the lookup; every known id either returns a binding
    // or throws above.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, with the same no-tag rule as the single-view
      // overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value as an unknown tag, so callers cannot tell the two apart.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/item_folder_0" returns R.layout.item_folder, while "layout/item_folder_1"
    // is absent and returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, mapped to "_all"; any other id gets null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Fully qualified because it shares this class's simple name.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Each nested holder class fills its table only on first access to its sKeys, during class
   * initialization.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag string; each key must equal the
     * literal that the matching getDataBinder case compares against, or the two methods disagree.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/dialog_custom_loading_0", R.layout.dialog_custom_loading);
      sKeys.put("layout/fragment_preview_select_0", R.layout.fragment_preview_select);
      sKeys.put("layout/fragment_select_media_0", R.layout.fragment_select_media);
      sKeys.put("layout/item_folder_0", R.layout.item_folder);
      sKeys.put("layout/item_media_chooser_0", R.layout.item_media_chooser);
      sKeys.put("layout/item_pager_preview_0", R.layout.item_pager_preview);
    }
  }
}
