/*
 * Drives the waiting-room screen of a meeting from the activity-scoped MeetingViewModel: on view
 * creation it reads the call parameters and waiting-room props, then binds the topic, the waiting
 * reason, the schedule and the unread-chat badge, and starts a local camera preview unless video
 * starts muted. Mic and camera clicks first pass a runtime-permission check, then flip a local
 * mute flag, update the icon and forward the new state to the host's event handler in a shared
 * Bundle, and finally notify the engine callback. Leaving ends the meeting at once, or asks
 * through a three-button dialog while recording with displayable endpoints. Lifecycle order
 * matters: onAttach sets the activity, onCreate builds helpers from it, and onDestroyView clears
 * the visible flag and detaches the preview.
 */
package com.jalrovik.meetingkit.call.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.dialog.MessageDialogFragment;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.CollectionUtils;
import com.jalrovik.base.utils.DateUtils;
import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.media.MediaMuteManager;
import com.jalrovik.base.xyapp.utils.KeyboardUtils;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.meetingkit.R;
import com.jalrovik.meetingkit.ChatController;
import com.jalrovik.meetingkit.call.activity.ActivityEventCodes;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.binding.FragmentWaitingRoomBinding;
import com.jalrovik.meetingkit.dialing.LocalVideoManager;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;
import com.jalrovik.meetingkit.helper.PermissionUtils2;
import com.jalrovik.meetingkit.session.MeetingPreferences;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.model.http.ScheduledMeetingsInfo;
import io.jalrovik.rtc.model.meeting.ChatPermission;

import java.util.ArrayList;
import java.util.Locale;
import java.util.logging.Logger;

/**
 * Waiting-room screen: shows topic and schedule and offers mic, camera, chat and leave. It must be
 * attached to an JalrovikMeetingActivity.
 */
public class WaitingRoomFragment extends Fragment {

    private static final String LOG_TAG = "WaitingRoomFragment";
    private final Logger logger = Logger.getLogger(LOG_TAG);

    public ImageLoader   imageLoader;
    /**
     * Host-supplied handler that receives the mic and camera state changes, each with the shared
     * extras Bundle.
     */
    private ActivityEventCodes callController;

    /**
     * Built lazily on the first leave prompt and reused afterwards; onDestroy dismisses it if it
     * exists.
     */
    private MessageDialogFragment leaveDialog;
    private JalrovikMeetingActivity activity;
    private FragmentWaitingRoomBinding binding;
    private MeetingViewModel viewModel;
    private MeetingEngine session;
    private CallMeetingParam   meetingParam;

    /**
     * Seeded from meetingParam in onViewCreated and then toggled locally; these flags drive the
     * button icons, the preview and the values sent to the handler and the callback.
     */
    private boolean videoMuted;
    private boolean audioMuted;
    /**
     * A single Bundle reused for every event, so once both buttons have been used it carries both
     * key_audio_state and key_video_state, and each event also sends the last value of the other
     * key.
     */
    private Bundle extras;
    private MeetingPreferences chatHelper;
    private ChatController chatController;
    private LocalVideoManager videoPreview;

