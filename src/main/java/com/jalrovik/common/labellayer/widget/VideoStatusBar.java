/*
 * Fades a status banner in or out to show a message for an integer video status code.
 * setVideoStatus chooses the message text and calls setVisible, which records the requested state
 * and starts a 150 ms fade-in or a 300 ms fade-out. The fade-out listener sets the view to GONE
 * only if no show was requested in the meantime. onFinishInflate must run before setVideoStatus,
 * because it finds the text view and builds both animations.
 */
package com.jalrovik.common.labellayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrovik.common.labellayer.R;

/**
 * 视频状态提示
 */

public class VideoStatusBar extends LinearLayout {

    /**
     * Holds the last code passed to setVideoStatus, including codes that have no message.
     */
    private int currentStatus;

    public VideoStatusBar(Context context) {
        super(context);
    }

    public VideoStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TextView statusText;
    private AlphaAnimation showAnimation = null;
    private AlphaAnimation hideAnimation = null;
    /**
     * Holds the requested state, which changes at once. The view itself stays VISIBLE until the
     * fade-out ends.
     */
    private boolean visible = false;

    private void initAnimations() {
        showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setDuration(150);

        hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setDuration(300);
        // Fill-after keeps the faded alpha at zero, so the bar does not flash back before it
        // becomes GONE.
        hideAnimation.setFillEnabled(true);
        hideAnimation.setFillAfter(true);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A setVisible(true) during the fade-out changes the flag, so the bar is not
                // hidden.
                if (!isStatusVisible()) {
                    clearAnimation();
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public boolean isStatusVisible() {
        return visible;
    }

    public int getCurrentVideoStatus() {
        return currentStatus;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        statusText = findViewById(R.id.video_status_text);
        initAnimations();
    }

    public void setVisible(boolean visible) {
        // Repeated calls with the same state are ignored, so repeated status updates do not
        // restart the fade.
        if (this.visible == visible) return;

        this.visible = visible;
        // The view must be VISIBLE for the fade-in to be drawn.
        if (visible) setVisibility(View.VISIBLE);

        startAnimation(visible ? showAnimation : hideAnimation);
    }

    public void setVideoStatus(int status) {
        // A normal status only hides the bar and leaves the old text in place.
        if (status == VideoStatus.VIDEO_STATUS_NORMAL.getStatus()) {
            if (isStatusVisible()) setVisible(false);
        } else {
            // Codes 4 and 5 use the same message. An unknown non-zero code keeps the previous text
            // but still shows the bar.
            if (status == VideoStatus.VIDEO_STATUS_LOW_AS_LOCAL_BW.getStatus()) { //本地带宽受限
                statusText.setText(R.string.video_status_as_low_local_bw);
            } else if (status == VideoStatus.VIDEO_STATUS_LOW_AS_LOCAL_HARDWARE.getStatus()) {
                statusText.setText(R.string.video_status_as_low_local_hardware);

            } else if (status == VideoStatus.VIDEO_STATUS_LOW_AS_REMOTE.getStatus()) {
                statusText.setText(R.string.video_status_as_low_local_remote);

            } else if (status == VideoStatus.VIDEO_STATUS_NETWORK_ERROR.getStatus()) {
                statusText.setText(R.string.video_status_network_error);

            } else if(status == VideoStatus.VIDEO_STATUS_LOCAL_WIFI_ISSUE.getStatus()) {
                statusText.setText(R.string.video_status_network_error);
            }

            if (!isStatusVisible()) setVisible(true);
        }

        currentStatus = status;
    }


    public enum VideoStatus {
        VIDEO_STATUS_NORMAL(0),
        VIDEO_STATUS_LOW_AS_LOCAL_BW(1),
        VIDEO_STATUS_LOW_AS_LOCAL_HARDWARE(2),
        VIDEO_STATUS_LOW_AS_REMOTE(3),
        VIDEO_STATUS_NETWORK_ERROR(4),
        VIDEO_STATUS_LOCAL_WIFI_ISSUE(5)
        ;

        private int status;

        VideoStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }
}
