/*
 * Shows the outgoing-call screen while the callee is rung: a spinning background, a ringtone, the
 * callee's name or meeting topic and one of four picture panels. setArguments stores the call
 * details before the view is built, and onCreateView reads them to choose what to show. Cancel
 * sends action 2 to the host activity, which must implement CallActionListener. The ringtone is
 * released in onStop and the animation cleared in onDetach.
 */
package com.valvirex.android.activity.call;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.utils.RingUtil;
import android.utils.imagecache.ImageCache;
import android.utils.imagecache.ImageLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;

/**
 * Call outgoing Fragment
 */
public class CallOutgoingFragment extends Fragment {

    private CallActionListener callback;
    private ImageButton cancelButton;
    private UserProfile contact;
    private TextView dialToText;
    private ImageView userCapture;
    private ImageView bgTurnView;
    /**
     * Defaults to 1 when the key is missing; 6, 7 and 11 pick fixed icons in onCreateView.
     */
    private int callType;
	/**
	 * Null before playRingtone runs and after stopRingtone releases it.
	 */
	private MediaPlayer ringPlayer;
    public ImageLoader imageLoader;
    private Animation rotateAnimation;
    private UserDevice device;
    private boolean groupVc;
    private ImageCache imageCache;
    private boolean virtualConference;
    private View outgoingRoot;
    private String topic;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        imageLoader = ImageLoader.getInstance();
        imageCache = ImageCache.getInstance();
        callback = (CallActionListener) activity;

        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator(); //设置匀速旋转
        rotateAnimation.setInterpolator(lin);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calloutgoing_fragment, container, false);
        outgoingRoot = view.findViewById(R.id.outgoingRoot);
        cancelButton = (ImageButton) view.findViewById(R.id.conn_mt_cancelcall_btn);
        userCapture = (ImageView) view.findViewById(R.id.user_capture);
        bgTurnView = (ImageView) view.findViewById(R.id.bg_turn);
        bgTurnView.startAnimation(rotateAnimation);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCallAction(2, null);
            }
        });
        // A true callSettingVideoMute extra on the activity's intent selects a different
        // background.
        if(getActivity().getIntent() != null &&
           getActivity().getIntent().getBooleanExtra("callSettingVideoMute",false)) {
            outgoingRoot.setBackgroundResource(R.drawable.bg_cell_state_big);
        } else {
            outgoingRoot.setBackgroundResource(R.drawable.bg_outgoing_shadow);
        }
        dialToText = (TextView) view.findViewById(R.id.conn_mt_dial_to_text);
        String displayName = "";
        // The device name wins over the contact name; the contact's picture loads only when there
        // is no device.
        if (device != null) {
            displayName = device.getDisplayName();
        } else {
            if (contact != null) {
                if (contact.getProfilePicture() != null) {
                    imageLoader.displayUrlWithResource(contact.getProfilePicture(),
                                                       userCapture,
                                                       R.drawable.ic_contact_user_capture_no_border);
                }
                displayName = contact.getDisplayName();

            }
        }
        // The topic is a fallback: with no device, no contact and a topic set, the topic is shown;
        // with nothing set the layout's text stays.
        if (!TextUtils.isEmpty(displayName)) {
            dialToText.setText(displayName);
        }else if(!TextUtils.isEmpty(topic)){
            dialToText.setText(topic);
        }
        // The ringtone starts each time the view is built, and onStop releases it.
        AssetFileDescriptor fd = getResources().openRawResourceFd(
                R.raw.ring);
        playRingtone(fd);

        // Panels are checked in order: a virtual conference wins over a group call, which wins
        // over a single device; with none of these the layout's own panel stays.
        if(virtualConference){
            view.findViewById(R.id.profile_pic).setVisibility(View.GONE);
            view.findViewById(R.id.nemo_pic).setVisibility(View.GONE);
            view.findViewById(R.id.group_pic).setVisibility(View.GONE);
            view.findViewById(R.id.cloud_meeting_pic).setVisibility(View.VISIBLE);
        }else if (groupVc) {
            view.findViewById(R.id.profile_pic).setVisibility(View.GONE);
            view.findViewById(R.id.nemo_pic).setVisibility(View.GONE);
            view.findViewById(R.id.cloud_meeting_pic).setVisibility(View.GONE);

            view.findViewById(R.id.group_pic).setVisibility(View.VISIBLE);
        } else {
            if (device != null) {
                view.findViewById(R.id.profile_pic).setVisibility(View.GONE);
                view.findViewById(R.id.nemo_pic).setVisibility(View.VISIBLE);
                ImageView nemoIcon = (ImageView) view.findViewById(R.id.nemo_icon);
                // The "##" check comes before callType, so a device number containing "##" gets
                // the H323 icon whatever the call type; getNemoNumber must not return null here.
                // Example: callType 6 without "##" gives ic_me_big.
                if (device.getNemoNumber().contains("##")) {
                    nemoIcon.setImageResource(R.drawable.ic_h323_big);
                } else if(callType == 7){
                    nemoIcon.setImageResource(R.drawable.ic_ce_big);
                } else if(callType == 6){
                    nemoIcon.setImageResource(R.drawable.ic_me_big);
                } else if(callType == 11){
                    nemoIcon.setImageResource(R.drawable.icon_pstngw_outgoing);
                }  else {
                    // Any other call type loads the device avatar, with ic_nemo_big while loading
                    // and on failure.
                    imageCache.displayImage(getActivity(),
                            device.getAvatar(),
                            nemoIcon,
                            R.drawable.ic_nemo_big,
                            R.drawable.ic_nemo_big);
                }
            }
        }
        return view;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // With no arguments every field keeps its Java default, so callType is 0 rather than the 1
        // used for a missing key.
        if (args == null) {
            return;
        }
        contact = (UserProfile) args.get("key_contact");
        device = (UserDevice) args.get("key_device");
        callType = args.getInt("callType", 1);
        groupVc = args.getBoolean("isGroupVc");
        virtualConference = args.getBoolean("isVirtualConference");
        topic = args.getString("topic");
    }

    protected void playRingtone(AssetFileDescriptor fd) {
        // RingUtil builds the player from the raw descriptor; stopRingtone later releases it.
        ringPlayer = RingUtil.init(getActivity(),fd, R.raw.ring);
        RingUtil.playRing(ringPlayer);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Null if onCreateView never ran.
        if (bgTurnView != null) {
            bgTurnView.clearAnimation();
        }

    }

    @Override
    public void onStop() {
        // Stops the ring whenever the fragment stops, before the superclass stop runs.
        stopRingtone();
        super.onStop();
    }
    
    protected void stopRingtone() {
    	if(ringPlayer!=null){
    	    RingUtil.releaseRingtone(ringPlayer);
    		// Cleared so a second call does nothing.
    		ringPlayer = null;
    	}
    }
}
