/*
 * Shows a three-choice prompt for closing a meeting. In portrait it is a full-width sheet at the
 * bottom; otherwise it is a 375 dp box in the centre. onCreateDialog picks the layout and window
 * attributes from the current orientation, onCreateView inflates the matching layout and captures
 * the four text views, and onViewCreated wires the clicks. A rotation rebuilds the dialog content
 * in place and repeats the view lookup, text and click binding. The dialog, its window and the
 * layout params live in fields so that the rotation path can reuse them.
 */
package com.jalrovik.meetingkit.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.meetingkit.R;

public class CloseMeetingDialog extends DialogFragment {

    /**
     * Assigned in onCreateDialog; the rotation path replaces its content, so that path relies on
     * the dialog having been created first.
     */
    private Dialog dialog;
    private Window window;

    /**
     * Holds the window's own attributes object, which the rotation path edits and hands back to
     * the window.
     */
    private WindowManager.LayoutParams layoutParams;
    private CloseMeetingListener listener;

    /**
     * Read only inside onCreateDialog, so showAnimation changes the result only when called before
     * the dialog is built.
     */
    private boolean animationEnabled = true;

    private TextView leaveMeetingView;
    private TextView overMeetingView;
    private TextView cancelView;
    private TextView titleView;

    /**
     * Each button dismisses first and then calls its listener method, if a listener is set.
     * tv_leave_meeting calls onBackToMeeting and tv_over_meeting calls onLeaveMeeting, so the
     * callback names do not follow the view ids. This runs again after every rotation, because the
     * freshly set content has no listeners.
     */
    private void bindClickListeners() {
        leaveMeetingView.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onBackToMeeting();
            }
        });

        overMeetingView.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onLeaveMeeting();
            }
        });

        cancelView.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.cancelDialog();
            }
        });
    }

    /**
     * Texts come from code rather than the layout, so this must follow every view lookup,
     * including the one after a rotation.
     */
    private void bindTexts() {
        titleView.setText(R.string.string_group_bcak_meeting_title);
        leaveMeetingView.setText(R.string.string_group_back_meeting);
        overMeetingView.setText(R.string.string_group_leave_meeting);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForOrientation(newConfig);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = new Dialog(this.getActivity(), R.style.shareCenterDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // One orientation read drives both the content layout and the window geometry below.
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            dialog.setContentView(R.layout.dialog_close_meeting);
        } else {
            dialog.setContentView(R.layout.dialog_close_full_screen_meeting);
        }

        // A tap outside cancels the dialog through onCancel, which only calls super, so no
        // listener method runs in that case.
        dialog.setCanceledOnTouchOutside(true);

        window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        if (window != null) {
            if (animationEnabled) {
                window.getAttributes().windowAnimations = R.style.shareCenterDialog;
            }

            layoutParams = window.getAttributes();

            // Portrait: gravity BOTTOM with MATCH_PARENT width. Any other orientation: centred,
            // 375 dp turned into pixels by DensityUtils. Height wraps content in both cases.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.width = DensityUtils.dp2px(getContext(), 375f);

            }
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The 0.35 dim takes effect only together with the FLAG_DIM_BEHIND added two lines
            // down.
            layoutParams.dimAmount = 0.35f;
            window.setAttributes(layoutParams);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Orientation is read again here on its own, so this choice and the one in onCreateDialog
        // must stay in agreement.
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            view = inflater.inflate(R.layout.dialog_close_meeting, container);
        } else {
            view = inflater.inflate(R.layout.dialog_close_full_screen_meeting, container);
        }

        titleView = view.findViewById(R.id.tv_leave_meeting_title);
        leaveMeetingView = view.findViewById(R.id.tv_leave_meeting);
        overMeetingView = view.findViewById(R.id.tv_over_meeting);
        cancelView = view.findViewById(R.id.tv_cancel);
        bindTexts();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindClickListeners();
    }

    public void showAnimation(boolean show) {
        this.animationEnabled = show;
    }

    /**
     * Rebuilds the same Dialog instead of recreating the fragment. It swaps the content, finds the
     * new views through the window, rebinds texts and clicks, then reapplies gravity, width and
     * height to the stored params. Dim amount and flags keep their values from creation.
     */
    private void updateLayoutForOrientation(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            dialog.setContentView(R.layout.dialog_close_meeting);
        } else {
            dialog.setContentView(R.layout.dialog_close_full_screen_meeting);
        }

        // The lookup goes through the dialog window because setContentView replaced the views that
        // onCreateView had found.
        titleView = (TextView) dialog.getWindow().findViewById(R.id.tv_leave_meeting_title);
        leaveMeetingView = (TextView) dialog.getWindow().findViewById(R.id.tv_leave_meeting);
        overMeetingView = (TextView) dialog.getWindow().findViewById(R.id.tv_over_meeting);
        cancelView = (TextView) dialog.getWindow().findViewById(R.id.tv_cancel);
        bindTexts();
        bindClickListeners();

        if (window != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.width = DensityUtils.dp2px(getContext(), 375f);
            }
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(layoutParams);
        }
    }

    /**
     * Each method is called after dismissAllowingStateLoss has been requested, never before.
     */
    public interface CloseMeetingListener {

        void onBackToMeeting();

        void onLeaveMeeting();

        void cancelDialog();
    }

    public void setListener(CloseMeetingListener listener) {
        this.listener = listener;
    }

}
