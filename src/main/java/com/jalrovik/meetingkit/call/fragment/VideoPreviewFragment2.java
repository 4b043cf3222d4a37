/*
 * Runs the screen shown before joining a meeting, where the user can switch camera and microphone
 * on or off, sees the conference title, and then joins or leaves. onCreate sets the view model's
 * previewing flag, and onDestroyView clears it again along with the pending-request flag.
 * onViewCreated reads the CallMeetingParam, starts listening for screen-state changes, wires the
 * toggle and join buttons, and starts a call-URL lookup. That lookup's reply fills in meetingParam
 * and sets pwdEnabled and urlInfoLoaded. joinMeeting reads those two flags to choose between
 * dialing through MakeCallManager2, joining the engine directly, or running the lookup again.
 */
package com.jalrovik.meetingkit.call.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.media.MediaMuteManager;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.utils.ScreenStateMonitor;
import com.jalrovik.meetingkit.R;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;
import com.jalrovik.meetingkit.dialing.MakeCallManager2;
import com.jalrovik.meetingkit.helper.PermissionUtils2;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.meetingkit.binding.FragmentVideoPreviewBinding;

import io.jalrovik.rtc.internal.http.model.RestMessage;
import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.model.http.CallUrlInfoRestData;
import io.jalrovik.rtc.model.meeting.MeetingData;

