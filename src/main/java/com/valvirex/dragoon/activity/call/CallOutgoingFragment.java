/*
 * A fragment that shows an outgoing call while it rings, with a cancel button. setArguments
 * captures the callee and the group and virtual-conference flags. onAttach takes the host activity
 * as the CallControllerListener and prepares the rotation. onCreateView shows the callee's name
 * and picture, wires the cancel button and starts the ring sound. onStop releases the sound and
 * onDetach stops the rotation; VdsAgent hooks report lifecycle events to analytics.
 */
package com.valvirex.dragoon.activity.call;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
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

@Instrumented
public class CallOutgoingFragment extends Fragment {

    CallControllerListener listener;
    private MediaPlayer ringPlayer;
    private UserProfile contact;
    private UserDevice device;
    private ImageButton cancelButton;
    private ImageView userCapture;
    public ImageLoader imageLoader;
    private TextView dialToText;
    private boolean groupVc;
    private boolean virtualConference;
    private Animation rotateAnimation;
    private ImageView bgTurn;
    private AvatarLoader soundPlayer;
    
    @Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
        imageLoader = ImageLoader.getInstance();
        soundPlayer = AvatarLoader.getInstance();
        listener = (CallControllerListener) activity;

        rotateAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.calloutgoing_fragment, container, false);
        cancelButton = (ImageButton) root.findViewById(R.id.conn_mt_cancelcall_btn);
        userCapture = (ImageView) root.findViewById(R.id.user_capture);

        bgTurn = (ImageView) root.findViewById(R.id.bg_turn);
        bgTurn.startAnimation(rotateAnimation);

        cancelButton.setOnClickListener(new CallOutgoingCancelClickListener(this));
        dialToText = (TextView) root.findViewById(R.id.conn_mt_dial_to_text);
        String dialNumber = "";
        //判断是NEMO还是用户
        if (device != null) {
            dialNumber = device.getDisplayName();
        } else if (contact != null) {
            if (contact.getProfilePicture() != null) {
                imageLoader.loadImage(BitmapUtils.getImageUrl(
                        contact.getProfilePicture()), userCapture, 0);
            }
            dialNumber = contact.getDisplayName();
        }
        dialToText.setText(dialNumber);
        // The ring sound starts for every kind of call, before the picture is chosen.
        playRingtone(getResources().openRawResourceFd(
                R.raw.ring));
        // Picture precedence is virtual conference, then group call, then device; when none
        // applies, the layout's default profile picture stays.
        if (virtualConference) {
            root.findViewById(R.id.profile_pic).setVisibility(View.GONE);
            root.findViewById(R.id.nemo_pic).setVisibility(View.GONE);
            root.findViewById(R.id.group_pic).setVisibility(View.GONE);
            root.findViewById(R.id.cloud_meeting_pic).setVisibility(View.VISIBLE);
        } else if (groupVc) {
            root.findViewById(R.id.profile_pic).setVisibility(View.GONE);
            root.findViewById(R.id.nemo_pic).setVisibility(View.GONE);
            root.findViewById(R.id.cloud_meeting_pic).setVisibility(View.GONE);
            root.findViewById(R.id.group_pic).setVisibility(View.VISIBLE);
        } else if (device != null) {
            root.findViewById(R.id.profile_pic).setVisibility(View.GONE);
            root.findViewById(R.id.nemo_pic).setVisibility(View.VISIBLE);
            ImageView nemo = (ImageView) root.findViewById(R.id.nemo_icon);
            // A nemo number containing "##" shows the ic_h323_big drawable instead of loading the
            // device avatar; a null number would throw NullPointerException here.
            if (device.getNemoNumber().contains("##")) {
                nemo.setImageResource(R.drawable.ic_h323_big);
            } else {
                soundPlayer.loadAvatar(getActivity(), device.getAvatar(), nemo, R.drawable.ic_nemo_online, R.drawable.ic_nemo_online);
            }
        }
        return root;
    }

    @Override
    public void setArguments(Bundle arguments) {
        super.setArguments(arguments);
        contact = (UserProfile) arguments.get("key_contact");
        device = (UserDevice) arguments.get("key_device");
        // Bundle.getBoolean returns false for absent keys, so both flags default to false.
        groupVc = arguments.getBoolean("isGroupVc");
        virtualConference = arguments.getBoolean("isVirtualConference");
    }

    protected void playRingtone(AssetFileDescriptor afd) {
        ringPlayer = RingUtil.init(getActivity(), afd, R.raw.ring);
        RingUtil.playRing(ringPlayer);
    }

    /**
     * bgTurn is assigned only in onCreateView, so it is null if the view was never created.
     */
    @Override
	public void onDetach() {
    	super.onDetach();
        if (bgTurn != null) {
            bgTurn.clearAnimation();
        }
    }

    /**
     * In the code shown, the ring sound is released only here, so it plays until the fragment
     * stops.
     */
    @Override
    public void onStop() {
        stopRingtone();
        super.onStop();
    }

    /**
     * Clearing ringPlayer makes repeated calls no-ops.
     */
    protected void stopRingtone() {
        if (null != ringPlayer) {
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
