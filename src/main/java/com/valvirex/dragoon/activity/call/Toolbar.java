/*
 * A call-screen toolbar that swaps in one of three control layouts and forwards user actions as
 * integer command codes to a CallControllerListener. setMode inflates the layout for the given
 * mode, and initViews then looks up its views and attaches a listener object to each control.
 * Mute, capture, share and whiteboard state is kept in fields, so it is applied again to the new
 * buttons after each re-inflation. The FECC direction buttons animate a pan knob and send start
 * and stop codes through sendFeccCommand, which stops the other axis before a new axis begins.
 * setShown fades the whole bar in or out, and setListener and setMode must both be called before
 * any control is used.
 */
package com.valvirex.dragoon.activity.call;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.log.L;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.android.activity.base.widget.CallRosterView;
import com.valvirex.android.activity.base.widget.CallStatisticsView;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.activity.call.view.SliderRelativeLayout;
import com.valvirex.shared.call.RecordingState;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The entry for user to access FECC, live, etc.
 */
public class Toolbar extends RelativeLayout {

    private static final String TAG = "Toolbar";
    public static final String REMOTE_URI_KEY = "key_remote_uri";

    /**
     * These flags hold state outside the views, so initViews can apply it again to freshly
     * inflated buttons after a mode change. setVideoMuted and setCapturing only change the flag.
     */
    private AtomicBoolean micMuted = new AtomicBoolean(false);
    private AtomicBoolean videoMuted = new AtomicBoolean(false);
    private AtomicBoolean capturing = new AtomicBoolean(false);

    // toolbar
    boolean shown = false;

    /**
     * Durations of the fade animations built in initAnimations; hiding takes twice as long as
     * showing, 300 ms against 150 ms.
     */
    public static final int FADE_OUT_DURATION = 300; //ms
    public static final int FADE_IN_DURATION = 150; //ms
    public static final int NO_FADE_DURATION = 0; //ms

    // banner
    private Button statsBtn;
    private Button rosterBtn;

    private Button saveDumpBtn;

    //  Layout and mode
    private CallActivity.LayoutStatus mode;

    // FECC
    private ImageView feccPan;
    /**
     * Found in the SVC_OR_HARD and OBSERVER layouts. In P2P_NO_HARD the left and right buttons are
     * set to null, so the null checks in setFeccDirections skip them.
     */
    ImageButton feccLeftBtn, feccRightBtn, feccUpBtn, feccDownBtn;
    private RelativeLayout feccControl;

    /**
     * The base pad background plus four directional highlights. animateFeccTo hides the base and
     * shows one highlight, and resetFeccPan reverses both.
     */
    ImageView feccControlBg, feccControlBgLeft, feccControlBgRight, feccControlBgUp, feccControlBgDown;
    /**
     * The last values given to setFeccDirections, which uses them to pick the pad drawables and
     * the visibility of the buttons.
     */
    boolean feccHorizontal = false;
    boolean feccVertical = false;

    /**
     * Read by initViews only in OBSERVER mode, to choose which orientation button to show.
     * setWatching only stores it, so it must be called before setMode to affect a newly inflated
     * layout.
     */
    private boolean watching;

    // Voice
    private Button enableVoiceBtn;
    private SliderRelativeLayout scrollTalkBar;
    boolean speechEnabled = false;

    // Media control
    ImageButton endCallBtn;
    private ImageButton muteBtn, handUpBtn, muteVideoBtn, captureBtn;
    private RelativeLayout micMuteView, handUpView;
    private TextView handUpText;

    private LinearLayout conversationLiveLayout;
    private TextView liveText;

    private ImageView switchToVertical, stopToWatchBtn;

    // Call views
    CallStatisticsView statsView;
    CallRosterView rosterView;

    private ViewGroup toolbarTopLayout;
    private ViewGroup toolbarRightLayout;
    
    //for svc & hardterminals
    private ImageButton addOtherBtn;
    /**
     * topArea is looked up in all three layouts, so setTopAreaVisible works in every mode.
     */
    RelativeLayout topArea;
    RelativeLayout switchCameraLayout;
    ImageButton switchCameraBtn;
    ImageButton audioOnlyBtn;
    /**
     * Set only by setRecordingState: true for STARTING and ACTING, false for IDLE. isRecording
     * reports it.
     */
    boolean recordingActive;
    private boolean landscapeLocked = false;
    int lastLayoutState;
    ImageButton recordingBtn;

    //image share
    private ImageButton ivShareImage;
    private TextView tvShareContentImage;
    /**
     * initViews passes these to setShareImageState and setWhiteboardState, so the share and
     * whiteboard icons keep their state across re-inflation.
     */
    boolean isShareImage;
    private ImageButton ivWhiteboard;
    private TextView tvWhiteboard;
    boolean isWhiteboard;

    //switch speaker on/off
    RelativeLayout switchSpeakerLayout;
    ImageButton switchSpeakerBtn;
    /**
     * Starts true. resetSpeakerMode acts only while it is false, and it flips it back to true.
     */
    boolean mSpeakerModeState = true;

    /**
     * Created on the first audible camera click, reused afterwards, and released when the view is
     * detached.
     */
    private MediaPlayer cameraClickPlayer;

    // Listener to get commands issued by controls
    CallControllerListener listener;