    @Override
    public void onAttach(@androidx.annotation.NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host is JalrovikMeetingActivity. onCreate relies on
        // this field being set.
        activity = (JalrovikMeetingActivity) context;
        callController = activity.getEventHandler();
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        viewModel = new ViewModelProvider(requireActivity()).get(MeetingViewModel.class);
        // Built from the attached activity; its callback supplies user info and UI config and
        // receives the button-click notifications.
        session = new MeetingEngineProvider().provide(activity);
        chatHelper = new MeetingPreferences(activity, String.valueOf(session.getCallback().getUserInfo().userId));
        chatController = new ChatController(requireActivity());
        // Casts the host to AppCompatActivity, which holds because onAttach already required
        // JalrovikMeetingActivity.
        videoPreview = new LocalVideoManager((AppCompatActivity) getActivity());
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_waiting_room, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (leaveDialog != null) {
            leaveDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with setWaitingRoomVisible(true) in onViewCreated, so the flag is set only while
        // this view exists.
        viewModel.setWaitingRoomVisible(false);
        // Detaches the preview from previewLayout so it does not stay attached to the destroyed
        // view hierarchy.
        videoPreview.removeFromParent();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //防止底下的响应事件
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        extras = new Bundle();
        meetingParam = viewModel.getCallMeetingParam();
        // The observer is tied to the view lifecycle; the scheduled-meeting title may later
        // overwrite this text, and whichever update arrives last wins.
        viewModel.observeMeetingSubject().observe(getViewLifecycleOwner(), confName -> {
            binding.topicText.setText(confName);
            binding.waitingRoomTitleText.setText(confName);
        });

        viewModel.getUnreadCountLiveData().observe(getViewLifecycleOwner(), unReadMessage -> {

            // When updateChatEntry hides the chat entry, the badge stays hidden and the count is
            // not drawn.
            if (!updateChatEntry()) {
                return;
            }

            // For example, 150 unread clears the text and shows the "more" drawable, 5 shows the
            // red dot with "5", and 0 hides the badge.
            if (unReadMessage > 99) {
                binding.messageCountText.setText("");
                binding.messageCountText.setBackground(getResources().getDrawable(R.drawable.image_more_point));
                binding.messageCountText.setVisibility(View.VISIBLE);
            } else if (unReadMessage > 0) {
                binding.messageCountText.setBackground(getResources().getDrawable(R.drawable.bg_red_poind_style));
                binding.messageCountText.setText(String.format(Locale.getDefault(), "%d", unReadMessage));
                binding.messageCountText.setVisibility(View.VISIBLE);
            } else {
                binding.messageCountText.setVisibility(View.GONE);
            }

        });


        // Two reason codes share the first message and one code maps to the second; any other
        // reason leaves the layout's default text.
        if (null != viewModel.getWaitingRoomProps()) {
            if ("SIG:720".equals(viewModel.getWaitingRoomProps().reason) || "CHARGE:725".equals(viewModel.getWaitingRoomProps().reason)) {
                binding.waitingReasonText.setText(R.string.str_waiting_room_reason);
            } else if ("SIG:721".equals(viewModel.getWaitingRoomProps().reason)) {
                binding.waitingReasonText.setText(R.string.str_waiting_room_reason_two);
            }
        }

        videoMuted = meetingParam.isVideoMute();
        audioMuted = meetingParam.isAudioMute();

        binding.videoButton.setImageResource(videoMuted ? R.drawable.ic_preview_video_mute : R.drawable.ic_preview_video);
        binding.micButton.setImageResource(audioMuted ? R.drawable.ic_preview_audio_mute : R.drawable.ic_preview_audio);

        viewModel.setWaitingRoomVisible(true);

        // The preview starts here only when video is initially on; otherwise toggleVideo starts it
        // when the user turns video on.
        if (!videoMuted) {
            videoPreview.show(binding.previewLayout, false, true, session.getCallback().getUserInfo());
        }

        binding.videoButton.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onSingleClick(View view) {

                // Without the camera permission, the toggle runs only inside the grant callback;
                // the requesting flag is cleared whether or not the permission was granted.
                if (!PermissionUtils2.hasCameraPermission(activity)) {
                    viewModel.setRequestingCameraPermission(true);
                    PermissionUtils2.requestCameraPermission(activity, (isGrant) -> {

                        if (isGrant) {
                            toggleVideo();
                        }
                        viewModel.setRequestingCameraPermission(false);
                    });

                } else {
                    toggleVideo();
                }

                // If the permission callback runs after this line, the value reported here is the
                // state before the toggle.
                session.getCallback().onVideoButtonClick(videoMuted);
            }

        });

