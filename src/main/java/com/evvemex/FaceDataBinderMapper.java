/*
 * Data binding mapper for this module. getDataBinder builds FaceSettingDialogBindingImpl for the
 * face_dialog_setting layout after checking the root view's tag, and getLayoutId maps that tag
 * back to the layout id. convertBrIdToString names binding ids. collectDependencies lists the two
 * other module mappers, so their layouts are resolved too.
 */
package com.evvemex;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.evvemex.databinding.FaceSettingDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public  class FaceDataBinderMapper extends DataBinderMapper {

  private static final int LAYOUT_FACE_DIALOG_SETTING = 1;

  /**
   * Maps layout resource ids to local ids. SparseIntArray.get returns 0 for an unknown key, which
   * the checks below treat as not handled, returning null.
   */
  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(1);

  static {
    LAYOUT_IDS.put(com.evvemex.R.layout.face_dialog_setting, LAYOUT_FACE_DIALOG_SETTING);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout inflated without its binding tag cannot be matched and throws.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FACE_DIALOG_SETTING: {
          // The tag must equal the one in LayoutTagHolder exactly. Any other tag for this layout
          // throws instead of returning null.
          if ("layout/face_dialog_setting_0".equals(tag)) {
            return new FaceSettingDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for face_dialog_setting is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Returns null for every input. For the known layout, a missing tag on the first view still
    // throws.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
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
    // A tag absent from LayoutTagHolder gives 0.
    Integer tmpVal = LayoutTagHolder.LAYOUT_TAGS.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = KeyNameHolder.KEY_NAMES.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns the base adapters mapper and the uikit module's mapper, so bindings from those
    // modules resolve as well.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new DataBinderMapperImpl());
    result.add(new com.jalrovik.base.uikit.DataBinderMapperImpl());
    return result;
  }

  /**
   * The holder classes defer building their maps until first access, following Java's class
   * initialization rules.
   */
  private static class LayoutTagHolder {
    static final HashMap<String, Integer> LAYOUT_TAGS = new HashMap<String, Integer>(1);

    static {
      LAYOUT_TAGS.put("layout/face_dialog_setting_0", com.evvemex.R.layout.face_dialog_setting);
    }
  }

  private static class KeyNameHolder {
    static final SparseArray<String> KEY_NAMES = new SparseArray<String>(1);

    static {
      // Only id 0 has a name. Any other id returns null from SparseArray.get.
      KEY_NAMES.put(0, "_all");
    }
  }
}
