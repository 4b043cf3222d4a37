/*
 * Concrete binding for dialog_subtitle_set_layout. The constructor has mapBindings walk the
 * inflated tree into a 21-slot array, casts twenty slots into the base class fields, and keeps
 * slot 0, the ConstraintLayout root, in a private field. It then stores itself on the root and
 * calls invalidateAll, which flags a pending rebind. With no variables or observed fields,
 * executeBindings only clears the dirty flag.
 */
package com.jalrovik.meetingkit.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.jalrovik.meetingkit.R;
import com.jalrovik.meetingkit.call.widget.MultiLineRadioGroup;

public class DialogSubtitleSetBindingImpl extends DialogSubtitleSetBinding  {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots are numbered in registration order from 1, with slot 0 reserved for the root. For
        // example, R.id.rb_subtitle_double maps to 15, and the constructor passes bindings[15] as
        // rbSubtitleDouble.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtCancel, 1);
        sViewsWithIds.put(R.id.txtSure, 2);
        sViewsWithIds.put(R.id.bg_first, 3);
        sViewsWithIds.put(R.id.tv_my_language, 4);
        sViewsWithIds.put(R.id.rg_my_language, 5);
        sViewsWithIds.put(R.id.my_language_no, 6);
        sViewsWithIds.put(R.id.my_language_chinese, 7);
        sViewsWithIds.put(R.id.my_language_english, 8);
        sViewsWithIds.put(R.id.bg_second, 9);
        sViewsWithIds.put(R.id.tv_subtitle_language, 10);
        sViewsWithIds.put(R.id.rg_subtitle_language, 11);
        sViewsWithIds.put(R.id.rb_subtitle_no, 12);
        sViewsWithIds.put(R.id.rb_subtitle_chinese, 13);
        sViewsWithIds.put(R.id.rb_subtitle_en, 14);
        sViewsWithIds.put(R.id.rb_subtitle_double, 15);
        sViewsWithIds.put(R.id.rg_subtitle_language_land, 16);
        sViewsWithIds.put(R.id.subtitle_no_land, 17);
        sViewsWithIds.put(R.id.subtitle_chinese_land, 18);
        sViewsWithIds.put(R.id.subtitle_english_land, 19);
        sViewsWithIds.put(R.id.subtitle_double_land, 20);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DialogSubtitleSetBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 21 is the root plus the twenty ids registered above. A view absent from the inflated
        // tree leaves its slot null, and the matching field null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private DialogSubtitleSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[3]
            , (View) bindings[9]
            , (RadioButton) bindings[7]
            , (RadioButton) bindings[8]
            , (RadioButton) bindings[6]
            , (RadioButton) bindings[13]
            , (RadioButton) bindings[15]
            , (RadioButton) bindings[14]
            , (RadioButton) bindings[12]
            , (RadioGroup) bindings[5]
            , (RadioGroup) bindings[11]
            , (MultiLineRadioGroup) bindings[16]
            , (RadioButton) bindings[18]
            , (RadioButton) bindings[20]
            , (RadioButton) bindings[19]
            , (RadioButton) bindings[17]
            , (TextView) bindings[4]
            , (TextView) bindings[10]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        // Cast to ConstraintLayout here, so a layout whose root is another type would throw
        // ClassCastException during construction.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain tag read during mapping, and setRootTag then links root back to
        // this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Nonzero means pending: hasPendingBindings reports true until executeBindings
                // sets it back to 0.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // No variables exist, so any id is reported as set and nothing is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