        binding.micButton.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onSingleClick(View view) {

                // The granted flag is forced to false while the request is pending and set to true
                // only on a grant.
                if (!PermissionUtils2.hasAudioPermission(activity)) {
                    viewModel.setRequestingMicPermission(true);
                    viewModel.setMicPermissionGranted(false);
                    PermissionUtils2.requestAudioPermission(activity, (isGrant) -> {

                        if (isGrant) {

                            audioMuted = !audioMuted;
                            binding.micButton.setImageResource(audioMuted ? R.drawable.ic_preview_audio_mute : R.drawable.ic_preview_audio);
                            extras.putBoolean("key_audio_state", audioMuted);
                            callController.handleEvent(232, extras);

                            viewModel.setMicPermissionGranted(true);
                        }
                        viewModel.setRequestingMicPermission(false);
                    });

                } else {
                    // Keeps the view model's granted flag in step when the permission already
                    // exists.
                    if (!viewModel.isMicPermissionGranted()) {
                        viewModel.setMicPermissionGranted(true);
                    }
                    // Same toggle as the grant path: flip the flag, swap the icon, then send the
                    // new state as event 232.
                    audioMuted = !audioMuted;
                    binding.micButton.setImageResource(audioMuted ? R.drawable.ic_preview_audio_mute : R.drawable.ic_preview_audio);
                    extras.putBoolean("key_audio_state", audioMuted);
                    callController.handleEvent(232, extras);
                }

                session.getCallback().onAudioButtonClick(audioMuted);
            }

        });

        binding.leaveLayout.setOnClickListener(v -> {

            logger.info("leaveMeeting for waitingRoom");
            // The dialog is shown only when recording is on, conference info exists and it has at
            // least one displayable endpoint; otherwise the meeting is left and the activity
            // finished right away.
            if (viewModel.isRecording() && null != viewModel.getConferenceInfo() && viewModel.getConferenceInfo().getDisplayableEpCount() > 0) {
                showLeaveDialog();
            } else {
                XYRTCEngineProvider.getEngine().leaveMeeting();
                getActivity().finish();
            }

            // Fires in both branches, including when the dialog is shown and the user may then
            // choose not to leave.
            session.getCallback().onLeaveButtonClick();
        });

        binding.chatButton.setOnClickListener(v->{
            viewModel.openChat();

            session.getCallback().onChatButtonClick();
        });

        String scheduleId = meetingParam.getScheduledEventId();
        if (StringUtil.isNotBlank(scheduleId)) {
            loadScheduledMeeting(scheduleId);
        }

        // Any change in the unread flag re-evaluates whether the chat entry and its badge are
        // shown.
        viewModel.getHasUnreadMessage().observe(getViewLifecycleOwner(), haveUnreadMessage -> updateChatEntry());

        // Hidden controls remove the mic and video buttons here; updateChatEntry hides the chat
        // button under the same flag.
        binding.micButton.setVisibility(viewModel.isControlsHidden() ? View.GONE : View.VISIBLE);
        binding.videoButton.setVisibility(viewModel.isControlsHidden() ? View.GONE : View.VISIBLE);

    }


    /**
     * Shows chat only when it is not switched off, waiter-to-host chat is on or messages already
     * exist, controls are not hidden, and the UI config allows the chat menu. A null permission
     * counts as not off and not on, so visibility then depends on the message list alone. Returns
     * the visibility so the unread observer can skip drawing the badge.
     */
    private boolean updateChatEntry() {
        ChatPermission permission = chatController.getChatPermission();
        boolean offChat = permission != null && permission.isOffChat();
        boolean showChat = permission != null ? ChatPermission.isOn(permission.getWaiterChatToHost()) : false;
        boolean visible = !offChat
                && (showChat || CollectionUtils.isNotEmpty(chatController.getMessageInfoList()))
                && !(viewModel.isControlsHidden())
                && session.getCallback().getUiConfig().showMenuChat;

        binding.chatButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Sets only the badge background from the count; the number itself is written by the
        // unread observer.
        if (viewModel.getUnreadCount() > 99) {
            binding.messageCountText.setBackground(KeyboardUtils.getDrawable(getContext(), R.drawable.image_more_point));
        } else if (viewModel.getUnreadCount() > 0) {
            binding.messageCountText.setBackground(KeyboardUtils.getDrawable(getContext(), R.drawable.bg_red_poind_style));
        } else {
            binding.messageCountText.setBackground(null);
            binding.messageCountText.setText("");
        }

        // With zero unread the badge can still be visible here, but it shows nothing because its
        // background and text were cleared above.
        binding.messageCountText.setVisibility(visible ? View.VISIBLE : View.GONE);

        return visible;
    }


    private void showLeaveDialog() {

        // Only the dialog instance is cached; the cancelable flag and the listener are applied
        // again on every call.
        if (leaveDialog == null) {
            leaveDialog = new MessageDialogFragment.Builder()
                    .setContent(getString(R.string.str_leave_meeting_record))
                    .setPrimaryButtonText(getString(R.string.str_text_contion_record_leave))
                    .setSecondButtonText(getString(R.string.str_text_stop_record_leave))
                    .setThirdButtonText(getString(R.string.str_text_not_leave))
                    .setTitleVisible(false)
                    .setSureButtonBg(R.drawable.uikit_bg_dialog_button_style)
                    .build();
        }

        // Not cancelable, so the user must close it with one of the three buttons.
        leaveDialog.setCancelable(false);
        leaveDialog.setListener(new MessageDialogFragment.ButtonClickListener() {

            @Override
            public void onPrimaryClick(TextView primaryBtn) {
                logger.info("leaveMeeting for showStopRecordDialog");
                ArrayList<Integer> list = new ArrayList<>();
                list.add(0);
                // Unlike the stop-and-leave branch, this one passes a single-element list holding
                // 0 to leaveMeeting and leaves recording untouched.
                XYRTCEngineProvider.getEngine().leaveMeeting(list);
            }

            @Override
            public void onStopLeaveClick(TextView stopLeaveBtn) {
                // Recording is stopped, with its toast, before the meeting is left.
                stopRecording(true);
                logger.info("leaveMeeting for showStopRecordDialog");
                XYRTCEngineProvider.getEngine().leaveMeeting();
            }

            // Leaves the meeting and recording as they are.
            @Override
            public void onNotLeaveClick(TextView notLeaveBtn) {

            }
        });

        leaveDialog.show(activity.getSupportFragmentManager(), "showStopRecordDialog");
    }


    private void toggleVideo() {

        // The forbidden check only blocks turning video off; for example, when it is forbidden and
        // video is on, a toast appears and nothing changes, while turning video on is always
        // allowed.
        if (viewModel.isVideoCloseForbidden() && !videoMuted) {
            ToastHelper.showShortToast(getContext(), R.string.no_join_meeting_video_close_tip);
            return;
        }

        videoMuted = !videoMuted;

        binding.videoButton.setImageResource(videoMuted ? R.drawable.ic_preview_video_mute : R.drawable.ic_preview_video);

        // The media layer takes the inverse of the mute flag, so muted means disabled.
        MediaMuteManager.getInstance().setVideoEnabled(!videoMuted);

        // When video events are suppressed, event 231 is not sent, but the icon, the media state
        // and the preview still change.
        if (!viewModel.isVideoEventSuppressed()) {
            extras.putBoolean("key_video_state", videoMuted);
            callController.handleEvent(231, extras);
        }

        binding.previewLayout.setVisibility(videoMuted ? View.GONE : View.VISIBLE);

        // Muting stops the preview; unmuting shows it again in previewLayout with the current user
        // info.
        if (videoMuted) {
            videoPreview.stop();
        } else {
            videoPreview.show(binding.previewLayout, false, true, session.getCallback().getUserInfo());
        }

    }

    /**
     * Asks the host for scheduled-meeting info and fills the title and time range. Null or
     * non-ScheduledMeetingsInfo results are ignored, and every path returns null as the callback
     * requires.
     */
    private void loadScheduledMeeting(String scheduleId) {
        activity.lifecycleHelper.requestScheduledMeetingInfo(scheduleId, result -> {
            if (result == null) {
                return null;
            }
            if (result instanceof ScheduledMeetingsInfo) {
                ScheduledMeetingsInfo meeting = (ScheduledMeetingsInfo) result;
                // A non-blank scheduled title overrides the topic set by the meeting-subject
                // observer.
                if (StringUtil.isNotBlank(meeting.getTitle())) {
                    binding.topicText.setText(meeting.getTitle());
                    binding.waitingRoomTitleText.setText(meeting.getTitle());
                }

                binding.timeLayout.setVisibility(View.VISIBLE);
                binding.waitingTimeText.setVisibility(View.VISIBLE);
                // Three formats: if isWithinOneDay is false, both ends use date-minute; on the
                // same day the end uses hour-minute; otherwise the end uses month-day-minute.
                if (!DateUtils.isWithinOneDay(meeting.getStartTime(), meeting.getEndTime())) {
                    //跨天
                    binding.waitingTimeText.setText(DateUtils.formatDateMinute(meeting.getStartTime()) + "-" + DateUtils.formatDateMinute(meeting.getEndTime()));
                } else if (DateUtils.isSameDay(meeting.getStartTime(), meeting.getEndTime())) {
                    //当天
                    binding.waitingTimeText.setText(DateUtils.formatDateMinute(meeting.getStartTime()) + "-" + DateUtils.formatHourMinute(meeting.getEndTime()));
                } else {
                    //隔天
                    binding.waitingTimeText.setText(DateUtils.formatDateMinute(meeting.getStartTime()) + "-" + DateUtils.formatMonthDayMinute(meeting.getEndTime()));
                }
            }
            return null;
        });
    }

    /**
     * 停止会议录制
     */
    private void stopRecording(boolean tipVisible) {
        logger.info("stopRecording: " + tipVisible);
        if (tipVisible) {
            ToastHelper.showToast(activity, R.string.third_conf_record_notice, Toast.LENGTH_SHORT);
        }
        viewModel.setRecording(false);
        XYRTCEngineProvider.getEngine().requestStopRecording(viewModel.getRecordingParam());
    }

}
