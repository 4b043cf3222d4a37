/*
 * Data binding mapper for the label layer that registers no layouts of its own and defers to two
 * dependency mappers. layoutIds and KEY_TO_ID start empty and are never filled here, so every
 * lookup misses. getDataBinder returns null, getLayoutId returns 0, and only BR id 0 has a name.
 */
package com.jalrovik.common.labellayer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrovik.base.uikit.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LabelDataBinderMapper extends DataBinderMapper {

    private static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a missing key, so this test never passes and null is
        // returned.
        if (layoutIds.get(layoutId) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // Same outcome as the single-view form: a null or empty array, or an unknown layout,
        // returns null.
        if (view == null || view.length == 0 || layoutIds.get(layoutId) <= 0 || view[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = KeyToIdHolder.KEY_TO_ID.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localizedId) {
        // Any id other than 0 is absent from the table and yields null.
        String localizedField = IdToKeyHolder.ID_TO_KEY.get(localizedId);
        return localizedField;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Data binding consults these dependency mappers for layouts that this mapper does not
        // know.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new DataBinderMapperImpl());
        return result;
    }

    /**
     * The holder classes build their tables lazily, when they are first accessed.
     */
    private static class IdToKeyHolder {
        static final SparseArray<String> ID_TO_KEY;

        static {
            ID_TO_KEY = new SparseArray<String>(1);
            ID_TO_KEY.put(0, "_all");
        }
    }

    private static class KeyToIdHolder {
        static final HashMap<String, Integer> KEY_TO_ID;

        static {
            KEY_TO_ID = new HashMap<>(0);
        }
    }
}
