/*
 * Runs the incoming-call screen: it reads the call parameters from the shared MeetingViewModel,
 * shows the caller's name and an icon or avatar, starts ringtonePlayer, and either answers at once
 * when the user's preferences ask for auto-answer or wires throttled accept and reject buttons.
 * The callbacks must run in order: onAttach stores the host activity, onCreate resolves the view
 * models, engine, preferences and loaders from it, onCreateView inflates the binding, and
 * onViewCreated uses all of them. A call URL info lookup for the shown number writes the avatar,
 * number type and subtitle flags back into the shared call parameters, then picks the icon through
 * loadRemoteAvatar and updateRemoteIcon. The ringtone is stopped by each answer handler, by the
 * delayed finish and by onStop, onDestroyView and onDestroy.
 */
package com.jalrovik.meetingkit.call.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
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

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel3;
import com.jalrovik.meetingkit.R;
import com.jalrovik.meetingkit.binding.CallIncomingBinding;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.dialing.ScreenWakeManager;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;

import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.model.http.CallUrlInfoRestData;

import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

public class IncomingFragment extends Fragment {

    private static final String TAG = "IncomingFragment";
    private final Logger logger = Logger.getLogger(TAG);

    private CallIncomingBinding binding;
    private MeetingViewModel callStateManager;
    private MeetingViewModel3 conferenceManager;
    /**
     * Taken from callStateManager in onViewCreated and written back there after the lookup; it is
     * null before onViewCreated, so the icon methods can only run after it.
     */
    private CallMeetingParam callParam;
    /**
     * Stays null unless the lookup returns a CallUrlInfoRestData; loadRemoteAvatar then falls back
     * to updateRemoteIcon.
     */
    private CallUrlInfoRestData urlInfo;

    private ScreenWakeManager ringtonePlayer;
    private JalrovikMeetingActivity meetingActivity;

    public ImageLoader imageLoader;
    private NemoAvatarLoader avatarLoader;
    /**
     * Copied once in onViewCreated; the URL lookup never changes it, so updateRemoteIcon uses the
     * type known when the view was created.
     */
    private String remoteType;
    private Animation rotateAnimation;
    /**
     * Created with the no-argument constructor in onCreate, so it posts to the looper of the
     * thread that ran onCreate.
     */
    private Handler handler;
    private MeetingEngine callManager;
    private MeetingPreferences userSettings;

    /**
     * Picks between the round user picture and the large meeting icon. A non-empty group value
     * wins first. Next, any remote type other than SOFT, DESK, WEBRTC and WECHAT, null included
     * because equals on a literal returns false, gets a fixed drawable for five known types or the
     * cached big avatar for the rest. Only those four types show profileLayout, with the avatar
     * loaded into userPicture. Example: "H323" shows ic_h323_big, while "SOFT" shows the user
     * picture.
     */
    private void updateRemoteIcon() {
        if (!TextUtils.isEmpty(callParam.getGroupvc())) {
            setAnswerButtonsVisible(false);
            binding.meetingIcon.setImageResource(R.drawable.ic_nemo_group);
        } else if (!"SOFT".equals(remoteType)
                && !"DESK".equals(remoteType)
                && !"WEBRTC".equals(remoteType)
                && !"WECHAT".equals(remoteType)
        ) {
            setAnswerButtonsVisible(false);
            if ("TVBOX".equals(remoteType)) {
                //终端设备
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
        } else {

            setAnswerButtonsVisible(true);

            imageLoader.load(
                callParam.getRemoteAvator(),
                binding.userPicture,
                R.drawable.ic_contact_user_capture_no_border
            );
        }
    }

    /**
     * The null check covers teardown callbacks that run before onViewCreated has created the
     * player.
     */
    private void stopRingtone() {
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
        }
    }

