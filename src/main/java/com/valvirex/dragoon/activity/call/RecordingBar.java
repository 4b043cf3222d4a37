/*
 * Shows the call's recording state as a bar with a status text and a recording icon.
 * onRecordingStateChanged is the main entry. STARTING shows a preparing text and resets startTime.
 * ACTING shows the bar and posts the timer and blink tasks. IDLE removes both tasks, hides the bar
 * and may toast the stop reason. updateRecording is a separate path for a named recorder that
 * shows the bar with the blink task only. Each task is posted on and removed from the same child
 * view, the timer on timerText and the blink on recordingIcon.
 */
package com.valvirex.dragoon.activity.call;

import android.content.Context;
import android.log.L;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.android.utils.ToastUtils;
import com.valvirex.dragoon.R;
import com.valvirex.shared.call.RecordingState;

public class RecordingBar extends RelativeLayout {

    public RecordingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecordingBar(Context context) {
        super(context);
        initViews();
    }

    TextView timerText;
    ImageView recordingIcon;
    /**
     * The only assignment in this class is the reset to 0 when the state becomes STARTING.
     */
    long startTime = 0;

    Runnable timerRunnable = new RecordingTimerTask(this);
    Runnable blinkRunnable = new RecordingBlinkTask(this);

    /**
     * Delays before the first run of each posted task: the timer after 1000 ms, the blink after
     * 500 ms.
     */
    private static final int TIMER_DELAY_MS = 1000;
    private static final int BLINK_DELAY_MS = 500;
    private RecordingState recordingState;

    public void initViews() {
        View.inflate(getContext(), R.layout.conversation_recording_bar, this);

        timerText = (TextView) findViewById(R.id.video_recording_timer);
        recordingIcon = (ImageView) findViewById(R.id.video_recording_icon);
    }

    public void setBarVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so neighbouring views do
        // not move when it hides.
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void showRecording() {
        setBarVisible(true);
        timerText.postDelayed(timerRunnable, TIMER_DELAY_MS);
        recordingIcon.postDelayed(blinkRunnable, BLINK_DELAY_MS);

    }

    /**
     * With isRecording true, the user name is formatted into who_is_recording and only the blink
     * task is posted, not the timer. With false, only the blink task is removed.
     */
    public void updateRecording(boolean isRecording, String userName) {
        if (isRecording) {
            setBarVisible(true);
            timerText.setText(getContext().getString(
                    R.string.who_is_recording,userName));

            recordingIcon.postDelayed(blinkRunnable, BLINK_DELAY_MS);
        } else {
            recordingIcon.removeCallbacks(blinkRunnable);
            setBarVisible(false);
        }
    }

    private void hideRecording() {
        timerText.removeCallbacks(timerRunnable);
        recordingIcon.removeCallbacks(blinkRunnable);

        setBarVisible(false);
    }

    private void showStopReason(String reason) {
        int resourceId = R.string.recording_storage_not_enough;
        // A null reason shows no toast at all.
        if (reason != null) {
            // Reasons are matched ignoring case, so "record_reason_expire" selects the expired
            // text.
            if (reason.equalsIgnoreCase("RECORD_REASON_LOCAL_SPACE_FULL")) {
                resourceId = R.string.recording_text_stopped_nemo_no_space;
            } else if (reason.equalsIgnoreCase("RECORD_REASON_REMOTE_NO_NEMO")) {
                // no recording Nemo
                resourceId = R.string.recording_text_stopped_no_nemo_exist;
            } else if (reason.equalsIgnoreCase("RECORD_REASON_EXPIRE")) {
                resourceId = R.string.recording_text_stopped_expired;
            } else if (reason.equalsIgnoreCase("RECORD_REASON_ACCOUNT_NO_SPACE")) {
                // user space full
                resourceId = R.string.recording_text_stopped_account_no_space;
            } else if (reason.equalsIgnoreCase("RECORD_REASON_SERVICE_UNAVAILABLE")) {
                // recording service unavailable
                resourceId = R.string.recording_service_unavailable;
            } else if (reason.equalsIgnoreCase("RECORD_RECORDING")) {
                resourceId = R.string.someone_is_recording;
            }
            else if ( reason.equalsIgnoreCase("RECORD_SERVER_FULL") || reason.equalsIgnoreCase("RECORD_EXPIRE")) {
                // there is no universal space for recording
                resourceId = R.string.recording_storage_not_enough;
            }else {
                // An unrecognised reason is set to -1, so the check below shows no toast.
                resourceId = -1;
            }
            if (resourceId > -1) {
                ToastUtils.show(resourceId);
            }
        }
    }

    public void onRecordingStateChanged(RecordingState newState, String reason) {
        // The reason is logged for every state, including those that do not use it.
        L.i("reason " + reason);
        // Stored before the switch, so getRecordingState reports the new state even for values the
        // switch does not handle.
        this.recordingState = newState;
        switch (newState) {
            case RECORDING_STATE_ACTING:
                showRecording();
                break;
            case RECORDING_STATE_IDLE:
                hideRecording();
                // The bar is hidden first, then any stop reason is shown as a toast.
                showStopReason(reason);
                break;
            case RECORDING_STATE_STARTING:
                timerText.setText(R.string.recording_text_preparing);
                setBarVisible(true);
                startTime = 0;
                break;
        }
    }

    public RecordingState getRecordingState() {
        return recordingState;
    }
}
