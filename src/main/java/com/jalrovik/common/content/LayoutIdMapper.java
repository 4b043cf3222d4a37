/*
 * Data-binding mapper for this module's single bound layout, the share-screen page. A layout id is
 * translated to a local index, and the root view's tag is checked against the expected tag before
 * a ShareScreenPageBindingImpl is built. Unknown layouts yield null. Tag and BR-name lookups use
 * lazily built holder tables.
 */
package com.jalrovik.common.content;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.jalrovik.common.content.sharescreen.ShareScreenPageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LayoutIdMapper extends DataBinderMapper {

    /**
     * Local indexes start at 1 because SparseIntArray.get returns 0 for absent keys, so 0 means
     * this mapper does not own the layout.
     */
    private static final int LAYOUT_SHARE_SCREEN_PAGE = 1;

    private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(1);

    static {
        LAYOUT_IDS.put(R.layout.layout_share_screen_page, LAYOUT_SHARE_SCREEN_PAGE);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: the share-screen layout id maps to 1 and enters the switch. Any other id maps
        // to 0 and falls through to null.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A missing tag throws instead of returning null, unlike an unowned layout id.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_SHARE_SCREEN_PAGE: {
                    if ("layout/layout_share_screen_page_0".equals(tag)) {
                        return new ShareScreenPageBindingImpl(bindingComponent, new View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for layout_share_screen_page is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Null or empty arrays return null before views[0] is read.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked, but all views are passed to the binding.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_SHARE_SCREEN_PAGE: {
                    if ("layout/layout_share_screen_page_0".equals(tag)) {
                        return new ShareScreenPageBindingImpl(bindingComponent, views);
                    }
                    throw new IllegalArgumentException("The tag for layout_share_screen_page is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Null and unknown tags both map to 0.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutTagLookup.layoutIdsByTag.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localizedLayoutId) {
        // Only id 0 is named; SparseArray.get returns null for every other id.
        return BrIdLookup.brNames.get(localizedLayoutId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Lists the base-adapters mapper and the base uikit mapper as dependencies.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new DataBinderMapperImpl());
        result.add(new com.jalrovik.base.uikit.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holder class, so the map is built only when it is first used, on the first getLayoutId call
     * with a non-null tag.
     */
    private static class LayoutTagLookup {
        static final HashMap<String, Integer> layoutIdsByTag;

        static {
            layoutIdsByTag = new HashMap<String, Integer>(1);
            layoutIdsByTag.put("layout/layout_share_screen_page_0", R.layout.layout_share_screen_page);
        }
    }

    private static class BrIdLookup {
        static final SparseArray<String> brNames;

        static {
            brNames = new SparseArray<>(1);
            brNames.put(0, "_all");
        }
    }
}
