/*
 * A fragment that shows an incoming call and lets the user answer or reject it. setArguments
 * captures the caller details. onAttach takes the host activity as the CallControllerListener and
 * prepares the vibrator helper and rotation. onCreateView fills in the caller's name and picture,
 * then either rejects at once when CallPolicy reports a call in progress, or wires the buttons and
 * starts the ringtone and vibration. dismissWithResult reports a result to the listener only once;
 * onStop silences the ringtone and vibration even when no result was reported. The VdsAgent hooks
 * pass lifecycle events to the analytics SDK.
 */
package com.valvirex.dragoon.activity.call;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.AssetFileDescriptor;
import android.log.L;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.utils.RingUtil;
import android.utils.image.AvatarLoader;
import android.utils.image.ImageLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.BitmapUtils;
import com.valvirex.dragoon.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import call.policy.CallPolicy;

/**
 * The Fragment showing the incoming call.
 * <p/>
 * It allows the user to accept the call or reject it.
 */
@Instrumented
public class CallIncomingFragment extends Fragment {

    public ImageLoader imageLoader;

    private CallControllerListener listener;
    private ImageButton hangupButton;
    private ImageButton answerButton;
    private TextView dialFromText;
    private UserProfile contact;
    private UserDevice device;
    /**
     * Written only inside the synchronized dismissWithResult; once it is true, later dismiss calls
     * do nothing.
     */
    private volatile boolean answered;
    private MediaPlayer ringPlayer;
    private RingVibrator vibratorHelper;
    private ImageView userCapture;
    private String groupVcId;
    private String groupName;
    private Animation rotateAnimation;
    private ImageView bgTurn;
    private AvatarLoader soundPlayer;

    @Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
		imageLoader = ImageLoader.getInstance();
		soundPlayer = AvatarLoader.getInstance();
        listener = (CallControllerListener) activity;
        Vibrator vibrator = (Vibrator) activity.getApplication().getSystemService("vibrator");
        vibratorHelper = new RingVibrator(vibrator);

        rotateAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.callincoming_fragment, container, false);
        answerButton = (ImageButton) view.findViewById(R.id.conn_mt_answer_btn);
        hangupButton = (ImageButton) view.findViewById(R.id.conn_mt_endcall_btn);
        userCapture = (ImageView) view.findViewById(R.id.user_capture);

        bgTurn = (ImageView) view.findViewById(R.id.bg_turn);
        bgTurn.startAnimation(rotateAnimation);

        dialFromText = (TextView) view.findViewById(R.id.conn_mt_dial_from_text);
        String displayName = "";
        // In a group call the name comes only from the device, the contact is ignored, and the
        // group picture replaces the profile and nemo pictures.
        if (groupVcId != null) {
            if (device != null) {
                displayName = device.getDisplayName();
            }
            view.findViewById(R.id.profile_pic).setVisibility(View.GONE);
            view.findViewById(R.id.nemo_pic).setVisibility(View.GONE);
            view.findViewById(R.id.group_pic).setVisibility(View.VISIBLE);
            TextView inviteUserText = (TextView) view.findViewById(R.id.invite_u_text);
            inviteUserText.setText(R.string.incoming_group_call);
        } else {
            if (contact != null) {
                displayName = contact.getDisplayName();
                if (contact.getProfilePicture() != null)
                    imageLoader.loadImage(BitmapUtils.getImageUrl(contact.getProfilePicture()), userCapture, 0);
            } else if (device != null) {
                displayName = device.getDisplayName();
                userCapture.setImageResource(R.drawable.ic_nemo_circle_nemo);
            }
        }
        dialFromText.setText(displayName);

		// A one-to-one device call swaps the profile picture for the nemo icon view, loading the
		// device avatar with the online icon as fallback.
		if(device != null && groupVcId == null){
			dialFromText.setText(displayName);
			view.findViewById(R.id.profile_pic).setVisibility(View.GONE);
			view.findViewById(R.id.nemo_pic).setVisibility(View.VISIBLE);
			ImageView nemo = (ImageView) view.findViewById(R.id.nemo_icon);
			soundPlayer.loadAvatar(getActivity(), device.getAvatar(), nemo, R.drawable.ic_nemo_online, R.drawable.ic_nemo_online);
		}
        // when already in a call, reject at once; otherwise ring and wait for the user
        if(new CallPolicy(getActivity()).isInCall()){
            // Because dismissWithResult sets answered here, the buttons are disabled and never
            // wired; no ringtone has started, so stopRingtone finds no player.
            dismissWithResult(1);
        }else{
            answerButton.setOnClickListener(new CallIncomingAnswerClickListener(this));
            hangupButton.setOnClickListener(new CallIncomingHangupClickListener(this));
            playRingtone(getResources().openRawResourceFd(R.raw.ring));
            vibratorHelper.startVibration();
        }
        return view;
    }

    /**
     * The synchronized check-and-set makes this fire once. For example, a hang-up arriving after
     * an answer sees answered true and returns. The listener always receives null as the bundle.
     */
    private synchronized void dismissWithResult(int result) {
        if (!answered) {
            answered = true;
            disableButtons();
            vibratorHelper.stopVibration();
			stopRingtone();
            listener.onCallAction(result,null);
        }
    }

    private void disableButtons() {
        hangupButton.setEnabled(false);
        answerButton.setEnabled(false);
    }

    /**
     * The fields are read eagerly, so arguments must be set before onCreateView; a null bundle
     * throws NullPointerException here.
     */
    @Override
    public void setArguments(Bundle arguments) {
        super.setArguments(arguments);
        contact = (UserProfile) arguments.get("key_contact");
        device = (UserDevice) arguments.get("key_device");
        groupVcId = (String) arguments.get("key_group_vc");
        groupName = (String) arguments.get("key_group_name");
    }

    /**
     * Stops the rotation that onCreateView started on bgTurn.
     */
    @Override
	public void onDestroyView() {
    	bgTurn.clearAnimation();
    	super.onDestroyView();
	}


	/**
	 * Wraps the system Vibrator so both dismissWithResult and onStop can stop the same repeating
	 * pattern.
	 */
	private static class RingVibrator {

        private Vibrator vibrator;

        public RingVibrator(Vibrator vibrator) {
            this.vibrator = vibrator;
        }

        public void startVibration() {
            if (vibrator.hasVibrator()) {
                // The array alternates off and on durations, and repeat index 1 loops from the
                // second entry. The result is a 1 s wait, then 2 s of vibration and a 1 s pause,
                // repeated until cancel.
                long[] pattern = {1000, 2000, 1000, 2000, 1000, 2000};
                vibrator.vibrate(pattern, 1);
            }
        }

        /**
         * Both dismissWithResult and onStop call this, so it can run twice for one call.
         */
        public void stopVibration() {
            vibrator.cancel();
        }

    }

    /**
     * Stopping the fragment silences it without reporting a result, so answered can stay false.
     */
    @Override
    public void onStop() {
        stopRingtone();
        vibratorHelper.stopVibration();
        super.onStop();
    }

	/**
	 * Keeps the player in ringPlayer so stopRingtone can release it later.
	 */
	protected void playRingtone(AssetFileDescriptor afd) {
		L.d("CallIncomingFragment, beginToRing.");
        ringPlayer = RingUtil.init(getActivity(),afd, R.raw.ring);
        RingUtil.playRing(ringPlayer);
	}

	/**
	 * Clearing ringPlayer makes a second call, as from onStop after dismissWithResult, a no-op.
	 */
	protected void stopRingtone() {
        L.i("CallIncomingFragment, releaseRingtone.");
		if (null != ringPlayer) {
            L.d("CallIncomingFragment, releaseRingtone. mMediaPlayer not null.");
			RingUtil.releaseRingtone(ringPlayer);
			ringPlayer = null;
		}
	}

    /**
     * These overrides only add VdsAgent analytics notifications to the normal lifecycle calls.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