    /**
     * Built once per instance by initAnimations from both constructors, so they exist before
     * setShown can start either of them.
     */
    private AlphaAnimation showAnim = null;
    private AlphaAnimation hideAnim = null;
    /**
     * The code of the previous command sent through sendFeccCommand. It starts at 14, which is
     * none of 12, 13, 20 or 21, so the first command goes out without a stop in front of it.
     */
    private int lastFeccCommand = 14;

    /**
     * Views are not inflated here; the toolbar stays empty until setMode selects a layout.
     */
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    public Toolbar(Context context) {
        super(context);
        initAnimations();
    }

    /**
     * Every command code goes to this listener. sendFeccCommand, startRecording and
     * resetSpeakerMode call it without a null check, so it must be set before any control can be
     * pressed.
     */
    public void setListener(CallControllerListener listener) {
        this.listener = listener;
    }

    /**
     * The fade-in runs alpha from 0 to 1 over 150 ms. The fade-out keeps its final alpha of 0
     * after it ends (fill enabled and fill after), so the bar stays invisible instead of snapping
     * back to opaque.
     */
    private void initAnimations() {
        showAnim = new AlphaAnimation(0.0f, 1.0f);
        showAnim.setDuration(FADE_IN_DURATION);
        hideAnim = new AlphaAnimation(1, 0f);
        hideAnim.setDuration(FADE_OUT_DURATION);
        hideAnim.setFillEnabled(true);
        hideAnim.setFillAfter(true);
        hideAnim.setAnimationListener(new FadeOutListener(this));
    }

    /**
     * Needs a layout inflated by setMode, because these three buttons are looked up in initViews
     * for every mode.
     */
    final void showPanelButtons() {
    	statsBtn.setVisibility(VISIBLE);
    	rosterBtn.setVisibility(VISIBLE);
    	saveDumpBtn.setVisibility(VISIBLE);
    }
    
    /**
     * Unlike setSwitchCameraEnabled, this leaves the alpha unchanged and has no null check, so it
     * needs a layout that provides the switch-camera button.
     */
    public void enableSwitchCamera() {
    	switchCameraBtn.setEnabled(true);
    }
    
