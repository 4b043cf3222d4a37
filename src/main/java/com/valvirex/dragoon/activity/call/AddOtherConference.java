/*
 * A fade-animated overlay announcing an incoming call while another call is in progress, with
 * answer and hang-up buttons. readArguments must run before inflateLayout, because initViews reads
 * the caller, group and remote-URI fields it fills. The button listeners receive this view, and
 * notifyListener forwards a callback code and bundle to the CallControllerListener set through
 * setListener. Showing and hiding work as in AddOther.
 */
package com.valvirex.dragoon.activity.call;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.utils.image.ImageLoader;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.BitmapUtils;
import com.valvirex.dragoon.R;
import com.valvirex.shared.DeviceType;
import com.valvirex.shared.call.CallMode;
import com.valvirex.shared.call.PeerType;
import com.valvirex.shared.call.RemoteUri;

public class AddOtherConference extends RelativeLayout {

	public static final int DURATION_LONG_MS = 300; // 普通动画时长
	public static final int DURATION_SHORT_MS = 150; // 快速动画时长
	private ImageButton hangupButton;
	private ImageButton answerButton;
	private TextView dialFromText;
	private UserProfile contact;
	private UserDevice device;
	private volatile boolean answering;
	private CallControllerListener listener;
	/**
	 * These call fields are read from the arguments bundle; callIndex is -1 when its key is
	 * absent.
	 */
	int callIndex;
	RemoteUri remoteUri;
	PeerType peerType;
	CallMode callMode;
	boolean visible;
	private ImageView userCapture;
	private String callerName;
	private String groupVcId;
	private String groupName;
	public ImageLoader imageLoader;
	private Animation rotateAnimation;
	private ImageView bgTurn;

	private AlphaAnimation fadeInAnimation;
	private AlphaAnimation fadeOutAnimation;

	private Context context;

	public AddOtherConference(Context context) {
		super(context);
		visible = false;
		initAnimations();
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}

	public AddOtherConference(Context context, AttributeSet attrs) {
		super(context, attrs);
		visible = false;
		initAnimations();
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}

	public void setListener(CallControllerListener listener) {
		this.listener = listener;
	}

	/**
	 * Absent keys leave the object fields null. A value of the wrong type for a cast key throws
	 * ClassCastException.
	 */
	public void readArguments(Bundle args) {
		callIndex = args.getInt("key_callIdex", -1);
		callMode = args.getParcelable("key_callmode");
		remoteUri = args.getParcelable("key_remote_uri");
		peerType = args.getParcelable("key_peer_type");
		contact = (UserProfile) args.get("key_contact");
		device = (UserDevice) args.get("key_device");
		callerName = (String) args.get("key_caller_name");
		groupVcId = (String) args.get("key_group_vc");
		groupName = (String) args.get("key_group_name");
	}

	private void initAnimations() {
		fadeInAnimation = new AlphaAnimation(0f, 1f);
		fadeInAnimation.setDuration(DURATION_SHORT_MS);

		fadeOutAnimation = new AlphaAnimation(1f, 0f);
		fadeOutAnimation.setDuration(DURATION_LONG_MS);

		fadeOutAnimation.setFillEnabled(true);
		fadeOutAnimation.setFillAfter(true);
		fadeOutAnimation
				.setAnimationListener(new ConferenceFadeOutListener(this));
	}

	/**
	 * The framework inflate returns the root passed to it, so root is this panel itself. The
	 * rotating background starts at once and keeps turning after the panel is hidden, since
	 * nothing here clears it.
	 */
	private void initViews() {
		View root = inflate(getContext(), R.layout.conversation_addother_conference, this);
		answerButton = (ImageButton) root.findViewById(R.id.conn_mt_answer_btn);
		hangupButton = (ImageButton) root
				.findViewById(R.id.conn_mt_endcall_btn);
		userCapture = (ImageView) root.findViewById(R.id.user_capture);

		rotateAnimation = AnimationUtils.loadAnimation(context,
				R.anim.rotate);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
		bgTurn = (ImageView) root.findViewById(R.id.bg_turn);
		bgTurn.startAnimation(rotateAnimation);

		dialFromText = (TextView) root.findViewById(R.id.conn_mt_dial_from_text);
		// This local shadows the callerName field. A group call uses the field, or an empty
		// string, and the group icon. Otherwise the contact comes first, then the device, then the
		// field.
		String callerName = "";
		//如果是组会议
		if (groupVcId != null && !groupVcId.isEmpty()) {
			callerName = this.callerName != null ? this.callerName : "";
			userCapture.setImageResource(R.drawable.ic_nemo_group);
		} else {
			if (contact != null) {
				callerName = contact.getDisplayName();
				if (contact.getProfilePicture() != null)
					imageLoader.loadImage(BitmapUtils.getImageUrl(contact.getProfilePicture()), userCapture, 0);
			} else if (device != null) {
				callerName = device.getDisplayName();
				userCapture.setImageResource(R.drawable.ic_nemo_online);
			} else if (this.callerName != null) {
				callerName = this.callerName;
			}
		}

		// A hardware remote outside a group call always shows the online icon, replacing whatever
		// image was set above; remoteUri must be non-null here, so readArguments has to supply it.
		if(remoteUri.getRemoteType() == DeviceType.HARD && (groupVcId == null || groupVcId.isEmpty())){
			userCapture.setImageResource(R.drawable.ic_nemo_online);
		}

		// An empty caller name leaves only the incoming-call string as the text.
		dialFromText.setText(callerName + getResources().getString(R.string.incoming_call));
		answerButton.setOnClickListener(new ConferenceAnswerClickListener(this));
		hangupButton.setOnClickListener(new ConferenceHangupClickListener(this));
	}

	/**
	 * Synchronized on this panel, so callbacks forward one at a time; listener must be set before
	 * any button fires.
	 */
	final synchronized void notifyListener(int callback, Bundle args) {
		listener.onCallAction(callback, args);
	}

	/**
	 * Unlike AddOther, the inflation itself happens inside initViews.
	 */
	public void inflateLayout() {
		removeAllViews();
		initViews();
		invalidate();
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		if (this.visible != visible) {
			this.visible = visible;

			if (this.visible)
				setVisibility(View.VISIBLE);

			startAnimation(visible ? fadeInAnimation : fadeOutAnimation);
		}
	}

	public void hide() {
		setVisible(false);
	}
}
