/*
 * Binds the weekly summary screen to a WeekSummaryActivity. It loads an image into rightIcon from
 * two of the activity's observable fields and attaches click listeners to three layouts. In
 * dirtyFlags, 0x1 marks an avatar change, 0x2 an image change, 0x4 a new activity and 0x8 a full
 * rebind. executeBindings snapshots and clears those bits, re-registers both observables, and
 * updates only the views whose inputs changed. The three listener objects are created on first use
 * and then reused, each pointing at the current activity.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;

public class WeekSummaryBindingImpl extends ActivitySummaryWeekBinding  {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids fill slots 5 to 20. Together with root slot 0 and the tagged views in slots 1 to 4,
        // they make the 21 slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.csl_summary_content_wrapper, 6);
        sViewsWithIds.put(R.id.csl_summary_content, 7);
        sViewsWithIds.put(R.id.tv_user_name, 8);
        sViewsWithIds.put(R.id.tv_subtitle, 9);
        sViewsWithIds.put(R.id.tv_week_summary_stage, 10);
        sViewsWithIds.put(R.id.iv_motto_symbol, 11);
        sViewsWithIds.put(R.id.tv_summary_motto, 12);
        sViewsWithIds.put(R.id.tv_summary_count_title, 13);
        sViewsWithIds.put(R.id.tv_summary_count_value, 14);
        sViewsWithIds.put(R.id.tv_summary_rank_title, 15);
        sViewsWithIds.put(R.id.tv_summary_rank_value, 16);
        sViewsWithIds.put(R.id.tv_summary_extreme_title, 17);
        sViewsWithIds.put(R.id.tv_summary_extreme_value, 18);
        sViewsWithIds.put(R.id.csl_share, 19);
        sViewsWithIds.put(R.id.notice_permission, 20);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout3;
    // listeners
    private ShareToWechatCircleListener shareCircleListener;
    /**
     * These listener fields are null until the first pass that has an activity. After that the
     * same instances are reused, and only their target is replaced.
     */
    private SaveToLocalListener saveListener;
    private ShareToWechatListener shareListener;

    public WeekSummaryBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private WeekSummaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves slot 0 for userAvatorObs and slot 1 for placeImgObs.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (com.dalralia.call.widget.call.NoticePermissionView) bindings[20]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            );
        // Clears the tags that mapBindings used to find these views.
        this.rightIcon.setTag(null);
        this.weekTabLayout.setTag(null);
        this.dataLayout.setTag(null);
        this.shareLayout.setTag(null);
        this.rootLayout3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 overwrites the other bits, because a full pass recomputes everything.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the only variable this binding accepts; any other id returns false.
        if (2 == variableId) {
            setSummaryActivity((com.valvirex.android.activity.business.rank.WeekSummaryActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSummaryActivity(@androidx.annotation.Nullable com.valvirex.android.activity.business.rank.WeekSummaryActivity SummaryActivity) {
        this.summaryActivity = SummaryActivity;
        synchronized(this) {
            // Bit 0x4 forces both the observables and the listeners to be taken again from the new
            // activity.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings, so slot 0 is the
        // avatar field and slot 1 is the image field.
        switch (localFieldId) {
            case 0 :
                return onUserAvatarChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onPlaceImgChanged((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onUserAvatarChanged(ObservableField<java.lang.String> UserAvator, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the id ObservableField sends with each change, and it sets bit 0x1.
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onPlaceImgChanged(ObservableField<java.lang.Integer> PlaceImg, int fieldId) {
        switch (fieldId) {
            // The same rule applies to the image field, which sets bit 0x2.
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking the bits and clearing them under the lock means a change that arrives during this
        // pass is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String userAvatorObsGet = null;
        java.lang.Integer placeImgObsGet = null;
        androidx.databinding.ObservableField<java.lang.Integer> placeImgObs = null;
        ShareToWechatCircleListener summaryActivityShareToWechatCirlcle = null;
        androidx.databinding.ObservableField<java.lang.String> userAvatorObs = null;
        SaveToLocalListener summaryActivitySaveToLocal = null;
        ShareToWechatListener summaryActivityShareToWechat = null;
        com.valvirex.android.activity.business.rank.WeekSummaryActivity summaryActivity = this.summaryActivity;

        // 0xf is any of the four bits, because the loaded image depends on both observables and on
        // the activity that holds them.
        if ((dirtyFlags & 0xfL) != 0) {



                if (summaryActivity != null) {
                    // read summaryActivity.userAvatorObs
                    userAvatorObs = summaryActivity.userAvatorObs;
                    // read summaryActivity.placeImgObs
                    placeImgObs = summaryActivity.placeImgObs;
                }
                // Re-points slots 0 and 1 at the current activity's fields, or releases them when
                // there is no activity.
                updateRegistration(0, userAvatorObs);
                updateRegistration(1, placeImgObs);

                if (userAvatorObs != null) {
                    // read summaryActivity.userAvatorObs.get()
                    userAvatorObsGet = userAvatorObs.get();
                }
                if (placeImgObs != null) {
                    // read summaryActivity.placeImgObs.get()
                    placeImgObsGet = placeImgObs.get();
                }
        }
        // 0xc covers only a new activity or a full rebind. Avatar or image changes never rebuild
        // the listeners.
        if ((dirtyFlags & 0xcL) != 0) {



                // Each listener is created once and then re-targeted. Its setActivity returns null
                // for a null activity, so the later setOnClickListener calls remove the click
                // handlers.
                if (summaryActivity != null) {
                    // read (summaryActivity)::shareToWechatCirlcle
                    summaryActivityShareToWechatCirlcle = (((shareCircleListener == null) ? (shareCircleListener = new ShareToWechatCircleListener()) : shareCircleListener).setActivity(summaryActivity));
                    // read (summaryActivity)::saveToLocal
                    summaryActivitySaveToLocal = (((saveListener == null) ? (saveListener = new SaveToLocalListener()) : saveListener).setActivity(summaryActivity));
                    // read (summaryActivity)::shareToWechat
                    summaryActivityShareToWechat = (((shareListener == null) ? (shareListener = new ShareToWechatListener()) : shareListener).setActivity(summaryActivity));
                }
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // Passes the avatar string and the image Integer, either of which can be null,
            // together with fixed null and true arguments. The Integer is passed twice, in two
            // separate parameters.
            com.valvirex.android.binding.adapter.ImageBindingAdapter.loadImage(this.rightIcon, userAvatorObsGet, null, (java.lang.Boolean)true, placeImgObsGet, placeImgObsGet);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // weekTabLayout gets saveToLocal, dataLayout gets shareToWechat, and shareLayout gets
            // shareToWechatCirlcle. A null listener removes any handler those views had before.
            this.weekTabLayout.setOnClickListener(summaryActivitySaveToLocal);
            this.dataLayout.setOnClickListener(summaryActivityShareToWechat);
            this.shareLayout.setOnClickListener(summaryActivityShareToWechatCirlcle);
        }
    }
    // Listener Stub Implementations
    public static class ShareToWechatListener implements android.view.View.OnClickListener{
        /**
         * Holds the activity that clicks are forwarded to, and is replaced on every pass that sets
         * listeners.
         */
        private com.valvirex.android.activity.business.rank.WeekSummaryActivity value;
        /**
         * Returning null for a null activity means the listener is never attached while it has no
         * target.
         */
        public ShareToWechatListener setActivity(com.valvirex.android.activity.business.rank.WeekSummaryActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Runs only while attached, and it is attached only after setActivity returned this,
            // so value is non-null at that point.
            this.value.shareToWechat(arg0); 
        }
    }
    /**
     * Forwards clicks to shareToWechatCirlcle on the stored activity, and uses the same rule of
     * returning null when there is no activity.
     */
    public static class ShareToWechatCircleListener implements android.view.View.OnClickListener{
        private com.valvirex.android.activity.business.rank.WeekSummaryActivity value;
        public ShareToWechatCircleListener setActivity(com.valvirex.android.activity.business.rank.WeekSummaryActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.shareToWechatCirlcle(arg0); 
        }
    }
    /**
     * Forwards clicks to saveToLocal on the stored activity. Like the other two listeners, it
     * returns itself only when the activity is non-null.
     */
    public static class SaveToLocalListener implements android.view.View.OnClickListener{
        private com.valvirex.android.activity.business.rank.WeekSummaryActivity value;
        public SaveToLocalListener setActivity(com.valvirex.android.activity.business.rank.WeekSummaryActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.saveToLocal(arg0); 
        }
    }
    // dirty flag
    private  long dirtyFlags = -1L;
}
