/*
 * Shows the incoming-call screen and turns the user's choice into an action code for the host
 * activity. setArguments stores the caller's contact, device, group id and number, then at once
 * asks the server for the caller's URL info. The reply comes back through the subscriber and feeds
 * showCallerInfo and loadNemoAvatar. onCreateView builds the view and picks a group,
 * hardware-device or plain caller look, so the reply can arrive before or after it; the display
 * helpers check view fields for null for that reason. Answer, end call, auto-answer and onPause
 * all report through notifyCallAction.
 */
package com.valvirex.android.activity.call;

import android.app.Activity;
import android.log.L;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.valvirex.android.api.CallInfoApi;
import com.valvirex.android.network.ApiSubscriber;
import com.valvirex.android.preferences.CachedCallStore;
import com.valvirex.android.rest.model.CallUrlInfoRestData;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.json.JsonUtil;
import com.valvirex.shared.DeviceType;
import com.jalrovik.net.utils.NetUtils;

import retrofit2.HttpException;

import vulture.config.CallCapabilityChecker;

/**
 * Fragment shown for an incoming call.
 */
public class CallIncomingFragment extends Fragment {

    private static final String TAG = "CIF";
    /**
     * The host activity, cast in onAttach; every action code leaves the fragment through it.
     */
    private CallActionListener callback;
    private ImageButton answerButton;
    private ImageButton endCallButton;
    private TextView dialFromText;
    private String callerNumber;
    private UserProfile contact;
    private ImageView bgTurnView;
    private Animation rotateAnimation;
    public ImageLoader imageLoader;
    private ImageCache imageCache;
    private ImageView userCapture;
    private UserDevice device;
    private ImageView nemoIcon;
    /**
     * Non-null marks a group call; onCreateView and loadNemoAvatar both branch on it.
     */
    private String groupVc;
    private String groupName;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        imageLoader = ImageLoader.getInstance();
        imageCache = ImageCache.getInstance();
        // Throws ClassCastException if the host activity does not implement CallActionListener.
        callback = (CallActionListener) activity;

