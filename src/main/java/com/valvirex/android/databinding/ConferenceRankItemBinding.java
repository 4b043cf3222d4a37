/*
 * Renders one ranked conference entry by reading six ObservableFields from a
 * ConferenceRankItemHolder into the item's views. Setting the holder, or a change in any observed
 * field, sets a bit in dirtyFlags and requests a rebind. executeBindings then takes and clears
 * those bits, reads only the fields whose bits or shared bits are set, re-registers listeners on
 * them, and calls each view setter under the same mask that guarded its read. Listener slot n,
 * from updateRegistration, is the same n that onFieldChange receives, and it maps to bit 1<<n.
 * previousPraised carries the praised value from one pass to the next.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valvirex.android.R;
import com.valvirex.android.activity.business.rank.holder.ConferenceRankItemHolder;
import com.valvirex.android.binding.adapter.ImageBindingAdapter;
import com.valvirex.android.binding.vod.VodBindingAdapter;

public class ConferenceRankItemBinding extends RecycleRankConferenceItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views listed here are found by ID during mapBindings and take binding slots 8 to 12.
        // Slots 0 to 7 hold the root and the views located through layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.area_like, 9);
        sViewsWithIds.put(R.id.guideline, 8);
        sViewsWithIds.put(R.id.guideline2, 10);
        sViewsWithIds.put(R.id.tv_like_count, 11);
        sViewsWithIds.put(R.id.ll_rank_info, 12);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // values
    private Boolean previousPraised;
    // change flags: 0x1 rankNumberObs, 0x2 curDataObs, 0x4 praisedObs, 0x8 userNameObs,
    // 0x10 placeImageObs, 0x20 userAvatarObs, 0x40 rankItem, 0x80 invalidateAll
    private long dirtyFlags = -1L;

    public ConferenceRankItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the size of the slot array: slots 0 to 12 cover the tagged views and the five
        // ID-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ConferenceRankItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observed-field slots and matches cases 0 to 5 in onFieldChange.
        // The casts map slot indices to the parent constructor's view parameters, so the slot
        // indices must agree with sViewsWithIds and with the layout tags.
        super(bindingComponent, root, 6
            , (View) bindings[9]
            , (Guideline) bindings[8]
            , (Guideline) bindings[10]
            , (ImageView) bindings[4]
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[12]
            , (TextView) bindings[11]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            );
        // Clears the layout tags that mapBindings used to find these views, so the tags are free
        // for other uses.
        this.praiseIcon.setTag(null);
        this.avatarImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        this.meetingDurationText.setTag(null);
        this.valueText.setTag(null);
        this.countText.setTag(null);
        this.extraText.setTag(null);
        // Marks the root view as owned by this binding, so a later bind call on the root can find
        // it.
        setRootTag(root);
        // Sets the full-refresh bit and schedules the first pass, so every view is filled even
        // though no field has changed yet.
        invalidateAll();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings. For example, a
        // change to curDataObs arrives as slot 1 and sets bit 0x2. Returning true tells
        // ViewDataBinding that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeRankItemRankNumberObs((ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeRankItemCurDataObs((ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeRankItemPraisedObs((ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeRankItemUserNameObs((ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeRankItemPlaceImageObs((ObservableField<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeRankItemUserAvatarObs((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    // in the handlers below, fieldId 0 stands for any property change
    private boolean onChangeRankItemRankNumberObs(ObservableField<java.lang.Integer> rankItemRankNumberObs, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeRankItemCurDataObs(ObservableField<java.lang.Boolean> rankItemCurDataObs, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeRankItemPraisedObs(ObservableField<java.lang.Boolean> rankItemPraisedObs, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeRankItemUserNameObs(ObservableField<java.lang.String> rankItemUserNameObs, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeRankItemPlaceImageObs(ObservableField<java.lang.Integer> rankItemPlaceImageObs, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeRankItemUserAvatarObs(ObservableField<java.lang.String> rankItemUserAvatarObs, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void setHolder(@Nullable ConferenceRankItemHolder rankItem) {
        // Any previous holder's fields stay registered until the next pass, when
        // updateRegistration moves each slot to the new holder's fields or to null.
        this.holder = rankItem;
        synchronized(this) {
            // Bit 0x40 is part of every block mask, so a new holder makes the next pass re-read
            // all six fields.
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any other variable ID returns false and changes nothing, so callers can tell that this
        // layout does not use it.
        boolean variableSet = true;
        // variable id 8: rankItem
        if (8 == variableId) {
            setHolder((ConferenceRankItemHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the all-ones start value.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the value instead of OR-ing it, which drops any finer bits; this is
                // harmless because 0x80 is part of every mask below.
                dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags inside the lock means a field change made during this
            // pass sets new bits and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Integer rankItemRankNumberObsGet = null;
        ConferenceRankItemHolder rankItem = this.holder;
        java.lang.Integer rankItemPlaceImageObsGet = null;
        java.lang.Boolean rankItemPraisedObsGet = null;
        boolean rankItemCurDataObsIsTrueRankItemCurDataObsBooleanFalse0 = false;
        java.lang.String rankItemUserNameObsGet = null;
        java.lang.Boolean rankItemCurDataObsGet = null;
        boolean likeButtonEnabled0 = false;
        java.lang.String rankItemUserAvatarObsGet = null;
        ObservableField<java.lang.Integer> rankItemRankNumberObs = null;
        ObservableField<java.lang.Boolean> rankItemCurDataObs = null;
        ObservableField<java.lang.Boolean> rankItemPraisedObs = null;
        ObservableField<java.lang.String> rankItemUserNameObs = null;
        ObservableField<java.lang.Integer> rankItemPlaceImageObs = null;
        ObservableField<java.lang.String> rankItemUserAvatarObs = null;

        // 0xff is the union of all eight bits. If none is set, every read is skipped, and the
        // setters below are skipped too because their masks are subsets of it.
        if ((dirtyFlags & 0xffL) != 0) {

                // 0xc1 is the rank-number bit plus the holder and full-refresh bits. For example,
                // if only praisedObs changes, the flags are 0x4, so this block and its setter are
                // skipped and the rank text is left as it is.
                if ((dirtyFlags & 0xc1L) != 0) {
                        if(rankItem != null) {
                            // read rankItem.rankNumberObs
                            rankItemRankNumberObs = rankItem.rankNumberObs;
                        }
                        // Moves slot 0's listener to the current field. A null argument drops the
                        // listener when there is no holder.
                        updateRegistration(0, rankItemRankNumberObs);


                        if (rankItemRankNumberObs != null) {
                            // read rankItem.rankNumberObs.get()
                            rankItemRankNumberObsGet = rankItemRankNumberObs.get();
                        }
                }
                if ((dirtyFlags & 0xc2L) != 0) {
                        if(rankItem != null) {
                            // read rankItem.curDataObs
                            rankItemCurDataObs = rankItem.curDataObs;
                        }
                        updateRegistration(1, rankItemCurDataObs);


                        if (rankItemCurDataObs != null) {
                            // read rankItem.curDataObs.get()
                            rankItemCurDataObsGet = rankItemCurDataObs.get();
                        }


                        // read rankItem.curDataObs.get() == false
                        rankItemCurDataObsIsTrueRankItemCurDataObsBooleanFalse0 = ViewDataBinding.safeUnbox(rankItemCurDataObsGet) == false;
                        // read !rankItem.curDataObs.get() == false
                        likeButtonEnabled0 = !(rankItemCurDataObsIsTrueRankItemCurDataObsBooleanFalse0);
                }
                if ((dirtyFlags & 0xc4L) != 0) {
                        if(rankItem != null) {
                            // read rankItem.praisedObs
                            rankItemPraisedObs = rankItem.praisedObs;
                        }
                        updateRegistration(2, rankItemPraisedObs);


                        if (rankItemPraisedObs != null) {
                            // read rankItem.praisedObs.get()
                            rankItemPraisedObsGet = rankItemPraisedObs.get();
                        }
                }
                if ((dirtyFlags & 0xc8L) != 0) {
                        if(rankItem != null) {
                            // read rankItem.userNameObs
                            rankItemUserNameObs = rankItem.userNameObs;
                        }
                        updateRegistration(3, rankItemUserNameObs);


                        if (rankItemUserNameObs != null) {
                            // read rankItem.userNameObs.get()
                            rankItemUserNameObsGet = rankItemUserNameObs.get();
                        }
                }
                // 0xf0 combines the place-image bit 0x10 and the avatar bit 0x20 with the holder
                // and full-refresh bits. A change to either field re-reads both, because loadImage
                // takes both values in one call.
                if ((dirtyFlags & 0xf0L) != 0) {
                        if(rankItem != null) {
                            // read rankItem.placeImageObs
                            rankItemPlaceImageObs = rankItem.placeImageObs;
                            // read rankItem.userAvatarObs
                            rankItemUserAvatarObs = rankItem.userAvatarObs;
                        }
                        updateRegistration(4, rankItemPlaceImageObs);
                        updateRegistration(5, rankItemUserAvatarObs);


                        if (rankItemPlaceImageObs != null) {
                            // read rankItem.placeImageObs.get()
                            rankItemPlaceImageObsGet = rankItemPlaceImageObs.get();
                        }
                        if (rankItemUserAvatarObs != null) {
                            // read rankItem.userAvatarObs.get()
                            rankItemUserAvatarObsGet = rankItemUserAvatarObs.get();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0xc4L) != 0) {

            // Receives the praised value from the previous pass together with the current one, so
            // bindPraised can compare the old and new state.
            VodBindingAdapter.bindPraised(this.praiseIcon, previousPraised, rankItemPraisedObsGet);
        }
        if ((dirtyFlags & 0xf0L) != 0) {

            // The place-image value is passed in two argument positions. When the holder or its
            // fields are null, both values are null.
            ImageBindingAdapter.loadImage(this.avatarImage, rankItemUserAvatarObsGet, null,
                true, rankItemPlaceImageObsGet, rankItemPlaceImageObsGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // nameText and meetingDurationText share one enabled value, and valueText uses its inverse for
            // visibility.
            this.nameText.setEnabled(likeButtonEnabled0);
            this.meetingDurationText.setEnabled(likeButtonEnabled0);
            this.valueText.setVisibility(ImageBindingAdapter.toVisibility(rankItemCurDataObsIsTrueRankItemCurDataObsBooleanFalse0));
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // A null rank number is passed through unchanged when there is no holder.
            VodBindingAdapter.bindRankNumber(this.countText, rankItemRankNumberObsGet, false);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            TextViewBindingAdapter.setText(this.extraText, rankItemUserNameObsGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
                // Updated only after bindPraised has run, so the next pass sees this pass's value
                // as the old one. It is left alone when the 0xc4 bits are clear.
                previousPraised = rankItemPraisedObsGet;
        }
    }
}
