/*
 * Provides the in-call control bar: a RelativeLayout that inflates one of three toolbar layouts
 * chosen by setLayoutStatus. It wires the inflated views' clicks to a CallActionListener as
 * numeric action codes, some carrying a Bundle of flags, and mirrors call state (mute, video,
 * recording, sharing, whiteboard, hand-up, speaker) back onto those views through public setters.
 * Every re-inflation rebinds the view fields, so most setters either null-check their view or
 * assume the SVC_OR_HARD layout is loaded. A one-second runnable posted on the call-time view
 * counts elapsed milliseconds and reports each tick to an optional CallTimeListener, and showing
 * or hiding the bar is animated with a fade.
 */
package com.valvirex.android.activity.call;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.log.L;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import com.valvirex.android.utils.DateUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.android.R;
import com.jalrovik.common.noticelayer.media.CallRosterView;
import com.valvirex.android.activity.base.widget.CallStatisticsView;
import com.valvirex.android.activity.call.view.SliderRelativeLayout;
import com.valvirex.android.preferences.AppPreferences;
import com.valvirex.android.view.dialog.CustomAlertDialog;
import io.jalrovik.rtc.model.define.RecordingState;
import com.jalrovik.app.module.floatwindow.FloatWindowManager;
import com.jalrovik.common.permission.FloatPermissionHelper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class encapsulates the call in-call controls.
 */
public class Toolbar extends RelativeLayout {

    private static final String TAG = "Toolbar";

    /**
     * Fade-out length in milliseconds; it is longer than the fade-in, so hiding the bar is visibly
     * slower than showing it.
     */
    public static final int FADE_OUT_DURATION = 300;

    public static final int FADE_IN_DURATION = 150;

    /**
     * Tick period of the call timer in milliseconds; each tick adds exactly this amount to
     * elapsedTime, so the count advances in whole seconds.
     */
    private static final int COUNT_INTERVAL_MS = 1000;

    // View status
    private boolean inWhiteboard = false;

    /**
     * Mute flags are written only through their setters and read through the getters, so the
     * stored value and the shown icon stay in step; initViews re-applies them to the freshly
     * inflated buttons after a layout change.
     */
    private AtomicBoolean muteState = new AtomicBoolean(false);

    private AtomicBoolean muteVideoState = new AtomicBoolean(false);

    private AtomicBoolean buzzerState = new AtomicBoolean(false);

    /**
     * Target visibility requested through setVisible. The fade-out listener reads it when the
     * animation ends, to decide whether the view should really become GONE.
     */
    private boolean visible = false;

    /**
     * Toggled by the audio-only button and sent with action 25; isAudioOnly reports it.
     */
    private boolean audioOnly = false;

    /**
     * Starts true and is flipped by each speaker-button click before being sent with action 26.
     */
    private boolean speakerMode = true;

    /**
     * Starts null, so no layout is inflated and no view field is bound until setLayoutStatus is
     * called with one of the three handled values.
     */
    private LayoutStatus layoutStatus;

    /**
     * Share-image and whiteboard flags drive the share button's label. Each one restores the
     * default "share" icon only when the other is false, so one activity ending does not wipe the
     * label of the other.
     */
    private boolean shareImage = false;
    private boolean whiteboard = false;

    /**
     * Set through setShareScreenText and cleared by stopShareScreen; while true, a click on the
     * share button stops screen sharing instead of opening the share menu.
     */
    private boolean shareScreen = false;
    private boolean handsUp = false;
    private RelativeLayout topArea, othersLayout;

    private RelativeLayout topContentLayout;
    private Button enableVoiceButton;
    private Button statsButton, rosterButton, saveDumpButton;

    private TextView callTimeText;

    private TextView callNumberText;

    private TextView inviteCallText;

    private TextView recordText;

    private TextView snapshotText;

    private RelativeLayout endCallLayout;

    private ImageButton muteButton;

    private RelativeLayout micMuteView;

    private ImageButton handupButton;

    private ImageButton videoMuteButton;

    private TextView videoMuteText;

    private TextView audioOnlyText;

    private TextView shareContentText;

    private TextView shareImageText;

    private TextView shareScreenText;

    private TextView whiteboardText;

    private TextView handupText;

    private RelativeLayout switchCameraLayout;

    private RelativeLayout floatCellLayout;

    private RelativeLayout switchSpeakerLayout;

    private ImageButton switchCameraButton;

    private ImageButton floatCellButton;

    private ImageButton switchSpeakerButton;

    private TextView speakerText;

    private View recordLine, inviteCallLine, whiteboardLine, audioOnlyMuteLine, shareLine;

    private com.valvirex.android.activity.call.widget.ToolbarSecondaryWidget secondaryWidget;

    private com.valvirex.android.activity.call.widget.FeccZoomControl feccZoomControl;

    // Animations
    private AlphaAnimation fadeInAnimation = null;

    private AlphaAnimation fadeOutAnimation = null;

    private Context context;

    private JalrovikCallActivity activity;


    // listener

    private CallStatisticsView statisticsView;

    private CallRosterView rosterView;

    private CallActionListener actionListener;

    /**
     * Milliseconds counted by timerRunnable. It is never reset in the shown code, so after a
     * layout change the timer resumes from the previous total rather than from zero.
     */
    private long elapsedTime = 0;

    /**
     * Self-rescheduling tick. Each run adds 1000 ms, notifies the listener, and shows the total;
     * for example, the third tick after initViews posts it gives elapsedTime 3000. It then posts
     * itself again, so it keeps running until removeCallbacks is called through stopTimer, hide or
     * the end-call click.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // The increment comes before the callback and the text update, so both see the
            // post-tick value and the first report is 1000, not 0.
            elapsedTime += COUNT_INTERVAL_MS;
            if (countTimeListener != null) {
                countTimeListener.onCountTimeChanged(elapsedTime);
            }
            callTimeText.setText(DateUtils.formatTime(elapsedTime));
            // Rescheduling through callTimeText means this runnable must be removed through that
            // same field, which is why stopTimer runs before the field is reassigned.
            callTimeText.postDelayed(timerRunnable, COUNT_INTERVAL_MS);
        }
    };

    /**
     * Created lazily on the first audible snapshot and reused for later clicks; it is released and
     * nulled in onDetachedFromWindow.
     */
    private MediaPlayer cameraClickPlayer;

    /**
     * Read only when the OBSERVER layout is built, to choose between the switch-to-vertical and
     * stop-to-watch icons, so set it before setLayoutStatus for that layout.
     */
    private boolean publicNemo;

    private RelativeLayout holdMeetingLayout;

    private TextView holdMeetingText;

    private TextView holdMeetingNumText;

    /**
     * Kept so that initViews can re-apply the number to a newly inflated callNumberText;
     * setCallTitleNumber stores only non-empty values.
     */
    private String callNumber;

    private ImageView holdMeetingIcon;
    private CallTimeListener countTimeListener;
    private MoreItemClickListener moreItemListener;
    private StatisticsInfoListener statisticsInfoListener;

    private TextView faceText;

