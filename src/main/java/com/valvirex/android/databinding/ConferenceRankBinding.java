/*
 * Binds the conference rank screen's views to a ConferenceRankActivity by watching six observable
 * fields on the activity and recording each change as one bit in mDirtyFlags. setActivity and
 * invalidateAll set a bit and schedule a rebind. Changes to the observable fields arrive through
 * onFieldChange, which sets the matching bit. executeBindings takes a snapshot of the bits,
 * re-reads and re-registers only the fields they cover, then updates visibility, text, the avatar
 * image and the click listeners. The two nested listener classes forward clicks to the activity.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvirex.android.BR;
import com.valvirex.android.R;
import com.valvirex.android.activity.business.rank.ConferenceRankActivity;
import com.valvirex.android.binding.adapter.ImageBindingAdapter;
import com.valvirex.android.binding.vod.VodBindingAdapter;
import com.google.android.material.appbar.AppBarLayout;

public class ConferenceRankBinding extends ActivityRankConferenceBinding  {


    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views with no bindings are found by id into slots 8 to 10. Slots 0 to 7 hold tagged
        // views, which is why the constructor sizes the bindings array at 11.
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.tv_year_end, 9);
        sViewsWithIds.put(R.id.tv_subtitle, 10);
    }
    // views
    @NonNull
    private final LinearLayout mPraiseLayout;
    @NonNull
    private final ImageView mAvatarImage;
    @NonNull
    private final RelativeLayout mEmptyPageLayout;
    // listeners
    private PraiseClickListener mPraiseListener;
    /**
     * Like mPraiseListener, this is created on the first bind with a non-null activity and then
     * reused. setValue only swaps the activity it calls.
     */
    private WeekSummaryClickListener mWeekSummaryListener;

    public ConferenceRankBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 11-slot array, and the private constructor casts each slot by its
        // fixed index, so the slot numbers here and in the id map must agree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ConferenceRankBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable fields this binding can watch, matching the local field
        // ids 0 to 5 handled in onFieldChange.
        super(bindingComponent, root, 6
            , (AppBarLayout) bindings[1]
            , (RelativeLayout) bindings[2]
            , (RecyclerView) bindings[6]
            , (SwipeRefreshLayout) bindings[0]
            , (Toolbar) bindings[8]
            , (TextView) bindings[3]
            , (TextView) bindings[10]
            , (TextView) bindings[9]
            );
        // Clears the tags that mapBindings used to locate the views taking part in bindings. The
        // id-mapped toolbar and text views are not touched.
        this.appBar.setTag(null);
        this.mPraiseLayout = (LinearLayout) bindings[4];
        this.mPraiseLayout.setTag(null);
        this.mAvatarImage = (ImageView) bindings[5];
        this.mAvatarImage.setTag(null);
        this.mEmptyPageLayout = (RelativeLayout) bindings[7];
        this.mEmptyPageLayout.setTag(null);
        this.contentLayout.setTag(null);
        this.rankList.setTag(null);
        this.swipeRefresh.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings, so the views get their
        // default values even before setActivity is called.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the full-rebind bit, and every mask checked in executeBindings includes
                // it, so all views are refreshed. It also replaces the all-ones initial value of
                // mDirtyFlags.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true while any dirty bit is waiting for executeBindings, which clears them
            // all.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is accepted, the same id that setActivity announces. Any other id
        // returns false so the caller knows nothing was set, and a value of the wrong type fails
        // the cast with ClassCastException.
        if (2 == variableId) {
            setActivity((ConferenceRankActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 placeImgObs, 1
        // weekSummaryEnableObs, 2 newMessageTipObs, 3 pageStatusObs, 4 weekSummaryStageObs, 5
        // newMessageAvatarObs. Returning true tells the base class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangePlaceImage((ObservableField<Integer>) object, fieldId);
            case 1 :
                return onChangeWeekSummaryEnable((ObservableField<Boolean>) object, fieldId);
            case 2 :
                return onChangeNewMessageTip((ObservableField<Boolean>) object, fieldId);
            case 3 :
                return onChangePageStatus((ObservableField<Integer>) object, fieldId);
            case 4 :
                return onChangeWeekSummaryStage((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeNewMessageAvatar((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlaceImage(ObservableField<Integer> object, int fieldId) {
        // ObservableField reports a set() as BR._all, so that is the only id that marks a bit.
        // Here it is 0x1, which is read only by mask 0xe1 for the avatar image.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWeekSummaryEnable(ObservableField<Boolean> object, int fieldId) {
        // Bit 0x2 is read by mask 0xc6 for the app bar and by mask 0xc2 for contentLayout
        // visibility.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNewMessageTip(ObservableField<Boolean> object, int fieldId) {
        // Bit 0x4 is read by mask 0xc6 for the app bar and by mask 0xc4 for praise layout
        // visibility.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePageStatus(ObservableField<Integer> object, int fieldId) {
        // Bit 0x8 is read only by mask 0xc8, which sets the empty-page and list visibility.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWeekSummaryStage(ObservableField<String> object, int fieldId) {
        // Bit 0x10 is read only by mask 0xd0, which sets the title text.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNewMessageAvatar(ObservableField<String> object, int fieldId) {
        // Bit 0x20 is read together with bit 0x1 by mask 0xe1, which reloads the avatar image.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setActivity(@Nullable ConferenceRankActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            // 0x40 means the activity changed. Every mask in executeBindings includes it because
            // all bound values are read through the activity.
            mDirtyFlags |= 0x40L;
        }
        // First notifies observers of this binding's own property id 2, then schedules
        // executeBindings.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and clear happen under the lock, so a change that arrives during binding
        // sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<Integer> modelPlaceImage = null;
        boolean activityTypeIsPageEmptyStatus = false;
        ObservableField<Boolean> modelWeekSummaryEnable = null;
        Boolean weekSummaryEnableGet = null;
        ObservableField<String> modelWeekSummaryStage = null;
        java.lang.String modelNewMessageAvatarGet = null;
        ObservableField<Integer> modelPageStatus = null;
        java.lang.String modelWeekSummaryStageGet = null;
        com.valvirex.android.activity.business.rank.ConferenceRankActivity activity = this.activity;
        boolean activityTypeIsPageContentStatus = false;
        ObservableField<String> modelNewMessageAvatar = null;
        boolean androidDatabindingViewDataBindingSafeUnboxModelWeekSummaryEnableGet = false;
        int activityPageContentStatus = 0;
        Integer modelPlaceImageGet = null;
        boolean androidDatabindingViewDataBindingSafeUnboxModelNewMessageTipGet = false;
        PraiseClickListener activityPraisePraiseClickListenerAndroidViewViewOnClickListener = null;
        ObservableField<Boolean> modelNewMessageTip = null;
        Boolean modelNewMessageTipGet = null;
        Integer modelPageStatusGet = null;
        int androidDatabindingViewDataBindingSafeUnboxModelPageStatusGet = 0;
        int activityPageEmptyStatus = 0;
        WeekSummaryClickListener activityCheckWeekSummaryAndroidViewViewOnClickListener = null;

        // 0xff covers every bit. The blocks below re-read only what the set bits need, and any
        // value not read keeps its null, false or 0 default.
        if ((dirtyFlags & 0xffL) != 0) {


                // 0xe1 combines the full rebind 0x80, the activity 0x40, the avatar 0x20 and the
                // placeholder 0x1.
                if ((dirtyFlags & 0xe1L) != 0) {
                        if (activity != null) {
                            // read activity.placeImgObs
                            modelPlaceImage = activity.placeImgObs;
                            // read activity.newMessageAvatarObs
                            modelNewMessageAvatar = activity.newMessageAvatarObs;
                        }
                        // Registering the current field moves the change listener onto that
                        // object, so later set() calls reach onFieldChange with ids 0 and 5. A
                        // null field drops the old registration.
                        updateRegistration(0, modelPlaceImage);
                        updateRegistration(5, modelNewMessageAvatar);


                        if (modelPlaceImage != null) {
                            // read activity.placeImgObs.get()
                            modelPlaceImageGet = modelPlaceImage.get();
                        }
                        if (modelNewMessageAvatar != null) {
                            // read activity.newMessageAvatarObs.get()
                            modelNewMessageAvatarGet = modelNewMessageAvatar.get();
                        }
                }
                // 0xc6 is 0x80, 0x40, tip 0x4 and enable 0x2. safeUnbox below turns a null Boolean
                // from either field into false.
                if ((dirtyFlags & 0xc6L) != 0) {
                        if (activity != null) {
                            // read activity.weekSummaryEnableObs
                            modelWeekSummaryEnable = activity.weekSummaryEnableObs;
                            // read activity.newMessageTipObs
                            modelNewMessageTip = activity.newMessageTipObs;
                        }
                        updateRegistration(1, modelWeekSummaryEnable);
                        updateRegistration(2, modelNewMessageTip);


                        if (modelWeekSummaryEnable != null) {
                            // read activity.weekSummaryEnableObs.get()
                            weekSummaryEnableGet = modelWeekSummaryEnable.get();
                        }
                        if (modelNewMessageTip != null) {
                            // read activity.newMessageTipObs.get()
                            modelNewMessageTipGet = modelNewMessageTip.get();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(activity.weekSummaryEnableObs.get())
                        androidDatabindingViewDataBindingSafeUnboxModelWeekSummaryEnableGet = safeUnbox(weekSummaryEnableGet);
                        // read androidx.databinding.ViewDataBinding.safeUnbox(activity.newMessageTipObs.get())
                        androidDatabindingViewDataBindingSafeUnboxModelNewMessageTipGet = safeUnbox(modelNewMessageTipGet);
                }
                // If the activity is null, both status constants stay 0 and the status unboxes to
                // 0, so both comparisons come out true and true is passed for both the empty page
                // and the list.
                if ((dirtyFlags & 0xc8L) != 0) {
                        if (activity != null) {
                            // read activity.PAGE_CONTENT_STATUS
                            activityPageContentStatus = activity.PAGE_CONTENT_STATUS;
                            // read activity.PAGE_EMPTY_STATUS
                            activityPageEmptyStatus = activity.PAGE_EMPTY_STATUS;
                            // read activity.pageStatusObs
                            modelPageStatus = activity.pageStatusObs;
                        }
                        updateRegistration(3, modelPageStatus);


                        if (modelPageStatus != null) {
                            // read activity.pageStatusObs.get()
                            modelPageStatusGet = modelPageStatus.get();
                        }
                        // read androidx.databinding.ViewDataBinding.safeUnbox(activity.pageStatusObs.get())
                        androidDatabindingViewDataBindingSafeUnboxModelPageStatusGet = safeUnbox(modelPageStatusGet);


                            // read activity.pageStatusObs.get() == activity.PAGE_CONTENT_STATUS
                            activityTypeIsPageContentStatus = (androidDatabindingViewDataBindingSafeUnboxModelPageStatusGet) == (activityPageContentStatus);
                            // read activity.pageStatusObs.get() == activity.PAGE_EMPTY_STATUS
                            activityTypeIsPageEmptyStatus = (androidDatabindingViewDataBindingSafeUnboxModelPageStatusGet) == (activityPageEmptyStatus);
                }
                // Only the titleView text depends on this block. A null activity or field leaves
                // the text null.
                if ((dirtyFlags & 0xd0L) != 0) {
                        if (activity != null) {
                            // read activity.weekSummaryStageObs
                            modelWeekSummaryStage = activity.weekSummaryStageObs;
                        }
                        updateRegistration(4, modelWeekSummaryStage);


                        if (modelWeekSummaryStage != null) {
                            // read activity.weekSummaryStageObs.get()
                            modelWeekSummaryStageGet = modelWeekSummaryStage.get();
                        }
                }
                // With a non-null activity, each listener is built once and re-pointed with
                // setValue. With a null activity, both listener locals stay null, so
                // setOnClickListener below receives null.
                if ((dirtyFlags & 0xc0L) != 0) {



                    if (activity != null) {
                        // read activity::seeRankPraise
                        activityPraisePraiseClickListenerAndroidViewViewOnClickListener = (((mPraiseListener == null) ? (mPraiseListener = new PraiseClickListener()) : mPraiseListener).setValue(activity));
                        // read activity::checkWeekSummary
                        activityCheckWeekSummaryAndroidViewViewOnClickListener = (((mWeekSummaryListener == null) ? (mWeekSummaryListener = new WeekSummaryClickListener()) : mWeekSummaryListener).setValue(activity));
                    }
                }
        }

        if ((dirtyFlags & 0xc6L) != 0) {

                // This call gets the boxed enable value, which may be null, but the unboxed tip
                // value, which is false when null.
                VodBindingAdapter.bindWeekSummary(this.appBar, weekSummaryEnableGet, androidDatabindingViewDataBindingSafeUnboxModelNewMessageTipGet);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

                // Listeners are set only on a full rebind or an activity change, because no
                // observable field affects them.
                this.mPraiseLayout.setOnClickListener(activityPraisePraiseClickListenerAndroidViewViewOnClickListener);
                this.contentLayout.setOnClickListener(activityCheckWeekSummaryAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

                // The praise layout's visibility follows newMessageTipObs, and a missing value
                // counts as false.
                this.mPraiseLayout.setVisibility(ImageBindingAdapter.toVisibility(androidDatabindingViewDataBindingSafeUnboxModelNewMessageTipGet));
        }
        if ((dirtyFlags & 0xe1L) != 0) {

                // The placeholder value is passed in both of the last two arguments. The URL is
                // null when the activity or the avatar field is absent.
                ImageBindingAdapter.loadImage(this.mAvatarImage, modelNewMessageAvatarGet, null, true, modelPlaceImageGet, modelPlaceImageGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

                // The empty page and the list are set from the same status read, so both update in
                // the same pass.
                this.mEmptyPageLayout.setVisibility(ImageBindingAdapter.toVisibility(activityTypeIsPageEmptyStatus));
                this.rankList.setVisibility(ImageBindingAdapter.toVisibility(activityTypeIsPageContentStatus));
        }
        if ((dirtyFlags & 0xc2L) != 0) {

                this.contentLayout.setVisibility(ImageBindingAdapter.toVisibility(androidDatabindingViewDataBindingSafeUnboxModelWeekSummaryEnableGet));
        }
        if ((dirtyFlags & 0xd0L) != 0) {

                // TextViewBindingAdapter.setText leaves the view alone when the new text equals
                // the current one.
                TextViewBindingAdapter.setText(this.titleView, modelWeekSummaryStageGet);
        }
    }
    // Listener Stub Implementations
    public static class PraiseClickListener implements View.OnClickListener{
        private ConferenceRankActivity value;
        /**
         * Returns null for a null activity, so the caller clears the click listener instead of
         * installing one with no target. Otherwise it returns this for reuse.
         */
        public PraiseClickListener setValue(ConferenceRankActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls whichever activity the latest setValue stored.
            this.value.seeRankPraise(arg0); 
        }
    }
    public static class WeekSummaryClickListener implements View.OnClickListener{
        private ConferenceRankActivity value;
        public WeekSummaryClickListener setValue(ConferenceRankActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.checkWeekSummary(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
