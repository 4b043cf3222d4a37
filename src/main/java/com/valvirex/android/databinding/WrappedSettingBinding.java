/*
 * Base binding for the activity_warpped_setting screen. It exposes each view of that layout that
 * has an id as a public final field: row containers, their Switch toggles, text labels, indicator
 * images, a NoticePermissionView and the included title bar. The protected constructor fills every
 * field once, with views the concrete subclass has already located, and also links the nested
 * PublicTitleLayoutBinding as a child binding. Callers get an instance through the static inflate
 * or bind methods, which hand the layout id to ViewDataBinding and cast the binding it builds. The
 * class declares no variables and no binding logic of its own, so behaviour attached to these
 * views comes from the code that uses the fields.
 */
package com.valvirex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvirex.android.R;
import com.dalralia.call.widget.call.NoticePermissionView;

public abstract class WrappedSettingBinding extends ViewDataBinding {
    /**
     * Row containers such as this one are final and set once, so they always refer to the views
     * found when the binding was built; they cannot be pointed at other views later.
     */
    @NonNull
    public final RelativeLayout actionItemBroadcastLocalNameplate;

    @NonNull
    public final RelativeLayout actionItemCloseCamera;

    @NonNull
    public final RelativeLayout actionItemEchoCancel;

    @NonNull
    public final RelativeLayout actionItemMute;

    @NonNull
    public final RelativeLayout actionItemReceiveMessage;

    /**
     * A ConstraintLayout, unlike the RelativeLayout action rows around it, so code that changes
     * its LayoutParams must use ConstraintLayout.LayoutParams.
     */
    @NonNull
    public final ConstraintLayout actionItemSavenetmode;

    @NonNull
    public final RelativeLayout actionItemVideoPreview;

    @NonNull
    public final RelativeLayout actionItemWifiUpdate;

    @NonNull
    public final ImageView agentArrowImage;

    @NonNull
    public final ImageView arrowImage;

    /**
     * Switch fields here are the platform android.widget.Switch type, so code that stores or casts
     * them must use that type rather than another switch class.
     */
    @NonNull
    public final Switch autoEchoCancelSwitch;

    @NonNull
    public final LinearLayout autoObserver;

    @NonNull
    public final TextView autoObserverText;

    @NonNull
    public final ConstraintLayout cslOrientationCall;

    @NonNull
    public final RelativeLayout entranceContainer;

    @NonNull
    public final ImageView imageCancleAudioMute;

    @NonNull
    public final ImageView ivAppLanguageIndicator;

    @NonNull
    public final ImageView ivAppNoiseIndicator;

    @NonNull
    public final ImageView ivEffectDarkSceneIndicator;

    @NonNull
    public final ConstraintLayout layoutAudioNoise;

    @NonNull
    public final RelativeLayout layoutCancelMuteAudio;

    @NonNull
    public final TextView llAudioNoise;

    @NonNull
    public final TextView llDarkScene;

    @NonNull
    public final TextView llNoise;

    @NonNull
    public final ConstraintLayout netTestingContainer;

    @NonNull
    public final TextView networkTesting;

    /**
     * A custom NoticePermissionView rather than a platform widget; what it shows and does is
     * defined by that class, not by this binding.
     */
    @NonNull
    public final NoticePermissionView noticePermission;

    @NonNull
    public final ConstraintLayout rlAppLanguageSetting;

    @NonNull
    public final ConstraintLayout rlAppNoiseSetting;

    @NonNull
    public final ConstraintLayout rlSpecialEffectsDarkScene;

    @NonNull
    public final ConstraintLayout rlSpecialEffectsSetting;

    @NonNull
    public final RelativeLayout rlVideoFlip;

    @NonNull
    public final TextView saveNetComments;

    @NonNull
    public final Switch saveNetModeSwitch;

    @NonNull
    public final RelativeLayout sdk26Container;

    @NonNull
    public final TextView setAgent;

    @NonNull
    public final RelativeLayout setAgentContainer;

    @NonNull
    public final RelativeLayout setCreateMeetingContainer;

    @NonNull
    public final TextView setServer;

    @NonNull
    public final RelativeLayout setServerContainer;

    @NonNull
    public final Switch swVideoFlip;

    @NonNull
    public final Switch switchAudioNoise;

    @NonNull
    public final Switch switchBroadcastLocalNameplate;

    @NonNull
    public final Switch switchCancleAudioMute;

    @NonNull
    public final Switch switchCloseCamera;

    @NonNull
    public final Switch switchFloatMic;

    @NonNull
    public final Switch switchMessage;

    @NonNull
    public final Switch switchMuteMeeting;

    @NonNull
    public final Switch switchShowCreateMeeting;

    @NonNull
    public final Switch switchSpeakers;

    @NonNull
    public final TextView textView;

    /**
     * Holds the binding of an included layout rather than a View. Reach the title views through
     * that binding's own fields, and its root view through getRoot().
     */
    @NonNull
    public final PublicTitleLayoutBinding titleBar;