    public void setActionListener(CallActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setJalrovikCallActivity(JalrovikCallActivity activity) {
        this.activity = activity;
    }

    /**
     * Both constructors build the two animations before any layout exists. The toolbar's views
     * only appear once setLayoutStatus inflates a layout.
     */
    public Toolbar(Context context) {
        super(context);
        initAnimations();
        this.context = context;

    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
        this.context = context;
    }


    /**
     * The fade-out uses fillAfter, so the view stays at alpha 0 after it ends. The end listener
     * then clears that fill and sets GONE, but only if setVisible(true) has not been called
     * meanwhile; otherwise a quick hide-then-show would leave the bar gone.
     */
    private void initAnimations() {
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(FADE_IN_DURATION);

        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(FADE_OUT_DURATION);
        fadeOutAnimation.setFillEnabled(true);
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!visible) {
                    clearAnimation();
                    setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reveals the three debug buttons, which open the statistics and roster panels and send action
     * 105. Only the mute-button long-press counter calls it.
     */
    private void showDebugButtons() {
        statsButton.setVisibility(VISIBLE);
        rosterButton.setVisibility(VISIBLE);
        saveDumpButton.setVisibility(VISIBLE);
    }

    private TextView liveText;
    private RelativeLayout handupView;


    public void enableSwitchCamera() {
        switchCameraButton.setEnabled(true);
    }


    /**
     * Both methods show the top strip and differ only in whether othersLayout is shown. They
     * assume a layout containing both views has been inflated, since neither field is
     * null-checked.
     */
    public void showTopContentOnly() {
        topContentLayout.setVisibility(VISIBLE);
        othersLayout.setVisibility(GONE);
    }
    public void showAllContent(){
        topContentLayout.setVisibility(VISIBLE);
        othersLayout.setVisibility(VISIBLE);
    }

    /**
     * Visibility of the face button and its divider follows the isFaceInfoEnabled preference at
     * inflation time. Each click flips faceActive, swaps the label, sends 45 when turning on or 46
     * when turning off, and closes the more menu.
     */
    private void initFaceButton() {
        faceText = (TextView) findViewById(R.id.face_tv);
        faceLine = findViewById(R.id.face_line);
        AppPreferences preferences = AppPreferences.getInstance();
        faceText.setVisibility(preferences.isFaceInfoEnabled() ? VISIBLE : GONE);
        faceLine.setVisibility(preferences.isFaceInfoEnabled() ? VISIBLE : GONE);

        faceText.setOnClickListener(v -> {
            if (faceActive) {
                faceActive = false;
                faceText.setText(R.string.button_open_face_info);
                actionListener.onAction(46, null);
            } else {
                faceActive = true;
                faceText.setText(R.string.button_close_face_info);
                actionListener.onAction(45, null);
            }
            hideLayout(moreLayoutDialog);
        });

    }

    /**
     * Not reset when the layout is re-inflated, so the next click after a layout change continues
     * from the previous on/off state, while the new label starts from the XML default.
     */
    private boolean faceActive;
    private View faceLine;

    /**
     * Looks up views and attaches listeners for the layout just inflated. The views and listeners
     * common to all layouts come first; after that only the branch for the current layoutStatus
     * runs. actionListener must already be set, because the FeccZoomControl and
     * ToolbarSecondaryWidget constructors receive its current value, and every click handler
     * dereferences it.
     */
    private void initViews() {

        topContentLayout = (RelativeLayout) findViewById(R.id.toolbar_top_content);
        othersLayout = (RelativeLayout) findViewById(R.id.toolbar_others);
        statsButton = (Button) findViewById(R.id.stats_btn);
        rosterButton = (Button) findViewById(R.id.roster_btn);
        saveDumpButton = (Button) findViewById(R.id.save_dump);
        shareContentText = (TextView) findViewById(R.id.share_text);
        TextView mIvMoreImg = (TextView) findViewById(R.id.more_img);
        moreLayoutDialog = (LinearLayout) findViewById(R.id.more_layout_dialog);
        shareLayoutDialog = (LinearLayout) findViewById(R.id.share_layout_dialog);
        // The share button is handled in this order: an active whiteboard asks for confirmation
        // and sends 32; otherwise an active image share sends 30 and restores the icon; otherwise
        // an active screen share is stopped; with nothing active, the share menu is toggled.
        // Opening the share menu also sets the more menu INVISIBLE, so only one of the two menus
        // shows at a time.
        if(shareContentText!=null){
            shareContentText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    L.i(TAG, "isInWitheBoard::" + inWhiteboard);
                    L.i(TAG, "mShareImage::" + shareImage);
                    if (inWhiteboard) {
                        CustomAlertDialog dialog = new CustomAlertDialog(Toolbar.this.getContext());
                        dialog.builder().setTitle(Toolbar.this.getContext().getString(R.string.exit_white_board_title)).setMsg(Toolbar.this.getContext().getString(R.string.exit_white_board_content)).setPositiveButton(Toolbar.this.getContext().getString(R.string.sure), new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Toolbar.this.actionListener.onAction(32,null);
                                Drawable topDrawableShare = Toolbar.this.getResources().getDrawable(R.drawable.share);
                                Toolbar.this.shareContentText.setCompoundDrawablesWithIntrinsicBounds(null, topDrawableShare, null, null);
                                Toolbar.this.shareContentText.setText(Toolbar.this.getResources().getString(R.string.call_share_text));
                                Toolbar.this.hideLayoutGone(Toolbar.this.shareLayoutDialog);
                                inWhiteboard = false;
                            }
                        }).setNegativeButton(Toolbar.this.getContext().getString(R.string.cancel), new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        }).setCancelable(false).show();
                    } else if (shareImage) {
                        Toolbar.this.actionListener.onAction(30,null);
                        Drawable topDrawableShare = Toolbar.this.getResources().getDrawable(R.drawable.share);
                        Toolbar.this.shareContentText.setCompoundDrawablesWithIntrinsicBounds(null, topDrawableShare, null, null);
                        Toolbar.this.shareContentText.setText(Toolbar.this.getResources().getString(R.string.call_share_text));
                    } else if(shareScreen){
                        stopShareScreen();
                    }else {
                        if (shareLayoutDialog.getVisibility() == GONE) {
                            shareLayoutDialog.setVisibility(VISIBLE);
                            moreLayoutDialog.setVisibility(INVISIBLE);
                        } else {
                            hideLayoutGone(shareLayoutDialog);
                        }
                    }
                }
            });
        }
        ImageView ivNetworkState = (ImageView) findViewById(R.id.network_state);
        if(ivNetworkState!=null){
            ivNetworkState.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(statisticsInfoListener!=null){
                        statisticsInfoListener.onNetworkStateClicked();
                    }
                }
            });
        }
        // Sends 215 on every click, then toggles the more menu. Its hidden state is INVISIBLE,
        // matching hideLayout, while the share menu it closes uses GONE, matching hideLayoutGone.
        if(mIvMoreImg!=null){
            mIvMoreImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onAction(215,null);
                    if (moreLayoutDialog.getVisibility() == INVISIBLE) {
                        moreLayoutDialog.setVisibility(VISIBLE);
                        shareLayoutDialog.setVisibility(GONE);

                    } else {
                        hideLayout(moreLayoutDialog);
                    }
                }
            });
        }
        // Both debug panels must have been supplied through setStatisticsView and setRosterView
        // before these buttons are clicked, because the handlers show them without a null check.
        statsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                statisticsView.setVisibility(View.VISIBLE);
                actionListener.onAction(101,null);
            }
        });

        rosterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rosterView.setVisibility(View.VISIBLE);
                actionListener.onAction(103,null);
            }
        });

        saveDumpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onAction(105,null);

            }
        });
        // Only this branch binds the landscape-only views: share, whiteboard, record, hold
        // meeting, keyboard, speaker, camera and float controls. Setters for those views therefore
        // either null-check them or need this layout to be loaded.
        if(layoutStatus==LayoutStatus.SVC_OR_HARD){
            topArea = (RelativeLayout) findViewById(R.id.top_area);
            enableVoiceButton = (Button) findViewById(R.id.enable_voice);
            switchCameraLayout = (RelativeLayout) findViewById(R.id.switch_camera_layout);
            floatCellLayout = (RelativeLayout) findViewById(R.id.float_cell_layout);
            switchSpeakerLayout = (RelativeLayout) findViewById(R.id.switch_speaker_layout);
            switchCameraButton = (ImageButton) findViewById(R.id.switch_camera);
            floatCellButton = (ImageButton) findViewById(R.id.float_cell_iv);
            audioOnlyText = (TextView) findViewById(R.id.toolbar_text_audio_noly_mute);

            shareImageText = (TextView) findViewById(R.id.toolbar_text_share);
            shareScreenText = (TextView) findViewById(R.id.toolbar_text_sharescreen);
            shareLine = findViewById(R.id.share_line);
            whiteboardLine = findViewById(R.id.whiteboard_line);
            inviteCallLine = findViewById(R.id.invite_call_line);
            recordLine = findViewById(R.id.record_line);
            audioOnlyMuteLine = findViewById(R.id.audio_noly_mute_line);

            initFaceButton();

            whiteboardText = (TextView) findViewById(R.id.toolbar_text_whiteboard);
            switchSpeakerButton = (ImageButton) findViewById(R.id.switch_speaker);
            speakerText = (TextView) findViewById(R.id.txt_switch_speaker);

            // A new zoom control is built on each inflation of this layout, capturing the listener
            // that is current at this moment.
            feccZoomControl = new com.valvirex.android.activity.call.widget.FeccZoomControl(this, actionListener);
            recordText = (TextView) findViewById(R.id.toolbar_text_record);
            marhineLayout = findViewById(R.id.marhine_layout);

            // The record button starts out greyed and non-clickable; setRecordButtonEnable(true)
            // has to be called to make it usable.
            setRecordButtonEnable(false);
            micMuteView = (RelativeLayout) findViewById(R.id.mic_mute_view);
            muteButton = (ImageButton) findViewById(R.id.mute_btn);

            videoMuteButton = (ImageButton) findViewById(R.id.video_mute_btn);
            snapshotText = (TextView) findViewById(R.id.toolbar_text_snapshot);
            videoMuteText = (TextView) findViewById(R.id.video_mute_text);
            handupView = (RelativeLayout) findViewById(R.id.handup_view);
            handupButton = (ImageButton) findViewById(R.id.handup_btn);
            handupText = (TextView) findViewById(R.id.handup_text);
            endCallLayout = (RelativeLayout) findViewById(R.id.endcall_btn_layout);
            callTimeText = (TextView) findViewById(R.id.toolbar_call_time);
            callNumberText = (TextView) findViewById(R.id.toolbar_call_number);
            inviteCallText = (TextView) findViewById(R.id.toolbar_text_invite_call);

            holdMeetingLayout = (RelativeLayout) findViewById(R.id.hold_meeting);
            holdMeetingText = (TextView) findViewById(R.id.hold_meeting_text);

            holdMeetingLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onAction(40,null);
                }
            });

            holdMeetingNumText = (TextView) findViewById(R.id.hold_meeting_text_num);
            holdMeetingIcon = (ImageView) findViewById(R.id.hold_meeting_icon);
            keyboardText = (TextView) findViewById(R.id.keyboard);

            keyboardText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    L.i(TAG, "show keyboard true");
                    actionListener.onAction(39,null);
                    hideLayout(moreLayoutDialog);
                }
            });

            shareImageText.setVisibility(VISIBLE);
            shareLine.setVisibility(VISIBLE);


            liveText = (TextView) findViewById(R.id.live_text);
            // Re-applies the number stored by setCallTitleNumber, which may have been set before
            // this layout existed.
            callNumberText.setText(callNumber);

            feccZoomControl.show();

            secondaryWidget = new com.valvirex.android.activity.call.widget.ToolbarSecondaryWidget(this, actionListener);

            // Starts the call timer one interval after inflation. Each layout branch posts it
            // once, and setLayoutStatus stops the old one first, so only one tick chain is pending
            // at a time.
            callTimeText.postDelayed(timerRunnable, COUNT_INTERVAL_MS);

            enableVoiceButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onAction(18, null);
                    topArea.setVisibility(GONE);
                }
            });

            endCallLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The end-call layout disables itself before sending 3, which blocks repeated
                    // end-call actions from extra taps, and then stops the timer so the shown time
                    // freezes.
                    endCallLayout.setEnabled(false);
                    actionListener.onAction(3, null);
                    callTimeText.removeCallbacks(timerRunnable);
                }
            });

            // Restores the current mute, video and buzzer state onto the new buttons before their
            // listeners are attached.
            setMuteState(muteState.get());
            muteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A normal click resets the long-press count, so the debug buttons appear only
                    // after three long presses with no click in between.
                    clickCount = 0;
                    actionListener.onAction(6, null);
                }
            });

            handupButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onAction(33, null);
                }
            });

            setMuteVideoState(muteVideoState.get());
            videoMuteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onAction(9, null);
                }
            });

            setBuzzerState(buzzerState.get());

            inviteCallText.setOnClickListener(view -> {
                hideLayout(moreLayoutDialog);
                actionListener.onAction(19, null);
            });

            // Reads the recording flag kept by setRecordingState. When it is true, the label goes
            // back to "record" and code 5 is sent with key_disableRecord = true, then the button
            // is disabled until the next setRecordingState call re-enables it. When it is false,
            // the label becomes "stop" and code 4 is sent.
            recordText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    hideLayout(moreLayoutDialog);

                    if (recording) {
                        recordText.setText(getResources().getString(R.string.button_text_record));
                        recordText.setTextColor(getResources().getColor(R.color.valvirex_white_90));
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("key_disableRecord", true);
                        sendRecordBundle(bundle);
                    } else {
                        recordText.setText(getResources().getString(R.string.button_text_stop));
                        stopRecord();
                    }
                    if (recording) {
                        recordText.setEnabled(false);
                    }
                }

                private void stopRecord() {
                    actionListener.onAction(4, null);
                }
            });


            // A snapshot closes the share menu, sends 7 and plays the shutter sound; the sound is
            // skipped when the notification volume is zero.
            snapshotText.setOnClickListener(view -> {
                hideLayoutGone(shareLayoutDialog);
                actionListener.onAction(7, null);
                playShutterSound();
            });

            //切换前后摄像头
            switchCameraButton.setOnClickListener(view -> {
                // Also checks the enabled state, because setSwitchCameraButtonEnable(false) only
                // lowers the alpha and disables the button.
                if (switchCameraButton.isEnabled()) {
                    actionListener.onAction(8, null);
                }
            });
            // With overlay permission, it starts the home screen as a new task and then sends 48.
            // If no activity handles the intent, the exception is printed and 48 is not sent.
            // Without permission, only the permission dialog is shown.
            floatCellButton.setOnClickListener(view -> {
                L.i(TAG, "mShowFloatCellBtn send broadcast");
                if(FloatPermissionHelper.getInstance().hasPermission(context)){
                    try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        context.startActivity(intent);
                        actionListener.onAction(48, null);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }else {
                    FloatWindowManager.showRequestPermissionDialog(activity);
                }

            });

            // Each accepted click disables the button, so further taps are ignored until
            // setAudioOnlyButtonEnable(true) re-enables it. It then flips audioOnly, updates the
            // layout through setAudioOnlyState, and sends 25 with key_call_audio_only_flag holding
            // the new value.
            audioOnlyText.setOnClickListener(view -> {
                hideLayout(moreLayoutDialog);
                if (audioOnlyText.isEnabled()) {
                    audioOnlyText.setEnabled(false);
                    audioOnly = !audioOnly;
                    if (audioOnly) {
                        switchCameraLayout.setVisibility(View.VISIBLE);
                    }
                    setAudioOnlyState(audioOnly);

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("key_call_audio_only_flag", audioOnly);
                    actionListener.onAction(25, bundle);
                }
            });

            // Syncs the share-image label and snapshot availability with the shareImage flag,
            // which survives re-inflation.
            setShareContentImageStatus(shareImage);

            // Toggles image sharing. It sends 27 with key_call_share_image_flag = true when
            // starting and 30 when stopping, after relabelling through setShareContentImageStatus.
            shareImageText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    hideLayoutGone(shareLayoutDialog);
                    shareImage = !shareImage;
                    setShareContentImageStatus(shareImage);
                    L.i(TAG, "mTextShare onClick() mShareImage:" + shareImage);
                    if (shareImage) {
                        L.i(TAG, "start share img");
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("key_call_share_image_flag", shareImage);
                        actionListener.onAction(27, bundle);
                    } else {
                        L.i(TAG, "stop share img");
                        actionListener.onAction(30, null);
                    }
                }
            });

            shareScreenText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    hideLayoutGone(shareLayoutDialog);
                    actionListener.onAction(41, null);
                }
            });

            // When no whiteboard is active, it switches the share button to its "finish" look,
            // sets both whiteboard flags and sends 31 with key_call_whiteboard_flag = true. When
            // one is active, the flags and label change and 32 is sent only after the user
            // confirms the non-cancelable dialog.
            whiteboardText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideLayoutGone(shareLayoutDialog);

                    if (!whiteboard) {
                        Drawable topDrawableShare = Toolbar.this.getResources().getDrawable(R.drawable.finish_share);
                        Toolbar.this.shareContentText.setCompoundDrawablesWithIntrinsicBounds(null, topDrawableShare, null, null);
                        Toolbar.this.shareContentText.setText(Toolbar.this.getResources().getString(R.string.call_share_finish_text));
                        whiteboard = !whiteboard;
                        inWhiteboard = true;
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("key_call_whiteboard_flag", whiteboard);
                        actionListener.onAction(31, bundle);
                    } else {
                        CustomAlertDialog dialog = new CustomAlertDialog(Toolbar.this.getContext());
                        dialog.builder().setTitle(Toolbar.this.getContext().getString(R.string.exit_white_board_title)).setMsg(Toolbar.this.getContext().getString(R.string.exit_white_board_content)).setPositiveButton(Toolbar.this.getContext().getString(R.string.sure), new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                whiteboard = !whiteboard;
                                actionListener.onAction(32,null);
                                inWhiteboard = false;
                                Drawable topDrawableShare = Toolbar.this.getResources().getDrawable(R.drawable.share);
                                Toolbar.this.shareContentText.setCompoundDrawablesWithIntrinsicBounds(null, topDrawableShare, null, null);
                                Toolbar.this.shareContentText.setText(Toolbar.this.getResources().getString(R.string.call_share_text));
                            }
                        }
                        ).setNegativeButton(Toolbar.this.getContext().getString(R.string.cancel), new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setCancelable(false).show();

                    }
                }
            });

            switchSpeakerButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Follows the same pattern as audio-only: the button disables itself, flips
                    // speakerMode, shows the matching icon, and sends 26 with
                    // key_call_speaker_mode_flag. setSwitchSpeakerButtonEnable(true) must
                    // re-enable it.
                    if (switchSpeakerButton.isEnabled()) {
                        switchSpeakerButton.setEnabled(false);
                        speakerMode = !speakerMode;
                        setToolbarSpeakerOnState(speakerMode);

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("key_call_speaker_mode_flag", speakerMode);
                        actionListener.onAction(26, bundle);
                    }
                }
            });
        } else if (layoutStatus == LayoutStatus.P2P_NO_HARD) {
            // Nulling recordText makes setRecordButtonEnable, setRecordingState and
            // setOptionVisibility skip the record button in this layout.
            recordText = null;

            // Hides a zoom control left over from an earlier landscape or observer layout. This
            // branch does not create one.
            if (feccZoomControl != null) {
                feccZoomControl.hide();
            }


            switchCameraButton = (ImageButton) findViewById(R.id.switch_camera);
            muteButton = (ImageButton) findViewById(R.id.mute_btn);
            endCallLayout = (RelativeLayout) findViewById(R.id.endcall_btn_layout);
            callTimeText = (TextView) findViewById(R.id.toolbar_call_time);
            callNumberText = (TextView) findViewById(R.id.toolbar_call_number);
            videoMuteButton = (ImageButton) findViewById(R.id.video_mute_btn);
            videoMuteText = (TextView) findViewById(R.id.video_mute_text);
            topArea = (RelativeLayout) findViewById(R.id.top_area);
            enableVoiceButton = (Button) findViewById(R.id.enable_voice);

            callNumberText.setText(callNumber);
            initFaceButton();
            // This layout binds only the call, mute, video, camera and voice controls, so setters
            // that dereference other views without a null check require another layout.
            callTimeText.postDelayed(timerRunnable, COUNT_INTERVAL_MS);

            enableVoiceButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onAction(18, null);
                    topArea.setVisibility(GONE);
                }
            });

            endCallLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    endCallLayout.setEnabled(false);
                    actionListener.onAction(3, null);
                    callTimeText.removeCallbacks(timerRunnable);
                }
            });

            setMuteState(muteState.get());
            muteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickCount = 0;
                    actionListener.onAction(6, null);
                }
            });


            setMuteVideoState(muteVideoState.get());
            videoMuteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onAction(9, null);
                }
            });


            switchCameraButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (switchCameraButton.isEnabled()) {
                        actionListener.onAction(8, null);
                    }
                }
            });

        } else if (layoutStatus == LayoutStatus.OBSERVER) {
            // 观察者布局
            muteButton = null;
            // The observer layout has no mute button, so the long-press debug trigger below is not
            // installed for it.
            topArea = (RelativeLayout) findViewById(R.id.top_area);
            enableVoiceButton = (Button) findViewById(R.id.enable_voice);
            feccZoomControl = new com.valvirex.android.activity.call.widget.FeccZoomControl(this, actionListener);

            inviteCallText = (TextView) findViewById(R.id.toolbar_text_invite_call);
            recordText = (TextView) findViewById(R.id.toolbar_text_record);
            setRecordButtonEnable(false);
            snapshotText = (TextView) findViewById(R.id.toolbar_text_snapshot);
            switchToVerticalView = (ImageView) findViewById(R.id.switch_to_vertical);
            stopToWatchView = (ImageView) findViewById(R.id.stop_to_watch);
            sliderLayout = (SliderRelativeLayout) findViewById(R.id.scroll_talk_bar);

            // publicNemo picks which of the two exit icons is shown; both of them send 3, the same
            // code as the end-call button.
            switchToVerticalView.setVisibility(publicNemo ? GONE : VISIBLE);
            stopToWatchView.setVisibility(publicNemo ? VISIBLE : GONE);

            endCallLayout = (RelativeLayout) findViewById(R.id.endcall_btn_layout);
            endCallLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    endCallLayout.setEnabled(false);
                    actionListener.onAction(3, null);
                    callTimeText.removeCallbacks(timerRunnable);
                }
            });

            enableVoiceButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onAction(18, null);
                    topArea.setVisibility(GONE);
                }
            });

            callTimeText = (TextView) findViewById(R.id.toolbar_call_time);
            // callTimeText is bound only here, after the end-call listener above; that is safe
            // because the listener reads the field only when clicked.
            callTimeText.postDelayed(timerRunnable, COUNT_INTERVAL_MS);
            feccZoomControl.show();

            if (recordText != null) {
                recordText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideLayout(moreLayoutDialog);
                        if (recording) {
                            recordText.setText(getResources().getString(R.string.button_text_record));
                            recordText.setTextColor(getResources().getColor(R.color.valvirex_white_90));
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("key_disableRecord", true);
                            sendRecordBundle(bundle);
                        } else {
                            recordText.setText(getResources().getString(R.string.button_text_stop));
                            stopRecord();
                        }
                        if (recording) {
                            recordText.setEnabled(false);
                        }
                    }

                    private void stopRecord() {
                        actionListener.onAction(4, null);
                    }
                });
            }

            if (snapshotText != null) {
                snapshotText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actionListener.onAction(7, null);
                        playShutterSound();
                    }
                });
            }

            switchToVerticalView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onAction(3, null);
                }
            });

            stopToWatchView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onAction(3, null);
                }
            });

            // Sends 11 each time the slider view reports its trigger.
            sliderLayout.setOnTriggerListener(new SliderRelativeLayout.OnTriggerListener() {
                @Override
                public void onTrigger(SliderRelativeLayout view) {
                    actionListener.onAction(11, null);
                }
            });
        }

        if (muteButton != null) {
            // three long presses on the mute button reveal the debug buttons
            muteButton.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Consumes the long press by returning true, so a long press does not also
                    // fire the click that would reset the count; the count is cleared after the
                    // third press.
                    clickCount++;
                    if (clickCount >= 3) {
                        showDebugButtons();
                        clickCount = 0;
                    }
                    return true;
                }
            });
        }
    }

    private int clickCount;


    /**
     * Shows the number only when isView is true and an empty string otherwise. It does nothing in
     * layouts without the hold-meeting count view.
     */
    public void setHoldMeetingNum(int num,boolean isView) {
        L.i(TAG, "holdMeetingText_num is null:"+(holdMeetingNumText==null)+",num:"+num+",isView:"+isView);
        if(holdMeetingNumText!=null){
            holdMeetingNumText.setText(isView?String.valueOf(num):"");
        }
    }

    private TextView keyboardText;


    /**
     * Receives the running total from timerRunnable once per tick, on the thread that runs the
     * view's posted callbacks.
     */
    public interface CallTimeListener{

        /**
         * 当通话计时改变时回调
         * @param countTime 已经经过的时间(单位:毫秒)
         */
        void onCountTimeChanged(long countTime);

    }


    /**
     * Registered through setOnMenuItemClickListener.
     */
    public interface MoreItemClickListener{
        void onMoreItemClicked(View view);
    }

    /**
     * Invoked when the network-state icon is clicked, if a listener has been registered.
     */
    public interface StatisticsInfoListener{
        void onNetworkStateClicked();
    }

    /**
     * The two pop-up menus. The more menu hides as INVISIBLE and the share menu as GONE, and each
     * click handler checks the matching value.
     */
    private LinearLayout moreLayoutDialog, shareLayoutDialog;


    /**
     * Clears the screen-share flag and sends 42. The default share icon is restored only when no
     * whiteboard is active, because the whiteboard owns the "finish" label then.
     */
    public void stopShareScreen(){
        shareScreen = false;
        actionListener.onAction(42, null);
        if (!inWhiteboard) {
            Drawable topDrawableShare = Toolbar.this.getResources().getDrawable(R.drawable.share);
            shareContentText.setCompoundDrawablesWithIntrinsicBounds(null, topDrawableShare, null, null);
            shareContentText.setText(getResources().getString(R.string.call_share_text));
        }
    }

    /**
     * Clears the image-share flag, sends 44 and always restores the default share icon, whatever
     * the whiteboard state.
     */
    public void stopShareImage(){
        shareImage = false;
        actionListener.onAction(44, null);
        Drawable topDrawableShare = Toolbar.this.getResources().getDrawable(R.drawable.share);
        shareContentText.setCompoundDrawablesWithIntrinsicBounds(null, topDrawableShare, null, null);
        shareContentText.setText(getResources().getString(R.string.call_share_text));
    }


    public void setShareScreenText(boolean shareStatus) {
        shareScreen = shareStatus;
        updateShareScreenText();
    }

    /**
     * Maps the shareScreen flag onto the share button: true shows the finish icon and text, false
     * shows the default share icon and text. shareContentText must exist.
     */
    public void updateShareScreenText() {
        if (shareScreen) {
            Drawable topDrawableShare = getResources().getDrawable(R.drawable.finish_share);
            shareContentText.setCompoundDrawablesWithIntrinsicBounds(null, topDrawableShare, null, null);
            shareContentText.setText(getResources().getString(R.string.call_share_finish_text));
        } else {
            // When the status is false, the share icon and label are restored.
            Drawable topDrawableShare = getResources().getDrawable(R.drawable.share);
            shareContentText.setCompoundDrawablesWithIntrinsicBounds(null, topDrawableShare, null, null);
            shareContentText.setText(getResources().getString(R.string.call_share_text));
        }
    }

    public boolean isShareScreen() {
        return shareScreen;
    }

    /**
     * Only a false argument changes anything, and it switches the button to the finish icon and
     * text; true leaves the current look as it is. The call is skipped when the share button is
     * absent.
     */
    public void updateShareText(boolean shareStatus) {
        if (shareContentText == null) {
            return;
        }
        if (!shareStatus) {
            Drawable topDrawableShare = getResources().getDrawable(R.drawable.finish_share);
            shareContentText.setCompoundDrawablesWithIntrinsicBounds(null, topDrawableShare, null, null);
            shareContentText.setText(getResources().getString(R.string.call_share_finish_text));
        }
    }

    /**
     * Hides a menu only if it is VISIBLE and leaves it in the INVISIBLE state, so it keeps its
     * space in the layout; a null or already hidden layout is left alone.
     */
    public void hideLayout(LinearLayout layout) {
        if (layout != null) {
            if (layout.getVisibility() == View.VISIBLE) {
                layout.setVisibility(View.INVISIBLE);
            }
        }
    }
    /**
     * Same as hideLayout, but uses GONE, the hidden state that the share-menu toggle checks for.
     */
    private void hideLayoutGone(LinearLayout layout){
        if (layout != null) {
            if (layout.getVisibility() == View.VISIBLE) {
                layout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Every record request goes out as action 5; setRecordingState sends it with a null bundle
     * when recording returns to idle.
     */
    private void sendRecordBundle(Bundle bundle) {
        actionListener.onAction(5, bundle);
    }

    /*====================Layout Status changed====================*/

    public void setOptionVisibility(
            boolean record,
            boolean addRemote,
            boolean screenSharein,
            boolean shareImage,
            boolean holdMeeintg) {
        // Each option's divider line follows its button. The screenSharein flag controls the
        // whiteboard entry, and the hold-meeting layout has no divider. Options whose views are
        // absent in the current layout are skipped.
        if (recordText != null) {
            recordText.setVisibility(record ? View.VISIBLE : View.GONE);
            recordLine.setVisibility(record ? View.VISIBLE : View.GONE);
        }
        if(inviteCallText!=null){
            inviteCallText.setVisibility(addRemote ? View.VISIBLE : View.GONE);
            inviteCallLine.setVisibility(addRemote ? View.VISIBLE : View.GONE);
        }
        if (whiteboardText != null) {
            whiteboardText.setVisibility(screenSharein ? View.VISIBLE : View.GONE);
            whiteboardLine.setVisibility(screenSharein ? View.VISIBLE : View.GONE);
        }
        if (shareImageText != null) {
            shareImageText.setVisibility(shareImage ? View.VISIBLE : View.GONE);
            shareLine.setVisibility(shareImage ? View.VISIBLE : View.GONE);
        }

        if(holdMeetingLayout!=null){
            holdMeetingLayout.setVisibility(holdMeeintg?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Re-inflates the toolbar only when the status actually changes, so repeated calls with the
     * same value keep the current views and their state.
     */
    public void setLayoutStatus(LayoutStatus layoutStatus) {

        if (Toolbar.this.layoutStatus == layoutStatus) {
            return; // do nothing
        }

        int resourceId = 0; // default one
        boolean load = false;

        // Only these three values load a layout. Any other value, including null, is stored in the
        // field but leaves the current views in place.
        if (layoutStatus == LayoutStatus.P2P_NO_HARD) {
            resourceId = R.layout.conversation_toolbar_portrait;
            load = true;
        } else if (layoutStatus == LayoutStatus.SVC_OR_HARD) {
            resourceId = R.layout.conversation_toolbar_landscape;
            load = true;
        } else if (layoutStatus == LayoutStatus.OBSERVER) {
            resourceId = R.layout.conversation_toolbar_observer;
            load = true;
        }
        this.layoutStatus = layoutStatus;
        if (load) {
            L.i("NEMO_UI", "Toolbar layout select by status: " + layoutStatus);
            // The timer must be stopped through the old callTimeText before initViews replaces
            // that field; otherwise the old tick chain could not be removed and two chains would
            // run.
            stopTimer();
            removeAllViews();
            inflate(getContext(), resourceId, this);
            initViews();
            invalidate();
        }
    }


    /**
     * Disabling both greys the text and makes it non-clickable. This is the call that re-enables
     * the button after an audio-only click disabled itself.
     */
    public void setAudioOnlyButtonEnable(boolean flag) {
        if (audioOnlyText == null) {
            return;
        }

        if (audioOnlyText != null) {
            audioOnlyText.setEnabled(flag);
        }
        if (!flag) {
            audioOnlyText.setClickable(false);
            audioOnlyText.setTextColor(getResources().getColor(R.color.white_30));
        } else {
            audioOnlyText.setClickable(true);
            audioOnlyText.setTextColor(getResources().getColor(R.color.white_90));
        }
    }

    /**
     * The meaning is inverted relative to the other setters: true greys the video text and makes
     * it non-clickable, false restores it. videoMuteText must be bound.
     */
    public void setVideoButtonTextStateEnable(boolean flag) {
        if (flag) {
            videoMuteText.setClickable(false);
            videoMuteText.setTextColor(getResources().getColor(R.color.white_30));
        } else {
            videoMuteText.setClickable(true);
            videoMuteText.setTextColor(getResources().getColor(R.color.white_90));
        }
    }

    /**
     * keyboardText is bound only in the SVC_OR_HARD layout and is not null-checked here.
     */
    public void setKeyboardButtonTextStateEnable(boolean flag) {
        if (flag) {
            keyboardText.setClickable(true);
            keyboardText.setTextColor(getResources().getColor(R.color.white_90));
        } else {
            keyboardText.setClickable(false);
            keyboardText.setTextColor(getResources().getColor(R.color.white_30));
        }
    }

    /**
     * Uses ImageView's int alpha on a 0–255 scale: 50 dims the button when disabled and 250 shows
     * it almost opaque when enabled.
     */
    public void setMuteViewButtonEnable(boolean flag) {
        if (videoMuteButton != null) {
            if (!flag) {
                videoMuteButton.setAlpha(50);
            } else {
                videoMuteButton.setAlpha(250);
            }
            videoMuteButton.setEnabled(flag);
        }
        return;
    }


    /**
     * The share-image, share-screen and whiteboard setters dereference views bound only in the
     * SVC_OR_HARD layout, without a null check.
     */
    public void setShareImageButtonEnable(boolean flag) {
        L.i(TAG, "setShareImageButtonEnable: status:" + flag);
        if (!flag) {
            shareImageText.setClickable(false);
            shareImageText.setTextColor(getResources().getColor(R.color.white_30));
        } else {
            shareImageText.setClickable(true);
            shareImageText.setTextColor(getResources().getColor(R.color.white_90));
        }
    }

    public void setShareScreenButtonEnable(boolean flag) {
        L.i(TAG, "setShareScreenButtonEnable: status:" + flag);
        if (!flag) {
            shareScreenText.setClickable(false);
            shareScreenText.setTextColor(getResources().getColor(R.color.white_30));
        } else {
            shareScreenText.setClickable(true);
            shareScreenText.setTextColor(getResources().getColor(R.color.white_90));
        }
    }

    public void setWhiteboardButtonEnable(boolean flag) {
        if (!flag) {
            whiteboardText.setClickable(false);
            whiteboardText.setTextColor(getResources().getColor(R.color.white_30));
        } else {
            whiteboardText.setClickable(true);
            whiteboardText.setTextColor(getResources().getColor(R.color.white_90));
        }
    }

    /**
     * Re-enables the speaker button after a click has disabled it; like the camera setter, it uses
     * alpha 50 when disabled and 250 when enabled.
     */
    public void setSwitchSpeakerButtonEnable(boolean flag) {
        if (switchSpeakerButton != null) {

            if (flag) {
                switchSpeakerButton.setAlpha(250);
            } else {
                switchSpeakerButton.setAlpha(50);
            }
            switchSpeakerButton.setEnabled(flag);
        }
    }

    /**
     * Skipped when recordText is null, as in the P2P_NO_HARD layout.
     */
    public void setRecordButtonEnable(boolean flag) {
        L.i(TAG, "disable record btn" + flag);
        if (recordText == null) {
            return;
        }

        if (!flag) {
            recordText.setClickable(false);
            recordText.setTextColor(getResources().getColor(R.color.white_30));
        } else {
            recordText.setClickable(true);
            recordText.setTextColor(getResources().getColor(R.color.white_90));
        }
    }

    public void setCaptureButtonEnable(boolean flag) {
        L.i(TAG, "setCaptureButtonEnable : " + flag);
        if (snapshotText == null) {
            return;
        }
        if (!flag) {
            snapshotText.setClickable(false);
            snapshotText.setTextColor(getResources().getColor(R.color.white_30));
        } else {
            snapshotText.setClickable(true);
            snapshotText.setTextColor(getResources().getColor(R.color.white_90));
        }
    }

    public void setAddotherButtonEnable(boolean flag) {
        L.i(TAG, "setAddotherButtonEnable : " + flag);
        if(inviteCallText==null){
            return;
        }
        if (!flag) {
            inviteCallText.setClickable(false);
            inviteCallText.setTextColor(getResources().getColor(R.color.white_30));
        } else {
            inviteCallText.setClickable(true);
            inviteCallText.setTextColor(getResources().getColor(R.color.white_90));
        }
    }

    /**
     * Besides the text, enabling also toggles the clickable layout and swaps the icon background
     * between its two drawables, each sized to its minimum width and height.
     */
    public void setHoldMeetingEnable(boolean flag) {
        L.i(TAG, "setHoldMeetingEnable : " + flag);
        if(holdMeetingText!=null){
            if (!flag) {
                holdMeetingText.setEnabled(false);
                holdMeetingLayout.setEnabled(false);
                Drawable hold_meeting = getResources().getDrawable(R.drawable.hold_meeting_enable);
                hold_meeting.setBounds(0, 0, hold_meeting.getMinimumWidth(), hold_meeting.getMinimumHeight());
                holdMeetingIcon.setBackground(hold_meeting);
                holdMeetingText.setTextColor(getResources().getColor(R.color.white_30));
            } else {
                holdMeetingText.setEnabled(true);
                holdMeetingLayout.setEnabled(true);
                Drawable hold_meeting = getResources().getDrawable(R.drawable.hold_meeting);
                hold_meeting.setBounds(0, 0, hold_meeting.getMinimumWidth(), hold_meeting.getMinimumHeight());
                holdMeetingIcon.setBackground(hold_meeting);
                holdMeetingText.setTextColor(getResources().getColor(R.color.white_90));
            }
        }

    }

    public void setSwitchCameraButtonEnable(boolean flag) {
        if (switchCameraButton != null) {

            if (flag) {
                switchCameraButton.setAlpha(250);
            } else {
                switchCameraButton.setAlpha(50);
            }
            switchCameraButton.setEnabled(flag);
        }
    }

    /**
     * Hiding uses INVISIBLE, so the top area keeps its space in the layout.
     */
    public void setTopAreaVisible(boolean visible) {
        if (topArea != null) {
            topArea.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    public boolean getVisible() {
        return visible;
    }

    /**
     * These three calls forward to the zoom control and do nothing in the P2P_NO_HARD layout
     * unless a control from an earlier layout is still held.
     */
    public void setFECCButtonVisible(boolean visible) {
        if (feccZoomControl != null) {
            feccZoomControl.setFeccButtonVisible(visible);
        }
    }

    public void setZoomInOutVisible(boolean visible) {
        if (feccZoomControl != null) {
            feccZoomControl.setZoomInOutVisible(visible);
        }
    }

    public void setFeccZoomState(boolean canZoomIn, boolean canZoomOut) {
        if (feccZoomControl != null) {
            feccZoomControl.setZoomState(canZoomIn, canZoomOut);
        }
    }

    public void setStatisticsInfoListener(StatisticsInfoListener listener){
        this.statisticsInfoListener = listener;
    }

    public void setOnMenuItemClickListener(MoreItemClickListener listener){
        this.moreItemListener = listener;
    }

    /**
     * True selects the call_hold_meeting string and false selects call_hold_meeting_text; it does
     * nothing without the hold-meeting view.
     */
    public void setHoldMeetingText(boolean isHoldMeeting) {
        if(holdMeetingText==null){
            return;
        }
        if (isHoldMeeting) {
            holdMeetingText.setText(context.getResources().getString(R.string.call_hold_meeting));
        } else {
            holdMeetingText.setText(context.getResources().getString(R.string.call_hold_meeting_text));
        }
    }

    public void setVisible(boolean flag) {
        // no need to reset visibility if its already showing
        if (visible == flag) {
            return;
        }

        // Showing sets VISIBLE right away so the fade-in is seen. Hiding closes both menus and
        // leaves the view VISIBLE until the fade-out listener sets it GONE, provided it was not
        // shown again in between.
        visible = flag;
        if (visible) {
            setVisibility(View.VISIBLE);
        } else {
            hideLayout(moreLayoutDialog);
            hideLayoutGone(shareLayoutDialog);
        }

        AlphaAnimation animation = null;
        if (flag) {
            animation = fadeInAnimation;
        } else {
            animation = fadeOutAnimation;
        }
        startAnimation(animation);
    }

    /**
     * Any non-null state re-enables the record button, undoing the disable done by a record click.
     * Acting or starting sets recording. Idle resets the label, sends 5 with a null bundle and
     * clears recording. Other states change only the enabled flag.
     */
    public void setRecordingState(RecordingState recordingState) {
        if (recordingState == null) {
            return;
        }
        L.i("NEMO_UI", "Toolbar setRecordingState recordingState " + recordingState);
        if (recordText != null) {
            recordText.setEnabled(true);
            switch (recordingState) {
                case RECORDING_STATE_ACTING:
                case RECORDING_STATE_STARTING: {
                    recording = true;
                    break;
                }
                case RECORDING_STATE_IDLE: {
                    recordText.setText(getResources().getString(R.string.button_text_record));
                    sendRecordBundle(null);
                    recording = false;
                    break;
                }
                default:
                    break;
            }
        }
    }

    public boolean isRecording() {
        return recording;
    }

    private boolean recording;

    /**
     * Video mute is disabled while audio-only is on. The speaker layout becomes visible and the
     * camera layout invisible, and the reverse happens when audio-only is off, so only one of the
     * two controls shows.
     */
    private void setAudioOnlyState(boolean flag) {

        setMuteViewButtonEnable(!flag);
        L.i(TAG, "setAudioOnlyState flag:" + flag);
        if (flag) {
            audioOnlyText.setText(R.string.button_audio_stop_only_mute);
        } else {
            audioOnlyText.setTextColor(getResources().getColor(R.color.valvirex_white_90));
            audioOnlyText.setText(R.string.button_audio_only_mute);
        }

        switchSpeakerLayout.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        switchCameraLayout.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Speaker on shows the normal icon and the button_switch_speaker text; off shows the pressed
     * icon and the button_cancel_speaker text.
     */
    public void setToolbarSpeakerOnState(boolean on) {
        if (on) {
            setButtonImage(switchSpeakerButton,
                    R.drawable.ic_svc_toolbar_switch_speaker,
                    on);
            speakerText.setText(R.string.button_switch_speaker);
        } else {
            setButtonImage(switchSpeakerButton,
                    R.drawable.ic_svc_toolbar_switch_speaker_pressed,
                    on);
            speakerText.setText(R.string.button_cancel_speaker);
        }
    }

    public boolean getMuteState() {
        return muteState.get();
    }

    /**
     * Mute true shows the cancle_mute drawable and false shows the mute drawable. setButtonImage
     * ignores a null button, as in the observer layout.
     */
    public void setMuteState(boolean flag) {
        muteState.set(flag);
        if (flag) {
            setButtonImage(muteButton, R.drawable.cancle_mute, false);
        } else {
            setButtonImage(muteButton, R.drawable.mute, true);
        }
    }

    public void setPublicNemoVisible(boolean flag) {
        if (floatCellLayout != null) {
            floatCellLayout.setVisibility(flag ? VISIBLE : INVISIBLE);
        }
    }


    /**
     * Stores the flag and swaps both the icon and the label. videoMuteText is dereferenced
     * directly, so a layout containing it must be loaded.
     */
    public void setMuteVideoState(boolean flag) {
        muteVideoState.set(flag);
        if (flag) {
            setButtonImage(videoMuteButton, R.drawable.cancle_video, false);
            videoMuteText.setText(getContext().getResources().getString(R.string.button_text_video_unmute));
        } else {
            videoMuteText.setText(getContext().getResources().getString(R.string.button_text_video_mute));
            setButtonImage(videoMuteButton, R.drawable.video, true);
        }
    }

    public void setHandupViewVisibility(boolean flag){
        if(handupView!=null){
            handupView.setVisibility(flag? View.VISIBLE:View.GONE);
        }
    }

    public void setMicMuteViewVisibility(boolean flag){
        if(micMuteView!=null){
            micMuteView.setVisibility(flag? View.VISIBLE:View.GONE);
        }
    }

    /**
     * Does nothing when the button is absent in the current layout.
     */
    private void setButtonImage(ImageButton button, int id, boolean on) {
        if (button != null) {
            button.setImageResource(id);
        }
    }

    public boolean getMuteVideoState() {
        return muteVideoState.get();
    }

    public boolean getBuzzerState() {
        return buzzerState.get();
    }

    public void setBuzzerState(boolean flag) {
        buzzerState.set(flag);
    }

    /**
     * The panel starts INVISIBLE. Its close action hides it, resets its contents and sends 102,
     * mirroring the 101 sent when the debug button opens it. The argument must be non-null.
     */
    public void setStatisticsView(CallStatisticsView statisticsView) {
        this.statisticsView = statisticsView;
        this.statisticsView.setOnCloseListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toolbar.this.statisticsView.setVisibility(View.INVISIBLE);
                Toolbar.this.statisticsView.reset();
                actionListener.onAction(102,null);
            }
        });
        this.statisticsView.setVisibility(View.INVISIBLE);
    }

    public CallStatisticsView getStatisticsView() {
        return statisticsView;
    }

    /**
     * The roster panel starts hidden as well; its close action hides it and sends 104, mirroring
     * the 103 sent on open.
     */
    public void setRosterView(CallRosterView rosterView) {
        this.rosterView = rosterView;
        this.rosterView.setOnCloseListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toolbar.this.rosterView.setVisibility(View.INVISIBLE);
                actionListener.onAction(104,null);
            }
        });
        this.rosterView.setVisibility(View.INVISIBLE);
    }

    public CallRosterView getRosterView() {
        return rosterView;
    }

    /**
     * Fades the bar out and stops the call timer; the timer restarts only when a layout is
     * inflated again.
     */
    public void hide() {
        setVisible(false);
        stopTimer();
    }

    /**
     * Safe to call before any layout exists, because callTimeText is still null then.
     */
    public void stopTimer() {
        if (callTimeText != null) {
            callTimeText.removeCallbacks(timerRunnable);
        }
    }

    /**
     * The click sound plays only when the notification stream volume is non-zero.
     * MediaPlayer.create returns null if the file cannot be opened, so the second check keeps
     * start from running on a null player.
     */
    private void playShutterSound() {
        AudioManager mgr =
                (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (mgr.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
            if (cameraClickPlayer == null) {
                cameraClickPlayer = MediaPlayer.create(getContext(), Uri.parse("/system/media/audio/ui/camera_click.ogg"));
            }
            if (cameraClickPlayer != null) {
                cameraClickPlayer.start();
            }
        }
    }

    /**
     * Releases the shutter player when the view leaves the window; the next snapshot creates it
     * again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (cameraClickPlayer != null) {
            cameraClickPlayer.release();
            cameraClickPlayer = null;
        }
    }

    public void setPublicNemo(boolean publicNemo) {
        this.publicNemo = publicNemo;
    }


    /**
     * Null or empty numbers are ignored. A valid number is stored even before any layout exists,
     * and initViews applies it later.
     */
    public void setCallTitleNumber(String number) {
        if (!TextUtils.isEmpty(number)) {
            callNumber = number;
            if (callNumberText != null) {
                callNumberText.setText(callNumber);
            }
        }
    }

    /**
     * This setter and setShareImageStatus do the same thing: true greys the snapshot button and
     * makes it non-clickable, false restores it. Neither changes any share flag.
     */
    public void setShareContentStatus(boolean visible) {
        L.i(TAG, "setShareContentStatus : " + visible);
        if (visible) {
            snapshotText.setClickable(false);
            snapshotText.setTextColor(getResources().getColor(R.color.white_30));
        } else {
            snapshotText.setClickable(true);
            snapshotText.setTextColor(getResources().getColor(R.color.white_90));
        }
    }

    public void setShareImageStatus(boolean visible) {
        L.i(TAG, "setShareImageStatus : " + visible);
        if (visible) {
            snapshotText.setClickable(false);
            snapshotText.setTextColor(getResources().getColor(R.color.white_30));
        } else {
            snapshotText.setClickable(true);
            snapshotText.setTextColor(getResources().getColor(R.color.white_90));
        }
    }

    /**
     * Sets shareImage and relabels the share-image entry. Snapshots are blocked while an image is
     * shared. On stop, the share button returns to its default look unless the whiteboard is still
     * active.
     */
    public void setShareContentImageStatus(boolean visible) {
        L.i(TAG, "setShareContentImageStatus : " + visible);
        shareImage = visible;
        if (shareImage) {
            shareImageText.setText(R.string.button_stop_share_content_image);
            snapshotText.setClickable(false);
            snapshotText.setTextColor(getResources().getColor(R.color.white_30));
        } else {
            shareImageText.setText(R.string.button_share_image);
            if (!whiteboard) {
                Drawable topDrawableShare = getResources().getDrawable(R.drawable.share);
                shareContentText.setCompoundDrawablesWithIntrinsicBounds(null, topDrawableShare, null, null);
                shareContentText.setText(getResources().getString(R.string.call_share_text));
            }
            snapshotText.setClickable(true);
            snapshotText.setTextColor(getResources().getColor(R.color.white_90));
        }
    }

    public boolean isShareImage() {
        return shareImage;
    }

    /**
     * Has effect only when whiteboardText exists. Turning the whiteboard off also clears
     * inWhiteboard, so the share button no longer asks for confirmation, and the default share
     * label is restored unless an image share is running.
     */
    public void setWhiteboardState(boolean flag) {
        L.i(TAG, "setWhiteboardState : " + flag);
        if (whiteboardText != null) {
            whiteboard = flag;
            if (whiteboard) {
                whiteboardText.setText(R.string.button_text_whiteboard_stop);
                snapshotText.setClickable(false);
                snapshotText.setTextColor(getResources().getColor(R.color.white_30));
            } else {
                whiteboardText.setText(R.string.button_text_whiteboard_start);
                snapshotText.setClickable(true);
                snapshotText.setTextColor(getResources().getColor(R.color.white_90));
                if (!shareImage) {
                    Drawable topDrawableShare = getResources().getDrawable(R.drawable.share);
                    shareContentText.setCompoundDrawablesWithIntrinsicBounds(null, topDrawableShare, null, null);
                    shareContentText.setText(getResources().getString(R.string.call_share_text));
                }
                inWhiteboard = false;
            }
        }
    }

    public boolean isAudioOnly() {
        return audioOnly;
    }

    /**
     * The flags are applied in order, so when several are true the last one wins. For example,
     * handup true and endspeech true ends up showing the end-speech icon and text. With all three
     * false, the button keeps its current look.
     */
    public void setHandupState(boolean handup, boolean handdown, boolean endspeech) {
        if (handupButton != null) {
            if (handup) {
                handupButton.setImageResource(R.drawable.ic_toolbar_hand_up);
                handupText.setText(R.string.button_text_handup);
            }
            if (handdown) {
                handupButton.setImageResource(R.drawable.ic_toolbar_handdown);
                handupText.setText(R.string.button_text_handdown);
            }
            if (endspeech) {
                handupButton.setImageResource(R.drawable.ic_toolbar_end_speech);
                handupText.setText(R.string.button_text_endspeech);
            }
        }

    }

    /**
     * Hiding uses INVISIBLE, keeping the layout space; the view exists only in the SVC_OR_HARD
     * layout.
     */
    public void setMarhineButtonVisible(boolean flag) {
        if (marhineLayout != null) {
            marhineLayout.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private View marhineLayout;

    public boolean isSpeakerMode() {
        return speakerMode;
    }

    public void setLiveText(String liveText) {
        if (this.liveText != null) {
            this.liveText.setText(liveText);
        }
    }

    private ImageView switchToVerticalView;

    private ImageView stopToWatchView;

    private SliderRelativeLayout sliderLayout;

    public boolean isHandsUp() {
        return handsUp;
    }

    /**
     * Only stores the flag for isHandsUp. The hand-up button's look is set separately through
     * setHandupState.
     */
    public void setHandsup(boolean handsup) {
        this.handsUp = handsup;
    }

    /**
     * The listener is read on each tick, so it can be set or replaced while the timer is running;
     * null stops the notifications.
     */
    public void setOnCountTimeChangedListener(CallTimeListener listener) {
        this.countTimeListener = listener;
    }
}
