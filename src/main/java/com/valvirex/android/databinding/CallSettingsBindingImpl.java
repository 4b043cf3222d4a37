/*
 * Wraps the call settings layout so its views can be reached as typed fields of the superclass,
 * and binds no expressions of its own. The public constructor has mapBindings fill one array from
 * the root, the included title slot and the id table. The private constructor then hands each
 * entry, cast to its view type, to the superclass in the order that constructor declares. All
 * rebind work is forwarded to the included title binding: invalidateAll, hasPendingBindings and
 * executeBindings each call into titleBar, and a change seen on observed slot 0 marks dirty bit 0.
 */
package com.valvirex.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.valvirex.android.R;
import com.dalralia.call.widget.call.NoticePermissionView;

/**
 * Binding for the call settings screen. It has a RelativeLayout root, an included
 * public_title_layout and 69 views found by id. It declares no variables, so the only state it
 * tracks is the title binding.
 */
public class CallSettingsBindingImpl extends WrappedSettingBinding {
    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 71 slots: 0 is the root, 1 the included title and 2 to 70 the ids below. The count must
        // be the highest index plus one, here and in mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(71);
        // Slot 0, the root, holds one include: public_title_layout is bound into slot 1 and
        // inflated from R.layout.public_title_layout.
        sIncludes.setIncludes(0, new String[]{"public_title_layout"}, new int[]{1}, new int[]{R.layout.public_title_layout});
        // Each id must map to its own slot from 2 to 70, and the private constructor reads the
        // same indexes back. A view moved to another index must therefore be changed in both
        // places.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_item_close_camera, 2);
        sViewsWithIds.put(R.id.tv_close_camera, 3);
        sViewsWithIds.put(R.id.switch_close_camera, 4);
        sViewsWithIds.put(R.id.action_item_mute, 5);
        sViewsWithIds.put(R.id.tv_mute_meeting, 6);
        sViewsWithIds.put(R.id.switch_mute_meeting, 7);
        sViewsWithIds.put(R.id.switch_float_mic, 8);
        sViewsWithIds.put(R.id.action_item_video_preview, 9);
        sViewsWithIds.put(R.id.video_preview_join_switch, 10);
        sViewsWithIds.put(R.id.csl_orientation_call, 11);
        sViewsWithIds.put(R.id.tv_orientation_call_title, 12);
        sViewsWithIds.put(R.id.tv_orientation_call, 13);
        sViewsWithIds.put(R.id.action_item_echo_cancel, 14);
        sViewsWithIds.put(R.id.auto_echo_cancel_switch, 15);
        sViewsWithIds.put(R.id.switch_speakers, 16);
        sViewsWithIds.put(R.id.set_create_meeting_container, 17);
        sViewsWithIds.put(R.id.switch_show_create_meeting, 18);
        sViewsWithIds.put(R.id.rl_special_effects_setting, 19);
        sViewsWithIds.put(R.id.tv_special_effects_title, 20);
        sViewsWithIds.put(R.id.rl_video_flip, 21);
        sViewsWithIds.put(R.id.sw_video_flip, 22);
        sViewsWithIds.put(R.id.rl_special_effects_dark_scene, 23);
        sViewsWithIds.put(R.id.tv_effect_dark_scene_title, 24);
        sViewsWithIds.put(R.id.tv_effect_dark_scene_mode, 25);
        sViewsWithIds.put(R.id.iv_effect_dark_scene_indicator, 26);
        sViewsWithIds.put(R.id.ll_dark_scene, 27);
        sViewsWithIds.put(R.id.rl_app_noise_setting, 28);
        sViewsWithIds.put(R.id.tv_app_noise_title, 29);
        sViewsWithIds.put(R.id.tv_app_noise, 30);
        sViewsWithIds.put(R.id.iv_app_noise_indicator, 31);
        sViewsWithIds.put(R.id.ll_noise, 32);
        sViewsWithIds.put(R.id.layout_audio_noise, 33);
        sViewsWithIds.put(R.id.tv_audio_noise_title, 34);
        sViewsWithIds.put(R.id.switch_audio_noise, 35);
        sViewsWithIds.put(R.id.ll_audio_noise, 36);
        sViewsWithIds.put(R.id.action_item_broadcast_local_nameplate, 37);
        sViewsWithIds.put(R.id.tv_broadcast_local_nameplate, 38);
        sViewsWithIds.put(R.id.switch_broadcast_local_nameplate, 39);
        sViewsWithIds.put(R.id.layout_cancel_mute_audio, 40);
        sViewsWithIds.put(R.id.tv_cancel_mute, 41);
        sViewsWithIds.put(R.id.image_cancle_audio_mute, 42);
        sViewsWithIds.put(R.id.switch_cancle_audio_mute, 43);
        sViewsWithIds.put(R.id.action_item_receive_message, 44);
        sViewsWithIds.put(R.id.switch_message, 45);
        sViewsWithIds.put(R.id.action_item_wifi_update, 46);
        sViewsWithIds.put(R.id.wifi_update_text, 47);
        sViewsWithIds.put(R.id.wifi_update_switch, 48);
        sViewsWithIds.put(R.id.action_item_savenetmode, 49);
        sViewsWithIds.put(R.id.textView, 50);
        sViewsWithIds.put(R.id.save_net_mode_switch, 51);
        sViewsWithIds.put(R.id.save_net_comments, 52);
        sViewsWithIds.put(R.id.auto_observer, 53);
        sViewsWithIds.put(R.id.auto_observer_text, 54);
        sViewsWithIds.put(R.id.rl_app_language_setting, 55);
        sViewsWithIds.put(R.id.tv_app_language_title, 56);
        sViewsWithIds.put(R.id.tv_app_language_selected, 57);
        sViewsWithIds.put(R.id.iv_app_language_indicator, 58);
        sViewsWithIds.put(R.id.set_server_container, 59);
        sViewsWithIds.put(R.id.set_server, 60);
        sViewsWithIds.put(R.id.arrow_image, 61);
        sViewsWithIds.put(R.id.set_agent_container, 62);
        sViewsWithIds.put(R.id.set_agent, 63);
        sViewsWithIds.put(R.id.agent_arrow_image, 64);
        sViewsWithIds.put(R.id.net_testing_container, 65);
        sViewsWithIds.put(R.id.network_testing, 66);
        sViewsWithIds.put(R.id.tv_site_path_select, 67);
        sViewsWithIds.put(R.id.notice_permission, 68);
        sViewsWithIds.put(R.id.sdk26_container, 69);
        sViewsWithIds.put(R.id.entrance_container, 70);
    }
    // views
    @androidx.annotation.NonNull
    private final RelativeLayout mboundView0;
    // flag 0 (0x1L): titleLayout changed, flag 1 (0x2L): invalidate all
    private long mDirtyFlags = -1L;

    @Override
    public void setLifecycleOwner(@androidx.annotation.Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // titleBar is the included title binding. Forwarding the owner keeps its LiveData
        // observers on the same lifecycle.
        this.titleBar.setLifecycleOwner(lifecycleOwner);
    }
    /**
     * Reports pending work while any dirty bit of this binding is set or while the title binding
     * has pending work of its own. The lock is held only for the read of mDirtyFlags, not for the
     * call into titleBar.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so the mask becomes just the invalidate-all bit. Dropping
            // bit 0 loses nothing, because executeBindings re-runs the title binding on every
            // pass.
            this.mDirtyFlags = 0b10L;
        }
        // The title binding is invalidated as well, so a full rebind of this screen also redoes
        // the title.
        this.titleBar.invalidateAll();
        requestRebind();
    }

    public CallSettingsBindingImpl(
        @androidx.annotation.Nullable DataBindingComponent bindingComponent
        , @androidx.annotation.NonNull View root
    ) {
        // mapBindings walks the view tree once and fills the 71-slot array using sIncludes and
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 71, sIncludes, sViewsWithIds));
    }

    private CallSettingsBindingImpl(
        DataBindingComponent bindingComponent
        , View root
        , Object[] bindings
    ) {
        // localFieldCount 1 reserves the single observed slot that onFieldChange handles as 0. The
        // arguments follow the superclass's parameter order, not index order: the first is
        // bindings[37], and the title binding is bindings[1] cast to PublicTitleLayoutBinding.
        // Each cast must match the type of that view in the layout, or a ClassCastException is
        // thrown here.
        super(bindingComponent, root, 1
            , (RelativeLayout) bindings[37]
            , (RelativeLayout) bindings[2]
            , (RelativeLayout) bindings[14]
            , (RelativeLayout) bindings[5]
            , (RelativeLayout) bindings[44]
            , (ConstraintLayout) bindings[49]
            , (RelativeLayout) bindings[9]
            , (RelativeLayout) bindings[46]
            , (ImageView) bindings[64]
            , (ImageView) bindings[61]
            , (Switch) bindings[15]
            , (LinearLayout) bindings[53]
            , (TextView) bindings[54]
            , (ConstraintLayout) bindings[11]
            , (RelativeLayout) bindings[70]
            , (ImageView) bindings[42]
            , (ImageView) bindings[58]
            , (ImageView) bindings[31]
            , (ImageView) bindings[26]
            , (ConstraintLayout) bindings[33]
            , (RelativeLayout) bindings[40]
            , (TextView) bindings[36]
            , (TextView) bindings[27]
            , (TextView) bindings[32]
            , (ConstraintLayout) bindings[65]
            , (TextView) bindings[66]
            , (NoticePermissionView) bindings[68]
            , (ConstraintLayout) bindings[55]
            , (ConstraintLayout) bindings[28]
            , (ConstraintLayout) bindings[23]
            , (ConstraintLayout) bindings[19]
            , (RelativeLayout) bindings[21]
            , (TextView) bindings[52]
            , (Switch) bindings[51]
            , (RelativeLayout) bindings[69]
            , (TextView) bindings[63]
            , (RelativeLayout) bindings[62]
            , (RelativeLayout) bindings[17]
            , (TextView) bindings[60]
            , (RelativeLayout) bindings[59]
            , (Switch) bindings[22]
            , (Switch) bindings[35]
            , (Switch) bindings[39]
            , (Switch) bindings[43]
            , (Switch) bindings[4]
            , (Switch) bindings[8]
            , (Switch) bindings[45]
            , (Switch) bindings[7]
            , (Switch) bindings[18]
            , (Switch) bindings[16]
            , (TextView) bindings[50]
            , (PublicTitleLayoutBinding) bindings[1]
            , (TextView) bindings[57]
            , (TextView) bindings[56]
            , (TextView) bindings[30]
            , (TextView) bindings[29]
            , (TextView) bindings[34]
            , (TextView) bindings[38]
            , (TextView) bindings[41]
            , (TextView) bindings[3]
            , (TextView) bindings[25]
            , (TextView) bindings[24]
            , (TextView) bindings[6]
            , (TextView) bindings[13]
            , (TextView) bindings[12]
            , (TextView) bindings[67]
            , (TextView) bindings[20]
            , (Switch) bindings[10]
            , (Switch) bindings[48]
            , (TextView) bindings[47]
        );
        // Slot 0 is the root RelativeLayout; mapBindings has already used its tag to place it, so
        // the tag is cleared.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Ties this binding to the root view so it can be looked up from that view later.
        this.setRootTag(root);
        // invalidateAll calls into titleBar, so it has to run after super has stored that field.
        this.invalidateAll();
    }
    @Override
    protected void executeBindings() {
        // The flags are cleared under the lock before any work, so a change that arrives during
        // the pass sets a bit again and is picked up by the next pass.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // This screen binds nothing itself, so the pass only runs any pending bindings of the
        // included title.
        ViewDataBinding.executeBindingsOn(this.titleBar);
    }

    @Override
    protected boolean onFieldChange(
        int localFieldId
        , Object object
        , int fieldId
    ) {
        // Slot 0 is the only observed slot; any other id returns false, and no rebind is
        // scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleLayout((PublicTitleLayoutBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleLayout(
        PublicTitleLayoutBinding object
        , int fieldId
    ) {
        // Only field id 0 sets bit 0 and returns true, which leads the caller to request a rebind;
        // other field ids of the title object are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0b1L;
            }
            return true;
        }
        return false;
    }
    /**
     * @return true if variables updated
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }
}
