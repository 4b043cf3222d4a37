/*
 * A small, transparent, undimmed dialog placed at the end edge of the screen. It closes itself
 * three seconds after starting, and when tapped it closes and hands the stored feedback text to
 * the listener. onCreate creates the Handler, onStart posts the timed close and dismiss cancels
 * it. onCreateView places and styles the window, and onViewCreated wires up the tap. show commits
 * with state loss allowed, so the dialog can appear even after the host has saved its state.
 */
package com.jalrovik.base.xyapp.view;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.base.xyapp.R;

import java.util.logging.Logger;

public class FeedbackDialog extends DialogFragment {

    /**
     * Used only as the logger name.
     */
    private final String TAG = "FeedbackDialog";

    private final Logger logger = Logger.getLogger(TAG);

    private Handler handler;
    private FeedbackListener listener;
    /**
     * The text passed to the listener on a tap. It is null if setFeedbackText was never called.
     */
    private String feedbackText;

    //这里可以通过接口回调，将用户要反馈的文字信息反馈出去

    public interface FeedbackListener {
        void onFeedbackSubmitted(String text);
    }

    public FeedbackDialog() {
    }

    public void setFeedbackText(String feedbackText) {
        this.feedbackText = feedbackText;
    }

    /**
     * Closes the Dialog directly, not through the overridden dismiss. The null check covers a
     * dialog that is already gone when the delay runs out.
     */
    private final Runnable dismissTask = () -> {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    };

    @Override
    public void dismiss() {
        logger.info("dismiss");
        // Removing the pending task stops the timer from acting after a manual close.
        super.dismiss();
        if (handler != null) {
            handler.removeCallbacks(dismissTask);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.info("onCreate");
        setCancelable(true);
        // The Handler is created here so it exists before onStart posts to it. The no-argument
        // constructor binds it to the looper of the current thread.
        handler = new Handler();
    }

    @Override
    public void onStart() {
        super.onStart();
        logger.info("onStart");
        // 3000 ms: the dialog closes three seconds after each onStart unless it is dismissed
        // first.
        handler.postDelayed(dismissTask, 3000);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = getLayoutInflater().inflate(R.layout.fragment_feedback_dialog, container);

        // A clickable root consumes touches on its own area.
        rootView.setClickable(true);
        //这里让背景全透明
        Window window = getDialog().getWindow();
        if (window != null) {
            // The padding is in raw pixels: 5 on the left, top and bottom and 0 on the right, so
            // the content sits against the end edge.
            window.getDecorView().setPadding(5, 5, 0, 5);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.END;
            // The offset is 25dp. It becomes 125dp in landscape on devices that DeviceUtils does
            // not count as tablets.
            layoutParams.y = DensityUtils.dipToPx(25.0F);
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
                    !DeviceUtils.isTablet(getActivity())) {
                layoutParams.y = DensityUtils.dipToPx(125.0F);
            }
            // A dim amount of 0 leaves the content behind the dialog at full brightness.
            layoutParams.dimAmount = 0f;
            window.setAttributes(layoutParams);

            // A transparent background removes the default dialog frame, so only the inflated
            // layout is visible.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ConstraintLayout constraintLayout = view.findViewById(R.id.feedback_layout);
        constraintLayout.setOnClickListener(view1 -> {
            logger.info("OnClick");
            // The dialog is dismissed before the listener is called. Allowing state loss keeps a
            // tap after onSaveInstanceState from throwing.
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onFeedbackSubmitted(feedbackText);
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        logger.info("show");
        // Adds the fragment with commitAllowingStateLoss in place of the default show, so it does
        // not throw after state is saved. The commit still runs asynchronously.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public void setOnFeedbackListener(FeedbackDialog.FeedbackListener listener) {
        this.listener = listener;
    }
}
