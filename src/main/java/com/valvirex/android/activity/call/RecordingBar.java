/*
 * A bar that shows call recording status with a running timer and a blinking icon.
 * setRecordingState drives it: the acting state resets the counter and posts two runnables that
 * repost themselves, a one-second timer and a half-second blink; the idle state removes both,
 * hides the bar and toasts the stop reason. showRecordingBy shows someone else's recording with
 * only the blink. The runnables run until removed, so every start must be matched by a stop.
 */
package com.valvirex.android.activity.call;

import android.content.Context;
import android.log.L;
import android.util.AttributeSet;
import android.utils.ByteEncoder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.shared.call.RecordingState;
import com.jalrovik.common.widget.toast.ToastUtil;

public class RecordingBar extends RelativeLayout {
    private static final int TIMER_INTERVAL_MS = 1000;
    private static final int BLINK_INTERVAL_MS = 500;
    private TextView timerText;
    private ImageView recordingIcon;
    private RecordingState recordingState;

    public RecordingBar(Context context) {
        super(context);
        initViews();
    }

    public RecordingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void initViews() {
        inflate(getContext(), R.layout.conversation_recording_bar, this);
        timerText = (TextView) findViewById(R.id.video_recording_timer);
        recordingIcon = (ImageView) findViewById(R.id.video_recording_icon);
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Milliseconds counted by timerRunnable; reset to 0 only when the acting state begins.
     */
    long elapsedMillis = 0;

    /**
     * Counts ticks rather than reading a clock: after three ticks elapsedMillis is 3000 and the
     * text shows recording_text followed by that duration formatted.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            elapsedMillis += TIMER_INTERVAL_MS;
            timerText.setText(getResources().getString(R.string.recording_text) + " " + ByteEncoder.formatDuration(elapsedMillis));
            timerText.postDelayed(timerRunnable, TIMER_INTERVAL_MS);
        }
    };

    private Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            // Toggles between VISIBLE and INVISIBLE, not GONE, so the icon keeps its space; one
            // on-off cycle takes 1000 ms.
            recordingIcon.setVisibility(recordingIcon.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            recordingIcon.postDelayed(blinkRunnable, BLINK_INTERVAL_MS);
        }
    };

    private void startRecordingUi() {
        setVisible(true);
        // The first tick comes one interval later, so the text set by the caller shows for the
        // first second. Each call starts a new chain of posts, so calling it twice before
        // stopRecordingUi makes the timer advance twice per second.
        timerText.postDelayed(timerRunnable, TIMER_INTERVAL_MS);
        recordingIcon.postDelayed(blinkRunnable, BLINK_INTERVAL_MS);
    }

    private void stopRecordingUi() {
        // removeCallbacks drops every pending post of each runnable, which ends both chains.
        timerText.removeCallbacks(timerRunnable);
        recordingIcon.removeCallbacks(blinkRunnable);
        setVisible(false);
    }

    /**
     * Shows or hides who is recording.
     */
    public void showRecordingBy(boolean recording, String callerId) {
        if(recording) {
            setVisible(true);
            timerText.setText(getContext().getString(R.string.who_is_recording, callerId));
            // Only the blink starts here; the timer text stays as the who-is-recording message.
            recordingIcon.postDelayed(blinkRunnable, BLINK_INTERVAL_MS);
        } else {
            // Hiding removes only the blink, so a timer started by setRecordingState keeps
            // running.
            recordingIcon.removeCallbacks(blinkRunnable);
            setVisible(false);
        }
    }

    /**
     * Shows a toast for the reason the recording stopped.
     */
    private void showRecordingError(String reason, String duration) {
        // A null reason or exactly RECORD_REASON_OK means a normal stop and shows nothing; the
        // other reasons compare ignoring case.
        if (reason == null || reason.equals("RECORD_REASON_OK")) {
            return;
        }
        // -1 means no string id: the three storage-exceed reasons show their own toast with the
        // duration and leave it at -1.
        int toastRes = -1;

        boolean isRecordingOnNemoFullSpace = reason.equalsIgnoreCase("RECORD_REASON_LOCAL_SPACE_FULL");
        if (isRecordingOnNemoFullSpace) {
            toastRes = R.string.recording_text_stopped_nemo_no_space;
        } else  if (reason.equalsIgnoreCase("RECORD_REASON_REMOTE_NO_NEMO")) {
            toastRes = R.string.recording_text_stopped_no_nemo_exist;
        } else if (reason.equalsIgnoreCase("RECORD_REASON_EXPIRE")) {
            toastRes = R.string.recording_text_stopped_expired;
        } else if (reason.equalsIgnoreCase("RECORD_REASON_ACCOUNT_NO_SPACE")) {
            toastRes = R.string.recording_text_stopped_account_no_space;
        }else if (reason.equalsIgnoreCase("RECORD_REASON_SERVICE_UNAVAILABLE")) {
            toastRes = R.string.recording_service_unavailable;
        } else if (reason.equalsIgnoreCase("RECORD_RECORDING")) {
            toastRes = R.string.someone_is_recording;
        } else if (reason.equalsIgnoreCase("RECORD_SERVER_FULL") || reason.equalsIgnoreCase("RECORD_EXPIRE") ) {
            toastRes = R.string.recording_storage_not_enough;
        } else if(reason.equalsIgnoreCase("RECORD_EXCEED_CONCURRENCY_LIMIT")) {
            toastRes = R.string.record_exceed_concurrency_limit;
        } else if(reason.equalsIgnoreCase("RECORD_REASON_CONCURRENCY_LIMIT")) {
            toastRes = R.string.record_reason_concurrency_limit;
        } else if(reason.equalsIgnoreCase("USER_CONF_STORAGE_EXCEED")) {
            ToastUtil.show(getContext(), getContext().getString(R.string.user_conf_storage_exceed, duration));
        } else if(reason.equalsIgnoreCase("DEP_CONF_STORAGE_EXCEED")) {
            ToastUtil.show(getContext(), getContext().getString(R.string.dep_conf_storage_exceed, duration));
        } else if(reason.equalsIgnoreCase("ENT_CONF_STORAGE_EXCEED")) {
            ToastUtil.show(getContext(), getContext().getString(R.string.ent_conf_storage_exceed, duration));
        } else {
            // Any unknown reason falls back to recording_service_unavailable.
            toastRes = R.string.recording_service_unavailable;
        }

        if (toastRes > -1) {
            ToastUtil.show(getContext(), toastRes);
        }
    }

    public void setRecordingState(RecordingState state, String reason, String duration) {
        L.i("setRecordingState-reason " + reason);
        recordingState = state;
        // Only the acting and idle states change the bar; any other state is just stored.
        switch (state) {
            case RECORDING_STATE_ACTING:
                timerText.setText(R.string.recording_text_preparing);
                setVisible(true);
                elapsedMillis = 0;
                startRecordingUi();
                break;

            case RECORDING_STATE_IDLE:
                stopRecordingUi();
                // The reason and duration matter only here, after the bar is hidden.
                showRecordingError(reason, duration);
                break;
        }
    }

    public RecordingState getRecordingState() {
        return recordingState;
    }
}