import java.util.logging.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class VideoPreviewFragment2 extends Fragment {
    private static final String TAG = "VideoPreviewFragment";
    private final Logger logger = Logger.getLogger(TAG);
    public ImageLoader imageLoader;
    private FragmentVideoPreviewBinding binding;
    private JalrovikMeetingActivity activity;

    private MeetingViewModel callViewModel;
    /**
     * Read from the view model in onViewCreated and changed in place by the mute toggles and by
     * applyCallUrlInfo; the join button hands it back through setCallMeetingParam.
     */
    private CallMeetingParam meetingParam;
    private MeetingPreferences userHelper;
    /**
     * Created in onViewCreated and set to null by setScreenListening(false) once it has been
     * unregistered.
     */
    private ScreenStateMonitor screenMonitor;

    /**
     * Provides the user id for the preferences and the backToMeeting call used by the guide path
     * in joinMeeting.
     */
    private MeetingEngine sessionHolder;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The host must be an JalrovikMeetingActivity; any other activity fails this cast when the
        // fragment attaches.
        activity = (JalrovikMeetingActivity) context;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the host activity's provider; the previewing flag set here is cleared in
        // onDestroyView.
        callViewModel = activity.getViewModelProvider().get(MeetingViewModel.class);
        callViewModel.setPreviewing(true);
        sessionHolder = new MeetingEngineProvider().provide(activity);
        // Preferences are keyed by the engine callback's user id turned into a string, so that
        // user info must already be available when the fragment is created.
        userHelper = new MeetingPreferences(activity, String.valueOf(sessionHolder.getCallback().getUserInfo().userId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_video_preview, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reverses what onCreate and onViewCreated switched on: previewing, the screen listener
        // and any pending request flag.
        callViewModel.setPreviewing(false);
        setScreenListening(false);
        callViewModel.setPendingRequest(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onViewCreated(@androidx.annotation.NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning true consumes every touch on the root view, so touches stop here and do not
        // reach whatever lies beneath the fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        meetingParam = callViewModel.getCallMeetingParam();
        screenMonitor = new ScreenStateMonitor(getContext());
        setScreenListening(true);

        // Mirror mode shows the title bar and hides the divider, the checkbox and the preview tip;
        // the video-mute tip appears only in mirror mode when video starts muted.
        binding.titleBarLayout.setVisibility(callViewModel.isCameraMirror() ? View.VISIBLE : View.GONE);
        binding.dividerLine.setVisibility(callViewModel.isCameraMirror() ? View.GONE : View.VISIBLE);
        binding.allowPreviewCheckBox.setVisibility(callViewModel.isCameraMirror() ? View.GONE : View.VISIBLE);
        binding.meetingPreviewTipText.setVisibility(callViewModel.isCameraMirror() ? View.GONE : View.VISIBLE);
        binding.videoMuteTipGroup.setVisibility(callViewModel.isCameraMirror() ? (meetingParam.isVideoMute() ? View.VISIBLE : View.GONE) : View.GONE);

        // The reply refreshes the title and sets pwdEnabled and urlInfoLoaded, which decide how
        // joinMeeting proceeds.
        queryCallUrlInfo();

        // The starting icons and background follow the incoming mute state; the audio icon is
        // replaced only when audio is muted, and otherwise the layout's image stays.
        if (meetingParam.isVideoMute()) {
            binding.videoImage.setImageResource(R.drawable.ic_preview_video_mute);
            binding.noVideoLayout.setBackground(getResources().getDrawable(R.drawable.bg_waiting_room));
        } else {
            binding.noVideoLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
        if (meetingParam.isAudioMute()) {
            binding.audioImage.setImageResource(R.drawable.ic_preview_audio_mute);
        }
        binding.videoImage.setOnClickListener(v -> {
            if (binding.videoMuteTipGroup.getVisibility() == View.VISIBLE) {
                binding.videoMuteTipGroup.setVisibility(View.GONE);
            }
            // Without camera permission, the toggle happens only inside the permission callback,
            // and only if permission is granted.
            if (!PermissionUtils2.hasCameraPermission(getActivity())) {
                // Marks a mute change as in progress while the permission prompt is open; it is
                // cleared at every exit from the callback, including the early return below.
                callViewModel.setVideoMuteChanging(true);
                PermissionUtils2.requestCameraPermission(getActivity(), isGranted -> {
                    if (isGranted) {
                        // In mirror mode video cannot be switched off: if it is on now, a toast
                        // explains this and the state is left as it is.
                        if (!meetingParam.isVideoMute() && callViewModel.isCameraMirror()) {
                            ToastHelper.showShortToast(activity, R.string.no_join_meeting_video_close_tip);
                            callViewModel.setVideoMuteChanging(false);
                            return;
                        }
                        // Flips the mute flag, then makes the background, MediaMuteManager
                        // (enabled is the opposite of muted), the icon and the local layout match
                        // the new value.
                        meetingParam.setVideoMute(!meetingParam.isVideoMute());
                        if (meetingParam.isVideoMute()) {
                            binding.noVideoLayout.setBackground(getResources().getDrawable(R.drawable.bg_waiting_room));
                        } else {
                            binding.noVideoLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        }
                        MediaMuteManager.getInstance().setVideoEnabled(meetingParam.isVideoMute() ? false : true);
                        MediaMuteManager.getInstance().setVideoMuted(meetingParam.isVideoMute() ? true : false);
                        binding.videoImage.setImageResource(meetingParam.isVideoMute() ?
                                R.drawable.ic_preview_video_mute : R.drawable.ic_preview_video);

                        activity.layoutController.setMuteLocalVideo(meetingParam.isVideoMute(), "MuteByUser");
                        refreshTitle();
                        // On this path the join button is re-enabled only in mirror mode; outside
                        // mirror mode, turning video back on leaves the button as it was.
                        if (callViewModel.isCameraMirror()) {
                            if (!meetingParam.isVideoMute()) {
                                binding.joinMeetingButton.setEnabled(true);
                                binding.joinMeetingButton.setTextColor(getResources().getColor(R.color.valvirex_white));
                            }
                        }
                        // Switching video off always disables and greys the join button, whether
                        // or not mirror mode is on.
                        if (meetingParam.isVideoMute()) {
                            binding.joinMeetingButton.setEnabled(false);
                            binding.joinMeetingButton.setBackground(getResources().getDrawable(R.drawable.uikit_bg_new_button_two));
                            binding.joinMeetingButton.setTextColor(getResources().getColor(R.color.color_preview_txt));
                        }
                    }
                    callViewModel.setVideoMuteChanging(false);
                });
            } else {
                // The same toggle as the granted-permission path above, applied without a prompt,
                // except that turning video on re-enables the join button whether or not mirror
                // mode is on.
                if (!meetingParam.isVideoMute() && callViewModel.isCameraMirror()) {
                    ToastHelper.showShortToast(activity, R.string.no_join_meeting_video_close_tip);
                    return;
                }
                meetingParam.setVideoMute(!meetingParam.isVideoMute());
                if (meetingParam.isVideoMute()) {
                    binding.noVideoLayout.setBackground(getResources().getDrawable(R.drawable.bg_waiting_room));
                } else {
                    binding.noVideoLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
                MediaMuteManager.getInstance().setVideoEnabled(meetingParam.isVideoMute() ? false : true);
                MediaMuteManager.getInstance().setVideoMuted(meetingParam.isVideoMute() ? true : false);
                binding.videoImage.setImageResource(meetingParam.isVideoMute() ?
                        R.drawable.ic_preview_video_mute : R.drawable.ic_preview_video);

                activity.layoutController.setMuteLocalVideo(meetingParam.isVideoMute(), "MuteByUser");
                refreshTitle();
                // Enabling restores the text color but not the background drawable set when the
                // button was disabled.
                if (!meetingParam.isVideoMute()) {
                    binding.joinMeetingButton.setEnabled(true);
                    binding.joinMeetingButton.setTextColor(getResources().getColor(R.color.valvirex_white));
                } else {
                    binding.joinMeetingButton.setEnabled(false);
                    binding.joinMeetingButton.setBackground(getResources().getDrawable(R.drawable.uikit_bg_new_button_two));                    binding.joinMeetingButton.setTextColor(getResources().getColor(R.color.color_preview_txt));
                }
            }
        });
        // Unlike video, the audio toggle changes only meetingParam and the icon; the chosen mute
        // state reaches the call through the join data.
        binding.audioImage.setOnClickListener(v -> {
            if (!PermissionUtils2.hasAudioPermission(getActivity())) {
                // Cleared whether or not permission is granted; when it is refused, the audio mute
                // state does not change.
                callViewModel.setAudioMuteChanging(true);
                PermissionUtils2.requestAudioPermission(getActivity(), isGranted -> {
                    if (isGranted) {
                        meetingParam.setAudioMute(!meetingParam.isAudioMute());
                        binding.audioImage.setImageResource(meetingParam.isAudioMute() ?
                                R.drawable.ic_preview_audio_mute : R.drawable.ic_preview_audio);
                    }
                    callViewModel.setAudioMuteChanging(false);
                });
            } else {
                meetingParam.setAudioMute(!meetingParam.isAudioMute());
                binding.audioImage.setImageResource(meetingParam.isAudioMute() ?
                        R.drawable.ic_preview_audio_mute : R.drawable.ic_preview_audio);
            }
        });

        //默认禁止点击
        if (callViewModel.isCameraMirror()) {
            // In mirror mode with video starting muted, the join button stays disabled until video
            // is switched on; outside mirror mode it keeps its layout state.
            if (meetingParam.isVideoMute()) {
                binding.joinMeetingButton.setEnabled(false);
                binding.joinMeetingButton.setBackground(getResources().getDrawable(R.drawable.uikit_bg_new_button_two));
                binding.joinMeetingButton.setTextColor(getResources().getColor(R.color.color_preview_txt));
            }
        }
        binding.joinMeetingButton.setOnClickListener(v -> {
            // Writes the edited param back before joining, so the view model holds the final mute
            // choices.
            callViewModel.setCallMeetingParam(meetingParam);
            joinMeeting();
        });
        // Leaving finishes the whole host activity, not just this fragment.
        binding.leaveWaitingRoomLayout.setOnClickListener(view1 -> getActivity().finish());


    }
    /**
     * Looks up call details for the conference number through the activity's lifecycleHelper and
     * passes the reply to an untyped callback.
     */
    private void queryCallUrlInfo() {
        activity.lifecycleHelper.requestCallUrlInfo(meetingParam.getConferenceNo(), new androidx.arch.core.util.Function<Object, Void>() {
            @Override
            public Void apply(Object response) {
                // A CallUrlInfoRestData reply fills in meetingParam and sets both flags. Any other
                // reply clears urlInfoLoaded but leaves pwdEnabled as it was, and the title is
                // refreshed in both cases.
                if (response instanceof CallUrlInfoRestData) {
                    CallUrlInfoRestData data = (CallUrlInfoRestData) response;
                    if (data != null) {
                        applyCallUrlInfo(data);
                        pwdEnabled = data.isEnablePwd();
                        urlInfoLoaded = true;
                    }
                } else {
                    urlInfoLoaded = false;
                }
                refreshTitle();
                return null;
            }
        });
    }

    /**
     * Both are false until the first lookup reply arrives, so a join tapped before then takes the
     * re-query branch in joinMeeting.
     */
    private boolean pwdEnabled;
    private boolean urlInfoLoaded;

    private void joinMeeting() {
        // This number together with the "intent_guide" source also calls backToMeeting and records
        // a guide call, then carries on with the normal join below, because there is no return.
        if ("188188".equals(meetingParam.getConferenceNo()) && "intent_guide".equals(meetingParam.getIntentFrom())) {
            sessionHolder.getCallback().backToMeeting(activity);
            userHelper.setGuideCall(true);
        }
        // pwdEnabled is checked first. For example, a reply with enablePwd true sets both flags to
        // true, and the join still goes to startPreviewJoin rather than joinWithoutPassword.
        if (pwdEnabled) {
            startPreviewJoin();
        } else if (urlInfoLoaded) {
            joinWithoutPassword();
        } else {
            // No usable lookup result yet, so the lookup runs again and the join path is chosen
            // from this reply; unlike queryCallUrlInfo, this reply does not set the flags.
            activity.lifecycleHelper.requestCallUrlInfo(meetingParam.getConferenceNo(), new androidx.arch.core.util.Function<Object, Void>() {
                @Override
                public Void apply(Object response) {
                    if (response instanceof CallUrlInfoRestData) {
                        CallUrlInfoRestData data = (CallUrlInfoRestData) response;
                        if (data != null) {
                            applyCallUrlInfo(data);
                            if (data.isEnablePwd()) {
                                startPreviewJoin();
                            } else {
                                joinWithoutPassword();
                            }
                        }
                    } else if (response instanceof RestMessage) {
                        RestMessage restMessage = (RestMessage) response;
                        // Error code "4115" or "400" gets the invalid-number toast and any other
                        // error code gets the generic query error. In either case the host
                        // activity is finished if the fragment is still attached.
                        if (restMessage.getErrorCode().equals("4115") || restMessage.getErrorCode().equals("400")) {
                            ToastHelper.showShortToast(activity, R.string.dial_error_invalid_nemo_number);
                        } else {
                            ToastHelper.showShortToast(activity, R.string.query_dial_number_error);
                        }
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    } else {
                        // A reply that is neither call info nor a RestMessage is also treated as a
                        // failed query and closes the host activity.
                        ToastHelper.showShortToast(activity, R.string.query_dial_number_error);
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Joins directly with MeetingData built from the current params, for a meeting without a
     * password.
     */
    private void joinWithoutPassword() {
        // The second argument is always null, and the call-center flag is passed as 1 or 0.
        MeetingData meetingData = new MeetingData(meetingParam.getRemoteUri(), null, meetingParam.getConferenceNo(),
                meetingParam.getMeetingMode(), meetingParam.isAudioMute(), meetingParam.isVideoMute(),
                meetingParam.getLiveId(), meetingParam.getScheduledEventId(), meetingParam.getAlias(),
                meetingParam.isCallCenterType() ? 1 : 0);
        // numberType comes from applyCallUrlInfo; any type other than "CONFERENCE" switches the
        // activity's content panel to its second view before joining.
        if (!meetingParam.getNumberType().equals("CONFERENCE")) {
            activity.getContentPanelController().showSecond();
        }
        meetingData.setHostPwd(meetingParam.getHostPwd());
        // The join goes through the static XYRTCEngineProvider engine, not through sessionHolder.
        XYRTCEngineProvider.getEngine().joinMeeting(meetingData);
    }

    /**
     * Dials through MakeCallManager2, passing the meeting password from meetingParam, and is the
     * path used when the lookup reports a password.
     */
    private void startPreviewJoin() {
        FragmentActivity fragmentActivity = getActivity();
        // Returns without doing anything if the fragment is no longer attached to an activity.
        if (fragmentActivity == null) {
            return;
        }
        // An empty conference number only shows an error toast; nothing is dialed.
        if (TextUtils.isEmpty(meetingParam.getConferenceNo())) {
            ToastHelper.showShortToast(fragmentActivity, R.string.confluence_error_msg);
        } else {
            // The mute flags, live id, scheduled event id, password and intent source come from
            // meetingParam; the remaining arguments are fixed false or null values.
            MakeCallManager2 manager2 = new MakeCallManager2(requireActivity());
            manager2.dial(meetingParam.getConferenceNo(), meetingParam.isAudioMute(), meetingParam.isVideoMute(), false,
                    meetingParam.getLiveId(), meetingParam.getScheduledEventId(), meetingParam.getMeetingPwd(), null, meetingParam.getIntentFrom(), false);
        }
    }

    /**
     * Writes the same conference name to both the topic text and the title bar text, so whichever
     * of them is visible shows it.
     */
    private void refreshTitle() {
        binding.meetingTopicText.setText(meetingParam.getConferenceName());
        binding.titleText.setText(meetingParam.getConferenceName());
    }

    /**
     * Passing true installs the listener and passing false tears the monitor down; false does
     * nothing when the monitor is null or not registered.
     */
    private void setScreenListening(boolean enable) {
        if (enable) {
            screenMonitor.setListener(new ScreenStateMonitor.ScreenStateListener() {
                @Override
                public void onScreenOff() {
                    // Video is turned off as soon as the screen goes off, whatever the user chose.
                    if (MediaMuteManager.getInstance() != null) {
                        MediaMuteManager.getInstance().setVideoEnabled(false);
                    }
                }

                @Override
                public void onScreenOn() {

                }

                @Override
                public void onUserPresent() {
                    if (MediaMuteManager.getInstance() != null) {
                        // Video is restored only if the user has not muted it in the preview.
                        MediaMuteManager.getInstance().setVideoEnabled(!meetingParam.isVideoMute());
                    }
                }
            });
        } else {
            if (screenMonitor != null && screenMonitor.isRegistered()) {
                screenMonitor.unregister();
                // After this, a second call with true would fail, because screenMonitor is created
                // only in onViewCreated.
                screenMonitor = null;
            }
        }
    }

    /**
     * Copies the lookup result into meetingParam; the display name becomes both the remote name
     * and the conference name shown by refreshTitle.
     */
    private void applyCallUrlInfo(CallUrlInfoRestData urlInfo) {
        meetingParam.setRemoteType(urlInfo.getDeviceType());
        meetingParam.setRemoteUri(urlInfo.getCallUrl());
        meetingParam.setAlias(urlInfo.getAlias());
        meetingParam.setRemoteAvator(urlInfo.getAvatar());
        meetingParam.setNumberType(urlInfo.getNumberType());
        meetingParam.setRemoteName(urlInfo.getDisplayName());
        meetingParam.setConferenceName(urlInfo.getDisplayName());
        // Meeting mode is reset to 0 on every lookup, whatever value it had before.
        meetingParam.setMeetingMode(0);
    }
}
