/*
 * Keeps a rank list row in step with a MineConferenceRankHolder by watching six of its
 * ObservableFields and rewriting only the views affected by whichever one changed. Setting the
 * holder or calling invalidateAll raises a dirty bit and requests a rebind, and a change in a
 * watched field reaches onFieldChange, which sets that field's own bit. executeBindings later
 * snapshots and clears the bits, then re-reads and re-registers only the observables whose bit,
 * the holder bit 0x40 or the full-refresh bit 0x80 is set, and pushes the values into the views.
 * oldPraised carries the last praised value across passes, so the praise icon binding sees both
 * the old and the new value.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valvirex.android.R;
import com.valvirex.android.activity.business.rank.holder.MineConferenceRankHolder;
import com.valvirex.android.binding.adapter.ImageBindingAdapter;
import com.valvirex.android.binding.vod.VodBindingAdapter;

/**
 * The view fields such as praiseIcon and countText, and the rankHolder variable, are inherited
 * from RankConferenceMineItemBinding; this class supplies the change tracking and the binding
 * pass.
 */
public class MineConferenceRankItemBinding extends RankConferenceMineItemBinding  {

    /**
     * The row has no included layouts, so mapBindings has nothing to resolve through includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 8 to 14 of the bindings array; slot 0 is the root, and slots 1 to 7
     * are the views whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_rank_status, 8);
        sViewsWithIds.put(R.id.area_like, 9);
        sViewsWithIds.put(R.id.area_turn, 10);
        sViewsWithIds.put(R.id.guideline, 11);
        sViewsWithIds.put(R.id.guideline2, 12);
        sViewsWithIds.put(R.id.tv_like_count, 13);
        sViewsWithIds.put(R.id.ll_rank_info, 14);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    // praised value from the previous binding pass
    private Boolean oldPraised;

    /**
     * Each input has one bit: 0x1 to 0x20 for the six observables in registration order 0 to 5,
     * 0x40 for the holder and 0x80 for a full refresh; -1 sets every bit, though the constructor's
     * invalidateAll replaces it with 0x80.
     */
    private long mDirtyFlags = -1L;

