/*
 * Binds an item layout to a holder whose three observable fields drive an avatar image and a
 * praise time text. setHolder sets bit 3 and rebinds. executeBindings then reads placeImgObs,
 * userAvatarObs and praiseTimeObs from the holder and registers them as observed slots 0 to 2.
 * onFieldChange maps a later change of any of them to bits 0 to 2. Two masks split the work, so a
 * change only redraws the view that depends on it.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.valvirex.android.activity.business.rank.holder.LikeReceivedItemHolder;
import com.valvirex.android.binding.adapter.ImageBindingAdapter;
import com.valvirex.android.binding.vod.VodBindingAdapter;

public class RecycleLikeReceivedItemBindingImpl extends RecycleLikeReceivedItemBinding {
    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2, the avatar image and the praise time text, are not in this table;
        // mapBindings finds them by their binding tags, which the constructor then clears.
        sViewsWithIds.put(R.id.guideline, 3);
        sViewsWithIds.put(R.id.tv_like_person, 4);
        sViewsWithIds.put(R.id.tv_like_subtitle, 5);
    }
    // views
    @androidx.annotation.NonNull
    private final ConstraintLayout mboundView0;
    /*
     * flag 0 (0x1L): holder.placeImgObs, flag 1 (0x2L): holder.userAvatarObs,
     * flag 2 (0x4L): holder.praiseTimeObs, flag 3 (0x8L): holder, flag 4 (0x10L): invalidate all
     */
    private long mDirtyFlags = -1L;
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Id 2, the holder, is the only variable; any other id returns false.
        switch(variableId) {
            case 2 :
            setHolder((LikeReceivedItemHolder) variable);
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
            this.mDirtyFlags = 0b10000L;
        }
        requestRebind();
    }

    public RecycleLikeReceivedItemBindingImpl(
        @androidx.annotation.Nullable DataBindingComponent bindingComponent
        , @androidx.annotation.NonNull View root
    ) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private RecycleLikeReceivedItemBindingImpl(
        DataBindingComponent bindingComponent
        , View root
        , Object[] bindings
    ) {
        // localFieldCount 3 matches the three observable slots registered in executeBindings.
        super(bindingComponent, root, 3
            , (Guideline) bindings[3]
            , (ImageView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
        );
        this.avatarImage.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.praiseTimeText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
    @Override
    public void setHolder(@androidx.annotation.Nullable LikeReceivedItemHolder Holder) {
        this.mHolder = Holder;
        synchronized(this) {
            // Bit 3 is inside both masks of executeBindings (0x1b and 0x1c), so a new holder, even
            // null, redraws both the avatar and the praise time.
            mDirtyFlags |= 0b1000L;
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
        LikeReceivedItemHolder holder = mHolder;
        // Starts as null because it is assigned only when the field exists; the other two values
        // are assigned on every branch below.
        java.lang.Long holderPraiseTimeObsGet = null;
        java.lang.Integer holderPlaceImgObsGet;
        java.lang.String holderUserAvatarObsGet;
        if ((dirtyFlags & 0x1fL) != 0L) {
            // 0x1b covers bits 0, 1, 3 and 4: placeImgObs, userAvatarObs, the holder and
            // invalidate all. Example: a change to userAvatarObs sets 0x2. Since 0x2 & 0x1b = 2,
            // both image values are read again, while 0x2 & 0x1c = 0 leaves the praise time alone.
            if ((dirtyFlags & 0x1bL) != 0L) {
                ObservableField<Integer> holderPlaceImgObs;
                ObservableField<String> holderUserAvatarObs;
                if (holder != null) {
                    holderPlaceImgObs = holder.placeImgObs;
                    holderUserAvatarObs = holder.userAvatarObs;
                } else {
                    holderPlaceImgObs = null;
                    holderUserAvatarObs = null;
                }
                // Registering a field, even a null one, replaces or drops the listener left from a
                // previous holder. A row given a new holder therefore stops reacting to the old
                // holder's fields.
                updateRegistration(0, holderPlaceImgObs);
                updateRegistration(1, holderUserAvatarObs);
                holderPlaceImgObsGet = holderPlaceImgObs != null ? holderPlaceImgObs.get() : null;
                holderUserAvatarObsGet = holderUserAvatarObs != null ? holderUserAvatarObs.get() : null;
            } else {
                holderPlaceImgObsGet = null;
                holderUserAvatarObsGet = null;
            }
            // 0x1c covers bits 2, 3 and 4: praiseTimeObs, the holder and invalidate all. Example:
            // a praise time change sets 0x4. Since 0x4 & 0x1c = 4 and 0x4 & 0x1b = 0, only the
            // text is redrawn.
            if ((dirtyFlags & 0x1cL) != 0L) {
                ObservableField<Long> holderPraiseTimeObs;
                if (holder != null) {
                    holderPraiseTimeObs = holder.praiseTimeObs;
                } else {
                    holderPraiseTimeObs = null;
                }
                updateRegistration(2, holderPraiseTimeObs);
                if (holderPraiseTimeObs != null) {
                    holderPraiseTimeObsGet = holderPraiseTimeObs.get();
                }
            }
        } else {
            holderUserAvatarObsGet = null;
            holderPlaceImgObsGet = null;
        }
        if ((dirtyFlags & 0x1bL) != 0L) {
            // The same Integer from placeImgObs is passed as both of the last two arguments; with
            // no holder, the avatar string and this value are both null.
            ImageBindingAdapter.loadImage(avatarImage, holderUserAvatarObsGet, null, true, holderPlaceImgObsGet, holderPlaceImgObsGet);
        }
        if ((dirtyFlags & 0x1cL) != 0L) {
            // Null reaches bindPraiseTime when there is no holder or no praise time field.
            VodBindingAdapter.bindPraiseTime(praiseTimeText, holderPraiseTimeObsGet);
        }
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId
        , Object object
        , int fieldId
    ) {
        switch (localFieldId) {
            case 0 :
                // Slots 0 to 2 match the updateRegistration calls in executeBindings, and each
                // handler sets only its own bit.
                return onChangePlaceImg((ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeUserAvatar((ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangePraiseTime((ObservableField<java.lang.Long>) object, fieldId);
        }
        return false;
    }

    private boolean onChangePlaceImg(
        ObservableField<java.lang.Integer> object
        , int fieldId
    ) {
        // Only field id 0 sets the bit and returns true, so a rebind follows; other ids are
        // ignored. The other two handlers work the same way.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0b1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeUserAvatar(
        ObservableField<java.lang.String> object
        , int fieldId
    ) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0b10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePraiseTime(
        ObservableField<java.lang.Long> object
        , int fieldId
    ) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0b100L;
            }
            return true;
        }
        return false;
    }
}