    /**
     * Looks up the views of the layout just inflated and attaches a listener object to each one.
     * The views and listener classes depend on mode, so setMode must store the new mode before
     * calling this. Controls missing from a layout are either never looked up or set to null,
     * which makes the matching public setters do nothing.
     */
    private void initViews() {
        // Banner
    	toolbarTopLayout = (ViewGroup)findViewById(R.id.toolbar_top_layout);
    	toolbarRightLayout = (ViewGroup)findViewById(R.id.toolbar_right_layout);
    	
        // The statistics, roster and dump buttons are looked up in every mode, so they are bound
        // before the mode branch.
        statsBtn = (Button) findViewById(R.id.stats_btn);
        rosterBtn = (Button) findViewById(R.id.roster_btn);
        saveDumpBtn = (Button) findViewById(R.id.save_dump);
        statsBtn.setOnClickListener(new StatsClickListener(this));
        rosterBtn.setOnClickListener(new RosterClickListener(this));
        saveDumpBtn.setOnClickListener(new SaveDumpClickListener(this));

        if (mode == CallActivity.LayoutStatus.SVC_OR_HARD) {

            // Voice & top area
            topArea = (RelativeLayout) findViewById(R.id.top_area);
            enableVoiceBtn = (Button) findViewById(R.id.enable_voice);
            switchCameraLayout=(RelativeLayout)findViewById(R.id.switch_camera_layout);
            switchCameraBtn = (ImageButton) findViewById(R.id.switch_camera);
            audioOnlyBtn = (ImageButton) findViewById(R.id.audio_only_btn);
            ivShareImage = (ImageButton) findViewById(R.id.share_image_btn);
            tvShareContentImage = (TextView) findViewById(R.id.text_share_content_image);
            ivWhiteboard = (ImageButton) findViewById(R.id.whiteboard_btn);
            tvWhiteboard = (TextView) findViewById(R.id.text_whiteboard);
            switchSpeakerLayout = (RelativeLayout) findViewById(R.id.switch_speaker_layout);
            switchSpeakerBtn = (ImageButton) findViewById(R.id.switch_speaker);

            // FECC
            feccLeftBtn = (ImageButton) findViewById(R.id.fecc_left);
            feccRightBtn = (ImageButton) findViewById(R.id.fecc_right);
            feccUpBtn = (ImageButton) findViewById(R.id.fecc_up);
            feccDownBtn = (ImageButton) findViewById(R.id.fecc_down);
            feccControl = (RelativeLayout) findViewById(R.id.fecc_control);
            feccControlBg = (ImageView) findViewById(R.id.fecc_control_bg);
            feccControlBgLeft = (ImageView) findViewById(R.id.fecc_control_bg_left);
            feccControlBgRight = (ImageView) findViewById(R.id.fecc_control_bg_right);
            feccControlBgUp = (ImageView) findViewById(R.id.fecc_control_bg_up);
            feccControlBgDown = (ImageView) findViewById(R.id.fecc_control_bg_down);
            feccPan = (ImageView) findViewById(R.id.fecc_pan);

            // Media control
            recordingBtn = (ImageButton) findViewById(R.id.recording_btn);
            // The recording button starts disabled and dimmed, and setRecordingState enables it
            // once a recording state arrives.
            setRecordingEnabled(false);
            captureBtn = (ImageButton) findViewById(R.id.capture_btn);

            micMuteView = (RelativeLayout) findViewById(R.id.mic_mute_view);
            muteBtn = (ImageButton) findViewById(R.id.mute_btn);
            handUpView = (RelativeLayout) findViewById(R.id.handup_view);
            handUpBtn = (ImageButton) findViewById(R.id.handup_btn);
            handUpText = (TextView) findViewById(R.id.handup_text);

            endCallBtn = (ImageButton) findViewById(R.id.endcall_btn);
            muteVideoBtn = (ImageButton) findViewById(R.id.mute_video_btn);
            addOtherBtn = (ImageButton) findViewById(R.id.addother_btn);
            conversationLiveLayout = (LinearLayout) findViewById(R.id.conversation_live_layout);
            liveText = (TextView) findViewById(R.id.live_text);
            // Bind touch actions and clicks
            bindFeccTouch();
            enableVoiceBtn.setOnClickListener(new EnableVoiceClickListener(this));
            endCallBtn.setOnClickListener(new EndCallClickListener(this));
            // Re-applies the state held in fields to the new buttons, so switching layouts keeps
            // mute, capture, share and whiteboard state.
            setMicMuted(micMuted.get());
            muteBtn.setOnClickListener(new MuteClickListener(this));
            handUpBtn.setOnClickListener(new HandUpClickListener(this));
            setVideoMuted(videoMuted.get());
            setCapturing(capturing.get());
            addOtherBtn.setOnClickListener(new AddOtherClickListener(this));
            recordingBtn.setOnClickListener(new RecordingClickListener(this));
            captureBtn.setOnClickListener(new CaptureClickListener(this));
            switchCameraBtn.setOnClickListener(new SwitchCameraClickListener(this));
            audioOnlyBtn.setOnClickListener(new AudioOnlyClickListener(this));
            setShareImageState(isShareImage);
            ivShareImage.setOnClickListener(new ShareImageClickListener(this));
            setWhiteboardState(isWhiteboard);
            ivWhiteboard.setOnClickListener(new WhiteboardClickListener(this));
            switchSpeakerBtn.setOnClickListener(new SwitchSpeakerClickListener(this));
        } else if (mode == CallActivity.LayoutStatus.P2P_NO_HARD) {

            // Voice & top area
            recordingBtn = null;
            captureBtn = null;

            feccLeftBtn = null;
            feccRightBtn = null;
            feccControl = null;
            feccControlBgRight = null;
            feccControlBgLeft = null;

            switchCameraBtn = (ImageButton) findViewById(R.id.switch_camera);
            muteBtn = (ImageButton) findViewById(R.id.mute_btn);
            endCallBtn = (ImageButton) findViewById(R.id.endcall_btn);

            topArea = (RelativeLayout) findViewById(R.id.top_area);
            enableVoiceBtn = (Button) findViewById(R.id.enable_voice);
            // Bind touch actions and clicks
            enableVoiceBtn.setOnClickListener(new P2pEnableVoiceClickListener(this));
            endCallBtn.setOnClickListener(new P2pEndCallClickListener(this));
            setMicMuted(micMuted.get());
            muteBtn.setOnClickListener(new P2pMuteClickListener(this));
            setVideoMuted(videoMuted.get());
            switchCameraBtn.setOnClickListener(new P2pSwitchCameraClickListener(this));
        } else if (mode == CallActivity.LayoutStatus.OBSERVER) {

            // With no mute button here, the long-click binding after the branch is skipped in
            // observer mode.
            muteBtn = null;
            // Voice & top area
            topArea = (RelativeLayout) findViewById(R.id.top_area);
            enableVoiceBtn = (Button) findViewById(R.id.enable_voice);

            // FECC
            feccLeftBtn = (ImageButton) findViewById(R.id.fecc_left);
            feccRightBtn = (ImageButton) findViewById(R.id.fecc_right);
            feccUpBtn = (ImageButton) findViewById(R.id.fecc_up);
            feccDownBtn = (ImageButton) findViewById(R.id.fecc_down);
            feccControl = (RelativeLayout) findViewById(R.id.fecc_control);
            feccControlBg = (ImageView) findViewById(R.id.fecc_control_bg);
            feccControlBgLeft = (ImageView) findViewById(R.id.fecc_control_bg_left);
            feccControlBgRight = (ImageView) findViewById(R.id.fecc_control_bg_right);
            feccControlBgUp = (ImageView) findViewById(R.id.fecc_control_bg_up);
            feccControlBgDown = (ImageView) findViewById(R.id.fecc_control_bg_down);
            addOtherBtn = (ImageButton) findViewById(R.id.addother_btn);
            feccPan = (ImageView) findViewById(R.id.fecc_pan);

            // Media control
            recordingBtn = (ImageButton) findViewById(R.id.recording_btn);
            setRecordingEnabled(false);
            captureBtn = (ImageButton) findViewById(R.id.capture_btn);

            switchToVertical = (ImageView) findViewById(R.id.switch_to_vertical);
            stopToWatchBtn = (ImageView) findViewById(R.id.stop_to_watch);
            scrollTalkBar = (SliderRelativeLayout) findViewById(R.id.scroll_talk_bar);
            // Exactly one of the two orientation buttons is visible, chosen by watching at the
            // moment the layout is inflated.
            switchToVertical.setVisibility(watching ? View.GONE : View.VISIBLE);
            stopToWatchBtn.setVisibility(watching ? View.VISIBLE : View.GONE);

            // Bind clicks and actions
            enableVoiceBtn.setOnClickListener(new ObserverEnableVoiceClickListener(this));
            bindFeccTouch();
            recordingBtn.setOnClickListener(new ObserverRecordingClickListener(this));
            captureBtn.setOnClickListener(new ObserverCaptureClickListener(this));
            switchToVertical.setOnClickListener(new SwitchToVerticalClickListener(this));
            stopToWatchBtn.setOnClickListener(new StopToWatchClickListener(this));
            scrollTalkBar.setOnTriggerListener(new ScrollTalkTriggerListener(this));
        }
        if (muteBtn != null) {
            muteBtn.setOnLongClickListener(new MuteLongClickListener(this));
        }
    }
    
