/*
 * Maps data-binding layout resource ids to the generated binding classes for three call layouts.
 * Each lookup goes through layoutIdMap, which turns a resource id into a local id from 1 to 3. The
 * root view's tag is then compared with the expected tag string before the matching binding is
 * built. getLayoutId runs the other way, from tag to resource id, and collectDependencies supplies
 * two further mappers so that bindings from those modules resolve too.
 */
package com.dalralia.layout;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalralia.layout.binding.CallAudioCellStateBindingImpl;
import com.dalralia.layout.binding.CallFragmentDriveBindingImpl;
import com.dalralia.layout.binding.CallFragmentSpeakerVideoBindingImpl;
import com.jalrovik.base.uikit.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallLayoutDataBinderMapper extends DataBinderMapper {
    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 stands for
     * a layout this mapper does not know.
     */
    private static final int LAYOUT_CALL_AUDIO_CELL_STATE_VIEW = 1;
    private static final int LAYOUT_CALL_FRAGMENT_DRIVE = 2;
    private static final int LAYOUT_CALL_FRAGMENT_SPEAKER_VIDEO = 3;
    private static final SparseIntArray layoutIdMap;

    /**
     * The nested holder class is initialized on its first use, so the tag table is built only when
     * getLayoutId first reads it.
     */
    private static class LayoutTagHolder {
        static final HashMap<String, Integer> tagToLayoutId = new HashMap<>(3);

        static {
            tagToLayoutId.put("layout/call_audio_cell_state_view_0", Integer.valueOf(R.layout.call_audio_cell_state_view));
            tagToLayoutId.put("layout/call_fragment_drive_0", Integer.valueOf(R.layout.call_fragment_drive));
            tagToLayoutId.put("layout/call_fragment_speaker_video_0", Integer.valueOf(R.layout.call_fragment_speaker_video));
        }
    }

    /**
     * Only id 0, mapped to "_all", is present, so convertBrIdToString returns null for every other
     * id.
     */
    private static class VariableNameHolder {
        static final SparseArray<String> variableNames = new SparseArray<>(1);

        static {
            variableNames.put(0, "_all");
        }
    }

    static {
        // These values must match the case labels in getDataBinder; the literals 1 to 3 used here
        // equal the LAYOUT_ constants above.
        SparseIntArray sparseIntArray = new SparseIntArray(3);
        layoutIdMap = sparseIntArray;
        sparseIntArray.put(R.layout.call_audio_cell_state_view, 1);
        layoutIdMap.put(R.layout.call_fragment_drive, 2);
        layoutIdMap.put(R.layout.call_fragment_speaker_video, 3);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An unknown resource id gives 0 here and ends in the null return at the bottom, before
        // the view's tag is ever read.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag != null) {
                // Example: the resource id of call_fragment_drive maps to 2, and only the tag
                // "layout/call_fragment_drive_0" builds CallFragmentDriveBindingImpl; any other
                // non-null tag throws IllegalArgumentException with the tag in the message.
                switch (localizedLayoutId) {
                    case 1:
                        if ("layout/call_audio_cell_state_view_0".equals(tag)) {
                            return new CallAudioCellStateBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for call_audio_cell_state_view is invalid. Received: " + tag);
                    case 2:
                        if ("layout/call_fragment_drive_0".equals(tag)) {
                            return new CallFragmentDriveBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for call_fragment_drive is invalid. Received: " + tag);
                    case 3:
                        if ("layout/call_fragment_speaker_video_0".equals(tag)) {
                            return new CallFragmentSpeakerVideoBindingImpl(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for call_fragment_speaker_video is invalid. Received: " + tag);
                    default:
                        return null;
                }
            } else {
                // A known layout whose root view has no tag is an error here, not a null result.
                throw new RuntimeException("view must have a tag");
            }
        } else {
            return null;
        }
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // No layout in this mapper gets a multi-root binding. The result is null when views is
        // null or empty, when the layout is unknown, or when the first view has a tag; only a
        // known layout with an untagged first view throws.
        if (views == null || views.length == 0 || layoutIdMap.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // A null tag or an unknown tag returns 0, the same not-found value that layoutIdMap gives.
        if (tag == null || (tmpVal = LayoutTagHolder.tagToLayoutId.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localizedLayoutId) {
        // The argument is used as the key into variableNames, so any value other than 0 yields
        // null.
        return VariableNameHolder.variableNames.get(localizedLayoutId);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // A new instance of each mapper is built on every call: the base adapters mapper first,
        // then the uikit mapper.
        ArrayList<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new DataBinderMapperImpl());
        return result;
    }
}