        // Loaded here because onCreateView starts it on bgTurnView and relies on it being set.
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator(); //设置匀速旋转
        rotateAnimation.setInterpolator(lin);
    }

    private void requestCallUrlInfo(final String callerNumber) {
        // With no number no request is sent, and name and avatar come only from the
        // showCallerInfo(null) call in the non-group path of onCreateView.
        if (NetUtils.isEmpty(callerNumber)) {
            return;
        }
        CallInfoApi.getInstance().getCallUrlInfo(callerNumber).subscribe(
                new ApiSubscriber<Object>("getCallUrlInfo") {
                    @Override
                    public void onException(Throwable throwable) {
                        // Any failure falls back to the default avatar and the contact or device
                        // name.
                        showCallerInfo(null);
                    }

                    @Override
                    public void onHttpError(HttpException err, String errorMsg, boolean compatible) {
                        super.onHttpError(err, errorMsg, compatible);
                        showCallerInfo(null);
                    }

                    @Override
                    public void onNext(Object data, boolean compatible) {
                        CallUrlInfoRestData urlInfo;
                        // The reply arrives as a generic Object, so it is written back to JSON and
                        // parsed as CallUrlInfoRestData to get typed fields.
                        urlInfo = JsonUtil.fromJson(JsonUtil.toJson(data), CallUrlInfoRestData.class);
                        L.i(TAG, "onDone: data:" + urlInfo);

                        showCallerInfo(urlInfo);
                        // nemo avatar
                        if (urlInfo != null && !NetUtils.isEmpty(urlInfo.getAvatar())) {
                            loadNemoAvatar(urlInfo.getAvatar());
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.callincoming_fragment, container, false);
        answerButton = (ImageButton) view.findViewById(R.id.conn_mt_answer_btn);
        endCallButton = (ImageButton) view.findViewById(R.id.conn_mt_endcall_btn);
        answerButton.setClickable(true);
        endCallButton.setClickable(true);
        endCallButton.setEnabled(true);
        answerButton.setEnabled(true);
        userCapture = (ImageView) view.findViewById(R.id.user_capture);
        bgTurnView = (ImageView) view.findViewById(R.id.bg_turn);
        bgTurnView.startAnimation(rotateAnimation);
        dialFromText = (TextView) view.findViewById(R.id.conn_mt_dial_from_text);
        String displayName = "";
        // Group call: the device name is the only label, and showCallerInfo is not called here, so
        // the contact name and default avatar are not applied.
        if (groupVc != null) {
            if (device != null) {
                displayName = device.getDisplayName();
            }
            view.findViewById(R.id.profile_pic).setVisibility(View.GONE);
            view.findViewById(R.id.nemo_pic).setVisibility(View.GONE);
            view.findViewById(R.id.group_pic).setVisibility(View.VISIBLE);
            TextView calllIncoming = (TextView) view.findViewById(R.id.invite_u_text);
            calllIncoming.setText(R.string.incoming_group_call);
            dialFromText.setText(displayName);
        } else {
            showCallerInfo(null);
        }
        L.i(TAG, "device=" + (device == null ? "null" : device.toString()) +",groupVc=" + groupVc);
        // nemo avatar
        if(device != null && device.getDeviceType() == DeviceType.HARD && groupVc == null) {
            view.findViewById(R.id.profile_pic).setVisibility(View.GONE);
            view.findViewById(R.id.nemo_pic).setVisibility(View.VISIBLE);
            nemoIcon = (ImageView) view.findViewById(R.id.nemo_icon);
            loadNemoAvatar(device.getAvatar());
        }
        //answer directly
        CallCapabilityChecker capability = new CallCapabilityChecker(getActivity());
        // With auto-answer on, action 1 goes out at once, the same code the answer button sends,
        // and neither button gets a listener.
        if (capability.isAutoAnswerEnabled()) {
            this.notifyCallAction(1);
        } else {
            answerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyCallAction(1);
                    // Both buttons clear CachedCallStore after reporting; the auto-answer path
                    // above does not.
                    CachedCallStore.getInstance().clear();
                }
            });

            endCallButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyCallAction(0);
                    CachedCallStore.getInstance().clear();
                }
            });
        }
        return view;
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
    public void onPause() {
        super.onPause();
        // Every pause reports action 47, also after the user has already answered or ended the
        // call.
        notifyCallAction(47);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    private void loadNemoAvatar(String url) {
        // Returns quietly until onCreateView has found nemoIcon; the check below repeats the
        // condition used there.
        if (nemoIcon == null) return;
        L.i(TAG, "device=" + (device == null ? "null" : device.toString()) +",groupVc="
                + groupVc + ",uri=" + url);
        if(device != null && device.getDeviceType() == DeviceType.HARD && groupVc == null) {
            // Placeholder and error image both come from getDefaultHeaderIconId; for a HARD device
            // that is ic_nemo_big, since HARD falls to the switch's default branch.
            imageCache.displayImage(getActivity(),
                    url,
                    nemoIcon,
                    getDefaultHeaderIconId(),
                    getDefaultHeaderIconId());
        }
    }

    /**
     * The label prefers the device name, then the server display name, then the contact name. For
     * example, with a device set, a reply naming someone else still leaves the device name shown.
     */
    private void showCallerInfo(CallUrlInfoRestData urlInfo) {
        String displayName = contact == null ? "":contact.getDisplayName();
        //display contact and user capture
        if (urlInfo != null) {
            displayName = urlInfo.getDisplayName();
            // An empty server avatar falls back to the per-device-type default rather than leaving
            // the previous image.
            if (NetUtils.isEmpty(urlInfo.getAvatar())) {
                showDefaultAvatar();
            } else if (userCapture != null) {
                imageLoader.displayUrlWithResource(urlInfo.getAvatar(), userCapture, R.drawable.ic_contact_big);
            }
        } else {
            showDefaultAvatar();
        }
        if (dialFromText != null) {
            dialFromText.setText(device != null? device.getDisplayName() : displayName);
        }
    }

    private void showDefaultAvatar() {
        // Without a device, a device type or the view, the image in userCapture is left as it was.
        if (device == null || device.getDeviceType() == null || userCapture == null) return;
        // Example: an H323 device gets ic_h323_big; BRUCE and TVBOX share ic_me_big; any other
        // type, HARD included, gets ic_nemo_big.
        switch (device.getDeviceType()) {
            case DESK:
                imageLoader.displayResource(userCapture, R.drawable.ic_contact_big);
                break;
            case H323:
                imageLoader.displayResource(userCapture, R.drawable.ic_h323_big);
                break;
            case BRUCE:
            case TVBOX:
                imageLoader.displayResource(userCapture, R.drawable.ic_me_big);
                break;
            default:
                imageLoader.displayResource(userCapture, R.drawable.ic_nemo_big);
                break;
        }
    }

    /**
     * Same type-to-icon table as showDefaultAvatar, but returns the id for the caller to pass on;
     * with no device or no type it gives ic_nemo_circle_nemo.
     */
    public int getDefaultHeaderIconId() {
        L.i(TAG, "getDefaultHeaderIconId device=" + device + "deviceType=" + device.getDeviceType());
        if (device != null && device.getDeviceType() != null) {
            switch (device.getDeviceType()) {
                case DESK:
                    return R.drawable.ic_contact_big;
                case H323:
                    return R.drawable.ic_h323_big;
                case BRUCE:
                case TVBOX:
                    return R.drawable.ic_me_big;
                default:
                    return R.drawable.ic_nemo_big;
            }
        } else {
            return R.drawable.ic_nemo_circle_nemo;
        }
    }
    /**
     * Set on every notifyCallAction, whatever the action code.
     */
    private volatile boolean answered;

    /**
     * Synchronized so concurrent reports reach the callback one at a time; the second argument to
     * onCallAction is null here.
     */
    private synchronized void notifyCallAction(int action) {
        answered = true;
        callback.onCallAction(action, null);
    }


    private void disableButtons() {
        endCallButton.setEnabled(false);
        answerButton.setEnabled(false);
    }


    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args is read without a null check, so it must be non-null. The keys are stored before
        // the view is built, which is why onCreateView can branch on them.
        contact = (UserProfile) args.get("key_contact");
        device = (UserDevice) args.get("key_device");
        groupVc = (String) args.get("key_group_vc");
        groupName = (String) args.get("key_group_name");
        callerNumber = (String) args.get("caller_number");
        // The lookup starts as soon as arguments are set, so it can finish before the view exists;
        // the display helpers allow for that.
        requestCallUrlInfo(callerNumber);
    }

    @Override
    public void onDestroyView() {
        // Stops the animation started in onCreateView before the view is torn down.
        bgTurnView.clearAnimation();
        super.onDestroyView();
    }

    @Override
    public void onStop() {

        super.onStop();
    }
}