    /**
     * Returns the pan knob position that touches the given direction button. For right and down
     * the knob's own size is taken off the button's far edge. For example, a right button at x=300
     * and 60 px wide, with a 40 px knob, gives 320. Any other view gives 0.
     */
    private float getFeccOffset(ImageButton btn) {
          // Left and up use the button's near edge directly, so an up button at y=20 gives 20 and
          // the knob's top lines up with it.
          float offset = 0;
          if (btn == feccRightBtn) {
                offset = feccRightBtn.getX() + feccRightBtn.getWidth() - feccPan.getWidth();
          } else if (btn == feccLeftBtn) {
                offset = feccLeftBtn.getX();
          } else if (btn == feccUpBtn) {
                offset = feccUpBtn.getY();
          } else if (btn == feccDownBtn) {
                offset = feccDownBtn.getY() + feccDownBtn.getHeight() - feccPan.getHeight();
          }

          return offset;
    }

    /**
     * Moves the knob on one axis over 100 ms until it touches btn, shows that direction's
     * highlight and hides the base background. btn must be one of the four direction buttons;
     * resetFeccPan undoes the move and the highlight.
     */
    private void animateFeccTo(ImageButton btn) {
          float offset = getFeccOffset(btn);

        ObjectAnimator moveAnim = null;
          if (btn == feccLeftBtn) {
                feccControlBgLeft.setVisibility(View.VISIBLE);
                moveAnim = ObjectAnimator.ofFloat(feccPan, "x", offset); 
          } else if (btn == feccRightBtn) {
                feccControlBgRight.setVisibility(View.VISIBLE);
                moveAnim = ObjectAnimator.ofFloat(feccPan, "x", offset); 
          } else if (btn == feccUpBtn) {
                feccControlBgUp.setVisibility(View.VISIBLE);
                moveAnim = ObjectAnimator.ofFloat(feccPan, "y", offset); 
          } else if (btn == feccDownBtn) {
                feccControlBgDown.setVisibility(View.VISIBLE);
                moveAnim = ObjectAnimator.ofFloat(feccPan, "y", offset); 
          }
          moveAnim.setDuration(100);
          moveAnim.start();
          feccControlBg.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs a single 200 ms out-and-back move: with a knob whose left is 100 and a left button at
     * x=20, x goes 100, then 20, then 100. FeccReturnAnimListener receives the button for the end
     * of the animation.
     */
    private void animateFeccBounce(ImageButton btn) {
          float offset = getFeccOffset(btn);

        ObjectAnimator moveBackAnim = null;
          if (btn == feccLeftBtn) {
                  // getLeft and getTop are the laid-out positions and are not changed by animating
                  // the x or y property, so they mark the knob's resting place even in the middle
                  // of a move.
                  moveBackAnim = ObjectAnimator.ofFloat(feccPan, "x", feccPan.getLeft(), offset, feccPan.getLeft());
                  moveBackAnim.setDuration(200);
          } else if (btn == feccRightBtn) {
                  moveBackAnim = ObjectAnimator.ofFloat(feccPan, "x", feccPan.getLeft(), offset, feccPan.getLeft());
                  moveBackAnim.setDuration(200);
          } else if (btn == feccUpBtn) {
                  moveBackAnim = ObjectAnimator.ofFloat(feccPan, "y", feccPan.getTop(), offset, feccPan.getTop());
                  moveBackAnim.setDuration(200);
          } else if (btn == feccDownBtn) {
                  moveBackAnim = ObjectAnimator.ofFloat(feccPan, "y", feccPan.getTop(), offset, feccPan.getTop());
                  moveBackAnim.setDuration(200);
          }
          moveBackAnim.addListener(new FeccReturnAnimListener(this, btn));
          moveBackAnim.start();
    }
    
    /**
     * Animating x and y to getLeft and getTop clears any translation left by animateFeccTo or a
     * drag. It then restores the base background and hides all four highlights, so it needs the
     * FECC views of the SVC_OR_HARD or OBSERVER layouts.
     */
    final void resetFeccPan() {
        float x = feccPan.getLeft();
        float y = feccPan.getTop();
        ObjectAnimator moveAnim1 = ObjectAnimator.ofFloat(feccPan, "x", x);
        moveAnim1.setDuration(100);
          moveAnim1.start();
          ObjectAnimator moveAnim2 = ObjectAnimator.ofFloat(feccPan, "y", y);
          moveAnim2.setDuration(100);
          moveAnim2.start();
          feccControlBg.setVisibility(View.VISIBLE);
          feccControlBgUp.setVisibility(View.GONE);
          feccControlBgDown.setVisibility(View.GONE);
          feccControlBgRight.setVisibility(View.GONE);
          feccControlBgLeft.setVisibility(View.GONE);
        
    }

    // Binds start/stop command codes to each FECC direction button
    @SuppressLint("ClickableViewAccessibility")
    private void bindFeccTouch() {
        // Each pair is a start code and a stop code for one button. The left and right start codes
        // are the ones sendFeccCommand treats as pan, and the up and down start codes the ones it
        // treats as tilt.
        bindFeccButton(feccLeftBtn, 12, 15);
        bindFeccButton(feccRightBtn, 13, 16);
        bindFeccButton(feccUpBtn, 20, 22);
        bindFeccButton(feccDownBtn, 21, 23);

        // The pad background also receives touches; the knob is passed along so the touch listener
        // can move it.
        bindPanTouch(feccControlBg, feccPan);
    }

    /**
     * Each button gets its own GestureDetector, fed by its touch listener, so gesture state is
     * never shared between buttons.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindFeccButton(ImageButton button, int startCode, int stopCode) {
        GestureDetector gestureDetector = new GestureDetector(button.getContext(),
                new FeccGestureListener(this, startCode, button, stopCode));
        button.setOnTouchListener(new FeccTouchListener(this, gestureDetector));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindPanTouch(ImageView view, ImageView pan) {
        view.setLongClickable(true);
        view.setOnTouchListener(new PanTouchListener(this, view, pan));
    }

    /**
     * Sends commandCode to the listener, first sending a stop for the other axis when the axis
     * changes. Trace: the last code is 12 and 21 arrives, so 14 is sent, then 21, and 21 is
     * stored. A following 13 sends 24 and then 13. Any other code is sent alone and stored, so the
     * next 12, 13, 20 or 21 goes out with no extra stop.
     */
    private void sendFeccCommand(int commandCode) {
        // Switching from pan to tilt: stop the pan first
        if (commandCode == 20 || commandCode == 21) {
            if (lastFeccCommand == 12 || lastFeccCommand == 13) {
                listener.onCommand(14, null);
            }
        }
        // Switching from tilt to pan: stop the tilt first
        if (commandCode == 12 || commandCode == 13) {
            if (lastFeccCommand == 20 || lastFeccCommand == 21) {
                listener.onCommand(24, null);
            }
        }
        // Send new fecc command
        lastFeccCommand = commandCode;
        listener.onCommand(commandCode, null);
    }
    
    /**
     * Sends code 5 and sets the same icon that the idle recording state uses. recordingActive is
     * left for setRecordingState to change.
     */
    final void startRecording() {
		listener.onCommand(5, null);
		setButtonIcon(recordingBtn, R.drawable.ic_toolbar_recording, false);
	}

    /**
     * Re-inflates only when the mode differs, so repeated calls with the same mode keep the
     * existing views and listeners. For a mode other than the three listed, the mode is still
     * stored, but the old views stay and initViews is not run.
     */
    public void setMode(CallActivity.LayoutStatus mode) {
        if (this.mode != mode) {
            // Set layout
            int layoutResourceId = 0;
            boolean selected = true;
            if (mode == CallActivity.LayoutStatus.P2P_NO_HARD) {
                layoutResourceId = R.layout.conversation_toolbar_portrait;
            } else if (mode == CallActivity.LayoutStatus.SVC_OR_HARD) {
                layoutResourceId = R.layout.conversation_toolbar_landscape;
            } else if (mode == CallActivity.LayoutStatus.OBSERVER) {
                layoutResourceId = R.layout.conversation_toolbar_observer;
            } else {
                selected = false;
            }
            // Stored before initViews, because initViews branches on this field.
            this.mode = mode;
            if (selected) {
                L.i("NEMO_UI", "Toolbar layout select by status: " + mode);
                // The old children are removed first, because inflate attaches the new layout to
                // this view; without the removal both layouts would be stacked.
                removeAllViews();
                inflate(getContext(), layoutResourceId, this);
                initViews();
                invalidate();
            }
        }
    }

    /**
     * INVISIBLE keeps the control's space in the layout, so neighbouring views do not shift when
     * it is hidden.
     */
    public void setFeccControlVisible(boolean visible) {
        if (feccControl != null) {
            feccControl.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Enabled buttons get an image alpha of 250 and disabled ones 50, on the 0–255 scale of
     * ImageView.setAlpha(int). The same pair is used by every set...Enabled method below, and a
     * null button is ignored.
     */
    public void setAudioOnlyEnabled(boolean enabled) {
        if (audioOnlyBtn != null) {
            if (enabled) {
            	audioOnlyBtn.setAlpha(250);
            } else {
            	audioOnlyBtn.setAlpha(50);
            }
            audioOnlyBtn.setEnabled(enabled);
        }
    }

    public void setShareImageEnabled(boolean enabled) {
        if (ivShareImage != null) {
            if (enabled) {
                ivShareImage.setAlpha(250);
            } else {
                ivShareImage.setAlpha(50);
            }
            ivShareImage.setEnabled(enabled);
        }
    }

    public void setWhiteboardEnabled(boolean enabled) {
        if (ivWhiteboard != null) {
            if (enabled) {
                ivWhiteboard.setAlpha(250);
            } else {
                ivWhiteboard.setAlpha(50);
            }
            ivWhiteboard.setEnabled(enabled);
        }
    }

    public void setSwitchSpeakerEnabled(boolean enabled) {
        if (this.switchSpeakerBtn != null) {
            if (enabled) {
            	this.switchSpeakerBtn.setAlpha(250);
            } else {
            	this.switchSpeakerBtn.setAlpha(50);
            }
            this.switchSpeakerBtn.setEnabled(enabled);
        }
    }
    
    /**
     * initViews also calls this with false right after finding the button, so recording starts
     * dimmed.
     */
    public void setRecordingEnabled(boolean enabled) {
        if (recordingBtn != null) {
            if (enabled) {
            	recordingBtn.setAlpha(250);
            } else {
            	recordingBtn.setAlpha(50);
            }
            recordingBtn.setEnabled(enabled);
        }
    }

    public void setCaptureEnabled(boolean enabled) {
        if (captureBtn != null) {
            if (enabled) {
            	captureBtn.setAlpha(250);
            } else {
            	captureBtn.setAlpha(50);
            }
            captureBtn.setEnabled(enabled);
        }
    }

    public void setAddOtherEnabled(boolean enabled) {
        if (addOtherBtn != null) {
            if (enabled) {
            	addOtherBtn.setAlpha(250);
            } else {
            	addOtherBtn.setAlpha(50);
            }
            addOtherBtn.setEnabled(enabled);
        }
    }

    /**
     * Only the layouts for SVC_OR_HARD and P2P_NO_HARD look up this button.
     */
    public void setSwitchCameraEnabled(boolean enabled) {
        if (switchCameraBtn != null) {
            if (enabled) {
            	switchCameraBtn.setAlpha(250);
            } else {
            	switchCameraBtn.setAlpha(50);
            }
            switchCameraBtn.setEnabled(enabled);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the top area's space in the layout.
     */
    public void setTopAreaVisible(boolean visible) {
        if (topArea != null) {
            topArea.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * For (true, false) it shows ellipse pad drawables, normal left and right backgrounds, visible
     * left and right buttons, and hides up and down. For (false, true) it shows round pad
     * drawables, disabled left and right backgrounds, and visible up and down buttons. For (false,
     * false) it shows round drawables, normal left and right backgrounds, and hides up and down.
     */
    public void setFeccDirections(boolean horizontal, boolean vertical) {
        feccHorizontal = horizontal;
        feccVertical = vertical;

        if (feccHorizontal && !feccVertical) {
            if (feccControlBg != null) {
                feccControlBg.setImageResource(R.drawable.bg_toolbar_fecc_pan_ellipse);
            }
            if (feccControlBgLeft != null) {
                feccControlBgLeft.setImageResource(R.drawable.fecc_left_bg_ellipse);
            }
            if (feccControlBgRight != null) {
                feccControlBgRight.setImageResource(R.drawable.fecc_right_bg_ellipse);
            }
        } else {
            if (feccControlBg != null) {
                feccControlBg.setImageResource(R.drawable.bg_toolbar_fecc_pan);
            }
            if (feccControlBgLeft != null) {
                feccControlBgLeft.setImageResource(R.drawable.fecc_left_bg);
            }
            if (feccControlBgRight != null) {
                feccControlBgRight.setImageResource(R.drawable.fecc_right_bg);
            }
        }

        if (feccVertical && !feccHorizontal) {
            if (feccLeftBtn != null) {
                feccLeftBtn.setBackgroundResource(R.drawable.fecc_left_disabled);
            }
            if (feccRightBtn != null) {
                feccRightBtn.setBackgroundResource(R.drawable.fecc_right_disabled);
            }
        } else {
            if (feccLeftBtn != null) {
                feccLeftBtn.setBackgroundResource(R.drawable.fecc_left);
            }
            if (feccRightBtn != null) {
                feccRightBtn.setBackgroundResource(R.drawable.fecc_right);
            }
        }

        // Left and right are made visible when horizontal is true but are never hidden here; up
        // and down are shown or hidden according to vertical.
        if (feccHorizontal) {
            if (feccLeftBtn != null) {
                feccLeftBtn.setVisibility(VISIBLE);
            }
            if (feccRightBtn != null) {
                feccRightBtn.setVisibility(VISIBLE);
            }
        }
        if (feccVertical) {
            if (feccUpBtn != null) {
                feccUpBtn.setVisibility(VISIBLE);
            }
            if (feccDownBtn != null) {
                feccDownBtn.setVisibility(VISIBLE);
            }
        } else {
            if (feccUpBtn != null) {
                feccUpBtn.setVisibility(GONE);
            }
            if (feccDownBtn != null) {
                feccDownBtn.setVisibility(GONE);
            }
        }
    }

    /**
     * Reports the requested state, which changes when the fade starts, not when it ends.
     */
    public boolean isToolbarShown() {
        return shown;
    }

    /**
     * Acts only on a change, so a second setShown(false) while already hidden does nothing.
     * Showing makes the view visible before the fade-in so the animation can be seen. Hiding
     * leaves visibility as it is and runs the fade-out, whose fill-after holds alpha 0.
     */
    public void setShown(boolean shown) {
        if (this.shown != shown) {
            this.shown = shown;
            if (this.shown) {
                setVisibility(View.VISIBLE);
            }
            startAnimation(shown ? showAnim : hideAnim);
        }
    }

	/**
	 * A null state is ignored. Any other state enables the button, and a state not matched below
	 * leaves the icon and recordingActive unchanged.
	 */
	public void setRecordingState(RecordingState recordingState) {
		if (recordingState != null) {
			L.i("NEMO_UI", "Toolbar setRecordingState recordingState " + recordingState);
			if (recordingBtn != null) {
				recordingBtn.setEnabled(true);
				switch (recordingState) {
				case RECORDING_STATE_STARTING:
				case RECORDING_STATE_ACTING:
					setButtonIcon(recordingBtn,
							R.drawable.ic_toolbar_recording_ing, true);
					recordingActive = true;
					break;
				case RECORDING_STATE_IDLE:
					setButtonIcon(recordingBtn,
							R.drawable.ic_toolbar_recording, false);
					recordingActive = false;
					break;

				}
			}
		}
	}


    public boolean isRecording() {
        return recordingActive;
    }

    /**
     * Swaps both the icon and the background. audioOnlyBtn must be non-null, which holds only
     * after an SVC_OR_HARD layout.
     */
    final void setAudioOnlyPressed(boolean pressed) {
        if (pressed) {
            setButtonIcon(audioOnlyBtn, R.drawable.ic_toolbar_audio_only_pressed, pressed);
            audioOnlyBtn.setBackgroundResource(R.drawable.bg_toolbar_only_white_pressed);
        } else {
            setButtonIcon(audioOnlyBtn, R.drawable.ic_toolbar_audio_only, pressed);
            audioOnlyBtn.setBackgroundResource(R.drawable.bg_toolbar_white);
        }
    }

    private void setShareImagePressed(boolean pressed) {
        if (pressed) {
            setButtonIcon(ivShareImage, R.drawable.ic_toolbar_audio_only_pressed, pressed);
            ivShareImage.setBackgroundResource(R.drawable.bg_toolbar_only_white_pressed);
        } else {
            setButtonIcon(ivShareImage, R.drawable.ic_toolbar_audio_only, pressed);
            ivShareImage.setBackgroundResource(R.drawable.bg_toolbar_white);
        }
    }

    public void setSwitchSpeakerPressed(boolean pressed) {
        if (pressed) {
            setButtonIcon(this.switchSpeakerBtn, R.drawable.ic_svc_toolbar_switch_speaker, pressed);
            this.switchSpeakerBtn.setBackgroundResource(R.drawable.bg_toolbar_white);
        } else {
            setButtonIcon(this.switchSpeakerBtn, R.drawable.ic_svc_toolbar_switch_speaker_pressed, pressed);
            this.switchSpeakerBtn.setBackgroundResource(R.drawable.bg_toolbar_only_white_pressed);
        }
    }

    public boolean isMicMuted() {
        return micMuted.get();
    }

    /**
     * The flag is stored first, so isMicMuted is correct even without a mute button. The icon and
     * background calls skip a null button, so in observer mode only the flag changes.
     */
    public void setMicMuted(boolean muted) {
        micMuted.set(muted);
        if (muted) {
            setButtonIcon(muteBtn, R.drawable.ic_toolbar_mic_muted, false);
            if (muteBtn != null) {
                muteBtn.setBackgroundResource(R.drawable.bg_toolbar_only_white_pressed);
            }
        } else {
            setButtonIcon(muteBtn, R.drawable.ic_toolbar_mic, true);
            if (muteBtn != null) {
                muteBtn.setBackgroundResource(R.drawable.bg_toolbar_white);
            }
        }
    }
    
    public void setHandUpVisible(boolean visible) {
        if (handUpView != null) {
        	handUpView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    
    public void setMicMuteViewVisible(boolean visible) {
        if (micMuteView != null) {
        	micMuteView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    
    /**
     * Sets the image only, and does nothing for a null button, so callers may pass a button the
     * current layout lacks.
     */
    private void setButtonIcon(ImageButton btn, int resourceId, boolean enabled) {
        if (btn != null) {
            btn.setImageResource(resourceId);
        }
    }

    public boolean isVideoMuted() {
        return videoMuted.get();
    }

    public void setVideoMuted(boolean muted) {
        videoMuted.set(muted);
    }

    public boolean isCapturing() {
        return capturing.get();
    }

    public void setCapturing(boolean capturing) {
        this.capturing.set(capturing);
    }

    /**
     * Registers this toolbar's listener and hides the view until the stats button toggles it. The
     * argument must be non-null.
     */
    public void setStatsView(CallStatisticsView statsView) {
        this.statsView = statsView;
        this.statsView.setListener(new StatsListener(this));
        this.statsView.setVisibility(View.INVISIBLE);
    }

    public CallStatisticsView getStatsView() {
        return statsView;
    }

    /**
     * Same rules as setStatsView: the argument must be non-null, and the view starts invisible.
     */
    public void setRosterView(CallRosterView rosterView) {
        this.rosterView = rosterView;
        this.rosterView.setListener(new RosterListener(this));
        this.rosterView.setVisibility(View.INVISIBLE);
    }

    public CallRosterView getRosterView() {
        return rosterView;
    }

    public void hideToolbar() {
        setShown(false);
    }

    /**
     * Plays only when the notification stream volume is above zero, so the click stays silent when
     * notifications are muted. The player is built once from a system sound path and reused.
     * MediaPlayer.create returns null when it cannot prepare the file, hence the second check.
     */
    final void playCameraClick() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
            if (cameraClickPlayer == null) {
                cameraClickPlayer = MediaPlayer.create(getContext(), Uri.parse("/system/media/audio/ui/camera_click.ogg"));
            }
            if (cameraClickPlayer != null) {
                cameraClickPlayer.start();
            }
        }
    }

    /**
     * Releasing and clearing the player lets a later playCameraClick build a new one if the view
     * is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (cameraClickPlayer != null) {
            cameraClickPlayer.release();
            cameraClickPlayer = null;
        }
    }

    public boolean isWatching() {
        return watching;
    }

    /**
     * Only stores the flag; initViews reads it when the next OBSERVER layout is inflated.
     */
    public void setWatching(boolean watching) {
        this.watching = watching;
    }
    
    /**
     * The flag is stored only when the text view exists, which means only in the SVC_OR_HARD
     * layout. In other modes the call changes nothing, isShareImage included.
     */
    public void setShareImageState(boolean isShare) {
        if (this.tvShareContentImage != null) {
            this.isShareImage = isShare;
            if (this.isShareImage){
                this.tvShareContentImage.setText(R.string.button_stop_share_content_image);
                this.ivShareImage.setImageResource(R.drawable.ic_toolbar_share_image_pressed);
            }else{
                this.tvShareContentImage.setText(R.string.button_share_image);
                this.ivShareImage.setImageResource(R.drawable.ic_toolbar_share_image);
            }
        }
    }

    /**
     * Follows the same rule as setShareImageState: without the whiteboard text view, neither the
     * flag nor the views change.
     */
    public void setWhiteboardState(boolean isShare) {
        if (this.tvWhiteboard != null) {
            this.isWhiteboard = isShare;
            if (this.isWhiteboard) {
                this.tvWhiteboard.setText(R.string.button_text_whiteboard_stop);
                this.ivWhiteboard.setImageResource(R.drawable.ic_toolbar_whiteboard_pressed);
            } else {
                this.tvWhiteboard.setText(R.string.button_text_whiteboard_start);
                this.ivWhiteboard.setImageResource(R.drawable.ic_toolbar_whiteboard);
            }
        }
    }

    public boolean isSpeechEnabled() {
        return this.speechEnabled;
    }
    
    /**
     * The three flags are applied in order and each overwrites the one before, so (true, false,
     * true) shows the end-speech icon and text. With all three false nothing changes. handUpText
     * is assumed present whenever handUpBtn is.
     */
    public void setHandUpState(boolean isHandUp, boolean isHandDown, boolean isEndSpeech){
        if (this.handUpBtn != null){
            if (isHandUp){
                this.handUpBtn.setImageResource(R.drawable.ic_toolbar_hand_up);
                this.handUpText.setText(R.string.button_text_handup);
            }
            if (isHandDown){
                this.handUpBtn.setImageResource(R.drawable.ic_toolbar_handdown);
                this.handUpText.setText(R.string.button_text_handdown);
            }
            if (isEndSpeech){
                this.handUpBtn.setImageResource(R.drawable.ic_toolbar_end_speech);
                this.handUpText.setText(R.string.button_text_endspeech);
            }
        }
    }

    public boolean isSpeakerMode() {
        return this.mSpeakerModeState;
    }

    /**
     * Acts only when speaker mode is off. It disables the button, sets the state to true, updates
     * the icon, and sends code 26 with the new state under "key_call_speaker_mode_flag". The
     * button is not re-enabled here; setSwitchSpeakerEnabled does that. Both switchSpeakerBtn and
     * the listener must be set.
     */
    final void resetSpeakerMode(){
        L.i("Toolbar", "resetSpeakerBtnState mSpeakerModeState: " + this.mSpeakerModeState);
        if (!this.mSpeakerModeState) {
            switchSpeakerBtn.setEnabled(false);
            this.mSpeakerModeState = !this.mSpeakerModeState;
            setSwitchSpeakerPressed(this.mSpeakerModeState);
            Bundle data = new Bundle();
            data.putBoolean("key_call_speaker_mode_flag", this.mSpeakerModeState);
            listener.onCommand(26, data);
        }
    }

    /**
     * Shows or hides the live indicator.
     */
    public void setConversationLiveVisible(boolean visible) {
        // GONE removes the indicator's space as well, and it is found only in the SVC_OR_HARD
        // layout.
        if (conversationLiveLayout != null) {
            conversationLiveLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * liveText is looked up only in SVC_OR_HARD, so in other modes this does nothing.
     */
    public void setLiveText(String liveName) {
        if (liveText != null) {
            liveText.setText(liveName);
        }
    }

    public boolean isLandscapeLocked() {
        return this.landscapeLocked;
    }

    /**
     * Only stored here and returned by isLandscapeLocked; no view changes with it.
     */
    public void setLandscapeLocked(boolean landscapeLocked) {
        this.landscapeLocked = landscapeLocked;
    }
}