    public MineConferenceRankItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Resolves 15 view slots from the inflated root before handing them to the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private MineConferenceRankItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the count of observable local fields, matching the six updateRegistration slots
        // used in executeBindings; each bindings slot is cast to the view type the parent
        // constructor expects in that position.
        super(bindingComponent, root, 6
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags that mapBindings used to find these views.
        this.praiseIcon.setTag(null);
        this.rankImage.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        this.meetingDurationText.setTag(null);
        this.scoreText.setTag(null);
        this.countText.setTag(null);
        this.detailText.setTag(null);
        // Tags the root with this binding so later lookups on the same view return this instance.
        setRootTag(root);
        // Forces the first pass to read every observable and bind every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs because 0x80 alone matches every mask tested in
                // executeBindings.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, even a lone holder or full-refresh bit, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only variable id 8 is known here; any other id leaves the binding unchanged and
            // returns false, so the caller can tell it was not accepted.
            if (8 == variableId) {
                setRankHolder((com.valvirex.android.activity.business.rank.holder.MineConferenceRankHolder) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setRankHolder(@Nullable com.valvirex.android.activity.business.rank.holder.MineConferenceRankHolder RankHolder) {
        this.rankHolder = RankHolder;
        synchronized(this) {
            // Bit 0x40 is in every mask in executeBindings, so a new holder makes all six
            // observables be re-read and re-registered; with a null holder every read yields null
            // or false.
            mDirtyFlags |= 0x40L;
        }
        // Notifies observers under the same id 8 that setVariable routes, then schedules the
        // rebind.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration, from 0 for rankNumberObs to 5 for
        // userAvatarObs; returning true makes ViewDataBinding request a rebind.
        switch (localFieldId) {
            case 0 :
                return onRankNumberChanged((ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onCurDataChanged((ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onPraisedChanged((ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onUserNameChanged((ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onPlaceImageChanged((ObservableField<java.lang.Integer>) object, fieldId);
            case 5 :
                return onUserAvatarChanged((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onRankNumberChanged(ObservableField<java.lang.Integer> RankNumberObs, int fieldId) {
        // ObservableField reports a set() with field id 0, so only that id marks the value dirty;
        // the five handlers below follow the same pattern with bits 0x2 to 0x20.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onCurDataChanged(ObservableField<java.lang.Boolean> CurDataObs, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onPraisedChanged(ObservableField<java.lang.Boolean> PraisedObs, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onUserNameChanged(ObservableField<java.lang.String> UserNameObs, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onPlaceImageChanged(ObservableField<java.lang.Integer> PlaceImageObs, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onUserAvatarChanged(ObservableField<java.lang.String> UserAvatarObs, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a change arriving during this pass
        // sets its bit again and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userName = null;
        java.lang.Boolean praised = null;
        boolean curData = false;
        MineConferenceRankHolder rankHolder = this.rankHolder;
        java.lang.Integer rankNumber = null;
        boolean notCurData = false;
        java.lang.String userAvatar = null;
        java.lang.Integer placeImage = null;

        // 0xff covers all eight bits, so an empty snapshot skips every read; the writes below are
        // also guarded by their own masks.
        if ((dirtyFlags & 0xffL) != 0) {


            // Each mask pairs one observable bit with 0x40 and 0x80: a rankNumberObs change gives
            // flags 0x1, and 0x1 & 0xc1 is nonzero while 0x1 & 0xc2 is zero, so only the rank
            // number is re-read.
            if ((dirtyFlags & 0xc1L) != 0) {
                    // read rankHolder.rankNumberObs
                    ObservableField<java.lang.Integer> rankNumberObs = (rankHolder != null) ? rankHolder.rankNumberObs : null;
                    // Moves slot 0's listener to the current holder's observable, or drops it when
                    // the holder or field is null, so a previous holder's fields no longer mark
                    // this row dirty.
                    updateRegistration(0, rankNumberObs);

                    if (rankNumberObs != null) {
                        // read rankHolder.rankNumberObs.get()
                        rankNumber = rankNumberObs.get();
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                    // read rankHolder.curDataObs
                    ObservableField<java.lang.Boolean> curDataObs = (rankHolder != null) ? rankHolder.curDataObs : null;
                    updateRegistration(1, curDataObs);

                // read ViewDataBinding.safeUnbox(rankHolder.curDataObs.get())
                curData = ViewDataBinding.safeUnbox((curDataObs != null) ? curDataObs.get() : null);
                // A null from curDataObs unboxes to false, so a missing value is treated as not
                // current and notCurData becomes true.
                notCurData = !curData;
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                    // read rankHolder.praisedObs
                    ObservableField<java.lang.Boolean> praisedObs = (rankHolder != null) ? rankHolder.praisedObs : null;
                    updateRegistration(2, praisedObs);

                    if (praisedObs != null) {
                        // read rankHolder.praisedObs.get()
                        praised = praisedObs.get();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                    // read rankHolder.userNameObs
                    ObservableField<java.lang.String> userNameObs = (rankHolder != null) ? rankHolder.userNameObs : null;
                    updateRegistration(3, userNameObs);

                    if (userNameObs != null) {
                        // read rankHolder.userNameObs.get()
                        userName = userNameObs.get();
                    }
            }
            // Place image and avatar share one block because loadImage needs both; a change in
            // either bit 0x10 or 0x20 re-reads and re-registers the pair.
            if ((dirtyFlags & 0xf0L) != 0) {


                    // read rankHolder.placeImageObs
                    ObservableField<java.lang.Integer> placeImageObs = (rankHolder != null) ? rankHolder.placeImageObs : null;
                    // read rankHolder.userAvatarObs
                    ObservableField<java.lang.String> userAvatarObs = (rankHolder != null) ? rankHolder.userAvatarObs : null;
                    updateRegistration(4, placeImageObs);
                    updateRegistration(5, userAvatarObs);

                    if (placeImageObs != null) {
                        // read rankHolder.placeImageObs.get()
                        placeImage = placeImageObs.get();
                    }
                    if (userAvatarObs != null) {
                        // read rankHolder.userAvatarObs.get()
                        userAvatar = userAvatarObs.get();
                    }
            }
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            // Receives the value from the previous pass as well as the new one; oldPraised is null
            // on the first pass.
            VodBindingAdapter.bindPraised(this.praiseIcon, this.oldPraised, praised);
        }
        if ((dirtyFlags & 0xf0L) != 0) {

            // placeImage is passed in two argument positions, and both are null when the holder or
            // placeImageObs is absent.
            ImageBindingAdapter.loadImage(this.rankImage, userAvatar, null, true, placeImage, placeImage);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            this.nameText.setEnabled(curData);
            this.meetingDurationText.setEnabled(curData);
            // Score visibility follows the inverse of curData, while the enabled state of name and
            // duration follows curData directly.
            this.scoreText.setVisibility(ImageBindingAdapter.toVisibility(notCurData));
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // rankNumber is passed through as read and is null when the holder or its field is
            // missing.
            VodBindingAdapter.bindRankNumber(this.countText, rankNumber, true);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            // The user name is written to detailText, not nameText.
            TextViewBindingAdapter.setText(this.detailText, userName);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // Saved only after bindPraised runs, so that call still sees the previous value; it
            // uses the same 0xc4 mask, so it changes only on passes that re-read praised.
            this.oldPraised = praised;
        }
    }
}
