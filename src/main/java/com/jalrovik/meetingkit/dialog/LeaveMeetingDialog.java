/*
 * Variant of the close prompt whose over-meeting row can be shown or hidden with setExpanded.
 * Outside portrait, the window height follows that flag: 218 dp when expanded and 165 dp when
 * collapsed. Window setup happens in onCreateDialog and view lookup in onCreateView, while
 * onViewCreated wires clicks and applies the flag; a rotation rebuilds the content and repeats all
 * three. No button dismisses the dialog, so closing is left to the listener.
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

public class LeaveMeetingDialog extends DialogFragment {

    private Dialog dialog;
    private Window window;
    /**
     * Cached so that setExpanded can tell whether a fixed height applies; updated on creation and
     * on every rotation.
     */
    private int orientation;
    private WindowManager.LayoutParams layoutParams;
    private LeaveMeetingListener listener;

    private boolean animationEnabled = true;
    /**
     * May be set before the dialog exists; it is read whenever window params are computed and
     * whenever the views are found.
     */
    private boolean expanded;

    private TextView titleView;
    private TextView overMeetingView;
    private TextView cancelView;

    /**
     * The view held as titleView is tv_leave_meeting and calls leaveMeeting. None of the three
     * clicks dismisses; each only notifies the listener, if one is set.
     */
    private void bindClickListeners() {
        titleView.setOnClickListener(v -> {
            if (listener != null) {
                listener.leaveMeeting();
            }
        });

        overMeetingView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOverMeeting();
            }
        });

        cancelView.setOnClickListener(v -> {
            if (listener != null) {
                listener.cancelDialog();
            }
        });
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

        orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            dialog.setContentView(R.layout.dialog_close_meeting);
        } else {
            dialog.setContentView(R.layout.dialog_close_full_screen_meeting);
        }

        dialog.setCanceledOnTouchOutside(true);

        window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        if (window != null) {
            if (animationEnabled) {
                window.getAttributes().windowAnimations = R.style.shareCenterDialog;
            }

            layoutParams = window.getAttributes();

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.width = DensityUtils.dp2px(getContext(), 375.0f);
                // Fixed landscape height: with expanded true this is 218 dp, with false 165 dp,
                // each turned into pixels.
                layoutParams.height = DensityUtils.dp2px(getContext(), expanded ? 218.0f : 165.0f);
            }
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
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            view = inflater.inflate(R.layout.dialog_close_meeting, container);
        } else {
            view = inflater.inflate(R.layout.dialog_close_full_screen_meeting, container);
        }

        // No texts are set here, so the rows show the layout's own strings.
        titleView = view.findViewById(R.id.tv_leave_meeting);
        overMeetingView = view.findViewById(R.id.tv_over_meeting);
        cancelView = view.findViewById(R.id.tv_cancel);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindClickListeners();
        // the over-meeting row follows the flag set before the views existed
        setExpanded(expanded);
    }

    public void showAnimation(boolean show) {
        this.animationEnabled = show;
    }

    private void updateLayoutForOrientation(Configuration newConfig) {
        // Stored before anything else so that the setExpanded call at the end sizes the window for
        // the new orientation.
        orientation = newConfig.orientation;
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            dialog.setContentView(R.layout.dialog_close_meeting);
        } else {
            dialog.setContentView(R.layout.dialog_close_full_screen_meeting);
        }

        titleView = (TextView) dialog.getWindow().findViewById(R.id.tv_leave_meeting);
        overMeetingView = (TextView) dialog.getWindow().findViewById(R.id.tv_over_meeting);
        cancelView = (TextView) dialog.getWindow().findViewById(R.id.tv_cancel);

        bindClickListeners();

        if (window != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                // Portrait wraps its content height; other orientations use the fixed height that
                // depends on the expanded flag.
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.width = DensityUtils.dp2px(getContext(), 375.0f);
                layoutParams.height = DensityUtils.dp2px(getContext(), expanded ? 218.0f : 165.0f);
            }
            window.setAttributes(layoutParams);
        }

        // The over-meeting view was just replaced, so its visibility must be applied again.
        setExpanded(expanded);
    }

    /**
     * Before the dialog exists the window is null, so only the flag and any existing view change.
     * In portrait the params are reapplied without a height change. Calling it twice with the same
     * value sets the same state again.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (window != null) {
            if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.height = DensityUtils.dp2px(getContext(), expanded ? 218.0f : 165.0f);
            }
            window.setAttributes(layoutParams);
        }
        if (overMeetingView != null) {
            overMeetingView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * The listener alone decides whether the dialog closes; the dialog never dismisses itself
     * before these calls.
     */
    public interface LeaveMeetingListener {
        void onOverMeeting();

        void cancelDialog();

        void leaveMeeting();
    }

    public void setListener(LeaveMeetingListener listener) {
        this.listener = listener;
    }
}
