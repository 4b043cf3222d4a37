/*
 * Runs the outgoing-call screen while a call is being placed: a rotating background, a ring-back
 * sound from RingtoneAlertPlayer, the remote name, and an icon or avatar taken from the shared
 * call parameters. onAttach keeps the host activity, and onCreate loads the rotation and resolves
 * the view model and engine from it. onViewCreated then builds the screen and wires the cancel
 * button. Cancel reports the call state, leaves the meeting through the engine and finishes the
 * activity. The sound is released in onStop and in onDetach, whichever runs first.
 */
package com.jalrovik.meetingkit.call.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.meetingkit.R;
import com.jalrovik.meetingkit.binding.CalloutGoingFragmentBinding;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.dialing.RingtoneAlertPlayer;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;

import java.util.logging.Logger;

public class OutgoingFragment extends Fragment {

    private static final String TAG = "OutGoingFragment";
    private final Logger logger = Logger.getLogger(TAG);

    private CalloutGoingFragmentBinding binding;
    private MeetingViewModel callStateManager;
    private CallMeetingParam callParam;

    public ImageLoader imageLoader;
    private NemoAvatarLoader avatarLoader;
    private Animation rotateAnimation;
    /**
     * Created and started in onViewCreated, and null again after each release.
     */
    private RingtoneAlertPlayer soundPlayer;
    private JalrovikMeetingActivity meetingActivity;

    private MeetingEngine callManager;

    /**
     * Setting the field to null after release means the second call, from onStop or onDetach, does
     * nothing.
     */
    private void releaseSoundPlayer() {
        if (soundPlayer != null) {
            soundPlayer.releasePlayer();
            soundPlayer = null;
        }
    }

    /**
     * The Context overload below sets the same field.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // The host must be JalrovikMeetingActivity, or this cast throws.
        meetingActivity = (JalrovikMeetingActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageLoader = ImageLoader.getInstance();
        avatarLoader = NemoAvatarLoader.getInstance();
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);

        // Taken from the host activity's provider, so it holds the call parameters that the
        // activity set before this screen was shown.
        callStateManager = meetingActivity.getViewModelProvider().get(MeetingViewModel.class);

        callManager = new MeetingEngineProvider().provide(meetingActivity);
    }

    @Nullable
    @Override
    public View onCreateView(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState
    ) {
        binding =
            DataBindingUtil.inflate(inflater,
                R.layout.calloutgoing_fragment,
                container,
                false
            );
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the rotation started in onViewCreated.
        if (binding.imageUserBg != null) {
            binding.imageUserBg.clearAnimation();
        }

        releaseSoundPlayer();
    }

    @Override
    public void onStop() {
        // Releases the sound before the superclass stop, as soon as the screen is hidden; a later
        // onDetach then finds soundPlayer null.
        releaseSoundPlayer();
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnTouchListener(
            (v, event) ->
                // consume all touches on this screen
                true
        );

        callParam = callStateManager.getCallMeetingParam();

        binding.imageUserBg.startAnimation(rotateAnimation);

        View rootLayout = binding.rootLayout;
        // A video-muted call gets the plain cell background, and a video call gets the shadow
        // background.
        rootLayout.setBackgroundResource(
            callParam.isVideoMute()
                ? R.drawable.call_cell_bg_default
                : R.drawable.bg_outgoing_shadow
        );

        soundPlayer = new RingtoneAlertPlayer(getActivity());
        soundPlayer.startRingtone();

        binding.tvDisplayName.setText(callStateManager.getCallMeetingParam().getRemoteName());

        // Icon order: own conference first, then group, then number type APP with the profile
        // picture. Any other number type gets a drawable chosen by remote type. Example: a call
        // that is neither own conference nor group, with number type other than APP and remoteType
        // CONFNO, shows ic_conference_pic.
        if (callParam.isMyConference()) {
            setViewsVisible(false);
            binding.meetingIcon.setImageResource(R.drawable.ic_conference_pic);
        } else if (callParam.isGroup()) {
            setViewsVisible(false);
            binding.meetingIcon.setImageResource(R.drawable.ic_nemo_group);
        } else {
            String remoteType = callParam.getRemoteType();
            // This test keys on number type, which the incoming screen's lookup fills in, and not
            // on remote type as the incoming screen does.
            if ("APP".equals(callParam.getNumberType())) {
                setViewsVisible(true);
                imageLoader.load(
                    callParam.getRemoteAvator(),
                    binding.userPicture,
                    R.drawable.ic_contact_user_capture_no_border
                );
            } else {
                setViewsVisible(false);

                if ("TVBOX".equals(remoteType)) {
                    binding.meetingIcon.setImageResource(R.drawable.ic_ce_big);
                } else if ("H323".equals(remoteType)) {
                    binding.meetingIcon.setImageResource(R.drawable.ic_h323_big);
                } else if ("BRUCE".equals(remoteType)) {
                    binding.meetingIcon.setImageResource(R.drawable.ic_me_big);
                } else if ("PSTN".equals(remoteType)) {
                    //pstn
                    binding.meetingIcon.setImageResource(R.drawable.icon_pstngw_outgoing);
                } else if ("CONFNO".equals(remoteType)) {
                    //conf
                    binding.meetingIcon.setImageResource(R.drawable.ic_conference_pic);
                } else {
                    //NEMO AVATAR CACHE
                    avatarLoader.loadBigAvatar(
                        getActivity(),
                        callParam.getRemoteAvator(),
                        binding.meetingIcon,
                        R.drawable.ic_nemo_big,
                        R.drawable.ic_nemo_big
                    );
                }
            }
        }

        // The activity finishes right after leaveMeeting, without waiting for any engine callback.
        // The last updateCallState argument is true here but false in both incoming handlers.
        binding.btnCancel.setOnClickListener(
            view1 -> {
                logger.info("leaveMeeting for outGoing");
                callManager.getCallback().updateCallState(requireActivity(), callParam, false, true);
                XYRTCEngineProvider.getEngine().leaveMeeting();

                getActivity().finish();
            }
        );
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        meetingActivity = (JalrovikMeetingActivity) context;
    }

    /**
     * Swaps two views only: true shows layoutProfile and hides meetingIcon, and false does the
     * reverse.
     */
    private void setViewsVisible(boolean visible) {
        binding.layoutProfile.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.meetingIcon.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}
