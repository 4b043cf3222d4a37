/*
 * Builds an incoming-call panel, inflates it into itself and uses itself as the content of a
 * dimmed, focusable ViewBuilder popup over the meeting activity. Callers set the invitation and
 * the action listener first. They then call showAt with an anchor, which builds the view and
 * popup, and then setVisible(true), which sizes and shows the popup for the current orientation
 * and fades it in. A call-URL lookup started by setInvitationInfo later rewrites the caller's name
 * and avatar and stores the updated invitation in the shared MeetingViewModel. Tapping either
 * button reports to the listener, marks the invitation answered and fades the panel out, and the
 * animation listener then dismisses the popup.
 */
package com.jalrovik.meetingkit.call.widget.call;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jalrovik.base.uikit.popup2.ViewBuilder;
import com.jalrovik.base.utils.Base64Utils2;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.meetingkit.R;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.activity.ActivityEventCodes;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;
import com.jalrovik.meetingkit.engine.MeetingEngine;

import com.jakewharton.rxbinding4.view.RxView;

import io.jalrovik.rtc.model.http.CallUrlInfoRestData;
import io.jalrovik.rtc.model.meeting.InvitationInfo;

import java.util.concurrent.TimeUnit;

/**
 * Incoming-invitation layer shown in a popup during a meeting. The hosting context must be an
 * JalrovikMeetingActivity because the constructors cast it. Answering reports event 202 and
 * declining reports 201, both through the action listener.
 */
public class AddOtherConference extends RelativeLayout {
    public static final int DISMISS_ANIM_DURATION = 300;
    /**
     * window背景色透明度变化动画时长
     */
    public static final int WINDOW_ALPHA_ANIM_DURATION = 150;
    private String tag = AddOtherConference.class.getSimpleName();
    public ImageLoader imageLoader;
    private MeetingViewModel viewModel;
    private TextView inviteText;
    private View answerButton;
    private View endCallButton;
    private ImageView avatarView;
    private String displayInitial;
    private TextView dialFromText;
    /**
     * True once either button has been tapped, whether to answer or to decline; reset to false
     * each time the panel is shown.
     */
    private boolean answered;
    private Animation rotateAnimation;

    /**
     * Holds the requested state, not what is on screen: it turns false when the fade-out starts,
     * while the popup stays up until that animation ends.
     */
    private boolean visible = false;
    /**
     * Set by showAt and needed by showPopup to place the popup window.
     */
    private View anchorView;
    private ViewBuilder popup;
    private JalrovikMeetingActivity activity;
    private InvitationInfo invitationInfo;
    private ActivityEventCodes actionListener;
    private AlphaAnimation showAnimation = null;
    private AlphaAnimation dismissAnimation = null;
    private MeetingEngine userRepository;
    private volatile boolean pending;

    public AddOtherConference(Context context) {
        this(context, null);
    }

