/*
 * Maps the whiteboard_layout_cell layout to its generated binding class for Android data binding.
 * A layout id is turned into a local code through LAYOUT_IDS, and the root view's tag is checked
 * before WhiteboardLayoutCellBindingImpl is built. Tag names and binding resource ids are resolved
 * through lazily loaded holder classes. collectDependencies returns the mappers of other modules
 * so data binding can search them as well.
 */
package com.jalrovik.whiteboard;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.base.uikit.DataBinderMapperImpl;
import com.jalrovik.whiteboard.databinding.WhiteboardLayoutCellBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WhiteBoardDataBinderMapper extends DataBinderMapper {
    private static final int LAYOUT_CELL = 1;

    private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(1);

    static {
        LAYOUT_IDS.put(R.layout.whiteboard_layout_cell, LAYOUT_CELL);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an unknown id, so any layout not registered here falls
        // through to return null.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_CELL: {
                    // The tag must match exactly. A cell layout whose root has another tag is
                    // rejected instead of being bound to the wrong class.
                    if ("layout/whiteboard_layout_cell_0".equals(tag)) {
                        return new WhiteboardLayoutCellBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for whiteboard_layout_cell is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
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
        // A null tag gives 0, the same result as an unknown tag.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = IdByNameHolder.ID_BY_NAME.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int id) {
        String tmpVal = NameByIdHolder.NAME_BY_ID.get(id);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new DataBinderMapperImpl());
        return result;
    }

    /**
     * A holder class builds its map only on the first access to its static field, so no map exists
     * until a lookup happens.
     */
    private static class NameByIdHolder {
        static final SparseArray<String> NAME_BY_ID = new SparseArray<>(1);

        static {
            NAME_BY_ID.put(0, "_all");
        }
    }

    private static class IdByNameHolder {
        final static HashMap<String, Integer> ID_BY_NAME = new HashMap<String, Integer>(1);

        static {
            ID_BY_NAME.put("layout/whiteboard_layout_cell_0", R.layout.whiteboard_layout_cell);
        }
    }
}
