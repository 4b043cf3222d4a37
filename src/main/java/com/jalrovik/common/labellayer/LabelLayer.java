/*
 * Overlays the meeting video with status labels, subtitles, danmaku, reminders and notification
 * views, keeping their visibility and margins in step with meeting state. The constructor inflates
 * the layout, then subscribes to LiveData on two activity-scoped view models. Each observer
 * updates visibility and calls updateLayoutMargins, updateSubtitleMargins or
 * updateReminderVisibility. Those methods read current state from the view models rather than from
 * the emitted value. Subtitle margins feed the notification area's bottom margin, so
 * updateSubtitleMargins ends by recomputing it. Clicks on the layout's buttons are forwarded to
 * the label controller's callback.
 */
package com.jalrovik.common.labellayer;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel3;
import com.jalrovik.common.labellayer.controller.LabelController;
import com.jalrovik.common.labellayer.controller.LabelControllerProvider;
import com.jalrovik.common.labellayer.widget.DanmakuView;
import com.jalrovik.common.labellayer.widget.RecordingBar;
import com.jalrovik.common.labellayer.widget.RemiderDanmuView;
import com.jalrovik.common.labellayer.widget.RequestSpeakBar;
import com.jalrovik.common.labellayer.widget.SubtitleLayout;
import com.jalrovik.common.labellayer.widget.VideoStatusBar;