    /**
     * The fade-in runs 150 ms and the fade-out 300 ms. The fade-out keeps its final alpha of 0
     * (fill after), so the panel does not flash back to full opacity before it is hidden.
     */
    private void initAnimations() {

        showAnimation = new AlphaAnimation(0F, 1F);
        showAnimation.setDuration(WINDOW_ALPHA_ANIM_DURATION);

        dismissAnimation = new AlphaAnimation(1F, 0F);
        dismissAnimation.setDuration(WINDOW_ALPHA_ANIM_DURATION * 2);
        dismissAnimation.setFillEnabled(true);
        dismissAnimation.setFillAfter(true);

        dismissAnimation.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Re-checks visible because setVisible(true) may be called during the 300
                        // ms fade; in that case the popup is left showing.
                        if (!visible) {
                            AddOtherConference.this.clearAnimation();
                            AddOtherConference.this.setVisibility(View.GONE);
                            // Dismissing should reach the listener set in initView, which puts the
                            // window alpha back to 1.
                            popup.dismiss();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                });
    }


    @SuppressLint("SetTextI18n")
    private void initView() {
        // With this as root, inflate attaches the layout and returns this view itself, so the
        // popup's content is this panel and its visibility and animations act on the popup
        // content. Each call creates a new popup object.
        View rootView = View.inflate(getContext(), R.layout.layer_incomming_third_call, this);
        popup = ViewBuilder.createDefault().setContentView(rootView).setOutsideTouchable(false).setFocusable(true).setDimValue(.6f).setDimColor(Color.BLACK).setBackgroundDimEnable(true).apply();
        popup.setOnDismissListener(() -> setWindowAlpha(1.f));
        this.answerButton = rootView.findViewById(R.id.conn_mt_answer_btn);
        this.endCallButton = rootView.findViewById(R.id.conn_mt_endcall_btn);
        this.avatarView = (ImageView) rootView.findViewById(R.id.user_capture);
        rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);
        this.dialFromText = rootView.findViewById(R.id.conn_mt_dial_from_text);
        this.inviteText = rootView.findViewById(R.id.invite_u_text);
        // A null or empty groupvc is treated as a one-to-one call and takes its details from
        // bindRemoteInfo. A group call shows the group icon and the invitation's remoteName.
        if (TextUtils.isEmpty(invitationInfo.groupvc)) {
            bindRemoteInfo(null);
        } else {
            imageLoader.loadAsCircle(avatarView, R.drawable.ic_nemo_group);
            dialFromText.setText(invitationInfo.remoteName);
        }
        // Replaces the avatar for "HARD" callers only when groupvc is null. A groupvc that is
        // empty but not null takes the one-to-one branch above but skips this override.
        if ("HARD".equals(invitationInfo.remoteType) && invitationInfo.groupvc == null) {
            imageLoader.loadAsCircle(avatarView, R.drawable.ic_nemo_online);
        }
        // The conference is named only when both confUri and confName are present; otherwise the
        // generic incoming-call text is shown.
        if (invitationInfo.confUri != null && invitationInfo.confName != null) {
            inviteText.setText(String.format(activity.getString(R.string.invite_call), invitationInfo.confName));
        } else {
            inviteText.setText(R.string.incoming_call);
        }
        // throttleFirst passes the first tap and drops further taps for one second, so a double
        // tap reports one event; the handler runs on the main thread.
        RxView.clicks(answerButton).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(q -> {
                    // actionListener must already be set, because notifyAction calls it without a
                    // null check.
                    notifyAction(202, null);
                    answered = true;
                    this.setVisible(false);
                });

        RxView.clicks(endCallButton).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(q -> {
                    notifyAction(201, null);
                    answered = true;
                    setVisible(false);
                });
    }

    /**
     * Chooses a placeholder from remoteType. For example, "H323" gets the H323 icon, "TVBOX" or
     * "BRUCE" the small self icon, and any unlisted type the generic circle icon. A missing
     * invitation or an empty type gets the contact icon.
     */
    private void loadDefaultAvatar() {
        if (invitationInfo != null && !TextUtils.isEmpty(invitationInfo.remoteType)) {
            switch (invitationInfo.remoteType) {
                case "DESK":
                case "SOFT":
                case "WECHAT":
                case "WEBRTC":
                    imageLoader.loadAsCircle(avatarView, R.drawable.ic_contact_big);
                    break;
                case "H323":
                    imageLoader.loadAsCircle(avatarView, R.drawable.ic_h323_big);
                    break;
                case "TVBOX":
                case "BRUCE":
                    imageLoader.loadAsCircle(avatarView, R.drawable.ic_me_small);
                    break;
                case "CONFNO":
                    imageLoader.loadAsCircle(avatarView, R.drawable.ic_conference_pic);
                    break;
                default:
                    imageLoader.loadAsCircle(avatarView, R.drawable.ic_nemo_circle_nemo);
                    break;
            }
        } else {
            imageLoader.loadAsCircle(avatarView, R.drawable.ic_contact_big);
        }
    }

    /**
     * Requires showAt to have run, since popup and anchorView come from it. An orientation that is
     * neither landscape nor portrait shows nothing.
     */
    public void showPopup() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // A showing popup is dismissed first because a new size takes effect only when the
            // PopupWindow is shown again. The dismissal resets the window alpha, which the
            // following setWindowAlpha(0.6f) dims again.
            if (popup.isShowing()) {
                popup.dismiss();
            }
            popup.getPopupWindow().setWidth(DensityUtils.dp2px(getContext(), 280f));
            // A 280 dp wide, full-height panel pinned to the right edge.
            popup.getPopupWindow().setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popup.getPopupWindow().showAtLocation(anchorView, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
            setWindowAlpha(0.6f);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
            // Portrait: a 320 by 450 dp dialog centred in the anchor's window.
            popup.getPopupWindow().setWidth(DensityUtils.dp2px(getContext(), 320f));
            popup.getPopupWindow().setHeight(DensityUtils.dp2px(getContext(), 450f));
            popup.getPopupWindow().showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            setWindowAlpha(0.6f);
        }
    }

    /**
     * Drops the current children and rebuilds the layout, the popup and the click subscriptions
     * from invitationInfo, which must not be null.
     */
    public void resetView() {
        removeAllViews();
        initView();
        invalidate();
    }

    public boolean getVisible() {
        return visible;
    }

    public void setActionListener(ActivityEventCodes actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Must be called before showAt, because initView reads this invitation's fields. The lookup
     * reports through a callback that may later replace the shown name and avatar.
     */
    public void setInvitationInfo(InvitationInfo invitationInfo) {
        this.invitationInfo = invitationInfo;
        fetchRemoteInfo(invitationInfo.remoteNumber);
    }

    public void setVisible(boolean visible) {

        // A repeated call with the same value does nothing, so calling hide() during a fade-out
        // does not restart the fade.
        if (this.visible == visible) {
            return;
        }

        this.visible = visible;
        if (visible) {
            this.setVisibility(View.VISIBLE);
            showPopup();
            // Only showing resets answered; hiding leaves it as the button handler set it.
            answered = false;
        }

        // Hiding only starts the fade. The animation listener sets the view GONE and dismisses the
        // popup.
        this.startAnimation(visible ? showAnimation : dismissAnimation);
    }

    /**
     * With lookup data, shows its display name and loads its avatar URL with a circle crop, using
     * the contact icon as placeholder and on error. Without data, uses the type-based avatar and
     * the display name from the engine callback's user info. displayInitial keeps the Base64 form
     * of the name shown.
     */
    private void bindRemoteInfo(CallUrlInfoRestData info) {
        String displayName;
        if (info != null) {
            displayName = info.getDisplayName();
            if (!TextUtils.isEmpty(info.getAvatar())) {
                RequestOptions builder = new RequestOptions().placeholder(R.drawable.ic_contact_big)
                        .error(R.drawable.ic_contact_big)
                        .transform(new CircleCrop());
                imageLoader.load(info.getAvatar(), avatarView, builder);
            } else {
                loadDefaultAvatar();
            }
        } else {
            loadDefaultAvatar();
            displayName = userRepository.getCallback().getUserInfo().displayName;
        }
        displayInitial = Base64Utils2.encodeBase64(displayName);
        dialFromText.setText(displayName);
    }

    /**
     * Skips the lookup for a null or empty number. Only a CallUrlInfoRestData result is applied:
     * it updates the invitation, shares it through the view model and rebinds the panel. Any other
     * result is ignored, and the callback returns null either way.
     */
    private void fetchRemoteInfo(String invitationNumber) {
        if (TextUtils.isEmpty(invitationNumber)) return;
        activity.lifecycleHelper.requestCallUrlInfo(invitationNumber, res -> {
            if (res instanceof CallUrlInfoRestData) {
                CallUrlInfoRestData info = (CallUrlInfoRestData) res;
                invitationInfo.setRemoteAvatar(info.getAvatar());
                invitationInfo.setRemoteName(info.getDisplayName());
                viewModel.setInvitationInfo(invitationInfo);
                bindRemoteInfo(info);
            }
            return null;
        });
    }

    public boolean isAnswered() {
        return answered;
    }

    /**
     * This constructor sets viewModel and userRepository, which the lookup path uses.
     */
    public AddOtherConference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
        // Any other context, such as a theme wrapper around the activity, makes this cast throw
        // ClassCastException.
        activity = (JalrovikMeetingActivity) context;
        imageLoader = ImageLoader.getInstance();
        // Scoped to the activity, so this is the same MeetingViewModel instance that other code
        // obtains from that activity's provider.
        viewModel = new ViewModelProvider(activity).get(MeetingViewModel.class);
        userRepository = new MeetingEngineProvider().provide(context);
    }

    /**
     * synchronized keeps listener calls from this instance from overlapping.
     */
    private synchronized void notifyAction(int action, Bundle bundle) {
        actionListener.handleEvent(action, bundle);
    }

    /**
     * 无弹出动画
     */
    public void showAt(View view) {
        // Sets the anchor and builds the view and popup but shows nothing; setVisible(true) shows
        // them.
        anchorView = view;
        resetView();
    }

    // 改变window的透明度
    public void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole activity window, not a dim layer: 0.6 while the panel is
        // shown and 1 after dismissal. getContext() must be an Activity.
        WindowManager.LayoutParams lpBackground = ((Activity) getContext()).getWindow().getAttributes();
        lpBackground.alpha = alpha;
        ((Activity) getContext()).getWindow().setAttributes(lpBackground);
    }

    public void hide() {
        setVisible(false);
    }
}
