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
 * Binds one conference-rank row from its holder: the avatar (with the holder's placeholder) into
 * avatarImage, the rank number into countText, the user name into nameText and the praised state
 * onto praiseIcon (selected). ConferenceRankAdapter sets the duration and praise count directly.
 * Each observable has its own slot, so a change to any of them rebinds the row.
 */
public class RecycleRankConferenceItemBindingImpl extends RecycleRankConferenceItemBinding {
    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The root, avatarImage, countText, nameText and praiseIcon have expressions and take
        // indexes 0 to 4. The views listed by id take 5 to 12, giving thirteen slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.area_like, 5);
        sViewsWithIds.put(R.id.start_guideline, 6);
        sViewsWithIds.put(R.id.end_guideline, 7);
        sViewsWithIds.put(R.id.item_layout, 8);
        sViewsWithIds.put(R.id.tv_like_count, 9);
        sViewsWithIds.put(R.id.duration_text, 10);
        sViewsWithIds.put(R.id.value_text, 11);
        sViewsWithIds.put(R.id.extra_text, 12);
    }
    // views
    @androidx.annotation.NonNull
    private final ConstraintLayout mboundView0;
    /*
     * flag 0 (0x1L): holder.placeImageObs, flag 1 (0x2L): holder.userAvatarObs,
     * flag 2 (0x4L): holder.rankNumberObs, flag 3 (0x8L): holder.userNameObs,
     * flag 4 (0x10L): holder.praisedObs, flag 5 (0x20L): holder, flag 6 (0x40L): invalidate all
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
            this.mDirtyFlags = 0b1000000L;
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
        // Local field count 5: slot 0 placeImageObs, 1 userAvatarObs, 2 rankNumberObs,
        // 3 userNameObs, 4 praisedObs.
        super(bindingComponent, root, 5
            , (View) bindings[5]
            , (Guideline) bindings[6]
            , (Guideline) bindings[7]
            , (ImageView) bindings[4]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[3]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[2]
            , (TextView) bindings[12]
        );
        this.avatarImage.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.countText.setTag(null);
        this.nameText.setTag(null);
        this.praiseIcon.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void setHolder(@androidx.annotation.Nullable ConferenceRankItemHolder Holder) {
        this.holder = Holder;
        synchronized(this) {
            mDirtyFlags |= 0b100000L;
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
        if ((dirtyFlags & 0x7fL) == 0L) {
            return;
        }
        ConferenceRankItemHolder holder = this.holder;
        ObservableField<Integer> placeImageObs = holder != null ? holder.placeImageObs : null;
        ObservableField<String> userAvatarObs = holder != null ? holder.userAvatarObs : null;
        ObservableField<Integer> rankNumberObs = holder != null ? holder.rankNumberObs : null;
        ObservableField<String> userNameObs = holder != null ? holder.userNameObs : null;
        ObservableField<Boolean> praisedObs = holder != null ? holder.praisedObs : null;
        // Slots follow the current holder, so after setHolder the previous holder's fields no
        // longer mark this binding dirty.
        updateRegistration(0, placeImageObs);
        updateRegistration(1, userAvatarObs);
        updateRegistration(2, rankNumberObs);
        updateRegistration(3, userNameObs);
        updateRegistration(4, praisedObs);
        Integer placeImage = placeImageObs != null ? placeImageObs.get() : null;
        String userAvatar = userAvatarObs != null ? userAvatarObs.get() : null;
        Integer rankNumber = rankNumberObs != null ? rankNumberObs.get() : null;
        String userName = userNameObs != null ? userNameObs.get() : null;
        Boolean praised = praisedObs != null ? praisedObs.get() : null;
        if ((dirtyFlags & 0x63L) != 0L) {
            ImageBindingAdapter.loadImage(avatarImage, userAvatar, null, true, placeImage, placeImage);
        }
        if ((dirtyFlags & 0x64L) != 0L) {
            countText.setText(rankNumber == null ? null : String.valueOf(rankNumber));
        }
        if ((dirtyFlags & 0x68L) != 0L) {
            nameText.setText(userName);
        }
        if ((dirtyFlags & 0x70L) != 0L) {
            praiseIcon.setSelected(praised != null && praised);
        }
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId
        , Object object
        , int fieldId
    ) {
        // ObservableField notifies with field id 0 when set. Other ids are ignored.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 4) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }
}