    @NonNull
    public final TextView tvAppLanguageSelected;

    @NonNull
    public final TextView tvAppLanguageTitle;

    @NonNull
    public final TextView tvAppNoise;

    @NonNull
    public final TextView tvAppNoiseTitle;

    @NonNull
    public final TextView tvAudioNoiseTitle;

    @NonNull
    public final TextView tvBroadcastLocalNameplate;

    @NonNull
    public final TextView tvCancelMute;

    @NonNull
    public final TextView tvCloseCamera;

    @NonNull
    public final TextView tvEffectDarkSceneMode;

    @NonNull
    public final TextView tvEffectDarkSceneTitle;

    @NonNull
    public final TextView tvMuteMeeting;

    @NonNull
    public final TextView tvOrientationCall;

    @NonNull
    public final TextView tvOrientationCallTitle;

    @NonNull
    public final TextView tvSitePathSelect;

    @NonNull
    public final TextView tvSpecialEffectsTitle;

    @NonNull
    public final Switch videoPreviewJoinSwitch;

    @NonNull
    public final Switch wifiUpdateSwitch;

    @NonNull
    public final TextView wifiUpdateText;

    /**
     * One parameter per view of the layout with an id, in the alphabetical order of the field names
     * (the order the generated subclass passes them in).
     */
    protected WrappedSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RelativeLayout actionItemBroadcastLocalNameplate,
            RelativeLayout actionItemCloseCamera,
            RelativeLayout actionItemEchoCancel,
            RelativeLayout actionItemMute,
            RelativeLayout actionItemReceiveMessage,
            ConstraintLayout actionItemSavenetmode,
            RelativeLayout actionItemVideoPreview,
            RelativeLayout actionItemWifiUpdate,
            ImageView agentArrowImage,
            ImageView arrowImage,
            Switch autoEchoCancelSwitch,
            LinearLayout autoObserver,
            TextView autoObserverText,
            ConstraintLayout cslOrientationCall,
            RelativeLayout entranceContainer,
            ImageView imageCancleAudioMute,
            ImageView ivAppLanguageIndicator,
            ImageView ivAppNoiseIndicator,
            ImageView ivEffectDarkSceneIndicator,
            ConstraintLayout layoutAudioNoise,
            RelativeLayout layoutCancelMuteAudio,
            TextView llAudioNoise,
            TextView llDarkScene,
            TextView llNoise,
            ConstraintLayout netTestingContainer,
            TextView networkTesting,
            NoticePermissionView noticePermission,
            ConstraintLayout rlAppLanguageSetting,
            ConstraintLayout rlAppNoiseSetting,
            ConstraintLayout rlSpecialEffectsDarkScene,
            ConstraintLayout rlSpecialEffectsSetting,
            RelativeLayout rlVideoFlip,
            TextView saveNetComments,
            Switch saveNetModeSwitch,
            RelativeLayout sdk26Container,
            TextView setAgent,
            RelativeLayout setAgentContainer,
            RelativeLayout setCreateMeetingContainer,
            TextView setServer,
            RelativeLayout setServerContainer,
            Switch swVideoFlip,
            Switch switchAudioNoise,
            Switch switchBroadcastLocalNameplate,
            Switch switchCancleAudioMute,
            Switch switchCloseCamera,
            Switch switchFloatMic,
            Switch switchMessage,
            Switch switchMuteMeeting,
            Switch switchShowCreateMeeting,
            Switch switchSpeakers,
            TextView textView,
            PublicTitleLayoutBinding titleBar,
            TextView tvAppLanguageSelected,
            TextView tvAppLanguageTitle,
            TextView tvAppNoise,
            TextView tvAppNoiseTitle,
            TextView tvAudioNoiseTitle,
            TextView tvBroadcastLocalNameplate,
            TextView tvCancelMute,
            TextView tvCloseCamera,
            TextView tvEffectDarkSceneMode,
            TextView tvEffectDarkSceneTitle,
            TextView tvMuteMeeting,
            TextView tvOrientationCall,
            TextView tvOrientationCallTitle,
            TextView tvSitePathSelect,
            TextView tvSpecialEffectsTitle,
            Switch videoPreviewJoinSwitch,
            Switch wifiUpdateSwitch,
            TextView wifiUpdateText) {
        // Must run first. _localFieldCount is the number of observable slots the subclass reserves
        // in the base class.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionItemBroadcastLocalNameplate = actionItemBroadcastLocalNameplate;
        this.actionItemCloseCamera = actionItemCloseCamera;
        this.actionItemEchoCancel = actionItemEchoCancel;
        this.actionItemMute = actionItemMute;
        this.actionItemReceiveMessage = actionItemReceiveMessage;
        this.actionItemSavenetmode = actionItemSavenetmode;
        this.actionItemVideoPreview = actionItemVideoPreview;
        this.actionItemWifiUpdate = actionItemWifiUpdate;
        this.agentArrowImage = agentArrowImage;
        this.arrowImage = arrowImage;
        this.autoEchoCancelSwitch = autoEchoCancelSwitch;
        this.autoObserver = autoObserver;
        this.autoObserverText = autoObserverText;
        this.cslOrientationCall = cslOrientationCall;
        this.entranceContainer = entranceContainer;
        this.imageCancleAudioMute = imageCancleAudioMute;
        this.ivAppLanguageIndicator = ivAppLanguageIndicator;
        this.ivAppNoiseIndicator = ivAppNoiseIndicator;
        this.ivEffectDarkSceneIndicator = ivEffectDarkSceneIndicator;
        this.layoutAudioNoise = layoutAudioNoise;
        this.layoutCancelMuteAudio = layoutCancelMuteAudio;
        this.llAudioNoise = llAudioNoise;
        this.llDarkScene = llDarkScene;
        this.llNoise = llNoise;
        this.netTestingContainer = netTestingContainer;
        this.networkTesting = networkTesting;
        this.noticePermission = noticePermission;
        this.rlAppLanguageSetting = rlAppLanguageSetting;
        this.rlAppNoiseSetting = rlAppNoiseSetting;
        this.rlSpecialEffectsDarkScene = rlSpecialEffectsDarkScene;
        this.rlSpecialEffectsSetting = rlSpecialEffectsSetting;
        this.rlVideoFlip = rlVideoFlip;
        this.saveNetComments = saveNetComments;
        this.saveNetModeSwitch = saveNetModeSwitch;
        this.sdk26Container = sdk26Container;
        this.setAgent = setAgent;
        this.setAgentContainer = setAgentContainer;
        this.setCreateMeetingContainer = setCreateMeetingContainer;
        this.setServer = setServer;
        this.setServerContainer = setServerContainer;
        this.swVideoFlip = swVideoFlip;
        this.switchAudioNoise = switchAudioNoise;
        this.switchBroadcastLocalNameplate = switchBroadcastLocalNameplate;
        this.switchCancleAudioMute = switchCancleAudioMute;
        this.switchCloseCamera = switchCloseCamera;
        this.switchFloatMic = switchFloatMic;
        this.switchMessage = switchMessage;
        this.switchMuteMeeting = switchMuteMeeting;
        this.switchShowCreateMeeting = switchShowCreateMeeting;
        this.switchSpeakers = switchSpeakers;
        this.textView = textView;
        this.titleBar = titleBar;
        // setContainedBinding makes this binding the parent of titleBar, so rebind requests from
        // the title bar binding are forwarded here. It reads the field, so it has to follow the
        // assignment above.
        setContainedBinding(this.titleBar);
        this.tvAppLanguageSelected = tvAppLanguageSelected;
        this.tvAppLanguageTitle = tvAppLanguageTitle;
        this.tvAppNoise = tvAppNoise;
        this.tvAppNoiseTitle = tvAppNoiseTitle;
        this.tvAudioNoiseTitle = tvAudioNoiseTitle;
        this.tvBroadcastLocalNameplate = tvBroadcastLocalNameplate;
        this.tvCancelMute = tvCancelMute;
        this.tvCloseCamera = tvCloseCamera;
        this.tvEffectDarkSceneMode = tvEffectDarkSceneMode;
        this.tvEffectDarkSceneTitle = tvEffectDarkSceneTitle;
        this.tvMuteMeeting = tvMuteMeeting;
        this.tvOrientationCall = tvOrientationCall;
        this.tvOrientationCallTitle = tvOrientationCallTitle;
        this.tvSitePathSelect = tvSitePathSelect;
        this.tvSpecialEffectsTitle = tvSpecialEffectsTitle;
        this.videoPreviewJoinSwitch = videoPreviewJoinSwitch;
        this.wifiUpdateSwitch = wifiUpdateSwitch;
        this.wifiUpdateText = wifiUpdateText;
    }


    @NonNull
    public static WrappedSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which is null unless one has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static WrappedSettingBinding bind(@NonNull View view) {
        // Builds the binding for a view already inflated from activity_warpped_setting, using the
        // default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WrappedSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds because inflateInternal creates the binding registered for
        // R.layout.activity_warpped_setting. With attachToRoot false, root only supplies layout
        // parameters.
        return (WrappedSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_warpped_setting, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static WrappedSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WrappedSettingBinding inflate(@NonNull LayoutInflater inflater,
                @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false returns a detached root that has no parent layout
        // parameters.
        return (WrappedSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_warpped_setting, null, false, bindingComponent);
    }

    @Deprecated
    public static WrappedSettingBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // ViewDataBinding.bind takes the component first and the view second, the reverse of this
        // method's parameter order, plus the layout id that the cast relies on.
        return (WrappedSettingBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.activity_warpped_setting);
    }

}
