/*
 * Shows the in-call toolbar and keeps it in step with meeting state; it must be built inside a
 * FragmentActivity. The constructor gets a menu controller and three activity-scoped view models,
 * and onFinishInflate then finds the child views, wires their clicks and registers LiveData
 * observers. Each click passes through one debounced listener, which checks runtime permissions
 * where needed and forwards the action to the controller's callback. State comes back through the
 * observers, which redraw icons, labels, visibility and the bottom bar's margin. Most refresh
 * helpers read current view-model values rather than the emitted one, so any trigger gives the
 * same result. A main-looper handler runs a one-second call timer and delayed UI hiding until the
 * view is detached.
 */
package com.jalrovik.common.meetingmenu.toolbar;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.dialog.CustomAlertDialog;
import com.jalrovik.base.uikit.permission.PermissionCallback;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.viewmodel2.ImageViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel3;
import com.jalrovik.common.meetingmenu.R;
import com.jalrovik.common.meetingmenu.controller.MeetingMenuControllerProvider;
import com.jalrovik.common.meetingmenu.controller.MeetingMenuController;
import com.jalrovik.common.meetingmenu.menu.CallMoreDialog;
import com.jalrovik.common.meetingmenu.menu.CallShareDialog;

import io.jalrovik.rtc.model.newlayout.ConferenceInfo;

import java.lang.ref.WeakReference;
import java.util.logging.Logger;

public class CallToolbar extends RelativeLayout {

    /**
     * Logger name; also the tag used for the share-state logging in the click handler.
     */
    private final String tag = "CallToolbar";
    private final Logger logger = Logger.getLogger(tag);

    /**
     * 会中顶部布局控件
     */
    private LinearLayout callDetailGuide;
    private ImageButton callDetailButton;
    private TextView callDetailText;
    private TextView callTimeText;
    private ImageView networkStateView;
    /**
     * Counts audio-route deliveries. The toast fires only from the second one onward, so the first
     * delivery after observing starts (which includes a value the LiveData already holds) changes
     * the icon silently.
     */
    private int speakerChangeCount = 0;
    private RelativeLayout endCallLayout;
    private RelativeLayout shareLayout;

    //顶部父布局
    private RelativeLayout topContentLayout;

    /**
     * 会中结束共享控件
     */
    private RelativeLayout finishShareLayout;
    private TextView shareText;
    private ImageView shareIcon;
    private ImageView secureLockIcon;
    /**
     * 会中切换相机的控件
     */
    private ImageButton switchCameraButton;

    /**
     * 会中底部控件
     */
    private ImageButton orientationButton;
    private ImageButton speakerButton;
    private ImageView muteButton;
    private RelativeLayout micMuteView;

    private ImageView videoMuteButton;
    private ImageView handupButton;

    private RelativeLayout handupView;
    private TextView audioMuteText, videoMuteText, handupText;
    private ImageButton floatCellButton;

    /**
     * 会中底部结束会议文字
     */
    private TextView endMeetingText;
    /**
     * 会中底部结束通话按钮
     */
    private ImageButton endCallButton;

    private ConstraintLayout topLayout;

    /**
     * 会中底部正常控件父布局
     */
    private ConstraintLayout bottomLayout;
    /**
     * 右侧更多功能项
     */
    private RelativeLayout moreLayout;
    private TextView messageCountText;

    private LinearLayout mediaSwitchContainer;

    /**
     * 会中底部仅共享内容模式下的功能按钮
     */
    private ImageView contentOnlyScreenIcon;
    private TextView contentOnlyScreenText;
    private TextView contentOnlyImageText;
    private ImageView contentOnlyImageIcon;
    private ImageView whiteboardIcon;
    private TextView whiteboardText;
    private LinearLayout contentOnlyBottomLayout;
    private RelativeLayout contentOnlyWhiteboardLayout;
    private RelativeLayout contentOnlyImageLayout;
    private RelativeLayout contentOnlyScreenLayout;

    /**
     * 挂起会议图标
     */
    private ImageView holdMeetingIcon;

    private TextView holdMeetingText;
    /**
     * 挂起会议按钮
     */
    private RelativeLayout holdMeetingLayout;

    /**
     * 等待室人数
     */
    private TextView waitRoomCountText;

    /**
     * 调试用的媒体转储按钮组
     */
    private Group mediaDumpGroup;

    /**
     * 长按计数，连续长按三次后显示调试按钮
     */
    private int longPressCount;

    /**
     * 会中扬声器设备设置对话框
     */
    private SpeakerDeviceDialog speakerDialog;

    /**
     * 会中计时器
     */
    private long callDurationMs = 0;
    /**
     * One tick of the call timer, in milliseconds; also the delay before the first tick.
     */
    private static final int TIMER_INTERVAL_MS = 1000;
    /**
     * Adds a fixed interval per run instead of reading a clock, so the shown time is the number of
     * ticks times 1000 ms; after 65 runs it formats 65000 ms. It reposts itself each run, so the
     * chain stops only when the handler's callbacks are removed.
     */
    private final Runnable timerRunnable = new Runnable() {
        @Override public void run() {
            callDurationMs += TIMER_INTERVAL_MS;
            // The elapsed time is pushed into the view model on every tick, so other observers see
            // the same count as the label.
            callViewModel.setElapsedMillis(callDurationMs);
            callTimeText.setText(CommonUtils2.formatDuration(callDurationMs));
            handler.postDelayed(this, TIMER_INTERVAL_MS);
        }
    };

    /**
     * 上下文
     */
    private final FragmentActivity activity;
    /**
     * Cleared to null in onDetachedFromWindow; the null checks in updateCallInfo and
     * resetCallTimer depend on this.
     */
    private ToolbarHandler handler;
    /**
     * Set only through setCallCenterCCC; when true the top layout stays hidden whatever the other
     * flags say.
     */
    private boolean isCallCenter;

    /**
     * 会中菜单操作控制
     */
    private final MeetingMenuController meetingController;

    /*viewModel*/
    private final MeetingViewModel3 callViewModel;
    private final MeetingViewModel conferenceViewModel;
    private final ImageViewModel uiViewModel;

    public CallToolbar(Context context) {
        this(context, null);
    }

