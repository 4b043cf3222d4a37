/*
 * Shows a recording indicator with a blinking icon and, when the whiteboard is on, a running
 * timer, all driven by setRecordingState. Two Runnables that repost themselves do the work.
 * timerTask adds one second to elapsedMillis and rewrites the text each second, and blinkTask
 * toggles the icon every 500 ms. Whether the bar may appear at all also depends on flags read from
 * the activity's MeetingViewModel.
 */
package com.jalrovik.common.labellayer.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.common.labellayer.R;

import java.util.logging.Logger;

public class RecordingBar extends LinearLayout {

    private static final int TIMER_INTERVAL_MS = 1000;
    private static final int BLINK_INTERVAL_MS = 500;
    private TextView timerText;
    private ImageView iconView;

    /**
     * The requested visibility, kept even when setVisible declines to show the view.
     */
    private boolean visible;
    private long elapsedMillis;
    private final String TAG = "RecordingBar";
    private final Logger logger = Logger.getLogger(TAG);
    private final MeetingViewModel viewModel;

    public RecordingBar(Context context) {
        this(context, null);
    }

    public RecordingBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The context must be a FragmentActivity, since the cast throws otherwise; the ViewModel
        // is scoped to that activity.
        FragmentActivity activity = (FragmentActivity) context;
        viewModel = new ViewModelProvider(activity).get(MeetingViewModel.class);
        this.elapsedMillis = 0;
    }

    /**
     * Posts both tasks; callers remove earlier posts first so neither task is queued twice.
     */
    private void startRecordingUi() {
        setVisible(true);
        timerText.postDelayed(timerTask, TIMER_INTERVAL_MS);
        iconView.postDelayed(blinkTask, BLINK_INTERVAL_MS);
    }

    /**
     * Resets elapsedMillis to 0, so the next timed recording counts from zero.
     */
    private void stopRecordingUi() {
        timerText.removeCallbacks(timerTask);
        iconView.removeCallbacks(blinkTask);
        elapsedMillis = 0;
        setVisible(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean isVisible) {
        this.visible = isVisible;

        // A request to show is ignored when the ViewModel reports recording or labels hidden,
        // leaving the current visibility untouched; hiding always applies.
        if (isVisible && (viewModel.isRecordingHidden() || viewModel.isLabelHidden())) {
            return;
        }

        setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void initViews() {
        timerText = findViewById(R.id.video_recording_timer);
        iconView = findViewById(R.id.video_recording_icon);
    }

    private final Runnable timerTask = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            // Counts in fixed 1000 ms steps, so three ticks give 3000 ms, which
            // CommonUtils2.formatDuration turns into the displayed duration.
            elapsedMillis += 1000;
            timerText.setText(getResources().getString(R.string.recording_text) + " " + CommonUtils2.formatDuration(elapsedMillis));
            iconView.postDelayed(timerTask, TIMER_INTERVAL_MS);
        }
    };

    private final Runnable blinkTask = new Runnable() {
        @Override
        public void run() {
            // Toggling every 500 ms gives one full on-off cycle per second; INVISIBLE keeps the
            // icon's space in the row.
            iconView.setVisibility(iconView.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            iconView.postDelayed(blinkTask, BLINK_INTERVAL_MS);
        }
    };

    private void showErrorToast(String info, String userName) {
        if (TextUtils.isEmpty(info)) {
            return;
        }

        // Empty reasons and the exact string "STATE:200" produce no toast; the toast text is info
        // alone.
        if (info == null || info.equals("STATE:200")) {
            return;
        }

        ToastHelper.showToast(getContext(), info, Toast.LENGTH_SHORT);
    }

    public void setRecordingState(String recordState, String failReason, String userName) {
        logger.info("setRecordingState reason " + failReason + ",state: " + recordState + ",userName: " + userName);
        // recordState must be non-null, because switching on a null String throws
        // NullPointerException; STARTING, RESUME_RECORD and unknown values change nothing.
        switch (recordState) {
            case "RECORDING_STATE_ACTING":
                // With the whiteboard on, the timer restarts from the current elapsedMillis, so
                // after a pause it continues instead of resetting, and the text shows that value
                // at once.
                if (viewModel.isWhiteboardOn()) {
                    timerText.removeCallbacks(timerTask);
                    iconView.removeCallbacks(blinkTask);

                    startRecordingUi();
                    timerText.setText(getResources().getString(R.string.recording_text) + " " + CommonUtils2.formatDuration(elapsedMillis));

                } else {
                    // Otherwise only the icon blinks, and the text is the plain recording label
                    // with no duration.
                    setVisible(true);
                    timerText.removeCallbacks(timerTask);
                    iconView.removeCallbacks(blinkTask);
                    iconView.postDelayed(blinkTask, BLINK_INTERVAL_MS);

                    timerText.setText(getResources().getString(R.string.recording_text));
                }
                break;

            case "RECORDING_STATE_IDLE":
                stopRecordingUi();
                showErrorToast(failReason, userName);
                break;
            // Only the timer stops; the blink keeps running and elapsedMillis is kept for a later
            // ACTING state.
            case "RECORDING_STATE_PAUSED":
                timerText.removeCallbacks(timerTask);
                timerText.setText(getContext().getString(R.string.str_recording_pausing));
                break;
            case "RECORDING_STATE_STARTING":
            case "RESUME_RECORD":
            default:
                break;
        }
    }
}
