/*
 * Shows why call video quality is reduced and fades in or out as the status changes. updateStatus
 * maps an integer status code to a message and shows the bar, or hides it when the code is normal.
 * Shown or hidden is tracked in its own field rather than read from the View's visibility. Fading
 * in sets the bar VISIBLE first, while fading out keeps the faded result and reports its end to a
 * listener. initViews, which both constructors call, creates the text view and the animations that
 * later calls depend on.
 */
package com.valvirex.dragoon.activity.call;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.dragoon.R;

public class VideoStatusBar extends RelativeLayout {

    private TextView statusText;
    private int status;

    /**
     * Integer codes that updateStatus compares via getStatus; for example, status 1 selects the
     * local-bandwidth message.
     */
    public enum VideoStatus {
        // normal
        VIDEO_STATUS_NORMAL(0),
        // low as local bandwidth
        VIDEO_STATUS_LOW_AS_LOCAL_BW(1),
        // low as local process capability
        VIDEO_STATUS_LOW_AS_LOCAL_HARDWARE(2),
        // low as receiver's process capability
        VIDEO_STATUS_LOW_AS_REMOTE(3),
        // network error
        VIDEO_STATUS_NETWORK_ERROR(4),

        VIDEO_STATUS_LOCAL_WIFI_ISSUE(5);
        private int status;

        private VideoStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    };

    /**
     * Both are created in initAnimations, which initViews calls.
     */
    private AlphaAnimation showAnimation = null;
    private AlphaAnimation hideAnimation = null;
    public VideoStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initAnimations() {
        showAnimation = new AlphaAnimation(0.0f, 1.0f);
        // Fade-in takes 150 ms and fade-out takes 300 ms.
        showAnimation.setDuration(150L);

        hideAnimation = new AlphaAnimation(1.0f, 0.0f);
        hideAnimation.setDuration(300L);
        hideAnimation.setFillEnabled(true);
        // fillAfter holds alpha at 0 once the fade-out ends, because hiding here never changes the
        // View's visibility.
        hideAnimation.setFillAfter(true);

        hideAnimation.setAnimationListener(new VideoStatusAnimationListener(this));
    }

    public VideoStatusBar(Context context) {
        super(context);
        initViews();
    }

    private boolean visible = false;

    public void initViews() {
        View.inflate(getContext(), R.layout.conversation_videostatus_bar, this);

        statusText = (TextView) findViewById(R.id.video_status_text);
        initAnimations();
    }

    public boolean isStatusVisible() {
        return visible;
    }

    public void setStatusVisible(boolean visible) {
        // Acts only on a change, so repeated calls with the same value do not restart an
        // animation.
        if (this.visible!=visible) {
            this.visible = visible;
            // Made VISIBLE before fading in so the animation can be seen; hiding relies on the
            // fade and its listener instead.
            if ( this.visible ) setVisibility(View.VISIBLE);
            this.startAnimation(visible ? showAnimation : hideAnimation);
        }
    }

    public void updateStatus(int status) {
        // Code 0 hides the bar if it is shown and leaves the text as it was.
        if (status == VideoStatus.VIDEO_STATUS_NORMAL.getStatus()) {
            if (isStatusVisible()) {
                setStatusVisible(false);
            }
        } else {
            if (status == VideoStatus.VIDEO_STATUS_LOW_AS_LOCAL_BW.getStatus()) {
                statusText.setText(R.string.video_status_as_low_local_bw);
            } else if (status == VideoStatus.VIDEO_STATUS_LOW_AS_LOCAL_HARDWARE.getStatus()) {
                statusText.setText(R.string.video_status_as_low_local_hardware);
            } else if (status == VideoStatus.VIDEO_STATUS_LOW_AS_REMOTE.getStatus()) {
                statusText.setText(R.string.video_status_as_low_local_remote);
            } else if (status == VideoStatus.VIDEO_STATUS_NETWORK_ERROR.getStatus()) {
                statusText.setText(R.string.video_status_network_error);
            }else if(status == VideoStatus.VIDEO_STATUS_LOCAL_WIFI_ISSUE.getStatus()){
                // Code 5 reuses the network-error text.
                statusText.setText(R.string.video_status_network_error);
            }


            // Any other non-zero code, for example 7, keeps the previous text but still shows the
            // bar.
            if (!isStatusVisible()) {
                setStatusVisible(true);
            }
        }
        // Stored for every code, including normal.
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only stores the value; the text and visibility are not updated.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
