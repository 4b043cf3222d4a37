/*
 * A floating microphone button that keeps a portrait and a landscape layout and shows only the one
 * for the current orientation. Its icon follows mute and hand-raise state, which arrive from
 * activity-scoped view models once setActivity is called. A tap sends a toggle event to the
 * listener, after asking for audio permission if needed. Delayed runnables posted through one
 * handler switch the icon to a dim style 5 s after activity, keep the speech tips off for 10 s
 * after each state change, and hide the tips 3 s after they appear. Before any state or tap
 * callback runs, both setActivity and setActionListener must have been called.
 */
package com.jalrovik.meetingkit.call.widget.call;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.utils.FloatAnimations;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel3;
import com.jalrovik.meetingkit.R;
import com.jalrovik.meetingkit.call.activity.ActivityEventCodes;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;
import com.jalrovik.meetingkit.helper.PermissionUtils2;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class FloatMicView extends RelativeLayout {

    private static final String TAG = "FloatMicView";

    /**
     * Only carries delayed runnables through schedule; handleMessage adds nothing to the base
     * class. The view is held weakly.
     */
    private static class WeakHandler extends Handler {

        private WeakReference<FloatMicView> viewRef;

        WeakHandler(FloatMicView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    private RelativeLayout portLayout;
    private FloatAudioView portAudioView;
    private ImageView portIcon;
    private TextView portAudioText;
    private RelativeLayout landscapeLayout;
    private FloatAudioView landscapeAudioView;
    private ImageView landscapeIcon;
    private TextView landscapeAudioText;
    private TextView muteCenterTip;
    private TextView portTip;
    private TextView landscapeTip;
    private Bundle extras;
    private MeetingViewModel3 meetingViewModel;
    private MeetingViewModel micViewModel;
    private ActivityEventCodes actionListener;
    private MeetingEngine audioHelper;
    private Context context;
    private WeakHandler handler;
    /**
     * visible is the logical shown state set by updateVisibility. It flips at once, while the show
     * or hide animation is still running.
     */
    private boolean muted, handUp, handDown, endSpeech, visible;
    /**
     * False for 10 s after each scheduleAutoHide call, then true. While false, neither the speak
     * tip nor the hand tip can appear.
     */
    private boolean autoHideReady;
    /**
     * Each tip shows at most once per arming: setMuteState arms the speak tip and setHandState
     * arms the hand tip, and showing a tip disarms it.
     */
    private boolean speakTipPending = true;
    private boolean handTipPending = true;
    private boolean pending = false;
    private Activity activity;
    /**
     * Hides all three tip texts. It is posted 3 s after a tip shows, and dismissPopup runs it
     * directly.
     */
    private Runnable hideTextsRunnable = () -> {
        portAudioText.setVisibility(View.GONE);
        landscapeAudioText.setVisibility(View.GONE);
        muteCenterTip.setVisibility(View.GONE);
    };

    /**
     * Final step of hiding: it runs 500 ms after the hide animation starts, so the view turns GONE
     * once the animation ends.
     */
    private Runnable hideRunnable = () -> {
        clearAnimation();
        setVisibility(View.GONE);
    };

    // Switches the icon to its weak (dimmed) style after a period of inactivity
    private Runnable resetStateRunnable = () -> setFloatAudioState(true);

    /**
     * Opens the 10 s tip gate; see scheduleAutoHide.
     */
    private Runnable enableAutoHideRunnable = () -> autoHideReady = true;

    public FloatMicView(Context context) {
        super(context);
        init(context);
    }

    public FloatMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatMicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Orientation is read on every call, so each redraw picks the layout for the current
     * configuration.
     */
    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Despite the name this hides nothing. It closes the tip gate and reopens it 10 s later.
     * Example: mute at t=0 and speak loudly at t=4 s, and no tip shows; speak at t=11 s and it
     * does. A later call restarts the 10 s.
     */
    private void scheduleAutoHide() {
        autoHideReady = false;
        schedule(enableAutoHideRunnable, 10000);
    }

    /**
     * Runs once from init when the default language is English. It zeroes the left margin of the
     * tip for the orientation current at that moment only, and the other tip keeps its layout
     * margin.
     */
    private void adjustTipMargin() {
        String language = Locale.getDefault().getLanguage();
        if (!TextUtils.isEmpty(language) && language.equals("en")) {
            if (isLandscape()) {
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) landscapeTip.getLayoutParams();
                param.leftMargin = DensityUtils.dpToPx(0.0F);
                landscapeTip.setLayoutParams(param);
            } else {
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) portTip.getLayoutParams();
                param.leftMargin = DensityUtils.dpToPx(0.0F);
                portTip.setLayoutParams(param);
            }
        }
    }

    /**
     * While any hand state is set, a tap sends event 33 with no extras. Otherwise it sends event
     * 232 with key_audio_state set to the opposite of the view model's current mute flag. The
     * shared extras bundle is reused and overwritten each time. Either way the tip gate restarts.
     */
    private void toggleAudio() {
        if (handUp || handDown || endSpeech) {
            actionListener.handleEvent(33, null);
        } else {
            extras.putBoolean("key_audio_state", !meetingViewModel.isMicMuted());
            actionListener.handleEvent(232, extras);
        }
        scheduleAutoHide();
    }

    /**
     * The parameter shadows the field of the same name: true draws the dim style and false the
     * full style. handUp takes priority over handDown, and either takes priority over mute. In
     * landscape the hand tip label is shown or hidden; in portrait only its text is set or
     * cleared.
     */
    private void setFloatAudioState(boolean pending) {
        if (isLandscape()) {
            landscapeLayout.setVisibility(View.VISIBLE);
            portLayout.setVisibility(View.GONE);
            if (handUp) {
                landscapeIcon.setImageDrawable(
                        pending ? getResources().getDrawable(R.drawable.icon_handup_weak) : getResources().getDrawable(
                                R.drawable.icon_handup));
                landscapeTip.setTextColor(getResources().getColor(pending ? R.color.color_weak_hand : R.color.WHITE));
                landscapeTip.setText(context.getString(R.string.call_button_text_handup));
                landscapeTip.setVisibility(View.VISIBLE);
            } else {
                if (handDown) {
                    landscapeIcon.setImageDrawable(pending ? getResources().getDrawable(R.drawable.icon_handdown_weak)
                            : getResources().getDrawable(R.drawable.icon_handdown));
                    landscapeTip.setTextColor(
                            getResources().getColor(pending ? R.color.color_weak_hand : R.color.WHITE));
                    landscapeTip.setText(context.getString(R.string.call_button_text_handdown));
                    landscapeTip.setVisibility(View.VISIBLE);
                } else {
                    landscapeTip.setText("");
                    landscapeTip.setVisibility(View.GONE);
                    if (pending) {
                        landscapeIcon.setImageDrawable(muted ? getResources().getDrawable(
                                R.drawable.icon_float_mic_mute_weak) : getResources().getDrawable(
                                R.drawable.audio_float_weak_style));
                    } else {
                        landscapeIcon.setImageDrawable(muted ? getResources().getDrawable(R.drawable.icon_float_audio_mute)
                                : getResources().getDrawable(R.drawable.audio_float_style));
                    }
                }
            }
        } else {
            landscapeLayout.setVisibility(View.GONE);
            portLayout.setVisibility(View.VISIBLE);
            if (handUp) {
                portIcon.setImageDrawable(pending ? getResources().getDrawable(R.drawable.icon_handup_weak)
                        : getResources().getDrawable(R.drawable.icon_handup));
                portTip.setTextColor(getResources().getColor(pending ? R.color.color_weak_hand : R.color.WHITE));
                portTip.setText(context.getString(R.string.call_button_text_handup));
            } else if (handDown) {
                portIcon.setImageDrawable(pending ? getResources().getDrawable(R.drawable.icon_handdown_weak)
                        : getResources().getDrawable(R.drawable.icon_handdown));
                portTip.setTextColor(getResources().getColor(pending ? R.color.color_weak_hand : R.color.WHITE));
                portTip.setText(context.getString(R.string.call_button_text_handdown));
            } else {
                portTip.setText("");
                if (pending) {
                    portIcon.setImageDrawable(muted ? getResources().getDrawable(
                            R.drawable.icon_float_mic_mute_weak) : getResources().getDrawable(
                            R.drawable.audio_float_weak_style));
                } else {
                    portIcon.setImageDrawable(muted ? getResources().getDrawable(R.drawable.icon_float_audio_mute)
                            : getResources().getDrawable(R.drawable.audio_float_style));
                }
            }
        }

        // While the view is shown with a hand raised, each redraw hides the other orientation's
        // text, may show the hand tip if the gate is open, and hides the texts again after 3 s.
        if (handUp && visible) {
            if (isLandscape()) {
                portAudioText.setVisibility(View.GONE);
                if (autoHideReady) {
                    showHandTip(landscapeAudioView, landscapeAudioText);
                }
            } else {
                landscapeAudioText.setVisibility(View.GONE);
                if (autoHideReady) {
                    showHandTip(portAudioView, portAudioText);
                }
            }
            schedule(hideTextsRunnable, 3000);
        }
    }

    /**
     * Draws the full style now and dims it 5 s later. It also clears the moved flag of both audio
     * views, so later animations and tips use the docked variants.
     */
    public void reset() {
        clearAnimation();
        setFloatAudioState(false);
        schedule(resetStateRunnable, 5000);
        portAudioView.setMove(false);
        landscapeAudioView.setMove(false);
    }

    /**
     * Only clears the flags and does not redraw; the icon changes at the next state update or
     * redraw.
     */
    public void clearHandState() {
        handUp = false;
        handDown = false;
        endSpeech = false;
    }

    /**
     * Dropping all pending runnables stops hide and dim callbacks from touching a detached view.
     * Nulling the handler makes schedule a no-op from then on, since only init creates a handler.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (actionListener != null) {
            actionListener = null;
        }
    }

    public void setActionListener(ActivityEventCodes actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Both view models are scoped to the activity, so they are shared with the activity's other
     * views. The hand state string maps to at most one true flag, and any other value clears all
     * three.
     */
    public void setActivity(JalrovikMeetingActivity activity) {
        this.activity = activity;
        meetingViewModel = new ViewModelProvider(activity).get(MeetingViewModel3.class);
        micViewModel = new ViewModelProvider(activity).get(MeetingViewModel.class);
        meetingViewModel.getMicMutedLiveData().observe(activity, this::setMuteState);

        meetingViewModel.observeHandState()
                .observe(activity, pair -> setHandState("meeting_hand_up".equals(pair), "meeting_hand_down".equals(pair), "meeting_hand_end_speech".equals(pair)));

    }

    /**
     * Ignored while a hand is up or down, so a mute change cannot overwrite the hand icon;
     * endSpeech does not block it. Otherwise it clears all hand flags. It arms the speak tip only
     * when muting, and redraws in full style before dimming after 5 s.
     */
    public void setMuteState(boolean mute) {
        L.i("FloatMicView", "setMuteState, mute : " + mute);
        if (handUp || handDown) {
            return;
        }
        this.muted = mute;
        this.handUp = false;
        this.handDown = false;
        this.endSpeech = false;
        this.speakTipPending = mute;
        scheduleAutoHide();
        if (isLandscape()) {
            landscapeIcon.setImageDrawable(mute ? getResources().getDrawable(R.drawable.icon_float_audio_mute)
                    : getResources().getDrawable(R.drawable.audio_float_style));
            landscapeTip.setText("");
            landscapeTip.setVisibility(GONE);
        } else {
            portIcon.setImageDrawable(mute ? getResources().getDrawable(R.drawable.icon_float_audio_mute)
                    : getResources().getDrawable(R.drawable.audio_float_style));
            portTip.setText("");
        }
        schedule(resetStateRunnable, 5000);
    }

    /**
     * The listeners below cast the constructor context to FragmentActivity, so the view must be
     * created from one.
     */
    private void init(Context context) {
        this.context = context;
        audioHelper = new MeetingEngineProvider().provide(context);
        handler = new WeakHandler(this);
        extras = new Bundle();

        inflate(context, R.layout.layout_float_mic_state, this);
        portLayout = findViewById(R.id.layout_audio_float_port);
        portIcon = findViewById(R.id.image_float_audio);
        portAudioText = findViewById(R.id.tv_audio);
        portAudioView = findViewById(R.id.audio_layout_port);
        landscapeLayout = findViewById(R.id.layout_audio_float_landscape);
        landscapeIcon = findViewById(R.id.image_float_audio_landscape);
        landscapeAudioText = findViewById(R.id.tv_audio_landscape);
        landscapeAudioView = findViewById(R.id.audio_layout_landscape);
        muteCenterTip = findViewById(R.id.tv_mute_center_tip);
        portTip = findViewById(R.id.tv_tip_port);
        landscapeTip = findViewById(R.id.tv_tip_landscape);
        adjustTipMargin();
        // Every event goes to the audio view first so it can track dragging. A release without a
        // drag counts as a tap. Returning true consumes the whole gesture.
        portAudioView.setOnTouchListener((v, event) -> {
            portAudioView.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_UP && !portAudioView.isDragged()) {
                // Runtime permission exists only from API 23. Below that, audio counts as
                // permitted and the toggle goes straight through.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionUtils2.hasAudioPermission((FragmentActivity) context)) {
                        // With permission already held, the permitted flag is set only if the call
                        // is not yet connected.
                        if (!micViewModel.isCallConnected()) {
                            micViewModel.setAudioPermitted(true);
                        }
                        toggleAudio();
                    } else {
                        // The requesting flag stays true until the permission result arrives,
                        // whether or not it is granted. A denial sends no toggle.
                        micViewModel.setRequestingPermission(true);
                        PermissionUtils2.requestAudioPermission((FragmentActivity) context,
                                granted -> {
                                    if (granted) {
                                        micViewModel.setAudioPermitted(true);
                                        toggleAudio();
                                    }
                                    micViewModel.setRequestingPermission(false);
                                });
                    }
                } else {
                    micViewModel.setAudioPermitted(true);
                    toggleAudio();
                }
            }

            if (event.getAction() == MotionEvent.ACTION_UP && !portAudioView.isMove()) {
                schedule(resetStateRunnable, 5000);
            }

            // Pressing shows the full style at once; the dim timer restarts on release.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setFloatAudioState(false);
            }
            return true;
        });

        // Same tap, permission and dim handling as the portrait listener, for the landscape audio
        // view.
        landscapeAudioView.setOnTouchListener((v, event) -> {
            landscapeAudioView.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_UP && !landscapeAudioView.isDragged()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionUtils2.hasAudioPermission((FragmentActivity) context)) {
                        if (!micViewModel.isCallConnected()) {
                            micViewModel.setAudioPermitted(true);
                        }
                        toggleAudio();
                    } else {
                        micViewModel.setRequestingPermission(true);
                        PermissionUtils2.requestAudioPermission((FragmentActivity) context,
                                granted -> {
                                    if (granted) {
                                        micViewModel.setAudioPermitted(true);
                                        toggleAudio();
                                    }
                                    micViewModel.setRequestingPermission(false);
                                });
                    }
                } else {
                    micViewModel.setAudioPermitted(true);
                    toggleAudio();
                }
            }

            // In landscape the 5 s dim timer restarts only when the view was not moved.
            if (event.getAction() == MotionEvent.ACTION_UP && !landscapeAudioView.isMove()) {
                schedule(resetStateRunnable, 5000);
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setFloatAudioState(false);
            }
            return true;
        });
    }

    /**
     * Shows the speak tip once per arming. A moved audio view uses the centred tip, and a docked
     * one uses the text beside it.
     */
    private void showSpeakTip(FloatAudioView view, TextView text) {
        if (speakTipPending) {
            speakTipPending = false;
            if (view.isMove()) {
                muteCenterTip.setVisibility(View.VISIBLE);
                muteCenterTip.setText(context.getString(R.string.str_open_mic_speak));
            } else {
                text.setText(context.getString(R.string.str_open_mic_speak));
                text.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Removing first keeps at most one pending posting per runnable, so a new call restarts the
     * delay rather than stacking.
     */
    private void schedule(Runnable runnable, int delay) {
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, delay);
        }
    }

    /**
     * The mute flag is stored even when visibility does not change, and a repeated call with the
     * same visibility does nothing else.
     */
    public void updateVisibility(boolean visible, boolean mute) {
        this.muted = mute;
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        // A pending hideRunnable is cancelled so a quick show after a hide is not undone. The
        // entry animation depends on orientation and on whether the audio view was moved.
        if (visible) {
            if (handler != null) {
                handler.removeCallbacks(hideRunnable);
            }
            setVisibility(View.VISIBLE);
            setFloatAudioState(false);
            if (isLandscape()) {
                if (landscapeAudioView.isMove()) {
                    setAnimation(FloatAnimations.getShowAnimation());
                } else {
                    setAnimation(AnimationUtils.makeInAnimation(context, false));
                }
            } else {
                if (portAudioView.isMove())
                    setAnimation(FloatAnimations.getShowAnimation());
                else
                    setAnimation(FloatAnimations.getPortShowAnimation());
            }
            // Only when muted does showing close the tip gate for 10 s; showing unmuted leaves it
            // as it was.
            if (mute) {
                scheduleAutoHide();
            }
            schedule(resetStateRunnable, 5000);
        } else {
            // Closing the gate stops tips from appearing during the hide animation.
            autoHideReady = false;
            if (isLandscape()) {
                if (landscapeAudioView.isMove()) {
                    setAnimation(FloatAnimations.getHideAnimation());
                } else {
                    Animation out = AnimationUtils.makeOutAnimation(context, true);
                    out.setDuration(500);
                    setAnimation(out);
                }
                schedule(hideRunnable, 500);
            } else {
                if (portAudioView.isMove()) {
                    setAnimation(FloatAnimations.getHideAnimation());
                    schedule(hideRunnable, 500);
                } else {
                    TranslateAnimation translateAnimation = FloatAnimations.getPortHideAnimation();
                    setAnimation(translateAnimation);
                    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (!FloatMicView.this.visible) {
                                clearAnimation();
                                setVisibility(GONE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }
        }
    }

    /**
     * The hand tip is armed only for hand up. Every call restarts the tip gate, redraws in full
     * style and dims after 5 s.
     */
    public void setHandState(boolean up, boolean down, boolean end) {
        L.i("FloatMicView", "setFloatHandState isHandup: " + up + ",handdown: " + down + ",endspeech: "
                + end);
        this.handUp = up;
        this.handDown = down;
        this.endSpeech = end;
        this.handTipPending = up;
        scheduleAutoHide();
        setFloatAudioState(false);
        schedule(resetStateRunnable, 5000);
    }

    /**
     * Unmuted, the value becomes the icon drawable's level, so the icon drawable needs to respond
     * to levels; this is skipped while a hand is up or down. Muted, tips are considered and the
     * level is left as it was.
     */
    public void onVolumeChanged(int percentage, boolean mute) {
        muted = mute;
        if (!mute) {
            if (!handUp && !handDown) {
                if (isLandscape()) {
                    landscapeIcon.getDrawable().setLevel(percentage);
                } else {
                    portIcon.getDrawable().setLevel(percentage);
                }
            }
            return;
        }

        // Speaking while muted: show a tip once the volume level is high enough
        if (percentage > 6500 && autoHideReady) {
            if (isLandscape()) {
                // With endSpeech or hand down the text beside the mic is hidden instead; only hand
                // up shows a tip.
                if (handUp || handDown || endSpeech) {
                    if (handUp) {
                        showHandTip(landscapeAudioView, landscapeAudioText);
                    } else {
                        landscapeAudioText.setVisibility(View.GONE);
                    }
                } else {
                    showSpeakTip(landscapeAudioView, landscapeAudioText);
                }
                // Hides the portrait text so text from before a rotation does not linger.
                portAudioText.setVisibility(GONE);
            } else {
                if (handUp || handDown || endSpeech) {
                    if (handUp) {
                        showHandTip(portAudioView, portAudioText);
                    } else {
                        portAudioText.setVisibility(View.GONE);
                    }
                } else {
                    showSpeakTip(portAudioView, portAudioText);
                }
                landscapeAudioText.setVisibility(GONE);
            }
            // Tips hide 3 s after the last loud sample, since each call pushes the delay back.
            schedule(hideTextsRunnable, 3000);
        }
    }

    /**
     * Works like showSpeakTip, but shows the host hand-up text and is armed by setHandState.
     */
    private void showHandTip(FloatAudioView view, TextView textView) {
        if (handTipPending) {
            handTipPending = false;
            if (view.isMove()) {
                muteCenterTip.setVisibility(View.VISIBLE);
                muteCenterTip.setText(context.getString(R.string.str_mute_host_handup));
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(context.getString(R.string.str_mute_host_handup));
            }
        }
    }

    /**
     * Returns the logical state, which is already false while the hide animation plays.
     */
    public boolean isVisibleState() {
        return visible;
    }

    /*
     * The texts shown beside the mic. They are laid out for one orientation, so the screen
     * hides them when it rotates.
     */
    public boolean isPopupShowing() {
        // The centred tip counts too, because it is one of the texts hideTextsRunnable hides.
        return portAudioText.getVisibility() == View.VISIBLE
                || landscapeAudioText.getVisibility() == View.VISIBLE
                || muteCenterTip.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides at once on the calling thread. A pending delayed run of the same runnable is not
     * removed, and it only repeats the same hide.
     */
    public void dismissPopup() {
        hideTextsRunnable.run();
    }
}
