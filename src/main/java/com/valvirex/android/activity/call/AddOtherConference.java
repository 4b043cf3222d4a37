/*
 * Shows an incoming-call prompt over a running call, with the caller's name and avatar, a spinning
 * ring, and answer and end buttons. setCallInfo reads the call's fields from a Bundle and starts
 * an async lookup of the caller number. showCall builds the views and fills in group or caller
 * details. A lookup result or failure later goes through updateCallerInfo to refresh the name and
 * avatar. Answer and end report events 202 and 201 through notifyAction and fade the view out.
 * Fading uses the same flag-and-listener scheme as the add-other panel.
 */
package com.valvirex.android.activity.call;

import android.annotation.SuppressLint;
import android.content.Context;
import android.log.L;
import android.os.Bundle;
import android.util.AttributeSet;
import android.utils.imagecache.ImageLoader;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.api.CallInfoApi;
import com.valvirex.android.rx.ApiSubscriber;
import com.valvirex.android.rest.model.CallUrlInfoRestData;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.json.JsonUtil;
import com.valvirex.shared.DeviceType;
import com.valvirex.shared.call.CallMode;
import com.valvirex.shared.call.PeerType;
import com.valvirex.shared.call.RemoteUri;
import com.bumptech.glide.load.resource.bitmap.l;
import com.bumptech.glide.request.RequestOptions;
import com.jalrovik.net.utils.NetUtils;

import retrofit2.HttpException;

/**
 * 来电提示
 */
public class AddOtherConference extends RelativeLayout {
    public static final int FADE_OUT_DURATION = 300;
    public static final int FADE_IN_DURATION = 150;
    private CallActionListener actionListener;

    /**
     * When this is non-null and non-empty the call is treated as a group call: the name comes from
     * callerName and a group icon is shown.
     */
    private String groupVc;
    private int callIndex;
    private CallMode callMode;
    private PeerType peerType;
    private RemoteUri remoteUri;
    private String groupName;
    private String callerNumber;
    private UserProfile userProfile;
    private UserDevice userDevice;
    private String callerName;
    private boolean visible = false;

    private Animation rotateAnimation;

    private ImageView turnImage;
    private TextView dialFromText;
    private ImageView avatarImage;

    private ImageButton answerButton;
    private ImageButton endCallButton;
    private AlphaAnimation fadeInAnimation = null;
    private AlphaAnimation fadeOutAnimation = null;

    /**
     * Log tag used for the end-call trace and the lookup result.
     */
    private String TAG = "AddOtherConference";
    private Context context;

