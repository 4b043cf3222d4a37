/*
 * Maps this module's one data-binding layout, the media dump layout, to its binding class. It
 * checks the root view's tag first, and defers to the base-adapters mapper and the uikit mapper
 * for other layouts. `getLayoutId` and `convertBrIdToString` serve reverse lookups by tag string
 * and by binding id.
 */
package com.jalrovik.common.noticelayer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.common.noticelayer.databinding.CallMediaDumpBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoticeLayerDataBinderMapper extends DataBinderMapper {

    /**
     * Local ids start at 1 because `SparseIntArray.get` returns 0 for unknown keys, so 0 means
     * "not this module's layout".
     */
    private static final int LAYOUT_CALL_MEDIA_DUMP = 1;

    private static final SparseIntArray LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        LAYOUT_ID_LOOKUP.put(R.layout.call_media_dump, LAYOUT_CALL_MEDIA_DUMP);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent databinding, View view, int layoutId) {
        // For example, the media dump layout id maps to 1; any other id maps to 0, and the method
        // returns null.
        int localizedLayoutId = LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_CALL_MEDIA_DUMP: {
                    // The tag names the layout variant; a tag of any other value for this layout
                    // is rejected rather than bound.
                    if("layout/call_media_dump_0".equals(tag)) {
                        return new CallMediaDumpBindingImpl(databinding, view);
                    }
                    throw new IllegalArgumentException("The tag for call_media_dump is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    /**
     * Every path here returns null or throws, so this module provides no binding built from
     * several root views.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent databinding, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_ID_LOOKUP.get(layoutId);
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
        // 0 is returned both for a null tag and for an unknown tag.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 is known, mapping to "_all"; other ids give null.
        return InnerKeyNameLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.jalrovik.base.uikit.DataBinderMapperImpl());
        return result;
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

        static {
            sKeys.put("layout/call_media_dump_0", R.layout.call_media_dump);
        }
    }

    private static class InnerKeyNameLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            sKeys.put(0,"_all");
        }
    }
}