import io.jalrovik.rtc.model.newlayout.ConferenceInfo;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class LabelLayer extends FrameLayout {

    public LinearLayout liveContainer;
    public VideoStatusBar statusBar;
    public TextView speakersText;
    public SubtitleLayout subtitleView;
    public LinearLayout lockPeopleLayout;
    public TextView lockedText;
    public DanmakuView danmakuView;
    public TextView muteSpeakerText;
    public TextView chairmanModeText;
    public RecordingBar recordingBar;
    public RequestSpeakBar requestSpeakBar;
    public LinearLayout voiceModeLayout;
    public LinearLayout callingStatusLayout;
    public TextView inviteCallNumText;
    public RemiderDanmuView reminderDanmuView;
    public LinearLayout notifyLayout;
    public LinearLayout notificationContainer;
    public TextView showReminderView;
    public TextView contentShareView;

    /**
     * Remembers whether subtitles were showing, so that leaving audio-only mode can restore them.
     */
    private boolean subtitleShown;
    private TextView liveTextView;
    private final FragmentActivity activity;
    /**
     * Both view models come from ViewModelProvider(activity), so they are shared with other users
     * of the same activity.
     */
    private final MeetingViewModel meetingViewModel;
    private final LabelController labelPresenter;

    private final MeetingViewModel3 conferenceViewModel;
    /**
     * Used only to delay voiceModeLayout changes; set to null on detach.
     */
    private WeakHandler handler;

    public static class WeakHandler extends Handler {

        WeakReference<LabelLayer> layoutRef;

        WeakHandler(LabelLayer layer) {
            layoutRef = new WeakReference<>(layer);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    }

    public LabelLayer(@NonNull Context context) {
        this(context, null);

        // Only this single-argument constructor attaches the sign-answer bar; the attribute-based
        // constructors skip that step.
        labelPresenter.getCallback().addMelneTroBar(activity, findViewById(R.id.sign_answer_bar));
    }

    public LabelLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelLayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Throws ClassCastException unless the context is a FragmentActivity; the observers
        // registered below are bound to that activity's lifecycle.
        activity = (FragmentActivity) context;
        meetingViewModel = new ViewModelProvider(activity).get(MeetingViewModel.class);
        conferenceViewModel = new ViewModelProvider(activity).get(MeetingViewModel3.class);
        labelPresenter = new LabelControllerProvider().provide(activity);
        handler = new WeakHandler(this);
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Drops pending delayed voiceModeLayout changes. Once handler is null, the audio-only
            // observer applies its changes immediately instead.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void setContentShare(boolean show) {
        ConferenceInfo conferenceInfo = meetingViewModel.getConferenceInfo();
        // With no conference info the label is hidden regardless of show.
        if (conferenceInfo == null) {
            contentShareView.setVisibility(View.GONE);
            return;
        }
        contentShareView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (conferenceInfo.isForceContent()) {
            // Forced content whose URI matches this call's own URI reads as your share; otherwise
            // the text names the remote content.
            boolean localContent = Objects.equals(conferenceInfo.getContentUri(), meetingViewModel.getCallUri());
            contentShareView.setText(localContent ? this.getContext().getString(R.string.str_your_content_share) : this.getContext().getString(R.string.str_content_remote_view, conferenceInfo.getContentName()));
        } else {
            contentShareView.setText(R.string.str_your_content_waite);
        }
    }
    
    private void updateLayoutMargins() {
        boolean callEnded = conferenceViewModel.isCallEnded();
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The notification area follows the thumbnail only when local audio is shared in
        // landscape.
        boolean isThumbnailUsed = meetingViewModel.isShareLocalAudio() && isLandscape;

        boolean topRemoteVideo = meetingViewModel.isTopRemoteVideo();
        LayoutParams layoutParams = (LayoutParams) notifyLayout.getLayoutParams();
        // Kept so the code below can tell whether the margin shrank.
        final int originBottomMargin = layoutParams.bottomMargin;
        if (isThumbnailUsed) {
            int height = labelPresenter.getCallback().getThumbnailTop();
            int leftMargin = labelPresenter.getCallback().getThumbnailLeft();
            if (topRemoteVideo) {
                // Places the notifications above the danmu rows stacked over the thumbnail, but
                // never lower than 3 dp. For example, with a thumbnail top of 300 px, two rows,
                // dp2px(26)=78 and dp2px(3)=9, the margin is max(300-156, 9)=144.
                layoutParams.bottomMargin = Math.max(height - DensityUtils.dp2px(26) * reminderDanmuView.getDanmuCount(), DensityUtils.dp2px(3));
            } else {
                layoutParams.bottomMargin = height + DensityUtils.dp2px(3);
            }
            layoutParams.leftMargin = leftMargin + 1;
        } else {
            // Without subtitles the margin is fixed at 51 dp once the call has ended and 10.5 dp
            // during it.
            if (!subtitleView.isSubtitleShowing()) {
                layoutParams.bottomMargin = DensityUtils.dp2px(callEnded ? 51f : 10.5f);
            }
            layoutParams.leftMargin = DensityUtils.dp2px(7f);
        }
        LayoutParams subtitleLayoutParams = (LayoutParams) subtitleView.getLayoutParams();

        if (subtitleView.isSubtitleShowing()) {
            int subtitleHeight = subtitleView.getHeight();
            if (subtitleHeight == 0) {
                // not laid out yet: recompute once the subtitle has a height
                subtitleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (subtitleView.getHeight() > 0) {
                            // Removed before recomputing, so each pending wait triggers only one
                            // rerun.
                            subtitleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            updateLayoutMargins();
                        }
                    }
                });

            }
            // Stacks the notifications just above the subtitle, using its height plus its own
            // bottom margin. While the height is still 0, only the margin is used until the
            // listener reruns this method.
            layoutParams.bottomMargin = subtitleHeight + subtitleLayoutParams.bottomMargin;
        }
        // A shrinking margin, which moves the notifications down, waits 350 ms before it is
        // applied; an equal or growing margin is posted with no delay.
        notifyLayout.postDelayed(() -> notifyLayout.setLayoutParams(layoutParams)
                , originBottomMargin > layoutParams.bottomMargin ? 350 : 0);
    }

    public void initViews() {
        View.inflate(getContext(), R.layout.layout_label_layer, this);

        liveTextView = findViewById(R.id.tv_live_text);
        liveContainer = findViewById(R.id.live_container);
        statusBar = findViewById(R.id.videostatus_bar);
        speakersText = findViewById(R.id.tv_speakers);
        subtitleView = findViewById(R.id.subtitle_view);
        lockPeopleLayout = findViewById(R.id.layout_lock_people);
        lockedText = findViewById(R.id.tv_locked);
        TextView unlockTextView = findViewById(R.id.tv_unlock_people);
        danmakuView = findViewById(R.id.meeting_ctrl_danmaku);
        muteSpeakerText = findViewById(R.id.tvMuteSpeaker);
        chairmanModeText = findViewById(R.id.tvChairmanMode);
        recordingBar = findViewById(R.id.recording_bar);
        requestSpeakBar = findViewById(R.id.request_speak_bar);
        voiceModeLayout = findViewById(R.id.layout_voice_mode);
        TextView exitVoiceText = findViewById(R.id.exit_voice_mode);
        callingStatusLayout = findViewById(R.id.layout_calling_status);
        inviteCallNumText = findViewById(R.id.inviteCallNum);
        TextView viewInviteCallText = findViewById(R.id.viewInviteCall);
        reminderDanmuView = findViewById(R.id.inOutReminder);
        notifyLayout = findViewById(R.id.ll_notify_ux);
        notificationContainer = findViewById(R.id.layout_notification_container);
        showReminderView = findViewById(R.id.tv_show_reminder);
        this.contentShareView = findViewById(R.id.tv_content_share);

        // The emitted value is treated as a participant count and copied into conferenceViewModel.
        // If it is above zero it is shown in the live label, so 12 fills the count-tips string
        // with "12"; zero or less uses the plain tips text.
        meetingViewModel.observeRotation().observe(this.activity, conferenceCount -> {
            conferenceViewModel.setParticipantCount(conferenceCount);
            if (conferenceCount > 0) {
                liveTextView.setText(activity.getString(R.string.living_count_tips, String.valueOf(conferenceCount)));
            } else {
                liveTextView.setText(activity.getString(R.string.living_tips));
            }

        });

        exitVoiceText.setOnClickListener(clickListener);

        unlockTextView.setOnClickListener(clickListener);

        viewInviteCallText.setOnClickListener(clickListener);

        showReminderView.setOnClickListener(clickListener);

        // Recomputes subtitle margins, which in turn recomputes the notification margins.
        meetingViewModel.observeSpeakerPanelOpen().observe(activity, visible -> updateSubtitleMargins());

        conferenceViewModel.getCallEndedLiveData().observe(activity, isCallEnded -> {
            updateLayoutMargins();
            updateReminderVisibility();
            updateSubtitleMargins();

            // The voice-mode strip is changed here only in mirrored mode, and is hidden once the
            // call ends or in lite mode.
            if (meetingViewModel.isMirrored()) {
                voiceModeLayout.setVisibility((isCallEnded || meetingViewModel.isLiteMode()) ? View.GONE : View.VISIBLE);
            }
            notificationContainer.setVisibility(isCallEnded ? View.GONE : View.VISIBLE);
        });

        meetingViewModel.observeContentShare().observe(activity, isContentShare -> updateLayoutMargins());

        meetingViewModel.observeTopRemoteVideo().observe(activity, isTopRemoteVideo -> {
            updateLayoutMargins();
            updateReminderVisibility();
        });

        meetingViewModel.observeHandsFree().observe(activity, isHandsFree -> {
            updateReminderVisibility();
            updateLayoutMargins();
        });

        meetingViewModel.observeScreenAlignment().observe(activity, screenAlignment -> {
            // Speaker names show only when screen alignment is on and there is no chairman.
            speakersText.setVisibility(screenAlignment && !meetingViewModel.isHasChairman() ? VISIBLE : GONE);
        });

        meetingViewModel.observeChatTopic().observe(activity, language -> {
            // "NO_LANGUAGE" hides subtitles; the resulting showing state is saved for audio-only
            // toggles.
            subtitleView.setVisibility(!"NO_LANGUAGE".equals(language));
            subtitleView.setSubtitleLanguage(language);
            subtitleShown = subtitleView.isSubtitleShowing();
        });

        meetingViewModel.observeAudioOnly().observe(activity, audioOnly -> {
            speakersText.setVisibility(audioOnly || !meetingViewModel.isScreenAlignment()
                    || meetingViewModel.isHasChairman() ? View.GONE : VISIBLE);
            // Audio-only hides the video overlays, saving the subtitle state first so it can be
            // put back later.
            if (audioOnly) {
                muteSpeakerText.setVisibility(View.GONE);
                voiceModeLayout.setVisibility(View.GONE);
                danmakuView.hide();
                requestSpeakBar.setVisibility(GONE);
                chairmanModeText.setVisibility(View.GONE);
                reminderDanmuView.setVisible(false);
                recordingBar.setVisibility(GONE);
                liveContainer.setVisibility(GONE);

                subtitleShown = subtitleView.isSubtitleShowing();
                subtitleView.setVisibility(GONE);
            } else {
                muteSpeakerText.setVisibility(meetingViewModel.isSpeakerMuted() ? View.VISIBLE : View.GONE);
                voiceModeLayout.setVisibility(
                        meetingViewModel.isMirrored() ? View.VISIBLE : View.GONE);
                danmakuView.resume();
                // Re-applies each bar's own visible flag after the forced GONE of audio-only mode.
                requestSpeakBar.setVisible(requestSpeakBar.getIsVisible());
                recordingBar.setVisible(recordingBar.getVisible());
                liveContainer.setVisibility(meetingViewModel.isLiving() ? VISIBLE : GONE);

                subtitleView.setVisibility(subtitleShown);
            }
        });

        // A second audio-only observer whose change is posted 20 ms later, so it takes effect
        // after the first observer's voiceModeLayout update.
        meetingViewModel.observeAudioOnly().observe(activity, visible -> {
            if (handler == null) {
                voiceModeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
                return;
            }
            handler.postDelayed(() -> voiceModeLayout.setVisibility(visible ? View.VISIBLE : View.GONE)
                    , 20);
        });
    }

    private void updateSubtitleMargins() {
        boolean callEnded = conferenceViewModel.isCallEnded();
        // Danmaku affects the subtitle margin only when it is shown and its location is "bottom".
        boolean load = danmakuView.getVisibility() == VISIBLE
                && meetingViewModel.getDanMuKuInfo() != null
                && !TextUtils.isEmpty(meetingViewModel.getDanMuKuInfo().location)
                && meetingViewModel.getDanMuKuInfo().location.equals("bottom");

        LayoutParams layoutParams = (LayoutParams) subtitleView.getLayoutParams();
        if (load) {
            // Subtitles sit above one danmaku row plus 21 dp.
            layoutParams.bottomMargin = (int) danmakuView.getDanmakuItemHeight() + DensityUtils.dp2px(21);
        } else {
            layoutParams.bottomMargin = callEnded ? DensityUtils.dp2px(45) : 0;
        }
        // The params object is changed in place, so updateLayoutMargins below already reads the
        // new subtitle margin, while setLayoutParams runs 30 ms later.
        subtitleView.postDelayed(() -> subtitleView.setLayoutParams(layoutParams), 30);

        updateLayoutMargins();
    }

    /**
     * Routes the four tappable labels to the controller callback; for the reminder button, it
     * turns reminders back on instead.
     */
    final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            int id = v.getId();
            if (R.id.exit_voice_mode == id) {
                labelPresenter.getCallback().onLayerHidden();
            } else if (R.id.tv_unlock_people == id) {
                labelPresenter.getCallback().onLayerShown();
            } else if (R.id.viewInviteCall == id) {
                labelPresenter.getCallback().clearMelneTroBar();
            } else if (R.id.tv_show_reminder == id) {
                reminderDanmuView.setAllowShowReminder(true);
                reminderDanmuView.setVisible(true);
            }
        }
    };

    private void updateReminderLayout() {
        // Only repositions a visible button, so callers must make it visible first.
        if (showReminderView.getVisibility() != View.VISIBLE) {
            return;
        }

        int orientation = getResources().getConfiguration().orientation;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) showReminderView.getLayoutParams();
        // In landscape the button is centred vertically; in portrait it sits at the bottom-start
        // corner, 90 dp up.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.bottomMargin = 0;
            params.gravity = Gravity.CENTER_VERTICAL;
        } else {
            params.bottomMargin = DensityUtils.dp2px(90);
            params.gravity = Gravity.START | Gravity.BOTTOM;
        }
        showReminderView.setLayoutParams(params);
    }

    private void updateReminderVisibility() {
        // Lite mode hides both reminder views and skips the rest.
        if (meetingViewModel.isLiteMode()) {
            showReminderView.setVisibility(View.GONE);
            reminderDanmuView.setVisibility(View.GONE);
            return;
        } else {
            reminderDanmuView.setVisible(reminderDanmuView.getVisible());
        }

        boolean callEnded = conferenceViewModel.isCallEnded();
        boolean topRemoteVideo = meetingViewModel.isTopRemoteVideo();

        // The button appears only after the call has ended, while reminders are not yet allowed
        // and there is at least one danmu or pending reminder.
        if (callEnded && !reminderDanmuView.getAllowShowReminder()
                && (reminderDanmuView.getDanmuCount() > 0 || reminderDanmuView.hasReminders())) {
            showReminderView.setVisibility(View.VISIBLE);
            updateReminderLayout();
        } else {
            showReminderView.setVisibility(View.GONE);
        }
    }
}