    public AddOtherConference(Context context) {
        super(context);
        initAnimations();
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    public AddOtherConference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    public void setActionListener(CallActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setCallInfo(Bundle bundle) {
        // A missing index falls back to -1. The other values are cast straight from the Bundle, so
        // a wrong type under a key throws ClassCastException.
        callIndex = bundle.getInt("key_callIdex", -1);
        callMode = bundle.getParcelable("key_callmode");
        remoteUri = bundle.getParcelable("key_remote_uri");
        peerType = bundle.getParcelable("key_peer_type");
        userProfile = (UserProfile) bundle.get("key_contact");
        userDevice = (UserDevice) bundle.get("key_device");
        callerName = (String) bundle.get("key_caller_name");
        groupVc = (String) bundle.get("key_group_vc");
        groupName = (String) bundle.get("key_group_name");
        callerNumber= (String) bundle.get("caller_number");
        // The lookup's callbacks write into dialFromText and avatarImage, which only exist after
        // showCall has built the views.
        fetchCallUrlInfo(callerNumber);
    }

    private void initAnimations() {
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(FADE_IN_DURATION);

        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(FADE_OUT_DURATION);
        fadeOutAnimation.setFillEnabled(true);
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is only set GONE if it is still meant to be hidden when the fade-out
                // ends; otherwise the prompt stays on screen.
                if (!AddOtherConference.this.visible) {
                    clearAnimation();
                    setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initViews(final Bundle bundle) {

        // Passing this as root attaches the inflated layout to this view; showCall removes the old
        // children first so the layout is not added twice.
        View view = View.inflate(getContext(), R.layout.conversation_addother_conference, this);

        answerButton= (ImageButton) view.findViewById(R.id.conn_mt_answer_btn);
        endCallButton = (ImageButton) view.findViewById(R.id.conn_mt_endcall_btn);
        avatarImage = (ImageView) view.findViewById(R.id.user_capture);
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
        // A linear interpolator keeps the ring turning at a steady speed instead of easing at each
        // turn.
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);

        turnImage= (ImageView) view.findViewById(R.id.bg_turn);
        turnImage.startAnimation(rotateAnimation);

        dialFromText= (TextView) view.findViewById(R.id.conn_mt_dial_from_text);

        String name = "";
        if (null != groupVc && !groupVc.isEmpty()) {
            name = callerName;
            imageLoader.displayResourceWithPlaceholder(avatarImage, R.drawable.ic_nemo_group);
            dialFromText.setText(name);
        } else {
            // A non-group call first shows the default avatar and the profile name; a later lookup
            // result may replace both.
            updateCallerInfo(null);
        }

        // A non-null but empty groupVc takes the non-group branch above but skips this icon,
        // because this check only tests for null.
        if (remoteUri.getRemoteType() == DeviceType.HARD && null == groupVc) {
            imageLoader.displayResourceWithPlaceholder(avatarImage, R.drawable.ic_nemo_online);
        }

        // Appends the incoming-call string to the name shown above, for group and non-group calls
        // alike.
        dialFromText.setText(String.format("%s%s", dialFromText.getText(),getResources().getString(R.string.incoming_call)));

        answerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Answering forwards the Bundle given to showCall unchanged, while ending builds a
                // new one with only the index, URI and caller name.
                notifyAction(202, bundle);
                setVisible(false);
            }
        });

        endCallButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local Bundle hides the final parameter of the same name, so the end event
                // never carries the Bundle given to showCall.
                Bundle bundle = new Bundle();
                bundle.putInt("key_callIdex", callIndex);
                bundle.putParcelable("key_remote_uri", remoteUri);
                bundle.putString("key_caller_name", callerName);
                L.i(TAG,"mCallIndex : " + callIndex + ", mUri : " + remoteUri + ", mCallerName : " + callerName);
                notifyAction(201, bundle);
                setVisible(false);
            }
        });
    }

    /**
     * With lookup data, the name is the display name and the avatar is loaded from its URL,
     * falling back to the device icon if the URL is empty. Without data, the device icon is shown
     * and the name is the profile's display name, or empty when there is no profile.
     */
    private void updateCallerInfo(CallUrlInfoRestData data) {
        String name;
        if (data != null) {
            name = data.getDisplayName();
            String avatarUrl = data.getAvatar();
            if (!NetUtils.isEmpty(avatarUrl)) {
                RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_contact_big)
                        .o(R.drawable.ic_contact_big)
                        .e(new l());
                imageLoader.displayUrlWithOptions(avatarUrl, avatarImage, options);
            } else {
                showDefaultAvatar();
            }
        } else {
            showDefaultAvatar();
            if (userProfile == null) {
                name ="";
            } else {
                name = userProfile.getDisplayName();
            }
        }
        dialFromText.setText(name);

    }

    /**
     * Chooses a bundled avatar from the device type. A missing device or type and DESK both give
     * the contact icon, H323 gets its own icon, TVBOX and BRUCE share one, and every other type
     * gets the circle icon.
     */
    private void showDefaultAvatar() {
        if(userDevice == null || userDevice.getDeviceType() == null){
            imageLoader.displayResourceWithPlaceholder(avatarImage, R.drawable.ic_contact_big);
            return;
        }
        switch (userDevice.getDeviceType()) {
            case DESK:
                imageLoader.displayResourceWithPlaceholder(avatarImage, R.drawable.ic_contact_big);
                break;
            case H323:
                imageLoader.displayResourceWithPlaceholder(avatarImage, R.drawable.ic_h323_big);
                break;
            case TVBOX:
            case BRUCE:
                imageLoader.displayResourceWithPlaceholder(avatarImage, R.drawable.ic_me_small);
                break;
            default:
                imageLoader.displayResourceWithPlaceholder(avatarImage, R.drawable.ic_nemo_circle_nemo);
        }
    }

    /**
     * Synchronizing on this view serializes calls to the listener. The listener must already be
     * set, since it is used without a null check.
     */
    private synchronized void notifyAction(int event, Bundle param) {
        actionListener.onAction(event, param);
    }

    public void showCall(final Bundle bundle) {
        removeAllViews();
        initViews(bundle);
        invalidate();
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean isVisible) {

        if (visible == isVisible) {
            return;
        }

        visible = isVisible;

        if(visible) {
            setVisibility(VISIBLE);
        }
        startAnimation(isVisible ? fadeInAnimation : fadeOutAnimation);
    }

    public void hide(){
        setVisible(false);
    }

    /**
     * Assigned in both constructors from ImageLoader.getInstance before any view code uses it.
     */
    public ImageLoader imageLoader;

    private void fetchCallUrlInfo(String callUrl){
        // With no caller number, no request is made and the prompt keeps the details initViews
        // showed.
        if(NetUtils.isEmpty(callUrl)){
            return;
        }
        CallInfoApi.getInstance().getCallUrlInfo(callUrl).subscribe(new ApiSubscriber<Object>("getCallUrlInfo") {
            @Override
            public void onNext(Object response, boolean isFromCache) {
                // The response object is turned into JSON and parsed back, converting its untyped
                // form into CallUrlInfoRestData.
                CallUrlInfoRestData data = JsonUtil.fromJson(JsonUtil.toJson(response),CallUrlInfoRestData.class);
                L.i(TAG, "onDone: data:"+data.toString());
                updateCallerInfo(data);
            }

            @Override
            public void onHttpError(HttpException error, String message, boolean isFromCache) {
                // HTTP errors and other exceptions both fall back to the profile-based name and
                // default avatar.
                super.onHttpError(error, message, isFromCache);
                updateCallerInfo(null);
            }

            @Override
            public void onException(Throwable error) {
                updateCallerInfo(null);
            }
        });
    }
}