    /**
     * Throws unless the context itself is a FragmentActivity; a wrapping context also fails the
     * instanceof check, even when it wraps an activity.
     */
    public CallToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        //需要加载在FragmentActivity下
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        } else {
            throw new IllegalStateException("can't load meeting menu bar. should be loaded to FragmentActivity");
        }
        // The controller is told the toolbar exists before any child view is found, since views
        // are looked up only later in onFinishInflate.
        meetingController = new MeetingMenuControllerProvider().provide(activity);
        meetingController.getCallback().onToolbarInit();

        // init view models
        callViewModel = new ViewModelProvider(activity).get(MeetingViewModel3.class);
        conferenceViewModel = new ViewModelProvider(activity).get(MeetingViewModel.class);
        uiViewModel = new ViewModelProvider(activity).get(ImageViewModel.class);

        // Created here so that initViews, which runs later, can post the first timer tick on it.
        handler = new ToolbarHandler(this);
    }

    /**
     * Runs from onFinishInflate, once the children exist. Every observer below uses the activity
     * as lifecycle owner, so each one lives as long as the activity, not this view.
     */
    @SuppressLint("CheckResult")
    private void initViews() {
        // find views
        mediaSwitchContainer = findViewById(R.id.ll_media_switch_container);
        contentOnlyBottomLayout = findViewById(R.id.toolbar_bottom_layout_content_only);
        topLayout = findViewById(R.id.toolbar_top_layout);
        bottomLayout = findViewById(R.id.tool_bottom_button);

        contentOnlyImageLayout = findViewById(R.id.content_only_share_image);
        contentOnlyScreenLayout = findViewById(R.id.content_only_share_screen);
        contentOnlyWhiteboardLayout = findViewById(R.id.contet_only_share_whiteboard);

        finishShareLayout = findViewById(R.id.content_only_finish_share);
        topContentLayout = findViewById(R.id.toolbar_top_content);

        contentOnlyImageText = findViewById(R.id.tv_content_only_share_image);
        contentOnlyImageIcon = findViewById(R.id.iv_content_only_share_image);
        contentOnlyScreenText = findViewById(R.id.tv_content_only_screen);
        contentOnlyScreenIcon = findViewById(R.id.image_content_only_screen);
        whiteboardText = findViewById(R.id.tv_content_only_share_whiteboard);
        whiteboardIcon = findViewById(R.id.iv_content_only_share_whiteboard);

        mediaDumpGroup = findViewById(R.id.gv_media_dump);
        // The debug buttons are kept only as locals because nothing but their click wiring needs
        // them.
        Button statsButton = findViewById(R.id.stats_btn);
        Button rosterButton = findViewById(R.id.roster_btn);
        Button saveDumpButton = findViewById(R.id.save_dump);
        Button audioDumpButton = findViewById(R.id.audio_dump);
        Button videoDumpButton = findViewById(R.id.video_dump);
        audioMuteText = findViewById(R.id.audio_mute_text);

        callDetailGuide = findViewById(R.id.ll_conference_detail_guide);
        callDetailButton = findViewById(R.id.iv_call_detail);
        callDetailText = findViewById(R.id.toolbar_call_detail);
        shareText = findViewById(R.id.share_text);
        shareIcon = findViewById(R.id.share_icon);
        moreLayout = findViewById(R.id.more);
        shareLayout = findViewById(R.id.share_lab);
        messageCountText = findViewById(R.id.tv_item_message_count);
        orientationButton = findViewById(R.id.ib_exchange_orientation);

        networkStateView = findViewById(R.id.network_state);
        switchCameraButton = findViewById(R.id.switch_camera);
        floatCellButton = findViewById(R.id.float_cell_iv);

        speakerButton = findViewById(R.id.switch_speaker);
        micMuteView = findViewById(R.id.mic_mute_view);
        muteButton = findViewById(R.id.mute_btn);
        videoMuteButton = findViewById(R.id.video_mute_btn);
        videoMuteText = findViewById(R.id.video_mute_text);

        handupView = findViewById(R.id.handup_view);
        handupButton = findViewById(R.id.handup_btn);
        handupText = findViewById(R.id.handup_text);

        endCallLayout = findViewById(R.id.endcall_btn_layout);

        callTimeText = findViewById(R.id.toolbar_call_time);
        callNumberText = findViewById(R.id.toolbar_call_number);

        holdMeetingLayout = findViewById(R.id.hold_meeting);
        holdMeetingText = findViewById(R.id.hold_meeting_text);
        holdMeetingIcon = findViewById(R.id.hold_meeting_icon);

        endCallButton = findViewById(R.id.endcall_btn);
        endMeetingText = findViewById(R.id.tv_end_meeting);
        secureLockIcon = findViewById(R.id.ic_secure_lock);
        waitRoomCountText = findViewById(R.id.tv_item_wait_room_count);

        // Every clickable view shares one listener, which picks the action by view id; a view
        // wired here but missing from its id chain does nothing.
        holdMeetingLayout.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
        networkStateView.setOnClickListener(clickListener);
        moreLayout.setOnClickListener(clickListener);
        statsButton.setOnClickListener(clickListener);
        rosterButton.setOnClickListener(clickListener);
        saveDumpButton.setOnClickListener(clickListener);
        audioDumpButton.setOnClickListener(clickListener);
        videoDumpButton.setOnClickListener(clickListener);

        endCallLayout.setOnClickListener(clickListener);
        muteButton.setOnClickListener(clickListener);
        handupButton.setOnClickListener(clickListener);
        videoMuteButton.setOnClickListener(clickListener);

        switchCameraButton.setOnClickListener(clickListener);
        floatCellButton.setOnClickListener(clickListener);
        speakerButton.setOnClickListener(clickListener);

        callDetailText.setOnClickListener(clickListener);
        callDetailButton.setOnClickListener(clickListener);

        contentOnlyScreenLayout.setOnClickListener(clickListener);
        contentOnlyImageLayout.setOnClickListener(clickListener);
        contentOnlyWhiteboardLayout.setOnClickListener(clickListener);
        finishShareLayout.setOnClickListener(clickListener);

        orientationButton.setOnClickListener(clickListener);

        // Each long press on the mute button adds one; the third shows the debug dump group and
        // resets the count. A mute toggle in toggleAudioMute also resets it, so the three presses
        // must come with no mute toggle between them. Returning true consumes the long press, so
        // no click follows it.
        muteButton.setOnLongClickListener(v -> {
            if (++longPressCount >= 3) {
                mediaDumpGroup.setVisibility(VISIBLE);
                longPressCount = 0;
            }
            return true;
        });

        // The first tick comes one interval after setup, so the label first shows one second.
        handler.postDelayed(timerRunnable, TIMER_INTERVAL_MS);

        // The camera-switch visibility reads isVideoMuted, so it is refreshed on every change.
        callViewModel.getCameraOffLiveData().observe(activity, isReady -> {
            updateCameraSwitchVisibility();

            // A true value from the camera-off stream shows the mute drawable with the "video
            // unmute" label, and false shows the plain video drawable with the "video mute" label.
            if (isReady) {
                videoMuteButton.setImageResource(R.drawable.meeting_video_mute);
                videoMuteText.setText(getContext().getResources().getString(R.string.meeting_button_text_video_unmute));
            } else {
                videoMuteText.setText(getContext().getResources().getString(R.string.meeting_button_text_video_mute));
                videoMuteButton.setImageResource(R.drawable.meeting_video);
            }
        });

        callViewModel.getMuteAllLockedLiveData().observe(activity, isEnable -> {
            // With an int argument this calls ImageView's 0–255 alpha overload, so 250 is almost
            // opaque and 50 is faint. The label's clickability and colour follow the same flag.
            videoMuteButton.setAlpha(isEnable ? 250 : 50);
            videoMuteButton.setEnabled(isEnable);
            videoMuteText.setClickable(isEnable);
            videoMuteText.setTextColor(isEnable ? getResources().getColor(R.color.meeting_color_menu_bar_text_enable): getResources().getColor(R.color.meeting_color_menu_bar_text_dis_enable));
        });

        callViewModel.getMicMutedLiveData().observe(activity, overlayVisible -> {
            // A null value counts as not muted and shows the normal mute label.
            if (overlayVisible != null && overlayVisible) {
                muteButton.setImageResource(R.drawable.meeting_cancle_audio_mute);
                audioMuteText.setText(activity.getString(R.string.meeting_button_text_mute_cancel));
            } else {
                muteButton.setImageResource(R.drawable.meeting_audio_mute_toobar_style);
                audioMuteText.setText(activity.getString(R.string.meeting_button_text_mute));
            }
        });

        callViewModel.getSelectedTabLiveData().observe(activity, level -> {
            // Sets the level of the mute button's current drawable, which a level-list drawable
            // uses to pick its picture; the value is passed on unchanged.
            muteButton.getDrawable().setLevel(level);
        });

        callViewModel.observeHandState().observe(activity, state -> {
            // Only these two states bring back the microphone button. Any other state shows the
            // hand view, with the hand-down picture for "meeting_hand_down" and the hand-up
            // picture otherwise.
            if ("meeting_none".equals(state) || "meeting_hand_end_speech".equals(state)) {
                micMuteView.setVisibility(VISIBLE);
                handupView.setVisibility(GONE);
            } else {
                micMuteView.setVisibility(GONE);
                handupView.setVisibility(VISIBLE);
                if (state.equals("meeting_hand_down")) {
                    handupButton.setImageResource(R.drawable.meeting_ic_handdown);
                    handupText.setText(R.string.meeting_button_text_handdown);
                } else {
                    handupButton.setImageResource(R.drawable.meeting_ic_hand_up);
                    handupText.setText(R.string.meeting_button_text_handup);
                }
            }
        });

        callViewModel.getNetworkLevelLiveData().observe(activity, quality -> {
            // Levels 1 to 4 each pick a signal icon; any other value leaves the previous icon in
            // place.
            switch (quality) {
                case 1:
                    networkStateView.setImageResource(R.drawable.meeting_network_state_one);
                    break;
                case 2:
                    networkStateView.setImageResource(R.drawable.meeting_network_state_two);
                    break;
                case 3:
                    networkStateView.setImageResource(R.drawable.meeting_network_state_three);
                    break;
                case 4:
                    networkStateView.setImageResource(R.drawable.meeting_network_state_four);
                    break;
            }
        });

        callViewModel.getPageIndexLiveData().observe(activity, type -> {
            speakerChangeCount++;
            String toastMsg = null;
            // Route codes map as 0 speaker, 1 earpiece, 2 bluetooth and 3 wired headset. Any other
            // code leaves the icon alone and builds no toast message.
            switch (type) {
                case 0:
                    speakerButton.setImageResource(R.drawable.meeting_ic_speaker_spk);
                    toastMsg = activity.getString(R.string.meeting_str_speaker_device_tip,
                            activity.getString(R.string.meeting_str_speaker_device_speaker).toLowerCase());
                    break;
                case 1:
                    speakerButton.setImageResource(R.drawable.meeting_ic_speaker_ear);
                    toastMsg = activity.getString(R.string.meeting_str_speaker_device_tip,
                            activity.getString(R.string.meeting_str_speaker_device_ear).toLowerCase());
                    break;
                case 3:
                    speakerButton.setImageResource(R.drawable.meeting_ic_speaker_earphone);
                    toastMsg = activity.getString(R.string.meeting_str_speaker_device_tip,
                            activity.getString(R.string.meeting_str_speaker_device_wired_headset).toLowerCase());
                    break;
                case 2:
                    speakerButton.setImageResource(R.drawable.meeting_ic_speaker_bluetooth);
                    toastMsg = activity.getString(R.string.meeting_str_speaker_device_tip,
                            activity.getString(R.string.meeting_str_speaker_device_bt).toLowerCase());
                    break;
            }
            if (!TextUtils.isEmpty(toastMsg) && speakerChangeCount > 1) {
                ToastHelper.showShortToast(activity, toastMsg);
            }
            // Any route update closes an open speaker picker, so choosing a device in it also
            // dismisses it.
            dismissSpeakerDialog();
        });

        callViewModel.getScreenAllowedLiveData().observe(activity, allow -> {
            // Uses the same 0–255 alpha overload as the video button: 250 when allowed, 50 when
            // not.
            switchCameraButton.setEnabled(allow);
            switchCameraButton.setAlpha(allow ? 250 : 50);
        });

        // Both of these only recompute the end button's label from the view models' current
        // values.
        callViewModel.getSpeakingNowLiveData().observe(activity, speaking -> updateEndButtonText());
        callViewModel.observeShareRequested().observe(activity, shared -> updateEndButtonText());

        // On a frame-rate warning the content-only bottom row appears and the float-cell and
        // speaker buttons hide, and the label, camera switch and top layout are refreshed too;
        // clearing the warning reverses those three views.
        callViewModel.observeFrameRateWarning().observe(activity, warning -> {
            updateEndButtonText();
            updateCameraSwitchVisibility();
            updateTopLayoutVisibility();
            contentOnlyBottomLayout.setVisibility(warning ? VISIBLE : GONE);
            floatCellButton.setVisibility(warning ? GONE : VISIBLE);
            speakerButton.setVisibility(warning ? GONE : VISIBLE);
        });

        callViewModel.getBitrateAdaptedLiveData().observe(activity, adapted -> updateCameraSwitchVisibility());

        callViewModel.getSpeakerViewLiveData().observe(activity, speaker -> {
            updateShareButton();
            updateBottomMargin();
            // The orientation button hides in speaker view. Leaving speaker view also sets the
            // waiting-room flag to false, which drives the share button through its own observer.
            orientationButton.setVisibility(speaker ? GONE : VISIBLE);
            if (!speaker) {
                callViewModel.setWaitingRoom(false);
            }
        });

        // These three flags are the inputs of updateShareButton, so a change in any of them
        // redraws it.
        callViewModel.getWaitingRoomLiveData().observe(activity, waiting -> updateShareButton());
        callViewModel.getVideoEnabledLiveData().observe(activity, enabled -> updateShareButton());
        callViewModel.getHandRaisedLiveData().observe(activity, state -> updateShareButton());

        callViewModel.getLobbyEnabledLiveData().observe(activity, allow -> {
            // Enables or disables the hold-meeting layout and its text together, swapping the icon
            // and the text colour to match.
            if (allow) {
                holdMeetingText.setEnabled(true);
                holdMeetingLayout.setEnabled(true);
                holdMeetingIcon.setImageResource(R.drawable.meeting_hold_meeting);
                holdMeetingText.setTextColor(getResources().getColor(R.color.meeting_color_menu_bar_text_enable));
            } else {
                holdMeetingText.setEnabled(false);
                holdMeetingLayout.setEnabled(false);
                holdMeetingIcon.setImageResource(R.drawable.meeting_hold_meeting_dis_enable);
                holdMeetingText.setTextColor(getResources().getColor(R.color.meeting_color_menu_bar_text_dis_enable));
            }
        });



        // The wait-room badge appears only when the conference reports people on hold and a media
        // session is active. The hold-meeting observer below writes the same badge under another
        // condition, so whichever runs last decides what it shows.
        conferenceViewModel.observeConferenceInfo().observe(activity, info -> {
            if (info != null && info.getOnHoldCount() > 0 && conferenceViewModel.isInMediaSession()) {
                waitRoomCountText.setVisibility(VISIBLE);
                waitRoomCountText.setText(String.valueOf(info.getOnHoldCount()));
            } else {
                waitRoomCountText.setVisibility(GONE);
            }
        });

        // Any change to the name, title or hidden-mode value redraws the title area through
        // updateCallInfo.
        callViewModel.getActiveSpeakerNameLiveData().observe(activity, name -> updateCallInfo());
        callViewModel.getRoomTitleLiveData().observe(activity, title -> updateCallInfo());
        callViewModel.getHiddenModeLiveData().observe(activity, hidden -> updateCallInfo());

        callViewModel.getScreenSharingLiveData().observe(activity, sharing -> contentOnlyScreenLayout.setVisibility(sharing ? VISIBLE : GONE));
        callViewModel.getParticipantsVisibleLiveData().observe(activity, visible -> contentOnlyImageLayout.setVisibility(visible ? VISIBLE : GONE));
        callViewModel.getRoomLockedLiveData().observe(activity, locked -> contentOnlyWhiteboardLayout.setVisibility(locked ? VISIBLE : GONE));
        // The share entry's visibility also changes when the quality warning clears, which shows
        // it regardless of this flag.
        callViewModel.getResolutionChangedLiveData().observe(activity, changed -> shareLayout.setVisibility(changed ? VISIBLE : GONE));

        callViewModel.getVolumeLevelLiveData().observe(activity, level -> {
            // The value is used as a badge count: 0 hides it, 1 to 99 show the number on a red
            // dot, and above 99 the text is cleared and a "more" drawable is used instead; for 120
            // the badge shows only that drawable.
            if (level == 0) {
                messageCountText.setVisibility(GONE);
            } else {
                messageCountText.setVisibility(VISIBLE);
                if (level > 99) {
                    messageCountText.setText("");
                    messageCountText.setBackgroundResource(R.drawable.uikit_image_more_point);
                } else {
                    messageCountText.setText(String.valueOf(level));
                    messageCountText.setBackgroundResource(R.drawable.uikit_bg_red_point_style);
                }
            }
        });

        callViewModel.observeHoldMeetingNumber().observe(activity, shared -> {
            updateEndButtonText();
            showParticipantCount();

            ConferenceInfo info = conferenceViewModel.getConferenceInfo();
            // Here the wait-room badge needs the emitted flag set and a conference info with a
            // positive hold count; no media-session check is made on this path.
            if (shared && info != null && info.getOnHoldCount() > 0) {
                waitRoomCountText.setVisibility(VISIBLE);
                waitRoomCountText.setText(String.valueOf(info.getOnHoldCount()));
            } else {
                waitRoomCountText.setVisibility(GONE);
            }
        });
        // A new participant count (the conference info's) shows at once, in the wording the role chose.
        callViewModel.getParticipantCountLiveData().observe(activity, count -> showParticipantCount());

        callViewModel.observeQualityWarning().observe(activity, warning -> {
            // A warning hides the bottom row, the more entry and the hold-meeting entry and
            // refreshes the camera switch. Clearing it shows the same three and also the share
            // entry.
            if (warning) {
                updateCameraSwitchVisibility();
                bottomLayout.setVisibility(GONE);
                moreLayout.setVisibility(GONE);
                holdMeetingLayout.setVisibility(GONE);
            } else {
                bottomLayout.setVisibility(VISIBLE);
                moreLayout.setVisibility(VISIBLE);
                holdMeetingLayout.setVisibility(VISIBLE);
                shareLayout.setVisibility(VISIBLE);
            }
        });

        // Each of these signals is an input of updateBottomMargin, so any change recomputes the
        // bottom bar's margin.
        callViewModel.getMirroredLiveData().observe(activity, mirrored -> updateBottomMargin());
        conferenceViewModel.observeCameraOff().observe(activity, off -> updateBottomMargin());
        conferenceViewModel.observeRecordingStarted().observe(activity, started -> updateBottomMargin());
        uiViewModel.getSubmittingLiveData().observe(activity, submit -> updateBottomMargin());

        // This flag drives safe drive mode; it also feeds updateTopLayoutVisibility through the
        // view model.
        callViewModel.getRecordingStartedLiveData().observe(activity, started -> updateSafeDriveMode(started));

        conferenceViewModel.observeFocusVideo().observe(activity, info -> updateBottomMargin());

        // A null value counts as false, so each content-only button is disabled until its flag is
        // actually true.
        callViewModel.getAudioEnabledLiveData().observe(activity, audio -> setContentOnlyScreenButtonEnable(audio != null && audio));
        callViewModel.getChatVisibleLiveData().observe(activity, chat -> setContentOnlyImageButtonEnable(chat != null && chat));
        callViewModel.getGridLayoutLiveData().observe(activity, grid -> setContentOnlyWhiteboardButtonEnable(grid != null && grid));

        callViewModel.getCallEndedLiveData().observe(activity, ended -> updateBottomMargin());
        conferenceViewModel.observeFrameRate().observe(activity, rate -> updateBottomMargin());
    }

    /**
     * When started, the network icon, lock, bottom row and detail button hide, and whichever title
     * text is visible shows the safe-drive label instead. When stopped, the title comes back
     * through updateCallInfo, which returns early while the conference view model still reports
     * safe drive mode, so in that case the safe-drive label stays.
     */
    private void updateSafeDriveMode(Boolean started) {
        updateTopLayoutVisibility();
        networkStateView.setVisibility(started ? GONE : VISIBLE);
        secureLockIcon.setVisibility(started ? GONE : VISIBLE);
        bottomLayout.setVisibility(started ? GONE : VISIBLE);
        if (started) {
            callDetailButton.setVisibility(GONE);
            if (callNumberText.getVisibility() == VISIBLE) {
                callNumberText.setText(R.string.meeting_str_safe_drive_mode);
            }
            if (callDetailText.getVisibility() == VISIBLE) {
                callDetailText.setText(R.string.meeting_str_safe_drive_mode);
            }
        } else {
            updateCallInfo();
        }
    }

    private void toggleVideoMute() {
        // The request is the inverse of isVideoMuted, so the same button toggles either way.
        boolean mute = !callViewModel.isVideoMuted();
        // The view is not redrawn here; the button changes only when the camera-off LiveData
        // emits.
        meetingController.getCallback().muteVideo(mute);
    }

    /**
     * 显示更多工具
     */
    private void showMoreDialog() {
        // A new dialog instance is made for each call. Pending fragment transactions are run first
        // so that earlier queued changes are applied before this one is added.
        DialogFragment dialog = new CallMoreDialog();
        dialog.setCancelable(true);
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.MeetingCallMenuDialogStyle);
        FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
        fm.executePendingTransactions();
        dialog.show(fm, "CallMoreDialog");
    }

    /**
     * 显示共享工具
     */
    private void showShareDialog() {
        // Built the same way as the more dialog, under its own fragment tag.
        DialogFragment dialog = new CallShareDialog();
        dialog.setCancelable(true);
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.MeetingCallMenuDialogStyle);
        FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
        fm.executePendingTransactions();
        dialog.show(fm, "CallShareDialog");
    }

    /**
     * Does nothing in safe drive mode, so the safe-drive label is not overwritten.
     */
    private void updateCallInfo() {
        if (conferenceViewModel.isSafeDriveMode()) {
            return;
        }

        boolean hiddenMode = callViewModel.isHiddenMode();
        String meetingNumber = conferenceViewModel.getMeetingNumber();
        String topicName = callViewModel.getRoomTitle();
        // Hidden mode or an empty topic shows the plain number line. The topic stands in only when
        // the number is empty and a topic exists, which can happen only in hidden mode: hidden,
        // number "" and topic "Weekly" show "Weekly".
        if (hiddenMode || TextUtils.isEmpty(topicName)) {
            callDetailGuide.setVisibility(GONE);
            callDetailText.setVisibility(View.GONE);
            callDetailButton.setVisibility(View.GONE);
            callNumberText.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(meetingNumber) && !TextUtils.isEmpty(topicName)) {
                callNumberText.setText(topicName);
            } else{
                callNumberText.setText(meetingNumber);
            }
        } else {
            callDetailText.setVisibility(View.VISIBLE);
            callDetailButton.setVisibility(View.VISIBLE);
            callNumberText.setVisibility(View.GONE);
            callDetailText.setText(topicName);

            //show conference detail guide when required, then hide it after 3 seconds
            if (meetingController.getCallback().shouldShowDetailGuide()) {
                callDetailGuide.setVisibility(VISIBLE);
                meetingController.getCallback().onDetailGuideShown();
            }

            if (handler != null) {
                // The hide is posted on every call with a topic, whether or not the guide was
                // shown. Several quick calls queue several hides, each 3000 ms after its own call.
                handler.postDelayed(() -> callDetailGuide.setVisibility(GONE), 3000);
            }
        }

    }

    /** The participants button: the participant count, in the wording of the host's role or of an attendee's. */
    private void showParticipantCount() {
        // Reads the LiveData's current value, where null counts as false. True picks the host
        // wording and false the attendee wording, and both format the same participant count.
        boolean shared = Boolean.TRUE.equals(callViewModel.observeHoldMeetingNumber().getValue());
        holdMeetingText.setText(getContext().getString(shared ? R.string.meeting_call_hold_meeting_number
                : R.string.meeting_call_hold_meeting_text_number, String.valueOf(callViewModel.getParticipantCount())));
    }

    private void updateEndButtonText() {
        // Checked in order: resend pending gives "exit", speaking now gives "leave", host or
        // co-host gives "end", and anyone else gives "leave".
        if (callViewModel.isResendPending()) {
            endMeetingText.setText(R.string.meeting_button_text_exit);
        } else if (callViewModel.isSpeakingNow()) {
            endMeetingText.setText(R.string.meeting_button_text_leave);
        } else if (conferenceViewModel.isHost() || conferenceViewModel.isCoHost()) {
            endMeetingText.setText(R.string.meeting_button_text_end);
        } else {
            endMeetingText.setText(R.string.meeting_button_text_leave);
        }
    }

    /**
     * 更新共享菜单按钮样式
     */
    private void updateShareButton() {

        boolean isInWitheBoard = callViewModel.isWaitingRoom();
        boolean shareImage = callViewModel.isHandRaised();
        boolean shareScreen = callViewModel.isVideoEnabled();

        // If any of the three share flags holds, resend-pending mode shows the finish-share bar
        // and hides the content-only row; otherwise the share button turns into a "finish share"
        // button. With no flag set, each branch does the reverse.
        if (isInWitheBoard || shareImage || shareScreen) {
            if (callViewModel.isResendPending()) {
                finishShareLayout.setVisibility(VISIBLE);
                contentOnlyBottomLayout.setVisibility(GONE);
            } else {
                shareIcon.setImageResource(R.drawable.meeting_finish_share);
                shareText.setText(getResources().getString(R.string.meeting_call_share_finish_text));
            }

        } else {
            if (callViewModel.isResendPending()) {
                finishShareLayout.setVisibility(GONE);
                contentOnlyBottomLayout.setVisibility(VISIBLE);
            } else {
                shareIcon.setImageResource(R.drawable.meeting_share);
                shareText.setText(getResources().getString(R.string.meeting_call_share_text));
            }
        }
    }

    /**
     * Hidden while the camera is off or when any of bitrate-adapted, resend-pending or quality-warning
     * holds; shown only when all are false.
     */
    private void updateCameraSwitchVisibility() {
        if (callViewModel.isVideoMuted()) {
            switchCameraButton.setVisibility(GONE);
        } else if (callViewModel.isBitrateAdapted() || callViewModel.isResendPending() || callViewModel.isQualityWarning()) {
            switchCameraButton.setVisibility(GONE);
        } else {
            switchCameraButton.setVisibility(VISIBLE);
        }
    }

    /**
     * The pending tick is removed before the new one is posted, so only one tick chain runs. The
     * label keeps its old text until the next tick, one second later, which shows 1000 ms. After
     * detach the handler is null, so the count resets but no timer restarts.
     */
    public void resetCallTimer(){
        callDurationMs = 0;
        callViewModel.setElapsedMillis(0);
        if (handler != null) {
            handler.removeCallbacks(timerRunnable);
            handler.postDelayed(timerRunnable, TIMER_INTERVAL_MS);
        }
    }

    /**
     * The top layout shows only when resend-pending, recording-started and the call-center flag
     * are all false.
     */
    private void updateTopLayoutVisibility() {
        boolean isResendPending = callViewModel.isResendPending();
        boolean isRecordingStarted = callViewModel.isRecordingStarted();

        topLayout.setVisibility(isResendPending || isRecordingStarted || isCallCenter ? GONE : VISIBLE);
    }

    /**
     * Audio is switched on first if it is off. When the conference requires a raised hand, that
     * goes through handUp instead of unmuting; otherwise the mute request is the inverse of
     * isMicMuted.
     */
    private void toggleAudioMute() {
        if (!conferenceViewModel.isAudioEnabled()) {
            conferenceViewModel.setAudioEnabled(true);
        }

        if (conferenceViewModel.isHandUpRequired()) {
            meetingController.getCallback().handUp();
        } else {
            // A real mute toggle restarts the count of long presses toward the debug buttons.
            longPressCount = 0;
            boolean isCancelAudioMute = callViewModel.isMicMuted();
            meetingController.getCallback().muteAudio(!isCancelAudioMute);
        }
    }

    private void showSpeakerDialog() {
        // One dialog instance is reused across taps. Tapping while it is added closes it instead,
        // so the button toggles the picker.
        if (speakerDialog == null) {
            speakerDialog = new SpeakerDeviceDialog();
        }

        if (speakerDialog.isAdded()) {
            // The state-loss variant does not throw when the activity state has already been
            // saved.
            speakerDialog.dismissAllowingStateLoss();
            return;
        }

        speakerDialog.show(activity.getSupportFragmentManager(), "SpeakerDeviceDialog");
    }

    private void dismissSpeakerDialog() {
        if (speakerDialog != null && speakerDialog.isAdded()) {
            speakerDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * The debounced base class passes only accepted taps on to onSingleClick; each branch matches
     * one view id.
     */
    final OnClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v.getId() == R.id.hold_meeting) {
                // The hold, share and more entries each set the call-ended flag to false before
                // notifying the controller.
                callViewModel.setCallEnded(false);
                meetingController.getCallback().onHoldMeetingClick();
            } else if (v.getId() == R.id.share_lab) {
                callViewModel.setCallEnded(false);
                // The controller is notified first in every case. Then, in priority order, waiting
                // room asks for confirmation before stopping the whiteboard, hand raised stops
                // image sharing, video enabled stops screen sharing, and with none of these the
                // share dialog opens.
                meetingController.getCallback().onShareClick();

                boolean isInWitheBoard =  callViewModel.isWaitingRoom();
                boolean shareImage =  callViewModel.isHandRaised();
                boolean shareScreen =  callViewModel.isVideoEnabled();

                // Logs the three share flags that picked the branch below.
                logger.info("isInWitheBoard::"+isInWitheBoard);
                logger.info("mShareImage::"+shareImage);
                logger.info("mShareScreen::"+shareScreen);

                if (isInWitheBoard) {
                    new CustomAlertDialog(getContext()).builder()
                            .setTitle(getContext().getString(R.string.meeting_button_text_whiteboard_stop))
                            .setMessage(getContext().getString(R.string.meeting_exit_white_board_content))
                            .setPositiveButton(getContext().getString(R.string.string_dialog_ok), v1 -> {
                                meetingController.getCallback().stopWhiteboard();
                            })
                            .setNegativeButton(getContext().getString(R.string.string_dialog_cancel), v1 -> {
                            })
                            .setCancelable(false)
                            .show();
                }else if(shareImage){
                    //停止共享图片
                    meetingController.getCallback().stopShareImage();
                }else if(shareScreen){
                    //停止共享屏幕
                    meetingController.getCallback().stopShareScreen();
                }  else {
                    showShareDialog();
                }

            } else if (v.getId() == R.id.network_state) {
                meetingController.getCallback().onNetworkStateClick();
            } else if (v.getId() == R.id.more) {
                callViewModel.setCallEnded(false);
                meetingController.getCallback().onMoreClick();
                showMoreDialog();
            } else if (v.getId() == R.id.stats_btn) {
                meetingController.getCallback().showStats();
            } else if (v.getId() == R.id.roster_btn) {
                meetingController.getCallback().showRoster();
            } else if (v.getId() == R.id.save_dump) {
                meetingController.getCallback().saveDump();
            } else if (v.getId() == R.id.audio_dump) {
                meetingController.getCallback().saveAudioDump();
            } else if (v.getId() == R.id.video_dump) {
                meetingController.getCallback().saveVideoDump();
            } else if (v.getId() == R.id.endcall_btn_layout) {
                // The controller gets a separate end-call entry while the user is speaking.
                if (callViewModel.isSpeakingNow()){
                    meetingController.getCallback().onEndCallWhileSpeaking();
                }else{
                    meetingController.getCallback().onEndCall();
                }
            } else if (v.getId() == R.id.mute_btn) {
                //需要申请麦克风权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean hasPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                    if (!hasPermission) {
                        conferenceViewModel.setRequestingAudioPermission(true);
                        meetingController.getCallback().requestAudioPermission(new PermissionCallback() {
                            @Override
                            public void onResult(boolean allGranted) {
                                if (allGranted) {
                                    toggleAudioMute();
                                }
                                conferenceViewModel.setRequestingAudioPermission(false);
                            }
                        });
                    } else {
                        //已授权
                        toggleAudioMute();
                    }
                } else {
                    //系统小于23，直接执行
                    toggleAudioMute();
                }
            } else if (v.getId() == R.id.handup_btn) {
                //需要申请麦克风权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean hasPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                    if (!hasPermission) {
                        conferenceViewModel.setRequestingAudioPermission(true);
                        meetingController.getCallback().requestAudioPermission(new PermissionCallback() {
                            @Override
                            public void onResult(boolean allGranted) {
                                if (allGranted) {
                                    // Only the path that had to ask for permission switches audio
                                    // on before raising the hand; the already-granted path calls
                                    // handUp directly.
                                    if (!conferenceViewModel.isAudioEnabled()) {
                                        conferenceViewModel.setAudioEnabled(true);
                                    }
                                    meetingController.getCallback().handUp();
                                }
                                conferenceViewModel.setRequestingAudioPermission(false);
                            }
                        });
                    } else {
                        //已授权
                        meetingController.getCallback().handUp();
                    }
                } else {
                    //系统小于23，直接执行
                    meetingController.getCallback().handUp();
                }
            } else if (v.getId() == R.id.video_mute_btn) {
                //需要申请摄像头权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Same permission pattern as the microphone, using the camera permission and
                    // its own requesting flag.
                    boolean hasPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                    if (!hasPermission) {
                        conferenceViewModel.setRequestingCameraPermission(true);
                        meetingController.getCallback().requestCameraPermission(new PermissionCallback() {
                            @Override
                            public void onResult(boolean allGranted) {
                                if (allGranted) {
                                    toggleVideoMute();
                                }
                                conferenceViewModel.setRequestingCameraPermission(false);
                            }
                        });
                    } else {
                        toggleVideoMute();
                    }
                } else {
                    toggleVideoMute();
                }
            } else if (v.getId() == R.id.switch_camera) {
                //需要申请摄像头权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Switching cameras uses the same camera permission flow as video mute.
                    boolean hasPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                    if (!hasPermission) {
                        conferenceViewModel.setRequestingCameraPermission(true);
                        meetingController.getCallback().requestCameraPermission(new PermissionCallback() {
                            @Override
                            public void onResult(boolean allGranted) {
                                if (allGranted) {
                                    meetingController.getCallback().switchCamera();
                                }
                                conferenceViewModel.setRequestingCameraPermission(false);
                            }
                        });
                    } else {
                        //已经授权了
                        meetingController.getCallback().switchCamera();
                    }
                } else {
                    //系统小于23，直接执行
                    meetingController.getCallback().switchCamera();
                }
            } else if (v.getId() == R.id.float_cell_iv) {
                meetingController.getCallback().onFloatCellClick();
            } else if (v.getId() == R.id.switch_speaker) {
                // The current route code is classified by the callback. A wired headset only shows
                // a toast and bluetooth opens the picker. Speaker or earpiece open the picker when
                // a bluetooth device is connected, and otherwise flip to the other built-in route:
                // on the speaker with no bluetooth, a tap switches to the earpiece.
                int type = callViewModel.getPageIndex();
                boolean hasBlueToothConnected = meetingController.getCallback().isBlueToothConnected();
                if (meetingController.getCallback().isWiredHeadset(type)) {
                    ToastHelper.showShortToast(activity, R.string.meeting_str_speaker_device_wired_headset_using);
                } else if (meetingController.getCallback().isBluetooth(type)) {
                    showSpeakerDialog();
                } else if (meetingController.getCallback().isSpeaker(type)) {
                    if (hasBlueToothConnected) {
                        showSpeakerDialog();
                    } else {
                        meetingController.getCallback().switchToEarpiece();
                    }
                } else if (meetingController.getCallback().isEarpiece(type)) {
                    if (hasBlueToothConnected) {
                        showSpeakerDialog();
                    } else {
                        meetingController.getCallback().switchToSpeaker();
                    }
                }
            } else if (v.getId() == R.id.toolbar_call_detail || v.getId() == R.id.iv_call_detail) {
                meetingController.getCallback().showConferenceDetail();
            } else if (v.getId() == R.id.content_only_share_screen) {
                meetingController.getCallback().shareScreen();
            } else if (v.getId() == R.id.content_only_share_image) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // Sharing an image needs storage read permission. Unlike the audio and camera
                    // flows, no requesting flag is set while this request runs, and a denial
                    // returns without sharing.
                    boolean hasPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    if (!hasPermission) {
                        meetingController.getCallback().requestStoragePermission(new PermissionCallback() {
                            @Override
                            public void onResult(boolean allGranted) {
                                if (!allGranted) {
                                    return;
                                }
                                meetingController.getCallback().shareImage();

                            }
                        });
                    } else {
                        //已经授权了
                        meetingController.getCallback().shareImage();
                    }
                } else {
                    //系统小于23，直接执行
                    meetingController.getCallback().shareImage();
                }
            } else if (v.getId() == R.id.contet_only_share_whiteboard) {
                // When isSpeakerView is true, the stop-whiteboard confirmation opens. Otherwise
                // the waiting-room flag is set before startWhiteboard is called, and that flag
                // then drives updateShareButton.
                if (callViewModel.isSpeakerView()) {
                    new CustomAlertDialog(getContext()).builder()
                            .setTitle(activity.getString(R.string.meeting_button_text_whiteboard_stop))
                            .setMessage(activity.getString(R.string.meeting_exit_white_board_content))
                            .setPositiveButton(activity.getString(R.string.string_dialog_ok), v1 -> {
                                meetingController.getCallback().stopWhiteboard();
                            })
                            .setNegativeButton(activity.getString(R.string.string_dialog_cancel), v1 -> {
                            })
                            .setCancelable(false)
                            .show();
                } else {
                    callViewModel.setWaitingRoom(true);
                    meetingController.getCallback().startWhiteboard();
                }
            } else if (v.getId() == R.id.content_only_finish_share) {
                // Checked in order: video enabled stops screen sharing, hand raised stops image
                // sharing, and speaker view asks before stopping the whiteboard; with none set,
                // the tap does nothing.
                if (callViewModel.isVideoEnabled()) {
                    meetingController.getCallback().stopShareScreen();
                } else if (callViewModel.isHandRaised()) {
                    meetingController.getCallback().stopShareImage();
                } else if (callViewModel.isSpeakerView()) {
                    new CustomAlertDialog(getContext()).builder()
                            .setTitle(getContext().getString(R.string.meeting_button_text_whiteboard_stop))
                            .setMessage(getContext().getString(R.string.meeting_exit_white_board_content))
                            .setPositiveButton(getContext().getString(R.string.string_dialog_ok), v1 -> {
                                meetingController.getCallback().stopWhiteboard();
                            })
                            .setNegativeButton(getContext().getString(R.string.string_dialog_cancel), v1 -> {
                            })
                            .setCancelable(false)
                            .show();
                }
            } else if (v.getId() == R.id.ib_exchange_orientation) {
                meetingController.getCallback().exchangeOrientation();
            }
        }
    };


    /**
     * 更新底部按钮栏的下边距
     */
    public void updateBottomMargin() {
        // The margins are in dp and are converted by DensityUtils. In resend-pending mode, a
        // visible finish bar gives 125 or 75 and a content-only bar that must rise gives 75 or
        // 120; otherwise it is 75. Outside that mode, mirrored speaker view or gallery gives 133,
        // layout mode 1 with content as main video gives 123, and anything else gives 75. When not
        // mirrored, speaker view gives 133 and the rest 75.
        ConstraintLayout.LayoutParams params = null;
        // The cast needs the bottom row's parent to be a ConstraintLayout.
        params = (ConstraintLayout.LayoutParams) bottomLayout.getLayoutParams();
        boolean resendUpdateMirror = callViewModel.isMirrored();
        boolean isSpeakerView = callViewModel.isSpeakerView();

        if (callViewModel.isResendPending()) {
            if (finishShareLayout.getVisibility() == VISIBLE) {
                if (conferenceViewModel.needRaiseFinishShareBar()) {
                    params.bottomMargin = DensityUtils.dp2px(125.0F);
                } else {
                    params.bottomMargin = DensityUtils.dp2px(75.0F);
                }
            } else if (conferenceViewModel.needRaiseContentOnlyBar()) {
                // Compact mode, or local sharing with its controls shown and the gallery
                // collapsed, keeps the low 75 dp margin; only the remaining case rises to 120.
                if (conferenceViewModel.isContentOnlyCompact()) {
                    params.bottomMargin = DensityUtils.dp2px(75.0F);
                } else if (conferenceViewModel.isLocalSharing() && conferenceViewModel.isShareControlShown() && !uiViewModel.isGalleryExpanded()) {
                    params.bottomMargin = DensityUtils.dp2px(75.0F);
                } else {
                    params.bottomMargin = DensityUtils.dp2px(120.0F);
                }
            } else {
                params.bottomMargin = DensityUtils.dp2px(75.0F);
            }
        } else {
            if (resendUpdateMirror) {
                // With the mirror flag on, either speaker view or a shown gallery is enough for
                // the 133 dp margin.
                if (isSpeakerView || (uiViewModel.isGalleryShown() && resendUpdateMirror)) {
                    params.bottomMargin = DensityUtils.dp2px(133.0F);
                } else {
                    // Layout mode 1 with content as the main video, both read from the conference
                    // view model, gives 123 dp; a null main-video info falls back to 75.
                    if (conferenceViewModel.getLayoutMode() == 1 &&
                            conferenceViewModel.getMainVideoInfo() != null &&
                            conferenceViewModel.getMainVideoInfo().isContent) {
                        params.bottomMargin = DensityUtils.dp2px(123.0F);
                    } else {
                        params.bottomMargin = DensityUtils.dp2px(75.0F);
                    }
                }
            } else {
                int bottomMargin = isSpeakerView ? 133 : 75;
                params.bottomMargin = DensityUtils.dp2px(bottomMargin);
            }
        }
        // Setting the params again is what makes the new margin take effect in the layout.
        bottomLayout.setLayoutParams(params);
    }

    /**
     * Stores the call-center flag and applies it at once to the top layout.
     */
    public void setCallCenterCCC(boolean isCCC){
        isCallCenter = isCCC;
        updateTopLayoutVisibility();
    }

    /**
     * Assigned in initViews and used by the title and safe-drive code.
     */
    private TextView callNumberText;

    /**
     * Bound to the main looper, so the timer ticks and the delayed guide hiding run on the UI
     * thread even when posted from elsewhere.
     */
    private static class ToolbarHandler extends Handler {

        private WeakReference<CallToolbar> toolbarRef;

        ToolbarHandler(CallToolbar callToolbar) {
            super(Looper.getMainLooper());
            toolbarRef = new WeakReference<>(callToolbar);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        //empty handler message queue
        if (handler != null) {
            // A null token removes every pending callback and message, which stops the timer and
            // any queued guide hides. The LiveData observers are tied to the activity and are not
            // removed here.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        // Child views exist only after inflation, which is why the lookup and wiring run here
        // rather than in the constructor.
        super.onFinishInflate();
        initViews();
    }


    /**
     * Disabling makes the layout unclickable, marks its icon disabled for state drawables, and
     * dims the label from white to the 15% white colour; the screen and whiteboard setters below
     * do the same for their own views.
     */
    public void setContentOnlyImageButtonEnable(boolean enable) {
        contentOnlyImageLayout.setEnabled(enable);
        contentOnlyImageLayout.setClickable(enable);
        contentOnlyImageIcon.setEnabled(enable);
        contentOnlyImageText.setTextColor(enable ?
                getResources().getColor(R.color.WHITE) :getResources().getColor(R.color.white_15));
    }

    public void setContentOnlyScreenButtonEnable(boolean enable) {
        contentOnlyScreenLayout.setEnabled(enable);
        contentOnlyScreenLayout.setClickable(enable);
        contentOnlyScreenIcon.setEnabled(enable);
        contentOnlyScreenText.setTextColor(enable ?
                getResources().getColor(R.color.WHITE) :getResources().getColor(R.color.white_15));
    }

    public void setContentOnlyWhiteboardButtonEnable(boolean enable) {
        contentOnlyWhiteboardLayout.setEnabled(enable);
        contentOnlyWhiteboardLayout.setClickable(enable);
        whiteboardIcon.setEnabled(enable);
        whiteboardText.setTextColor(enable ?
                getResources().getColor(R.color.WHITE) :getResources().getColor(R.color.white_15));
    }


    /**
     * Portrait removes the side margins and landscape sets them to 13 dp. Any other orientation
     * keeps the current margins but reapplies the params. The button row's parent is a
     * RelativeLayout; the end button lies in the row.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // In this file only the media-switch container's start margin and the end-call layout's
        // end margin change with orientation.
        LayoutParams beautyParams = (RelativeLayout.LayoutParams) mediaSwitchContainer.getLayoutParams();
        MarginLayoutParams hangupParams = (MarginLayoutParams) endCallLayout.getLayoutParams();

        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            orientationButton.setImageResource(R.drawable.meeting_ic_ex_orientation_port);
            beautyParams.setMarginStart(DensityUtils.dp2px(0f));
            hangupParams.setMarginEnd(DensityUtils.dp2px(0f));
        } else if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            orientationButton.setImageResource(R.drawable.meeting_ic_ex_orientation_land);
            beautyParams.setMarginStart(DensityUtils.dp2px(13f));
            hangupParams.setMarginEnd(DensityUtils.dp2px(13f));
        }

        // The params are reapplied in every case so that any margin change takes effect in the
        // layout.
        mediaSwitchContainer.setLayoutParams(beautyParams);
        endCallLayout.setLayoutParams(hangupParams);
    }
}