    /**
     * Prefers the looked-up data. When urlInfo has a non-empty avatar, that avatar goes into
     * meetingIcon as a circle crop, with ic_contact_big as placeholder and error image. Otherwise
     * updateRemoteIcon decides, using callParam's avatar, which the lookup callback has already
     * replaced with urlInfo's avatar when a result arrived.
     */
    private void loadRemoteAvatar() {
        if (urlInfo != null) {
            binding.displayNameText.setText(urlInfo.getDisplayName());
            if (!TextUtils.isEmpty(urlInfo.getAvatar())) {
                RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_contact_big)
                    .error(R.drawable.ic_contact_big)
                    .transform(new CircleCrop());

                setAnswerButtonsVisible(false);

                imageLoader.load(urlInfo.getAvatar(), binding.meetingIcon, options);
            } else {
                updateRemoteIcon();
            }
        } else {
            updateRemoteIcon();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be JalrovikMeetingActivity, or this cast throws. Both onAttach overloads set
        // the same field.
        meetingActivity = (JalrovikMeetingActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both view models come from the host activity's provider, so the activity and this
        // fragment read and write the same call state.
        callStateManager = meetingActivity.getViewModelProvider().get(MeetingViewModel.class);
        conferenceManager = meetingActivity.getViewModelProvider().get(MeetingViewModel3.class);
        callManager = new MeetingEngineProvider().provide(meetingActivity);
        // Preferences are keyed by the current user's id as text, taken from the engine callback;
        // onViewCreated reads isAutoAnswer from them.
        userSettings = new MeetingPreferences(
            meetingActivity,
            String.valueOf(callManager.getCallback().getUserInfo().userId)
        );
        imageLoader = ImageLoader.getInstance();
        avatarLoader = NemoAvatarLoader.getInstance();
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);
        handler = new Handler();
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        binding =
            DataBindingUtil.inflate(inflater,
                R.layout.callincoming_fragment,
                container,
                false
            );
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRingtone();
        // Clears the delayed finish posted in onViewCreated, so it cannot call
        // getActivity().finish() after teardown.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopRingtone();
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
        stopRingtone();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnTouchListener(
            (v, event) ->
                // consume all touches on this screen
                true
        );
        ringtonePlayer = new ScreenWakeManager(getActivity());

        // The shared view model must already hold the call parameters, because they are
        // dereferenced right away.
        callParam = callStateManager.getCallMeetingParam();
        remoteType = callParam.getRemoteType();
        binding.displayNameText.setText(callParam.getRemoteName());

        // A non-empty display number wins; example: with a null display number and conference
        // number 1234, the lookup uses 1234.
        String displayId =
            !TextUtils.isEmpty(callParam.getDisplayNum())
                ? callParam.getDisplayNum()
                : callParam.getConferenceNo();
        meetingActivity.lifecycleHelper.requestIncomingCallUrlInfo(
            displayId,
            result -> {
                // A result that arrives after detachment is ignored, so the binding and shared
                // state are left alone.
                if (isDetached()) {
                    return null;
                }
                // Any other result, null included, leaves urlInfo unset, and the icon is chosen
                // from the call's own data.
                if (result instanceof CallUrlInfoRestData) {
                    urlInfo = (CallUrlInfoRestData) result;
                    callParam.setRemoteAvator(urlInfo.getAvatar());
                    callParam.setNumberType(urlInfo.getNumberType());
                    // Each subtitle flag is false when its config block is missing.
                    callParam.setSubtitle(
                        urlInfo.getConfig() != null && urlInfo.getConfig().isSubtitle()
                    );
                    callParam.setSubtitleDefault(
                        urlInfo.getDisplayConfig() != null &&
                        urlInfo.getDisplayConfig().isSubtitle()
                    );

                    // Writing the parameters back lets other users of the shared model see the new
                    // avatar, number type and subtitle flags.
                    callStateManager.setCallMeetingParam(callParam);
                    // The screen is locked only when both flags are true; example: subtitle true
                    // with default false gives false.
                    conferenceManager.setScreenLocked(callParam.isSubtitle() && callParam.isSubtitleDefault());
                }
                loadRemoteAvatar();
                return null;
            }
        );

        // Auto-answer accepts the invitation and enters the meeting with video unmuted. No buttons
        // are wired in this case, and the ringtone is still started below.
        if (userSettings.isAutoAnswer()) {
            XYRTCEngineProvider.getEngine().acceptInvitation();
            joinCall(false);
        } else {
            // throttleFirst passes the first tap and drops any others within one second, so one
            // accept cannot run twice. The order is: report the call state, accept through the
            // engine, enter the meeting with video on, then stop the ringtone.
            RxView
                    .clicks(binding.acceptCallText)
                    .throttleFirst(1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(t -> {
                        callManager.getCallback().updateCallState(requireActivity(), callParam, false, false);
                        XYRTCEngineProvider.getEngine().acceptInvitation();
                        joinCall(false);
                        stopRingtone();
                    });

            // Sets the rejected flag on the shared model before the engine rejects, and unlike
            // accept it does not enter the meeting.
            RxView
                    .clicks(binding.rejectCallText)
                    .throttleFirst(1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            t -> {
                                callStateManager.setCallRejected(true);
                                callManager.getCallback().updateCallState(requireActivity(), callParam, false, false);
                                XYRTCEngineProvider.getEngine().rejectInvitation();
                                stopRingtone();
                            }
                    );
        }

        ringtonePlayer.start();

        logger.info("incomingFragmennt is InCall finnish: " + XYRTCEngineProvider.getEngine().isInCall());
        if (!XYRTCEngineProvider.getEngine().isInCall()) {
            // If the engine is not in a call, the activity closes after one second
            // (SECOND_IN_MILLIS, 1000 ms), unless this fragment is destroyed first.
            handler.postDelayed(
                    () -> {
                        stopRingtone();
                        getActivity().finish();
                    },
                    DateUtils.SECOND_IN_MILLIS
            );
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        meetingActivity = (JalrovikMeetingActivity) context;
    }

    /**
     * false means video is not muted; every caller here passes false.
     */
    private void joinCall(boolean videoMute) {
        callManager.getCallback().enterMeeting(requireActivity(), videoMute);
    }

    /**
     * Swaps two views only: true shows profileLayout and hides meetingIcon, and false does the
     * reverse.
     */
    private void setAnswerButtonsVisible(boolean visible) {
        binding.profileLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.meetingIcon.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}
