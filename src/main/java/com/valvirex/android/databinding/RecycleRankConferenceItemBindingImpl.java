package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.activity.business.rank.holder.ConferenceRankItemHolder;
import com.valvirex.android.binding.adapter.ImageBindingAdapter;

/**
 * Binds one conference-rank row from its holder: the rank number into rankText, the user name
 * into nameText and the avatar (with the holder's placeholder) into avatarImage. Each observable
 * has its own slot, so a change to any of them rebinds the row.
 */
public class RecycleRankConferenceItemBindingImpl extends RecycleRankConferenceItemBinding {
    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The root, avatarImage, rankText and nameText have expressions and take indexes 0 to 3.
        // The views listed by id take 4 to 12, giving thirteen slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 4);
        sViewsWithIds.put(R.id.start_guideline, 5);
        sViewsWithIds.put(R.id.end_guideline, 6);
        sViewsWithIds.put(R.id.rank_icon, 7);
        sViewsWithIds.put(R.id.item_layout, 8);
        sViewsWithIds.put(R.id.time_text, 9);
        sViewsWithIds.put(R.id.value_text, 10);
        sViewsWithIds.put(R.id.count_text, 11);
        sViewsWithIds.put(R.id.extra_text, 12);
    }
    // views
    @androidx.annotation.NonNull
    private final ConstraintLayout mboundView0;
    /*
     * flag 0 (0x1L): holder.placeImageObs, flag 1 (0x2L): holder.userAvatarObs,
     * flag 2 (0x4L): holder.rankNumberObs, flag 3 (0x8L): holder.userNameObs,
     * flag 4 (0x10L): holder, flag 5 (0x20L): invalidate all
     */
    private long mDirtyFlags = -1L;

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        switch(variableId) {
            // 2 is the holder variable id, as in RecycleLikeReceivedItemBindingImpl.
            case 2 :
            setHolder((ConferenceRankItemHolder) variable);
            break;
            default:
            return false;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0b100000L;
        }
        requestRebind();
    }

    public RecycleRankConferenceItemBindingImpl(
        @androidx.annotation.Nullable DataBindingComponent bindingComponent
        , @androidx.annotation.NonNull View root
    ) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private RecycleRankConferenceItemBindingImpl(
        DataBindingComponent bindingComponent
        , View root
        , Object[] bindings
    ) {
        // Local field count 4: slot 0 placeImageObs, 1 userAvatarObs, 2 rankNumberObs, 3 userNameObs.
        super(bindingComponent, root, 4
            , (View) bindings[4]
            , (Guideline) bindings[5]
            , (Guideline) bindings[6]
            , (ImageView) bindings[7]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[8]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[12]
        );
        this.avatarImage.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rankText.setTag(null);
        this.nameText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void setHolder(@androidx.annotation.Nullable ConferenceRankItemHolder Holder) {
        this.holder = Holder;
        synchronized(this) {
            mDirtyFlags |= 0b10000L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3fL) == 0L) {
            return;
        }
        ConferenceRankItemHolder holder = this.holder;
        ObservableField<Integer> placeImageObs = holder != null ? holder.placeImageObs : null;
        ObservableField<String> userAvatarObs = holder != null ? holder.userAvatarObs : null;
        ObservableField<Integer> rankNumberObs = holder != null ? holder.rankNumberObs : null;
        ObservableField<String> userNameObs = holder != null ? holder.userNameObs : null;
        // Slots follow the current holder, so after setHolder the previous holder's fields no
        // longer mark this binding dirty.
        updateRegistration(0, placeImageObs);
        updateRegistration(1, userAvatarObs);
        updateRegistration(2, rankNumberObs);
        updateRegistration(3, userNameObs);
        Integer placeImage = placeImageObs != null ? placeImageObs.get() : null;
        String userAvatar = userAvatarObs != null ? userAvatarObs.get() : null;
        Integer rankNumber = rankNumberObs != null ? rankNumberObs.get() : null;
        String userName = userNameObs != null ? userNameObs.get() : null;
        if ((dirtyFlags & 0x33L) != 0L) {
            ImageBindingAdapter.loadImage(avatarImage, userAvatar, null, true, placeImage, placeImage);
        }
        if ((dirtyFlags & 0x34L) != 0L) {
            rankText.setText(rankNumber == null ? null : String.valueOf(rankNumber));
        }
        if ((dirtyFlags & 0x38L) != 0L) {
            nameText.setText(userName);
        }
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId
        , Object object
        , int fieldId
    ) {
        // ObservableField notifies with field id 0 when set. Other ids are ignored.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 3) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }
}
